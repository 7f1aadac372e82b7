/*
 * Modal dialog for choosing which functions write log entries, shown as a checkable tree of
 * functions. init builds the tree and loads its data. It then checks the nodes whose
 * SEC_LOG_STRATEGY rows have both USER_NEED_LOG and NEED_LOG equal to 1, and shows the dialog
 * centred on the screen. On OK, save turns the checked FUN_ID values into a quoted list, makes up
 * to two batch writes of USER_NEED_LOG, and logs the outcome as a security operation. OK and
 * Cancel both dispose the tree before disposing the dialog.
 */
package com.velsano.nms.securitymgt.client.strategy.logstrategy;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.unitree.UniResTree;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>Title:LogStrategyDialog</p>
 * <p>Description:系统安全策略：设置用户选择需要记录日志的功能.</p>
 * <p>向导的高级属性界面</p>
 */
public class LogStrategyDialog extends JDialog {
    JButton okButton = new JButton(ResourceManager.getString("securitymgt", "action.OK"));
    JButton cancelButton = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL"));
    /**
     * Created in init and disposed by onOK and onCancel; save and setSelectionData do nothing
     * while it is null.
     */
    UniResTree treePanel = null;

    public LogStrategyDialog(Frame owner) {
        super(owner);
        init();
    }

    public LogStrategyDialog(Dialog owner) {
        super(owner);
        init();
    }

    /**
     * 初始化界面:窗口定的事件。
     */
    private void initCustomizerDialog() {
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                treePanel.dispose();
                setVisible(false);
            }
        });
    }

    /**
     * 表格界面初始化
     */
    public void init() {
        this.setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.LOG_STRATEGY_DIALOG));
        this.setModal(true);
        this.setTitle(ResourceManager.getString("securitymgt", "title.LOG_STRATEGY"));
        //创建树, 树根为(P_FUN_ID = '0')
        treePanel = new UniResTree(22, "P_FUN_ID = '0'");
        treePanel.initView();
        // 主面板
        JPanel upPanel = new JPanel();
        upPanel.setName(ResourceManager.getString("securitymgt", "label.SELECTION_LOG"));
        //按钮注册响应动作
        JPanel downPanel = new JPanel();
        downPanel.add(okButton);
        downPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });
        this.getContentPane().add(treePanel, BorderLayout.CENTER);
        this.getContentPane().add(
                new JLabel(ResourceManager.getString("securitymgt", "label.SELECTION_LOG"), SwingConstants.LEFT),
                BorderLayout.NORTH);
        this.getContentPane().add(downPanel, BorderLayout.SOUTH);

        // 设置树数据
        treePanel.refreshData();
        // Applies the stored selection after refreshData has loaded the tree.
        setSelectionData();
        // Because the dialog is modal, this call blocks until the dialog closes, so each
        // constructor returns only after the user finishes.
        setVisible(true);
    }

    /**
     * 取消事件处理
     */
    protected void onCancel() {
        // The tree is disposed before the dialog, the same order onOK uses.
        treePanel.dispose();
        this.dispose();
    }

    /**
     * 确定事件处理。
     */
    protected void onOK() {
        // save runs before anything is disposed because it reads the checked nodes from the tree.
        save();
        treePanel.dispose();
        this.dispose();
    }

    /**
     * 窗口可视状态设定。
     *
     * @param flag boolean true: 是，false: 否。
     */
    @Override
    public void setVisible(boolean flag) {
        //当可见时，设置界面在中央。
        if (flag == true) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Integer division centres the dialog: on a 1920 by 1080 screen, a 400 by 300 dialog
            // is placed at (760, 390).
            this.setLocation((int) (screenSize.getWidth() - this.getWidth()) / 2,
                    (int) (screenSize.getHeight() - this.getHeight()) / 2);
            super.setVisible(true);
        } else {
            super.setVisible(false);
        }
    }

    /**
     * 1.数据库把需要记录日志的记录为1，不需要记录日志的记录为0。
     * 2.后台解析SEC_LOG_STRATEGY表的USER_NEED_LOG计算出最终的要输出日志的功能码。
     */
    public void save() {
        if (treePanel != null) {
            //需要记录日志的记录USER_NEED_LOG等于1。
            BatchResOperator batchResOperator = ResOperatorFactoryFrontend.getInstance().createBatchResOperator();
            // 把所有功能日志开关都设为0；
            ResObject resObject = ResObjectFactory.createResObject("SEC_LOG_STRATEGY");
            // Checked functions are set to 1 first, and the second write then sets 0 on every
            // other row, so a failed write never leaves all functions off.
            String resetFilter = "1=1";

            String operName = ResourceManager.getString("securitymgt", "msg.SEC_LOG_STRATEGY_FOR_LOG");
            // 系统日志策略记录日志操作为：修改日志策略；
            String operObject = ResourceManager.getString("securitymgt", "msg.LOG_STRATEGY_MODIFY");
            // Checked tree nodes as records; each one must carry a FUN_ID property for the filters
            // below.
            VectorResObject selectNeedLogs = treePanel.getCheckedResObjects();
            // With nothing checked, every function is set to 0.
            if (selectNeedLogs != null && selectNeedLogs.getSize() > 0) {
                // For checked IDs A and B this yields 'A','B', giving the filter FUN_ID
                // in('A','B').
                String funIDs = vectorResObjectToString(selectNeedLogs, "FUN_ID", ",");
                String filter = "FUN_ID in(" + funIDs + ")";
                resObject.setProperty("USER_NEED_LOG", "1");
                ResOperationResult result1 = batchResOperator.modifyResObject(resObject, filter);
                // If setting the checked rows fails, a failed operation is logged and the reset
                // write is skipped, so no row is set to 0.
                if (!result1.getResult()) {
                    SecurityToolUtil.logSecurityOperation(operName, operObject,
                            ResourceManager.getString("securitymgt", "msg.LOG_STRATEGY_MODIFY"), false);
                    return;
                }
                // After success, the reset covers only the unchecked rows, here FUN_ID not
                // in('A','B').
                resetFilter = "FUN_ID not in(" + funIDs + ")";
            }
            resObject.setProperty("USER_NEED_LOG", "0");
            ResOperationResult result0 = batchResOperator.modifyResObject(resObject, resetFilter);
            // Logged as a success only if the reset write succeeded; the first write's success is
            // not recorded separately.
            SecurityToolUtil.logSecurityOperation(operName, operObject,
                    ResourceManager.getString("securitymgt", "msg.LOG_STRATEGY_MODIFY"), result0.getResult());
        }
    }

    /**
     * 从SEC_LOG_STRATEGY获取USER_NEED_LOG的值等于1的值。
     */
    private void setSelectionData() {
        if (treePanel != null) {
            String restype = "SEC_LOG_STRATEGY";
            // Rows with NEED_LOG other than 1 are never checked, even when USER_NEED_LOG is 1.
            String filter = "USER_NEED_LOG = 1 AND NEED_LOG = 1";
            ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
            VectorResObject selectNeedLogs = resOperator.getMultiResObject(restype, filter);
            // When no row matches, the tree's check state stays as it was loaded.
            if (selectNeedLogs != null && selectNeedLogs.getSize() > 0) {
                treePanel.setSelectionTreeNodes(selectNeedLogs);
            }
        }
    }

    /**
     * VectorResObject转换成String
     * 样例： VectorResObject -(FUN_ID="01.1.1.1.1.1.1.1"， FUN_ID="01.1.1.1.1.1.1.2")
     * String -'01.1.1.1.1.1.1.1','01.1.1.1.1.1.1.2'
     *
     * @param resObjects VectorResObject
     * @return String
     */
    private static String vectorResObjectToString(VectorResObject resObjects, String propertyName, String split) {
        // Each value is wrapped in single quotes and followed by the separator; for example, A and
        // B with "," give 'A','B', before trimming.
        String joined = "";
        String value;
        ResObject resObject;
        for (int i = 0; i < resObjects.getSize(); i++) {
            resObject = resObjects.getResObject(i);
            value = resObject.getProperty(propertyName);
            joined += "'" + value + "'" + split;
        }
        // With no objects the result is an empty string, returned before trimming so substring
        // never gets a negative end.
        if (joined.equals("")) {
            return joined;
        }
        // Drops exactly one trailing character, so the separator must be a single character for
        // the result to be correct.
        joined = joined.substring(0, joined.length() - 1);
        return joined;
    }
}
