package com.velsano.nms.component.topo.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 描述：拓扑图例对话框
 */
public class TopoLegendDialog extends JExtendDialog implements ActionListener {

    public TopoLegendDialog(Frame parent) {
        super(parent);
        // Both constructors build the same content through init.
        init();
    }

    public TopoLegendDialog(Dialog parent) {
        super(parent);
        init();
    }

    protected void init() {
        super.initDialog();
        // 关闭按钮
        JButton m_btnClose = new JButton(ResourceManager.getString("common", "action.CLOSE"));
        JPanel jpBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jpBtn.add(m_btnClose);
        m_btnClose.addActionListener(this);


        // The dialog shows its own table over the shared legend pane's model and columns. Swing
        // takes a component away from its old parent when it is added to a new one, so the
        // pane's table itself stays in the pane.
        TopoLegendPane legend = TopoLegendPane.getInstance();
        JTable sharedList = legend.getLengendList();
        JTable lengendList = new JTable(sharedList.getModel(), sharedList.getColumnModel()) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        lengendList.setRowHeight(sharedList.getRowHeight());
        getContentPane().add(new JScrollPane(lengendList), BorderLayout.CENTER);
        getContentPane().add(jpBtn, BorderLayout.SOUTH);

        super.setTitle(ResourceManager.getString("topo", "title.LEGEND"));
        // The window's close button disposes the dialog, while onOK below only hides it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(400, 480);
    }

    public void actionPerformed(ActionEvent e) {
        // This calls the parent class's onOK, not the override below.
        super.onOK();
    }

    protected void onOK() {
        super.setVisible(false);

    }
}
