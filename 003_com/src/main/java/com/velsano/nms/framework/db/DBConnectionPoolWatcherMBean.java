/*
 * Declares an empty deprecated interface with no methods, so implementing it adds no obligations.
 */
package com.velsano.nms.framework.db;

@Deprecated
public interface DBConnectionPoolWatcherMBean {
}
