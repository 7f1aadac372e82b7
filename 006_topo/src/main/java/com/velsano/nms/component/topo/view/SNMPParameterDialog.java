/*
 * Dialog for editing SNMP access parameters in an SNMPPanel and passing them back to the Selector
 * that opened it. On OK the panel values are checked, formatted by getStrSNMPPara into one
 * brace-enclosed string and handed to the selector through onContextChanged, and then the dialog
 * hides. Cancel only hides it. Because the dialog is hidden rather than closed, the selector can
 * reopen the same instance with the last entered values and read them later through collectValues.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.SNMPPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *
 * <p>Title: NMS</p>
 * <p>Description: SNMP参数设置对话框</p>
 */
public class SNMPParameterDialog extends JExtendDialog implements ActionListener {
    private SNMPPanel m_SNMPPanel = new SNMPPanel();

    private JButton m_btnOK = new JButton(ResourceManager.getString("topo", "action.Ok"));
    private JButton m_btnCancel = new JButton(ResourceManager.getString("topo", "action.Cancel"));
    private JPanel btnPanel = new JPanel();

    /**
     * Receives the formatted string on OK, so it must be set before the user can press OK.
     */
    private Selector selector = null;

    public SNMPParameterDialog(Dialog parent, Selector selector) {
        super(parent);
        setTitle(ResourceManager.getString("topo", "label.SNMPPARA"));
        this.selector = selector;
        initPanel();
    }


    public SNMPParameterDialog(Frame parent, Selector selector) {
        super(parent);
        setTitle(ResourceManager.getString("topo", "label.SNMPPARA"));
        this.selector = selector;
        initPanel();
    }

    private void initPanel() {
        // With no layout manager, the SNMP panel and the button row are placed by fixed bounds
        // inside a 350 by 330 window.
        setLayout(null);

        m_SNMPPanel.setBounds(new Rectangle(7, 15, 322, 240));
        btnPanel.setBounds(new Rectangle(6, 260, 322, 30));
        btnPanel.setLayout(new GridBagLayout());

        m_btnOK.addActionListener(this);
        m_btnCancel.addActionListener(this);
        // The left inset of 198 pushes OK, and Cancel after it, toward the right end of the
        // 322-wide button row.
        btnPanel.add(m_btnOK,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(2, 198, 0, 0), 0, 0));
        btnPanel.add(m_btnCancel,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(2, 10, 0, 0), 0, 0));

        add(m_SNMPPanel, null);
        add(btnPanel, null);


        this.setSize(350, 330);

    }

    public void actionPerformed(ActionEvent e) {

            if (e.getSource() == m_btnCancel) {
                this.setVisible(false);
                return;
            }
            // An invalid value keeps the dialog open after the warning, so the selector never
            // receives a string from a failed check.
            if (checkSNMPPara()) {
                selector.onContextChanged(new ContextEvent(getStrSNMPPara()));
                this.setVisible(false);
            }

    }

    private boolean checkSNMPPara() {

            // Validation runs only while the SNMP panel is visible; a hidden panel is accepted as
            // it is.
            if (m_SNMPPanel.isVisible() && !m_SNMPPanel.isValueValid()) {
                 Poster.warn(this,
                      ResourceManager.getString("topo", "msg.INVALID_SNMP"));
              return false;
            }

        
        return true;
    }




    /**
     * Versions 1 and 2 produce all six fields, for example {VERS=2, PORT=161, READCOM=public,
     * WRITECOM=private, TIMEOUT=3, RETRY=1}. Version 3 leaves out both communities and appends
     * v3=(...) from the panel. Any other version yields an empty string.
     */
    public String  getStrSNMPPara() {

        StringBuffer ssp = new StringBuffer();

        if (m_SNMPPanel.getSNMPVersion() == 2 ||  m_SNMPPanel.getSNMPVersion() == 1) {
             ssp.append("{VERS=" + m_SNMPPanel.getSNMPVersion() + ", ");
             ssp.append("PORT=" + m_SNMPPanel.getPort() + ", ");
             ssp.append("READCOM=" + m_SNMPPanel.getReadCommunity() + ", ");
             ssp.append("WRITECOM=" + m_SNMPPanel.getWriteCommunity() + ", ");
             ssp.append("TIMEOUT=" + m_SNMPPanel.getTimeout() + ", ");
             ssp.append("RETRY=" + m_SNMPPanel.getRetry() + "}");
        }else if (m_SNMPPanel.getSNMPVersion() == 3) {
            ssp.append("{VERS=" + m_SNMPPanel.getSNMPVersion() + ", ");
            ssp.append("PORT=" + m_SNMPPanel.getPort() + ", ");
            ssp.append("TIMEOUT=" + m_SNMPPanel.getTimeout() + ", ");
            ssp.append("RETRY=" + m_SNMPPanel.getRetry() + ", ");
            ssp.append("v3=("+m_SNMPPanel.getV3ParamString()+")}");
       }
       return  ssp.toString();
    }

    /**
     * Writes the panel's current values as strings under the same keys as the selector's defaults,
     * replacing any existing entries, and adds V3 only for version 3.
     */
    public void collectValues(Hashtable<String, Object> values) {
        values.put("READCOM", m_SNMPPanel.getReadCommunity());
        values.put("WRITECOM", m_SNMPPanel.getWriteCommunity());
        values.put("RETRY", Integer.toString(m_SNMPPanel.getRetry()));
        values.put("TIMEOUT", Integer.toString(m_SNMPPanel.getTimeout()));
        values.put("PORT", Integer.toString(m_SNMPPanel.getPort()));
        values.put("VERS", Integer.toString(m_SNMPPanel.getSNMPVersion()));
        if(m_SNMPPanel.getSNMPVersion() == 3 ){
                  values.put("V3",m_SNMPPanel.getV3ParamString());
        }

    }


}
