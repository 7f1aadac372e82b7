/*
 * Swing pane that edits SNMP scan settings, which are stored as name/value rows in RC_PROPERTIES,
 * and a list of NE types kept in SUBNET_CONTAIN_NETYPE under the symbolid marker -1000. init()
 * loads every property into m_Data and copies the values into the widgets through setData, then
 * points the table at a join query and refreshes it. The add and delete buttons change the table
 * at once but only record the type IDs in the pending added/deleted vectors. isChanged compares
 * the widgets with m_Data and checks those vectors. saveChanges updates each property that differs
 * and broadcasts notifications for the passive flag and for the NE type lists. init must have
 * filled m_Data before isChanged or saveChanges runs, since both read it without a null check.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.DBBindableTablePaneII;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

public class SNMPConfigPane extends JPanel implements ConfigPaneInterface, ActionListener {
	private JTextField m_txtRead = new JTextField();
	private JTextField m_txtWrite = new JTextField();
	private JTextField m_txtPort = new JTextField();
	private JSpinner m_txtRetry = new JSpinner();
	private JSpinner m_txtTimeout = new JSpinner();
	private JComboBox<String> m_combVers = new JComboBox<String>();
	private JExtendButton addDeviceTypeButton = new JExtendButton(ResourceManager.getIcon("common", "image.ADD"));
	private JExtendButton deleteDeviceTypeButton = new JExtendButton(ResourceManager.getIcon("common", "image.DELETE"));

	/**
	 * Created by initTable, which the constructor calls before layout so that this pane is not
	 * null when it is added to devicetypepanel.
	 */
	private DBBindableTablePaneII neTypesIncludedSubnetTablePane = null;

	private JCheckBox m_PassiveEnable = new JCheckBox(ResourceManager.getString("client", "label.ENABLE_PASSIVE"));

	/**
	 * Property name to value map filled by init; it is the baseline that isChanged and saveChanges
	 * compare the widgets against.
	 */
	protected ObjService m_Data = null;

	/**
	 * NE type IDs inserted into the table since the last save, and below, IDs removed since then;
	 * saveNETypeFilters empties both vectors.
	 */
	protected Vector m_AddedNETypes = new Vector();
	protected Vector m_DeletedNETypes = new Vector();

	public SNMPConfigPane() {
		// Must come first: the layout code below adds neTypesIncludedSubnetTablePane, which exists
		// only after this call.
		initTable();

		m_combVers.addItem("SNMP V1");
		m_combVers.addItem("SNMP V2");
		m_combVers.addItem("SNMP V3");

		// Retry allows 0 to 30 in steps of 1 and timeout allows 0 to 500; both start at 0 until
		// setData loads the stored values.
		m_txtRetry.setModel(new SpinnerNumberModel(0, 0, 30, 1));

		m_txtTimeout.setModel(new SpinnerNumberModel(0, 0, 500, 1));

		addDeviceTypeButton.setToolTipText(ResourceManager.getString("common", "action.ADD"));
		deleteDeviceTypeButton.setToolTipText(ResourceManager.getString("common", "action.DELETE"));
		addDeviceTypeButton.addActionListener(this);
		deleteDeviceTypeButton.addActionListener(this);

		JLabel labWrite = new JLabel(ResourceManager.getString("common", "label.SNMP_WRITE"));
		JLabel labRead = new JLabel(ResourceManager.getString("common", "label.SNMP_READ"));
		JLabel labPort = new JLabel(ResourceManager.getString("common", "label.SNMP_PORT"));
		JLabel labRetry = new JLabel(ResourceManager.getString("common", "label.SNMP_RETRY"));
		JLabel labTimeout = new JLabel(ResourceManager.getString("common", "label.SNMP_TIMEOUT"));

		JPanel snmpparameterspanel = new JPanel(new GridBagLayout());
		snmpparameterspanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.SCAN_ACTIVE")));
		// Two label/field pairs per row over rows 0 to 2; fields get weightx 1.0 so they take the
		// extra width, and ipady adds 5 (4 for spinners) pixels of height.
		snmpparameterspanel.add(labRead, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		snmpparameterspanel.add(m_txtRead, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 5));
		snmpparameterspanel.add(labWrite, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		snmpparameterspanel.add(m_txtWrite, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 5));
		snmpparameterspanel.add(labPort, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		snmpparameterspanel.add(m_txtPort, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 5));
		snmpparameterspanel.add(labRetry, new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		snmpparameterspanel.add(m_txtRetry, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 4));
		snmpparameterspanel.add(labTimeout, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
		snmpparameterspanel.add(m_txtTimeout, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 4));

		JPanel devicetypepanel = new JPanel(new BorderLayout());
		devicetypepanel.add(neTypesIncludedSubnetTablePane, BorderLayout.CENTER);
		JToolBar toolbar = new JToolBar(JToolBar.VERTICAL);
		toolbar.setRollover(true);
		toolbar.setFloatable(false);
		toolbar.add(addDeviceTypeButton);
		toolbar.add(deleteDeviceTypeButton);
		devicetypepanel.add(toolbar, BorderLayout.WEST);

		JPanel passiveparameterpanel = new JPanel();
		passiveparameterpanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.SCAN_PASSIVE")));
		passiveparameterpanel.setMinimumSize(new Dimension(300, 80));
		passiveparameterpanel.setPreferredSize(new Dimension(300, 80));
		passiveparameterpanel.add(m_PassiveEnable);

		devicetypepanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.SYSTEM_LAYER_INCLUDE_NETYPE_LIST")));
		devicetypepanel.setMinimumSize(new Dimension(600, 160));
		devicetypepanel.setPreferredSize(new Dimension(600, 160));

		snmpparameterspanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.SNMP_PARAMETERS")));
		snmpparameterspanel.setMinimumSize(new Dimension(180, 150));
		snmpparameterspanel.setPreferredSize(new Dimension(180, 150));

		// One column holding three sections: the NE type table, then the SNMP parameters, then the
		// passive-scan checkbox.
		setLayout(new GridBagLayout());
		add(devicetypepanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		add(snmpparameterspanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		add(passiveparameterpanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));

	}

	protected void initTable() {
		neTypesIncludedSubnetTablePane = new DBBindableTablePaneII("SUBNET_CONTAIN_NETYPE", false);

		// Each row gives a column key, a header text and a flag; symbolid has an empty header.
		// isExists expects the NE type ID in model column 1, so reordering these rows affects it.
		Object[][] columnInfo = new Object[][] { { "symbolid", "", new Boolean(false) },

		{ "iRCNETypeID", ResourceManager.getString("resource", "db.RCNETYPE.NETYPE_DISPLAY_NAME"), new Boolean(true) },

		{ "vendor", ResourceManager.getString("resource", "db.RCNETYPE.VENDOR"), new Boolean(true) } };

		neTypesIncludedSubnetTablePane.registColumnsInfo(columnInfo);
	}

	@Override
	public String getName() {
		return ResourceManager.getString("client", "title.SNMP_PARAM");
	}

	public ImageIcon getIcon() {
		return ResourceManager.getIcon("client", "image.CONFIG_SNMP");
	}

	public JComponent getPane() {
		return this;
	}

	/**
	 * Stops at the first difference. Spinner values are compared through toString, so a stored "3"
	 * equals a spinner value of 3, but a stored "03" would count as changed.
	 */
	public boolean isChanged() {
		String write = m_txtWrite.getText();
		if (!(m_Data.getStringValue("SCAN_WriteCommunity")).equals(write))
			return true;
		String read = m_txtRead.getText();
		if (!(m_Data.getStringValue("SCAN_ReadCommunity")).equals(read))
			return true;
		String port = m_txtPort.getText();
		if (!(m_Data.getStringValue("SCAN_Port")).equals(port))
			return true;
		Integer retry = (Integer) (m_txtRetry.getValue());
		if (!(m_Data.getStringValue("SCAN_Retry")).equals(retry.toString()))
			return true;
		Integer timeout = (Integer) (m_txtTimeout.getValue());
		if (!(m_Data.getStringValue("SCAN_Timeout")).equals(timeout.toString()))
			return true;

		if (isPassiveEnableChanged()) {
			return true;
		}

		if (isNETypeFilterChanged()) {
			return true;
		}

		return false;
	}

	/**
	 * Accepts every input; no field is checked here.
	 */
	public boolean validateChanges() {
		return true;
	}

	/**
	 * Comparison ignores case, so a stored "TRUE" with the box checked is not a change.
	 */
	protected boolean isPassiveEnableChanged() {
		String oldvalue = m_Data.getStringValue("SCAN_Passive_Enable");

		String newvalue = m_PassiveEnable.isSelected() ? "true" : "false";

		return !oldvalue.equalsIgnoreCase(newvalue);
	}

	protected boolean isNETypeFilterChanged() {
		return (m_AddedNETypes.size() + m_DeletedNETypes.size()) > 0;
	}

	/**
	 * Writes nothing through SilentDBOperator; added and deleted types reach others only as one
	 * batched topo broadcast per non-empty list. Every record carries symbolid -1000. Each list is
	 * cleared before its broadcast, and the method returns true in every case.
	 */
	protected boolean saveNETypeFilters() {
		ObjService data, record;

		int count = m_AddedNETypes.size();
		if (count > 0) {
			data = new ObjService("SUBNET_CONTAIN_NETYPE");
			for (int i = 0; i < count; i++) {
				record = new ObjService("SUBNET_CONTAIN_NETYPE");
				record.setValue("symbolid", "-1000");
				record.setValue("iRCNETypeID", (String) m_AddedNETypes.elementAt(i));

				data.addContainedObject(record);
			}
			m_AddedNETypes.clear();

			broadMessageNotify("add_subnet_contain_netype", data);
		}

		count = m_DeletedNETypes.size();
		if (count > 0) {
			data = new ObjService("SUBNET_CONTAIN_NETYPE");
			for (int i = 0; i < count; i++) {
				record = new ObjService("SUBNET_CONTAIN_NETYPE");
				record.setValue("symbolid", "-1000");
				record.setValue("iRCNETypeID", (String) m_DeletedNETypes.elementAt(i));

				data.addContainedObject(record);
			}
			m_DeletedNETypes.clear();

			broadMessageNotify("delete_subnet_contain_netype", data);
		}

		return true;
	}

	/**
	 * Updates each differing property with its own statement selected by PROPNAME. Because
	 * update(...) is evaluated before "&& result", a failed update does not skip the later ones,
	 * and any single failure makes the return false. m_Data is not changed here, so isChanged
	 * keeps comparing against the values loaded by the last init.
	 */
	public boolean saveChanges() {
		ObjService condition;
		ObjService record;

		boolean result = true;

		String write = m_txtWrite.getText();
		if (!(m_Data.getStringValue("SCAN_WriteCommunity")).equals(write)) {
			// Unnamed wrapper: its contained RC_PROPERTIES record carries the new VALUE, and its
			// Condition selects the row to update.
			condition = new ObjService("");
			record = new ObjService("RC_PROPERTIES");
			record.setValue("VALUE", write);
			condition.addContainedObject(record);
			condition.setValue("Condition", "PROPNAME='SCAN_WriteCommunity'");
			result = SilentDBOperator.update(condition) && result;
		}
		String read = m_txtRead.getText();
		if (!(m_Data.getStringValue("SCAN_ReadCommunity")).equals(read)) {
			condition = new ObjService("");
			record = new ObjService("RC_PROPERTIES");
			record.setValue("VALUE", read);
			condition.addContainedObject(record);
			condition.setValue("Condition", "PROPNAME='SCAN_ReadCommunity'");
			result = SilentDBOperator.update(condition) && result;
		}
		String port = m_txtPort.getText();
		if (!(m_Data.getStringValue("SCAN_Port")).equals(port)) {
			condition = new ObjService("");
			record = new ObjService("RC_PROPERTIES");
			record.setValue("VALUE", port);
			condition.addContainedObject(record);
			condition.setValue("Condition", "PROPNAME='SCAN_Port'");
			result = SilentDBOperator.update(condition) && result;
		}
		Integer retry = (Integer) (m_txtRetry.getValue());
		if (!(m_Data.getStringValue("SCAN_Retry")).equals(retry.toString())) {
			condition = new ObjService("");
			record = new ObjService("RC_PROPERTIES");
			// Retry and timeout are stored as Integer objects, while the text fields store
			// Strings.
			record.setValue("VALUE", retry);
			condition.addContainedObject(record);
			condition.setValue("Condition", "PROPNAME='SCAN_Retry'");
			result = SilentDBOperator.update(condition) && result;
		}
		Integer timeout = (Integer) (m_txtTimeout.getValue());
		if (!(m_Data.getStringValue("SCAN_Timeout")).equals(timeout.toString())) {
			condition = new ObjService("");
			record = new ObjService("RC_PROPERTIES");
			record.setValue("VALUE", timeout);
			condition.addContainedObject(record);
			condition.setValue("Condition", "PROPNAME='SCAN_Timeout'");
			result = SilentDBOperator.update(condition) && result;
		}

		if (isPassiveEnableChanged()) {
			// Old value is read before the update so that the notification below can carry both
			// values.
			String oldvalue = m_Data.getStringValue("SCAN_Passive_Enable");
			String newvalue = m_PassiveEnable.isSelected() ? "true" : "false";

			condition = new ObjService("");
			record = new ObjService("RC_PROPERTIES");
			record.setValue("VALUE", newvalue);

			condition.addContainedObject(record);
			condition.setValue("Condition", "PROPNAME='SCAN_Passive_Enable'");
			boolean updated = SilentDBOperator.update(condition);
			result = updated && result;

			// Broadcasts only when the row was actually updated, as a system/propertychanged
			// message naming the property with its old and new values.
			if (updated) {
				ObjService message = new ObjService("notify");
				message.setValue("topic", "system");
				message.setValue("type", "propertychanged");

				ObjService content = new ObjService("RC_PROPERTIES");
				content.setValue("name", "SCAN_Passive_Enable");
				content.setValue("oldvalue", oldvalue);
				content.setValue("newvalue", newvalue);
				message.addContainedObject(content);

				ServerManager.getInstance().broadcastMessage(message);
			}
		}

		// NE type changes are sent last and only when either pending vector is non-empty.
		if (isNETypeFilterChanged()) {
			result = saveNETypeFilters() && result;
		}

		return result;
	}

	/**
	 * When the query returns null or zero rows, m_Data and the widgets keep their previous state
	 * (m_Data stays null on a first call). The table query is set up either way.
	 */
	public boolean init() {

		ObjService condition = new ObjService("RC_PROPERTIES");

		ObjService tables = new ObjService("Tables");
		tables.setValue("RC_PROPERTIES", "");

		condition.addContainedObject(tables);

		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			int size = result.getIntValue("ResultSize");
			ObjService record;
			if (size > 0) {
				m_Data = new ObjService();
				for (int i = 0; i < size; i++) {
					// objectAt(0, i) takes the i-th row of the first result set.
					record = result.objectAt(0, i);
					// If two rows share a PROPNAME, the later row overwrites the earlier one.
					m_Data.setValue(record.getStringValue("PROPNAME"), record.getValue("VALUE"));
				}
				setData();
			}
		}

		tables = new ObjService("Tables");
		// Joins the membership rows with RCNETYPE to get the vendor. The symbolid '-1000' filter
		// matches the marker that actionPerformed and saveNETypeFilters put on their records.
		String tablename = "SUBNET_CONTAIN_NETYPE sbne, RCNETYPE netype";
		tables.setValue(tablename, "");

		ObjService columns = new ObjService("Columns");
		columns.setValue("sbne.iRCNETypeID", "");
		columns.setValue("sbne.symbolid", "");
		columns.setValue("netype.vendor", "");

		String conditions = "sbne.iRCNETypeID = netype.iRCNETypeID AND symbolid = '-1000'";

		condition = new ObjService("");
		condition.setValue("Condition", conditions);

		condition.addContainedObject(tables);
		condition.addContainedObject(columns);

		// The pane keeps this condition, so later refresh() calls rerun the same query.
		neTypesIncludedSubnetTablePane.setCurrentCondition(condition);
		neTypesIncludedSubnetTablePane.refresh();

		return true;
	}

	/**
	 * Reruns the stored table query only; properties and the pending vectors are not touched.
	 */
	public boolean refresh() {
		neTypesIncludedSubnetTablePane.refresh();

		return true;
	}

	public boolean dispose() {
		return true;
	}

	/**
	 * Spinners take getIntValue results; any Passive_Enable value other than "true" (in any case)
	 * leaves the box unchecked.
	 */
	protected void setData() {
		m_txtWrite.setText(m_Data.getStringValue("SCAN_WriteCommunity"));
		m_txtRead.setText(m_Data.getStringValue("SCAN_ReadCommunity"));
		m_txtPort.setText(m_Data.getStringValue("SCAN_Port"));
		m_txtRetry.setValue(m_Data.getIntValue("SCAN_Retry"));
		m_txtTimeout.setValue(m_Data.getIntValue("SCAN_Timeout"));

		String enable = m_Data.getStringValue("SCAN_Passive_Enable");
		m_PassiveEnable.setSelected(enable.equalsIgnoreCase("true"));
	}

	/**
	 * Buttons are told apart by identity. Only the table and the pending vectors change here;
	 * saveChanges sends the result.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == addDeviceTypeButton) {
			ManagementView main = new ManagementView();
			// Opens the device type management view in selection mode; the dialog result is read
			// right after showInDialog returns.
			main.init("com/velsano/nms/component/rsmgr/rstypemgt/profile/DeviceTypeMgt_UI.xml", this);
			main.setLaunchType("Selection_Mode");
			main.setToolBarVisible(false);
			main.setHintVisible(true);
			main.initView(true);
			JExtendDialog dlg = (JExtendDialog) main.showInDialog(true);

			// Only return type OK_OPTION applies the selection; any other result discards it.
			if (dlg.getReturnType() == JExtendDialog.OK_OPTION) {
				ObjService selectedRecords = main.getRecordsBySelections();
				// Selected records sit in the first contained vector; an empty selection ends the
				// action.
				Vector records = selectedRecords.getVectorAt(0);
				if (records.size() == 0) {
					return;
				}
				for (int i = 0; i < records.size(); i++) {
					ObjService netype = (ObjService) records.elementAt(i);
					String netypeid = netype.getStringValue("iRCNETypeID");

					// Types already in the table are skipped (IDs are compared ignoring case),
					// which keeps the added vector free of duplicates.
					if (!isExists(netypeid)) {
						// Gives the new row the same marker as the rows loaded by init.
						netype.setValue("symbolid", "-1000");
						neTypesIncludedSubnetTablePane.insertRecord(netype);

						// if it is the record deleted, remove it from deleted list
						if (!validInDeletedList(netypeid)) {
							// Example: delete A and then add A back before saving.
							// validInDeletedList removes A and returns true, so A is not queued as
							// added, and nothing is sent for A.
							m_AddedNETypes.addElement(netypeid);
						}
					}
				}
			}
		} else if (source == deleteDeviceTypeButton) {
			ObjService netypes = neTypesIncludedSubnetTablePane.getRecordsBySelections();

			// The selection count is read from the "size" value, and the records from the first
			// contained vector.
			int size = netypes.getIntValue("size");
			if (size > 0) {
				Vector records = netypes.getVectorAt(0);
				ObjService record;
				for (int i = 0; i < records.size(); i++) {
					record = (ObjService) records.elementAt(i);
					// Removes the table row whose iRCNETypeID matches this record.
					neTypesIncludedSubnetTablePane.removeRecord("iRCNETypeID", record);

					String netypeid = record.getStringValue("iRCNETypeID");

					// if it is the record added, remove it from added list
					if (!validInAddedList(netypeid)) {
						// Example: add B and then delete B before saving. validInAddedList removes
						// B and returns true, so B is never queued as deleted.
						m_DeletedNETypes.addElement(netypeid);
					}
				}
			}
		}
	}

	/**
	 * Scans every model row and compares column 1, cast to String, with the ID ignoring case.
	 */
	protected boolean isExists(String netypeID) {
		DefaultTableModel model = (DefaultTableModel) neTypesIncludedSubnetTablePane.getTable().getModel();
		String value;
		int count = model.getRowCount();
		for (int i = 0; i < count; i++) {
			value = (String) model.getValueAt(i, 1);
			if (value.equalsIgnoreCase(netypeID)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Despite the name, this changes the vector: it searches from the end, removes the first match
	 * it finds there, and returns true; it returns false when no entry matches.
	 */
	protected boolean validInAddedList(String netypeid) {
		String value;
		int count = m_AddedNETypes.size();
		for (int i = count - 1; i >= 0; i--) {
			value = (String) m_AddedNETypes.elementAt(i);
			if (value.equalsIgnoreCase(netypeid)) {
				m_AddedNETypes.removeElementAt(i);

				return true;
			}
		}

		return false;
	}

	/**
	 * Same search-and-remove as validInAddedList, applied to the deleted vector.
	 */
	protected boolean validInDeletedList(String netypeid) {
		String value;
		int count = m_DeletedNETypes.size();
		for (int i = count - 1; i >= 0; i--) {
			value = (String) m_DeletedNETypes.elementAt(i);
			if (value.equalsIgnoreCase(netypeid)) {
				m_DeletedNETypes.removeElementAt(i);

				return true;
			}
		}

		return false;
	}

	/**
	 * Wraps the batch in a "notify" message with topic "topo" and the given type, and broadcasts
	 * it through the ServerManager singleton.
	 */
	private void broadMessageNotify(String type, ObjService data) {
		ServerManager manager = ServerManager.getInstance();

		ObjService message = new ObjService("notify");
		message.setValue("topic", "topo");
		message.setValue("type", type);
		message.addContainedObject(data);
		manager.broadcastMessage(message);
	}
}
