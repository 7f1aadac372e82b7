/*
 * Shows a modal Swing dialog for first login, unlocking a locked screen, or switching user, chosen
 * by the type given to the constructor. On OK it first checks the message-queue connection to the
 * default server, then sends the name and encoded password to the server. After a successful check
 * outside lock mode it asks about a forced password change and stores the login time. It then
 * starts the heartbeat, fires a login or user-changed event and saves the typed name for the next
 * start. Cancel exits the process in login mode and hides the dialog when switching user.
 */
package com.velsano.nms.securitymgt.client.login.dialog;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.boot.SecurityClientBootTask;
import com.velsano.nms.securitymgt.client.login.HeartbeatManager;
import com.velsano.nms.securitymgt.client.user.dialog.ChangePasswordDialog;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.SecurityEvent;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.common.login.LoginType;
import com.velsano.nms.selfm.util.GlobalConfigUtils;
import com.velsano.nms.selfm.util.SelfmUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Description：登录对话框，用于登录、锁屏解锁和用户切换。
 */
public class UserLoginDialog extends JExtendDialog implements ActionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Mode values given to the constructor and setType; they choose title, hint, Cancel behaviour
     * and which follow-up steps onOK runs after a successful check.
     */
    public final static int TYPE_LOGIN = 1;//登陆

    public final static int TYPE_LOCK = 2;//锁屏

    public final static int TYPE_CHANGE_USER = 3;//用户切换

    private JTextField m_txtUserName = new JTextField();

    private JPasswordField m_txtPassword = new JPasswordField();

    private JComboBox m_combIPAddress = new JComboBox();

    private JLabel m_labHint = new JLabel();

    private JButton m_btnOK = new JButton(
            ResourceManager.getString("securitymgt", "action.OK"));

    private JButton m_btnCancel = new JButton(
            ResourceManager.getString("securitymgt", "action.CANCEL"));

    /**
     * Outcome of the latest server check, set by loginVerify and read by onOK and by callers
     * through isUserValidate once the dialog is hidden.
     */
    private boolean isUserValidate = false;

    private int m_iType = TYPE_LOGIN;

    /**
     * setType runs before init, so the title and hint are set before LoginPanel is built;
     * LoginPanel then replaces the name setType wrote (current user when locked, last saved name
     * otherwise).
     */
    public UserLoginDialog(Frame owner, int type) {
        super(owner);
        this.setType(type);

        init();
    }

    /**
     * Builds a new dialog on every call; no instance is shared.
     */
    public static UserLoginDialog getInstance(Frame owner, int type) {
        return new UserLoginDialog(owner, type);
    }

    protected void init() {
        this.setModal(true);
        this.setResizable(false);
        this.setSize(400, 360);

        Container contentPane = this.getContentPane();

        contentPane.setLayout(new BorderLayout(0, 0));

        LoginPanel panel = new LoginPanel();
        contentPane.add(panel, BorderLayout.CENTER);

        m_btnOK.addActionListener(this);
        m_btnCancel.addActionListener(this);

        this.setFocusTraversalPolicy(new FocusOrder());
        // The title-bar close button does nothing by itself, so closing is routed through the
        // listener below.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent e) {
                // Closing is ignored while m_iType equals LoginType.NMS_LOCK; in every other mode
                // it acts like Cancel.
                if (m_iType == LoginType.NMS_LOCK) {
                    return;
                }

                onCancel();
            }
        });
    }

    public boolean isUserValidate() {
        return this.isUserValidate;
    }

    //设置鼠标点击事件
    @Override
	public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == m_btnOK) {
            onOK();
        } else if (source == m_btnCancel) {
            onCancel();
        }
    }

    /**
     * Description：取消或者退出
     *
     * @return:void
     */
    @Override
	protected void onCancel() {
        //设置标识位为1：即表示取消
        setReturnType(JExtendDialog.CANCEL_OPTION);

        //若是登陆行为调用退出
        if (m_iType == TYPE_LOGIN) {
            // Ends the JVM here in login mode, so super.onCancel is never reached for that mode.
            System.exit(0);
        }

        //若是用户切换，即隐藏登陆对话框
        if (m_iType == TYPE_CHANGE_USER) {
            setVisible(false);
        }

        super.onCancel();
    }

    //再次初始化
    protected void reInitAutoExitOptions() {
        if (!UserManagerCenter.getInstance().isCurrentUserAdministrator()) {
            int autoExitWaitTime = UserManagerCenter.getInstance().getAutoExitWaitTime();

            boolean autoExitEnabled = autoExitWaitTime != 0;

            if (autoExitEnabled) {
                //设置主界面的状态为可用
                MainFrame.getInstance().setAutoExitSystemEnabled(autoExitEnabled);

                try {
                    //设置主界面系统等待时间
                    MainFrame.getInstance().setAutoExitSystemInterval(autoExitWaitTime);
                } catch (Exception e) {
                    MainFrame.getInstance().setAutoExitSystemInterval(30);
                }
            }
        }
    }

    /**
     * Description：登陆验证，登陆类型取决于登陆方式
     *
     * @param: [loginType]-   登陆类型
     * @return:boolean
     */
    private boolean loginVerify(int loginType) {
        //取得登陆的用户名
        String userName = getUserName();

        //取得加密后的登陆密码
        String password = SecurityToolUtil.getEncString(getPassword());

        //取得主机IP地址
        String IPAddress = SecurityToolUtil.getHostIPAddress();

        //取得主机名
        String hostName = SecurityToolUtil.getHostName();

        //获取同步访问远程登录的信息  login  ===>  返回的结果为ResOperationResult
        ResOperationResult result = ClientSendMessageUtil.sendSynMessageByLoginVerify(userName, password, IPAddress,
                hostName, loginType);

        //取得登陆的状态
        isUserValidate = result.getResult();

        //设置error描述
        String operationDesc = "";
        // Code "-1" carries its text in the extended description; every other code uses the
        // standard description.
        if (result.getErrorCode().equals("-1")) {
            operationDesc += result.getExtendErrorDesc();
        } else {
            operationDesc += result.getErrorDesc();
        }

        //若登陆描述不正确，则告警描述信息
        if (!result.getErrorCode().equals("0")) {
            SecurityToolUtil.showOptionDialog(this, operationDesc);
        }

        //若不是锁屏则发送登陆信息给服务端
        if (loginType != LoginType.NMS_LOCK) {
            // Sent for failed as well as successful attempts, with isUserValidate telling the
            // server the outcome.
            ClientSendMessageUtil.sendLoginMessage(
                    userName,
                    IPAddress,
                    hostName,
                    ResourceManager.getString("securitymgt", "msg.USER_LOGIN") + ": " + operationDesc,
                    isUserValidate);
        }

        //若是用户切换，则发送用户登出信息
        if ((m_iType == TYPE_CHANGE_USER) && isUserValidate) {
            // Logs out the previous user: UserManagerCenter still holds the old name here because
            // onOK calls initUserInfo only after this method returns.
            ClientSendMessageUtil.sendLogoutMessage(UserManagerCenter.getInstance().getCurrentUserName(),
                    IPAddress, hostName, ResourceManager.getString("securitymgt", "msg.USER_LOGOUT_NORMAL"), true);
        }

        //返回是否正常
        return isUserValidate;
    }

    /**
     * When the queue connection check fails, the dialog stays open and no credentials are sent.
     */
    @Override
	protected void onOK() {
        //测试连接是否良好
        String currentServerIP = ServerManager.getInstance().getDefaultServer().getIP();
        String port = GlobalConfigUtils.getMQOuterPort();
        if (!SelfmUtils.checkMQcon(currentServerIP, port)) {
            SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt", "msg.SERVER_CONNECTION_OUT"));
            return;
        }

        // Unlock only re-checks the password; none of the login follow-up steps run, and on
        // failure the password is selected for retyping.
        if (m_iType == TYPE_LOCK) {
            if (loginVerify(LoginType.NMS_LOCK)) {
                m_txtUserName.setEditable(true);
                this.setVisible(false);
                this.setReturnType(JExtendDialog.OK_OPTION);
            } else {
                m_txtPassword.requestFocus();
                m_txtPassword.selectAll();
            }
        } else {
            // Login and user switch share this path; the result is read from isUserValidate rather
            // than the return value.
            loginVerify(LoginType.NMS_LOGIN);

            if (isUserValidate) {
                // Runs before initUserInfo, so a user who refuses the forced password change exits
                // before any login data is stored.
                checkModifyPassword();

                initUserInfo();

                this.setVisible(false);
                this.setReturnType(JExtendDialog.OK_OPTION);

                //开始启用一个心跳线程,在发送登录信息后
                HeartbeatManager.getInstance();

                //若已经验证成功
                if (isUserValidate) {
                    SecurityEvent event;
                    SecurityManagerCenter center;
                    //若是一般的登陆
                    if (m_iType == TYPE_LOGIN) {
                        event = new SecurityEvent(SecurityEvent.USER_LOGINED, null);
                        center = SecurityManagerCenter.getInstance();

                        center.fireSecurityEvent(event);
                    } else if (m_iType == TYPE_CHANGE_USER)//若是用户切换
                    {
                        //刷新客户端
                        SecurityClientBootTask boot = new SecurityClientBootTask();
                        // Reloads the client for the new user before auto-exit settings and the
                        // user-changed event are applied.
                        boot.refresh();

                        //设置系统的自动退出有用
                        reInitAutoExitOptions();

                        //通知用户切换事件
                        event = new SecurityEvent(SecurityEvent.USER_CHANGED, null);
                        center = SecurityManagerCenter.getInstance();

                        center.fireSecurityEvent(event);
                    }

                    // Saves the raw field text, not the trimmed lower-case name used for
                    // verification.
                    saveLastUserName();
                }

                super.onOK();
            } else {
                m_txtPassword.requestFocus();
                m_txtPassword.selectAll();
            }
        }
    }

    /**
     * In lock mode the name is fixed to the current user, made read-only and Cancel disabled; onOK
     * makes the name editable again after a successful unlock. A type outside the three constants
     * leaves title and hint unchanged.
     */
    public void setType(int type) {
        this.m_iType = type;

        switch (type) {
            case TYPE_LOGIN:
                this.m_txtUserName.setText("");
                this.setTitle(ResourceManager.getString("client", "label.LOGIN"));
                this.m_labHint.setText(ResourceManager.getString("client", "msg.LOGIN_HINT"));
                break;
            case TYPE_LOCK:
                this.setTitle(ResourceManager.getString("client", "title.SYSTEM_LOCK"));
                this.m_labHint.setText(ResourceManager.getString("client", "msg.UNLOCK_HINT"));

                UserManagerCenter manager = UserManagerCenter.getInstance();
                String userName = manager.getCurrentUserName();
                this.m_txtUserName.setText(userName);
                this.m_txtUserName.setEditable(false);
                this.m_btnCancel.setEnabled(false);
                break;
            case TYPE_CHANGE_USER:
                this.setTitle(ResourceManager.getString("client", "title.CHANGE_USER"));
                this.m_labHint.setText(ResourceManager.getString("client", "msg.CHANGE_HINT"));

                this.m_txtUserName.setText(UserManagerCenter.getInstance().getCurrentUserName());
                break;
        }
    }

    /**
     * Loads the user object by the entered name, sets LAST_LOGIN_DATE to the current time and
     * writes it back. Only then does it make that object the current user in UserManagerCenter.
     */
    private void initUserInfo() {
        ResObject userInfoObj = SecurityToolUtil.getUserObject(getUserName());

        userInfoObj.setProperty("LAST_LOGIN_DATE", ResToolUtil.getCurrentDataTime());

        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();

        resOperator.modifyResObject(userInfoObj);

        UserManagerCenter.getInstance().setUserInfo(userInfoObj);
    }

    /**
     * Any code other than "0" means the server asks for a password change, with the text chosen by
     * the same "-1" rule as loginVerify. Answering No disposes the dialog and exits the process;
     * Yes opens ChangePasswordDialog for the entered name.
     */
    private void checkModifyPassword() {
        ResOperationResult result = ClientSendMessageUtil.sendSynMessageByIsForceModifyPasswordVerify(getUserName());

        String tip = "";

        if (!result.getErrorCode().equals("0")) {
            if (result.getErrorCode().equals("-1")) {
                tip = result.getExtendErrorDesc();
            } else {
                tip = result.getErrorDesc();
            }

            boolean isYes = SecurityToolUtil.showConfirmDialog(this, tip, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;

            if (!isYes) {
                this.dispose();
                System.exit(0);
            }

            ChangePasswordDialog dialog = new ChangePasswordDialog(this, getUserName(), true);
            dialog.initView();
            dialog.setVisible(true);
        }
    }

    private String getUserName() {
        // Trimmed and lower-cased, e.g. " Admin " becomes "admin"; this form is used for
        // verification, the password-change check and the user lookup.
        String name = m_txtUserName.getText().trim().toLowerCase();

        return name;
    }

    private String getPassword() {
        return new String(m_txtPassword.getPassword());
    }

    protected String getIPAddress() {
        return "";
    }

    /**
     * Overwrites config/login.log under the working directory with a single UserName property on
     * each successful login; write failures are not passed on.
     */
    private void saveLastUserName() {
        String userName = m_txtUserName.getText();

        Properties lastUser = new Properties();

        lastUser.setProperty("UserName", userName);

        String userHome = System.getProperty("user.dir");

        String file = userHome + File.separator + "config" + File.separator + "login.log";

        try (FileOutputStream out = new FileOutputStream(file)) {
            lastUser.store(out, "");
        } catch (Exception e) {
            // 不用抛出异常，根本就不是问题！
            LogFactory.getDefaultLogger().equals(e);
        }
    }

    /**
     * Reads the name saved by saveLastUserName; a missing or unreadable file gives "".
     */
    private String getLastUserName() {
        String userHome = System.getProperty("user.dir");

        String file = userHome + File.separator + "config" + File.separator + "login.log";

        File f = new File(file);

        if (f.exists()) {
            Properties lastUser = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                lastUser.load(in);

                return lastUser.getProperty("UserName");
            } catch (Exception e) {
                // 不用抛出异常，根本就不是问题！
                return "";
            }
        }

        return "";
    }

    //自定义面板中的布局元素
    private class LoginPanel extends JPanel {
        private static final long serialVersionUID = 1393794595036441666L;

        //在构造函数中加入布局元素
        public LoginPanel() {
            this.setLayout(new GridBagLayout());

            JLabel labUserName = new JLabel(
                    ResourceManager.getString("securitymgt", "label.USER_NAME"));
            JLabel labPassword = new JLabel(
                    ResourceManager.getString("securitymgt", "label.PASSWORD"));
            JLabel labTitle = new JLabel(
                    ResourceManager.getIcon("securitymgt", "image.LOGIN"));
            JLabel labIPAddree = new JLabel("");

            //设置用户名称
            if (m_iType == TYPE_LOCK) {
                m_txtUserName.setText(UserManagerCenter.getInstance().getCurrentUserName());
            } else {
                m_txtUserName.setText(getLastUserName());
            }
            //设置登陆提示图标
            m_labHint.setIcon(
                    ResourceManager.getIcon("securitymgt", "image.LOGIN_HINT"));

            //添加各个元素的位置
            this.add(labTitle, new GridBagConstraints(0, 0, 3, 1, 0, 0,
                    GridBagConstraints.NORTH, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
            this.add(m_labHint, new GridBagConstraints(0, 1, 3, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(19, 32, 0, 36), 333, 22));
            this.add(labUserName, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(19, 60, 0, 0), 36, 4));
            this.add(labPassword, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(13, 60, 0, 0), 48, 5));
            this.add(labIPAddree, new GridBagConstraints(0, 4, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(16, 60, 0, 0), 36, 1));

            this.add(m_txtUserName, new GridBagConstraints(1, 2, 2, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(19, 0, 0, 53), 214, 5));
            this.add(m_txtPassword, new GridBagConstraints(1, 3, 2, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(15, 0, 0, 53), 214, 5));

            this.add(m_btnOK, new GridBagConstraints(1, 5, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(24, 10, 27, 10), 20, 2));
            this.add(m_btnCancel, new GridBagConstraints(2, 5, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(24, 0, 27, 30), 20, 2));
        }
    }

    /**
     * Tab goes from name to password to OK to Cancel and back to name; any other component gets
     * null.
     */
    private class FocusOrder extends FocusTraversalPolicy {
        @Override
		public Component getComponentAfter(Container focusCycleRoot,
                                           Component aComponent) {
            if (aComponent == m_txtUserName) {
                return m_txtPassword;
            } else if (aComponent == m_txtPassword) {
                return m_btnOK;
            } else if (aComponent == m_combIPAddress) {
                return m_btnOK;
            } else if (aComponent == m_btnOK) {
                return m_btnCancel;
            } else if (aComponent == m_btnCancel) {
                return m_txtUserName;
            } else {
                return null;
            }
        }

        @Override
		public Component getComponentBefore(Container focusCycleRoot,
                                            Component aComponent) {
            // Returns null for every component, so no backward order is defined.
            return null;
        }

        @Override
		public Component getFirstComponent(Container focusCycleRoot) {
            // With a saved or preset name, focus starts in the password field; with an empty name
            // it starts in the name field.
            if (m_txtUserName.getText().trim().equals("")) {
                return m_txtUserName;
            } else {
                return m_txtPassword;
            }
        }

        @Override
		public Component getLastComponent(Container focusCycleRoot) {
            return m_btnCancel;
        }

        @Override
		public Component getDefaultComponent(Container focusCycleRoot) {
            // Same rule as getFirstComponent, so the dialog opens on the first field that still
            // needs typing.
            if (m_txtUserName.getText().trim().equals("")) {
                return m_txtUserName;
            } else {
                return m_txtPassword;
            }
        }
    }
}
