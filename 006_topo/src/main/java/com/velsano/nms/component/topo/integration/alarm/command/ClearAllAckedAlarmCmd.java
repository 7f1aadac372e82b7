/*
 * Clears, after the user confirms, the alarms that match the current user's alarm security filter
 * and also have rcalarmlog.admin_status=1. execute delegates to clearAcknowledgedAlarms. That
 * method reads the security settings and prompts for a clear note through AlarmPoster. It then
 * sends the combined condition to the remote AlarmClearCmd, may also clear the alarms on devices
 * through the alarm2 clear command, and writes a system-operation log entry whose function name
 * comes from getFunNameByfunID.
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
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.util.ErrorObjService;

public class ClearAllAckedAlarmCmd
  implements ICmmfCommand
{
  private Logger logger = LogFactory.getLogger("AlarmPanel");

  /**
   * The result becomes false when clearAcknowledgedAlarms fails; it reports its failures and
   * throws them on.
   */
  public ResOperationResult execute(IOperator<Object> arg0, ResOperationResult arg1)
  {
    ResOperationResult operStatus = new ResOperationResult();
    // A cancelled prompt or the none security level still returns true.
    operStatus.setResult(true);
    TopoAlarmPanel alarmPanel = (TopoAlarmPanel)arg0.getInternalOperator();
    try
    {
      clearAcknowledgedAlarms(alarmPanel);
    } catch (Exception e) {
      operStatus.setResult(false);
    }return operStatus;
  }

  /**
   * The steps run in a fixed order: security check, prompt, remote clear, optional device clear,
   * then the operation log. Any exception along the way shows a failure message, is logged, and is
   * rethrown wrapped in RuntimeException, which execute turns into a false result.
   */
  private void clearAcknowledgedAlarms(TopoAlarmPanel panel)
  {
    try {
      String alarmSecurityLevel = AlarmSecurityManager.getInstance().getAlarmSecurityLevel();
      String alarmSecurityFilter = AlarmSecurityManager.getInstance().getAlarmSecurityFilter();

      // A security level of none ends the method before any prompt or server call; only an info
      // line is logged.
      if (alarmSecurityLevel.equals("none"))
      {
        logger.info("No Alarms to Clear!");
        return;
      } String extCondition = "rcalarmlog.admin_status=1";

      // This condition only feeds the prompt. The server clear below builds its own condition
      // string from the same filter and extra clause.
      ObjService condition = CommonClearAlarm.createCondition0(alarmSecurityFilter, extCondition);

      ObjService result = AlarmPoster.massInput(panel, ResourceManager.getString(
        "alarm", "0h.label.CLEAR_LOG"), condition);

      // A null prompt result cancels the whole clear, with no server call and no log entry.
      if (result == null) {
        return;
      }

      String log = result.getStringValue("log");

      String strUser = UserManager.getInstance().getCurrentUserName();

      ObjService cmdCondition = new ObjService();
      // For example, a filter F yields the condition F AND rcalarmlog.admin_status=1.
      cmdCondition.setValue("condition", alarmSecurityFilter + " AND " + extCondition);
      cmdCondition.setValue("strClearLog", log);
      cmdCondition.setValue("strUser", strUser);

      ServerManager servermanager = ServerManager.getInstance();
      RCCmdFactory cmdFactory = servermanager.getCommandFactory();

      AlarmClearCmd cmdIf = (AlarmClearCmd)cmdFactory.getRemoteCmdObject(AlarmClearCmd.class);
      ErrorObjService result1 = cmdIf.clearAllAlarm(cmdCondition);

      // Error code 1 shows an informational message and -1 a failure message; other codes show
      // nothing at this point.
      if (result1.getErrCode() == 1)
      {
        Poster.info(ResourceManager.getString("alarm", "msg.CLEAR_LARGE_ALARM"));
      } else if (result1.getErrCode() == -1)
      {
        Poster.error(MainFrame.getInstance(), ResourceManager.getString("common", "msg.FAILURE"));
      }

      // The prompt result must carry an isClear value. When it is true, the first child object
      // must exist; it is stamped with the current user name and sent to clearAlarmAllFrmDev.
      if (result.getStringValue("isClear").equals("true"))
      {
        UserManager manager = UserManager.getInstance();
        String userName = manager.getCurrentUserName();
        ObjService alarm = result.getAllChildObjects().get(0);
        alarm.setValue("USERNAME", userName);

        RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
        com.velsano.nms.modules.alarm2.command.AlarmClearCmd clearCmd = (com.velsano.nms.modules.alarm2.command.AlarmClearCmd)factory.getRemoteCmdObject(com.velsano.nms.modules.alarm2.command.AlarmClearCmd.class);

        clearCmd.clearAlarmAllFrmDev(alarm);

        Poster.info(ResourceManager.getString("alarm", "0h.msg.CLEAE_ALARM"));
      }

      // Only code 0 is logged as a successful clear. Every other code, including 1, is logged as
      // failed under function 0201.
      if (result1.getErrCode() == 0)
      {
        logAlarmOperSystem("0201", 
          ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), 
          true);
      } else if (result1.getErrCode() != 0) {
        logAlarmOperSystem("0201", 
          ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), 
          false);
      }
    }
    catch (Exception e)
    {
      Poster.error(MainFrame.getInstance(), ResourceManager.getString("common", "msg.FAILURE"));
      logger.error("Failed to clear alarms");
      logger.error(e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Writes one system-operation record holding the function name, the localized alarm category,
   * the description and the success flag.
   */
  public void logAlarmOperSystem(String funID, String strDesc, boolean result)
  {
    String funName = getFunNameByfunID(funID);
    NMSLogger logger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
    logger.logSystemOperation(funName, ResourceManager.getString("alarm", "msg.ALARM"), strDesc, result);
  }

  public String getFunNameByfunID(String funID)
  {
    String funName = "";

    // An empty or -1 ID yields an empty name without any metadata lookup.
    if ((funID.equals("")) || (funID.equals("-1"))) {
      return funName;
    }

    funName = 
      MetadataBufferController.getEnumValue(
      ResTypeName.SEC_FUN, 
      funID, 
      "FUN_NAME");

    String pFunID = 
      MetadataBufferController.getEnumValue(
      ResTypeName.SEC_FUN, 
      funID, 
      "P_FUN_ID");

    String pFunName = 
      MetadataBufferController.getEnumValue(
      ResTypeName.SEC_FUN, 
      pFunID, 
      "FUN_NAME");

    // The result is the parent function's name, a colon, then this function's name. The parent is
    // found through the P_FUN_ID column of the same SEC_FUN enum.
    funName = pFunName + ":" + funName;
    return funName;
  }
}
