/*
 * Shows a modal dialog with one tab, a CustomizeColumnPanel, where the user picks which alarm
 * table columns are shown and in what order, plus Save and Close buttons. Save has the panel
 * rebuild the column template records, deletes the stored records for the same resource type and
 * user, writes the new set, and hands the returned records to the owning AlarmPanel. It then looks
 * up or creates a per-user QUERY_TEMPLET record named topo_alarm_sort, and finally re-registers
 * the table columns and reloads the alarm data. The panel is built inside init and reads the
 * AlarmPanel and resource type through this dialog's getters.
 */
package com.velsano.nms.component.topo.integration.alarm.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.guimembers.template.TemplateOperator;
import com.velsano.nms.resourcemodel.component.utils.ResManagerOperator;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.component.utils.dialog.WaitingDialog;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 
 * 定制告警表格的对话框 
 * 
 */
public class CustomizeAlarmTableDialog extends JExtendDialog implements ActionListener {

	private static final long serialVersionUID = 4114800587005411872L;
	private ResourceBundle bundle = ResourceManager.getModuleRB("resmodel");
	private AlarmPanel alarmPanel = null;
	/**
	 * Default resource type; the constructor replaces it with the AlarmPanel's type before init
	 * runs.
	 */
	private String alarmResType = "REAL_ALARMLOG";
	private JButton closeBtn = new JButton(ResourceManager.getString("resmodel",
			"label.close"));
	private CustomizeColumnPanel customizeColumnsPanel = null;
	private JButton saveBtn = new JButton(ResourceManager.getString("resmodel", "label.save"));
	/**
	 * Current user's id as text, set in init; it goes into the QUERY_TEMPLET lookup filter and
	 * into any template record created on save.
	 */
	private String userID;

	public CustomizeAlarmTableDialog(AlarmPanel alarmPanel) {
		super(ResToolUtil.getFrameParent(alarmPanel));
		this.alarmPanel = alarmPanel;
		// Both fields must be set before init, because the CustomizeColumnPanel constructor reads
		// them back through getAlarmPanel and getAlarmResType.
		this.alarmResType = alarmPanel.getAlarmResType();
		init();
	}

	public String getAlarmResType() {
		return this.alarmResType;
	}

	public CustomizeColumnPanel getcustomizeColumnPanel() {
		return this.customizeColumnsPanel;
	}

	public AlarmPanel getAlarmPanel() {
		return this.alarmPanel;
	}

	private void init() {
		JTabbedPane tabPane = new JTabbedPane();
		this.customizeColumnsPanel = new CustomizeColumnPanel(this);
		tabPane.add(ResourceManager.getString(this.bundle, "label.customizeColumn"), customizeColumnsPanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		saveBtn.addActionListener(this);
		closeBtn.addActionListener(this);

		buttonPanel.add(saveBtn);
		buttonPanel.add(closeBtn);
		this.setLayout(new BorderLayout());
		this.add(tabPane, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
		// pack lays out the children first, so the column panel's preferred size is computed
		// before its width sizes the dialog; the height is a fixed 470.
		pack();
		Dimension panel = customizeColumnsPanel.getPreferredSize();
		int width = panel.width;
		this.setSize(width, 470);
		this.setModal(true);
		this.setResizable(false);
		this.setTitle(ResourceManager.getString("resalarm", "label.customizeColumnAndSort"));
		// The id is turned into text; if that text is empty, Save is disabled and only Close and
		// the panel's own Apply remain.
		userID = String.valueOf(UserManagerCenter.getInstance().getCurrentUserID());
		if (userID == null || userID.equalsIgnoreCase("")) {
			this.saveBtn.setEnabled(false);
		}
	}

	private void onClose() {
		// Close delegates to onCancel from JExtendDialog, so closing and a successful save end the
		// dialog the same way.
		onCancel();
	}

	private void onSave() {
		// The waiting dialog covers the save; the dialog closes only when saving returns true, so
		// after a failed save it stays open for another try.
		WaitingDialog wdlg = WaitingDialog.newInstance(ResToolUtil.getComponentParent(this));
		wdlg.showDialog();
		boolean result = this.saveColumnsAndSortRule();
		wdlg.hideDialog();
		if(result) onCancel();
	}

	private boolean saveColumnsAndSortRule() {
		// isSelectedNull returns true when at least one column is ticked, so this branch runs only
		// when none is ticked.
		if (!this.customizeColumnsPanel.isSelectedNull()) {
			JOptionPane.showMessageDialog(
					ResToolUtil.getComponentParent(alarmPanel.getParent()),
					ResourceManager.getString(bundle, "message.pleaseSelectRecords"));
			return false;
		}

		VectorResObject vResObjects = this.customizeColumnsPanel.updateCustomizeColumnTemplet();
		// The delete filter takes resource type and user from the first record, treating them as
		// shared by the whole set; the old rows are removed before the new set is written with
		// operation code 0.
		ResObject obj = vResObjects.getResObject(0);
		String resType = obj.getProperty("RES_TYPE_NAME");
		String userId = obj.getProperty("USER_ID");
		String filter = "RES_TYPE_NAME = '" + resType + "' AND USER_ID = '" + userId + "'";
		ResManagerOperator.batchDeleteResObject(obj.getResType(), filter);
		ResOperationResult resResult = ResManagerOperator.doOperator(
				0, vResObjects, "", "");
		VectorResObject newresObjects = resResult.getResultVectorResObject();
		// The panel receives whatever records came back before the result flag is checked, so they
		// are set even when the write reports failure.
		if (newresObjects != null) {
			this.alarmPanel.setCustomizeColumnTemplet(newresObjects);
		}
		if (!resResult.getResult()) {
			JOptionPane.showMessageDialog(this, ResourceManager.getString(bundle, "message.saveError") + "\r\n"
					+ resResult.getErrorDesc());
			return false;
		}
		// Finds this user's sort template for the alarm type; if none exists, one is created and
		// its id is read from the modified property, falling back to the original property.
		ResOperator oper = ResOperatorFactoryFrontend.getInstance().createResOperator();
		VectorResObject resObjects = oper.getMultiResObject(
				"QUERY_TEMPLET",
				"RES_TYPE_NAME='" + this.alarmResType + "' AND USER_ID='" + this.userID + "'");

		String templetID = "";
		if (resObjects == null || resObjects.getSize() == 0) {
			ResObject templateResObject = ResObjectFactory.createResObject("QUERY_TEMPLET");
			templateResObject.setProperty("RES_TYPE_NAME", this.alarmResType);
			templateResObject.setProperty("TEMPLET_TYPE", "0");
			templateResObject.setProperty("RES_QUERY_TEMPLET_NAME", "topo_alarm_sort");
			templateResObject.setProperty("USER_ID", this.userID);
			templateResObject.setProperty("QUERY_JION_TYPE", "1");
			templateResObject.setProperty("CREATE_TIME", TemplateOperator.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
			ResOperationResult resOperationResult = TemplateOperator.addTemplateResObject(templateResObject);
			if (resOperationResult.getResult()) {
				ResObject resultResObject = resOperationResult.getFirstResultResObject();
				templetID = resultResObject.getModifyProperty("RES_QUERY_TEMPLET_ID");
				if (templetID == null || templetID.length() == 0) {
					templetID = resultResObject.getOriginalProperty("RES_QUERY_TEMPLET_ID");
				}
			}
		} else {
			templetID = resObjects.getResObject(0).getProperty("RES_QUERY_TEMPLET_ID");
		}

		// An empty template id only shows a message; the method still refreshes the table and
		// reports success.
		if (templetID.length() == 0) {
			JOptionPane.showMessageDialog(this, ResourceManager.getString("resalarm", "label.savesortfail"));
		}
		// The saved records drive the column model, the columns are registered again from that
		// model, and the alarm data is reloaded so the table shows the new layout.
		if (this.alarmPanel != null) {
			this.alarmPanel.getAlarmTablePanel().getTableColumnModel().setAttributes(newresObjects);
			this.alarmPanel.getAlarmTablePanel().registerColumns(getAlarmPanel().getAlarmTablePanel().getTableColumnModel());
			this.alarmPanel.loadAlarmData();
		}
		return true;
	}

	/**
	 * Buttons are told apart by object identity; any other source is ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == this.closeBtn) {
			onClose();
		} else if (source == this.saveBtn) {
			onSave();
		}
	}
}
