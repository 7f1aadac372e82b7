/*
 * Byte codes for topology node categories, where ALL_OBJECT_SET is 0 and the others run 1 to 4.
 */
package com.velsano.nms.securitymgt.client.util;

/**
 * 
 * FileName: Category.java Note: <p>拓扑节点的类别</p>
 */
public class Category {

	public static final byte SUBNET_NE_SET = 1;
	public static final byte NE = 2;
	public static final byte SUBNET = 3;
	public static final byte REMOTE = 4;
	public static final byte ALL_OBJECT_SET = 0;

}
