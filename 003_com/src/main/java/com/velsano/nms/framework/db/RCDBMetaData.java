package com.velsano.nms.framework.db;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class use for generating of the meta data object which contains column
 * names, column type codes and primary keys.
 */

public class RCDBMetaData
{

    // a DatabaseMetaData's instance
    protected DatabaseMetaData dbMeta;

    // a table of column name and type code
    protected Hashtable<String, Short> columnTable;

    // a array of column names, starting at index 1
    public String[] columnNames = null;

    // a array of column type codes,the type codes comply with the TYPE_CODE
    // defined in java.sql.Types, starting at index 1
    public short[] columnTypeCodes = null;

    // a array of primary keys
    protected String[] primaryKeys = null;

    // a table of primary key and type code. The key is primary key, the value
    // is type code
    protected Hashtable<String, Short> primaryTable;

    public RCDBMetaData()
    {
    }

    /**
     * Constructor of RCDBMetaData for a specific database table. The column
     * names, type codes and primary keys are read from the given
     * {@link DatabaseMetaData}.
     * 
     * @param dbMeta
     *            {@link DatabaseMetaData}, such as Oracle, MS Server, etc.
     * @param table
     *            The table name
     * @exception SQLException
     *                An embedded exception could be got with getNextException on
     *                SQLException
     */
    @Deprecated
    public RCDBMetaData(DatabaseMetaData dbMeta, String table) throws SQLException
    {

        this.dbMeta = dbMeta;

        String schemaPattern = null;

        if (dbMeta.getDatabaseProductName().equalsIgnoreCase("oracle"))
        {
            schemaPattern = dbMeta.getUserName();
        } else
        {
            schemaPattern = null;
        }

        ResultSet rset = null;

        try
        {
            rset = dbMeta.getColumns(null, schemaPattern, table, "%");
            Vector<String> nameVector = new Vector<String>();
            Vector<Short> typeVector = new Vector<Short>();
            columnTable = new Hashtable<String, Short>(20, 0.25f);
            primaryTable = new Hashtable<String, Short>(20, 0.25f);
            while (rset.next())
            {
                nameVector.addElement(rset.getString(4));
                typeVector.addElement(new Short(rset.getShort(5)));
                columnTable.put(rset.getString(4), new Short(rset.getShort(5)));
            }
            columnNames = new String[nameVector.size() + 1];
            columnTypeCodes = new short[typeVector.size() + 1];

            int len = columnTypeCodes.length;
            for (int i = 1; i < len; i++)
            {
                columnNames[i] = nameVector.elementAt(i - 1);
                columnTypeCodes[i] = typeVector.elementAt(i - 1).shortValue();
            }
        } catch (SQLException e)
        {
            throw e;
        } finally
        {
            if (rset != null)
            {
                rset.close();
            }
        }

        // Get primary keys

        Vector<String> primaryVector = new Vector<String>();

        try
        {
            rset = dbMeta.getPrimaryKeys(null, schemaPattern, table);

            while (rset.next())
            {
                primaryVector.addElement(rset.getString(4));
                primaryTable.put(rset.getString(4), columnTable.get(rset.getString(4)));
            }

            if (primaryVector.size() > 0)
            {
                primaryKeys = new String[primaryVector.size()];
                int size = primaryVector.size();
                for (int i = 0; i < size; i++)
                {
                    primaryKeys[i] = primaryVector.elementAt(i);
                }
            }
        } catch (SQLException e)
        {
            throw e;
        } finally
        {
            if (rset != null)
            {
                rset.close();
            }
        }

    }

    /**
     * Get primary keys.
     * 
     * @return A array of primary keys
     */
    public String[] getPrimaryKey()
    {
        return primaryKeys;
    }

    /**
     * Get the table which store all the primary keys.
     * 
     * @return A table of primary keys
     */
    public Hashtable<String, Short> getPrimaryKeys()
    {
        return primaryTable;
    }

    /**
     * Get the Type code of the column.
     * 
     * @param columnPos
     *            Column index, starting from 1.
     * @return Type code of the column, which will be a int constant defined in
     *         {@link java.sql.Types}. For instance,
     *         <code>java.sql.Types.VARCHAR</code> will be returned for String
     *         type.
     * @exception NoSuchElementException
     *                If there is no such column.
     */
    public short getColumnType(int columnPos) throws NoSuchElementException
    {
        if (columnPos <= 0)
            throw new NoSuchElementException();
        return columnTypeCodes[columnPos];
    }

    /**
     * Get the Type code of the column.
     * 
     * @param columnName
     *            Column name, case insensitive.
     * @return Type code of the column, which will be a int constant defined in
     *         {@link java.sql.Types}. For instance,
     *         <code>java.sql.Types.VARCHAR</code> will be returned for String
     *         type.
     * @exception NoSuchElementException
     *                If there is no such column.
     */
    public short getColumnType(String columnName) throws NoSuchElementException
    {
        return getColumnType(getColumnPosition(columnName));
    }

    /**
     * Get the position of a column with the given name.
     * 
     * @param columnName
     *            Column name,case insensitive
     * @return Position of the column named,counting from 1,or 0 if not found
     */
    public int getColumnPosition(String columnName)
    {
        int len = columnNames.length;
        for (int i = 1; i < len; i++)
        {
            if (columnName.equalsIgnoreCase(columnNames[i]))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * To get the name of the column.
     * 
     * @param columnPosition
     *            Position of the column,counting from 1.
     * @return Name of the column
     */
    public String getColumnName(int columnPosition)
    {
        return columnNames[columnPosition];
    }

    /**
     * To get the number of columns in the table.
     * 
     * @return The count of the table
     */
    public int columnCount()
    {
        return columnNames.length - 1;
    }

    /**
     * Set the column type code table.
     * 
     * @param columnTable
     *            The column type code table
     */
    protected void setColumnTable(Hashtable<String, Short> columnTable)
    {
        this.columnTable = columnTable;
    }

    /**
     * Set the array of column names.
     * 
     * @param columnNames
     *            Array of column names
     */
    protected void setColumnNames(String[] columnNames)
    {
        this.columnNames = columnNames;
    }

    /**
     * Set the column type codes as an array.
     * 
     * @param columnTypeCodes
     *            The array stores the column type codes
     */
    protected void setColumnTypeCodes(short[] columnTypeCodes)
    {
        this.columnTypeCodes = columnTypeCodes;
    }

    /**
     * Set the array of primary keys.
     * 
     * @param primaryKeys
     *            Array of primary keys
     */
    protected void setPrimaryKeys(String[] primaryKeys)
    {
        this.primaryKeys = primaryKeys;
    }

    /**
     * Set the table which stores primary keys.
     * 
     * @param primaryTable
     *            Table of primary keys
     */
    protected void setPrimaryTable(Hashtable<String, Short> primaryTable)
    {
        this.primaryTable = primaryTable;
    }
}
