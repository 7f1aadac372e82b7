package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

/**
 * Creates a device from the values of the create-node wizard (a Hashtable): its rcnetnode row
 * (IRCNETNODEID as entered), then its symbol on the map of parentid. Both join the model, so the
 * device shows on the open map, and the other clients are told.
 */
public class CreateDeviceNodeCmd extends Command {
	protected static final String[] DEVICE_COLUMNS = { "IRCNETNODEID", "iRCNETypeID", "IPADDRESS", "HOSTNAME",
			"FRIENDLY_NAME", "PROVIDER", "MANAGED_MODE", "CLUSTER_ID", "CLUSTER_FIGURE", "PORT", "READCOM",
			"WRITECOM", "RETRY", "TIMEOUT", "VERS", "INTEGRATOR", "PROJECT", "PURPOSE_ID", "ROOM", "SERIAL", "SHELF",
			"STATION", "IS_PRE_CFG", "PRE_CFG_STATUS", "SOFTWARE_VER", "IS_VIRTUAL_DEVICE" };

	protected static final String[] SYMBOL_COLUMNS = { "symbolname", "symboldesc", "fieldname", "parentid",
			"hierarchy", "isShortcut", "x", "y" };

	public Object execute(Object context, Object param) {
		if (!(param instanceof Hashtable)) {
			return ERROR;
		}
		Hashtable values = (Hashtable) param;
		ObjService device = TopoCommandSupport.row("rcnetnode", values, DEVICE_COLUMNS);
		// The polling settings of the wizard are stored under the POLL_ columns.
		String[][] polling = { { "pollenable", "POLL_ENABLE" }, { "protocol", "POLL_PROTOCOL" },
				{ "interval", "POLL_INTERVAL" } };
		for (String[] column : polling) {
			if (values.get(column[0]) != null) {
				device.setValue(column[1], values.get(column[0]).toString());
			}
		}
		ObjService storedDevice = TopoCommandSupport.insert(device);
		boolean result = storedDevice != null;
		ObjService storedSymbol = null;
		if (result) {
			ObjService symbol = TopoCommandSupport.row("rcsymbol", values, SYMBOL_COLUMNS);
			symbol.setValue("iRCNetNodeID", device.getStringValue("IRCNETNODEID"));
			symbol.setValue("isContainer", "0");
			storedSymbol = TopoCommandSupport.insert(symbol);
			result = storedSymbol != null;
			if (!result) {
				// The device row goes again, so the device is not kept without its symbol.
				ObjService key = new ObjService("rcnetnode");
				key.setValue("IRCNETNODEID", storedDevice.getStringValue("IRCNETNODEID"));
				ObjService condition = new ObjService("");
				condition.addContainedObject(key);
				SilentDBOperator.BatchDelete(condition, false);
			}
		}
		if (result) {
			storedDevice.setClsName("rcnetnode");
			storedSymbol.setClsName("rcsymbol");
			storedSymbol.setValue("objecttype", String.valueOf(Category.DEVICE_SYMBOL));
			storedDevice.setValue("NETYPE_DISPLAY_NAME", values.get("NETYPE_DISPLAY_NAME"));
			TopoModel model = TopoController.getInstance().getModel();
			model.getEntityModel().addEntity(new DeviceEntity(storedDevice));
			model.getSymbolModel().addNodeSymbol(new NetworkNode(storedSymbol), true);
			TopoCommandSupport.broadcast("resource", "node", "add", storedDevice);
			TopoCommandSupport.broadcast("topo", "symboladded", null, storedSymbol);
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.ADD_NODE_FAILED"));
		}
		TopoCommandSupport.log("msg.ADD_NODE", String.valueOf(values.get("symbolname")), result);
		return new Boolean(result);
	}
}
