package com.velsano.nms.server.TrapProbe;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.module.RCCommand;

/**
 * The decoder RCTrapMap hands out for a device type that has no row in trapdecoders. It decodes a
 * trap by its OID alone: the trap's agent gives the device type (RCTrapMap) and the OID gives the
 * alarm definition of that type (RCAlarmCollection).
 */
public class DefaultTrapDecoder implements RCCommand {

	/**
	 * @param inData
	 *            the trap, an ObjService with strIPAddress (the agent) and strMibOid (the trap OID)
	 * @param envData
	 *            not used
	 * @return ObjService "alarm": the alarm definition of rcalarm with the trap's strIPAddress, or
	 *         null when the agent is not a managed node or its type defines no alarm for the OID
	 */
	public Object execute(Object inData, Object envData) {
		if (!(inData instanceof ObjService))
			return null;
		ObjService trap = (ObjService) inData;
		String agent = trap.getStringValue("strIPAddress");
		String neType = RCTrapMap.getInstance().getNodeType(agent).trim();
		if (neType.length() == 0)
			return null;
		ObjService meta = RCAlarmCollection.getInstance().getAlarmMetaData(trap.getStringValue("strMibOid"), neType);
		if (meta == null)
			return null;
		ObjService alarm = new ObjService("alarm", meta.storeValue);
		alarm.setValue("strIPAddress", agent);
		return alarm;
	}

	/**
	 * A decoded trap has nothing to undo.
	 */
	public Object undo(Object inData, Object envData) {
		return null;
	}
}
