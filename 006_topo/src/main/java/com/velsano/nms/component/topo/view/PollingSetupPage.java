/*
 * Shows a wizard page with the same polling controls as PollingSettingDialog: a checkbox, two
 * protocol buttons and ten interval buttons, whose choice the wizard reads through collectValues
 * as three string codes. The constructor builds the layout, leaves the checkbox off with every
 * radio button disabled, and attaches the change listener last. onPageAdded then checks the box,
 * which fires stateChanged and enables the buttons, and selects m_btnSNMP and m_btn30min. The page
 * never blocks wizard navigation.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JWizardPage;

import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PollingSetupPage extends JWizardPage implements ChangeListener
{
    private JCheckBox          m_btnPollEnable = new JCheckBox();
    private JRadioButton       m_btnICMP = new JRadioButton();
    private JRadioButton       m_btnSNMP = new JRadioButton();
    private JRadioButton       m_btn5sec = new JRadioButton();
    private JRadioButton       m_btn15sec = new JRadioButton();
    private JRadioButton       m_btn30sec = new JRadioButton();
    private JRadioButton       m_btn1min = new JRadioButton();
    private JRadioButton       m_btn5min = new JRadioButton();
    private JRadioButton       m_btn15min = new JRadioButton();
    private JRadioButton       m_btn30min = new JRadioButton();
    private JRadioButton       m_btn1hour = new JRadioButton();
    private JRadioButton       m_btn6hour = new JRadioButton();
    private JRadioButton       m_btn12hour = new JRadioButton();
    
    protected CreateNodeView m_Parent = null;

    public PollingSetupPage(CreateNodeView parent)
    {
	    m_Parent = parent;
        
        initPanel();

        setEditable(false);
        // These selections sit under disabled buttons until the checkbox is turned on; onPageAdded
        // replaces them with m_btnSNMP and m_btn30min.
        m_btnICMP.setSelected(true);
        m_btn5sec.setSelected(true);
        // Attached after the selections above, so they raise no change events and the buttons stay
        // disabled.
        m_btnPollEnable.addChangeListener(this);
	}
    
    protected void setEditable(boolean editable)
    {
        m_btnICMP.setEnabled(editable);
        m_btnSNMP.setEnabled(editable);
        m_btn5sec.setEnabled(editable);
        m_btn15sec.setEnabled(editable);
        m_btn30sec.setEnabled(editable);
        m_btn1min.setEnabled(editable);
        m_btn5min.setEnabled(editable);
        m_btn15min.setEnabled(editable);
        m_btn30min.setEnabled(editable);
        m_btn1hour.setEnabled(editable);
        m_btn6hour.setEnabled(editable);
        m_btn12hour.setEnabled(editable);
    }
    
    /**
     * Calling setSelected(false) does not deselect a radio button held in a ButtonGroup, so the
     * two clearSelection calls at the end reach each group through a member's model to actually
     * empty it.
     */
    protected void clearData()
    {
        m_btnICMP.setSelected(false);
        m_btnSNMP.setSelected(false);
        m_btn5sec.setSelected(false);
        m_btn15sec.setSelected(false);
        m_btn30sec.setSelected(false);
        m_btn1min.setSelected(false);
        m_btn5min.setSelected(false);
        m_btn15min.setSelected(false);
        m_btn30min.setSelected(false);
        m_btn1hour.setSelected(false);
        m_btn6hour.setSelected(false);
        m_btn12hour.setSelected(false);
        ((DefaultButtonModel) m_btnICMP.getModel()).getGroup().clearSelection();
        ((DefaultButtonModel) m_btn5sec.getModel()).getGroup().clearSelection();
    }
    
    /**
     * Checking the box first runs stateChanged, which enables the radio buttons; selecting
     * m_btnSNMP then deselects m_btnICMP in its group, and m_btn30min deselects m_btn5sec.
     * collectValues then gives pollenable "1", protocol "2", interval "360".
     */
    public void onPageAdded(){
    	m_btnPollEnable.setSelected(true);
    	m_btnSNMP.setSelected(true);
        m_btn30min.setSelected(true);
    }
    
    /**
     * Change events fire for many button-model changes, not only selection, so this can run
     * several times in a row; unchecking disables and empties both groups, and checking again
     * leaves nothing selected.
     */
    public void stateChanged(ChangeEvent e)
    {
        Object source = e.getSource();
        if(source==m_btnPollEnable)
        {
            boolean enable = m_btnPollEnable.isSelected();
            setEditable(enable);
            if(!enable) clearData();
        }
    }

    protected void initPanel() 
    {
        ButtonGroup group1 = new ButtonGroup();
        group1.add(m_btnICMP);
        group1.add(m_btnSNMP);
        
        ButtonGroup group2 = new ButtonGroup();
        group2.add(m_btn5sec);
        group2.add(m_btn15sec);
        group2.add(m_btn30sec);
        group2.add(m_btn1min);
        group2.add(m_btn5min);
        group2.add(m_btn15min);
        group2.add(m_btn30min);
        group2.add(m_btn1hour);
        group2.add(m_btn6hour);
        group2.add(m_btn12hour);
        
        JPanel jPanel1 = new JPanel();
        JPanel jPanel2 = new JPanel();
        
        jPanel1.setBorder(BorderFactory.createTitledBorder(
	        			BorderFactory.createEtchedBorder(), ResourceManager.getString("topo","title.POLLING_MODE")));
        // Same structure as the dialog's panels but taller, with 26-pixel rows; the positions are
        // absolute because the page and both panels use a null layout.
        jPanel1.setBounds(new Rectangle(20, 46, 303, 113));
        jPanel1.setLayout(null);
        jPanel2.setBorder(BorderFactory.createTitledBorder(
	        			BorderFactory.createEtchedBorder(), ResourceManager.getString("resource","db.RCNETNODE.POLL_INTERVAL")));
        jPanel2.setBounds(new Rectangle(20, 170, 303, 190));
        jPanel2.setLayout(null);
        
        m_btnPollEnable.setBounds(new Rectangle(21, 11, 161, 26));
        m_btnICMP.setBounds(new Rectangle(34, 27, 212, 26));
        m_btnSNMP.setBounds(new Rectangle(34, 65, 213, 26));
        m_btn5sec.setBounds(new Rectangle(33, 28, 96, 26));
        m_btn15sec.setBounds(new Rectangle(33, 56, 96, 26));
        m_btn30sec.setBounds(new Rectangle(33, 85, 96, 26));
        m_btn1min.setBounds(new Rectangle(33, 113, 96, 26));
        m_btn5min.setBounds(new Rectangle(33, 141, 96, 26));
        m_btn15min.setBounds(new Rectangle(149, 28, 96, 26));
        m_btn30min.setBounds(new Rectangle(149, 56, 96, 26));
        m_btn1hour.setBounds(new Rectangle(149, 85, 96, 26));
        m_btn6hour.setBounds(new Rectangle(149, 113, 96, 26));
        m_btn12hour.setBounds(new Rectangle(149, 141, 96, 26));

        m_btnPollEnable.setText(ResourceManager.getString("resource","db.RCNETNODE.POLL_ENABLED"));
        m_btnICMP.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_PROTOCOL.1"));
        m_btnSNMP.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_PROTOCOL.2"));
        // Each interval label key ends with the code collectValues yields for that button, e.g.
        // m_btn1min shows POLL_INTERVAL.12 and yields "12"; keep the two in step when adding an
        // option.
        m_btn5sec.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.1"));
        m_btn15sec.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.3"));
        m_btn30sec.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.6"));
        m_btn1min.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.12"));
        m_btn5min.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.60"));
        m_btn15min.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.180"));
        m_btn30min.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.360"));
        m_btn1hour.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.720"));
        m_btn6hour.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.4320"));
        m_btn12hour.setText(ResourceManager.getString("resource","item.RCNETNODE.POLL_INTERVAL.8640"));

        this.setLayout(null);
        this.add(m_btnPollEnable, null);
        jPanel1.add(m_btnICMP, null);
        jPanel1.add(m_btnSNMP, null);
        // jPanel2 is added before jPanel1; with a null layout and bounds that do not overlap, this
        // order does not change what is shown.
        this.add(jPanel2, null);
        
        jPanel2.add(m_btn5sec, null);
        jPanel2.add(m_btn15min, null);
        jPanel2.add(m_btn15sec, null);
        jPanel2.add(m_btn30min, null);
        jPanel2.add(m_btn30sec, null);
        jPanel2.add(m_btn1hour, null);
        jPanel2.add(m_btn1min, null);
        jPanel2.add(m_btn6hour, null);
        jPanel2.add(m_btn5min, null);
        jPanel2.add(m_btn12hour, null);
        add(jPanel1, null);
    }
    
    @Override
    public boolean canNext() 
    {
        return true;
    }
    
    /**
     * Yields the same codes as the dialog's version but into a String-valued table: "0" for all
     * three keys when the box is off; when on, protocol is "1" only if m_btnICMP is selected,
     * otherwise "2".
     */
    public void collectValues(Hashtable<String,String> values) 
    {
        String enable = m_btnPollEnable.isSelected()?"1":"0";

        values.put("pollenable",enable);

        if(m_btnPollEnable.isSelected())
        {
            String protocol = m_btnICMP.isSelected()?"1":"2";
            
            // "1" belongs to m_btn5sec and is also the result when no interval button is selected,
            // because the chain below overrides it only for the other nine buttons.
            String interval = "1";
            if(m_btn15sec.isSelected())
            	interval = "3";
            else if(m_btn30sec.isSelected())
            	interval = "6";
            else if(m_btn1min.isSelected())
            	interval = "12";
            else if(m_btn5min.isSelected())
            	interval = "60";
            else if(m_btn15min.isSelected())
            	interval = "180";
            else if(m_btn30min.isSelected())
            	interval = "360";
            else if(m_btn1hour.isSelected())
            	interval = "720";
            else if(m_btn6hour.isSelected())
            	interval = "4320";
            else if(m_btn12hour.isSelected())
            	interval = "8640";
            
            values.put("protocol",protocol);
            values.put("interval",interval);
        }
        else
        {
            values.put("protocol","0");
            values.put("interval","0");
        }
    }

	public boolean canPrevious() {
		return true;
	}
	
	@Override
	public boolean canFinish() {
		return true;
	}
}
