/*
 * A modal add-device dialog. A combo box lists the valid NE types, and each choice hands the type
 * to AddDeviceExtraPanel, which holds the property form and the lower panels. OK asks the panel to
 * save and closes only on a successful result, while Cancel just closes.
 */
package com.velsano.nms.component.topo.integration.dialog;

import com.velsano.nms.component.topo.integration.ui.panel.AddDeviceExtraPanel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.topo.client.core.util.ResourceQuery;
import com.velsano.nms.topo.client.core.view.ui.dialog.IShowWaitingLayer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * 添加设备对话框：选择设备类型（rcnetype），填写设备属性表和下方的零配置或默认面板，确定时由
 * AddDeviceExtraPanel.saveValue 检查并保存，成功后关闭。
 */
public class AddDeviceDialog extends JDialog implements IShowWaitingLayer {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the device form. It sits in the centre and also takes the two button panels at its
	 * south edge.
	 */
	private final AddDeviceExtraPanel panel = new AddDeviceExtraPanel();

	private final JComboBox<ResObject> types = new JComboBox<ResObject>();

	public AddDeviceDialog(Frame owner) {
		super(owner, ResourceManager.getString("topo", "action.ADD_DEVICE"), true);
		// Lets the panel switch this dialog's wait cursor while it works.
		panel.setShowWaitingLayer(this);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(panel.getButtomPanel(), BorderLayout.CENTER);
		bottom.add(panel.getDefaultButtomPanel(), BorderLayout.SOUTH);
		panel.add(bottom, BorderLayout.SOUTH);

		// Only NE_TYPE rows with ISVALID = 1 are listed. An empty query leaves the combo box
		// empty, and no type reaches the panel.
		VectorResObject neTypes = ResourceQuery.queryResData("NE_TYPE", "ISVALID = 1");
		for (int i = 0; i < neTypes.getSize(); i++) {
			types.addItem(neTypes.getResObject(i));
		}
		types.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Shows NETYPE_DISPLAY_NAME instead of the ResObject's own text, and an empty
				// string for a null value.
				Object text = value == null ? "" : ((ResObject) value).getProperty("NETYPE_DISPLAY_NAME");
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		types.addActionListener(e -> chooseType());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(ResourceManager.getString("topo", "label.NETYPE")));
		top.add(types);

		JButton ok = new JButton(ResourceManager.getString("common", "action.OK"));
		ok.addActionListener(e -> {
			ResOperationResult result = panel.saveValue();
			// A null or false result keeps the dialog open.
			if (result != null && result.getResult()) {
				dispose();
			}
		});
		JButton cancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The listener was added after the items, so the initial selection is handed to the panel
		// here.
		chooseType();
		setSize(480, 420);
		setLocationRelativeTo(owner);
	}

	/** 设备类型：DEVICE_TYPE 是类型ID，FIELDNAME 是类型名 */
	private void chooseType() {
		ResObject type = (ResObject) types.getSelectedItem();
		if (type != null) {
			// DEVICE_TYPE is filled from the type's IRCNETYPEID on a clone before the panel
			// receives it.
			ResObject selected = type.clone();
			selected.setProperty("DEVICE_TYPE", type.getProperty("IRCNETYPEID"));
			panel.setTypeValue(selected);
		}
	}

	public void showWaitingLayer(boolean isShow) {
		// Only switches the cursor between wait and default.
		setCursor(Cursor.getPredefinedCursor(isShow ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
