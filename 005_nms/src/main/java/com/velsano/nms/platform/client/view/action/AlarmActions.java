/*
 * Maps an alarm menu label, compared without regard to case, to a new singleton application entry
 * that names one alarm launcher class, and hands that entry to the shared launcher manager for
 * processing. Each branch builds a fresh entry rather than reusing the incoming one, so the
 * caller's entry is not changed here. Two helper methods let subclasses check read or write
 * permission for an operation ID against the security center. When the check fails they show an
 * authority error in the active window.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.view.MainFrame;

public class AlarmActions extends Launcher {

    /**
     * The label must be non-null, since equalsIgnoreCase is called on it. A label that matches
     * none of the branches falls through and does nothing.
     */
    public void launch(AppEntry e) {
        String label = e.getLabel();

        if (label.equalsIgnoreCase("MONITOR")) {

            // The new entry carries the launcher class name and the label in upper case. A
            // mixed-case input label such as "monitor" therefore reaches the manager as "MONITOR".
            AppEntry entry = new AppEntry();
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.alarm.MonitorLauncher");
            entry.setLabel("MONITOR");
            // The entry is flagged as a singleton, as it is in every branch below, and the manager
            // receives this flag with it.
            entry.setSingleton(true);
            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);
        } else if (label.equalsIgnoreCase("CURRENT")) {

            AppEntry entry = new AppEntry();
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.alarm.CurrentLauncher");

            entry.setLabel("CURRENT");
            entry.setSingleton(true);
            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);

        } else if (label.equalsIgnoreCase("HISTORY_ALARM_QUERY")) {

            AppEntry entry = new AppEntry();
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.alarm.HistoryLauncher");
            entry.setLabel("HISTORY_ALARM_QUERY");
            entry.setSingleton(true);
            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);

        } else if (label.equalsIgnoreCase("TRAPS")) {

            AppEntry entry = new AppEntry();
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.alarm.TrapsLauncher");
            entry.setLabel("TRAPS");
            entry.setSingleton(true);
            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);

        } else if (label.equalsIgnoreCase("NOTIFY")) {

            AppEntry entry = new AppEntry();
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.alarm.NotifyLauncher");
            entry.setLabel("NOTIFY");
            entry.setSingleton(true);
            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);

        } else if (label.equalsIgnoreCase("ALARM_FITLER_POLICY")) {

            AppEntry entry = new AppEntry();
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.alarm.AlarmFilterLauncher");
            entry.setLabel("ALARM_FITLER_POLICY");
            entry.setSingleton(true);
            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);

        } else if (label.equalsIgnoreCase("REPAIR_EXPERIENCE_MANAGE")) {

            AppEntry entry = new AppEntry();
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.alarm.RepairExpLauncher");
            entry.setLabel("REPAIR_EXPERIENCE_MANAGE");
            entry.setSingleton(true);
            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);

        }else if (label.equalsIgnoreCase("ALARM_COLUMN_ORDER")) {

            AppEntry entry = new AppEntry();
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.alarm.SettingExpLauncher");
            entry.setLabel("ALARM_COLUMN_ORDER");
            entry.setSingleton(true);
            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);

        } else if (label.equalsIgnoreCase("ALARM_REVERSE")) {

            AppEntry entry = new AppEntry();
            entry.setLauncherName("com.velsano.nms.platform.client.view.action.alarm.AlarmRevLauncher");
            entry.setLabel("ALARM_REVERSE");
            entry.setSingleton(true);
            LauncherManager manager = LauncherManager.getInstance();
            manager.processAppEntry(entry);

        }
    }

    /**
     * 是否有当前操作的读权限
     *
     * @param action 操作标识
     * @return 有权限返回true, 否则false
     */
    protected boolean validReadPermission(int action) {
        // Builds a fresh operator for each check, holding only the operation ID and the type, and
        // asks the security center to validate it.
        DefaultOperator op = new DefaultOperator();
        op.setOperationID(action);
        // 1: 读操作
        op.setOperationType(1);

        // On refusal the user sees the localized no-authority message from the client bundle,
        // placed over the currently active window, and then false is returned.
        if (!SecurityCenter.getInstance().validate(op)) {
            Poster.error(MainFrame.getInstance().getActivatedWindow(),
                    ResourceManager.getString(
                            "client", "msg.NO_AUTHORITY"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否有当前操作的写权限
     *
     * @param op 操作标识
     * @return 有权限返回true, 否则false
     */
    protected boolean validWritePermission(int op) {
        // Same flow as the read check; only the operation type value sent to the security center
        // differs.
        DefaultOperator dop = new DefaultOperator();
        dop.setOperationID(op);
        // 2: 写操作
        dop.setOperationType(2);

        if (!SecurityCenter.getInstance().validate(dop)) {
            Poster.error(MainFrame.getInstance().getActivatedWindow(),
                    ResourceManager.getString(
                            "client", "msg.NO_AUTHORITY"));
            return false;
        } else {
            return true;
        }
    }

}
