/*
 * A modal dialog that downloads a pre-configuration file to one device. It reads the NE resource
 * to show the device's IP address and prefill the file name. Download sends the device id and the
 * trimmed file name to DownloadRMIOperator.download. Success closes the dialog, while failure
 * shows the error texts and keeps it open.
 */
package com.velsano.nms.preconfig.download.dialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.preconfig.download.operator.DownloadRMIOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

/**
 * 预配置数据下发对话框：设备的地址和预配置文件，“下发”把文件导入设备
 */
public class DownloadDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The device id is set once and used for both the NE lookup and the download.
	 */
	private final String neID;

	private final JTextField configFile = new JTextField(30);

	public DownloadDialog(Dialog owner, String neID) {
		super(owner, true);
		this.neID = neID;
		init();
	}

	public DownloadDialog(Frame owner, String neID) {
		super(owner, true);
		this.neID = neID;
		init();
	}

	/**
	 * Falls back to the given text when the topo resource lookup gives null or the key itself.
	 */
	private static String text(String key, String defaultText) {
		String text = ResourceManager.getString("topo", key);
		return text == null || text.equals(key) ? defaultText : text;
	}

	private void init() {
		setTitle(text("title.DOWNLOAD_PRECONFIG", "Download pre-configuration"));
		// An NE that is not found leaves the address label and the file field empty.
		ResObject ne = ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("NE", neID);
		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel(text("label.IPADDRESS", "IP address")));
		fields.add(new JLabel(ne == null ? "" : ne.getProperty("IPADDRESS")));
		fields.add(new JLabel(text("label.CONFIG_FILE", "Configuration file")));
		configFile.setText(ne == null ? "" : ne.getProperty("CONFIG_FILE"));
		fields.add(configFile);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton download = new JButton(text("button.DOWNLOAD", "Download"));
		download.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This runs on the event thread, so the dialog does not respond until the call
				// returns.
				ResOperationResult result = DownloadRMIOperator.download(neID, configFile.getText().trim());
				JOptionPane.showMessageDialog(DownloadDialog.this, result.getResult()
						? text("msg.DOWNLOAD_SUCCEED", "Downloaded.")
						: (result.getErrorDesc() + " " + result.getExtendErrorDesc()).trim());
				if (result.getResult()) {
					dispose();
				}
			}
		});
		JButton close = new JButton(text("button.CLOSE", "Close"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(download);
		buttons.add(close);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * 显示对话框，关闭后返回
	 */
	public void showDialog() {
		// Blocks while the modal dialog is shown and returns once it is disposed or closed.
		setVisible(true);
	}
}
