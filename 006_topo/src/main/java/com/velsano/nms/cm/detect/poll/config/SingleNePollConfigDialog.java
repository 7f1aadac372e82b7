package com.velsano.nms.cm.detect.poll.config;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.view.Selector;
import com.velsano.nms.platform.client.ResourceManager;

/**
 * 单设备轮询设置：是否轮询、轮询协议（1 ICMP，2 SNMP）、轮询间隔（秒）。
 * 确定后把设置的说明告诉选择器。
 */
public class SingleNePollConfigDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final Selector selector;

	private final JCheckBox pollEnable = new JCheckBox();

	private final JComboBox<String> protocol = new JComboBox<String>(new String[] { "ICMP", "SNMP" });

	private final JSpinner interval = new JSpinner(new SpinnerNumberModel(1800, 60, 86400, 60));

	public SingleNePollConfigDialog(Dialog owner, Selector selector) {
		super(owner, true);
		this.selector = selector;
		init();
	}

	public SingleNePollConfigDialog(Frame owner, Selector selector) {
		super(owner, true);
		this.selector = selector;
		init();
	}

	private static String text(String key, String defaultText) {
		String text = ResourceManager.getString("topo", key);
		return text == null || text.equals(key) ? defaultText : text;
	}

	private void init() {
		setTitle(text("title.POLLING_SETTING", "Polling"));
		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel(text("label.POLL_ENABLE", "Poll the device")));
		fields.add(pollEnable);
		fields.add(new JLabel(text("label.POLL_PROTOCOL", "Protocol")));
		fields.add(protocol);
		fields.add(new JLabel(text("label.POLL_INTERVAL", "Interval (s)")));
		fields.add(interval);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(text("button.OK", "OK"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selector.onContextChanged(new ContextEvent(getDescription()));
				setVisible(false);
			}
		});
		JButton cancel = new JButton(text("button.CANCEL", "Cancel"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * 按设备类型设默认值：ICMP 设备用 ICMP 轮询，其他用 SNMP
	 */
	public void initPollFace(String neType) {
		pollEnable.setSelected(true);
		protocol.setSelectedIndex("ICMP Device".equalsIgnoreCase(neType) ? 0 : 1);
		interval.setValue(Integer.valueOf(1800));
	}

	/**
	 * 放入 pollenable（0/1）、protocol（1/2）、interval（秒）
	 */
	public void collectValues(Hashtable<String, Object> values) {
		values.put("pollenable", pollEnable.isSelected() ? "1" : "0");
		values.put("protocol", String.valueOf(protocol.getSelectedIndex() + 1));
		values.put("interval", String.valueOf(interval.getValue()));
	}

	private String getDescription() {
		if (!pollEnable.isSelected()) {
			return text("label.POLL_DISABLED", "No polling");
		}
		return protocol.getSelectedItem() + ", " + interval.getValue() + " s";
	}
}
