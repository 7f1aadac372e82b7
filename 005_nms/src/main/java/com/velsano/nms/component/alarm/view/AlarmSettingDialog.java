/*
 * Lets the user reorder the alarm list columns and saves that order for the lists to apply. The
 * list starts from getColumnOrder, Up and Down move the selected entry one place, and OK writes
 * the names joined by commas. getColumnOrder reads the file back, keeps only names found in
 * AlarmListPanel.FIELDS, drops repeats and appends any field that is missing. So AlarmListPanel
 * always gets every field exactly once, whatever the file holds.
 */
package com.velsano.nms.component.alarm.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The order of the columns of the alarm lists. The user moves the columns up and down; OK saves the
 * order in config/alarmcolumn.properties (key "columns"), which the alarm lists read when opened.
 */
@SuppressWarnings("serial")
public class AlarmSettingDialog extends JDialog implements ActionListener {

	/**
	 * Field names in their display order; the list view and the saved order both come straight
	 * from this model.
	 */
	private DefaultListModel<String> m_Model = new DefaultListModel<String>();

	private JList<String> m_List = new JList<String>(m_Model);

	private JButton m_btnUp = new JButton("Up");

	private JButton m_btnDown = new JButton("Down");

	private JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));

	private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

	public AlarmSettingDialog(Window parent, ObjService setting) {
		super((Frame) parent, true);
		setTitle("Alarm column order");
		String[] columns = getColumnOrder();
		for (int i = 0; i < columns.length; i++)
			m_Model.addElement(columns[i]);
		JPanel moves = new JPanel(new GridLayout(2, 1, 4, 4));
		moves.add(m_btnUp);
		moves.add(m_btnDown);
		JPanel east = new JPanel(new BorderLayout());
		east.add(moves, BorderLayout.NORTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnOK);
		buttons.add(m_btnCancel);
		getContentPane().add(new JScrollPane(m_List), BorderLayout.CENTER);
		getContentPane().add(east, BorderLayout.EAST);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		m_btnUp.addActionListener(this);
		m_btnDown.addActionListener(this);
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		setSize(320, 320);
		setLocationRelativeTo(parent);
	}

	public void actionPerformed(ActionEvent e) {
		// -1 when nothing is selected, which the guards below turn into no move.
		int index = m_List.getSelectedIndex();
		// Example: with the selection at index 2, the entry is removed and put back at 1 and the
		// selection follows it; index 0 cannot move up.
		if (e.getSource() == m_btnUp && index > 0) {
			m_Model.add(index - 1, m_Model.remove(index));
			m_List.setSelectedIndex(index - 1);
		} else if (e.getSource() == m_btnDown && index >= 0 && index < m_Model.size() - 1) {
			m_Model.add(index + 1, m_Model.remove(index));
			m_List.setSelectedIndex(index + 1);
		} else if (e.getSource() == m_btnOK) {
			// For example "iLevel,iRCAlarmLogID,strLocation,…" with no comma before the first
			// name.
			StringBuilder order = new StringBuilder();
			for (int i = 0; i < m_Model.size(); i++)
				order.append(i == 0 ? "" : ",").append(m_Model.get(i));
			Properties props = new Properties();
			props.setProperty("columns", order.toString());
			// Replaces the whole file, so only the "columns" key is kept.
			try (FileOutputStream out = new FileOutputStream(getSettingFile())) {
				props.store(out, "alarm list columns");
			} catch (Exception ex) {
				LogFactory.getLogger("FaultManagement").error(ex);
			}
			dispose();
		} else if (e.getSource() == m_btnCancel) {
			dispose();
		}
	}

	/**
	 * Resolved under the client root path, so the setting is shared by every list this client
	 * opens.
	 */
	static File getSettingFile() {
		return new File(ClientUtilities.getRootAbsolutePath(), "config/alarmcolumn.properties");
	}

	/** The fields of the alarm lists in the order saved (the default order when none is). */
	static String[] getColumnOrder() {
		Vector<String> order = new Vector<String>();
		File file = getSettingFile();
		// With no file the loop below alone fills the order, giving the default order of FIELDS.
		if (file.exists()) {
			Properties props = new Properties();
			try (FileInputStream in = new FileInputStream(file)) {
				props.load(in);
				// Example: a saved "strDesc,bogus,strDesc,iLevel" keeps strDesc then iLevel; the
				// unknown name and the repeat are skipped.
				for (String field : props.getProperty("columns", "").split(",")) {
					for (int i = 0; i < AlarmListPanel.FIELDS.length; i++)
						if (AlarmListPanel.FIELDS[i].equals(field) && !order.contains(field))
							order.add(field);
				}
			} catch (Exception ex) {
				// A read failure is logged, and the fields are still filled in below.
				LogFactory.getLogger("FaultManagement").error(ex);
			}
		}
		// Appends every field the file did not name in FIELDS order, so the example above
		// continues with iRCAlarmLogID, strLocation and the rest.
		for (int i = 0; i < AlarmListPanel.FIELDS.length; i++)
			if (!order.contains(AlarmListPanel.FIELDS[i]))
				order.add(AlarmListPanel.FIELDS[i]);
		return order.toArray(new String[0]);
	}
}
