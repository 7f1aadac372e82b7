package com.velsano.nms.resourcemodel.core.data.metadatabuffer;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.DefaultResOperatorFactory;

import java.util.HashMap;

/**
 * The enums: resource types read whole once and looked up by ID (for example ERROR_DESC by error
 * code, SEC_FUN by function ID).
 */
public class MetadataBufferController {

	private static final HashMap<String, HashMap<String, ResObject>> enums = new HashMap<String, HashMap<String, ResObject>>();

	private static HashMap<String, ResObject> getEnum(String resType) {
		String key = resType.toUpperCase();
		synchronized (enums) {
			HashMap<String, ResObject> values = enums.get(key);
			if (values != null) {
				return values;
			}
		}
		// Read without holding the buffer, so that the reading side may look up enums too.
		HashMap<String, ResObject> values = new HashMap<String, ResObject>();
		VectorResObject all = DefaultResOperatorFactory.get().createResOperator()
				.getMultiResObject(resType, "");
		for (int i = 0; all != null && i < all.getSize(); i++) {
			ResObject obj = all.getResObject(i);
			values.put(obj.getResID(), obj);
		}
		if (!values.isEmpty()) {
			synchronized (enums) {
				enums.put(key, values);
			}
		}
		return values;
	}

	/**
	 * The enum object with that ID, or null.
	 */
	public static ResObject getEnumObj(String resType, String enumID) {
		if (resType == null || enumID == null) {
			return null;
		}
		return getEnum(resType).get(enumID);
	}

	/**
	 * A property of the enum object with that ID, or "" when there is none.
	 */
	public static String getEnumValue(String resType, String enumID, String propertyName) {
		ResObject obj = getEnumObj(resType, enumID);
		if (obj == null) {
			return "";
		}
		return obj.getProperty(propertyName);
	}
}
