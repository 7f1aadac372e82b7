package com.velsano.nms.framework.db;

/**
 * One row of nnm5_comp.mysql_columns: a column of a table and its java.sql.Types code.
 */
public class ColumnsVO {
    private String tableName;
    private String columnName;
    private short dataType;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setDataType(short dataType) {
        this.dataType = dataType;
    }

    public short getDataType() {
        return dataType;
    }
}
