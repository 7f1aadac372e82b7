package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.ParentNodeSelector;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendComboBox;
import com.velsano.nms.platform.client.util.ObjServiceWrapper;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A link's end symbols property panel. It displays the parent subnet and the
 * A/Z end symbols and ports of the link.
 * 
 */
public class LinkEndsPropertyPanel extends PropertyPanel implements
		ItemListener {

	/**
	 * combo box Subnet
	 */
	private ParentNodeSelector m_combParent = new ParentNodeSelector();

	/**
	 * end A symbol
	 */
	private JExtendComboBox m_combANode = new JExtendComboBox();

	/**
	 * end Z symbol
	 */
	private JExtendComboBox m_combZNode = new JExtendComboBox();

	/**
	 * end A port
	 */
	private JExtendComboBox m_combAPort = new JExtendComboBox();

	/**
	 * end Z port
	 */
	private JExtendComboBox m_combZPort = new JExtendComboBox();

	/**
	 * parent node id
	 */
	protected String m_ParentID = null;

	/**
	 * constructor of LinkEndsPropertyPanel
	 * 
	 * @param parent ,
	 *            parent component
	 */
	public LinkEndsPropertyPanel(SymbolPropertyView parent) {
		super(parent);
		initPanel();
	}

	/**
	 * set the parent node id
	 * 
	 * @param parentid ,
	 *            the parent node id
	 */
	public void setParentID(String parentid) {
		m_ParentID = parentid;
	}

	/**
	 * get the panel title
	 * 
	 * @return the panel title
	 */
	@Override
	public String getTitle() {
		return ResourceManager.getString("topo", "title.PORT_INFO");
	}

	/**
	 * get the panel icon
	 * 
	 * @return the panel icon
	 */
	@Override
	public ImageIcon getIcon() {
		return ResourceManager.getIcon("topo", "image.LINK_ENDS");
	}

	/**
	 * check the value and the validator.
	 * 
	 * @return the checked result.
	 */
	@Override
	public boolean checkValue() {
		String parentID = this.m_combParent.getSelectedNodeID();
		if (parentID == null) {
			Poster.warn(this, ResourceManager.getString("topo",
					"msg.NO_BROWSER"));
			return false;
		}
		// The chosen subnet must be one the current user may create in.
		if (!SecurityCenter.getInstance().isSubnetForCurrentUser(parentID)) {
			Poster.warn(this, ResourceManager.getString("topo",
					"msg.CREATION_DOMAIN_ERROR"));
			return false;
		}

		NetworkNode nodeA = getSelectedANode();
		NetworkNode nodeB = getSelectedZNode();
		if ((nodeA != null) && (nodeB != null)) {
			String nodeAid = nodeA.getSymbolID();
			String nodeBid = nodeB.getSymbolID();
			// Both ends on the same symbol are rejected.
			if (nodeAid.equals(nodeBid)) {
				Poster.warn(this, ResourceManager.getString("topo",
						"msg.SAME_END"));
				return false;
			}
			super.getPropertyView().getViewType();
			return true;
		} else {
			Poster.warn(this, ResourceManager.getString("topo", "msg.NO_END"));
			return false;
		}
	}

	/**
	 * check the data value changed or not.
	 * 
	 * @return the check result
	 */
	@Override
	public boolean isValueChanged() {
		NetworkNode nodeA = getSelectedANode();
		NetworkNode nodeB = getSelectedZNode();
		NetworkLink data = (NetworkLink) super.getPropertyView()
				.getSymbolData();
		// Any difference in either end or either port counts as a change. The first one found ends
		// the check.
		if (!nodeA.getSymbolID().equals(data.getProperty("src"))) {
			return true;
		}
		if (!nodeB.getSymbolID().equals(data.getProperty("dest"))) {
			return true;
		}
		String AURL = getSelectedAPortURL();
		String ZURL = getSelectedZPortURL();
		if (!AURL.equals(data.getProperty("APORT_URL"))) {
			return true;
		}
		if (!ZURL.equals(data.getProperty("ZPORT_URL"))) {
			return true;
		}
		return false;
	}

	/**
	 * initialize the peoperty panel
	 */
	@Override
	protected void initPanel() {
		JPanel panel0 = new JPanel();
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		JLabel labParent = new JLabel(ResourceManager.getString("topo",
				"db.RCLINK.PARENTID"));
		JLabel labANode = new JLabel(ResourceManager.getString("topo",
				"db.RCLINK.SRC"));
		JLabel labAPort = new JLabel(ResourceManager.getString("topo",
				"db.RCLINK.APORT_URL"));
		JLabel labZNode = new JLabel(ResourceManager.getString("topo",
				"db.RCLINK.DEST"));
		JLabel labZPort = new JLabel(ResourceManager.getString("topo",
				"db.RCLINK.ZPORT_URL"));

		panel0.setBorder(BorderFactory.createEtchedBorder());
		// The layout is absolute, in pixels. The sub-net panel spans y 8 to 53, end A spans 60 to
		// 175, and end Z spans 183 to 298, each 322 wide.
		panel0.setBounds(new Rectangle(8, 8, 322, 45));
		panel0.setLayout(null);
		panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), ResourceManager.getString("topo",
				"title.END_A")));
		panel1.setBounds(new Rectangle(8, 60, 322, 115));
		panel1.setLayout(null);
		panel2.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), ResourceManager.getString("topo",
				"title.END_Z")));
		panel2.setBounds(new Rectangle(8, 183, 322, 115));
		panel2.setLayout(null);

		// sub-net
		labParent.setBounds(new Rectangle(28, 11, 68, 23));
		m_combParent.setBounds(new Rectangle(102, 9, 200, 22));

		// end A field
		labANode.setBounds(new Rectangle(28, 34, 68, 18));
		m_combANode.setBounds(new Rectangle(103, 31, 200, 22));
		m_combAPort.setBounds(new Rectangle(103, 68, 200, 22));
		labAPort.setBounds(new Rectangle(28, 71, 68, 18));

		// end Z field
		m_combZNode.setBounds(new Rectangle(102, 28, 200, 22));
		labZNode.setBounds(new Rectangle(24, 31, 68, 18));
		m_combZPort.setBounds(new Rectangle(102, 65, 200, 22));
		labZPort.setBounds(new Rectangle(24, 68, 68, 18));

		// add component
		panel0.add(labParent, null);
		panel0.add(m_combParent, null);

		// add panel A
		panel1.add(labANode, null);
		panel1.add(labAPort, null);
		panel1.add(m_combANode, null);
		panel1.add(m_combAPort, null);

		// add panel Z
		panel2.add(labZNode, null);
		panel2.add(labZPort, null);
		panel2.add(m_combZNode, null);
		panel2.add(m_combZPort, null);

		// A null layout is needed so the setBounds calls above take effect.
		this.setLayout(null);
		this.add(panel0, null);
		this.add(panel1, null);
		this.add(panel2, null);
	}

	/**
	 * collect the dlg values into the data object.
	 * 
	 * @param data ,
	 *            the data object who receive user's input data
	 * 
	 */
	@Override
	public void collectValues(ObjService data) {
		NetworkNode nodeA = getSelectedANode();
		NetworkNode nodeB = getSelectedZNode();
		String srcID = nodeA.getSymbolID();
		String destID = nodeB.getSymbolID();
		String AURL = getSelectedAPortURL();
		String ZURL = getSelectedZPortURL();
		data.setValue("src", srcID);
		data.setValue("dest", destID);
		data.setValue("APORT_URL", AURL);
		data.setValue("ZPORT_URL", ZURL);
		int type = this.getPropertyView().getViewType();
		// The parent id is written only in view type 0. In other types the parent combo is
		// disabled and the stored parent is kept.
		if (type == 0) {
			data.setValue("parentid", m_ParentID);
		}
	}

	/**
	 * 
	 * get the selecte a-end port url
	 */
	protected String getSelectedAPortURL() {
		Object item = this.m_combAPort.getSelectedItem();
		// The blank String entry, or any other non-wrapper item, yields "". This is the value
		// stored as "no port".
		if (item instanceof ObjServiceWrapper) {
			ObjService data = ((ObjServiceWrapper) item).getObjService();
			return data.getStringValue("PORT_ID");
		}
		return "";
	}

	/**
	 * 
	 * get the selected z-end port url
	 */
	protected String getSelectedZPortURL() {
		Object item = this.m_combZPort.getSelectedItem();
		if (item instanceof ObjServiceWrapper) {
			ObjService data = ((ObjServiceWrapper) item).getObjService();
			return data.getStringValue("PORT_ID");
		}
		return "";
	}

	/**
	 * init view by type
	 * 
	 * @param type
	 *            ,the view type
	 */
	@Override
	public void initViewByType(int type) {
		switch (type) {
		case 0:
			// The parent subnet is never editable in the handled types. Any other type leaves
			// every combo enabled.
			this.m_combParent.setEnabled(false);
			// In view type 0 the port combos cannot be edited, so only listed ports or the blank
			// entry can be chosen.
			this.m_combAPort.setEditable(false);
			this.m_combZPort.setEditable(false);
			// Listeners are added here, so combo selections made after this call reload the
			// matching port list.
			this.m_combANode.addItemListener(this);
			this.m_combZNode.addItemListener(this);
			break;
		case 3:
			this.m_combParent.setEnabled(false);
			this.m_combANode.addItemListener(this);
			this.m_combZNode.addItemListener(this);
			this.m_combANode.setEnabled(false);
			this.m_combZNode.setEnabled(false);
			this.m_combAPort.setEnabled(false);
			this.m_combZPort.setEnabled(false);

			break;
		case 5:
			this.m_combParent.setEnabled(false);
			this.m_combANode.setEnabled(false);
			this.m_combZNode.setEnabled(false);
			this.m_combAPort.setEnabled(false);
			this.m_combZPort.setEnabled(false);
			break;
		}
	}

	/**
	 * get the selected end A device
	 * 
	 * @return the end A device;
	 */
	protected NetworkNode getSelectedANode() {
		Object item = this.m_combANode.getSelectedItem();
		if (item instanceof NetworkNodeWrapper) {
			return ((NetworkNodeWrapper) item).getNetworkNode();
		}
		return null;
	}

	/**
	 * get the selected end Z device
	 * 
	 * @return the end Z device;
	 */
	protected NetworkNode getSelectedZNode() {
		Object item = this.m_combZNode.getSelectedItem();
		if (item instanceof NetworkNodeWrapper) {
			return ((NetworkNodeWrapper) item).getNetworkNode();
		}
		return null;
	}

	/**
	 * fill dialog with original data
	 */
	@Override
	public void setData() {
		int type = super.getPropertyView().getViewType();
		if (type == 0) {
			// Without a parent id the end combos stay empty, so checkValue later warns that no end
			// is chosen.
			if (m_ParentID == null) {
				return;
			}
			String parentID = validateParentID(m_ParentID);
			this.m_combParent.setSelectedNode(parentID);
			TopoModel model = TopoController.getInstance().getModel();
			SymbolModel symbols = model.getSymbolModel();
			// Both end combos get the same list: the group's nodes first, then its sub-groups.
			NetworkNode group = symbols.getGroupSymbol(parentID, "topo");
			if (group != null) {
				// The lists are cleared so refilling them does not add duplicate entries.
				this.m_combANode.removeAllItems();
				this.m_combZNode.removeAllItems();
				// add node
				int count = group.getNodeCount();
				for (int i = 0; i < count; i++) {
					NetworkNode node = group.getNodeAt(i);
					m_combANode.addItem(new NetworkNodeWrapper(node));
					m_combZNode.addItem(new NetworkNodeWrapper(node));
				}
				// add group
				count = group.getSubGroupCount();
				for (int i = 0; i < count; i++) {
					NetworkNode node = group.getSubGroupAt(i);
					m_combANode.addItem(new NetworkNodeWrapper(node));
					m_combZNode.addItem(new NetworkNodeWrapper(node));
				}
			}
			return;
		}
		NetworkLink data = (NetworkLink) super.getPropertyView()
				.getSymbolData();

		String parentid = data.getProperty("parentid");
		parentid = validateParentID(parentid);
		this.m_combParent.setSelectedNode(parentid);
		// end node
		String srcid = data.getProperty("src");
		String detid = data.getProperty("dest");
		SymbolModel model = TopoController.getInstance().getModel()
				.getSymbolModel();
		NetworkNode nodeA = model.getNodeSymbol(srcid);
		// Ends not loaded in the browser model are read from the database instead.
		if (nodeA == null) {// not in the browser, query from DB
			nodeA = model.queryNodeFromDB(srcid);
		}
		NetworkNode nodeB = model.getNodeSymbol(detid);
		if (nodeB == null) {// not in the browser, query from DB
			nodeB = model.queryNodeFromDB(detid);
		}
		// Only the link's own two ends are offered here, one item per combo. With a standard combo
		// model, adding the first item to an empty combo selects it and fires a SELECTED item
		// event. So where the listener is already registered (view types 0 and 3), this loads that
		// end's ports.
		this.m_combANode.addItem(new NetworkNodeWrapper(nodeA));
		this.m_combZNode.addItem(new NetworkNodeWrapper(nodeB));
		// Only view type 5 fills the port combos straight from the stored URLs. That type
		// registers no item listener, so nothing else loads them. Its combos are disabled, so the
		// stored port alone is enough.
		if (type != 5) {
			return;
		}
		String AURL = data.getProperty("APORT_URL");
		String ZURL = data.getProperty("ZPORT_URL");
		// get the port from url
		ObjService porta = queryPortByURL(AURL);
		if (porta != null) {
			m_combAPort.addItem(new ObjServiceWrapper("PORT_NAME", porta));
		} else {
			m_combAPort.addItem("");
		}
		ObjService portz = queryPortByURL(ZURL);
		if (portz != null) {
			m_combZPort.addItem(new ObjServiceWrapper("PORT_NAME", portz));
		} else {
			m_combZPort.addItem("");
		}
	}

	/**
	 * get the subnet id for the given node id: the id itself for a subnet,
	 * otherwise the node's parent id
	 */
	protected String validateParentID(String parentid) {
		SymbolModel model = TopoController.getInstance().getModel()
				.getSymbolModel();
		// Looks in the browser model first, then falls back to the database.
		NetworkNode node = model.getNodeSymbol(parentid);
		if (node == null) {
			node = model.queryNodeFromDB(parentid);
		}
		// A subnet id is returned unchanged. Any other node gives its parent id, so the subnet
		// combo always shows a subnet.
		if (node.isSubnetNode()) {
			return parentid;
		} else {
			return node.getParentID();
		}
	}

	/**
	 * update the dialog values when some objects in the dialog changed.
	 */
	@Override
	public void updateData(PropertySheet property) {
	}

	/**
	 * load ports to list
	 * 
	 * @param ports ,
	 *            the ports vector
	 * @param list
	 *            the ports list
	 */
	protected void loadPorts(Vector ports, JComboBox list) {
		list.removeAllItems();
		// The blank first entry means "no port". getSelected?PortURL returns "" for it, and
		// isPortListEmpty and setPortSelected both count on it sitting at index 0.
		list.addItem("");
		if (ports != null) {
			int count = ports.size();
			for (int i = 0; i < count; i++) {
				ObjService record = (ObjService) ports.elementAt(i);
				String desc = record.getStringValue("PORT_DESC");
				if (!desc.equals("")) {
					String name = record.getStringValue("PORT_NAME");
					name = name + "[" + desc + "]";
					// PORT_NAME is overwritten in the record itself, because the wrapper displays
					// PORT_NAME. For example, name "eth1" with description "uplink" is shown as
					// "eth1[uplink]". An empty description leaves the name as it is.
					record.setValue("PORT_NAME", name);
				}
				ObjServiceWrapper wrapper = new ObjServiceWrapper("PORT_NAME",
						record);
				list.addItem(wrapper);
			}
		}
	}

	/**
	 * set the url selected
	 * 
	 * @param list ,
	 *            the ports list
	 * @param url ,
	 *            the port url
	 */
	protected void setPortSelected(JComboBox list, String url) {
		int c = list.getItemCount();
		// Starts at 1 because loadPorts always puts the blank entry at index 0. That entry is a
		// String, so the cast below would fail on it. Every later entry is an ObjServiceWrapper.
		for (int i = 1; i < c; i++) {
			ObjServiceWrapper wrapper = (ObjServiceWrapper) list.getItemAt(i);
			String AID = wrapper.getObjService()
					.getStringValue("PORT_ID");
			// The "url" kept for a link is the port's PORT_ID value, the same value
			// getSelected?PortURL returns.
			if (AID.equals(url)) {
				list.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * process on the events of the A/Z end node combo boxes
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source == m_combANode) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				NetworkNode node = this.getSelectedANode();
				if (node.isDeviceNode()) {
					String netnodeid = node.getEntityID();
					Vector ports = queryPortsOfDevice(netnodeid);
					loadPorts(ports, this.m_combAPort);
				} else if (node.isCardNode()) {
					String cardID = node.getEntityID();
					Vector ports = queryPortsOfCard(cardID);
					loadPorts(ports, this.m_combAPort);
				} else if (node.isChassisNode()) {
					String chassisID = node.getEntityID();
					Vector ports = queryPortsOfChassis(chassisID);
					loadPorts(ports, this.m_combAPort);
				} else {
					// Ends that are not a device, card or chassis have no ports. The return skips
					// the port preselection below.
					m_combAPort.removeAllItems();
					m_combAPort.addItem("");
					return;
				}
				int type = super.getPropertyView().getViewType();
				// Only view type 3 restores the link's stored port after the list is reloaded. In
				// other types the blank entry stays selected.
				if (type == 3) {
					if (!this.isPortListEmpty(m_combAPort)) {
						NetworkLink data = (NetworkLink) super
								.getPropertyView().getSymbolData();
						String AURL = data.getProperty("APORT_URL");
						// An empty stored URL means no port, so the blank entry is left selected.
						if (!AURL.equals("")) {
							setPortSelected(m_combAPort, AURL);
						}
					}
				}
			}
		} else if (source == m_combZNode) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				NetworkNode node = this.getSelectedZNode();
				if (node.isDeviceNode()) {
					String netnodeid = node.getEntityID();
					Vector ports = queryPortsOfDevice(netnodeid);
					loadPorts(ports, this.m_combZPort);
				} else if (node.isCardNode()) {
					String cardID = node.getEntityID();
					Vector ports = queryPortsOfCard(cardID);
					loadPorts(ports, this.m_combZPort);
				} else if (node.isChassisNode()) {
					String chassisID = node.getEntityID();
					Vector ports = queryPortsOfChassis(chassisID);
					loadPorts(ports, this.m_combZPort);
				} else {
					m_combZPort.removeAllItems();
					m_combZPort.addItem("");
					return;
				}
				int type = super.getPropertyView().getViewType();
				if (type == 3) {
					if (!this.isPortListEmpty(m_combZPort)) {
						NetworkLink data = (NetworkLink) super
								.getPropertyView().getSymbolData();
						String ZURL = data.getProperty("ZPORT_URL");
						if (!ZURL.equals("")) {
							setPortSelected(m_combZPort, ZURL);
						}
					}
				}
			}
		}
	}

	/**
	 * check the combo box list is empty or not
	 * 
	 * @return true if the list only holds the empty item
	 */
	protected boolean isPortListEmpty(JComboBox list) {
		// True exactly when loadPorts found no ports and the list holds only the blank entry.
		if ((list.getItemCount() == 1)
				&& (list.getItemAt(0).toString().equals(""))) {
			return true;
		}
		return false;
	}

	/**
	 * query port by url value
	 * 
	 * @param url ,
	 *            the port url who to query
	 * @return the port 's ObjService
	 */
	protected ObjService queryPortByURL(String url) {
		// An empty URL means no port was stored, so no query is made. setData then adds a blank
		// item instead.
		if (url.equals("")) {
			return null;
		}
		ObjService condition = new ObjService("PORT");
		ObjService tables = new ObjService("Tables");
		tables.setValue("PORT", "");
		ObjService columns = new ObjService("Columns");
		columns.setValue("PORT_ID", "");
		columns.setValue("PORT_NAME", "");
		columns.setValue("PORT_DESC", "");
		condition.addContainedObject(tables);
		condition.addContainedObject(columns);
		// Doubling single quotes keeps the port id inside one SQL string literal.
		condition.setValue("Condition", "PORT_ID='" + url.replace("'", "''")
				+ "'");
		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			return result.objectAt(0, 0);
		}
		return null;
	}

	/**
	 * query ports vector of device
	 * 
	 * @param netnodeid ,
	 *            the device id
	 * @return the ports vector
	 */
	protected Vector queryPortsOfDevice(String netnodeid) {
		ObjService condition = new ObjService("PORT");
		ObjService tables = new ObjService("Tables");
		tables.setValue("PORT", "");
		ObjService columns = new ObjService("Columns");
		columns.setValue("PORT_ID", "");
		columns.setValue("IRCNETNODEID", "");
		columns.setValue("PORT_NAME", "");
		columns.setValue("PORT_DESC", "");
		condition.addContainedObject(tables);
		condition.addContainedObject(columns);
		condition.setValue("Condition", "IRCNETNODEID=" + netnodeid
				+ " order by PORT_INDEX");
		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			// A result size of 0 returns null, so loadPorts shows only the blank entry.
			int size = result.getIntValue("ResultSize");
			if (size > 0) {
				return result.getVectorAt(0);
			}
		}
		return null;
	}

	/**
	 * query ports vector of chassis
	 * 
	 * @param chassisID ,
	 *            the chassis id
	 * @return the ports vector
	 */
	protected Vector queryPortsOfChassis(String chassisID) {
		if (chassisID.equals("")) {
			return null;
		}
		ObjService condition = new ObjService("PORT");
		ObjService tables = new ObjService("Tables");
		tables.setValue("PORT", "");
		ObjService columns = new ObjService("Columns");
		columns.setValue("PORT_ID", "");
		columns.setValue("IRCNETNODEID", "");
		columns.setValue("PORT_NAME", "");
		columns.setValue("PORT_DESC", "");
		condition.addContainedObject(tables);
		condition.addContainedObject(columns);
		// The slash after the id keeps one id from matching another that merely starts with the
		// same characters. For example, "C1" matches "C1/5" but not "C10/5". Single quotes are
		// doubled so the id stays one SQL string literal, e.g. a'b becomes 'a''b'.
		condition.setValue("Condition", "PORT_ID like '"
				+ chassisID.replace("'", "''") + "/%' order by PORT_INDEX");
		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			int size = result.getIntValue("ResultSize");
			if (size > 0) {
				return result.getVectorAt(0);
			}
		}
		return null;
	}

	/**
	 * query ports vector of card
	 * 
	 * @param cardID ,
	 *            the card id
	 * @return the ports vector
	 */
	protected Vector queryPortsOfCard(String cardID) {
		if (cardID.equals("")) {
			return null;
		}
		ObjService condition = new ObjService("PORT");
		ObjService tables = new ObjService("Tables");
		tables.setValue("PORT", "");
		ObjService columns = new ObjService("Columns");
		columns.setValue("PORT_ID", "");
		columns.setValue("IRCNETNODEID", "");
		columns.setValue("PORT_NAME", "");
		columns.setValue("PORT_DESC", "");
		condition.addContainedObject(tables);
		condition.addContainedObject(columns);
		condition.setValue("Condition", "PORT_ID like '"
				+ cardID.replace("'", "''") + "/%' order by PORT_INDEX");
		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			int size = result.getIntValue("ResultSize");
			if (size > 0) {
				return result.getVectorAt(0);
			}
		}
		return null;
	}

	/**
	 * wrapper class for combo box used.
	 */
	private class NetworkNodeWrapper {

		/**
		 * contained object
		 */
		protected NetworkNode m_Node = null;

		/**
		 * constructor of NetworkNodeWrapper
		 * 
		 * @param node
		 *            the contained object
		 */
		public NetworkNodeWrapper(NetworkNode node) {
			m_Node = node;
		}

		/**
		 * get contained node
		 * 
		 * @return the contained object
		 */
		public NetworkNode getNetworkNode() {
			return m_Node;
		}

		/**
		 * get the string of this item.
		 * 
		 * @return {[DEV]DEVICE NAME}
		 */
		@Override
		public String toString() {
			String label = "";
			// Kinds are tested in this order, and the first match picks the "[kind]" prefix. The
			// combo shows "[kind]name".
			if (m_Node.isSubnetNode()) {
				label += "["
						+ ResourceManager.getString("topo", "label.SUBNET")
						+ "]";
			} else if (m_Node.isDeviceNode()) {
				label += "["
						+ ResourceManager.getString("topo", "label.DEVICE")
						+ "]";
			} else if (m_Node.isChassisNode()) {
				label += "["
						+ ResourceManager.getString("topo", "label.CHASSIS")
						+ "]";
			} else if (m_Node.isCardNode()) {
				label += "["
						+ ResourceManager.getString("topo", "label.CARD") + "]";
			} else {
				label += "["
						+ ResourceManager.getString("topo", "label.SYMBOL")
						+ "]";
			}
			label += m_Node.getSymbolName();
			return label;
		}
	}

}
