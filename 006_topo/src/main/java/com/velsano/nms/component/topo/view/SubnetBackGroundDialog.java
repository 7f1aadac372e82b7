/*
 * Lets the user pick a background image file for a subnet and reports the choice to the Selector
 * that opened the dialog. On OK, the file name from getStrBackPara is passed as the source of a
 * ContextEvent. collectValues writes the same choice into a caller's table.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.util.BackgroundSelector;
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

import javax.swing.JButton;
import javax.swing.JPanel;

public class SubnetBackGroundDialog extends JExtendDialog implements ActionListener {

    private BackgroundSelector m_BackSelector = new BackgroundSelector();
    private JButton m_btnOK = new JButton(ResourceManager.getString("topo", "action.Ok"));
    private JButton m_btnCancel = new JButton(ResourceManager.getString("topo", "action.Cancel"));
    private JPanel btnPanel = new JPanel();
    private Selector selector = null;


    public SubnetBackGroundDialog(Dialog parent, Selector selector) {
        super(parent);
        setTitle(ResourceManager.getString("topo","label.BACKGROUND") );
        this.selector = selector;
        initPanel();
    }

    public SubnetBackGroundDialog(Frame parent, Selector selector) {
        super(parent);
        setTitle(ResourceManager.getString("topo","label.BACKGROUND") );
        this.selector = selector;
        initPanel();
    }


    private void initPanel() {
        // With a null layout, the background selector occupies y 15 to 255 and the button row
        // starts at y 260, leaving a 5-pixel gap, inside a 350 by 330 dialog.
        this.setLayout(null);
        m_BackSelector.setBounds(new Rectangle(7, 15, 322, 240));
        btnPanel.setBounds(new Rectangle(6, 260, 322, 30));
        btnPanel.setLayout(new GridBagLayout());
        m_btnOK.addActionListener(this);
        m_btnCancel.addActionListener(this);
        // OK sits 198 pixels in from the row's left edge and Cancel 10 pixels after it, both 2
        // pixels below the row's top.
        btnPanel.add(m_btnOK, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 198, 0, 0), 0, 0));
        btnPanel.add(m_btnCancel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 0), 0, 0));
        this.add(m_BackSelector, null);
        this.add(btnPanel, null);
        this.setSize(350, 330);

    }

    public void actionPerformed(ActionEvent e) {
        // This runs for either button with no validation; the selector is notified only for OK and
        // the dialog is always hidden.
        if (e.getSource() == m_btnOK) {
            selector.onContextChanged(new ContextEvent(this.getStrBackPara()));
        }
        this.setVisible(false);
    }

    public String getStrBackPara() {
        // When the selector's choice is disabled the result is an empty string, and that empty
        // string still reaches the Selector on OK.
        if(m_BackSelector.isSelectionEnable()) {
            String file=m_BackSelector.getSelectedFileName();
            return file;
        }
        return"";
    }

    /**
     * isContainer is always set to "1". background is written only while selection is enabled and
     * is never removed, so a value already in the table stays when selection is disabled.
     */
    public void collectValues(Hashtable<String, Object> values){
        values.put("isContainer", "1");
        if(m_BackSelector.isSelectionEnable() ) {
           String file=m_BackSelector.getSelectedFileName();
           values.put("background", file);
        }
    }
}
