/*
 * Builds per-table column and primary-key metadata and caches it under the lower-cased table name.
 * initialize bulk-loads three catalogue queries in a fixed order: columns grouped by table, then
 * primary-key columns grouped by table, then the table list. For each listed table it merges the
 * first two maps into one RCDBMetaData. getMetaData reads the cache and, on a miss, calls
 * loadMetaDataFromDB, which runs the column and key queries filtered to one table on a single
 * connection. Both caches are Hashtables written by initialize and getMetaData alike.
 */
package com.velsano.nms.framework.db;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class RCMetaDataManagerImpl
    implements RCMetaDataManager {
    /**
     * Maps a lower-cased table name to the name exactly as the table query returned it, so lookups
     * ignore case while the stored spelling is kept.
     */
    private Hashtable<String, String> m_TbNames = new Hashtable<>();
    /**
     * Lower-cased table name to its metadata, filled by initialize and by cache misses in
     * getMetaData.
     */
    private Hashtable<String, RCDBMetaData> m_TbMetaDatas = new
        Hashtable<>();
    Logger logger = LogFactory.getLogger("DBPool");

    public RCMetaDataManagerImpl() {}

    /**
     * Each of the three queries takes its own connection from DBConnectionManager and frees it in
     * its own finally block. Any exception is logged and returns false, and entries already put
     * into the caches stay there.
     */
    public boolean initialize(Connection conn) {
        logger.debug("Load all metadatas from DB");
        try {
            ResultSet rset = null;
            ResultSet rsetCloumns = null;
            ResultSet rsetPrimaryKeys = null;
            Connection connMeta = null;
            Statement st = null;
            // Lower-cased table name to that table's columns, in the order the query returned
            // them.
            HashMap<String, ArrayList<ColumnsVO>> hmCloumns = new HashMap<>();
            HashMap<String, ArrayList<String>> hmPrimaryKey = new HashMap<>();
            long columnsStartTime = System.currentTimeMillis();
            try {
                connMeta = DBConnectionManager.getConnection();
                st = connMeta.createStatement();
                rsetCloumns = st.
                    executeQuery(
                        "select TABLE_NAME,COLUMN_NAME,DATA_TYPE  from nnm5_comp.mysql_columns ");

                while (rsetCloumns.next()) {
                    // Lower-casing here and in the other two queries lets the three result sets be
                    // joined on table name regardless of case.
                    String tableName = rsetCloumns.getString(1).toLowerCase();
                    String columnName = rsetCloumns.getString(2);
                    short dataType;
                    try {
                        // If DATA_TYPE cannot be read as a short, the column falls back to
                        // Types.VARCHAR, so one bad row does not abort the whole load.
                        dataType = rsetCloumns.getShort(3);
                    }
                    catch (Exception e) {
                        logger.error(tableName + " columnName: " + columnName +
                                     "dataType error.");
                        logger.error(e);
                        dataType = java.sql.Types.VARCHAR;
                    }
                    ColumnsVO columnsVO = new ColumnsVO();
                    columnsVO.setColumnName(columnName);
                    columnsVO.setTableName(tableName);
                    columnsVO.setDataType(dataType);
                    if (hmCloumns.get(tableName) == null) {
                        hmCloumns.put(tableName, new ArrayList<>());
                    }
                    hmCloumns.get(tableName).add(columnsVO);

                }
            }
            finally {
                // Frees the connection, statement and result set even when the query throws;
                // connMeta and st are then reused for the next query.
                DBConnectionManager.getInstance().free(connMeta, st,
                    rsetCloumns);
            }
            long columnsEndTime = System.currentTimeMillis();

            // Integer division by 1000 means a load that takes under a second logs as 0S.
            logger.info("DB getTableClums Time :" +
                        (columnsEndTime - columnsStartTime) / 1000 + "S");

            try {
                connMeta = DBConnectionManager.getConnection();
                st = connMeta.createStatement();
                // Only rows of the index named PRIMARY are read; a composite key gives several
                // rows per table, added in result order.
                rsetPrimaryKeys = st.
                    executeQuery(
                        "select TABLE_NAME,COLUMN_NAME  from nnm5_comp.mysql_statistics where INDEX_NAME = 'PRIMARY' ");
                while (rsetPrimaryKeys.next()) {
                    String tableName = rsetPrimaryKeys.getString(1).
                        toLowerCase();
                    String columnName = rsetPrimaryKeys.getString(2);
                    if (hmPrimaryKey.get(tableName) == null) {
                        hmPrimaryKey.put(tableName, new ArrayList<>());
                    }
                    hmPrimaryKey.get(tableName).add(columnName);
                }
            }
            finally {
                DBConnectionManager.getInstance().free(connMeta, st,
                    rsetPrimaryKeys);
            }

            try {
                long tablsStartTime = System.currentTimeMillis();
                connMeta = DBConnectionManager.getConnection();
                st = connMeta.createStatement();
                rset = st.
                    executeQuery("select TABLE_NAME from nnm5_comp.mysql_tables ");

                while (rset.next()) {
                    String tbName = rset.getString(1).toLowerCase();
                    m_TbNames.put(tbName, rset.getString(1));
                    String[] columnNames = null;
                    short[] columnTypeCodes = null;
                    String[] primaryKeys = null;
                    Vector<String> nameVector = new Vector<>();
                    Vector<Short> typeVector = new Vector<>();
                    Hashtable<String, Short> columnTable = new
                        Hashtable<>(20, 0.25F);
                    Hashtable<String, Short> primaryTable = new
                        Hashtable<>(20, 0.25F);
                    // A table with no column rows keeps columnNames and columnTypeCodes null.
                    if (hmCloumns.get(tbName) != null) {
                        ArrayList<ColumnsVO> listColunms = hmCloumns.get(tbName);
                        for (ColumnsVO columns : listColunms) {
                            nameVector.addElement(columns.getColumnName());
                            typeVector.addElement(columns.getDataType());
                            columnTable.put(columns.getColumnName(),
                                            columns.getDataType());
                        }
                        // Both arrays are one longer than the column count and slot 0 is left
                        // unused, so column i sits at index i, counting from 1 as JDBC does.
                        // Example: columns a and b give columnNames [null, "a", "b"] of length 3.
                        columnNames = new String[nameVector.size() + 1];
                        columnTypeCodes = new short[typeVector.size() + 1];
                        for (int i = 1; i < columnTypeCodes.length; i++) {
                            columnNames[i] = nameVector.elementAt(i - 1);
                            columnTypeCodes[i] = (typeVector.elementAt(i - 1)).
                                shortValue();
                        }
                    }

                    Vector<String> primaryVector = new Vector<>();
                    logger.info("tbName:" + tbName);
                    if (hmPrimaryKey.get(tbName) != null) {
                        ArrayList<String> listPrimaryKeys = hmPrimaryKey.get(tbName);
                        for (String primaryKey : listPrimaryKeys) {
                            primaryVector.addElement(primaryKey);
                            // The key's type comes from columnTable; a key column missing from the
                            // column rows yields null, which Hashtable.put rejects with
                            // NullPointerException, ending initialize with false.
                            primaryTable.put(primaryKey,
                                             columnTable.get(primaryKey));
                        }
                        // primaryKeys stays null when the table has no key rows.
                        if (primaryVector.size() > 0) {
                            primaryKeys = new String[primaryVector.size()];
                            for (int i = 0; i < primaryVector.size(); i++) {
                                primaryKeys[i] = primaryVector.elementAt(i);
                            }

                        }
                    }

                    RCDBMetaData tc = new RCDBMetaData();
                    tc.setColumnNames(columnNames);
                    tc.setColumnTable(columnTable);
                    tc.setColumnTypeCodes(columnTypeCodes);
                    tc.setPrimaryKeys(primaryKeys);
                    tc.setPrimaryTable(primaryTable);
                    // A second table name that lower-cases to the same key replaces the earlier
                    // entry.
                    m_TbMetaDatas.put(tbName, tc);

                }
                long tablsEndTime = System.currentTimeMillis();
                logger.
                    info("DB getTables Time :" + (tablsEndTime - tablsStartTime) /
                         1000 + "S");
            }
            finally {
                DBConnectionManager.getInstance().free(connMeta, st, rset);
            }

        }
        catch (Exception e) {
            logger.fatal(e);
            return false;
        }
        return true;

    }

    /**
     * Returns null for an unknown name or when initialize has not filled the map; a null tbName
     * throws from toLowerCase.
     */
    public String getSentiveTableName(String tbName) {
        return m_TbNames.get(tbName.toLowerCase());

    }

    /**
     * A miss loads the table from the database and caches it. A table with no rows is cached with
     * length-1 arrays instead of null. A failed load returns null and is not cached.
     */
    public RCDBMetaData getMetaData(String tbName) {
        // Lower-casing matches the keys written by initialize.
        RCDBMetaData tc = m_TbMetaDatas.get(tbName.
            toLowerCase());
        if (tc == null) {
            logger.debug("The metaData of table-" + tbName.toLowerCase() +
                         " is not exsit in cache");
            tc = loadMetaDataFromDB(tbName.toLowerCase());
            if (tc != null) {
                m_TbMetaDatas.put(tbName.toLowerCase(), tc);
            }
        }
        return tc;
    }

    /**
     * Builds the same structure as initialize for one table. Unlike initialize, columnNames and
     * columnTypeCodes are always allocated. tc is assigned only after both queries have been read,
     * so any failure returns null.
     */
    private RCDBMetaData loadMetaDataFromDB(String tbName){
        RCDBMetaData tc = null;
        Connection conn = DBConnectionManager.getConnection();
        Statement st = null;
        ResultSet rs = null;
        ArrayList<ColumnsVO> columns = new ArrayList<>();
        List<String> listprimKey = new ArrayList<>();
        try{
            PreparedStatement ps = conn.prepareStatement(
                "select TABLE_NAME,COLUMN_NAME,DATA_TYPE  from nnm5_comp.mysql_columns where TABLE_NAME=?");
            // st tracks the statement currently open, so the finally block frees the last one.
            st = ps;
            ps.setString(1, tbName);
            rs = ps.executeQuery();
            while (rs.next()) {
                String tableName = rs.getString(1).toLowerCase();
                String columnName = rs.getString(2);
                short dataType;
                try {
                    dataType = rs.getShort(3);
                }
                catch (Exception e) {
                    logger.error(tableName + " columnName: " + columnName +
                                 "dataType error.");
                    logger.error(e);
                    dataType = java.sql.Types.VARCHAR;
                }
                ColumnsVO columnsVO = new ColumnsVO();
                columnsVO.setColumnName(columnName);
                columnsVO.setTableName(tableName);
                columnsVO.setDataType(dataType);
                columns.add(columnsVO);
            }
            // Only the result set is released here, keeping conn open for the key query; st.close
            // then closes the first statement before ps is reassigned.
            DBConnectionManager.getInstance().free(null, null, rs);

            st.close();
            ps = conn.prepareStatement(
                        "select COLUMN_NAME  from nnm5_comp.mysql_statistics where INDEX_NAME = 'PRIMARY' AND TABLE_NAME=?");
            st = ps;
            ps.setString(1, tbName);
            rs = ps.executeQuery();

            while (rs.next()) {
                String primKey = rs.getString(1);
                listprimKey.add(primKey);

            }
            DBConnectionManager.getInstance().free(null, null, rs);

            Hashtable<String, Short> columnTable = new
            Hashtable<>(20, 0.25F);

            String[] columnNames = null;
            short[] columnTypeCodes = null;

            Vector<String> nameVector = new Vector<>();
            Vector<Short> typeVector = new Vector<>();
            for(ColumnsVO column : columns){
                columnTable.put(column.getColumnName(),
                                column.getDataType());
                nameVector.addElement(column.getColumnName());
                typeVector.addElement(column.getDataType());
            }
            // Same layout as in initialize: slot 0 unused, column i at index i.
            columnNames = new String[nameVector.size() + 1];
            columnTypeCodes = new short[typeVector.size() + 1];
            for (int i = 1; i < columnTypeCodes.length; i++) {
                columnNames[i] = nameVector.elementAt(i - 1);
                columnTypeCodes[i] = (typeVector.elementAt(i - 1)).
                    shortValue();
            }

            String[] arrayprimKey = null;
            Hashtable<String, Short> primaryTable = new
            Hashtable<>(20, 0.25F);
            Vector<String> primKeyVector = new Vector<>();
            for(String primKey:listprimKey){
                primKeyVector.addElement(primKey);
                // As in initialize, a key column absent from the column rows yields a null value,
                // which Hashtable.put rejects with NullPointerException; the catch turns that into
                // a null return.
                primaryTable.put(primKey,
                                 columnTable.get(primKey));
            }

            // With no key rows, arrayprimKey stays null.
            if (primKeyVector.size() >
                0) {
                arrayprimKey =
                    new String[primKeyVector
                    .size()];
                for (int i = 0;
                     i <
                     primKeyVector.
                     size();
                     i++) {
                    arrayprimKey
                        [
                        i] =
                        primKeyVector.
                        elementAt(
                            i);
                }

            }
            tc = new RCDBMetaData();
            tc.setColumnNames(columnNames);
            tc.setColumnTable(columnTable);
            tc.setColumnTypeCodes(columnTypeCodes);
            tc.setPrimaryKeys(arrayprimKey);
            tc.setPrimaryTable(primaryTable);

        }
        catch(Exception e){
            logger.error(e);
            return tc;
        }
        finally{
            // Runs on success and failure alike, releasing the shared connection with whichever
            // statement and result set were opened last.
            DBConnectionManager.getInstance().free(conn, st, rs);
        }
        return tc;
    }
}
