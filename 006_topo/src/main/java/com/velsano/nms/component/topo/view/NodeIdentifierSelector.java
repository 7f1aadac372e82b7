/*
 * Shows a read-only node identifier with a button that asks the server for the next free
 * identifier. The button does nothing while the field already holds an integer, so an assigned ID
 * is kept; otherwise it calls the remote getNextNodeID command and shows NextNodeID, or reports
 * the error. checkValue uses the same integer test, and collectValues writes the text under
 * IRCNETNODEID.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.command.rsm.DeviceNodeMgtCmdIf;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.platform.client.Poster;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NodeIdentifierSelector extends JPanel implements Selector, ActionListener {
	protected JTextField m_txtSubnet = new JTextField();
	/**
	 * NodeCreationPage.setAddEnabled enables and disables this button directly.
	 */
	protected JButton m_btnSelect = new JButton(ResourceManager.getIcon("common", "image.ADD"));
	
	public NodeIdentifierSelector(){
		super(new BorderLayout(4, 4));
		
		// Read-only, so within this class only the button and reset change its text.
		m_txtSubnet.setEditable(false);
		
		m_btnSelect.addActionListener(this);
		m_btnSelect.setMargin(new Insets(0, 0, 0, 0));
		
		add(m_txtSubnet, BorderLayout.CENTER);		
		add(m_btnSelect, BorderLayout.EAST);
	}
	
	public void collectValues(Hashtable<String, Object> values){
		values.put("IRCNETNODEID", m_txtSubnet.getText().trim());
	}
	
	public String getNeId(){
		return m_txtSubnet.getText();
	}

	public void onContextChanged(ContextEvent e) {
	}
	
	/**
	 * 请求产生一个nodeid
	 */
	public void actionPerformed(ActionEvent e) {
		String nodeid = m_txtSubnet.getText().trim();
		boolean isIntID = false;
		
		try{
			// parseInt throws on empty text and on values outside the int range, so both lead to a
			// new request.
			Integer.parseInt(nodeid);
			isIntID = true;
		}catch (Exception excp) {
			// ignore error
		}
		
		if(!isIntID){
			try{
				ServerManager manager = ServerManager.getInstance();
				RCCmdFactory cmdFactory = manager.getCommandFactory();
				DeviceNodeMgtCmdIf cmdIf = (DeviceNodeMgtCmdIf)cmdFactory.getRemoteCmdObject(DeviceNodeMgtCmdIf.class);
				ErrorObjService result = cmdIf.getNextNodeID(new ObjService());
				
				// Error code 0 means success; any other code shows the server's own description.
				if(result.getErrCode() == 0){
					m_txtSubnet.setText(result.getStringValue("NextNodeID"));
				}else{
					Poster.info(this, result.getErrDesc());					
				}
			}catch (Exception excp) {
				// Any exception during lookup or the remote call shows the generic failure
				// message.
				Poster.info(this, ResourceManager.getString("topo","msg.FAIL_GETIDENTIFIER"));
			}
		}
	}

	public boolean checkValue() {
		// Same test as actionPerformed: "42" passes, while "" or "4a" fails.
		String nodeid = m_txtSubnet.getText().trim();
		boolean isIntID = false;
		
		try{
			Integer.parseInt(nodeid);
			isIntID = true;
		}catch (Exception excp) {
			// ignore error
		}
		
		return isIntID;
	}

	public void reset() {
		m_txtSubnet.setText("");
	}
}
