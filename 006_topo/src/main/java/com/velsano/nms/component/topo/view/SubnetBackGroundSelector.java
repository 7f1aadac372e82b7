/*
 * Shows the chosen subnet's name in a read-only field beside a button that opens a
 * background-selection dialog. setSubnetInfo sets the subnet, either as an ObjService or by
 * looking up a subnet ID in the topology controller's symbol model. The getters read symbolid and
 * hierarchy from that object. The dialog is built on the first button click, parented to the
 * owning Dialog or Frame, and reused after that. collectValues forwards to the dialog only once it
 * exists, so background values are gathered only if the user has opened it at least once.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Title: SubnetBackGroundSelector
 * </p>
 * 
 * <p>
 * Description: 子网背景选择器
 * </p>
 */
public class SubnetBackGroundSelector extends JPanel implements Selector,
		ActionListener {
	protected JTextField m_txtSubnet;

	protected JButton m_btnSelect;

	protected ObjService m_Subnet;

	/**
	 * 子网背景选择对话框
	 */
	private SubnetBackGroundDialog dialog = null;

	/**
	 * The text field starts read-only, and the zero-margin button sits at the east edge so the
	 * field takes the remaining width.
	 */
	public SubnetBackGroundSelector() {
		super(new BorderLayout(4, 4));
		m_txtSubnet = new JTextField();
		m_btnSelect = new JButton(ResourceManager.getIcon("common",
				"image.OPEN"));
		m_Subnet = null;

		m_txtSubnet.setEditable(false);
		m_btnSelect.addActionListener(this);
	
		m_btnSelect.setMargin(new Insets(0, 0, 0, 0));
		add(m_txtSubnet, BorderLayout.CENTER);
		add(m_btnSelect, BorderLayout.EAST);
	}

	/**
	 * Editing can only be switched off here, never on, and the panel's own enabled flag is left
	 * unchanged; only the button follows the argument.
	 */
	public void setEnabled(boolean enabled) {
		if (m_txtSubnet.isEditable() && !enabled) {
			m_txtSubnet.setEditable(false);
		}
		m_btnSelect.setEnabled(enabled);
	}
	/**
	 * 设置子网相关信息
	 */
	public void setSubnetInfo(ObjService subnet) {
		// A null subnet clears the stored object but leaves the previous name showing in the
		// field.
		m_Subnet = subnet;
		if (m_Subnet != null) {
			String name = m_Subnet.getStringValue("symbolname");
			m_txtSubnet.setText(name);
		}
	}
	/**
	 * 设置子网相关信息
	 */
	public void setSubnetInfo(String subnetID) {
		// 从拓扑模型获得子网对象
		TopoController controller = TopoController.getInstance();
		SymbolModel model = controller.getModel().getSymbolModel();
		// An unknown ID returns no node, so the current subnet and text stay as they were.
		NetworkNode data = model.getGroupSymbol(subnetID);
		if (data != null) {
			setSubnetInfo(data.getProperties());
		}
	}

	public void setSubnetEditable(boolean editable) {
		m_txtSubnet.setEditable(editable);
	}

	public void actionPerformed(ActionEvent e) {
		// Building the dialog once keeps its selections between openings.
		if (dialog == null) {
			Window window = ClientUtilities.findOwnerWindow(this);
			if (window instanceof Dialog) {
				dialog = new SubnetBackGroundDialog((Dialog) window, this);
			} else {
				dialog = new SubnetBackGroundDialog((Frame) window, this);
			}
		}
		dialog.setVisible(true);
	}

	public ObjService getSelectedSubnet() {
		return m_Subnet;
	}

	public String getSelectedSubnetID() {
		if (m_Subnet != null)
			return m_Subnet.getStringValue("symbolid");
		// Empty string, not null, when no subnet is set.
		return "";
	}
	/**
	 * 获得子网层次
	 */
	public String getSelectedSubnetHierarchy() {
		if (m_Subnet != null)
			return m_Subnet.getStringValue("hierarchy");
		return "";
	}

	/**
	 * The dialog is kept, so collectValues still forwards its earlier choices after a reset.
	 */
	public void reset() {
		m_Subnet = null;
		m_txtSubnet.setText("");
	}
	
	public void collectValues(Hashtable<String, Object> values) {
		if(dialog!=null){
			dialog.collectValues(values);
		}
	}
    public void onContextChanged(ContextEvent e) {
		// The event source is cast to String and only displayed; the stored subnet is not changed.
		String obj=(String)e.getSource();
		m_txtSubnet.setText(obj);
	}

}
