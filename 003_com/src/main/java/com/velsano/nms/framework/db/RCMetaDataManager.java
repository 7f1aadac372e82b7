/*
 * Lookups of a table's stored name and its column and key metadata.
 */
package com.velsano.nms.framework.db;

public interface RCMetaDataManager {
    public String getSentiveTableName(String tbName);

    public RCDBMetaData getMetaData(String tbName);
}
