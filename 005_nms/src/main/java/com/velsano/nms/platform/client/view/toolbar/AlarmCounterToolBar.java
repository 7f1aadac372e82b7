/*
 * Shows the current alarm count for each of five severity levels, plus a total, as coloured
 * buttons on a toolbar, next to a refresh button and a sound on/off toggle. The counts live in a
 * static AtomicInteger array that all instances share and that getCount2Level reads. onLoaded
 * registers the bar with the alarm, security and alarm-security sources and then does a full
 * recount. doStatistic reloads every count, either from a grouped database query or from a
 * per-level map, while onReceived and onNotified adjust single counts as alarm events arrive.
 * Clicking a level or the total builds a monitor rule filtered on iLevel and shows it in the
 * current alarm monitor frame.
 */
package com.velsano.nms.platform.client.view.toolbar;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.alarm.rule.monitor.AlarmMonitorFrame;
import com.velsano.nms.component.alarm.rule.monitor.MonitorRule;
import com.velsano.nms.component.alarm.util.AlarmSecurityChangeListener;
import com.velsano.nms.component.alarm.util.AlarmSecurityManager;
import com.velsano.nms.component.topo.integration.alarm.view.TrapServiceCfgManager;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.AlarmSoundManager;
import com.velsano.nms.platform.client.ClientConstants;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.client.event.AlarmListener;
import com.velsano.nms.platform.client.ui.toolbar.ToolBarUnit;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.securitymgt.client.util.SecurityEvent;
import com.velsano.nms.securitymgt.client.util.SecurityListener;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.util.CommonUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 当前告警统计工具条类
 */
public class AlarmCounterToolBar extends ToolBarStub implements AlarmListener, ActionListener, SecurityListener,
        AlarmSecurityChangeListener {
    /**
     * 告警级别名称列表
     */
    protected static final String[] LEVEL_NAMES = new String[6];

    static {
        // Indexes 0 to 4 hold the names for alarm levels 1 to 5, and index 5 holds the label for
        // the total that refreshToolTips uses.
        LEVEL_NAMES[0] = ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.1");
        LEVEL_NAMES[1] = ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.2");
        LEVEL_NAMES[2] = ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.3");
        LEVEL_NAMES[3] = ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.4");
        LEVEL_NAMES[4] = ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.5");
        LEVEL_NAMES[5] = ResourceManager.getString("client", "label.TOTLE");
    }

    /**
     * Button i shows the count for alarm level i+1. The buttons are created and coloured in
     * initToolBar.
     */
    protected JButton[] m_btnLevels = new JButton[5];

    /**
     * 总告警标签
     */
    protected JButton m_btnTotal = new JButton("0");

    /**
     * 是否播放声音标签
     */
    protected JToggleButton m_btnPlaySound = new JToggleButton();

    /**
     * 重置统计标签
     */
    protected JButton m_btnReset = new JButton();

    /**
     * 处于各级别的告警数目
     */
    protected static AtomicInteger[] m_LevelCount = new AtomicInteger[5];

    /**
     * 总数目
     */
    protected int m_TotalCount = 0;

    /**
     * 定时查询时间间隔
     */
    private int interval = 30;

    /**
     * The buttons are built first. The refresh interval default of 30 is replaced only when the
     * property is numeric, so a missing or non-numeric value keeps 30.
     */
    public AlarmCounterToolBar() {
        initToolBar();
        String strInterval = SystemRuntime.getInstance().getProperty("alarm_counter.refresh_interval");
        if (CommonUtils.isNumeric(strInterval)) {
            interval = Integer.parseInt(strInterval);
        }
    }

    /**
     * Creates the counters and every button and wires this object as their action listener.
     * Because m_LevelCount is static and gets fresh AtomicIntegers here, building a new instance
     * resets the counts shared by every instance to zero.
     */
    protected void initToolBar() {
        // m_btnPlaySound
        m_btnPlaySound.setToolTipText(ResourceManager.getString("client", "action.PLAY_SOUND"));
        m_btnPlaySound.setIcon(ResourceManager.getIcon("client", "image.MUTE"));
        m_btnPlaySound.setSelectedIcon(ResourceManager.getIcon("client", "image.PLAY"));
        m_btnPlaySound.addActionListener(this);

        // m_btnReset
        m_btnReset.setIcon(ResourceManager.getIcon("common", "image.REFRESH"));
        m_btnReset.setToolTipText(ResourceManager.getString("client", "label.REFRESH_COUNTER"));
        m_btnReset.addActionListener(this);
        // buttons
        for (int i = 0; i < 5; i++) {
            // Index i in the counter array matches button i and level i+1.
            m_LevelCount[i] = new AtomicInteger(0);
            m_btnLevels[i] = new JButton("0");
            // A fixed 60x20 size keeps the button from resizing as the number of digits changes.
            m_btnLevels[i].setPreferredSize(new Dimension(60, 20));
            m_btnLevels[i].setMaximumSize(new Dimension(60, 20));
            m_btnLevels[i].setMinimumSize(new Dimension(60, 20));
            m_btnLevels[i].setHorizontalTextPosition(SwingConstants.CENTER);
            m_btnLevels[i].setHorizontalAlignment(SwingConstants.CENTER);
            m_btnLevels[i].setOpaque(true);
            m_btnLevels[i].addActionListener(this);
        }
        // The tooltips are built from the button texts, so this must run after the buttons exist,
        // and each one first reads "[0]".
        refreshToolTips();

        m_btnTotal.setPreferredSize(new Dimension(60, 20));
        m_btnTotal.setMaximumSize(new Dimension(60, 20));
        m_btnTotal.setMinimumSize(new Dimension(60, 20));
        m_btnTotal.setOpaque(true);
        m_btnTotal.setHorizontalTextPosition(SwingConstants.CENTER);
        m_btnTotal.setHorizontalAlignment(SwingConstants.CENTER);
        m_btnTotal.addActionListener(this);

        // 各个级别颜色
        m_btnLevels[0].setBackground(ClientConstants.CRITICAL_COLOR);
        m_btnLevels[1].setBackground(ClientConstants.MAJOR_COLOR);
        m_btnLevels[2].setBackground(ClientConstants.MINOR_COLOR);
        m_btnLevels[3].setBackground(ClientConstants.WARNING_COLOR);
        m_btnLevels[4].setBackground(ClientConstants.UNKNOWN_COLOR);
        m_btnTotal.setBackground(ClientConstants.TOTAL_COLOR);
    }

    /**
     * Registers with all three event sources before the first recount, so the bar starts from
     * current figures and then follows later events.
     */
    public void onLoaded() {
        AlarmCenter ac = AlarmCenter.getInstance();
        ac.addAlarmListener(this);

        SecurityManagerCenter smc = SecurityManagerCenter.getInstance();
        smc.addSecurityListener(this);

        AlarmSecurityManager.getInstance().registerAlarmSecurityListener(this);

        doStatistic();
    }

    public void onDispose() {

    }

    public void onRefresh() {

    }

    /**
     * Adds the components in the order level buttons, total, reset, sound. onSecurityStatusChanged
     * depends on reset and sound being the last two. Only the level and total buttons depend on
     * the "0207" permission check.
     */
    public void prepareToolBar() {
        ToolBarUnit tbu = super.getToolBarUnit();
        boolean isEnabled = SecurityManagerCenter.getInstance().validateFunction("0207", null);
        for (int i = 0; i < 5; i++) {
            JButton btnlevel = m_btnLevels[i];
            btnlevel.setEnabled(isEnabled);
            tbu.add(btnlevel);
        }
        m_btnTotal.setEnabled(isEnabled);
        tbu.add(m_btnTotal);
        tbu.add(m_btnReset);
        tbu.add(m_btnPlaySound);
    }

    /**
     * The sound toggle and reset buttons are handled and return early. Any other source builds an
     * ALARM_MONITOR_RULE record whose AM_RULE_SQL filters on iLevel. For example, the third level
     * button gives " iLevel=3" and the total button gives " iLevel<>0".
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == m_btnPlaySound) { // 操作声音播放
            // The selected state means sound on, and the selected icon is the PLAY image.
            boolean flag = m_btnPlaySound.isSelected();
            AlarmSoundManager asm = AlarmSoundManager.getInstance();
            asm.setSoundEnable(flag);
            return;
        } else if (source == m_btnReset) { // 刷新统计
            doStatistic();
            return;
        }

        // Every field except the name, the description and the SQL filter is the same for all
        // buttons: rule id "1", rule type "0", show mode "0", share mode "0" and an empty share
        // user.
        ObjService defaultRule = new ObjService("ALARM_MONITOR_RULE");
        if (source == m_btnLevels[0]) {
            defaultRule.setValue("AM_RULE_ID", "1");
            defaultRule.setValue("AM_RULE_NAME", LEVEL_NAMES[0]);
            defaultRule.setValue("RULE_TYPE", "0");
            defaultRule.setValue("AM_RULE_DESC", LEVEL_NAMES[0]);
            defaultRule.setValue("AM_RULE_SQL", " iLevel=1");
            defaultRule.setValue("SHOW_MODE", "0");
            defaultRule.setValue("SHARE_MODE", "0");
            defaultRule.setValue("SHARE_USER", "");
        } else if (source == m_btnLevels[1]) {
            AlarmMonitorFrame pane = restoreCurrentAlarmPane();
            defaultRule.setValue("AM_RULE_ID", "1");
            defaultRule.setValue("AM_RULE_NAME", LEVEL_NAMES[1]);
            defaultRule.setValue("RULE_TYPE", "0");
            defaultRule.setValue("AM_RULE_DESC", LEVEL_NAMES[1]);
            defaultRule.setValue("AM_RULE_SQL", " iLevel=2");
            defaultRule.setValue("SHOW_MODE", "0");
            defaultRule.setValue("SHARE_MODE", "0");
            defaultRule.setValue("SHARE_USER", "");
            MonitorRule rule = new MonitorRule(defaultRule);
            pane.showAlarm(rule);
        } else if (source == m_btnLevels[2]) {
            AlarmMonitorFrame pane = restoreCurrentAlarmPane();
            defaultRule.setValue("AM_RULE_ID", "1");
            defaultRule.setValue("AM_RULE_NAME", LEVEL_NAMES[2]);
            defaultRule.setValue("RULE_TYPE", "0");
            defaultRule.setValue("AM_RULE_DESC", LEVEL_NAMES[2]);
            defaultRule.setValue("AM_RULE_SQL", " iLevel=3");
            defaultRule.setValue("SHOW_MODE", "0");
            defaultRule.setValue("SHARE_MODE", "0");
            defaultRule.setValue("SHARE_USER", "");
            MonitorRule rule = new MonitorRule(defaultRule);
            pane.showAlarm(rule);
        } else if (source == m_btnLevels[3]) {
            AlarmMonitorFrame pane = restoreCurrentAlarmPane();
            defaultRule.setValue("AM_RULE_ID", "1");
            defaultRule.setValue("AM_RULE_NAME", LEVEL_NAMES[3]);
            defaultRule.setValue("RULE_TYPE", "0");
            defaultRule.setValue("AM_RULE_DESC", LEVEL_NAMES[3]);
            defaultRule.setValue("AM_RULE_SQL", " iLevel=4");
            defaultRule.setValue("SHOW_MODE", "0");
            defaultRule.setValue("SHARE_MODE", "0");
            defaultRule.setValue("SHARE_USER", "");
            MonitorRule rule = new MonitorRule(defaultRule);
            pane.showAlarm(rule);
        } else if (source == m_btnLevels[4]) {
            AlarmMonitorFrame pane = restoreCurrentAlarmPane();
            defaultRule.setValue("AM_RULE_ID", "1");
            defaultRule.setValue("AM_RULE_NAME", LEVEL_NAMES[4]);
            defaultRule.setValue("RULE_TYPE", "0");
            defaultRule.setValue("AM_RULE_DESC", LEVEL_NAMES[4]);
            defaultRule.setValue("AM_RULE_SQL", " iLevel=5");
            defaultRule.setValue("SHOW_MODE", "0");
            defaultRule.setValue("SHARE_MODE", "0");
            defaultRule.setValue("SHARE_USER", "");
            MonitorRule rule = new MonitorRule(defaultRule);
            pane.showAlarm(rule);
        } else if (source == m_btnTotal) {
            AlarmMonitorFrame pane = restoreCurrentAlarmPane();
            defaultRule.setValue("AM_RULE_ID", "1");
            defaultRule.setValue("AM_RULE_NAME", ResourceManager.getString
                    ("alarm", "label.ALL_CURRENT_ALARM"));
            defaultRule.setValue("RULE_TYPE", "0");
            defaultRule.setValue("AM_RULE_DESC", ResourceManager.getString
                    ("alarm", "label.ALL_CURRENT_ALARM"));
            defaultRule.setValue("AM_RULE_SQL", " iLevel<>0");
            defaultRule.setValue("SHOW_MODE", "0");
            defaultRule.setValue("SHARE_MODE", "0");
            defaultRule.setValue("SHARE_USER", "");
            MonitorRule rule = new MonitorRule(defaultRule);
            pane.showAlarm(rule);
        }
        // Reached for every source except sound and reset. The monitor frame is brought to the
        // front or created, and showing the rule is queued on the event dispatch thread through
        // invokeLater.
        final AlarmMonitorFrame pane = restoreCurrentAlarmPane();
        final MonitorRule rule = new MonitorRule(defaultRule);
        Runnable run = new Runnable() {
            public void run() {
                pane.showAlarm(rule);
            }
        };
        SwingUtilities.invokeLater(run);
    }

    /**
     * 统计所有的数目
     */
    protected void doStatistic() {
        // Members of the administrator group count straight from rcalarmlog grouped by iLevel.
        // Other users get per-level counts from the security center, keyed "1" to "5".
        if (UserManagerCenter.getInstance().isCurrentAdministratorGroup()) {
            String sql = "SELECT iLevel,count(*) FROM rcalarmlog GROUP BY iLevel";
            ObjService temp = SilentDBOperator.query(sql);
            // The counts are zeroed only when the query returns a result, so a level missing from
            // the result ends at 0, and a null result keeps the previous counts.
            if (temp != null) {
                int count = m_LevelCount.length;
                for (int i = 0; i < count; i++) {
                    m_LevelCount[i].set(0);
                }
                // The rows sit inside the first nested object, and their number comes from its
                // "ResultSize" value.
                temp = temp.objectAt(0, 0);
                int count1 = temp.getIntValue("ResultSize");
                for (int i = 0; i < count1; i++) {
                    try {
                        ObjService p = temp.objectAt(0, i);
                        // Levels are stored at index level minus 1. For example, a row with
                        // iLevel=3 and count(*)=12 sets m_LevelCount[2] to 12, while level 0 or
                        // anything above 5 is skipped. A row that fails to parse is ignored on its
                        // own.
                        int level = p.getIntValue("iLevel") - 1;
                        int value = p.getIntValue("count(*)");
                        if ((level >= 0) && (level < 5)) {
                            m_LevelCount[level].set(value);
                        }
                    } catch (Exception ex) {
                        // 忽略无法解析的记录
                    }
                }
            }
        } else {
            HashMap<String, String> hml = SecurityManagerCenter.getInstance().getAllLevelAlarmCount("");
            // A missing or non-numeric entry makes Integer.parseInt throw, and the exception
            // leaves the method before the buttons are refreshed.
            m_LevelCount[0].set(Integer.parseInt(hml.get("1")));
            m_LevelCount[1].set(Integer.parseInt(hml.get("2")));
            m_LevelCount[2].set(Integer.parseInt(hml.get("3")));
            m_LevelCount[3].set(Integer.parseInt(hml.get("4")));
            m_LevelCount[4].set(Integer.parseInt(hml.get("5")));
        }
        refreshCounters();
        refreshToolTips();
    }

    /**
     * 刷新统计数据显示
     */
    public void refreshCounters() {
        // Decrements can push a count below zero, so a negative count is shown as "0".
        for (int i = 0; i < 5; i++) {
            if (m_LevelCount[i].get() < 0) {
                m_btnLevels[i].setText("0");
            } else {
                // String.valueOf on the AtomicInteger uses its toString, which is the current
                // value.
                m_btnLevels[i].setText(String.valueOf(m_LevelCount[i]));
            }
        }

        // The total adds the raw values, negatives included. For example, counts 3, -1, 0, 0, 0
        // give a total of 2, while the level 2 button shows 0.
        m_TotalCount = 0;
        for (int i = 0; i < m_LevelCount.length; i++) {
            m_TotalCount += m_LevelCount[i].get();
        }
        if (m_TotalCount < 0) {
            m_btnTotal.setText("0");
        } else {
            m_btnTotal.setText("" + m_TotalCount);
        }
        refreshToolTips();
    }

    /**
     * 刷新按钮提示
     */
    protected void refreshToolTips() {
        // The tooltip reads the text already on the button, for example the level name followed by
        // "[5]", so the texts must be set before this runs.
        for (int i = 0; i < 5; i++) {
            String count = m_btnLevels[i].getText();
            m_btnLevels[i].setToolTipText(LEVEL_NAMES[i] + "[" + count + "]");
        }

        String totlal = LEVEL_NAMES[5] + "[" + m_btnTotal.getText() + "]";
        m_btnTotal.setToolTipText(totlal);
    }

    /**
     * 重置统计信息
     */
    public void resetCounters() {
        // Zeroes the shared counts and redraws. Used when an EMPTY alarm event arrives.
        for (int i = 0; i < 5; i++) {
            m_LevelCount[i].set(0);
        }
        refreshCounters();
    }

    /**
     * 设置是否允许声音播放
     *
     * @param enable
     */
    public void setPlaySoundEnable(boolean enable) {
        // Keeps the toggle button and the sound manager in the same state. Called with false on a
        // security status change.
        m_btnPlaySound.setSelected(enable);
        AlarmSoundManager asm = AlarmSoundManager.getInstance();
        asm.setSoundEnable(enable);
    }

    /**
     * Copies the state the other way, from the sound manager to the button.
     */
    public void updateStatus() {
        AlarmSoundManager asm = AlarmSoundManager.getInstance();
        m_btnPlaySound.setSelected(asm.isSoundEnable());
    }

    /**
     * 登录登出时，重新刷新告警统计信息
     *
     * @param evt
     */
    public void onSecurityStatusChanged(SecurityEvent evt) {
        int type = evt.getType();
        // Only event type 2 is handled. The permission for function "0207" decides whether the
        // count buttons are enabled.
        if (type == 2) {
            // 判断[当前告警查询],权限点id为0207
            boolean isEnabled = SecurityManagerCenter.getInstance().validateFunction("0207", null);
            ToolBarUnit mc = super.getToolBarUnit();
            // Every component except the last two is switched, because prepareToolBar added reset
            // and sound last. Those two stay enabled.
            for (int i = 0; i < (mc.getComponentCount() - 2); i++) { // 最后两个为刷新和是否播放声音组件
                Component component = mc.getComponents()[i];
                component.setEnabled(isEnabled);
            }
            // Sound is turned off and the counts are rebuilt for the user now logged in.
            setPlaySoundEnable(false);
            doStatistic();
        }
    }

    public void onCacheDumped(AlarmEvent evt) {

    }

    /**
     * 每次接收告警时重新刷新统计信息
     *
     * @param evt
     */
    public void onReceived(AlarmEvent evt) {
        // A return inside the try still runs the finally block, so the buttons are redrawn for
        // CONFIRM events too. The incremental rules are: ADMIN_STATUS "0" with iStatus "2" adds
        // one unless isExistInDB is "1", and ADMIN_STATUS "2" on a MANUAL_CLEAR event subtracts
        // one for ClearType "1", or for ClearType "2" only when auto-clear of recovered alarms is
        // configured.
        try {
            if (evt.getType() == AlarmEvent.CONFIRM) {
                return;
            }
            if (evt.getType() == AlarmEvent.EMPTY) {
                resetCounters();
                return;
            }
            ObjService alarmContent = (ObjService) evt.getAlarmInfo();
            // 监控状态
            String adminstatus = alarmContent.getStringValue("ADMIN_STATUS");
            // 告警级别
            int iLevel = alarmContent.getIntValue("iLevel");
            // 告警类型
            String istatus = alarmContent.getStringValue("iStatus");
            // 清除方式
            String clearType = alarmContent.getStringValue("ClearType");

            // Level 0 alarms are never counted, and index level-1 would be -1 for them.
            if (iLevel == 0) {
                return;
            }
            if (adminstatus.equals("0") && istatus.equals("2")) {
                String isExistInDB = alarmContent.getStringValue("isExistInDB");
                if (!isExistInDB.equals("1")) {
                    // For example, iLevel 2 with ADMIN_STATUS "0", iStatus "2" and isExistInDB "0"
                    // raises m_LevelCount[1] by one.
                    m_LevelCount[iLevel - 1].incrementAndGet();
                }
            } else if (adminstatus.equals("2") && evt.getType() == AlarmEvent.MANUAL_CLEAR) {
                // 恢复告警
                if (clearType.equals("1")) {
                    // 手工清除
                    m_LevelCount[iLevel - 1].decrementAndGet();
                } else if (clearType.equals("2")) { // 自动清除
                    if (TrapServiceCfgManager.getInstance().getAutoClearRecoveredAlarm()) { // 自动清除设置为自动清除
                        m_LevelCount[iLevel - 1].decrementAndGet();
                    }
                }
            }

        } catch (Exception ex) {
            // A missing field, which makes equals fail, or a level above 5, which falls outside
            // the array, ends up here. The exception is logged, and the counts are left as they
            // were before that step.
            LogFactory.getLogger("FaultManagement").error(ex);
        } finally {
            refreshCounters();
        }
    }

    public void onNotified(AlarmEvent evt) {
        // Applies the same counting rules as onReceived to notified alarm events, with the same
        // early returns and a final redraw.
        try {
            if (evt.getType() == AlarmEvent.CONFIRM) {
                return;
            }
            if (evt.getType() == AlarmEvent.EMPTY) {
                resetCounters();
                return;
            }
            ObjService alarmContent = (ObjService) evt.getAlarmInfo();
            // 监控状态
            String adminstatus = alarmContent.getStringValue("ADMIN_STATUS");
            // 告警级别
            int iLevel = alarmContent.getIntValue("iLevel");
            // 告警类型
            String istatus = alarmContent.getStringValue("iStatus");
            // 确认状态
            alarmContent.getStringValue("ISACK");
            // 清除方式
            String clearType = alarmContent.getStringValue("ClearType");

            if (iLevel == 0) {
                return;
            }

            if (adminstatus.equals("0") && istatus.equals("2")) { // 开通状态的数据或未能入库的数据
                String isExistInDB = alarmContent.getStringValue("isExistInDB");
                if (!isExistInDB.equals("1")) {
                    m_LevelCount[iLevel - 1].incrementAndGet();
                }

            } else if (adminstatus.equals("2") && evt.getType() == AlarmEvent.MANUAL_CLEAR) {
                // 恢复告警
                if (clearType.equals("1")) {
                    // 手工清除
                    m_LevelCount[iLevel - 1].decrementAndGet();
                } else if (clearType.equals("2")) { // 自动清除
                    if (TrapServiceCfgManager.getInstance().getAutoClearRecoveredAlarm()) { // 自动清除设置为自动清除
                        m_LevelCount[iLevel - 1].decrementAndGet();
                    }
                }
            }
        } catch (Exception ex) {
            LogFactory.getLogger("FaultManagement").error(ex);
        } finally {
            refreshCounters();
        }
    }

    /**
     * 获取当前告警视图界面，如果已经打开则直接获取，如果没有打开则创建一个新的
     *
     * @return
     */
    protected AlarmMonitorFrame restoreCurrentAlarmPane() {
        // Looks the frame up by the label "MONITOR" and casts it to AlarmMonitorFrame. When no
        // such frame is open, a new one is created, registered with the window manager, labelled
        // and shown, so a later call finds it.
        WindowManager wm = WindowManager.getInstance();
        String label = "MONITOR";
        if (wm.isFrameOpened(label)) {
            MDIFrame frame = wm.getFrameByLabel(label);
            frame.toFront();
            return (AlarmMonitorFrame) frame;
        } else {
            AlarmMonitorFrame amf = new AlarmMonitorFrame();
            wm.add(amf);
            amf.setLabel(label);
            amf.setVisible(true);
            return amf;
        }
    }

    /**
     * Recounts on a timer thread. The exception is caught and logged because an uncaught exception
     * in a TimerTask ends the Timer's thread.
     */
    private class AlarmCountRefreshTask extends TimerTask {

        public AlarmCountRefreshTask() {

        }

        @Override
        public void run() {
            try {
                doStatistic();
            } catch (Exception ex) {
                LogFactory.getLogger("FaultManagement").error(ex);
            }
        }
    }

    /**
     * Any change in alarm security triggers a full recount, because the visible alarms may differ.
     */
    public void onAlarmSecurityChange() {
        doStatistic();
    }

    /**
     * Returns a copy of the shared counts, with index i holding level i+1. Each value is read
     * separately, so the copy is not one atomic snapshot across levels.
     */
    public static int[] getCount2Level() {
        int[] count2Level = new int[m_LevelCount.length];
        final int j = m_LevelCount.length;
        for (int i = 0; i < j; i++) {
            count2Level[i] = m_LevelCount[i].get();
        }
        return count2Level;
    }
}
