/*
 * Modal dialog that collects a reason and, after confirmation, sends a forced-offline notification
 * for a list of online-user sessions. The constructors store the session list and build the form
 * through init. Both buttons route through actionPerformed, and OK goes through onOK, which calls
 * doOk and passes on to the base class only when doOk returns true. doOk checks the reason and
 * builds a comma-separated name list for a confirmation prompt. It then sends a message that
 * carries the current operator's identity and the composed cause, addressed to one entry per
 * selected session.
 */
package com.velsano.nms.securitymgt.client.onlineuser.forceoffline.dialog;

import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.common.message.SecMessageConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * 强制登出对话框
 */
public class ForceLogoutCauseDialog extends JExtendDialog implements
        ActionListener
{
    
    /** 系列化 */
    private static final long serialVersionUID = -7335339444364196483L;
    
    /**
     * Five rows by twenty columns; the text entered here is appended to the cause sent with the
     * message.
     */
    private JTextArea txtCauseDesc = new JTextArea(5, 20);
    
    private JButton btnOK = new JButton(
            ResourceManager.getString("securitymgt", "action.OK"));
    
    private JButton btnCancel = new JButton(
            ResourceManager.getString("securitymgt", "action.CANCEL"));
    
    /**
     * Sessions to force offline, each read for USER_NAME, IP_ADDRESS and HOST_NAME; null or empty
     * makes doOk skip everything and return true.
     */
    private VectorResObject userResObjects = null;
    
    public ForceLogoutCauseDialog(Frame owner, VectorResObject userResObjects)
    {
        super(owner);
        this.userResObjects = userResObjects;
        // Builds every component and wires both buttons; the Dialog-owner constructor below runs
        // the same sequence.
        init();
    }
    
    public ForceLogoutCauseDialog(Dialog owner, VectorResObject userResObjects)
    {
        super(owner);
        this.userResObjects = userResObjects;
        init();
    }
    
    /**
     * 初始化界面
     *
     */
    public void init()
    {
        // 基本设置
        setModal(true);
        setTitle(ResourceManager.getString("securitymgt",
                "title.FORCE_LOGOUT_CAUSE"));
        // The size is fixed at 350 by 200 and cannot be resized, so the layout below must fit that
        // area.
        setSize(350, 200);
        setResizable(false);
        setLayout(new BorderLayout());
        
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        add("Center", contentPanel);
        // The BorderLayout given at construction is replaced here by GridBagLayout, which the
        // constraints below need.
        contentPanel.setLayout(new GridBagLayout());
        
        // Row 0 holds the label, which stretches horizontally only (weighty 0).
        contentPanel.add(new JLabel(ResourceManager.getString("securitymgt",
                "title.FORCE_LOGOUT_CAUSE") + ":", SwingConstants.LEFT),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 0, 10), 0, 0));
        txtCauseDesc.setBorder(BorderFactory.createEtchedBorder());
        txtCauseDesc.setLineWrap(true);
        // Row 1 has weighty 1.0 and fills both ways, so the scrolling text area takes all spare
        // height; line wrap keeps long reasons from scrolling sideways.
        contentPanel.add(new JScrollPane(txtCauseDesc),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 10, 0, 10), 0, 0));
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        add("South", buttonPanel);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnOK);
        buttonPanel.add(btnCancel);
        
        // 将监听事件和按钮绑定在一起
        btnOK.addActionListener(this);
        // Both buttons share this listener, and actionPerformed tells them apart by event source.
        btnCancel.addActionListener(this);
    }
    
    /**
     * 点击“OK”按钮
     * 
     */
    public boolean doOk()
    {
        if (this.userResObjects != null && this.userResObjects.getSize() > 0)
        {
            // 原因描述
            String logoutCause = this.txtCauseDesc.getText();
            // An empty reason shows a prompt and returns false, which stops onOK from going
            // further. Only an exact empty string is caught; a reason of only whitespace passes
            // here.
            if (logoutCause.equals(""))
            {
                SecurityToolUtil.showOptionDialog(this,
                        ResourceManager.getString("securitymgt",
                                "msg.FORCE_LOGOUT_CAUSE"));
                return false;
            }
            
            String userNames = "";
            ArrayList<String> userInfoList = new ArrayList<String>();
            // Builds one target entry per session through getForceLogoutUser, plus a comma list of
            // names; for example, names a and b give "a,b,".
            for (int i = 0; i < this.userResObjects.getSize(); i++)
            {
                ResObject resObject = this.userResObjects.getResObject(i);
                String userName = resObject.getProperty("USER_NAME");
                String IPAddress = resObject.getProperty("IP_ADDRESS");
                String hostName = resObject.getProperty("HOST_NAME");
                
                userNames = userNames + userName + ",";
                userInfoList.add(SecurityToolUtil.getForceLogoutUser(userName,
                        IPAddress, hostName));
            }
            
            // Each pass appends at least a comma, so with one or more sessions this is always
            // true.
            if (!userNames.equals(""))
            {
                // Drops the trailing comma, so "a,b," becomes "a,b".
                userNames = userNames.substring(0, userNames.length() - 1);
                // 确认提示
                String confirmTip = ResourceManager.getString("securitymgt",
                        "msg.FORCE_LOGOUT_TIP1") + this.userResObjects.getSize();
                // The prompt is TIP1, the session count, TIP2, the name list, then TIP3; for
                // sessions a and b it is TIP1 + "2" + TIP2 + "a,b" + TIP3.
                confirmTip = confirmTip
                        + ResourceManager.getString("securitymgt",
                                "msg.FORCE_LOGOUT_TIP2");
                confirmTip = confirmTip + userNames
                        + ResourceManager.getString("securitymgt",
                                "msg.FORCE_LOGOUT_TIP3");
                
                if (SecurityToolUtil.showConfirmDialog(this, confirmTip,
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                {
                    String causeTip = ResourceManager.getString("securitymgt",
                            "msg.FORCE_LOGOUT_TIP8");
                    // The template's ## is replaced by the operator's user name and $$ by the
                    // current date-time string.
                    causeTip = causeTip.replace("##", UserManagerCenter
                            .getInstance().getCurrentUserName());
                    causeTip = causeTip.replace("$$",
                            ResToolUtil.getCurrentDataTime());
                    
                    // A reason of only whitespace passed the empty check above but is not appended
                    // here, so the cause then holds only the template text.
                    if (!logoutCause.trim().equals(""))
                    {
                        causeTip = causeTip
                                + ResourceManager.getString("securitymgt",
                                        "msg.FORCE_LOGOUT_TIP7") + logoutCause;
                    }
                    
                    // 发送强制登出
                    String messageType = SecMessageConstants.SEC_USER_OFFLINE;
                    String userName = UserManagerCenter.getInstance()
                            .getCurrentUserName();
                    String hostName = UserManagerCenter.getInstance()
                            .getLoginHostName();
                    String IPAddress = UserManagerCenter.getInstance()
                            .getLoginIPAddress();
                    // The payload identifies the sender (the logged-in operator with their host
                    // and address), not the targets, which travel separately in userInfoList.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("USER_NAME", userName);
                    map.put("IP_ADDRESS", IPAddress);
                    map.put("HOST_NAME", hostName);
                    map.put("FORCE_CAUSE", causeTip);
                    CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType,
                            map, userInfoList,
                            SecMessageConstants.SEC_CLIENT);
                }
            }
        }
        // This is also reached when the session list is empty or the operator answers No, so those
        // paths return true as well.
        return true;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Sources other than the two buttons are ignored.
        Object object = e.getSource();
        if (object == btnOK)
        {
            onOK();
        } else if (object == btnCancel)
        {
            onCancel();
        }
    }
    
    @Override
    protected void onOK()
    {
        // super.onOK runs only after doOk returns true; a false result stops here.
        if (doOk())
        {
            super.onOK();
        }
    }
    
}
