/*
 * Shows a modal about dialog with a logo, an HTML text block and a two-column table of component
 * names and versions. The text depends on the vendor.visible runtime property and a version value
 * read from the database. The table rows come from a second database query. The export button
 * writes the table to an .xls file chosen by the user, and any other action closes the dialog
 * through onOK.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.util.ExcelPageWriter;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.export.DataModel;
import com.velsano.nms.util.export.ExportException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class AboutDialog extends JExtendDialog implements ActionListener {

	protected JLabel m_labText = new JLabel();
	protected JButton m_btnOK = new JButton(ResourceManager.getString("common",
			"action.OK"));
	protected JButton btnExportExcel = new JButton(ResourceManager.getString(
			"common", "action.EXPORT_EXCEL"));
	protected JTable m_Versions = new JExtendTable();

	public AboutDialog() {
		// The owner is the frame MainFrame reports as active, so the modal dialog blocks that
		// frame.
		super(MainFrame.getInstance().getActivatedFrame());

		// The components are built before the size is set; initView also fills the version table,
		// so both queries run inside the constructor.
		initView();

		setSize(420, 480);
		setResizable(true);
		setModal(true);
	}

	protected void initView() {
		JPanel mainPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		mainPanel.setOpaque(true);
		buttonPanel.setOpaque(true);
		mainPanel.setBackground(Color.white);
		buttonPanel.setBackground(Color.white);

		SystemRuntime runtime = SystemRuntime.getInstance();
		String strProperty = runtime.getProperty("vendor.visible");
		String strText = "";
		// An empty string when the version row is not found, which leaves an empty centered line
		// in the text.
		String nnmVersion = getNViewNNMVersion();
		// A property that is set to anything but "true", ignoring case, gives the short text. A
		// missing property or "true" gives the longer text with the extra labels; for example,
		// "false" selects the short form.
		if (strProperty != null
				&& strProperty.equalsIgnoreCase("true") == false) {
			strText = "<html>"
					+ "<body>"
					+ "<center>"
					+ ResourceManager.getString("client", "label.NMS_TITLE")
					+ " "
					+ ResourceManager.getString("client", "title.ABOUT")
					+ "</center>" + "<center>" + nnmVersion + "</center>"
					+ "Copyright 2012-2014 All Rights Reserved." + "<br>"
					+ "</html></body>";
		} else {
			strText = "<html>"
					+ "<body>"
					+ "<center>"
					+ ResourceManager.getString("client", "label.NMS_TITLE")
					+ " "
					+ ResourceManager.getString("client", "title.ABOUT")
					+ "</center>"
					+ ResourceManager.getString("client", "label.VENDER")
					+ ResourceManager.getString("client", "label.COPYRIGHT")
					+ "" + "<br>" + "<center>" + nnmVersion + "</center>"
					+ "Copyright 2012-2014 All Rights Reserved."
					+ "<br>"
					+ ResourceManager.getString("client", "label.WELCOME")
					+ ResourceManager.getString("client", "label.VENDER_URL")
					+ "</html></body>";
		}

		m_labText.setHorizontalAlignment(JLabel.CENTER);
		m_labText.setVerticalAlignment(JLabel.CENTER);
		setText(strText);
		JScrollPane jScrollPane = new JScrollPane(m_Versions);
		jScrollPane.getViewport().setBackground(Color.white);
		JLabel logo = new JLabel(ResourceManager.getIcon("client",
				"image.ABOUT"));

		JPanel panText = new JPanel();
		panText.setBackground(Color.white);
		panText.setLayout(new BorderLayout());
		panText.add(m_labText, BorderLayout.CENTER);

		// The last two numbers are internal padding added to each component's minimum size; here
		// the logo gets 420 by 60 pixels.
		mainPanel.add(logo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						2, 2, 2, 2), 420, 60));
		mainPanel.add(panText, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						2, 2, 2, 2), 300, 50));
		// The table spans two columns and two rows with weight 2.0, so it takes more of any extra
		// space than the logo and text rows, which have weight 1.0.
		mainPanel.add(jScrollPane, new GridBagConstraints(0, 2, 2, 2, 2.0, 2.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						2, 2, 2, 2), 360, 240));

		btnExportExcel.addActionListener(this);
		m_btnOK.addActionListener(this);
		buttonPanel.add(btnExportExcel);
		buttonPanel.add(m_btnOK);
		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		content.add(mainPanel, BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);

		// Runs last, after the table is inside its scroll pane, so its columns and rows appear in
		// the built layout.
		initModulesVersions();
	}

	protected void initModulesVersions() {
		// The cast requires the JExtendTable to use a DefaultTableModel; both columns are added
		// here, before any row.
		DefaultTableModel model = (DefaultTableModel) m_Versions.getModel();
		model.addColumn(ResourceManager.getString("client", "label.COMPONENT"));
		model.addColumn(ResourceManager.getString("client", "label.VERSION"));

		// Asks for rows of the VERSIONS table whose isvalid column is '1', ordered by
		// component_type_id, so the table lists components in that order.
		ObjService keys = new ObjService("VERSIONS");
		ObjService table = new ObjService("Tables");
		table.setValue("VERSIONS", "");
		keys.addContainedObject(table);
		keys.setValue("Condition",
				"VERSIONS.isvalid = '1' order by VERSIONS.component_type_id ASC");

		ObjService result = SilentDBOperator.query(keys);
		// A failed query or an empty result leaves the table with headers only.
		if (result == null)
			return;

		int count = result.getIntValue("ResultSize");
		if (count == 0)
			return;

		// ResultSize gives the row count, so rows 0 to count-1 are read; NAME and VER_DISPLAY fill
		// the two columns.
		for (int i = 0; i < count; ++i) {
			ObjService data = result.objectAt(0, i);
			String name = data.getStringValue("NAME");
			String version = data.getStringValue("VER_DISPLAY");

			model.addRow(new String[] { name, version });
		}
	}

	public void setText(String str) {
		m_labText.setText(str);
	}

	/**
	 * 导出到Excel文件
	 * 
	 * @param fileName
	 *            String 文件名
	 */
	private void exportExcel(String fileName) {
		// The extension is appended unless already present: "versions" becomes "versions.xls" and
		// "v.xls" stays as is. endsWith is case-sensitive, so "v.XLS" becomes "v.XLS.xls".
		String strExdName = "";
		strExdName = ".xls";
		// 开始进行导出
		ExcelPageWriter writer = new ExcelPageWriter();
		if (writer == null) {
			return;
		}
		// 开辟缓冲区
		DataModel dataModel = new DataModel();
		TableColumnModel columnModel = m_Versions.getColumnModel();
		int iColumnCount = columnModel.getColumnCount();
		// Copies each column header from the table into the export model, every column 100 wide.
		for (int i = 0; i < iColumnCount; i++) {
			// 增加列
			DataColumn column = new DataColumn(m_Versions.getColumnName(i));
			column.setWidth(100);
			dataModel.addColumn(column);
		}
		// 将数据写入缓冲区中
		DefaultTableModel model = (DefaultTableModel) m_Versions.getModel();
		int rowCount = model.getRowCount();
		// Copies both cells of each table row, in display order, into the export model.
		for (int i = 0; i < rowCount; i++) {
			Object component = model.getValueAt(i, 0);
			Object versionStr = model.getValueAt(i, 1);
			Vector<Object> rowV = new Vector<Object>();
			rowV.addElement(component);
			rowV.addElement(versionStr);
			dataModel.addRow(rowV);
		}
		try {
			try {
				if (!fileName.endsWith(strExdName)) {
					fileName = fileName + strExdName;
				}

				// Writes one sheet named "Versions". An ExportException is printed and shown in an
				// error dialog; other failures propagate to the caller.
				writer.writePage(fileName, "Versions", dataModel);
			} catch (ExportException ex) {
				// An export failure is printed and shown to the user.
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.getMessage(),
						ResourceManager.getString("common", "action.EXPORT_EXCEL"),
						JOptionPane.ERROR_MESSAGE);
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnExportExcel) {
			// The chooser opens in the current working directory; nothing is written if the user
			// cancels.
			JFileChooser fsExcel = new JFileChooser(".");
			int returnVal = fsExcel.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				String fileName = fsExcel.getSelectedFile().getAbsolutePath();
				// 开始进行文件导出操作
				this.exportExcel(fileName);
			}
		} else {
			// Any other source, in practice the OK button, closes the dialog through the parent's
			// onOK.
			super.onOK();
		}
	}

	private String getNViewNNMVersion() {
		// Reads the version value from the rc_properties table by its property name.
		String sql = "select value from rc_properties where propname='NViewNNMVersion'";
		ObjService result = SilentDBOperator.query(sql);
		String version = "";
		// The && stops at a null result, so objectAt is only called on a returned result. The
		// first record's "value" is used when the record count is positive.
		if (result != null && result.objectAt(0, 0).getIntValue("ResultSize") > 0) {
			Vector<ObjService> records = (Vector<ObjService>) result.objectAt(0,
					0).getVectorAt(0);
			version = records.get(0).getStringValue("value");
		}
		return version;
	}
}
