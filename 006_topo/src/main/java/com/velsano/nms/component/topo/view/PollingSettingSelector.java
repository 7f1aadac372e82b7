/*
 * Shows the current polling settings as read-only text beside a button that opens a
 * SingleNePollConfigDialog for the type set through setNeType. The dialog is built on the first
 * click and reused; it reports back through onContextChanged, which only replaces the text.
 * collectValues returns the built-in defaults until the dialog exists and the dialog's values
 * afterwards. processPreConfigPoll can force polling off in both the text and the default table.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.cm.detect.poll.config.SingleNePollConfigDialog;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class PollingSettingSelector extends JPanel implements ActionListener,Selector {
    protected JTextField	    m_txtSubnet = new JTextField();
    protected JButton		    m_btnSelect = new JButton(ResourceManager.getIcon("common","image.OPEN"));
    
    private SingleNePollConfigDialog dialog = null;
    
    private String neType;
    
    /**
     * Holds the same settings as the table filled by initDefaultPollingSetting; the text is what
     * the user sees and the table is what collectValues returns before the dialog exists, so
     * change both together.
     */
    private String DefaultStrSNMPPara = "{PollEnable=1, Protocol=1, Interval=1800}";
    
    private Hashtable<String, String> pollingSetting = new Hashtable<String, String>(10);
    
    public PollingSettingSelector() {
        super(new BorderLayout(4,4));
        
        m_txtSubnet.setText(DefaultStrSNMPPara);
        m_txtSubnet.setEditable(false);
        
        m_btnSelect.addActionListener(this);
        m_btnSelect.setMargin(new Insets(0, 0, 0, 0));
        
        initDefaultPollingSetting();
        
        add(m_txtSubnet,BorderLayout.CENTER);
        add(m_btnSelect,BorderLayout.EAST);
    }

    /**
     * 关闭或开启定时轮询选项
     * true为关闭,false为开启
     * @param isPreConfig
     */
    public void processPreConfigPoll(boolean isPreConfig) {
    	// Works by text substitution on the field, so it relies on the exact "PollEnable=1" and
    	// "PollEnable=0" spellings. Once the dialog exists, collectValues reads the dialog
    	// instead, but a "0" stored here still overrides the collected pollenable value.
    	String pollEnable = "PollEnable=1";
    	String pollDisable = "PollEnable=0";
    	if (isPreConfig) {
    		String para = m_txtSubnet.getText();
    		if(para.contains(pollEnable)) {
    			para = para.replace(pollEnable, pollDisable);
    			m_txtSubnet.setText(para);
    			pollingSetting.put("pollenable", "0");
    		}
    		m_btnSelect.setEnabled(false);
    	} else {
    		String para = m_txtSubnet.getText();
    		if(para.contains(pollDisable)) {
    			para = para.replace(pollDisable, pollEnable);
    			m_txtSubnet.setText(para);
    			pollingSetting.put("pollenable", "1");
    		}
    		m_btnSelect.setEnabled(true);
    	}
    }
    
    private void initDefaultPollingSetting() {
    	pollingSetting.put("pollenable", "1");
    	pollingSetting.put("protocol", "1");
        pollingSetting.put("interval", "1800");
	} 
    
    /**
     * Only the select button follows the flag; the text field stays read-only either way, as the
     * constructor made it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if(m_txtSubnet.isEditable() && !enabled)
            m_txtSubnet.setEditable(false);
        m_btnSelect.setEnabled(enabled);
    }
    
    /**
     * The dialog is created once, owned by the nearest enclosing window, and kept; an owner that
     * is not a Dialog is cast to Frame. initPollFace runs on every opening, so a type set since
     * the last opening takes effect.
     */
    public void actionPerformed(ActionEvent e) {
        if(dialog==null) {
            Window window = ClientUtilities.findOwnerWindow(this);
            if(window instanceof Dialog)
                dialog = new SingleNePollConfigDialog((Dialog)window,this);
            else 
                dialog = new SingleNePollConfigDialog((Frame)window,this);
        }
        
        dialog.initPollFace(neType);
        
        dialog.setVisible(true);
    }
    
    /**
     * Before the first opening, returns the default table; after that, returns whatever the dialog
     * reports, except that polling disabled by pre-configuration stays disabled.
     */
    public void collectValues(Hashtable<String,Object> values) {
        if (dialog != null){
        	dialog.collectValues(values);
        	if ("0".equals(pollingSetting.get("pollenable"))) {
        		values.put("pollenable", "0");
        	}
        }else{
        	values.put("pollenable", pollingSetting.get("pollenable"));
        	values.put("protocol", pollingSetting.get("protocol"));
        	values.put("interval", pollingSetting.get("interval"));
        }
    }

	/**
	 * Replaces only the shown text and leaves the default table as it is; by the time this runs
	 * the dialog exists, so collectValues reads the dialog rather than that table.
	 */
	public void onContextChanged(ContextEvent e) {
		String obj = (String)e.getSource();
		m_txtSubnet.setText(obj);
	}
	
	public void setNeType(String neType){
		this.neType = neType;
	}
	
}
