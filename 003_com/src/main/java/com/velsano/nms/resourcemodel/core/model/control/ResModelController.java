package com.velsano.nms.resourcemodel.core.model.control;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.operator.IResRemoteOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.util.backend.ResDBOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The resource model: every resource type with its properties, read once from the metadata tables
 * (on the client, through the server's backend). Type and property names match without regard to
 * case.
 */
public class ResModelController {

	private static HashMap<String, ResTypeObject> resTypes;

	private static synchronized HashMap<String, ResTypeObject> getResTypes() {
		if (resTypes == null) {
			List<ResTypeObject> list;
			try {
				IResRemoteOperator remote = ResRemoteConnection.getRemote();
				if (remote != null) {
					list = remote.getResTypeObjects();
				} else {
					list = new ResDBOperator().loadResTypeObjects();
				}
			} catch (Exception e) {
				LogFactory.getLogger("resmodel").error(e);
				return new HashMap<String, ResTypeObject>();
			}
			HashMap<String, ResTypeObject> map = new HashMap<String, ResTypeObject>();
			for (ResTypeObject type : list) {
				map.put(type.getResTypeName().toUpperCase(), type);
			}
			resTypes = map;
		}
		return resTypes;
	}

	/**
	 * The type, or null when the model has no such type.
	 */
	public static ResTypeObject getResTypeObject(String resType) {
		if (resType == null) {
			return null;
		}
		return getResTypes().get(resType.toUpperCase());
	}

	/**
	 * The property of the type, or null.
	 */
	public static ResPropertyObject getResPropertyObject(String resType, String resPropertyName) {
		ResTypeObject type = getResTypeObject(resType);
		if (type == null || resPropertyName == null) {
			return null;
		}
		for (ResPropertyObject property : type.getResPropertyObjects()) {
			if (property.getResPropertyName().equalsIgnoreCase(resPropertyName)) {
				return property;
			}
		}
		return null;
	}

	/**
	 * The properties of the type in their order (empty for an unknown type).
	 */
	public static List<ResPropertyObject> getAllResPropertyObject(String resType) {
		ResTypeObject type = getResTypeObject(resType);
		if (type == null) {
			return new ArrayList<ResPropertyObject>();
		}
		return new ArrayList<ResPropertyObject>(type.getResPropertyObjects());
	}

	/**
	 * Forgets the model, so that the next call reads it again.
	 */
	public static synchronized void reset() {
		resTypes = null;
	}
}
