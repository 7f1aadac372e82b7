/*
 * Represents one network element type read from an rcnetype row, copying its columns into fields
 * in the constructor and exposing them through getters and a few setters.
 */
package com.velsano.nms.component.topo.category;

import com.velsano.nms.platform.cnet.ObjService;

public class NEType extends NodeCategoryII {

	private static final long serialVersionUID = 2272093900097253226L;

	/**
	 * The constructor overwrites every one of these initializers, so they hold only until it runs.
	 */
	private String ircnetypeid = "";// 表rcnetype中类型的唯一标识ID
	private String displayName = "";// 网元类型显示名称
	private String strDesc = "";// 表rcnetype中网元类型描述
	private String vendor = "";// 表rcnetype中厂商名称
	private String fieldName = ""; // 设备tab页选项对应的fieldName字段
	private String isPreCfg = "0"; // 默认值为0,根据IS_PRE_CFG字段判断是否预配
	private String createPanelClass = ""; //生成创建网元类型panel的类名
	private int isSupportedCluster = 0;//该类型网元是否支持集群控制
	private int isLocalMgr = 2;//是否为本节点管理
	private String typeInMib = "";//协议类型

	public NEType(ObjService netype) {
		// Marks every NEType as a leaf through the inherited isLeaf field.
		this.isLeaf = true;
		this.ircnetypeid = netype.getStringValue("IRCNETYPEID");
		this.displayName = netype.getStringValue("NETYPE_DISPLAY_NAME");
		this.strDesc = netype.getStringValue("strDesc");
		this.vendor = netype.getStringValue("vendor");
		this.fieldName = netype.getStringValue("fieldname");
		this.isPreCfg = netype.getStringValue("IS_PRE_CFG");
		this.createPanelClass = netype.getStringValue("CREATE_PANEL_CLASS");
		// IS_LOCAL_MGR and IS_SUPPORTED_CLUSTER are read without a presence check, so whatever
		// getIntValue returns replaces the defaults of 2 and 0.
		this.isLocalMgr = netype.getIntValue("IS_LOCAL_MGR");
		this.typeInMib = netype.getStringValue("TYPE_IN_MIB");
		this.isSupportedCluster = netype.getIntValue("IS_SUPPORTED_CLUSTER");
	}


	public String getIrcnetypeid() {
		return ircnetypeid;
	}

	public String getStrDesc() {
		return strDesc;
	}

	public String getVendor() {
		return vendor;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getIsPreCfg() {
		return isPreCfg;
	}

	/**
	 * Returns the NETYPE_DISPLAY_NAME column, not the displayname column.
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Lower-cased type ID, for example "AbC1" becomes "abc1".
	 */
	public String getRealName() {
		return this.ircnetypeid.toLowerCase();
	}

	/***************************************************************************
	 * 用于设置创建网元类型page类
	 * @param createPanelClass
	 */
	public void setCreatePanelClass(String createPanelClass) {
		this.createPanelClass = createPanelClass;
	}
	/***************************************************************************
	 * 获取创建网元类型page类
	 */
	public String getCreatePanelClass() {
		return createPanelClass;
	}
	
	public void setIsLocalMgr(int isLocalMgr){
		this.isLocalMgr = isLocalMgr;
	}
	
	public int getIsLocalMgr(){
		return this.isLocalMgr;
	}
	
	public void setTypeInMib(String typeInMib){
		this.typeInMib = typeInMib;
	}
	
	public String getTypeInMib(){
		return this.typeInMib;
	}
	
	/**
	 * The setter is spelled setIsSupportedCluaster while the getter is getIsSupportedCluster; both
	 * use the same field.
	 */
	public void setIsSupportedCluaster(int isSupportedCluaster){
		this.isSupportedCluster = isSupportedCluaster;
	}
	
	public int getIsSupportedCluster(){
		return this.isSupportedCluster;
	}
}
