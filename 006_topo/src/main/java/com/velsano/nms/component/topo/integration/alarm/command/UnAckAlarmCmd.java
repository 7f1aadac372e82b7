/*
 * Cancels the acknowledgement of the alarms selected in the topology alarm panel. It first filters
 * the rows and checks the user's right to each one. It then asks for confirmation and sends the
 * remaining rows to AlarmCenter.cancelAcked.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.component.topo.integration.alarm.AlarmObjServiceResObject;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

/**
 * 告警^理面板 - 不^J
 */
public class UnAckAlarmCmd implements ICmmfCommand {

	@Override
	public ResOperationResult execute(IOperator<Object> operator,
			ResOperationResult preResult) {
		ResOperationResult result = new ResOperationResult();
		// Starts as false, so each early return below (no right, declined confirmation) reports
		// failure.
		result.setResult(false);

		TopoAlarmPanel topoAlarmPanel = (TopoAlarmPanel) operator.getInternalOperator();
		VectorResObject vector = topoAlarmPanel.getSelectedAlarmObjects();
		// Collects only rows whose ADMIN_STATUS is not "0"; these are the only alarms sent to
		// cancelAcked.
		VectorResObject validVector = new VectorResObject();
		
		if (vector != null) {

			UserManager um = UserManager.getInstance();
			String username = um.getCurrentUserName();
			
			int size = vector.getSize();
			for(int i = 0; i < size; i++) {
				ResObject resObj = vector.getResObject(i);
				
				// Rows with ADMIN_STATUS "0" are skipped completely, including the permission
				// check. For example, with statuses "0", "1" and "1", two rows are checked and
				// sent.
				if (!(resObj.getProperty("ADMIN_STATUS").equals("0"))) {
					validVector.addResObject(resObj);
					// The key is "STRUSERNAME", the upper-cased form of the literal.
					String ackUser = resObj.getProperty("strUserName".toUpperCase());
					
					// When the row carries no acknowledging user, it is reloaded from
					// REAL_ALARMLOG by its IRCALARMLOGID. The first match's user is read.
					// validVector still holds the original row object.
					if (ackUser == null || ackUser.equalsIgnoreCase("")) {
						String alarmLogId = resObj.getProperty("IRCALARMLOGID");
						
						if (alarmLogId != null) {
							ResOperator oper = ResOperatorFactoryFrontend.getInstance().createResOperator();
							String where = "ircalarmlogid=" + alarmLogId;
							VectorResObject alarm = oper.getMultiResObject("REAL_ALARMLOG", where);
							resObj = alarm.getResObject(0);
							
							if (resObj != null) {
								ackUser = resObj.getProperty("strUserName".toUpperCase());
							} 
						}
					}
					
					UserManagerCenter groupMgr = UserManagerCenter.getInstance();
					
					// Non-administrators may only cancel acknowledgements they made themselves. A
					// single mismatch, including a user that is still unknown, warns and aborts
					// the whole batch before anything is cancelled.
					if (groupMgr.isCurrentAdministratorGroup() == false && !(username.equals(ackUser))) {
						Poster.warn(topoAlarmPanel, ResourceManager.getString("client", "msg.NO_AUTH_CAK"));
						return result;
					}
				} 
			}
			
			int returnResult = Poster.confirm(topoAlarmPanel,
					ResourceManager.getString("client", "msg.EXECUTE_ACK"), ResourceManager.getString("client",
							"msg.ALARM_ACKNOWLEDGEMENT"));

			// Any reply other than 0 from the confirm dialog ends the command with false.
			if (returnResult != 0) {
				return result;
			}
			
			// An ObjService built from an empty string is passed as the confirmation info.
			ObjService confirmInfo = new ObjService("");		
			AlarmCenter alarmCenter = AlarmCenter.getInstance();
			ObjService alarms = AlarmObjServiceResObject.resObjectsToObjService(validVector, -1);
			boolean res = alarmCenter.cancelAcked(alarms, confirmInfo);

			// Success depends only on cancelAcked's boolean; false shows the failure warning and
			// leaves the result false.
			if (res) {
				result.setResult(true);
			} else {
				Poster.warn(topoAlarmPanel, ResourceManager.getString("client", "msg.CONFIRM_FAIL") );
			}
		} 
		
		return result;
	}
}
