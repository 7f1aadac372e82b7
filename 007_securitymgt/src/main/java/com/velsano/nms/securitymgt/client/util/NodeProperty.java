/*
 * String keys and codes stored as user properties on tree elements; DomainTreeSortComparator reads
 * IS_OPERATION_SET, RESTYPE and RESID from elements and compares their values against "1" and
 * "NE". The stored text does not always match the Java name, e.g. RESTYPE is "RES_TYPE_NAME" and
 * PARENT_SUBNET_ID is "MAP_PARENT_ID", so lookups must go through the constants.
 */
package com.velsano.nms.securitymgt.client.util;

/**
 *
 * FileName: NodeProperty.java
 * Note: 定义一些节点附加属性
 */
public class NodeProperty {

	public static final String CATEGORY = "CATEGORY";                           // DefaultTabularNode(分组节点)、ThirdLibraryNodeElement(拓扑子网节点)还是Element(网元节点)
	public static final String RESTYPE = "RES_TYPE_NAME";
	public static final String RESID = "RES_ID";
	public static final String REAL_RES_TYPE_NAME = "REAL_RES_TYPE_NAME";
	public static final String REAL_RES_ID = "REAL_RES_ID";
	public static final String NAME = "NAME";
	public static final String SYMBOLID = "SYMBOL_ID";
	public static final String SEC_USERGROUP_ID = "SEC_USERGROUP_ID";           // 用户组ID
	public static final String PARENT_SUBNET_ID = "MAP_PARENT_ID";               // 子网ID
	public static final String IS_SELECTED = "isSelected";                      // 资源是否被选中
	public static final String IS_GRAY = "isGray";                              // 资源是否显示灰色
	public static final String IS_LOADED = "isLoaded";                          // 子网节点的孩子节点是否已加载
	public static final String IS_ORIGINAL = "isOriginal";                      // 子网节点的孩子节点是否真实节点
	public static final String IS_MOVE_TO_RIGHT = "isMoveToRight";    // 节点是否已被加入到右边集合中
	public static final String IS_BELONG_TO_USERGROUP = "isBelongtoUserGroup";    // 节点是否属于当前选择的用户组（原主页面左侧）
	public static final String IS_BELONG_TO_USERGROUP_RIGTH = "isBelongtoUserGroupRight"; // 节点是否属于当前选择的用户组 （原主页面右侧）
	public static final String IS_LEFT_VISIBLE = "isLeftVisible";
	public static final String IS_OWN = "ISOWN";
	public static final String LEFT_RIGHT = "LEFTORRIGHT";
	public static final String ORIG_LEFT_RIGHT = "ORIGLEFTORRIGHT";
	/**
	 * Unlike the keys above, LEFT through ALL hold the short codes "1" to "4".
	 */
	public static final String LEFT = "1";
	public static final String RIGHT = "2";
	public static final String NONE = "3";
	public static final String ALL = "4";
	/**
	 * Its key text is "isOptSet"; DomainTreeSortComparator treats the value "1" as marking an
	 * operation-set node, and any other value or no value as not.
	 */
	public static final String IS_OPERATION_SET = "isOptSet";
	public static final String USERGROUPID = "#USERGROUPID";
	public static final String OPERATOR_SET_ID = "OPERATORSETID";

}
