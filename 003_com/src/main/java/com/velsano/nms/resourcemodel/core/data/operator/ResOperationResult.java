package com.velsano.nms.resourcemodel.core.data.operator;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;

import java.io.Serializable;

/**
 * The outcome of a resource operation: success, an error code ("0" for success) whose text is the
 * ERROR_DESC column of the ERROR_DESC enum type, an extra description, and the objects the
 * operation produced (for an add, with their generated IDs).
 */
public class ResOperationResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ERROR_DESC_RES_TYPE = "ERROR_DESC";

	private boolean result;

	private String errorCode = "";

	private String extendErrorDesc = "";

	private VectorResObject resultVectorResObject = new VectorResObject();

	public ResOperationResult() {
	}

	public ResOperationResult(boolean result) {
		this.result = result;
		if (result) {
			errorCode = "0";
		}
	}

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode == null ? "" : errorCode;
	}

	/**
	 * The text of the error code, from the ERROR_DESC enum type; "" when the code has none.
	 */
	public String getErrorDesc() {
		if (errorCode.length() == 0) {
			return "";
		}
		String desc = MetadataBufferController.getEnumValue(ERROR_DESC_RES_TYPE, errorCode,
				ERROR_DESC_RES_TYPE);
		return desc == null ? "" : desc;
	}

	public String getExtendErrorDesc() {
		return extendErrorDesc;
	}

	public void setExtendErrorDesc(String extendErrorDesc) {
		this.extendErrorDesc = extendErrorDesc == null ? "" : extendErrorDesc;
	}

	public void addResultResObject(ResObject resObject) {
		resultVectorResObject.addResObject(resObject);
	}

	/**
	 * The first object produced, or null when there is none.
	 */
	public ResObject getFirstResultResObject() {
		return resultVectorResObject.getResObject(0);
	}

	public ResObject getResultResObject(int index) {
		return resultVectorResObject.getResObject(index);
	}

	public VectorResObject getResultVectorResObject() {
		return resultVectorResObject;
	}

	public void setResultVectorResObject(VectorResObject resultVectorResObject) {
		this.resultVectorResObject = resultVectorResObject == null ? new VectorResObject()
				: resultVectorResObject;
	}

	public String toString() {
		return "ResOperationResult[" + result + "," + errorCode + "," + extendErrorDesc + "]";
	}
}
