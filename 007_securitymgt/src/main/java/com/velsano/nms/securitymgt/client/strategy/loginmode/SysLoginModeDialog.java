/*
 * Modal dialog that shows the system login mode as two grouped radio buttons and writes the choice
 * back to the RES_SYS_PROPERTIES record Sec_LoginMode. Construction builds the layout and calls
 * getLoginMode, which loads that record into shared fields. save later edits and writes that same
 * record object, so getLoginMode must run before save. The stored VALUE "1" maps to single login
 * and "0" to multiple login. Choosing single login can, after two confirmations, broadcast a
 * message forcing all users offline.
 */
package com.velsano.nms.securitymgt.client.strategy.loginmode;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * <p>Title:SysLoginModeDialog</p>
 * <p>Description:系统安全策略：设置用户在系统中一次只能登录一次还是多次登录。</p>
 * <p>向导的高级属性界面</p>
 */
public class SysLoginModeDialog extends JExtendDialog {
    private static final long serialVersionUID = -6384685343757408845L;
    private JButton okButton = new JButton(ResourceManager.getString("securitymgt", "action.OK"));
    private JButton cancelButton = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL"));
    private JRadioButton radioSingle = null;
    private JRadioButton radioMultiple = null;
    /**
     * Record that getLoginMode reads and save edits in place; it becomes null when the lookup
     * finds nothing.
     */
    private ResObject resObject = null;
    private ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
    /**
     * Last VALUE read from the record; save compares against it so that single mode is not
     * rewritten when it was already set.
     */
    private String modeValue = "";

    public SysLoginModeDialog(Frame owner) {
        super(owner);
        init();
    }

    public SysLoginModeDialog(Dialog owner) {
        super(owner);
        init();
    }

    /**
     * 表格界面初始化
     */
    public void init() {
        this.setTitle(ResourceManager.getString("securitymgt", "title.LOGIN_MODE"));// "登录模式"
        this.setModal(true);
        this.setSize(400, 160);
        this.setResizable(false);
        //主面板
        JPanel panelcenter = new JPanel(new BorderLayout());
        // "　请选择登录模式"
        JLabel label = new JLabel(" "
                + ResourceManager.getString("securitymgt", "label.SELECTION_LOGIN_MODE"), SwingConstants.LEFT);
        panelcenter.add(label, BorderLayout.NORTH);

        ButtonGroup buttonGroup = new ButtonGroup();
        radioSingle = new JRadioButton(ResourceManager.getString("securitymgt", "label.SINGLE_LOGIN_MODE"));// "一个用户同时只能登录一次"
        radioMultiple = new JRadioButton(ResourceManager.getString("securitymgt",
                "label.MULTIPLE_LOGIN_MODE"));// "一个用户同时能登录多次"
        buttonGroup.add(radioSingle);
        buttonGroup.add(radioMultiple);
        panelcenter.add(radioSingle, BorderLayout.CENTER);
        panelcenter.add(radioMultiple, BorderLayout.SOUTH);

        //按钮注册响应动作
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        //下方按钮面板
        JPanel downPanel = new JPanel();
        downPanel.add(okButton);
        downPanel.add(cancelButton);
        this.getContentPane().add(panelcenter, BorderLayout.NORTH);
        this.getContentPane().add(downPanel, BorderLayout.SOUTH);
        // If no record is found, the mode keeps its initial value, which matches neither "0" nor
        // "1", so neither button starts selected.
        String modevalue = getLoginMode();
        if (modevalue.equals("0")) {
            radioMultiple.setSelected(true);
        } else if (modevalue.equals("1")) {
            radioSingle.setSelected(true);
        }
    }

    /**
     * 确定事件处理
     */
    @Override
    protected void onOK() {
        // The choice is saved, including any confirmation prompts, before the base class onOK
        // runs.
        save();
        super.onOK();
    }

    /**
     * 获取登录模式
     *
     * @return resType      -- RES_SYS_PROPERTIES
     * resId       -- Sec_LoginMode
     * resObject   -- resID, NAME, VALUE. [0/1]:[多用户/单用户].
     */
    public String getLoginMode() {
        String restype = "RES_SYS_PROPERTIES";
        String resID = "Sec_LoginMode";
        // Replaces the shared record on each call; a null result sets resObject to null but leaves
        // modeValue unchanged.
        resObject = resOperator.getSingleResObject(restype, resID);
        if (resObject != null) {
            modeValue = resObject.getProperty("VALUE");
        }
        return modeValue;
    }

    /**
     * 保存选择结果
     */
    public void save() {
        if (radioSingle.isSelected()) {
            // Single mode is written only when the stored value was not already "1", so
            // reselecting it neither rewrites the record nor prompts.
            if (!modeValue.equalsIgnoreCase("1")) {
                resObject.setProperty("VALUE", "1");
                // The new mode is stored before the user is asked anything, so declining either
                // prompt keeps single mode but logs nobody out.
                resOperator.modifyResObject(resObject);
                //强行下线当前所有用户
                if (SecurityToolUtil.showConfirmDialog(this,
                        ResourceManager.getString("securitymgt", "msg.FORCE_LOGOUT_CAUSE_CONFIRM3"), 0)
                        == JOptionPane.YES_OPTION) {
                    //"确认下线"
                    if (SecurityToolUtil.showConfirmDialog(this,
                            ResourceManager.getString("securitymgt", "msg.FORCE_LOGOUT_CAUSE_CONFIRM4"), 0)
                            == JOptionPane.YES_OPTION) {
                        // Reached only when both confirmations return YES_OPTION.
                        ClientSendMessageUtil.sendForceAllOffLineMessage(
                                ResourceManager.getString("securitymgt", "msg.FORCE_LOGOUT_CAUSE1"));
                    }
                }
            }
        } else if (radioMultiple.isSelected()) {
            // Multiple mode is written whenever it is selected, even if the stored value was
            // already "0"; this path never forces users offline.
            resObject.setProperty("VALUE", "0");
            resOperator.modifyResObject(resObject);
        }
    }
}
