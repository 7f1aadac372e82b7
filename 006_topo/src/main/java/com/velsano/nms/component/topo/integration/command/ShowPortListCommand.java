/*
 * Opens the inventory frame that lists ports under the selected network element, chassis, card or
 * remote device. execute takes only the first selected resource object and always puts its
 * IRCNETNODEID into the query conditions. It puts a second key, URL, whose value depends on the
 * type: empty for an NE, CHASSIS_ID for a chassis, CARD_ID for a card or remote device. The
 * conditions and resource type PORT are passed to LaunchInventoryFrameBuilder. Early exits keep
 * the default success result; only an exception sets error code 10001.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.inventory.LaunchInventoryFrameBuilder;
import com.velsano.nms.component.inventory.util.InventoryToolUtil;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.ResQueryConditions;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * 显示端口列表
 */
public class ShowPortListCommand implements ICmmfCommand {
	protected ResourceBundle bundle = ResourceManager.getModuleRB("resource");
	public Logger m_Logger = LogFactory.getLogger("Resource");

	/**
	 *实现ICmmfCommand接口的execute方法
	 */
	public ResOperationResult execute(IOperator<Object> p_Operator, ResOperationResult p_ResOperationResult) {
		m_Logger.log(300, "ShowLocalCardListCommand begin >>>>>>>>>");
		// The default result is success with code "0"; the guards below return it untouched.
		ResOperationResult resOperationResult = new ResOperationResult();
		resOperationResult.setErrorCode("0");
		resOperationResult.setResult(true);
		if (null == p_Operator) {
			return resOperationResult;
		}
        try {
			//得到被操作的对象(网元)
			VectorResObject vecResObj = p_Operator.getInternalCurrentResObj();
			// A null or empty selection opens nothing and still reports success.
			if(vecResObj==null||vecResObj.getSize()<=0){
        		return resOperationResult;
        	}
			// Only the first selected object drives the query.
			ResObject resObject =vecResObj.getResObject(0);
        	
        	HashMap<String,String> conditions=new HashMap<String, String>();
        	String resType=resObject.getResType();
        	// The type comparison ignores case; a null type or null object throws and is caught
        	// below as failure.
        	if(resType.equalsIgnoreCase("NE")){
        		String ircnetnodeid = resObject.getProperty("IRCNETNODEID");
        		conditions.put("IRCNETNODEID", ircnetnodeid);
        		// An NE query sets URL to the empty string, so the condition map always holds both
        		// keys in every accepted branch.
        		conditions.put("URL", "");
        	}else if(resType.equalsIgnoreCase("CHASSIS")){
        		String ircnetnodeid = resObject.getProperty("IRCNETNODEID");
        		String chassis_id = resObject.getProperty("CHASSIS_ID");
        		conditions.put("IRCNETNODEID", ircnetnodeid);
        		conditions.put("URL", chassis_id);
        	}else if(resType.equalsIgnoreCase("CARD")||resType.equalsIgnoreCase("REMOTE_DEV")){
        		String ircnetnodeid = resObject.getProperty("IRCNETNODEID");
        		String card_id = resObject.getProperty("CARD_ID");
        		conditions.put("IRCNETNODEID", ircnetnodeid);
        		conditions.put("URL", card_id);
        	}else{
        		return resOperationResult;
        	}
        	String groupID = "02";
        	String resTypeLoc="PORT";
        	ResQueryConditions resQueryConditions = InventoryToolUtil.createResQueryConditions(conditions,"",resTypeLoc);
        	LaunchInventoryFrameBuilder builder = new LaunchInventoryFrameBuilder();
    		builder.doLaunch(groupID,resTypeLoc,resQueryConditions);
    		
			return resOperationResult;
		} catch (Exception e) {
			e.printStackTrace();
			resOperationResult.setErrorCode("10001");
			resOperationResult.setResult(false);
			return resOperationResult;
		}
	}
}
