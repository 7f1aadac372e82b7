/*
 * Hosts a PreConfigTransPanel for one node in a modal dialog and drives a transfer run through the
 * OK, Hide and Close buttons. OK asks the panel to validate and confirm, then locks OK and the
 * panel, enables Hide and calls sendTransCmd. doSth is the PreChgDoneListener callback given to
 * the panel, and it closes the dialog through onOK. The Close button and the window's close
 * control both go through cancelDeal. cancelDeal uses the OK button's enabled state and the
 * panel's isInTransPre to choose between a plain cancel, a refusal, and a confirmed interruption.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.listener.PreChgDoneListener;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <p>
 * <p>Title: 预创建接口转换统一对话框</p>
 * </p>
 */

public class PreConfigTransDlg extends JExtendDialog implements ActionListener, WindowListener, PreChgDoneListener {

    private static final long serialVersionUID = -2380938231565760609L;

    private final String bundle = "topo";

    private PreConfigTransPanel panelPre;

    private JExtendButton btnOk = new JExtendButton(ResourceManager.getString("common", "action.OK"), ResourceManager.getIcon("common", "image.SAVE"));

    //关闭按钮
    private JExtendButton btnClose = new JExtendButton(ResourceManager.getString("common", "action.CLOSE"), ResourceManager.getIcon("common", "image.CLOSE"));

    //隐藏按钮
    private JExtendButton btnHide = new JExtendButton(ResourceManager.getString("topo", "action.HIDE"), ResourceManager.getIcon("common", "image.CLOSE"));

    /**
     * 构造函数
     */
    public PreConfigTransDlg(Dialog window, NetworkNode node) {
        super(window);
        init(node);
    }

    public PreConfigTransDlg(Frame window, NetworkNode node) {
        super(window);
        init(node);
    }

    public void init(NetworkNode node) {
        JPanel panelBtns = new JPanel();
        panelBtns.setBorder(BorderFactory.createEtchedBorder());
        panelBtns.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panelBtns.add(btnOk);
        panelBtns.add(btnHide);
        panelBtns.add(btnClose);

        //生成需要显示的Panel
        panelPre = new PreConfigTransPanel(node);
        panelPre.setBorder(BorderFactory.createEtchedBorder());

        setLayout(new BorderLayout());
        add(panelPre, BorderLayout.CENTER);
        add(panelBtns, BorderLayout.SOUTH);

        // Hide is enabled only after OK has started a run.
        btnHide.setEnabled(false);
        btnOk.addActionListener(this);
        btnClose.addActionListener(this);
        btnHide.addActionListener(this);
        panelPre.addPreChgDoneLiestener(this);
        addWindowListener(this);
        //去掉默认的ESC关闭设置
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));

        setTitle(ResourceManager.getString(bundle, "title.PRE_TRANS"));
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setModal(true);
        setSize(new Dimension(500, 300));
        setResizable(false);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == btnOk) {
            if (panelPre.checkValue()) {
                // OK is locked only when both the value check and the confirmation pass, and a
                // locked OK is what marks a run as started for cancelDeal.
                if (panelPre.transConfirm()) {
                    btnOk.setEnabled(false);
                    panelPre.setPanelEnabled(false);
                    btnHide.setEnabled(true);
                    panelPre.sendTransCmd();
                }
            }
        } else if (obj == btnClose) {
            cancelDeal();
        } else if (obj == btnHide) {
            int result = Poster.confirm(this, ResourceManager.getString(bundle, "msg.CONFRIM_HIDE"));
            // Only a result of 0 hides the dialog. Hiding leaves the run going and tells the panel
            // it is hidden.
            if (0 == result) {
                setVisible(false);
                panelPre.setHiden(true);
            }
        }
    }

    /**
     * An enabled OK means no run has started, so the dialog closes through super.onCancel with
     * canceled set to false, skipping the override below. With OK locked, an active transfer
     * cannot be cancelled. Otherwise the user must confirm before onCancel closes the dialog.
     */
    private void cancelDeal() {
        if (btnOk.isEnabled()) {
            panelPre.setCanceled(false);
            super.onCancel();
        } else if (panelPre.isInTransPre() && !btnOk.isEnabled()) {
            Poster.info(this, ResourceManager.getString(bundle, "msg.CANNOT_CANCEL_TRANS_PRE"));
        } else {
            int result = Poster.confirm(this, ResourceManager.getString(bundle, "msg.CONFIRM_INTERRUPT_TRANS_PRE"));
            if (0 == result) {
                onCancel();
            }
        }
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        cancelDeal();
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void doSth(boolean isSucess) {
        onOK();
    }

    @Override
    protected void onCancel() {
        // The panel is marked canceled only when no transfer is active at that moment.
        if (!panelPre.isInTransPre()) {
            panelPre.setCanceled(true);
        }
        super.onCancel();
    }

    @Override
    protected void onOK() {
        panelPre.setCanceled(true);
        super.onOK();
    }
}
