package com.velsano.nms.component.common;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.action.ExtendAction;
import com.velsano.nms.util.dbtemplet.action.ExtendCommand;
import com.velsano.nms.util.dbtemplet.profile.ColumnProfile;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds a record to the table of a list: a form asks the values of the list's columns but the first
 * (the key, which the server gives), filled in with the conditions the list is narrowed by
 * (setPrepareConditions); the record is inserted through the DbAccess module and the list read again.
 */
public class AddRecordAction implements ExtendCommand {

	public void onExecute(ManagementView view, ObjService records, ExtendAction action) {
		Vector<ColumnProfile> columns = view.getColumnProfiles();
		Hashtable fixed = view.getPrepareConditions();
		JPanel form = new JPanel(new GridLayout(columns.size() - 1, 2, 4, 4));
		JTextField[] texts = new JTextField[columns.size()];
		for (int i = 1; i < columns.size(); i++) {
			Object value = fixed == null ? null : fixed.get(columns.get(i).getName());
			texts[i] = new JTextField(value == null ? "" : value.toString(), 20);
			form.add(new JLabel(columns.get(i).getLabel()));
			form.add(texts[i]);
		}
		if (JOptionPane.showConfirmDialog(view, form, String.valueOf(action.getValue(Action.NAME)),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		ObjService record = new ObjService(view.getDBTables().get(0));
		for (int i = 1; i < columns.size(); i++) {
			if (!texts[i].getText().trim().equals(""))
				record.setValue(columns.get(i).getName(), texts[i].getText().trim());
		}
		if (!insert(view, record))
			Poster.error(view, ResourceManager.getString("common", "msg.FAILURE"));
	}

	/** Inserts the record and reads the list again. */
	public static boolean insert(ManagementView view, ObjService record) {
		ObjService condition = new ObjService("");
		condition.addContainedObject(record);
		boolean done = SilentDBOperator.insert(condition);
		view.refresh();
		return done;
	}
}
