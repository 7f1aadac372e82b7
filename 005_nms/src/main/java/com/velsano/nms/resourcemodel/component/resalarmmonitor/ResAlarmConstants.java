/*
 * Loads two lookup tables from the resource model once, when the class is first used, and keeps
 * them in public static fields. The tables are the property list of the real-time alarm type and a
 * map from location ID to location name. A failed query is logged, and the field gets an empty
 * list or map rather than null.
 */
package com.velsano.nms.resourcemodel.component.resalarmmonitor;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the alarm monitor needs of the resource model: the properties of the real-time alarm type
 * REAL_ALARMLOG and the location marks of RS_IDENTIFIER (RS_ID to RS_NAME).
 */
public class ResAlarmConstants {

	public static final String REAL_ALARM_RES_TYPE = "REAL_ALARMLOG";

	/**
	 * Initialised during class loading. REAL_ALARM_RES_TYPE is a compile-time constant, so it
	 * already has its value here.
	 */
	public static List<ResPropertyObject> resPropertyObjects = loadProperties();

	public static Map<String, String> alarmLocationMap = loadLocations();

	private static List<ResPropertyObject> loadProperties() {
		try {
			// A null result is treated like a failure: the method falls through to the empty list.
			List<ResPropertyObject> list = ResModelController.getAllResPropertyObject(REAL_ALARM_RES_TYPE);
			if (list != null) {
				return list;
			}
		} catch (RuntimeException e) {
			LogFactory.getLogger("client").error(e);
		}
		return new ArrayList<ResPropertyObject>();
	}

	private static Map<String, String> loadLocations() {
		Map<String, String> map = new HashMap<String, String>();
		try {
			VectorResObject rows = ResOperatorFactoryFrontend.getInstance().createResOperator()
					.getMultiResObject("RS_IDENTIFIER", "");
			// A null result leaves the map empty. If several rows share an RS_ID, the later row's
			// RS_NAME overwrites the earlier one.
			for (int i = 0; rows != null && i < rows.getSize(); i++) {
				ResObject row = rows.getResObject(i);
				map.put(row.getProperty("RS_ID"), row.getProperty("RS_NAME"));
			}
		} catch (RuntimeException e) {
			LogFactory.getLogger("client").error(e);
		}
		return map;
	}
}
