/*
 * Panel with a read-only text field naming a subnet and a button that opens a SubnetSelector
 * dialog. The selection is held in two fields: m_Subnet, set by a dialog pick or by
 * setSubnetInfo(ObjService), and currentResObject, loaded by ID through a ResOperator. The ID and
 * hierarchy getters use m_Subnet first, then currentResObject, then "". The panel starts on root
 * subnet "0", and reset clears both fields.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.common.SubnetSelector;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Selects a subnet only
public class ParentNodeSelectorII extends JPanel implements ActionListener {

	private static final long serialVersionUID = 5965958734645522625L;

	protected JTextField m_txtSubnet = new JTextField();
	protected JButton m_btnSelect = new JButton(ResourceManager.getIcon(
			"common", "image.OPEN"));
	/**
	 * Subnet from a dialog pick or from setSubnetInfo(ObjService); while set, it takes priority
	 * over currentResObject in the ID and hierarchy getters.
	 */
	protected ObjService m_Subnet = null;
	/**
	 * Last dialog opened; it stays null until the button is first pressed, and until then
	 * getSelectedSubnetResObject returns currentResObject unchanged.
	 */
	protected SubnetSelector selector = null;
	/**
	 * Copied into each new dialog, so it must be set through showReadOnlyTag before the button is
	 * pressed.
	 */
	protected boolean isShowReadOnlyTag = false;
	protected ResObject currentResObject;
	protected int containsPon = 0;

	public ParentNodeSelectorII() {
		this(0);
	}

	/**
	 * Creates the selector, initially showing the root subnet.
	 * 
	 * @param containsPon
	 *            passed on to the subnet selector dialog
	 */
	public ParentNodeSelectorII(int containsPon) {
		super(new BorderLayout(4, 4));

		this.containsPon = containsPon;

		// A new panel starts on root subnet "0": currentResObject and the text field both show it.
		if (currentResObject == null) {
			ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
					.createResOperator();
			currentResObject = resOperator.getSingleResObject("TOPO_SUBNET",
					"0");
			setSubnetInfo("0");
		}

		m_txtSubnet.setEditable(false);

		m_btnSelect.addActionListener(this);
		m_btnSelect.setMargin(new Insets(0, 0, 0, 0));

		add(m_txtSubnet, BorderLayout.CENTER);
		add(m_btnSelect, BorderLayout.EAST);
	}

	/**
	 * Sets the selector is editable or not.
	 * 
	 * @param enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Disabling also turns off editing, but enabling only enables the button; editing returns
		// only through setSubnetEditable.
		if (m_txtSubnet.isEditable() && !enabled) {
			m_txtSubnet.setEditable(false);
		}

		m_btnSelect.setEnabled(enabled);
	}

	/**
	 * Sets the subnet info.
	 * 
	 * @param subnet
	 */
	public void setSubnetInfo(ObjService subnet) {
		m_Subnet = subnet;
		// A null subnet clears m_Subnet but leaves the field showing the old name.
		if (m_Subnet != null) {
			String name = m_Subnet.getStringValue("symbolname");
			m_txtSubnet.setText(name);
		}
	}

	/**
	 * Sets the subnet info.
	 * 
	 * @param subnetID
	 */
	public void setSubnetInfo(String subnetID) {
		// currentResObject changes here and any earlier dialog pick (m_Subnet) is dropped.
		m_Subnet = null;
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
				.createResOperator();
		ResObject resObject = resOperator
				.getSingleResObject("TOPO_SUBNET", subnetID);
		currentResObject = resObject;
		// The resource object is converted into an rcsymbol ObjService to read its display name.
		ObjService symbol = new ObjService("rcsymbol");
		SubnetSelector.subnetResobj2Objservice(resObject, symbol);
		if (symbol != null) {
			String name = symbol.getStringValue("symbolname");
			m_txtSubnet.setText(name);
		}
	}

	/**
	 * Sets the subnet is edittable.
	 * 
	 * @param editable
	 */
	public void setSubnetEditable(boolean editable) {
		m_txtSubnet.setEditable(editable);
	}

	public void actionPerformed(ActionEvent e) {
		// The dialog's owner depends on the enclosing window type; any owner that is not a Dialog
		// is cast to Frame.
		Window window = ClientUtilities.findOwnerWindow(this);
		if (window instanceof Dialog) {
			selector = new SubnetSelector((Dialog) window, containsPon);
		} else {
			selector = new SubnetSelector((Frame) window, containsPon);
		}
		if (selector != null) {
			selector.showReadOnlyTag(isShowReadOnlyTag);
		}

		selector.setVisible(true);

		// getData is read as soon as setVisible returns; a null result keeps the previous
		// selection and text.
		ObjService result = selector.getData();
		if (result != null) {
			m_Subnet = result;
			m_txtSubnet.setText(m_Subnet.getStringValue("symbolname"));
		}
	}

	/**
	 * Returns the selected subnet.
	 * 
	 * @return
	 */
	public ObjService getSelectedSubnet() {
		// Built only from currentResObject, so a dialog pick held in m_Subnet does not show up
		// here.
		ObjService currentObjService = new ObjService();
		return SubnetSelector.subnetResobj2Objservice(currentResObject,
				currentObjService);
	}

	public ResObject getSelectedSubnetResObject() {
		// Once a dialog has been opened, its selected resource object, when not null, replaces
		// currentResObject.
		if (selector == null) {
			return currentResObject;
		} else {
			ResObject subnetResobj = selector.getSelectedSubnetResObject();
			if (subnetResobj != null) {
				currentResObject = subnetResobj;
			}
			return currentResObject;
		}
	}

	/**
	 * Returns the selected subnet ID.
	 * 
	 * @return
	 */
	public String getSelectedSubnetID() {
		// After a dialog pick this is the pick's symbolid; after setSubnetInfo("12") it is the
		// SYMBOL_ID property of subnet 12.
		if (m_Subnet != null) {
			return m_Subnet.getStringValue("symbolid");
		} else if (currentResObject != null) {
			return currentResObject.getProperty("SYMBOL_ID");
		} else {
			return "";
		}
	}

	/**
	 * Returns the selected subnet hierarchy.
	 * 
	 * @return
	 */
	public String getSelectedSubnetHierarchy() {
		if (m_Subnet != null) {
			return m_Subnet.getStringValue("hierarchy");
		} else if (currentResObject != null)
			return currentResObject.getProperty("MAP_HIERARCHY");
		else
			return "";
	}

	public void reset() {
		// Both selections are dropped, so the ID and hierarchy getters answer "".
		m_Subnet = null;
		currentResObject = null;
		m_txtSubnet.setText("");
	}

	public void showReadOnlyTag(boolean isShow) {
		isShowReadOnlyTag = isShow;
	}

}
