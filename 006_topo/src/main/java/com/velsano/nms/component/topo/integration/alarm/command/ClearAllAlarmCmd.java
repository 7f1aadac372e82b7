/*
 * Clears, after the user confirms, every alarm that the current user's alarm security allows.
 * clearAll reads the security level and filter and builds a table-join condition with
 * createCondition0 for the AlarmPoster prompt. It then takes one of two routes: level all goes
 * through AlarmCenter.clearDomainAlarms, while any other level sends the filter to the remote
 * AlarmClearCmd and writes a system-operation log entry. Either route can be followed by a
 * device-side clear through the alarm2 command when the prompt result asks for it.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.command.alarm.AlarmClearCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.component.alarm.util.AlarmSecurityManager;
import com.velsano.nms.component.alarm.view.AlarmPoster;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.platform.client.AlarmCenter;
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

public class ClearAllAlarmCmd implements ICmmfCommand
{

   private Logger logger = LogFactory.getLogger("AlarmPanel");
	
   /**
    * The result becomes false when clearAll fails; it reports its failures and throws them on.
    */
   public ResOperationResult execute( IOperator<Object> srcOperator, ResOperationResult arg1 ) {
   
       // The result is set to false only when clearAll throws. A cancelled prompt or the none
       // security level still returns true.
       ResOperationResult operStatus = new ResOperationResult();
       operStatus.setResult(true);
       TopoAlarmPanel alarmPanel = (TopoAlarmPanel)srcOperator.getInternalOperator();
       
       try {
    	   clearAll(alarmPanel);
       } catch(Exception ex ){
           operStatus.setResult(false);
       }
       return operStatus;
   }
   
   /**
    * Clears all alarms.
    */
   private void clearAll(TopoAlarmPanel panel) {
	   
	   try {
		   String alarmSecurityLevel = AlarmSecurityManager.getInstance().getAlarmSecurityLevel();
		   String alarmSecurityFilter = AlarmSecurityManager.getInstance().getAlarmSecurityFilter();
		   // With level none, the method returns before prompting and logs only an info line.
		   if (alarmSecurityLevel.equals("none")){
				logger.info("No Alarms to Clear!");
				return;
		   }
		   
		   ObjService condition = createCondition0(alarmSecurityFilter);
		   ObjService result = AlarmPoster.massInput(panel,
					ResourceManager.getString("alarm","0h.label.CLEAR_LOG"),condition);
		   
		   
		   // A null prompt result ends the clear with no server call and no log record.
		   if (result == null)  return;
		   
		   String log = result.getStringValue("log");
			  
			// Level all clears through AlarmCenter with the fixed domain argument. Its failure
			// shows a message but writes no operation log, unlike the other branch.
			if(alarmSecurityLevel.equals("all")){
				   AlarmCenter center = AlarmCenter.getInstance();
					
		        	boolean success = center.clearDomainAlarms("0", log);
				   if( !success ){
					   Poster.error(MainFrame.getInstance(), ResourceManager.getString(
						         "common", "msg.FAILURE"));  
				   }
		   }else{
				
				String strUser = UserManager.getInstance().getCurrentUserName();
				ObjService cmdCondition = new ObjService();
				// Here the filter alone is the condition, with no admin_status clause added.
				cmdCondition.setValue("condition",	alarmSecurityFilter);	
				cmdCondition.setValue("strClearLog", log);
				cmdCondition.setValue("strUser", strUser);

				ServerManager manager = ServerManager.getInstance();
				RCCmdFactory cmdFactory = manager.getCommandFactory();
				AlarmClearCmd cmdIf = (AlarmClearCmd)cmdFactory.getRemoteCmdObject(AlarmClearCmd.class);
				ErrorObjService result1 = cmdIf.clearAllAlarm(cmdCondition);
				// Code 1 shows an info message and -1 a failure message. After that, any nonzero
				// code, 1 included, is logged as a failed clear under function 0201, and only 0 is
				// logged as a success.
				if(result1.getErrCode() == 1){
					Poster.info(ResourceManager.getString(
							  "alarm",
				         "msg.CLEAR_LARGE_ALARM"));
				}
				else if(result1.getErrCode() == -1){
					Poster.error(MainFrame.getInstance(), ResourceManager.getString(
					         "common", "msg.FAILURE"));
				
				}
				
				if(result1.getErrCode() == 0) 
				{

					logAlarmOperSystem("0201", 
							ResourceManager.getString(
									  "alarm",
									     "msg.CLEAR_ALARM"), 
							true);
				}
				else if (result1.getErrCode() != 0)
				{
					logAlarmOperSystem("0201", 
							ResourceManager.getString(
									  "alarm",
									     "msg.CLEAR_ALARM"), 
							false);
				}
		   }
		   
		   

		   // This runs after either branch. isClear must be present in the prompt result; when it
		   // is true, the first child object must exist, and it is stamped with the current user
		   // and passed to clearAlarmAllFrmDev.
		   if (result.getStringValue("isClear").equals("true"))
		   {
		      UserManager manager = UserManager.getInstance();
		      String userName = manager.getCurrentUserName();
		      ObjService alarm = result.getAllChildObjects().get(0);
		      alarm.setValue("USERNAME", userName);
		      RCCmdFactory factory = ServerManager.getInstance()
		        .getCommandFactory();
		      com.velsano.nms.modules.alarm2.command.AlarmClearCmd clearCmd = 
		        (com.velsano.nms.modules.alarm2.command.AlarmClearCmd)factory.getRemoteCmdObject(com.velsano.nms.modules.alarm2.command.AlarmClearCmd.class);
		      clearCmd.clearAlarmAllFrmDev(alarm);
		      Poster.info(ResourceManager.getString(
		         				 "alarm",
		        				"0h.msg.CLEAE_ALARM"));
		    }

	
	   } catch(Exception ex){
		   // Every failure, including one from the device-side clear, shows the generic failure
		   // message and is rethrown so that execute reports false.
		   Poster.error(MainFrame.getInstance(), ResourceManager.getString(
			         "common", "msg.FAILURE"));
		   
		   logger.error("Failed to clear alarms");
		   logger.error(ex);
		   throw new RuntimeException(ex);
	   }
	   
   } 

   /**
    * Record the operation ---- clear alarm information to the log.
    * 
    * @param funID
    *            the function ID
    * @param strDesc
    *            the description information
    * @return void
    * @throw None
    */
   public void logAlarmOperSystem(String funID, String strDesc, boolean result)
  {
	String funName = getFunNameByfunID(funID);

	NMSLogger logger = NMSLoggerFactoryFrotend.getInstance()
					.createNMSLogger();
			logger.logSystemOperation(funName, ResourceManager.getString(
					   "alarm",
					 "msg.ALARM"), strDesc, result);
   }

  /**
   * Get the function name.
   * 
   * @param funID
   *            the function ID
   * @return the function name
   * @throw None
   */
  public String getFunNameByfunID(String funID)
  {
	String funName = "";
	// An empty or -1 ID returns an empty name with no metadata lookup.
	if (funID.equals("") || funID.equals("-1"))
		return funName;

	funName = MetadataBufferController.getEnumValue(
			ResTypeName.SEC_FUN, funID, "FUN_NAME");
	String pFunID = MetadataBufferController.getEnumValue(
			ResTypeName.SEC_FUN, funID, "P_FUN_ID");
	String pFunName = MetadataBufferController.getEnumValue(
			ResTypeName.SEC_FUN, pFunID, "FUN_NAME");
	// For ID 0201, the result is the name of its P_FUN_ID parent, a colon, then the name stored
	// for 0201.
	funName = pFunName + ":" + funName;

	return funName;
	}

	/**
	 * Builds a two-part query. PARENTCONDITION selects rcalarmlog rows. SONCONDITION joins
	 * rcalarmlog, trapdecoders, rcnetnode and rcalarm with fixed filters on node and decoder
	 * columns, and lists those four tables as keys of a Tables child. The parent part is added
	 * before the son part.
	 */
	private ObjService createCondition0(String nerange) {
		StringBuffer conditionBuffer = new StringBuffer();
        conditionBuffer.append("RCALARMLOG.iRCNETypeID=trapdecoders.iRCNeTypeID and RCALARMLOG.iRCNetNodeID=rcnetnode.IRCNETNODEID and rcalarmlog.iRCAlarmID=rcalarm.iRCAlarmID and (RCALARMLOG.iRCNETypeID=rcalarm.iRCNETypeID or rcalarm.iRCNETypeID='All Device') and rcnetnode.IS_SUPPORT_REVERSE=1 and trapdecoders.CLEAR_ALARM_ADAPTOR<>'' and rcnetnode.ISPINGOK=1");
		// A node range other than all or empty is appended as an IN list; for range 3,7 this adds
		// and rcnetnode.IRCNETNODEID in(3,7).
		if (!nerange.equals("all") && !nerange.equals("")) {
			conditionBuffer.append(" and rcnetnode.IRCNETNODEID in(").append(
					nerange).append(")");
		}
	
		ObjService condition = new ObjService();
		ObjService sonCondition = new ObjService("SONCONDITION");
		sonCondition.setValue("Condition", conditionBuffer.toString());
		ObjService objTables = new ObjService("Tables");
		objTables.setValue("rcalarmlog", "");
		objTables.setValue("trapdecoders", "");
		objTables.setValue("rcnetnode", "");
		objTables.setValue("rcalarm", "");
		sonCondition.addContainedObject(objTables);
		ObjService parCondition = new ObjService("PARENTCONDITION");
			// The parent clause repeats the range on rcalarmlog: range 3,7 gives
			// RCALARMLOG.iRCNetNodeID in(3,7), while all or empty gives 1=1, which matches every
			// row.
			if (!nerange.equals("all") && !nerange.equals("")) {
			parCondition.setValue("Condition", "RCALARMLOG.iRCNetNodeID in(" + nerange + ")");
			parCondition.setValue("Table", "rcalarmlog");
		} else {
			parCondition.setValue("Condition", "1=1");
			parCondition.setValue("Table", "rcalarmlog");
		}
	
		condition.addContainedObject(parCondition);
		condition.addContainedObject(sonCondition);
	
		return condition;
	}
}
