/*
 * A modal dialog that hosts the custom-view manager panel. Double-clicking a resource in the panel
 * opens that view and closes the dialog. The close button also disposes the dialog, and disposal
 * releases the panel before the window itself.
 */
package com.velsano.nms.component.topo.integration.custom.view;

import com.velsano.nms.component.topo.integration.custom.command.OpenCustomViewCmd;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickListener;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.IUniOperation;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.component.customview.ui.dialog.TopoCustomViewMgrPanel;
import com.velsano.nms.topo.client.core.util.TopoTool;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 自定义视图的启动对话框
 */
public class TopoCustomViewMgrDialog extends JExtendDialog {

    private static final long serialVersionUID = 3625480621897512327L;

    /**
     * Created in init and released in dispose.
     */
    private TopoCustomViewMgrPanel customMgrPanel;

    private JButton closeButton;

    /**
     * Both constructors differ only in the owner type and build the same content through init.
     */
    public TopoCustomViewMgrDialog(Frame owner) {
        super(owner);
        init();
    }

    public TopoCustomViewMgrDialog(Dialog owner) {
        super(owner);
        init();
    }

    private void init() {
        setTitle(ResourceManager.getString("topo", "label.newtopo.customviewmanager"));
        // pack() at the end sizes the dialog from this 750x500 preferred size, and
        // setResizable(false) then fixes it.
        setPreferredSize(new Dimension(750, 500));

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        customMgrPanel = new TopoCustomViewMgrPanel();
        // Gives the panel a reference back to this dialog.
        customMgrPanel.setItsParentDialog(this);
        /*
         * 注册菜单项
         */
        BoxLayout boxlayout = new BoxLayout(customMgrPanel, BoxLayout.Y_AXIS);
        customMgrPanel.setLayout(boxlayout);
        // The panel's own layout is set before its popup menu is registered.
        customMgrPanel.registPopupMenu();
        // / 注册双击事件
        customMgrPanel.registResClickListner(new CustomViewDoubleClickListener());

        // / 注册树adapter
        String addAdapter = "com.velsano.nms.component.topo.integration.custom.adapter.AddingCustomViewAdapter";
        // Only the adding adapter is named by class; the modify and delete adapters are passed as
        // empty strings.
        String modifyAdapter = "";
        String deleteAdapter = "";
        customMgrPanel.registAdapter(addAdapter, modifyAdapter, deleteAdapter);

        JPanel buttonPanel = new JPanel(new BorderLayout());

        closeButton = new JButton(ResourceManager.getString("topo", "label.newtopo.close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This goes through the overridden dispose, so the panel is released too.
                TopoCustomViewMgrDialog.this.dispose();
            }
        });

        buttonPanel.add(closeButton, BorderLayout.EAST);

        add(customMgrPanel);
        add(buttonPanel);

        // Being modal, a setVisible(true) call on this dialog blocks its caller until the dialog
        // is disposed.
        setModal(true);
        setResizable(false);
        pack();
    }

    @Override
    public void dispose() {
        // Guards against dispose running before init has assigned the panel.
        if (null != customMgrPanel) {
            customMgrPanel.dispose();
        }
        super.dispose();
    }

    private class CustomViewDoubleClickListener implements ResClickListener {

        /**
         * Click types other than DOUBLE_CLICK are ignored.
         */
        public void onClicked(ResClickEvent event) {
            // 2 表示双击事件
            if (event.getType() == ResClickEvent.DOUBLE_CLICK) {

                IUniOperation uniOperation = event.getSource();
                ResObject resObject = uniOperation.getSelectedResObject();
                if (resObject != null) {
                    // The view is opened first and the dialog disposed afterwards, so the selected
                    // resource is read while the panel is still alive.
                    OpenCustomViewCmd.openCustomView(resObject);
                    TopoCustomViewMgrDialog.this.dispose();
                } else {
                    // With no selection the event is only logged at level 1, and the dialog stays
                    // open.
                    TopoTool.printLog(1, "resobj is null-onClicked()");
                }
            }
        }
    }
}
