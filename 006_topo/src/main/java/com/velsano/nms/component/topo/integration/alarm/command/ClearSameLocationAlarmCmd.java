/*
 * Clears every alarm that shares the location (URL) of the first alarm selected in a topology
 * alarm panel. execute reads that URL and hands it to clearSameLocationAlarms. That method checks
 * the user's alarm security level and builds a condition from the security filter plus the escaped
 * URL. It asks the user for a clear reason, sends the condition to the server clear command, and
 * may also clear the alarms on the device. It then records the outcome through logAlarmOperSystem,
 * which uses getFunNameByfunID to name the operation. Any failure inside the clear becomes an
 * unchecked exception that execute turns into a false result.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.command.alarm.AlarmClearCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.alarm.util.AlarmSecurityManager;
import com.velsano.nms.component.alarm.view.AlarmPoster;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.util.ErrorObjService;

/**
 * 清除同一位置警告.
 */
public class ClearSameLocationAlarmCmd implements ICmmfCommand {
    /**
     * Logger named "AlarmPanel"; the clear routine writes its info and error output here.
     */
    private Logger logger = LogFactory.getLogger("AlarmPanel");

    /**
     * @describe  类的作用:命令参数的处理和传递.
     * 命令参数可在命令XML配置文件中配置,也可在执行后动态配置进来(作为本方法的参数的参数值)
     * 方法的作用:命令要执行的具体内容处理.
     * @param op       命令action的操作对象,一般为命令action所菜单的节点对象
     * @param params   命令参数,在命令XML配置文件中配置命令时定义或者动态传入
     * @return result  结果对象,用来标识命令执行结果{true表示成功,false表示失败}
     */
    public ResOperationResult execute(IOperator<Object> op, ResOperationResult params) {
        // The result starts as success, so a null selection, a "none" security level or a null
        // input reply all report true; only an exception thrown by the clear routine turns it to
        // false.
        ResOperationResult result = new ResOperationResult();
        result.setResult(true);
        TopoAlarmPanel alarmPanel = (TopoAlarmPanel) op.getInternalOperator();
        VectorResObject resObjSet = alarmPanel.getSelectedAlarmObjects();
        if (resObjSet != null) {
            // Only the first selected alarm is read, even when several are selected; its URL
            // property is the location every cleared alarm must match.
            ResObject resObj = resObjSet.getResObject(0);
            String location = resObj.getProperty("URL");
            try {
                clearSameLocationAlarms(alarmPanel, location);
            } catch (Exception e) {
                result.setResult(false);
            }
            return result;
        }
        return result;
    }

    /**
     * 清除同一位置警告.
     * @param aPanel   告警面板
     * @param location 告警位置(URL)
     */
    private void clearSameLocationAlarms(TopoAlarmPanel aPanel, String location) {
        try {
            // The level and the filter come from the same singleton; the filter text is later
            // joined with the location condition, so the server receives both restrictions.
            String level = AlarmSecurityManager.getInstance().getAlarmSecurityLevel();
            String securitycondition = AlarmSecurityManager.getInstance().getAlarmSecurityFilter();
            // A level of "none" returns before any dialog or server call, and execute still
            // reports success.
            if (level.equals("none")) {
                logger.info("No Alarms to Clear!");
                return;
            }
            // 转义单引号,避免位置值破坏查询条件
            String safeLocation = location == null ? null : location.replace("'", "''");
            StringBuilder condition = new StringBuilder();
            // Example: a location rack'3 is escaped to rack''3, giving the condition
            // rcalarmlog.url='rack''3'.
            condition.append("rcalarmlog.url=" + "'" + safeLocation + "'");
            ObjService objService = CommonClearAlarm.createCondition0(securitycondition, condition.toString());
            // massInput shows an input dialog over the panel, labelled from the "alarm" bundle,
            // and returns the user's reply; the reply carries the reason under "log" and the
            // isClear flag read below.
            objService = AlarmPoster.massInput(aPanel, ResourceManager.getString("alarm",
                    "0h.label.CLEAR_LOG"), objService);
            // A null reply stops here, before any server call, so nothing is cleared or logged.
            if (objService == null) {
                return;
            }
            String strClearLog = objService.getStringValue("log"); // 清除原因
            String strName = UserManager.getInstance().getCurrentUserName(); //当前用户
            ObjService deleteCondions = new ObjService();
            // The security filter and the location are joined by AND; with filter F the condition
            // is "F AND rcalarmlog.url='rack''3'", sent with the typed reason and the current user
            // name.
            deleteCondions.setValue("condition", securitycondition + " AND " + condition.toString());
            deleteCondions.setValue("strClearLog", strClearLog);
            deleteCondions.setValue("strUser", strName);
            ServerManager servermanager = ServerManager.getInstance();
            RCCmdFactory cmdFactory = servermanager.getCommandFactory();
            AlarmClearCmd cmdIf = (AlarmClearCmd) cmdFactory.getRemoteCmdObject(AlarmClearCmd.class);
            ErrorObjService errobjser = cmdIf.clearAllAlarm(deleteCondions);
            // Error code 1 shows an informational message and -1 a failure message; other codes
            // show nothing here, but every nonzero code is recorded as failed below.
            if (errobjser.getErrCode() == 1) {
                Poster.info(ResourceManager.getString("alarm", "msg.CLEAR_LARGE_ALARM"));
            } else if (errobjser.getErrCode() == -1) {
                Poster.error(MainFrame.getInstance(), ResourceManager.getString("common", "msg.FAILURE"));
            }
            // The device-side clear depends only on the reply's isClear flag being "true",
            // whatever code the server clear returned; it sends the reply's first child object,
            // stamped with the current user name, to the alarm2 command interface.
            if ((objService.getStringValue("isClear")).equals("true")) {
                UserManager manager1 = UserManager.getInstance();
                String userName1 = manager1.getCurrentUserName();
                objService = objService.getAllChildObjects().get(0);
                objService.setValue("USERNAME", userName1);
                ServerManager servermanager1 = ServerManager.getInstance();
                RCCmdFactory cmdFactory1 = servermanager1.getCommandFactory();
                com.velsano.nms.modules.alarm2.command.AlarmClearCmd cmdIf1 =
                        (com.velsano.nms.modules.alarm2.command.AlarmClearCmd)
                                cmdFactory1.getRemoteCmdObject(com.velsano.nms.modules.alarm2.command.AlarmClearCmd.class);
                cmdIf1.clearAlarmAllFrmDev(objService);
                Poster.info(ResourceManager.getString("alarm", "0h.msg.CLEAE_ALARM"));
            }
            // 操作系统日志
            if (errobjser.getErrCode() == 0) {
                // Function ID "0201" is turned into a display name by getFunNameByfunID; success
                // is recorded only for error code 0.
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"),
                        true);
            } else if (errobjser.getErrCode() != 0) {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"),
                        false);
            }
        } catch (Exception e) {
            // Any failure, including a cast or a remote call error, shows a generic failure
            // message, is logged, and is rethrown unchecked so that execute returns false.
            Poster.error(MainFrame.getInstance(),
                    ResourceManager.getString("common", "msg.FAILURE"));
            logger.error("Failed to clear alarms");
            logger.error(e);
            throw new RuntimeException(e);
        }
    }


    /**
     * @describe 方法的作用:操作日志的记录
     * @param funid       操作的动作ID,一般为数据库配置的<功能点>序列号,但也可以动态产生.避免日志混乱
     * @param description 操作的描述信息.为便于日志查看,注意语言通通
     * @param successed   操作的结果:是成功还是失败.
     */
    public void logAlarmOperSystem(String funid, String description, boolean successed) {
        // Resolves the function name first, then records the operation under the module label
        // taken from the "alarm" bundle's msg.ALARM key.
        String funName = getFunNameByfunID(funid);
        NMSLogger nmsLogger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        nmsLogger.logSystemOperation(funName, ResourceManager.getString("alarm", "msg.ALARM")
                , description, successed);
    }

    /**
     * 方法的作用:根据功能点ID取得功能点名称(父功能点名称:功能点名称).
     * @param funid     操作的动作ID,一般为数据库配置的<功能点>序列号,但也可以动态产生.避免日志混乱
     * @return funName  返回功能点名称
     */
    public String getFunNameByfunID(String funid) {
        String funName = "";
        String pfunID = "";
        String pFunName = "";
        // An empty ID or "-1" returns an empty name without touching the metadata buffer.
        if (funid.equals("") || funid.equals(String.valueOf(-1))) {
            return funName;
        }
        // Two lookups follow the parent link: the ID's own FUN_NAME and P_FUN_ID, then the
        // parent's FUN_NAME; a function named B under a parent named A gives "A:B".
        funName = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, funid, "FUN_NAME");
        pfunID = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, funid, "P_FUN_ID");
        pFunName = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, pfunID, "FUN_NAME");
        funName = pFunName + ":" + funName;
        return funName;
    }
}
