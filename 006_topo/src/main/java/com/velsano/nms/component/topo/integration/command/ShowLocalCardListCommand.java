/*
 * Opens the inventory frame that lists cards under the selected network element or chassis.
 * execute reads only the first selected resource object. For an NE it builds a query from
 * IRCNETNODEID, and for a chassis it also puts CHASSIS_ID under URL. It passes that query with
 * resource type CARD to LaunchInventoryFrameBuilder. A missing operator, an empty selection or an
 * unsupported type all return the default success result; only a thrown exception yields error
 * code 10001.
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
 * 显示本地卡列表
 */
public class ShowLocalCardListCommand implements ICmmfCommand {
	protected ResourceBundle bundle = ResourceManager.getModuleRB("resource");
	public Logger m_Logger = LogFactory.getLogger("Resource");

	/**
	 *实现ICmmfCommand接口的execute方法
	 */
	public ResOperationResult execute(IOperator<Object> p_Operator, ResOperationResult p_ResOperationResult) {
		m_Logger.log(300, "ShowLocalCardListCommand begin >>>>>>>>>");
		// The result starts as success with error code "0", and every early return below hands
		// back this default unchanged.
		ResOperationResult resOperationResult = new ResOperationResult();
		resOperationResult.setErrorCode("0");
		resOperationResult.setResult(true);
		if (null == p_Operator) {
			return resOperationResult;
		}
        try {
			//得到被操作的对象(网元)
			VectorResObject vecResObj = p_Operator.getInternalCurrentResObj();
			// An absent or empty selection opens nothing and still counts as success.
			if(vecResObj==null||vecResObj.getSize()<=0){
        		return resOperationResult;
        	}
			// Only index 0 is used; any further selected objects are ignored.
			ResObject resObject =vecResObj.getResObject(0);
        	
        	HashMap<String,String> conditions=new HashMap<String, String>();
        	String resType=resObject.getResType();
        	// The type match ignores case, so "ne" and "NE" take the same branch; a null type
        	// throws here and ends in the catch below.
        	if(resType.equalsIgnoreCase("NE")){
        		String ircnetnodeid = resObject.getProperty("IRCNETNODEID");
        		conditions.put("IRCNETNODEID", ircnetnodeid);
        	}else if(resType.equalsIgnoreCase("CHASSIS")){
        		String ircnetnodeid = resObject.getProperty("IRCNETNODEID");
        		String chassis_id = resObject.getProperty("CHASSIS_ID");
        		conditions.put("IRCNETNODEID", ircnetnodeid);
        		conditions.put("URL", chassis_id);
        	}else{
        		return resOperationResult;
        	}
        	String groupID = "02";
        	String resTypeLoc="CARD";
        	// The conditions map, an empty string and CARD go to the inventory helper, which
        	// builds the query object the frame is launched with.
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
