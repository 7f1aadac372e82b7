/*
 * Shows a dialog where the user turns polling on or off, picks one of two protocol buttons and one
 * of ten interval buttons, and hands the choice to a Selector as one text string. The constructors
 * call initPanel to lay out the controls, enable and select the defaults (checkbox, m_btnICMP,
 * m_btn30min), and only then attach the listeners, so those first selections raise no events.
 * stateChanged disables and clears the radio buttons whenever the checkbox is unchecked. On OK,
 * getStrPollingPara reads the controls through collectValues into a table and formats it, then the
 * string goes to the selector and the dialog hides.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PollingSettingDialog extends JExtendDialog implements ActionListener, ChangeListener {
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
    private JButton 		   m_btnOK = new JButton(ResourceManager.getString("topo","action.Ok"));
    private JPanel			   btnPanel = new JPanel();
    
    /**
     * Must be non-null before OK is pressed, because actionPerformed calls it without a check.
     */
    private Selector	    selector = null;
    
    /**
     * Builds the dialog owned by a Dialog; the Frame constructor below repeats the same steps in
     * the same order, so a change to one must be copied to the other.
     */
    public PollingSettingDialog(Dialog parent,Selector selector) {
        super(parent);
        
        setTitle(ResourceManager.getString("topo","label.LOSTDETECT"));
        
        this.selector = selector;
        
        initPanel();
        
        setEditable(true);
        // These selections happen before the change listener is attached, so stateChanged does not
        // run for them; setEditable(true) above is what enables the radio buttons.
        m_btnPollEnable.setSelected(true);
        m_btnICMP.setSelected(true);
        m_btn30min.setSelected(true);
        
        m_btnOK.addActionListener(this);
        
        m_btnPollEnable.addChangeListener(this);
        setSize(350,370);
    }

    public PollingSettingDialog(Frame parent,Selector selector) {
        super(parent);
        setTitle(ResourceManager.getString("topo","label.LOSTDETECT"));
        
        this.selector = selector;
        
        initPanel();
        
        setEditable(true);
        m_btnPollEnable.setSelected(true);
        m_btnICMP.setSelected(true);
        m_btn30min.setSelected(true);
        
        m_btnOK.addActionListener(this);
        
        m_btnPollEnable.addChangeListener(this);
        setSize(350,370);
    }
    
    /**
     * Puts the two protocol buttons in one ButtonGroup and the ten interval buttons in another, so
     * at most one of each can be selected; the groups are local, so clearData reaches them through
     * the button models.
     */
    protected void initPanel() {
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
        // Bounds are absolute because the dialog and both panels use a null layout; the interval
        // buttons sit in two columns, at x 33 and x 149, five rows each.
        jPanel1.setBounds(new Rectangle(20, 46, 303, 80));
        jPanel1.setLayout(null);
        jPanel2.setBorder(BorderFactory.createTitledBorder(
			        			BorderFactory.createEtchedBorder(), ResourceManager.getString("resource","db.RCNETNODE.POLL_INTERVAL")));
        jPanel2.setBounds(new Rectangle(20, 140, 303, 150));
        jPanel2.setLayout(null);
        
        m_btnPollEnable.setBounds(new Rectangle(21, 11, 161, 26));
        m_btnICMP.setBounds(new Rectangle(34, 27, 212, 20));
        m_btnSNMP.setBounds(new Rectangle(34, 49, 213, 20));
        m_btn5sec.setBounds(new Rectangle(33, 28, 96, 20));
        m_btn15sec.setBounds(new Rectangle(33, 50, 96, 20));
        m_btn30sec.setBounds(new Rectangle(33, 72, 96, 20));
        m_btn1min.setBounds(new Rectangle(33, 94, 96, 20));
        m_btn5min.setBounds(new Rectangle(33, 116, 96, 20));
        m_btn15min.setBounds(new Rectangle(149, 28, 96, 20));
        m_btn30min.setBounds(new Rectangle(149, 50, 96, 20));
        m_btn1hour.setBounds(new Rectangle(149, 72, 96, 20));
        m_btn6hour.setBounds(new Rectangle(149, 94, 96, 20));
        m_btn12hour.setBounds(new Rectangle(149, 116, 96, 20));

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
        this.add(jPanel1, null);
        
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
        this.add(jPanel2, null);
        
        btnPanel.setBounds(new Rectangle(20, 295, 310, 30));
        btnPanel.setLayout(new GridBagLayout());
        // The left inset of 175 pushes the OK button toward the right side of the 310-wide button
        // panel.
        btnPanel.add(m_btnOK, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 175, 0, 0), 0, 0));
        this.add(btnPanel,null);
    }

    /**
     * Hides the dialog for any action event, but sends the settings only when the source is the OK
     * button; the string travels as the ContextEvent's source, which PollingSettingSelector, for
     * one, shows as text.
     */
    public void actionPerformed(ActionEvent e) {
    	if(e.getSource()==m_btnOK) {
    		selector.onContextChanged(new ContextEvent(getStrPollingPara()));
    	}
    	
    	this.setVisible(false);
    }
    
    /**
     * Change events fire for many button-model changes, not only selection, so this may run
     * several times in a row; setEditable and clearData give the same result when repeated.
     */
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        if(source==m_btnPollEnable) {
            boolean enable = m_btnPollEnable.isSelected();
            setEditable(enable);
            // Unchecking empties both groups, so checking again re-enables the buttons with
            // nothing selected, and collectValues then falls back to protocol "2" and interval
            // "1".
            if(!enable) clearData();
        }
    }

    protected void setEditable(boolean editable) {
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
    
    protected void clearData() {
        // Calling setSelected(false) does not deselect a radio button that belongs to a
        // ButtonGroup, so the two clearSelection calls below reach each group through a member's
        // model to actually clear it.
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
     * With the constructor defaults this gives {PollEnable=1, Protocol=1, Interval=360};
     * collectValues fills all three keys in both of its branches, so none prints as null.
     */
    public String getStrPollingPara() {
    	StringBuffer spp = new StringBuffer();
        Hashtable<String,Object> values = new Hashtable<String,Object>(10);
        collectValues(values);
        
        spp.append("{PollEnable=" + values.get("pollenable") + ", ");
        spp.append("Protocol=" + values.get("protocol") + ", ");
        spp.append("Interval=" + values.get("interval")+"}");
        
        return spp.toString();
    }
    
    /**
     * Writes string codes only: pollenable is "1" or "0", and when it is "0" protocol and interval
     * are both "0". When enabled, protocol is "1" only if m_btnICMP is selected and "2" otherwise,
     * including when neither button is.
     */
    public void collectValues(Hashtable<String,Object> values) {
        String enable = m_btnPollEnable.isSelected()?"1":"0";

        values.put("pollenable",enable);

        if(m_btnPollEnable.isSelected()) {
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
        else {
            values.put("protocol","0");
            values.put("interval","0");
        }
    }
}
