package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * What the create, modify and show commands share: the owner window of their dialogs, row writes
 * through the DB module, the topo notify broadcast and the operation log.
 */
class TopoCommandSupport {

	/**
	 * The window of the context component, else the active window of the main frame.
	 */
	static Window owner(Object context) {
		if (context instanceof Window) {
			return (Window) context;
		}
		if (context instanceof Component) {
			Window window = SwingUtilities.getWindowAncestor((Component) context);
			if (window != null) {
				return window;
			}
		}
		return MainFrame.getInstance().getActivatedWindow();
	}

	/**
	 * The id a command works on: the parameter itself, or the first of the parameters that an
	 * action profile generated (a Vector).
	 */
	static Object single(Object param) {
		if (param instanceof java.util.Vector && ((java.util.Vector) param).size() > 0) {
			return ((java.util.Vector) param).elementAt(0).toString();
		}
		return param;
	}

	/**
	 * Writes the values of row (except the key column) into the table's row whose key has the
	 * row's key value.
	 */
	static boolean update(String table, String key, ObjService row) {
		ObjService values = new ObjService(table);
		Hashtable properties = row.getCurrentHashtable();
		for (Enumeration keys = properties.keys(); keys.hasMoreElements();) {
			String name = (String) keys.nextElement();
			if (!name.equalsIgnoreCase(key)) {
				values.setValue(name, row.getValue(name));
			}
		}
		ObjService condition = new ObjService("");
		condition.addContainedObject(values);
		condition.setValue("Condition", key + "=" + row.getStringValue(key));
		return SilentDBOperator.update(condition);
	}

	/**
	 * Inserts the row and answers it as stored (with its new key), or null.
	 */
	static ObjService insert(ObjService row) {
		ObjService condition = new ObjService("");
		condition.addContainedObject(row);
		ObjService result = SilentDBOperator.execute(condition, SilentDBOperator.DEFAULT_DB_MODULE,
				SilentDBOperator.INSERT);
		if (result == null || result.getIntValue("ErrCode") != 0) {
			return null;
		}
		// The reply holds the inserted envelope, whose first object is the row with its new key.
		ObjService stored = result.objectAt(0, 0);
		if (stored != null && !row.getClsName().equals(stored.getClsName()) && stored.columnSize() > 0) {
			stored = stored.objectAt(0, 0);
		}
		return stored;
	}

	/**
	 * Removes the rows of the table that the condition selects.
	 */
	static boolean remove(String table, String where) {
		ObjService condition = new ObjService(table);
		ObjService rows = new ObjService(table);
		rows.setValue("Condition", where);
		condition.addContainedObject(rows);
		return SilentDBOperator.remove(condition, false);
	}

	/**
	 * Tells the other clients, when broadcasting is on: a notify of the topic and type carrying
	 * the data as its first object.
	 */
	static void broadcast(String topic, String type, String operation, ObjService data) {
		TopoSettings settings = TopoController.getInstance().getSettings();
		if (!settings.getBooleanValue("isBroadcastEnable")) {
			return;
		}
		ObjService message = new ObjService("notify");
		message.setValue("topic", topic);
		message.setValue("type", type);
		message.setValue("source", "topo");
		if (operation != null) {
			message.setValue("operation", operation);
		}
		message.addContainedObject(data.clone());
		TopoUtilities.broadcastMessage(message);
	}

	/**
	 * Logs the operation; the text is the topo resource of the key with the name filled in.
	 */
	static void log(String key, String name, boolean success) {
		ObjService log = new ObjService("rcsyslog");
		log.setValue("strOperation", ResourceManager.getString("topo", key, new String[] { name }));
		log.setValue("shSuccessFlag", success ? "0" : "1");
		ClientUtilities.logOperation("Topo", log);
	}

	/**
	 * A row of the table made of the given values.
	 */
	static ObjService row(String table, Hashtable values, String[] columns) {
		ObjService row = new ObjService(table);
		for (String column : columns) {
			Object value = values.get(column);
			if (value != null) {
				row.setValue(column, value.toString());
			}
		}
		return row;
	}
}
