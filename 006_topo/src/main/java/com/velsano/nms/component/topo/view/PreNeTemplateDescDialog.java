/*
 * Shows a text in a read-only, wrapped, gray text area with a Close button. The constructor sets
 * the dialog modal and makes it visible itself, so the caller is blocked until Close runs onOK.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>
 * <p>Title: 预配置NE模板详细描述的弹出框</p>
 * </p>
 */

public class PreNeTemplateDescDialog extends JExtendDialog implements ActionListener {
    private static final long serialVersionUID = -482947176158372128L;

    private JTextArea m_txaDesc = new JTextArea();
    private JScrollPane m_pane = new JScrollPane(m_txaDesc);
    private JExtendButton m_btnClose = new JExtendButton(ResourceManager.getString("common", "action.CLOSE"),
            ResourceManager.getIcon("common", "image.CLOSE"));

    /**
     * 构造函数
     *
     * @param desc
     * @param owner
     */
    public PreNeTemplateDescDialog(String desc, Dialog owner) {
        // PreConfigNodePanel may pass null here when no CreateNodeView owner is found.
        super(owner);
        setModal(true);
        init();
        ResourceManager.getIcon("common", "image.CLOSE");
        m_txaDesc.setText(desc);
        setTitle(ResourceManager.getString("topo", "title.NE_TEMPLATE_DESC"));
        setVisible(true);
    }

    private void init() {
        //设置不能编辑
        m_txaDesc.setEditable(false);
        m_txaDesc.setBackground(new Color(220, 220, 220));
        m_txaDesc.setLineWrap(true);
        setLayout(new BorderLayout());
        m_pane.setPreferredSize(new Dimension(400, 200));
        m_pane.setMaximumSize(new Dimension(400, 200));
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(400, 35));
        panel.setMaximumSize(new Dimension(400, 35));
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel.add(m_btnClose);
        add(m_pane, BorderLayout.CENTER);
        add(panel, BorderLayout.SOUTH);
        // The height of 235 is the 200-pixel text pane plus the 35-pixel button row, both 400
        // wide.
        setSize(new Dimension(400, 235));

        m_btnClose.addActionListener(this);
    }

    /**
     * @param e
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_btnClose) {
            onOK();
        }

    }
}
