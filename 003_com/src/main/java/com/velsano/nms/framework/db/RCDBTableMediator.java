package com.velsano.nms.framework.db;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.tools.DBSequence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * Mediator to database table. This class implements basic insert/update/delete
 * operations on a database table, using the column names and column values
 * given as a table of &lt;column name, column value&gt;.<br>
 * The meta data of the table, such as primary keys and column types, is taken
 * from {@link RCMetaDataFactory}.
 */
public class RCDBTableMediator
{

    // The name of the table this field related to
    protected String table;

    // core members
    protected Connection conn;

    protected RCDBMetaData tc;

    // the number of values passed in
    protected int parameterCounter;

    protected String[] parameterDesc;

    protected PreparedStatement ps;

    Logger logger = LogFactory.getLogger("DBAccess");

    /**
     * Closes the given connection if it isn't <code>null</code> and fetches
     * the meta data of the table from {@link RCMetaDataFactory}.<br>
     * This constructor is deprecated, use {@link #RCDBTableMediator(String)}
     * instead.
     * 
     * @param conn
     *            DB connection
     * @param table
     *            DB table name
     */
    @Deprecated
    public RCDBTableMediator(Connection conn, String table) throws SQLException
    {
        this.table = table;

        // closing connection if have
        if (conn != null)
        {
            conn.close();
        }
        // fetching metadata from RCMetaDataFactory
        tc = RCMetaDataFactory.getMetaDataManager().getMetaData(table);
    }

    /**
     * Constructor of RCDBTableMediator which uses the meta data from
     * {@link RCMetaDataFactory}.
     * 
     * @param table
     *            table name
     */
    public RCDBTableMediator(String table) throws SQLException
    {
        this.table = table;
        // fetching metadata from RCMetaDataFactory
        tc = RCMetaDataFactory.getMetaDataManager().getMetaData(table);
    }

    /**
     * Insert column values to the table. Only the columns that exist in the
     * table are inserted; a <code>null</code> value is inserted as " ".
     * 
     * @param activeValues
     *            A table of &lt;column name,column value &gt;.
     */
    public void insertRow(Hashtable<?, ?> activeValues) throws SQLException
    {
        parameterCounter = activeValues.size();
        StringBuilder prepColsBuilder = new StringBuilder(128);
        prepColsBuilder.append("(");
        StringBuilder prepValsBuilder = new StringBuilder(128);
        prepValsBuilder.append("(");
        Hashtable<String, Integer> paramtable = new Hashtable<String, Integer>();
        int ilocation = 1;
        Enumeration<?> eKeys = activeValues.keys();
        while (eKeys.hasMoreElements())
        {
            String colName = (String)eKeys.nextElement();
            if (tc.getColumnPosition(colName) > 0)
            {
                prepColsBuilder.append(colName).append(" ,");
                prepValsBuilder.append(" ? ,");
                paramtable.put(colName, new Integer(ilocation));
                ilocation++;
            }
        }
        StringBuilder sql = new StringBuilder(258);
        sql.append("insert into ").append(table).append(prepColsBuilder.substring(0, prepColsBuilder.length() - 1)).append(" )").append(" values")
                .append(prepValsBuilder.substring(0, prepValsBuilder.length() - 1)).append(" )");

        conn = DBConnectionManager.getConnection();
        ps = conn.prepareStatement(sql.toString());

        try
        {
            logger.debug(sql);
            Enumeration<String> key = paramtable.keys();
            while (key.hasMoreElements())
            {
                String columns = key.nextElement();
                String values = null;

                String value = (String)activeValues.get(columns);
                if (value != null)
                {
                    values = value;
                } else
                {
                    values = " ";
                }

                int location = paramtable.get(columns).intValue();
                ps.setObject(location, values);
            }
            ps.executeUpdate();
        } finally
        {
            if (ps != null)
            {
                ps.close();
            }
            if (conn != null)
            {
                conn.close();
            }
        }

    }

    /**
     * Using the parameter values and the given condition to update the
     * table. Only the columns that exist in the table are updated; a
     * <code>null</code> or empty value is written as " ".
     * 
     * <pre>
     * example:
     *    String strWhere = &quot;ALARM_ORIGIN_SEQ&quot; + &quot;=&quot; + String.valueOf(Seq);
     *    updateValues.put(&quot;ALARM_SRC_INFO&quot;, &quot;1&quot;);
     *    tableMediator.updateRow(updateValues, strWhere);
     * </pre>
     * 
     * @param activeValues
     *            The column values to set
     * @param condition_
     *            The condition of the updating operation
     */
    public void updateRow(Hashtable<?, ?> activeValues, String condition_) throws SQLException
    {
        parameterCounter = activeValues.size();
        StringBuilder prepCols = new StringBuilder();
        prepCols.append(" ");
        Hashtable<String, Integer> paramtable = new Hashtable<String, Integer>();

        // 字段确认
        int ilocation = 1;
        Enumeration<?> eKeys = activeValues.keys();

        while (eKeys.hasMoreElements())
        {
            String colName = (String)eKeys.nextElement();
            if (tc.getColumnPosition(colName) > 0)
            {
                prepCols.append(colName).append("=? ,");
                paramtable.put(colName, new Integer(ilocation));
                ilocation++;
            }
        }

        StringBuilder sql = new StringBuilder(256);
        sql.append("update ").append(table).append(" set ").append(prepCols.substring(0, prepCols.length() - 1)).append(" where ").append(condition_);
        logger.debug(sql);

        try
        {
            conn = DBConnectionManager.getConnection();
            ps = conn.prepareStatement(sql.toString());

            Enumeration<String> key = paramtable.keys();
            while (key.hasMoreElements())
            {
                String columns = key.nextElement();
                String values = null;

                String value = (String)activeValues.get(columns);
                if (value != null)
                {
                    values = value;
                    if (values.length() == 0)
                    {
                        values = " ";
                    }
                } else
                {
                    values = " ";
                }

                int location = paramtable.get(columns).intValue();
                ps.setObject(location, values);
            }

            ps.executeUpdate();

        } finally
        {
            if (ps != null)
            {
                ps.close();
            }
            if (conn != null)
            {
                conn.close();
            }
        }
    }

    /**
     * Delete data from table.
     * 
     * <pre>
     * example :
     *     String strWhere = &quot;ALARM_ORIGIN_SEQ&quot;+&quot;=&quot;+String.valueOf(Seq);
     *    tableMediator.deleteRow(strWhere);
     * </pre>
     * 
     * @param condition_
     *            The corresponding condition to estimate the records, or
     *            <code>null</code> to delete all rows
     */
    public void deleteRow(String condition_) throws SQLException
    {
        StringBuilder sql = new StringBuilder(128);
        sql.append("delete from ").append(table);
        if (condition_ != null)
        {
            sql.append(" where ").append(condition_);
        }
        logger.debug(sql);

        try
        {
            conn = DBConnectionManager.getConnection();
            ps = conn.prepareStatement(sql.toString());
            ps.executeUpdate();
        } finally
        {
            if (ps != null)
            {
                ps.close();
            }
            if (conn != null)
            {
                conn.close();
            }

        }
    }

    /**
     * 利用id,time等数据定位元组
     * 
     * @param conditionValues
     *            Condition column collections,including column names and values
     */
    public void deleteRow(Hashtable<?, ?> conditionValues) throws SQLException
    {
        Enumeration<?> names = conditionValues.keys();
        while (names.hasMoreElements())
        {
            String name = String.valueOf(names.nextElement());
            if (tc.getColumnPosition(name) <= 0)
            {
                throw new SQLException("Unknown column '" + name + "' in table " + table);
            }
        }

        StringBuilder prepPlaces = new StringBuilder(128);
        prepPlaces.append("(");

        // 这里用where key1=? and key2=?表达式来组织
        Enumeration<?> keys = conditionValues.keys();
        int size = conditionValues.size() - 1;
        for (int j = 0; j < size; j++)
        {
            prepPlaces.append(keys.nextElement()).append("=? and ");
        }
        prepPlaces.append(keys.nextElement()).append("=?)");

        StringBuilder sql = new StringBuilder(128);
        sql.append("delete from ").append(table).append(" where ").append(prepPlaces);

        try
        {
            conn = DBConnectionManager.getConnection();
            ps = conn.prepareStatement(sql.toString());
            logger.debug(sql);

            int i = 1;

            // bind the values in the same key order as the placeholders
            Enumeration<?> key = conditionValues.keys();
            while (key.hasMoreElements())
            {
                String columns = (String)key.nextElement();
                String values = null;
                String value = (String)conditionValues.get(columns);

                if (value != null)
                {
                    values = value;
                    if (values.length() == 0)
                    {
                        values = " ";
                    }
                } else
                {
                    values = " ";
                }
                ps.setObject(i, values, tc.columnTypeCodes[tc.getColumnPosition(columns)]);
                i++;
            }

            ps.executeUpdate();
        } finally
        {
            if (ps != null)
            {
                ps.close();
            }
            if (conn != null)
            {
                conn.close();
            }
        }
    }

    /**
     * Get the primary key of the table. The table should only has single primary
     * key, otherwise a null will be returned.
     * 
     * @return The primary key if a table only has a single key, or null if there
     *         are no keys or more than one keys defined.
     */
    public String getPrimaryKey()
    {
        String strKey = null;
        Enumeration<?> enums = tc.getPrimaryKeys().keys();
        if (enums.hasMoreElements())
        {
            strKey = (String)enums.nextElement();
        }
        if (enums.hasMoreElements())
        {
            strKey = null;
        }
        return strKey;
    }

    /**
     * Get all the keys from the table
     * 
     * @return A array of all the keys in the table
     */
    public String[] getPrimaryKeys()
    {
        return tc.getPrimaryKey();
    }

    /**
     * Get the type code of the specified column
     * 
     * @param columnName
     *            Name of the column
     * @return The column's type code
     * @see RCDBMetaData#getColumnType(String)
     */
    public short getColumnType(String columnName) throws NoSuchElementException
    {
        return tc.getColumnType(tc.getColumnPosition(columnName));
    }

    /**
     * Create an unique sequence number for primary keys by
     * {@link DBSequence#getNextValue(String)}.<br>
     * This method will also check the primary key, and returns null if the table
     * doesn't have one unique primary key.
     * 
     * @return The OID. null will be returned if the table has no primary key or
     *         more than one keys.
     */
    public String createOID() throws Exception
    {
        String primaryKey = getPrimaryKey();
        if (null == primaryKey)
        {
            return null;
        }

        return DBSequence.getNextValue(table);
    }

}
