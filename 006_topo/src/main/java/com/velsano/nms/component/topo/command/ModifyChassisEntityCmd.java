package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Saves changed fields of a chassis: the parameter is an ObjService with CHASSIS_ID and the fields to write.
 * The chassis row and the model entity are updated and the other clients are told.
 */
public class ModifyChassisEntityCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(param instanceof ObjService)) {
			return ERROR;
		}
		ObjService data = (ObjService) param;
		String id = data.getStringValue("CHASSIS_ID");
		boolean result = TopoCommandSupport.update("chassis", "CHASSIS_ID", data);
		if (result) {
			EntityObject entity = TopoController.getInstance().getModel().getEntityModel().getEntity(EntityObject.CHASSIS_ENTITY, id);
			if (entity != null) {
				entity.updateEntity(data);
			}
			TopoCommandSupport.broadcast("topo", "chassis", "propertychanged", data);
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
		}
		TopoCommandSupport.log("msg.MODIFY_ENTITY", entity(data), result);
		return new Boolean(result);
	}

	private static String entity(ObjService data) {
		String name = data.getStringValue("CHASSIS_NAME");
		return name == null || name.equals("") ? data.getStringValue("CHASSIS_ID") : name;
	}
}
