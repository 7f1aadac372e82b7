/*
 * Shows and edits the polling settings of the selected device on a page of its property view.
 * setData loads the fields from the view's entity and keeps a snapshot of them. isValueChanged
 * compares the current fields with that snapshot. collectValues writes the three fields into the
 * record to be saved, and initViewByType locks them for read-only use.
 */
package com.velsano.nms.cm.detect.poll.config;

import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.view.PropertyPanel;
import com.velsano.nms.component.topo.view.SymbolPropertyView;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The polling page of a device's property view: POLL_ENABLE, POLL_PROTOCOL (1 ICMP, 2 SNMP) and
 * POLL_INTERVAL (seconds) of its rcnetnode row.
 */
public class SingleNePollPropertyPanel extends PropertyPanel {
	private static final long serialVersionUID = 1L;

	protected JCheckBox m_chkEnable;
	protected JComboBox m_cmbProtocol;
	protected JSpinner m_spnInterval;
	/**
	 * The snapshot in the form built by current(). It stays empty until setData runs, so
	 * isValueChanged reports true before then.
	 */
	protected String m_Original = "";

	public SingleNePollPropertyPanel(SymbolPropertyView parent) {
		super(parent);
		initPanel();
	}

	public String getTitle() {
		return ResourceManager.getString("topo", "title.POLL_SETUP");
	}

	public ImageIcon getIcon() {
		return ResourceManager.getIcon("topo", "image.POLLING");
	}

	protected void initPanel() {
		m_chkEnable = new JCheckBox("", true);
		m_cmbProtocol = new JComboBox(new String[] { "ICMP", "SNMP" });
		m_spnInterval = new JSpinner(new SpinnerNumberModel(1800, 60, 86400, 60));
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.add(new JLabel(ResourceManager.getString("topo", "label.POLL_ENABLE")));
		fields.add(m_chkEnable);
		fields.add(new JLabel(ResourceManager.getString("topo", "label.POLL_PROTOCOL")));
		fields.add(m_cmbProtocol);
		fields.add(new JLabel(ResourceManager.getString("topo", "label.POLL_INTERVAL")));
		fields.add(m_spnInterval);
		setLayout(new BorderLayout());
		add(fields, BorderLayout.NORTH);
	}

	/**
	 * Enabled, ICMP and 1800 seconds give "1;1;1800"; the comparison in isValueChanged is only as
	 * fine as this text.
	 */
	protected String current() {
		return (m_chkEnable.isSelected() ? "1" : "0") + ";" + (m_cmbProtocol.getSelectedIndex() + 1) + ";"
				+ m_spnInterval.getValue();
	}

	public boolean checkValue() {
		return true;
	}

	public boolean isValueChanged() {
		return !current().equals(m_Original);
	}

	public void collectValues(ObjService data) {
		data.setValue("POLL_ENABLE", m_chkEnable.isSelected() ? "1" : "0");
		data.setValue("POLL_PROTOCOL", String.valueOf(m_cmbProtocol.getSelectedIndex() + 1));
		data.setValue("POLL_INTERVAL", m_spnInterval.getValue().toString());
	}

	/**
	 * Type 5 (read only) locks the fields.
	 */
	public void initViewByType(int type) {
		// Any type other than 5 leaves the fields enabled.
		boolean editable = type != 5;
		m_chkEnable.setEnabled(editable);
		m_cmbProtocol.setEnabled(editable);
		m_spnInterval.setEnabled(editable);
	}

	public void setData() {
		EntityObject entity = getPropertyView().getEntityData();
		if (entity != null) {
			// Anything but "0", including a missing property, counts as enabled.
			m_chkEnable.setSelected(!"0".equals(entity.getProperty("POLL_ENABLE")));
			int protocol = entity.getIntProperty("POLL_PROTOCOL");
			// Only protocol 2 selects SNMP; any other number selects ICMP.
			m_cmbProtocol.setSelectedIndex(protocol == 2 ? 1 : 0);
			int interval = entity.getIntProperty("POLL_INTERVAL");
			// An interval below 60, such as 0, falls back to the default 1800.
			m_spnInterval.setValue(interval >= 60 ? interval : 1800);
		}
		// Taken after loading, so an untouched page reports no change. With no entity, the
		// snapshot holds the defaults or the fields as they were.
		m_Original = current();
	}

	public void updateData(PropertySheet properties) {
	}
}
