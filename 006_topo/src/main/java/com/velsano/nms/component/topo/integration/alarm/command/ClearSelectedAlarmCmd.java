/*
 * Clears the specific alarms selected in a topology alarm panel and can record a fault experience
 * for them. execute converts the selection into an ObjService and opens an AlarmClearDialog over
 * the panel's owner window. When the dialog is confirmed, it builds an "in" list of alarm log IDs
 * and calls the server clear command. On success it may also clear the alarms on the device and
 * save a fault experience through saveFaultExperience. It finishes with an operation log entry
 * from logAlarmOperSystem, which names the operation with getFunNameByfunID. Unlike the
 * same-location and same-type commands, it sends no security filter, but it adds the user ID and
 * login IP. Failures are caught inside execute and reported as a false result.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.alarm.AlarmClearCmd;
import com.velsano.nms.command.alarm.FaultExperienceRecordCommand;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.alarm.view.AlarmClearDialog;
import com.velsano.nms.component.topo.integration.alarm.AlarmObjServiceResObject;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.util.CommonUtils;
import com.velsano.nms.util.ErrorObjService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 清除选定警告.
 */
public class ClearSelectedAlarmCmd implements ICmmfCommand {
    /**
     * @describe 类的作用:命令参数的处理和传递.
     * 命令参数可在命令XML配置文件中配置,也可在执行后动态配置进来(作为本方法的参数的参数值)
     *           方法的作用:命令要执行的具体内容处理.
     * @param op  命令action的操作对象,一般为命令action所菜单的节点对象
     * @param params 命令参数,在命令XML配置文件中配置命令时定义或者动态传入
     * @return result 结果对象,用来标识命令执行结果{true表示成功,false表示失败}
     */
    public ResOperationResult execute(IOperator<Object> op, ResOperationResult params) {
        // The result starts as true and is set false on a server code of -1, a dialog that does
        // not return OK, or any exception.
        ResOperationResult result = new ResOperationResult();
        result.setResult(true);
        try {
            TopoAlarmPanel alarmPanel = (TopoAlarmPanel) op.getInternalOperator();
            VectorResObject resources = alarmPanel.getSelectedAlarmObjects();
            if (resources == null) { // 如果没有选择告警，直接退出
                return result;
            }
            // The selected resources are converted into one ObjService whose child objects are the
            // alarms; the dialog, the ID list and the fault experience all read those children.
            ObjService alarmInfo = AlarmObjServiceResObject.resObjectsToObjService(resources, -1);
            Window parent = ClientUtilities.findOwnerWindow(alarmPanel);
            AlarmClearDialog dialog;
            // AlarmClearDialog is built on either a Frame or a Dialog owner, so any owner that is
            // not a Frame is cast to Dialog.
            if (parent instanceof Frame) {
                dialog = new AlarmClearDialog((Frame) parent, alarmInfo, 1);
            } else {
                dialog = new AlarmClearDialog((Dialog) parent, alarmInfo, 1);
            }
            dialog.setVisible(true);
            // The return type is read once setVisible returns; any answer other than OK skips the
            // clear and falls through to a false result.
            if (dialog.getReturnType() == JExtendDialog.OK_OPTION) {
                Hashtable<String, String> info = dialog.getClearInfo();
                String clearlog = info.get("strClearLog");
                StringBuilder conditionBuilder = new StringBuilder();
                Vector<ObjService> v = alarmInfo.getAllChildObjects();
                // The opening "in (" is added only when there is at least one child alarm.
                if (v.size() > 0) {
                    conditionBuilder.append("ircalarmlogid in (");
                }
                for (ObjService alarm : v) {
                    String strAlarmLogID = alarm.getStringValue("iRCAlarmLogID");
                    // Only numeric log IDs are appended, each followed by a comma, so non-numeric
                    // IDs are left out of the condition.
                    if (CommonUtils.isNumeric(strAlarmLogID)) {
                        conditionBuilder.append(strAlarmLogID);
                        conditionBuilder.append(",");
                    }
                }
                //去除多余的逗号
                conditionBuilder.deleteCharAt(conditionBuilder.length() - 1);
                // Example: log IDs 17 and 42 build "ircalarmlogid in (17,42," and the trailing
                // comma is removed before the closing parenthesis, giving "ircalarmlogid in
                // (17,42)".
                conditionBuilder.append(")");
                String strUser = UserManager.getInstance().getCurrentUserName();
                ObjService cmdCondition = new ObjService();
                cmdCondition.setValue("condition", conditionBuilder.toString());
                cmdCondition.setValue("strClearLog",  clearlog);
                cmdCondition.setValue("strUser", strUser);
                // The user ID and login IP are fetched once and sent with both the server clear
                // and any device clear.
                int userId = UserManagerCenter.getInstance().getCurrentUserID();
                String loginIp = UserManagerCenter.getInstance().getLoginIPAddress();
                cmdCondition.setValue("userId", userId);
                cmdCondition.setValue("loginIp", loginIp);
                ServerManager manager = ServerManager.getInstance();
                RCCmdFactory cmdFactory = manager.getCommandFactory();
                AlarmClearCmd cmdIf = (AlarmClearCmd) cmdFactory.getRemoteCmdObject(AlarmClearCmd.class);
                ErrorObjService result1 = cmdIf.clearAllAlarm(cmdCondition);
                // Code 1 only posts an information message and keeps the result true; -1 shows a
                // failure message and marks the result false; any other code leaves it unchanged.
                if (result1.getErrCode() == 1) {
                    Poster.info(ResourceManager.getString("alarm", "msg.CLEAR_LARGE_ALARM"));
                } else if (result1.getErrCode() == -1) {
                    Poster.error(MainFrame.getInstance(),
                            ResourceManager.getString("common", "msg.FAILURE"));
                    result.setResult(false);
                }
                // The device clear needs server code 0 and the dialog's clear-from-device choice;
                // the object comes from the dialog, not from alarmInfo, and is stamped with the
                // same user name, ID and IP.
                if (result1.getErrCode() == 0 && dialog.isClearFrmDevice()) {
                    ObjService alarm = dialog.getM_SupportDevClear();
                    alarm.setValue("USERNAME", strUser);
                    alarm.setValue("userId", userId);
                    alarm.setValue("loginIp", loginIp);
                    RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
                    com.velsano.nms.modules.alarm2.command.AlarmClearCmd clearCmd =
                            (com.velsano.nms.modules.alarm2.command.AlarmClearCmd)
                                    factory.getRemoteCmdObject(com.velsano.nms.modules.alarm2.command.AlarmClearCmd.class);
                    clearCmd.clearAlarmSetFrmDev(alarm);
                    Poster.info(ResourceManager.getString("alarm", "0h.msg.CLEAE_ALARM"));
                }
                // 故障经验保存
                if (result.getResult()) {
                    // The reason and resolution come from the same dialog reply as the clear log.
                    String fault = info.get("REASON");
                    String solution = info.get("RESOLVE_RESULT");
                    // A fault experience is saved only when at least one of reason or resolution
                    // is non-empty; a missing one is sent as an empty string.
                    if ((fault != null && !"".equals(fault))
                            || (solution != null && !"".equals(solution))) {
                        // 参数不为空的时候才保存故障经验
                        if (fault == null) {
                            fault = "";
                        }
                        if (solution == null) {
                            solution = "";
                        }
                        // The save reports its own errors through Poster, and the command's result
                        // is not changed by it.
                        saveFaultExperience(alarmInfo, fault, solution);
                    }
                }
                // A true result, which includes server code 1 and other codes besides -1, is
                // logged as success; a false result is logged as failure.
                if (result.getResult()) {
                    // 操作系统日志
                    logAlarmOperSystem("0201", ResourceManager.getString(
                            "alarm", "msg.CLEAR_ALARM"), true);
                    return result;
                }
                logAlarmOperSystem("0201", ResourceManager.getString(
                        "alarm", "msg.CLEAR_ALARM"), false);
                return result;
            }
            // Reached only when the dialog was not confirmed; no server call or operation log is
            // made.
            result.setResult(false);
            return result;
        } catch (Exception e) {
            result.setResult(false);
            Poster.error(MainFrame.getInstance(),
                    ResourceManager.getString("common", "msg.FAILURE"));
            // The failure is logged under the "FaultManagement" logger instead of being rethrown,
            // so callers only see the false result.
            LogFactory.getLogger("FaultManagement").error("Failed to clear alarms");
            LogFactory.getLogger("FaultManagement").error(e);
        }
        return result;
    }

    /**
     * @describe 安全日志相关
     * 方法的作用:操作日志的记录
     * @param funid     操作的动作ID,一般为数据库配置的<功能点>序列号,但也可以动态产生.避免日志混乱
     * @param description 操作的描述信息.为便于日志查看,注意语言通通
     * @param successed     操作的结果:是成功还是失败.
     */
    public void logAlarmOperSystem(String funid, String description, boolean successed) {
        // The resolved "parent:child" function name is logged with the alarm module label from
        // msg.ALARM and the success flag.
        String funName = getFunNameByfunID(funid);// get fun_name
        NMSLogger nmsLogger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        //经过判断是否成功记录相应的操作日志
        nmsLogger.logSystemOperation(funName, ResourceManager.getString(
                "alarm", "msg.ALARM"), description, successed);
    }

    /**
     * 方法的作用  根据功能点ID取得功能点名称(父功能点名称:功能点名称).
     * @param funid     操作的动作ID,一般为数据库配置的<功能点>序列号,但也可以动态产生.避免日志混乱
     * @return funName  返回功能点名称
     */
    public String getFunNameByfunID(String funid) {
        String funName = "";
        String pfunID = "";
        String pFunName = "";
        // An empty ID or "-1" returns the empty name with no lookups.
        if (funid.equals("") || funid.equals(String.valueOf(-1))) {
            return funName;
        }
        // The ID's own FUN_NAME and its parent ID P_FUN_ID come from the SEC_FUN metadata.
        funName = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, funid, "FUN_NAME");
        pfunID = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, funid, "P_FUN_ID");
        //按照父功能点id取出名称
        pFunName = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, pfunID, "FUN_NAME");
        // For a function named B under a parent named A the result is "A:B".
        funName = pFunName + ":" + funName;
        return funName;
    }

    /**
     * 方法的作用:保存故障经验,并关联所选告警作为症状
     * @param alarms 告警经验对象
     * @param fault 故障
     * @param solution 解决方法
     * @return 保存成功返回true,否则返回false
     */
    private boolean saveFaultExperience(ObjService alarms, String fault, String solution) {
        // Returns true only when the server save answers code 0; any other code shows the server's
        // error description and returns false, and an exception is logged, posted and also returns
        // false.
        try {
            RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
            FaultExperienceRecordCommand faultExperienceRecordCommand =
                    (FaultExperienceRecordCommand) factory.getRemoteCmdObject(FaultExperienceRecordCommand.class);
            // The experience record holds the current user, the current time, the reason and the
            // resolution.
            ObjService fault_experience = new ObjService("fm_experience"); // 记录
            fault_experience.setValue("RECORDER", UserManager.getInstance().getCurrentUser());
            fault_experience.setValue("RECORD_TIME", ClientUtilities.getCompleteCurrentTime());
            fault_experience.setValue("REASON", fault);
            fault_experience.setValue("RESOLVE_RESULT", solution);
            Vector<ObjService> records = alarms.getAllChildObjects();
            // Each selected alarm becomes one fm_symptom child that copies eight fields from the
            // alarm, including its alarm ID, network element type and name, so the record links to
            // every alarm that was cleared.
            for (ObjService alarmrecord : records) {
                ObjService symptom = new ObjService("fm_symptom"); // 症状
                symptom.setValue("STRUPTIME", alarmrecord.getStringValue("STRUPTIME"));
                symptom.setValue("IRCNETNODEID", alarmrecord.getStringValue("IRCNETNODEID"));
                symptom.setValue("STRDEVICENAME", alarmrecord.getStringValue("STRDEVICENAME"));
                symptom.setValue("STRLOCATION", alarmrecord.getStringValue("STRLOCATION"));
                symptom.setValue("URL", alarmrecord.getStringValue("URL"));
                symptom.setValue("IRCALARMID", alarmrecord.getStringValue("IRCALARMID")); // 关联到具体的告警类型
                symptom.setValue("IRCNETYPEID", alarmrecord.getStringValue("IRCNETYPEID")); // 关联到运行环境
                symptom.setValue("STRNAME", alarmrecord.getStringValue("STRNAME")); // 告警名字
                fault_experience.addContainedObject(symptom);
            }
            // The record and all its symptoms are sent in a single remote call.
            ErrorObjService result = faultExperienceRecordCommand.saveExperienceRecord(fault_experience);
            if (result.getErrCode() == 0) { // 保存成功
                return true;
            }
            // 失败了提示错误消息并且退出
            Poster.error(result.getErrDesc());
        } catch (Exception e) {
            LogFactory.getDefaultLogger().error(e);
            Poster.exception(e);
        }
        return false;
    }
}
