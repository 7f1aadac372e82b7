/*
 * Lets the user view and change the server's log level through a three-item combo box whose
 * indices 0, 1 and 2 stand for the level names high, medium and low. init and every isChanged call
 * fetch the current level from the server with a remote logger command, and any failure is read as
 * index 1. saveChanges sends the chosen level to the server and sets the local log level only if
 * the server accepts it. A text area shows a description of the selected index, and the item
 * listener keeps it in step.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.logger.LoggerMgrCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * 调试信息控制面板。
 */
public class DebugConfigPane extends JPanel implements ItemListener,
        ConfigPaneInterface {

    /**
     * 调试级别列表框。
     */
    protected JComboBox m_Level;

    /**
     * 调试级别描述区域。
     */
    protected JTextArea m_Message;

    /**
     * Components are only created here. init must run before the pane is used, because it fills
     * the combo box, lays out the panel and attaches the listener.
     */
    public DebugConfigPane() {
        m_Level = new JComboBox();
        m_Message = new JTextArea();
    }

    /* ****************************** ConfigPaneInterface *********************************/

    public String getName() {
        return ResourceManager.getString("client", "title.DEBUG_CONFIG");
    }

    public ImageIcon getIcon() {
        return ResourceManager.getIcon("client", "image.CONFIG_DEBUG");
    }

    public JComponent getPane() {
        return this;
    }

    /**
     * Queries the server on every call. Because failures read as index 1, a medium selection
     * counts as unchanged even when the server could not be reached.
     */
    public boolean isChanged() {
        int newvalue = m_Level.getSelectedIndex();
        int oldvalue = getCurrentLevel();
        return newvalue != oldvalue;
    }

    public boolean validateChanges() {
        return true;
    }

    public boolean saveChanges() {
        int level = m_Level.getSelectedIndex();
        // The local level changes only after the server accepts the new one. A failed remote call
        // leaves both unchanged and returns false.
        if (setCurrentLevel(level)) {
            // Uses the same mapping as getCurrentLevel: index 0 is high, 1 is medium and 2 is low.
            switch (level) {
                case 0:
                    LogFactory.setLoggerLevel("high");
                    break;
                case 1:
                    LogFactory.setLoggerLevel("medium");
                    break;
                case 2:
                    LogFactory.setLoggerLevel("low");
                    break;
            }
            return true;
        }
        return false;
    }

    public boolean init() {
        // 设置布局为绝对布局
        setLayout(null);

        // 生成组件
        JLabel labLevel = new JLabel(ResourceManager.getString("client", "label.DEBUG_LEVEL"));
        // The null layout makes every bound a fixed pixel position, with the label at x 10 and the
        // combo box at x 130 on the same row.
        labLevel.setBounds(10, 16, 120, 20);
        m_Level.addItem(ResourceManager.getString("client", "label.DEBUG_LEVEL_1"));
        m_Level.addItem(ResourceManager.getString("client", "label.DEBUG_LEVEL_2"));
        m_Level.addItem(ResourceManager.getString("client", "label.DEBUG_LEVEL_3"));
        m_Level.setBounds(130, 15, 240, 22);
        m_Message.setBounds(10, 50, 360, 130);
        m_Message.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        m_Message.setEditable(false);
        // The background matches the panel so the read-only text area looks like a label rather
        // than an input field.
        m_Message.setBackground(getBackground());
        m_Message.setLineWrap(true);
        m_Message.setWrapStyleWord(true);

        // 添加组件
        add(labLevel);
        add(m_Level);
        add(m_Message);

        // 装载事件监听器
        m_Level.addItemListener(this);

        // 初始化组件
        m_Level.setSelectedIndex(getCurrentLevel());
        // When the current level is index 0, the first added item was already selected, so
        // setSelectedIndex fires no item event; the message is therefore set here directly.
        // Message keys are one-based: index 0 reads msg.DEBUG_LEVEL_1 and index 2 reads
        // msg.DEBUG_LEVEL_3.
        int i = m_Level.getSelectedIndex() + 1;
        String id = "msg.DEBUG_LEVEL_" + i;
        String msg = ResourceManager.getString("client", id);
        m_Message.setText(msg);

        return true;
    }

    public boolean refresh() {
        return true;
    }

    public boolean dispose() {
        return true;
    }

    /* ****************************** ItemListener *********************************/

    public void itemStateChanged(ItemEvent e) {
        // Only the SELECTED half of a selection change is handled. JComboBox also fires DESELECTED
        // for the item that was selected before.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            int i = m_Level.getSelectedIndex() + 1;
            String id = "msg.DEBUG_LEVEL_" + i;
            String msg = ResourceManager.getString("client", id);
            m_Message.setText(msg);
        }
    }

    /* ********************************* internal services *************************************/

    /**
     * 取得当前日志输出的级别。
     */
    protected int getCurrentLevel() {
        // Maps the server's Level string to a combo index, ignoring case: high gives 0, medium 1
        // and low 2. A null reply, a nonzero error code, an unknown name or any exception all give
        // 1.
        try {
            ServerManager sm = ServerManager.getInstance();
            RCCmdFactory factory = sm.getCommandFactory();
            LoggerMgrCmd logger = (LoggerMgrCmd) factory.getRemoteCmdObject(LoggerMgrCmd.class);
            ErrorObjService result = logger.getLoggerLevel(new ObjService(""));
            if (result == null) {
                // 认为是调试
                return 1;
            } else {
                int code = result.getErrCode();
                if (code != 0) {
                    return 1;
                } else {
                    // The level name is read from the reply entry at objectAt(0, 0).
                    ObjService bdo = result.objectAt(0, 0);
                    String level = bdo.getStringValue("Level");
                    if (level.equalsIgnoreCase("high")) {
                        return 0;
                    } else if (level.equalsIgnoreCase("medium")) {
                        return 1;
                    } else if (level.equalsIgnoreCase("low")) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            // 认为是调试
            LogFactory.getLogger("platform").error(e);
            return 1;
        }
    }

    /**
     * 设置日志输出的级别。
     *
     * @param level 指定的级别。
     */
    protected boolean setCurrentLevel(int level) {
        // Any index other than 0 or 2 is sent as medium.
        String slevel = "medium";
        if (level == 0)
            slevel = "high";
        else if (level == 2)
            slevel = "low";
        ObjService bdo = new ObjService("");
        bdo.setValue("level", slevel);
        try {
            ServerManager sm = ServerManager.getInstance();
            RCCmdFactory factory = sm.getCommandFactory();
            LoggerMgrCmd logger = (LoggerMgrCmd) factory.getRemoteCmdObject(LoggerMgrCmd.class);
            ErrorObjService result = logger.setLoggerLevel(bdo);
            // Succeeds only for a non-null reply with error code 0. An exception is logged and
            // reported as false.
            if (result == null)
                return false;
            int code = result.getErrCode();
            return code == 0;
        } catch (Exception e) {
            LogFactory.getLogger("platform").error(e);
            return false;
        }
    }

}
