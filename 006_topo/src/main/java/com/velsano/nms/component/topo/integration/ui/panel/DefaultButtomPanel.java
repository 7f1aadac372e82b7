/*
 * Supplies the bottom panel used when a device type has no preconfiguration, with one button that
 * checks the device's real type. Pressing it validates the address, shows the waiting layer and,
 * on a background thread, builds CheckDeviceTypeDialog, whose constructor queries the server. A
 * type that is found is written into the sheet's object before the modal dialog is shown.
 * saveValue, getValues, setEnable and doExtraOperator do nothing, with the two getters returning
 * null.
 */
package com.velsano.nms.component.topo.integration.ui.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.topo.client.core.view.ui.dialog.IShowWaitingLayer;
import com.velsano.nms.topo.client.core.view.ui.dialog.Poster;
import com.velsano.nms.topo.client.core.view.ui.panel.AbstractButtomPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class DefaultButtomPanel extends AbstractButtomPanel implements ActionListener {
	private static final long serialVersionUID = -5483109390358094190L;
	private ResourceBundle bundle = ResourceManager.getModuleRB("topo");
	private JButton checkNetTypeBtn ;
	private ResObject currentResObject;
	private ResObject deviceResObject;
	private String isPrecfg;
	private IShowWaitingLayer showWaitingLayer;
	private ResSheetPanel resSheetPanel ;
	
	public DefaultButtomPanel(ResObject currentResObject){
		this.currentResObject = currentResObject;
	}
	
	/*
	 * 从元数据中获取此设备是否支持零配置
	 */
	@Override
	public boolean doJudge(String netypeID){
		// Returns true only when the type's IS_PRE_CFG is "2"; the metadata object and the flag
		// are kept in fields.
		deviceResObject = MetadataBufferController.getEnumObj("NE_TYPE", netypeID);
		this.isPrecfg = deviceResObject.getProperty("IS_PRE_CFG");
		//判断是否支持零配置，IS_PRE_CFG == 2
		if (isPrecfg.equals("2")){
			return true;
		}
		return false;
	} 
	@Override
	public void setEnable() {
		
	}
	@Override
	public void initView() {	
		setLayout(new BorderLayout());
		checkNetTypeBtn = new JButton();
		checkNetTypeBtn.setText(ResourceManager.getString(bundle,"action.CHECK_NE_TYPE"));
		checkNetTypeBtn.setIcon(ResourceManager.getIcon(bundle,"image.CHECK_NE_TYPE"));
		checkNetTypeBtn.setPreferredSize(new Dimension(130, 20));	
		checkNetTypeBtn.addActionListener(this);
		add(checkNetTypeBtn,BorderLayout.EAST);
	}

	@Override
	public ResOperationResult saveValue() {
		return null;
	}

	@Override
	public void doExtraOperator(ResObject resObject) {
	}


	@Override
	public Hashtable<String, Object> getValues() {
		return null;
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource() == checkNetTypeBtn){
			// The parent is captured as final for the thread; if it is not a JFrame, it is cast to
			// JDialog when the dialog is built.
			final Component parent = ResToolUtil.getComponentParent(this);
			// Copies the superclass's waiting-layer handle into this class's own field of the same
			// name.
			showWaitingLayer = super.showWaitingLayer;
			
			String ip = currentResObject.getProperty("IPADDRESS");
			if (ip == null || ip.equals("") || ip.equals("0.0.0.0")){
				Poster.info(parent, ResourceManager.getString("topo","msg.INVALID_IP"));
				return;	
			}
			showWaitingLayer.showWaitingLayer(true);
			Thread checkThread = new Thread(){
				@Override
				public void run(){
					try {
						// Waits 100 ms before the query; an interrupt is only printed and the
						// check goes on.
						TimeUnit.MILLISECONDS.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The dialog is owned by the enclosing JFrame or JDialog.
					CheckDeviceTypeDialog checkDeviceTypeDialog = null;
					try {
						checkDeviceTypeDialog = parent instanceof JFrame ? new CheckDeviceTypeDialog(currentResObject,(JFrame)parent)
								: new CheckDeviceTypeDialog(currentResObject,(JDialog)parent);
						
						String neTypeName = checkDeviceTypeDialog.getNeTypeName();
						String neTypeDisplayName = checkDeviceTypeDialog.getNeTypeDisplayName();
						
						//根据后台返回结果更改设备类型信息
						if (neTypeName != null && !neTypeName.equalsIgnoreCase("")){
							// Only a non-empty type id changes the sheet: IRCNETYPEID receives the
							// display name and the id, and the object is set back on the sheet, so
							// setRessheetPanel must have been called first.
							ResObject resObejct = resSheetPanel.getResObject();
							resObejct.setProperty("IRCNETYPEID", neTypeDisplayName, neTypeName);
							resSheetPanel.setResObject(resObejct);
						}
					} finally {
						// The waiting layer is hidden, also when the query fails, before
						// setVisible(true), which blocks on this modal dialog until it is closed.
						showWaitingLayer.showWaitingLayer(false);
					}
					checkDeviceTypeDialog.setVisible(true);	
				}
			};
			checkThread.start();
		}
	}
	
	@Override
	public void setRessheetPanel(ResSheetPanel resSheetPanel) {
		this.resSheetPanel = resSheetPanel;
	}

}
