/*
 * Edits the IP bindings of a network node symbol: each binding is a NETGRP_IP_MAP record holding
 * either a start/end address range or a network address with mask, an admin status flag and a read
 * community. The form fields feed Add and Save, which validate the input and then insert or update
 * rows in the embedded ManagementView list. Delete removes the selected rows from that list.
 * Selecting a row pushes its values back into the form. collectValues later copies every listed
 * row into a caller-supplied ObjService. initViewByType must be called to attach the listeners,
 * since the constructors only build the layout.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.ui.JIPTextField;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own change, action and context listener; each handler tells its sources apart
 * by comparing the event source with the component fields.
 */
public class IPBindingPropertyPanel extends PropertyPanel implements ChangeListener, ActionListener, ContextListener {
	private JCheckBox m_btnBindingEnabled;
	private JRadioButton m_btnIPRange;
	private JRadioButton m_btnNetworkIP;

	private JIPTextField m_txtStartIP;
	private JIPTextField m_txtEndIP;
	private JIPTextField m_txtNetMask;
	private JIPTextField m_txtNetIP;

	private JCheckBox m_btnEnable;
	private JComboBox m_combCommunity;

	private JButton m_btnAdd;
	private JButton m_btnSave;
	private JButton m_btnDelete;

	/**
	 * Holds the list of binding rows shown to the user; Add, Save, Delete and collectValues all
	 * work on its list panel rather than on the text fields.
	 */
	private ManagementView m_mgtView;

	private JPanel m_NetworkIPPanel;
	private JPanel m_IPRangePanel;

	/**
	 * Supplies MAP_ID for new rows, starting at 0 for each panel instance, so the first added row
	 * gets 0 and the next 1; Save and Delete find rows by this key.
	 */
	private int m_IDCounter;
	/**
	 * Set by actionPerformed after an Add, Save or Delete and returned by isValueChanged.
	 */
	private boolean m_isChanged;

	public IPBindingPropertyPanel() {
		// Passes no parent view, so setData and addIPBinding fall back to their default symbol
		// ids.
		super(null);
		m_btnBindingEnabled = new JCheckBox();
		m_btnIPRange = new JRadioButton();
		m_btnNetworkIP = new JRadioButton();

		m_txtStartIP = new JIPTextField();
		m_txtEndIP = new JIPTextField();
		m_txtNetMask = new JIPTextField();
		m_txtNetIP = new JIPTextField();

		m_btnEnable = new JCheckBox();
		m_combCommunity = new JComboBox();

		m_btnAdd = new JButton();
		m_btnSave = new JButton();
		m_btnDelete = new JButton();
		m_mgtView = new ManagementView();

		m_NetworkIPPanel = new JPanel();
		m_IPRangePanel = new JPanel();

		m_IDCounter = 0;
		m_isChanged = false;
		initPanel();
	}

	public IPBindingPropertyPanel(SymbolPropertyView parent) {
		// The parent view supplies the symbol data whose id filters the list and is stamped on new
		// rows.
		super(parent);
		m_btnBindingEnabled = new JCheckBox();
		m_btnIPRange = new JRadioButton();
		m_btnNetworkIP = new JRadioButton();

		m_txtStartIP = new JIPTextField();
		m_txtEndIP = new JIPTextField();
		m_txtNetMask = new JIPTextField();
		m_txtNetIP = new JIPTextField();

		m_btnEnable = new JCheckBox();
		m_combCommunity = new JComboBox();

		m_btnAdd = new JButton();
		m_btnSave = new JButton();
		m_btnDelete = new JButton();
		m_mgtView = new ManagementView();

		m_NetworkIPPanel = new JPanel();
		m_IPRangePanel = new JPanel();

		m_IDCounter = 0;
		m_isChanged = false;
		initPanel();
	}

	public String getTitle() {
		return null;
	}

	public ImageIcon getIcon() {
		return null;
	}

	public void updateData(PropertySheet properties) {
	}

	/**
	 * For type 3 the panel registers its listeners, enables editing and loads the community list;
	 * for type 5 it locks the panel; any other type leaves the built state with no listeners, so
	 * the buttons do nothing. Each call with 3 registers the listeners again, so a second such
	 * call would run every action twice.
	 */
	public void initViewByType(int type) {
		switch (type) {
		case 3:
			m_btnBindingEnabled.addChangeListener(this);
			m_btnIPRange.addChangeListener(this);
			m_btnNetworkIP.addChangeListener(this);

			m_btnAdd.addActionListener(this);
			m_btnSave.addActionListener(this);
			m_btnDelete.addActionListener(this);
			m_mgtView.addContextListener(this);

			setEditable(true);
			// Runs after setEditable so the freshly loaded combo is already enabled and editable.
			refreshCommunityList();
			break;
		case 5:
			// The binding checkbox is disabled too, so stateChanged cannot reopen the fields.
			m_btnBindingEnabled.setEnabled(false);
			setEditable(false);
			break;
		default:
			break;
		}
	}

	/*
	 * @see PropertyPanel#setData()
	 */
	public void setData() {
		// Clearing first keeps values typed for a previously shown node from lingering in the
		// form.
		m_txtStartIP.setText("");
		m_txtEndIP.setText("");
		m_txtNetMask.setText("");
		m_txtNetIP.setText("");

		// With no parent the filter uses "-1"; for a node whose id is "42" the condition becomes
		// symbolid -> {compare "=", value "42"}.
		SymbolPropertyView parent = getPropertyView();
		String symbolid = "-1";
		if (parent != null)
			symbolid = ((NetworkNode) parent.getSymbolData()).getSymbolID();

		Hashtable condition = new Hashtable(), values;
		values = new Hashtable();
		values.put("compare", "=");
		values.put("value", symbolid);
		condition.put("symbolid", values);

		m_mgtView.setPrepareConditions(condition, true, true);
	}

	/**
	 * Swing change listeners fire on every button model change, not just selection, so each branch
	 * recomputes from the current selection state instead of tracking transitions.
	 */
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source.equals(m_btnBindingEnabled)) {
			boolean editable = m_btnBindingEnabled.isSelected();
			// Only the fields of the current mode are reopened; the Add button, status box and
			// community combo are not touched here.
			if (editable) {
				m_btnIPRange.setEnabled(true);
				m_btnNetworkIP.setEnabled(true);

				if (m_btnIPRange.isSelected()) {
					m_txtStartIP.setEditable(true);
					m_txtEndIP.setEditable(true);
				} else if (m_btnNetworkIP.isSelected()) {
					m_txtNetMask.setEditable(true);
					m_txtNetIP.setEditable(true);
				}
			} else {
				// Going through setEditable also disables Add, the status checkbox and the combo.
				setEditable(false);
			}
		} else if (source.equals(m_btnIPRange)) {
			boolean enable = m_btnIPRange.isSelected();
			m_IPRangePanel.setVisible(enable);
			m_NetworkIPPanel.setVisible(!enable);
		} else if (source.equals(m_btnNetworkIP)) {
			boolean enable = m_btnNetworkIP.isSelected();
			m_NetworkIPPanel.setVisible(enable);
			m_IPRangePanel.setVisible(!enable);
		}
	}

	/**
	 * Save and Delete are left alone because onContextChanged ties them to the table selection.
	 */
	protected void setEditable(boolean editable) {
		m_btnIPRange.setEnabled(editable);
		m_btnNetworkIP.setEnabled(editable);

		m_txtStartIP.setEditable(editable);
		m_txtEndIP.setEditable(editable);
		m_txtNetMask.setEditable(editable);
		m_txtNetIP.setEditable(editable);

		m_btnAdd.setEnabled(editable);

		m_btnEnable.setEnabled(editable);
		// An editable combo lets the user type a community that is not yet in the list.
		m_combCommunity.setEditable(editable);
		m_combCommunity.setEnabled(editable);
	}

	protected void initPanel() {
		// The group makes the two modes mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(m_btnIPRange);
		group.add(m_btnNetworkIP);

		JLabel m_labStartIP = new JLabel();
		JLabel m_labEndIP = new JLabel();
		JLabel m_labExample1 = new JLabel();
		JLabel m_labExample2 = new JLabel();

		JLabel m_labNetIP = new JLabel();
		JLabel m_labNetMask = new JLabel();
		JLabel m_labExample3 = new JLabel();
		JLabel m_labExample4 = new JLabel();
		JLabel m_labCommunity = new JLabel();

		// Rows of this panel: binding area 0, status 1, buttons 2, list 3; only rows 0 and 3 have
		// vertical weight, so they share any extra height.
		this.setLayout(new GridBagLayout());

		/***************************IP*****************************************/
		this
				.m_btnIPRange
				.setText(ResourceManager.getString("topo",
						"item.NETGRP_IP_MAP.IP_RANGE_MODE.1"));
		this.m_btnNetworkIP.setText(ResourceManager.getString("topo",
				"item.NETGRP_IP_MAP.IP_RANGE_MODE.2"));
		JPanel ipbindingPanel = new JPanel();
		ipbindingPanel.setLayout(new GridBagLayout());
		ipbindingPanel.setBorder(BorderFactory.createEtchedBorder());
		// Preferred, maximum and minimum are equal so the layout keeps this box at a fixed size.
		ipbindingPanel.setPreferredSize(new Dimension(150, 80));
		ipbindingPanel.setMaximumSize(new Dimension(150, 80));
		ipbindingPanel.setMinimumSize(new Dimension(150, 80));
		this.add(ipbindingPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(8, 8, 5, 8), 0, 0));

		JPanel optionPanel = new JPanel();
		optionPanel.setLayout(new GridBagLayout());
		optionPanel.add(m_btnNetworkIP, new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		optionPanel.add(m_btnIPRange, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						0, 10, 0, 0), 0, 0));
		ipbindingPanel.add(optionPanel, new GridBagConstraints(0, 0, 1, 1, 1,
				0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 0, 0, 0), 0, 0));

		m_IPRangePanel.setLayout(new GridBagLayout());
		m_NetworkIPPanel.setLayout(new GridBagLayout());

		String label;
		m_labStartIP.setText(ResourceManager.getString("topo", "label.START_IP"));
		m_labEndIP.setText(ResourceManager.getString("topo", "label.END_IP"));
		label = ResourceManager.getString("topo", "label.EXAMPLE");
		// The example labels show the expected dotted-quad format next to each field.
		m_labExample1.setText(label + "192.168.1.1");
		m_labExample2.setText(label + "192.168.1.254");
		m_labExample3.setText(label + "192.168.1.0");
		m_labExample4.setText(label + "255.255.255.0");

		m_labNetMask.setText(ResourceManager.getString("topo", "label.NET_MASK"));
		m_labNetIP.setText(ResourceManager.getString("topo", "label.NET_ADDRESS"));
		m_IPRangePanel.add(m_labStartIP, new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		m_IPRangePanel.add(m_txtStartIP, new GridBagConstraints(1, 0, 1, 1, 1,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		m_IPRangePanel.add(m_labExample1, new GridBagConstraints(1, 1, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		m_IPRangePanel.add(m_labEndIP, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10,
						5, 0, 5), 0, 0));
		m_IPRangePanel.add(m_txtEndIP, new GridBagConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10,
						5, 0, 5), 0, 0));
		m_IPRangePanel.add(m_labExample2, new GridBagConstraints(1, 3, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		// Both the range subpanel and the network subpanel are added at grid cell (0,1);
		// visibility decides which one is seen.
		ipbindingPanel
				.add(m_IPRangePanel, new GridBagConstraints(0, 1, 1, 1, 1, 1,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		m_NetworkIPPanel.add(m_labNetIP, new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		m_NetworkIPPanel.add(m_txtNetIP, new GridBagConstraints(1, 0, 1, 1, 1,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		m_NetworkIPPanel.add(m_labExample3, new GridBagConstraints(1, 1, 1, 1,
				0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		m_NetworkIPPanel.add(m_labNetMask, new GridBagConstraints(0, 2, 1, 1,
				0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 5), 0, 0));
		m_NetworkIPPanel.add(m_txtNetMask, new GridBagConstraints(1, 2, 1, 1,
				1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 5), 0, 0));
		m_NetworkIPPanel.add(m_labExample4, new GridBagConstraints(1, 3, 1, 1,
				0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		ipbindingPanel.add(m_NetworkIPPanel, new GridBagConstraints(0, 1, 1, 1,
				1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		/***************************IP*****************************************/
		/***************************Status*****************************************/
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new GridBagLayout());
		statusPanel.setBorder(BorderFactory.createEtchedBorder());
		m_btnEnable.setText(ResourceManager.getString("topo",
				"item.NETGRP_IP_MAP.ADMIN_STATUS.1"));
		m_labCommunity.setText(ResourceManager.getString("topo",
				"db.NETGRP_IP_MAP.READ_COMMUNITY"));
		// The empty first item makes the combo start blank, which isValuesValid rejects until a
		// community is chosen or typed.
		m_combCommunity.setEditable(true);
		m_combCommunity.addItem("");
		statusPanel.add(m_btnEnable, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6,
						5, 5, 0), 0, 0));
		statusPanel.add(m_labCommunity, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(6,
						40, 5, 5), 0, 0));
		statusPanel.add(m_combCommunity, new GridBagConstraints(2, 0, 1, 1, 1,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						6, 5, 5, 5), 0, 0));
		statusPanel.setPreferredSize(new Dimension(150, 50));
		statusPanel.setMaximumSize(new Dimension(150, 50));
		statusPanel.setMinimumSize(new Dimension(150, 50));
		this.add(statusPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 8, 5, 8), 0, 0));
		/***************************Status*****************************************/

		/***************************Operations*****************************************/
		m_btnAdd.setMargin(new Insets(0, 5, 0, 5));
		m_btnAdd.setIcon(ResourceManager.getIcon("common", "image.ADD"));
		m_btnAdd.setText(ResourceManager.getString("common", "action.ADD"));
		m_btnSave.setMargin(new Insets(0, 5, 0, 5));
		m_btnSave.setIcon(ResourceManager.getIcon("common", "image.SAVE"));
		m_btnSave.setText(ResourceManager.getString("common", "action.SAVE"));
		m_btnDelete.setMargin(new Insets(0, 5, 0, 5));
		m_btnDelete.setIcon(ResourceManager.getIcon("common", "image.DELETE"));
		m_btnDelete.setText(ResourceManager.getString("common", "action.DELETE"));

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new GridBagLayout());
		btnPanel.add(m_btnAdd, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		btnPanel.add(m_btnSave, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
						25, 0, 0), 0, 0));
		btnPanel.add(m_btnDelete, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
						25, 0, 0), 0, 0));

		this.add(btnPanel, new GridBagConstraints(0, 2, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 8, 5, 8), 0, 0));
		/***************************Operations*****************************************/

		/***************************Management View*****************************************/
		m_mgtView.setPreferredSize(new Dimension(150, 30));
		m_mgtView.setMaximumSize(new Dimension(150, 30));
		m_mgtView.setMinimumSize(new Dimension(150, 30));

		// The list is set up from the IPBinding_UI.xml profile and then stripped of toolbar,
		// pagination, query panel and customize button so only the rows remain.
		m_mgtView.init(
				"com/velsano/nms/component/topo/profile/IPBinding_UI.xml",
				this);
		m_mgtView.setToolBarVisible(false);
		m_mgtView.setPaginationVisible(false);
		m_mgtView.setQueryPanelVisible(false);
		m_mgtView.setListPanelCustomizeButtonVisible(false);
		m_mgtView.initView(false);
		// Sorting is done in the view rather than by the database.
		m_mgtView.setSortByDB(false);
		m_mgtView.setPreferredSize(new Dimension(150, 100));
		m_mgtView.setMaximumSize(new Dimension(150, 100));
		m_mgtView.setMinimumSize(new Dimension(150, 80));
		m_mgtView.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("topo", "title.IPBINDING_LIST")));

		this.add(m_mgtView, new GridBagConstraints(0, 3, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 8, 5, 8), 0, 0));
		/***************************Management View*****************************************/

		((JExtendTable) m_mgtView.getTable()).setRowHeaderVisible(false);
		((JExtendTable) m_mgtView.getTable())
				.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Save and Delete stay disabled until onContextChanged sees a selected row.
		m_btnSave.setEnabled(false);
		m_btnDelete.setEnabled(false);

		// Network mode is the default, so the range subpanel is hidden to match.
		m_btnNetworkIP.setSelected(true);
		m_btnEnable.setSelected(true);
		m_IPRangePanel.setVisible(false);
	}

	public boolean checkValue() {
		if (m_btnIPRange.isSelected()) {
			String ip1 = m_txtStartIP.getText();
			String ip2 = m_txtEndIP.getText();

			// Both fields blank is accepted as no binding; one blank and one filled falls through
			// to the IP checks.
			if (ip1 != null && ip1.equals("") && ip2 != null
					&& ip2.equals("")) {
				return true;
			} else if (ip1 != null && ip2 != null
					&& ClientUtilities.isIPValid(ip1)
					&& ClientUtilities.isIPValid(ip2)) {
				// Equal start and end pass, so a single address is a valid range.
				if (ClientUtilities.ipAddressStringToInt(ip1) <= ClientUtilities
						.ipAddressStringToInt(ip2)) {
					return true;
				} else {
					Poster.warn(ResourceManager.getString("topo",
							"msg.INVALID_IP_RANGE"));
					return false;
				}
			} else {
				Poster.warn(ResourceManager.getString("topo",
						"msg.INVALID_IP"));
				return false;
			}
		} else if (m_btnNetworkIP.isSelected()) {
			String netaddress = m_txtNetIP.getText();
			String mask = m_txtNetMask.getText();

			if (netaddress != null && netaddress.equals("") && mask != null
					&& mask.equals("")) {
				return true;
			} else if (netaddress != null && !netaddress.equals("") && mask
					!= null && !mask.equals("")&& ClientUtilities.isValidAddress(netaddress, mask)) {
				return true;
			} else {
				Poster.warn(ResourceManager.getString("topo",
						"msg.INVALID_ADDRESS"));
				return false;
			}
		}
		// Reached only when neither mode radio is selected.
		Poster.info(ResourceManager.getString("topo",
				"msg.INVALID_IP_RANGE"));
		return false;
	}

	/**
	 * Loads only the first selected record into the form even when several rows are selected,
	 * while Delete acts on all of them.
	 */
	public void onContextChanged(ContextEvent event) {
		ObjService selection = m_mgtView.getRecordsBySelections();

		int count = selection.getAllChildObjects().size();
		if (count == 0) {
			m_btnSave.setEnabled(false);
			m_btnDelete.setEnabled(false);
		} else {
			ObjService record = selection.objectAt(0, 0);
			String mode = record.getStringValue("IP_RANGE_MODE");
			String value1 = record.getStringValue("VALUE1");
			String value2 = record.getStringValue("VALUE2");
			String comm = record.getStringValue("READ_COMMUNITY");

			// Mode "1" fills the range fields and "2" the network fields; any other mode leaves
			// the fields as they were. Selecting a radio also fires stateChanged, which swaps the
			// visible subpanel.
			if (mode.equals("1")) {
				m_btnIPRange.setSelected(true);
				m_txtStartIP.setText(value1);
				m_txtEndIP.setText(value2);
			} else if (mode.equals("2")) {
				m_btnNetworkIP.setSelected(true);
				m_txtNetIP.setText(value1);
				m_txtNetMask.setText(value2);
			}

			String status = record.getStringValue("ADMIN_STATUS");
			// Only status "1" ticks the box; anything else clears it.
			m_btnEnable.setSelected(status.equals("1"));

			m_combCommunity.setSelectedItem(comm);

			// A selection exists now, so the row can be saved or deleted.
			m_btnSave.setEnabled(true);
			m_btnDelete.setEnabled(true);
		}
	}

	/**
	 * Stricter check used before Add and Save: blank addresses are rejected and a community is
	 * required. The first failure shows its warning and returns false.
	 */
	private boolean isValuesValid() {
		if (m_btnIPRange.isSelected()) {
			String ip1 = m_txtStartIP.getText();
			String ip2 = m_txtEndIP.getText();

			if (ip1 != null && ip2 != null && ClientUtilities.isIPValid(ip1)
					&& ClientUtilities.isIPValid(ip2)) {
				if (ClientUtilities.ipAddressStringToInt(ip1) > ClientUtilities
						.ipAddressStringToInt(ip2)) {
					Poster.warn(ResourceManager.getString("topo",
							"msg.INVALID_IP_RANGE"));
					return false;
				}
			} else {
				Poster.warn(ResourceManager.getString("topo",
						"msg.INVALID_IP"));
				return false;
			}
		} else if (m_btnNetworkIP.isSelected()) {
			String netaddress = m_txtNetIP.getText();
			String mask = m_txtNetMask.getText();

			if (!(netaddress != null && !netaddress.equals("") && mask != null
					&& !mask.equals("")&& ClientUtilities.isValidAddress(netaddress, mask))) {
				Poster.warn(ResourceManager.getString("topo",
						"msg.INVALID_ADDRESS"));
				return false;
			}
		} else {
			Poster.info(ResourceManager.getString("topo",
					"msg.INVALID_IP_RANGE"));
			return false;
		}
		// The combo always holds at least the blank item; trimming makes a spaces-only entry count
		// as blank.
		String comm = m_combCommunity.getSelectedItem().toString().trim();
		if (comm.equals("")) {
			Poster.warn(ResourceManager.getString("topo",
					"msg.COMMUNITY_ERROR"));
			return false;
		}

		return true;
	}

	/**
	 * Add and Save run only after validation passes; Delete needs no validation and marks the
	 * panel changed even if no row was selected.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source.equals(m_btnAdd)) {
			if (isValuesValid()) {
				addIPBinding();
				m_isChanged = true;
			}
		} else if (source.equals(m_btnSave)) {
			if (isValuesValid()) {
				saveIPBinding();
				m_isChanged = true;
			}
		} else if (source.equals(m_btnDelete)) {
			deleteIPBindings();
			m_isChanged = true;
		}
	}

	public boolean isValueChanged() {
		return m_isChanged;
	}

	/**
	 * Adds a clone of each listed row, tagged with class NETGRP_IP_MAP, to the given container;
	 * with an empty list nothing is added.
	 */
	public void collectValues(ObjService data) {
		ObjService allRecords = m_mgtView.getRecordsByAll();

		int count = allRecords.getAllChildObjects().size();
		for (int i = 0; i < count; i++) {
			ObjService record = allRecords.objectAt(0, i).clone();
			record.setClsName("NETGRP_IP_MAP");
			data.addContainedObject(record);
		}
	}

	public boolean canPrevious() {
		return true;
	}

	public boolean canFinish() {
		return false;
	}

	protected void addIPBinding() {
		// Fields are copied straight from the form, so callers must validate first, as
		// actionPerformed does.
		ObjService record = new ObjService("NETGRP_IP_MAP");

		// Post-increment stores the current counter value and then advances it.
		record.setValue("MAP_ID", (m_IDCounter++));

		if (m_btnNetworkIP.isSelected()) {
			record.setValue("IP_RANGE_MODE", "2");
			record.setValue("VALUE1", m_txtNetIP.getText());
			record.setValue("VALUE2", m_txtNetMask.getText());
		} else if (m_btnIPRange.isSelected()) {
			record.setValue("IP_RANGE_MODE", "1");
			record.setValue("VALUE1", m_txtStartIP.getText());
			record.setValue("VALUE2", m_txtEndIP.getText());
		}
		
		// Status is stored as 1 or 0, which onContextChanged later reads back as the string "1".
		if (m_btnEnable.isSelected())
			record.setValue("ADMIN_STATUS", 1);
		else
			record.setValue("ADMIN_STATUS", 0);
		
		// The community is stored untrimmed, unlike the check in isValuesValid.
		String community = m_combCommunity.getSelectedItem().toString();
		record.setValue("READ_COMMUNITY", community);

		SymbolPropertyView parent = getPropertyView();
		// Without a parent the row gets an empty symbol id, unlike the "-1" filter used by
		// setData.
		String symbolid = "";
		if (parent != null)
			symbolid = ((NetworkNode) parent.getSymbolData()).getSymbolID();

		record.setValue("symbolid", symbolid);
		// The new row goes into the view's list only.
		m_mgtView.getListPanel().getExtendTableList().insertRecord(
				record);
	}

	/**
	 * Overwrites the first selected record and writes it back; callers rely on the Save button
	 * being enabled only when a row is selected.
	 */
	protected void saveIPBinding() {
		ObjService selection = m_mgtView.getRecordsBySelections();
		ObjService record = selection.objectAt(0,0);

		if (m_btnNetworkIP.isSelected()) {
			record.setValue("IP_RANGE_MODE", "2");
			record.setValue("VALUE1", m_txtNetIP.getText());
			record.setValue("VALUE2", m_txtNetMask.getText());
		} else if (m_btnIPRange.isSelected()) {
			record.setValue("IP_RANGE_MODE", "1");
			record.setValue("VALUE1", m_txtStartIP.getText());
			record.setValue("VALUE2", m_txtEndIP.getText());
		}
		// As in addIPBinding, the community is stored untrimmed and status as 1 or 0.
		String community = m_combCommunity.getSelectedItem().toString();
		record.setValue("READ_COMMUNITY", community);
		if (m_btnEnable.isSelected())
			record.setValue("ADMIN_STATUS", 1);
		else
			record.setValue("ADMIN_STATUS", 0);

		// The row is matched by its MAP_ID, which is left unchanged; the mode, values, community and
		// admin status are overwritten.
		m_mgtView.getListPanel().getExtendTableList().updateRecord(
				"MAP_ID", record);
	}

	/**
	 * Removes every selected row, each matched by its MAP_ID; the count is taken once before the
	 * loop.
	 */
	protected void deleteIPBindings() {
		ObjService selection = m_mgtView.getRecordsBySelections();

		int count = selection.getAllChildObjects().size();
		for (int i = 0; i < count; i++) {
			m_mgtView.getListPanel().getExtendTableList().removeRecord(
					"MAP_ID", selection.objectAt(0 ,i));
		}
	}

	// Fills the community combo with the read communities already stored in the database
	protected void refreshCommunityList() {
		// Each refresh starts from just the blank entry, so a failed or empty query leaves only
		// that choice.
		m_combCommunity.removeAllItems();
		m_combCommunity.addItem("");
		String sql = "SELECT DISTINCT READ_COMMUNITY FROM NETGRP_IP_MAP";
		ObjService result = SilentDBOperator.query(sql);
		if (result != null) {
			// The first child holds the ErrCode and ResultSize fields and the result rows; rows
			// are added only when ErrCode is 0.
			result = result.objectAt(0, 0);
			int errCode = result.getIntValue("ErrCode");
			if (errCode == 0) {
				int count = result.getIntValue("ResultSize");
				if (count > 0) {
					for (int i=0;i<count;i++)
						m_combCommunity.addItem(result.objectAt(0, i).getStringValue("READ_COMMUNITY"));
				}
			}
		}
	}
}
