/*
 * A plain holder for one function row. Its four fields are set independently with no checks, so
 * permission and type keep whatever byte they are given, including values other than the
 * documented types 1 and 2.
 */
package com.velsano.nms.securitymgt.client.buffer.storage;

/**
 * 《描述》: 功能元素类(SEC_FUN的一行：功能ID、操作ID、权限、功能类型)
 */
public class FunElement {

	/** 功能ID */
	private String funId;

	/** 操作ID */
	private String operationId;

	/** 权限 */
	private byte permissionId;

	/** 功能类型：1 网管应用，2 设备 */
	private byte type;

	public String getFunId() {
		return funId;
	}

	public void setFunId(String funId) {
		this.funId = funId;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public byte getPermissionId() {
		return permissionId;
	}

	public void setPermissionId(byte permissionId) {
		this.permissionId = permissionId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}
}
