/*
 * Shows a network element type in a read-only text field next to a check button. Pressing the
 * button reads the IP address and SNMP parameters from the owning NodeCreationPage and calls the
 * remote NETypeMgrCmdIf.getRealNEType. It then shows the detected type's display name, or a
 * not-online notice, in an info message. The check never writes into the text field, which changes
 * only through setText. collectValues then passes the trimmed text on under "NETYPE_DISPLAY_NAME".
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.command.topo.NETypeMgrCmdIf;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NodeTypeSelector extends JPanel implements Selector, ActionListener
{
	private static final long serialVersionUID = 4801988911212794290L;
	/**
	 * NE type
	 */
	protected JTextField m_txtNEType;
	protected JButton m_btnCheck;
	protected NodeCreationPage nodeCreationPage;
	/**
	 * ip and snmpParams keep their last values between clicks, and setIp and setSnmpParams supply
	 * them when no page is attached.
	 */
	protected String ip;
	protected Hashtable<String,Object> snmpParams;

	public NodeTypeSelector(NodeCreationPage nodeCreationPage)
	{
		super(new BorderLayout(4, 4));

		m_txtNEType = new JTextField();
		m_btnCheck=new JButton(ResourceManager.getString("topo","msg.CONFIM_CHECK_NETYPE"));
		snmpParams=new Hashtable<String, Object>();
		this.nodeCreationPage=nodeCreationPage;
		m_txtNEType.setEditable(false);
		m_btnCheck.addActionListener(this);
		m_btnCheck.setMargin(new Insets(0,0,0,0));
		/*
		 * panel's layout construction
		 */
		add(m_txtNEType, BorderLayout.CENTER);
		add(m_btnCheck, BorderLayout.EAST);
	}
	
	public void collectValues(Hashtable<String, Object> values)
	{
		String neType = m_txtNEType.getText().trim();
		values.put("NETYPE_DISPLAY_NAME", neType);		
	}

	public void onContextChanged(ContextEvent e)
	{
	}
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==m_btnCheck){
			if (nodeCreationPage!= null){
				// ip is refreshed only when a page is attached; otherwise it keeps the value from
				// setIp or from an earlier click.
				ip=nodeCreationPage.getIPAddress();
			}
			// 如果IP非法给出提示
			if (ip == null||ip.equals("")||ip.equals("0.0.0.0")){
				Poster.info(this.nodeCreationPage,ResourceManager.getString("topo","msg.INVALID_IP"));
				return;
			}
			if (nodeCreationPage!= null){
				this.snmpParams=nodeCreationPage.getSNMPParam();
			}

			// The address is written into whatever table snmpParams currently refers to, which may
			// be the page's.
			snmpParams.put("IPADDRESS", ip);
			ObjService osRealNEType=null;
			try {
				ServerManager manager = ServerManager.getInstance();
				RCCmdFactory cmdFactory=manager.getCommandFactory();
				NETypeMgrCmdIf cmdIf = (NETypeMgrCmdIf) cmdFactory.getRemoteCmdObject(NETypeMgrCmdIf.class);
				ObjService osNode = new ObjService();
				// Each key from IPADDRESS to RETRY must be present. A missing one throws from
				// toString, and the catch below turns that into the not-online message.
				osNode.setValue("Host", this.snmpParams.get("IPADDRESS").toString());
				osNode.setValue("read", this.snmpParams.get("READCOM").toString());
				osNode.setValue("write", this.snmpParams.get("WRITECOM").toString());
				osNode.setValue("port", this.snmpParams.get("PORT").toString());
				osNode.setValue("vers", this.snmpParams.get("VERS").toString());
				osNode.setValue("timeout", this.snmpParams.get("TIMEOUT").toString());
				osNode.setValue("retry", this.snmpParams.get("RETRY").toString());
				// The "V3" entry is sent only when the version string is exactly "3".
				if (this.snmpParams.get("VERS").toString().equals("3")){
					osNode.setValue("V3", this.snmpParams.get("V3").toString());
				}
				ErrorObjService result = cmdIf.getRealNEType(osNode);
				// An error code of 0 means success, and the type record sits two levels deep, in
				// cell (0,0) of cell (0,0).
				if (result.getErrCode()==0){
					ObjService record=result.objectAt(0,0);
					if (record!=null){
						osRealNEType=record.objectAt(0,0);
					}
				}
			} catch (Exception e2){

			}
			if (osRealNEType!=null){
				String displayName=osRealNEType.getStringValue("NETYPE_DISPLAY_NAME");
				// An empty display name is also reported as not online.
				if (displayName.equals("")){
					Poster.info(ResourceManager.getString("topo","msg.CONFIM_NOT_ONLINE"));
				}else{
					// The confirmation message is the prefix text, then the detected display name,
					// then the suffix text.
					Poster.info(ResourceManager.getString("topo","msg.CONFIM_CORRECT_NETYPE")+displayName+ResourceManager.getString("topo","msg.CONFIM_CHOOSE_NETYPE"));
				}
			}else{
				Poster.info(ResourceManager.getString("topo","msg.CONFIM_NOT_ONLINE"));
			}

		}
	}

	public void setText(String text) {
		m_txtNEType.setText(text);
	}

	public String getText(){
		return m_txtNEType.getText().trim();
	}
	
	public void setCheckEnable(boolean b){
		m_btnCheck.setEnabled(b);
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setSnmpParams(Hashtable<String, Object> snmpParams) {
		this.snmpParams = snmpParams;
	}
}
