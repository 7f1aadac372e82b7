/*
 * Holds the metadata of one property as a carrier object: every value is set once by the
 * constructor and there are no setters. ResDBOperator builds it from RES_PROPERTY rows or from
 * table columns. It is Serializable so that the list inside ResTypeObject can be sent from the
 * server's backend to the client.
 */
package com.velsano.nms.resourcemodel.core.model;

import java.io.Serializable;

/**
 * The metadata of one property of a resource type (a row of RES_PROPERTY): its column, label,
 * data type, where it shows, and the enum type (with the property shown) that labels its values.
 */
public class ResPropertyObject implements Serializable {

	/**
	 * A fixed value keeps client and server copies compatible for as long as both have the same
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String resTypeName;

	private String resPropertyName;

	/**
	 * When the row's COLUMN_NAME is blank, ResDBOperator falls back to the property name. For
	 * column-derived properties this is the column label as reported, while the property name is
	 * upper-cased.
	 */
	private String columnName;

	private String propertyLabel;

	private String dataType;

	private String description;

	private boolean isVisible;

	private boolean isVisibleTableColumn;

	private boolean isDefaultTableColumn;

	/**
	 * Loaded rows are ordered by this number within their type. For column-derived properties it
	 * is the column position, starting at 1.
	 */
	private int oderbyNumber;

	/**
	 * Column-derived properties get 100.
	 */
	private int tableColumnWidth;

	/**
	 * When loaded by ResDBOperator, a null column becomes the empty string, so this and the
	 * display property are never null from that path.
	 */
	private String enumResType;

	private String enumDisplayProperty;

	public ResPropertyObject(String resTypeName, String resPropertyName, String columnName,
			String propertyLabel, String dataType, String description, boolean isVisible,
			boolean isVisibleTableColumn, boolean isDefaultTableColumn, int oderbyNumber,
			int tableColumnWidth, String enumResType, String enumDisplayProperty) {
		this.resTypeName = resTypeName;
		this.resPropertyName = resPropertyName;
		this.columnName = columnName;
		this.propertyLabel = propertyLabel;
		this.dataType = dataType;
		this.description = description;
		this.isVisible = isVisible;
		this.isVisibleTableColumn = isVisibleTableColumn;
		this.isDefaultTableColumn = isDefaultTableColumn;
		this.oderbyNumber = oderbyNumber;
		this.tableColumnWidth = tableColumnWidth;
		this.enumResType = enumResType;
		this.enumDisplayProperty = enumDisplayProperty;
	}

	public String getResTypeName() {
		return resTypeName;
	}

	public String getResPropertyName() {
		return resPropertyName;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getPropertyLabel() {
		return propertyLabel;
	}

	public String getDataType() {
		return dataType;
	}

	public String getDescription() {
		return description;
	}

	public boolean getIsVisible() {
		return isVisible;
	}

	public boolean getIsVisibleTableColumn() {
		return isVisibleTableColumn;
	}

	public boolean getIsDefaultTableColumn() {
		return isDefaultTableColumn;
	}

	public int getOderbyNumber() {
		return oderbyNumber;
	}

	public int getTableColumnWidth() {
		return tableColumnWidth;
	}

	public String getEnumResType() {
		return enumResType;
	}

	public String getEnumDisplayProperty() {
		return enumDisplayProperty;
	}

	/**
	 * String conversion shows the property name alone.
	 */
	public String toString() {
		return resPropertyName;
	}
}
