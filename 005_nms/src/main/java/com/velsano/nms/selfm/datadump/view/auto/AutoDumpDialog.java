/*
 * Reads the DATA_DUMP_CONFIG rows once, as the dialog's fields are set up, and shows one check box
 * and one keep-days spinner per row in a two-column grid. OK writes every row's settings back in
 * one update and closes; a failed save keeps the dialog open with an error.
 */
package com.velsano.nms.selfm.datadump.view.auto;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

/**
 * The automatic data dump: per data type (DATA_DUMP_CONFIG), whether its old records are dumped
 * automatically and how many days of them are kept; OK saves the settings.
 */
@SuppressWarnings("serial")
public class AutoDumpDialog extends JDialog implements ActionListener {

	/**
	 * Set before the constructor body runs, which sizes both arrays from it; index i of each array
	 * belongs to row i.
	 */
	private Vector<ObjService> m_Types = readDumpTypes();

	private JCheckBox[] m_chkEnabled;

	private JExtendNumberSpinner[] m_spnKeepDays;

	private JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));

	private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

	public AutoDumpDialog(Frame owner) {
		super(owner, true);
		setTitle(ResourceManager.getString("system", "title.AUTO_DUMP"));
		int count = m_Types.size();
		m_chkEnabled = new JCheckBox[count];
		m_spnKeepDays = new JExtendNumberSpinner[count];
		// One extra grid row holds the column headings; with no types only the headings show.
		JPanel fields = new JPanel(new GridLayout(count + 1, 2, 4, 4));
		fields.add(new JLabel(ResourceManager.getString("system", "label.DUMP_AUTOMATICALLY")));
		fields.add(new JLabel(ResourceManager.getString("system", "label.KEEP_DAYS")));
		for (int i = 0; i < count; i++) {
			ObjService type = m_Types.get(i);
			m_chkEnabled[i] = new JCheckBox(type.getStringValue("DUMP_NAME"), type.getIntValue("ENABLED") == 1);
			// The spinner allows 1 to 3650 days; SpinnerNumberModel throws
			// IllegalArgumentException when the stored KEEP_DAYS lies outside that range.
			m_spnKeepDays[i] = new JExtendNumberSpinner(new SpinnerNumberModel(type.getIntValue("KEEP_DAYS"), 1, 3650, 1));
			fields.add(m_chkEnabled[i]);
			fields.add(m_spnKeepDays[i]);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnOK);
		buttons.add(m_btnCancel);
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		// Cancel just closes without saving; only a failed save skips the dispose.
		if (e.getSource() == m_btnOK && !save()) {
			Poster.error(this, ResourceManager.getString("common", "msg.FAILURE"));
			return;
		}
		dispose();
	}

	/** Saves the settings of every data type. */
	boolean save() {
		// The container holds one entry per type, each carrying its DUMP_TYPE and the new ENABLED
		// and KEEP_DAYS values, all sent in a single update.
		ObjService condition = new ObjService("");
		for (int i = 0; i < m_Types.size(); i++) {
			ObjService type = new ObjService("DATA_DUMP_CONFIG");
			type.setValue("DUMP_TYPE", m_Types.get(i).getStringValue("DUMP_TYPE"));
			type.setValue("ENABLED", m_chkEnabled[i].isSelected() ? "1" : "0");
			type.setValue("KEEP_DAYS", String.valueOf(m_spnKeepDays[i].getValue()));
			condition.addContainedObject(type);
		}
		// With no types nothing is written and the save counts as done.
		return m_Types.size() == 0 || SilentDBOperator.update(condition);
	}

	/** The data types that can be dumped (DATA_DUMP_CONFIG rows). */
	public static Vector<ObjService> readDumpTypes() {
		Vector<ObjService> types = new Vector<ObjService>();
		ObjService result = SilentDBOperator.query("SELECT * FROM DATA_DUMP_CONFIG ORDER BY DUMP_TYPE");
		// The rows sit in the first cell of the result; a null result leaves the list empty.
		ObjService rows = result == null ? null : result.objectAt(0, 0);
		for (int i = 0; rows != null && i < rows.rowSize(0); i++)
			types.add(rows.objectAt(0, i));
		return types;
	}
}
