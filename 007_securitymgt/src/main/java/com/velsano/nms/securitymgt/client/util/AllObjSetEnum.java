package com.velsano.nms.securitymgt.client.util;

/**
 * 
 * FileName: AllObjSetEnum.java Note: <p>定义该对象的属性名称</p>
 */
public class AllObjSetEnum {
	/**
	 * These codes differ from Category's for the same names, e.g. NE is 4 here and 2 there.
	 */
	public static final byte NMS = 1; // 网管系统
	public static final byte ALL_OBJECT_SET = 2;  // 所有对象集
	public static final byte SUBNET_NE_SET = 3;  // 子网或设备集
	public static final byte NE = 4;  // 设备
	public static final byte REMOTE = 5; // 远端设备
	public static final byte SUBNET = 6; // 子网

}
