/*
 * Shows a small modal hint that asks the server for a device's real NE type and reports it. Both
 * constructors set modality and call initView, which builds the label and confirm button. initView
 * then reads the address and SNMP settings from the given object and calls getRealNEType through
 * the remote command interface, all before the dialog is shown. The found type id and display name
 * are kept in fields, so callers can read them right after construction and then call setVisible.
 */
package com.velsano.nms.component.topo.integration.ui.panel;

import com.velsano.nms.command.topo.NETypeMgrCmdIf;
import com.velsano.nms.common.service.command.ChannelConnectFailException;
import com.velsano.nms.common.service.command.FailedCreateRemoteCmdException;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.util.ErrorObjService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CheckDeviceTypeDialog extends JExtendDialog implements ActionListener {
	private static final long serialVersionUID = -238593344636340761L;
	private JLabel checkMessageLabel ;
	private ResourceBundle bundle = ResourceManager.getModuleRB( "newtopo" );
	private JButton confirmBtn ;
	/**
	 * Both names stay empty unless the server returns a type, so the getters give "" when the
	 * lookup fails.
	 */
	private String displayName = "";
	private String neTypeName = "";
	
	public CheckDeviceTypeDialog(ResObject resObject,JDialog owner) {
		super(owner);
		setModal( true );
		initView(resObject);
	}
	
	public CheckDeviceTypeDialog(ResObject resObject,JFrame owner) {
		super(owner);
		setModal( true );
		initView(resObject);
	}
	
	/**
	 * 初始化界面
	 */
	public void initView(ResObject resObject){
		setLayout( new BorderLayout());
		checkMessageLabel= new JLabel();
		checkMessageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout( new FlowLayout(FlowLayout.CENTER));
		
		confirmBtn = new JButton(ResourceManager.getString(bundle,"action.confirm"));
		confirmBtn.addActionListener(this);
		
		btnPanel.add(confirmBtn);
		
		this.add(checkMessageLabel, BorderLayout.CENTER);
		this.add(btnPanel, BorderLayout.SOUTH);
		
		this.setTitle(ResourceManager.getString(bundle,"title.hint"));
		this.setPreferredSize( new Dimension(300,100));    
		
		
		this.setResizable(false);
		this.pack();
		
		String ip = resObject.getProperty("IPADDRESS");
	    //设置共同体等信息
		String write = resObject.getProperty("WRITECOM");
		String read = resObject.getProperty("READCOM");
		String retry = resObject.getProperty("RETRY");
		String port = resObject.getProperty("PORT");
		String timeout = resObject.getProperty("TIMEOUT");
		String snmpVersion = resObject.getProperty("VERS");
		
		/**
		 *  根据IP地址从后台获取真实的网元类型osRealNEType
		 *  后台真实返回类型为不等于null时，说明还未错误;否则为错
		 */
		ObjService osRealNEType = null;
		
		//获取远程调用接口实例对象
		ServerManager manager = ServerManager.getInstance();
	    RCCmdFactory cmdFactory = manager.getCommandFactory();	
	    NETypeMgrCmdIf cmdIf = null;
		try {
			cmdIf = (NETypeMgrCmdIf) cmdFactory.getRemoteCmdObject(NETypeMgrCmdIf.class);
		} catch (ChannelConnectFailException e) {
			e.printStackTrace();
		} catch (FailedCreateRemoteCmdException e) {
			e.printStackTrace();
		}
		// If the remote interface could not be created, the label shows the not-online message and
		// the query is skipped.
		if (cmdIf == null) {
			checkMessageLabel.setText(ResourceManager.getString("topo", "msg.CONFIM_NOT_ONLINE"));
			return;
		}
		//封装参数
		ObjService osNode = new ObjService();
		osNode.setValue("Host", ip);
		osNode.setValue("read", read);
		osNode.setValue("write", write);
		osNode.setValue("port", port);
		osNode.setValue("vers", snmpVersion);
		osNode.setValue("timeout", timeout);
		osNode.setValue("retry", retry);
		// The V3 value is sent only for SNMP version "3".
		if (snmpVersion.equals("3"))
			osNode.setValue("V3", resObject.getProperty("V3"));
		
		ErrorObjService result = cmdIf.getRealNEType(osNode);
		// A zero error code means success; the type record sits one level down, at (0,0) of the
		// first result's (0,0).
		if (result.getErrCode() == 0) {
			ObjService record = result.objectAt(0, 0);
			if (record != null){
				osRealNEType = record.objectAt(0,0);
			}
		}			
		if (osRealNEType != null){
			neTypeName = osRealNEType.getStringValue("iRCNETypeID");
			displayName = osRealNEType.getStringValue("NETYPE_DISPLAY_NAME");
			// An empty display name is reported as not online, even though neTypeName may already
			// have been set.
			if (displayName.equals("")){
				checkMessageLabel.setText(ResourceManager.getString("topo", "msg.CONFIM_NOT_ONLINE"));
			}else {
				checkMessageLabel.setText(ResourceManager.getString("topo", "msg.CONFIM_CORRECT_NETYPE") + displayName);
			}
			
		}else {
			checkMessageLabel.setText(ResourceManager.getString("topo", "msg.CONFIM_NOT_ONLINE"));
		}
	}
     
	/**
	 * Only the confirm button is handled; it finishes through onOK from the base dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == confirmBtn){
			this.onOK();
		}
	}
	
	/**
	 * DefaultButtomPanel reads this right after construction to update the sheet's device type.
	 */
	public String getNeTypeName(){
		return this.neTypeName;
	}
	
	public String getNeTypeDisplayName(){
		return this.displayName;
	}

}
