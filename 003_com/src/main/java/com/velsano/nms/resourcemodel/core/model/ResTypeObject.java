package com.velsano.nms.resourcemodel.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The metadata of one resource type (a row of RES_TYPE): the table or view that holds it, its key
 * properties (comma-separated; a composite ID joins their values with ","), the property that names
 * an object, and the after-adapters (RES_AFTER_ADAPTER) the server calls after each kind of write.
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

	private HashMap<String, ArrayList<String>> afterAdapters = new HashMap<String, ArrayList<String>>();

	private ArrayList<ResPropertyObject> resPropertyObjects = new ArrayList<ResPropertyObject>();

	public ResTypeObject(String resTypeName, String resTypeDisplayName, String tableNames,
			String pkProperty, String nameProperty, boolean isResource, String categoryId) {
		this.resTypeName = resTypeName;
		this.resTypeDisplayName = resTypeDisplayName;
		this.tableNames = tableNames;
		this.pkProperty = pkProperty;
		this.nameProperty = nameProperty;
		this.isResource = isResource;
		this.categoryId = categoryId;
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
	 * The class names of the after-adapters of an operation ("add", "modify" or "delete"), in
	 * their order.
	 */
	public List<String> getAfterAdapters(String operation) {
		ArrayList<String> names = afterAdapters.get(operation);
		return names == null ? new ArrayList<String>() : names;
	}

	public void addAfterAdapter(String operation, String className) {
		ArrayList<String> names = afterAdapters.get(operation);
		if (names == null) {
			names = new ArrayList<String>();
			afterAdapters.put(operation, names);
		}
		names.add(className);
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
