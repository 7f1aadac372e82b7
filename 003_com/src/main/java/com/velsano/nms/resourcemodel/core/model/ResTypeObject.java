package com.velsano.nms.resourcemodel.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The metadata of one resource type (a row of RES_TYPE): the table or view that holds it, its key
 * properties (comma-separated; a composite ID joins their values with ","), the property that names
 * an object, and the after-adapters the server calls after each kind of write.
 */
public class ResTypeObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resTypeName;

	private String resTypeDisplayName;

	private String tableNames;

	private String pkProperty;

	private String nameProperty;

	private boolean isResource;

	private String categoryId;

	private String addAfterAdapter;

	private String modifyAfterAdapter;

	private String deleteAfterAdapter;

	private ArrayList<ResPropertyObject> resPropertyObjects = new ArrayList<ResPropertyObject>();

	public ResTypeObject(String resTypeName, String resTypeDisplayName, String tableNames,
			String pkProperty, String nameProperty, boolean isResource, String categoryId,
			String addAfterAdapter, String modifyAfterAdapter, String deleteAfterAdapter) {
		this.resTypeName = resTypeName;
		this.resTypeDisplayName = resTypeDisplayName;
		this.tableNames = tableNames;
		this.pkProperty = pkProperty;
		this.nameProperty = nameProperty;
		this.isResource = isResource;
		this.categoryId = categoryId;
		this.addAfterAdapter = addAfterAdapter;
		this.modifyAfterAdapter = modifyAfterAdapter;
		this.deleteAfterAdapter = deleteAfterAdapter;
	}

	public String getResTypeName() {
		return resTypeName;
	}

	public String getResTypeDisplayName() {
		return resTypeDisplayName;
	}

	public String getTableNames() {
		return tableNames;
	}

	public String getPkProperty() {
		return pkProperty;
	}

	public String getNameProperty() {
		return nameProperty;
	}

	public boolean getIsResource() {
		return isResource;
	}

	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * The class names (comma-separated) of the after-adapters of an operation: "add", "modify" or
	 * "delete".
	 */
	public String getAfterAdapter(String operation) {
		if ("add".equals(operation)) {
			return addAfterAdapter;
		} else if ("modify".equals(operation)) {
			return modifyAfterAdapter;
		}
		return deleteAfterAdapter;
	}

	/**
	 * The properties of the type in their order.
	 */
	public List<ResPropertyObject> getResPropertyObjects() {
		return resPropertyObjects;
	}

	public String toString() {
		return resTypeName;
	}
}
