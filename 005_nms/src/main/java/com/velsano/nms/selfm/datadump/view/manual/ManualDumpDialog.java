/*
 * Exports the records of one dump type that are older than a chosen number of days to a CSV file,
 * then deletes them from the database. The type list is read once, when the dialog is built, and
 * the combo items are added from it in the same order, so the selected index picks the type row.
 * The Dump button calls dump. It asks the database for the cutoff time, selects the rows before
 * it, writes them, and deletes them only after the file is complete. A negative count shows an
 * error; any other count is reported in the label with the file path.
 */
package com.velsano.nms.selfm.datadump.view.manual;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.selfm.datadump.view.auto.AutoDumpDialog;
import com.velsano.nms.selfm.datadump.view.auto.JExtendNumberSpinner;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Dumps old records now: the data type chosen (a row of DATA_DUMP_CONFIG: its table and time column),
 * the records older than the days given are written to a CSV file and deleted from the database.
 */
@SuppressWarnings("serial")
public class ManualDumpDialog extends JDialog implements ActionListener {

	/**
	 * Field initializers run before the constructor body, so the combo is filled from this vector,
	 * and a combo index is also an index into it.
	 */
	private Vector<ObjService> m_Types = AutoDumpDialog.readDumpTypes();

	private JComboBox<String> m_cmbType = new JComboBox<String>();

	/**
	 * Defaults to 30 days, from 0 to 3650 in steps of 1. With 0 the cutoff is the current database
	 * time, so every record timed before now is dumped.
	 */
	private JExtendNumberSpinner m_spnDays = new JExtendNumberSpinner(new SpinnerNumberModel(30, 0, 3650, 1));

	private JTextField m_txtFile = new JTextField(24);

	private JButton m_btnBrowse = new JButton("...");

	private JButton m_btnDump = new JButton(ResourceManager.getString("system", "action.DUMP"));

	private JButton m_btnClose = new JButton(ResourceManager.getString("common", "action.CLOSE"));

	private JLabel m_lblResult = new JLabel(" ");

	public ManualDumpDialog(Frame owner) {
		super(owner, true);
		setTitle(ResourceManager.getString("system", "title.MANUAL_DUMP"));
		for (ObjService type : m_Types)
			m_cmbType.addItem(type.getStringValue("DUMP_NAME"));
		// Starts with a file in the user's home directory. The user can change it by typing or
		// with the browse button.
		m_txtFile.setText(new File(System.getProperty("user.home"), "nms-dump.csv").getPath());
		// Three rows of label and field. The third cell of the file row holds both the text field
		// and the browse button.
		JPanel fields = new JPanel(new GridLayout(3, 2, 4, 4));
		fields.add(new JLabel(ResourceManager.getString("system", "label.DUMP_DATA")));
		fields.add(m_cmbType);
		fields.add(new JLabel(ResourceManager.getString("system", "label.OLDER_THAN_DAYS")));
		fields.add(m_spnDays);
		fields.add(new JLabel(ResourceManager.getString("system", "label.DUMP_FILE")));
		JPanel file = new JPanel(new BorderLayout());
		file.add(m_txtFile, BorderLayout.CENTER);
		file.add(m_btnBrowse, BorderLayout.EAST);
		fields.add(file);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnDump);
		buttons.add(m_btnClose);
		m_btnBrowse.addActionListener(this);
		m_btnDump.addActionListener(this);
		m_btnClose.addActionListener(this);
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(m_lblResult, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		// The Dump branch runs only when a type is selected. With an empty type list the index is
		// -1 and the click does nothing.
		if (e.getSource() == m_btnClose) {
			dispose();
		} else if (e.getSource() == m_btnBrowse) {
			JFileChooser chooser = new JFileChooser();
			// The chooser opens on the current path. Cancelling leaves the text unchanged.
			chooser.setSelectedFile(new File(m_txtFile.getText()));
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				m_txtFile.setText(chooser.getSelectedFile().getPath());
		} else if (e.getSource() == m_btnDump && m_cmbType.getSelectedIndex() >= 0) {
			// The spinner model holds Integer values, so the cast gives the day count. The path is
			// trimmed here and again for the message.
			int count = dump(m_Types.get(m_cmbType.getSelectedIndex()), (Integer) m_spnDays.getValue(),
					new File(m_txtFile.getText().trim()));
			// dump returns -1 on every failure, including a failed write or delete, so a count of
			// 0 is still reported as success.
			if (count < 0)
				Poster.error(this, ResourceManager.getString("common", "msg.FAILURE"));
			else
				m_lblResult.setText(" " + ResourceManager.getString("system", "msg.DUMPED",
						new String[] { String.valueOf(count), m_txtFile.getText().trim() }));
		}
	}

	/** Writes the records of the type older than the days to the file and deletes them; their count, or -1. */
	int dump(ObjService type, int days, File target) {
		String table = type.getStringValue("TABLE_NAME");
		// The database computes the cutoff, so the comparison below uses the database clock. For
		// example, days 30 gives NOW() minus 30 days.
		ObjService cut = SilentDBOperator.query("SELECT DATE_SUB(NOW(), INTERVAL " + days + " DAY) AS CUTOFF");
		// The answer carries its rows in its first contained object. A missing answer or an empty
		// row set returns -1 before any file is opened.
		ObjService cutRows = cut == null ? null : cut.objectAt(0, 0);
		if (cutRows == null || cutRows.rowSize(0) == 0)
			return -1;
		// The where-clause is built once and reused for the delete, so the deleted rows are chosen
		// by the same column and cutoff as the written ones.
		String where = type.getStringValue("TIME_FIELD") + " < '" + cutRows.objectAt(0, 0).getStringValue("CUTOFF") + "'";
		ObjService result = SilentDBOperator.query("SELECT * FROM " + table + " WHERE " + where);
		ObjService rows = result == null ? null : result.objectAt(0, 0);
		if (rows == null)
			return -1;
		int count = rows.rowSize(0);
		// Try-with-resources closes the writer before the delete runs. The file is written as
		// UTF-8, and an existing file is overwritten.
		try (PrintWriter out = new PrintWriter(target, "UTF-8")) {
			Vector<String> columns = new Vector<String>();
			for (int i = 0; i < count; i++) {
				ObjService row = rows.objectAt(0, i);
				// The header comes from the key order of the first row. Later rows are written in
				// that column order, looked up by name. With no rows the file is left empty.
				if (i == 0) {
					Enumeration<?> keys = row.Keys();
					while (keys.hasMoreElements())
						columns.add((String) keys.nextElement());
					out.println(String.join(",", columns));
				}
				// Each value is quoted and inner quotes are doubled, so a"b becomes "a""b". Header
				// names are not quoted.
				StringBuilder line = new StringBuilder();
				for (int j = 0; j < columns.size(); j++)
					line.append(j == 0 ? "" : ",").append('"')
							.append(row.getStringValue(columns.get(j)).replace("\"", "\"\"")).append('"');
				out.println(line);
			}
			// PrintWriter does not throw on I/O errors, so checkError is how a failed write is
			// seen. Returning here skips the delete.
			if (out.checkError())
				return -1;
		} catch (Exception ex) {
			// Opening the file or reading a row failed before anything was deleted.
			LogFactory.getLogger("Platform").error(ex);
			return -1;
		}
		// Rows are deleted only after the file was written and closed. With no rows the delete is
		// skipped and 0 is returned.
		if (count > 0 && !SilentDBOperator.update("DELETE FROM " + table + " WHERE " + where))
			return -1;
		return count;
	}
}
