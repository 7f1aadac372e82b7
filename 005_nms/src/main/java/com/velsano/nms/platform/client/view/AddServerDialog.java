/*
 * Builds a modal dialog that collects a server name and an IP address and checks both before
 * accepting them. initView lays out two label/field rows and an OK/Cancel bar, and registers the
 * dialog as the listener for both buttons. actionPerformed sends OK to onOK, and sends Cancel to
 * hiding and disposing the dialog. onOK validates the name, then the IP, and calls the inherited
 * onOK only when both pass. Callers read the entered values through getNewServerInfo and may
 * prefill the name with setText.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JIPTextField;
import com.velsano.nms.platform.client.ui.text.LimitDocument;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class AddServerDialog extends JExtendDialog implements ActionListener{
	private static final long serialVersionUID = -2541997028328854954L;
	protected JLabel m_labServerName = new JLabel();
    protected JLabel m_labServerIP   = new JLabel();
    protected JIPTextField m_txtServerIP = new JIPTextField();
    protected JTextField m_txtServerName = new JTextField();
    protected GridBagLayout gridBagLayout1 = new GridBagLayout();
    protected GridBagLayout gridBagLayout2 = new GridBagLayout();
    protected TitledBorder titledBorder1;
    protected Border border1;
    /**
     * Button captions come from the common resource bundle and are looked up once, when the dialog
     * is constructed.
     */
    protected JButton m_btnOK = new JButton(ResourceManager.getString("common","action.OK"));
    protected JButton m_btnCancel = new JButton(ResourceManager.getString("common","action.CANCEL"));
    
	public AddServerDialog(Frame owner){
        super(owner);
        // The components are built before the title and size are applied. The size is fixed at 300
        // by 200, and setModal(true) makes the shown dialog block input to other windows until it
        // is hidden.
        initView();
        setTitle(ResourceManager.getString("client","title.ADD_SERVER"));
        setSize(300,200);
		setResizable(false);
        setModal(true);
    }
    protected void initView(){
    	JPanel mainPanel    = new JPanel();
    	JPanel buttonPanel  = new JPanel();
    	mainPanel.setLayout(gridBagLayout1);
    	buttonPanel.setLayout(gridBagLayout2);
    	border1 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
    	titledBorder1 = new TitledBorder(border1,ResourceManager.getString("client","label.SERVER_INFORMATION"));
        mainPanel.setBorder(titledBorder1);
    	//设置服务器名称
    	m_labServerName.setText(ResourceManager.getString("client","label.SERVER_NAME"));
    	m_labServerName.setPreferredSize(new Dimension(80,25));
    	m_txtServerName.setPreferredSize(new Dimension(120,25));
    	// The name field gets a LimitDocument built with 64. The five characters < > " ' & are
    	// registered as unaccepted, which is the same set isStringValid rejects in onOK.
    	LimitDocument docIp=new LimitDocument(64);
        docIp.addUnacceptedChar('<');
        docIp.addUnacceptedChar('>');
        docIp.addUnacceptedChar('"');
        docIp.addUnacceptedChar('\'');
        docIp.addUnacceptedChar('&');
        
    	m_txtServerName.setDocument(docIp);
    	//设置服务器IP
    	m_labServerIP.setText(ResourceManager.getString("client","label.SERVER_IP"));
    	m_labServerIP.setPreferredSize(new Dimension(80,25));
    	m_txtServerIP.setPreferredSize(new Dimension(120,25));
        // Two-column grid: labels go in column 0 and fields in column 1, with the name in row 0
        // and the IP in row 1. Each cell is padded by 5 pixels.
        mainPanel.add(m_labServerName,new GridBagConstraints(0,0,1,1,0,0
                ,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
        mainPanel.add(m_txtServerName,new GridBagConstraints(1,0,1,1,0,0
                ,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
        mainPanel.add(m_labServerIP,new GridBagConstraints(0,1,1,1,0,0
                ,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
        mainPanel.add(m_txtServerIP,new GridBagConstraints(1,1,1,1,0,0
                ,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
    	//添加按钮
        buttonPanel.add(new JPanel(),new GridBagConstraints(0,0,1,1,1,0
                ,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));                                                           
        buttonPanel.add(m_btnOK,new GridBagConstraints(1,0,1,1,0,0
                ,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));                                                           
        buttonPanel.add(m_btnCancel,new GridBagConstraints(2,0,1,1,0,0
                ,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
        // Both buttons share this dialog as their listener, and actionPerformed tells them apart
        // by event source.
        m_btnOK.addActionListener(this);
        m_btnCancel.addActionListener(this);
        //添加主面板
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mainPanel,BorderLayout.CENTER);
        contentPane.add(buttonPanel,BorderLayout.SOUTH);                                                       
                                                                
    }
    
    /**
     * Prefills only the name field and leaves the IP field as it is.
     */
    public void setText(String text){
    	m_txtServerName.setText(text);
    }
    
	protected boolean isStringValid(String s){
		//判断是否包含非法字符
		String pattern="^[^&<>'\"]+$";
		return ClientUtilities.isStringValid(s,pattern);
	}

	public void actionPerformed(ActionEvent e){
		Object source=e.getSource();
		if(source==m_btnOK){
			onOK();
		}else if(source==m_btnCancel){
			// Cancel closes the dialog without running any validation or the inherited onOK.
			super.setVisible(false);
			super.dispose();
		}
	}
	
	@Override
	protected void onOK(){
		String serverName = m_txtServerName.getText();
		// A bad name clears both fields and returns, so the IP is not checked in that case.
		if(!isStringValid(serverName)){
			Poster.error(this,ResourceManager.getString("client","msg.INVALID_SERVER_NAME"));
			m_txtServerName.setText("");
			m_txtServerIP.setText("");
			return;
		}
		String newIP = m_txtServerIP.getText();
		// The IP is checked only after the name passes. An IP failure clears just the IP field and
		// keeps the name.
		if(newIP != null){
			if(!ClientUtilities.isIPValid(newIP)){
				Poster.info(this,ResourceManager.getString("client","msg.INVALID_SERVER_IP"));
				m_txtServerIP.setText("");
				return;
			}
			
			// Reached only when both the name and the IP pass validation.
			super.onOK();
		}
		else{
			Poster.info(this,ResourceManager.getString("client","msg.INVALID_SERVER_IP"));
			m_txtServerIP.setText("");
		}
	}
	
	/**
	 * Builds a new Vector on each call, read by position: index 0 is Boolean false, 1 is the name
	 * text and 2 is the IP text, taken from the fields as they are at that moment.
	 */
	public Vector<Object> getNewServerInfo(){
		String newServerName = m_txtServerName.getText();
		String newServerIP = m_txtServerIP.getText();
		Vector<Object> serverInfo = new Vector<Object>();
		serverInfo.add(Boolean.valueOf(false));
		serverInfo.add(newServerName);
		serverInfo.add(newServerIP);
		
		return serverInfo;
	}
}
