/*
 * Settings panel that shows the login mode as two radio buttons and saves changes to the
 * Sec_LoginMode system property. init builds the layout, preselects a button from the mode cached
 * in UserManagerCenter and disables both buttons for non-administrators. isChanged compares the
 * selection with that cached mode, and save writes only when they differ, keeping the cache in
 * step with the write result. After a successful write, save records the current user's
 * single-mode flag and fires a USER_LOGIN_MODE_CHANGED security event.
 */
package com.velsano.nms.securitymgt.client.strategy.loginmode;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.SecurityEvent;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * <p>Title:SysLoginModePanel</p>
 * <p>Description:设置用户在系统中一次只能登录一次还是多次登录。
 * </p>
 */
public class SysLoginModePanel extends JPanel {
    private static final long serialVersionUID = 6847856959938897998L;
    private JRadioButton radioSingle = null;
    private JRadioButton radioMultiple = null;

    /**
     * Builds the label and both buttons in a single GridBag column; it always returns true.
     */
    public boolean init() {
        setLayout(new BorderLayout());
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.ipadx = 0;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;

        JLabel label = new JLabel(" " + ResourceManager.getString("securitymgt", "label.SELECTION_LOGIN_MODE"),
                SwingConstants.LEFT);
        // These insets stay on the reused constraints, so both radio buttons added below also get
        // the 10-pixel top gap.
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        contentPanel.add(label, gridBagConstraints);
        ButtonGroup buttonGroup = new ButtonGroup();
        radioSingle =
                new JRadioButton(ResourceManager.getString("securitymgt",
                        "label.SINGLE_LOGIN_MODE"));
        radioMultiple =
                new JRadioButton(ResourceManager.getString("securitymgt",
                        "label.MULTIPLE_LOGIN_MODE"));
        buttonGroup.add(radioSingle);
        buttonGroup.add(radioMultiple);
        gridBagConstraints.gridy = 1;
        contentPanel.add(radioSingle, gridBagConstraints);
        gridBagConstraints.gridy = 2;
        contentPanel.add(radioMultiple, gridBagConstraints);
        // A cached mode other than "0" or "1" leaves neither button selected.
        String modevalue = UserManagerCenter.getInstance().getLoginMode();
        if (modevalue.equals("0")) {
            radioMultiple.setSelected(true);
        } else if (modevalue.equals("1")) {
            radioSingle.setSelected(true);
        }
        add(contentPanel, BorderLayout.CENTER);

        // Non-administrators can see the mode but cannot change it, because both buttons are
        // disabled.
        if (!UserManagerCenter.getInstance().isCurrentUserAdministrator()) {
            radioMultiple.setEnabled(false);
            radioSingle.setEnabled(false);
        }
        return true;
    }

    /**
     * Returns false only when the selection matches the cached mode, for example single selected
     * with cache "1"; with no button selected it returns true.
     */
    public boolean isChanged() {
        if (radioSingle.isSelected()) {
            if (UserManagerCenter.getInstance().getLoginMode().equalsIgnoreCase("1")) {
                return false;
            }
        } else if (radioMultiple.isSelected()) {
            if (UserManagerCenter.getInstance().getLoginMode().equalsIgnoreCase("0")) {
                return false;
            }
        }
        return true;
    }

    public boolean save() {
        // The default result reports success, so save returns true when nothing changed and no
        // write is made.
        ResOperationResult result = new ResOperationResult();
        result.setResult(true);
        result.setErrorCode("0");
        // A new record carrying only the resource ID and VALUE is written, rather than one read
        // from storage.
        ResObject resObject = ResObjectFactory.createResObject("RES_SYS_PROPERTIES");
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        if (isChanged()) {
            String operationName = ResourceManager.getString("securitymgt", "msg.PREFERRENCE_FOR_LOG");
            //"修改登录模式"
            String operationObject = ResourceManager.getString("securitymgt", "title.SYS_LOGIN_MODE");
            resObject.setResID("Sec_LoginMode");
            // Single maps to "1" and multiple to "0", the same mapping init reads.
            resObject.setProperty("VALUE", radioSingle.isSelected() ? "1" : "0");
            // Kept so the cache can be restored if the write fails.
            String previousMode = UserManagerCenter.getInstance().getLoginMode();
            String operationDesc;
            if (radioSingle.isSelected()) {
                // The cached mode is updated before the write and is restored if the write
                // fails. The check after the write reads this cached value.
                UserManagerCenter.getInstance().setLoginMode("1");
                result = resOperator.modifyResObject(resObject);
                //"一个用户同时只能登录一次"
                operationDesc = ResourceManager.getString("securitymgt", "label.SINGLE_LOGIN_MODE_MODIFYTO");
                NMSLoggerFactoryFrotend.getInstance().createNMSLogger().logSecurityOperation(operationName,
                        operationObject, operationDesc, result.getResult());
                // This message is sent only after a successful write, right after the change is
                // logged.
                if (result.getResult()) {
                    ClientSendMessageUtil.sendForceAllOffLineMessage(ResourceManager.getString("securitymgt",
                            "msg.FORCE_LOGOUT_CAUSE1"));
                }
            } else {
                //"一个用户同时能登录多次"
                operationDesc = ResourceManager.getString("securitymgt", "label.MULTIPLE_LOGIN_MODE_MODIFYTO");
                // The multiple branch also updates the cache before writing, as the single branch
                // does.
                UserManagerCenter.getInstance().setLoginMode("0");
                result = resOperator.modifyResObject(resObject);
                NMSLoggerFactoryFrotend.getInstance().createNMSLogger().logSecurityOperation(operationName,
                        operationObject, operationDesc, result.getResult());
            }
            // On failure the cache returns to its previous value, so later isChanged calls compare
            // against the mode held before this save.
            if (!result.getResult()) {
                UserManagerCenter.getInstance().setLoginMode(previousMode);
            }
            if (result.getResult()) {
                // Reads the cache just set, so a successful single write sets the flag to true and
                // a multiple write sets it to false.
                if (UserManagerCenter.getInstance().getLoginMode().equals("1")) {
                    UserManagerCenter.getInstance().setCurrentUserSetSingleModel(true);
                } else {
                    UserManagerCenter.getInstance().setCurrentUserSetSingleModel(false);
                }
                SecurityEvent event = new SecurityEvent(SecurityEvent.USER_LOGIN_MODE_CHANGED, null);
                SecurityManagerCenter.getInstance().fireSecurityEvent(event);
            }
        }
        // False only when a write ran and failed.
        return result.getResult();
    }
}
