/*
 * Holds one nodetype row as plain strings, each read once in the constructor and exposed through a
 * getter.
 */
package com.velsano.nms.component.topo.category;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * 
 * <节点类型>
 *
 */
public class NodeType extends NodeCategoryII {
	private String fieldName = "";
	private String parentName = "";
	private String iconFile = "";
	private String extProperties = "";
	private String objectType = "";
	private String displayName = "";

	public NodeType(ObjService nodeType) {
		this.fieldName = nodeType.getStringValue("fieldname");
		this.parentName = nodeType.getStringValue("parentname");
		this.iconFile = nodeType.getStringValue("iconfile");
		this.extProperties = nodeType.getStringValue("extproperties");
		// objecttype is kept as a string here, while NodeCategory reads the same column as an int.
		this.objectType = nodeType.getStringValue("objecttype");
		this.displayName = nodeType.getStringValue("displayname");
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public String getParentName() {
		return this.parentName;
	}

	public String getIconFile() {
		return this.iconFile;
	}

	public String getExtProperties() {
		return this.extProperties;
	}

	public String getObjectType() {
		return this.objectType;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Upper-cased field name, for example "Router" becomes "ROUTER".
	 */
	public String getRealName() {
		return this.fieldName.toUpperCase();
	}
}
