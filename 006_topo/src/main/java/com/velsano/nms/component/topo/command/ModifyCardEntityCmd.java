package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Saves changed fields of a card: the parameter is an ObjService with CARD_ID and the fields to write.
 * The card row and the model entity are updated and the other clients are told.
 */
public class ModifyCardEntityCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(param instanceof ObjService)) {
			return ERROR;
		}
		ObjService data = (ObjService) param;
		String id = data.getStringValue("CARD_ID");
		boolean result = TopoCommandSupport.update("card", "CARD_ID", data);
		if (result) {
			EntityObject entity = TopoController.getInstance().getModel().getEntityModel().getEntity(EntityObject.CARD_ENTITY, id);
			if (entity != null) {
				entity.updateEntity(data);
			}
			TopoCommandSupport.broadcast("topo", "card", "propertychanged", data);
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
		}
		TopoCommandSupport.log("msg.MODIFY_ENTITY", entity(data), result);
		return new Boolean(result);
	}

	private static String entity(ObjService data) {
		String name = data.getStringValue("CARD_NAME");
		return name == null || name.equals("") ? data.getStringValue("CARD_ID") : name;
	}
}
