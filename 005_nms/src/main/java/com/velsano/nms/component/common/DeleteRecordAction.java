package com.velsano.nms.component.common;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.action.ExtendAction;
import com.velsano.nms.util.dbtemplet.action.ExtendCommand;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import javax.swing.JOptionPane;

/**
 * Deletes the selected records of a list from its table, by the list's first column (the key), after
 * the user confirms; the list is read again.
 */
public class DeleteRecordAction implements ExtendCommand {

	public void onExecute(ManagementView view, ObjService records, ExtendAction action) {
		if (records.getAllChildObjects().isEmpty())
			return;
		if (Poster.confirm(view, ResourceManager.getString("common", "msg.REMOVE_CONFIRM")) != JOptionPane.YES_OPTION)
			return;
		if (!delete(view, records))
			Poster.error(view, ResourceManager.getString("common", "msg.FAILURE"));
	}

	/** Deletes the records and reads the list again. */
	public static boolean delete(ManagementView view, ObjService records) {
		String table = view.getDBTables().get(0);
		String key = view.getColumnProfiles().get(0).getName();
		ObjService condition = new ObjService("");
		for (ObjService record : records.getAllChildObjects()) {
			ObjService row = new ObjService(table);
			row.setValue(key, record.getStringValue(key));
			condition.addContainedObject(row);
		}
		boolean done = SilentDBOperator.BatchDelete(condition, false);
		view.refresh();
		return done;
	}
}
