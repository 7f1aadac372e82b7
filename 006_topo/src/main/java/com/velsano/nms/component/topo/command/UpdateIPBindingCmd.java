/*
 * Replaces a subnet's IP bindings, passed as an ObjService that carries a symbolid and
 * NETGRP_IP_MAP child rows. execute first deletes every NETGRP_IP_MAP row for that symbolid. It
 * then inserts copies of the supplied rows through the server's DbAccess Insert call. Finally it
 * broadcasts an updateipbinding notify message if broadcasting is enabled in the topology
 * settings. Every return path calls logOperation with success or failure.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 类功能：<br>
 * <ul>
 * <li>1实现绑定ip的修改
 * <li>2实现保存数据到数据库中
 * <li>3广播修改事件
 * </ul>
 */
public class UpdateIPBindingCmd extends Command
{
	/**
	 * 执行更新子网的IP绑定信息。包含以下操作：
	 * 1.删除子网原有的IP映射信息。
	 * 2.保存更新信息到底层数据库。
	 * 3.发送更新IP绑定的消息到其他订阅者。
	 * @param context 命令执行上下文，null
	 * @param param ObjService, 要修改子网的IP映射信息
	 * @see com.velsano.nms.component.topo.command.Command#execute
	 * (java.lang.Object, java.lang.Object)
	 */
    public Object execute(Object context, Object param)
    {
    	Logger logger = LogFactory.getLogger("Topo");
    	logger.info("<<<<<<<<<<<<<<<<<<<<<<<<<<<Update IP Bindings for the specified subnet********************");
		// Any other parameter type goes straight to the failure log.
		if(param instanceof ObjService)
		{
			ObjService symbolData = (ObjService)param;
			if(symbolData != null)
			{
				//1.删除该子网对应的所有IP映射
				ObjService condition = new ObjService("");
				ObjService table = new ObjService("NETGRP_IP_MAP");
				// The condition matches every binding row of the subnet, so old bindings are gone
				// before the new rows are inserted.
				table.setValue("Condition", "symbolid=" + symbolData.getValue("symbolid"));
				condition.addContainedObject(table);
				logger.info("Delete all IP bindings of the subnet.");
				
				logger.debug("The delete condition:\n" + condition);
				// If the delete fails, nothing is inserted, and the command ends in the failure
				// log without showing a message.
				boolean result = SilentDBOperator.remove(condition, false);
				if(result)
				{
					//2.增加IP绑定信息到数据库
					condition = new ObjService("");
					//这里所有的值是正确的，相信传递的对象正确。
					int size = symbolData.objectSize("NETGRP_IP_MAP");
					// All rebuilt rows go into one container, so the insert is one server call.
					for(int i = 0; i < size; i++)
					{
						ObjService rowData = symbolData.objectAt("NETGRP_IP_MAP", i);
						ObjService record = new ObjService("NETGRP_IP_MAP");
						//重新赋值，确保不会向后面添加其他的字段。
						//这里还加入了READ_COMMUNITY。
						record.setValue("symbolid", rowData.getValue("symbolid"));
						record.setValue("IP_RANGE_MODE", rowData.getValue("IP_RANGE_MODE"));
						record.setValue("VALUE1", rowData.getValue("VALUE1"));
						record.setValue("VALUE2", rowData.getValue("VALUE2"));
						record.setValue("ADMIN_STATUS", rowData.getValue("ADMIN_STATUS"));
						record.setValue("READ_COMMUNITY", rowData.getValue("READ_COMMUNITY"));
						condition.addContainedObject(record);
					}
					
					// With zero rows nothing is inserted; the else branch broadcasts only the
					// symbolid so that subscribers clear the subnet's bindings.
					if(size > 0)
					{
						logger.info("Add new IP Bindings to the subnet.");
						ObjService osResult = SilentDBOperator.execute(
							condition, 
							"com.velsano.nms.modules.util.DbAccess", 
							"Insert"
							);
						logger.debug("The IP bindings to added:\n" + condition + "\nThe reuslt:\n" + osResult);
						if(osResult != null)
						{
							// A non-zero ErrCode ends in the failure log with no error dialog;
							// only a null result shows EXECUTE_FAILED.
							int errorCode = osResult.getIntValue("ErrCode");
					        if(errorCode == 0)
					        {
					        	//如果返回值为0，则取出其中的NETGRP对象内部对象的状态值。
					        	ObjService mapData = osResult.objectAt(0, 0);
					        	mapData.setValue("symbolid", symbolData.getValue("symbolid"));
					        	//3.广播消息通知其他订阅者
								broadcastMessage(mapData);
								logger.info("************Finished to update IP Bindings>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								this.logOperation(true);
								return new Boolean(true);
					        }
						}
						else
						{
							Poster.error(
								MainFrame.getInstance().getActivatedWindow(),
								ResourceManager.getString("topo", "msg.EXECUTE_FAILED")
								);
						}
					}
					else
					{
						//这是补丁数据，发送数据对象唯一的作用就是表示当前子网下没有任何IP绑定了。
						//只传递symbolID给TopoBrowser对象，指明要清除子网上的IP设备绑定。
						ObjService mapData = new ObjService("");
						mapData.setValue("symbolid", symbolData.getValue("symbolid"));
			        	broadcastMessage(mapData);
			        	logger.info("************Finished to update IP Bindings>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
						//在这里情况的情况多收为如下：
						//原来的状态有IP绑定－执行空的整个MAPS的删除－broadcast message－IP设备绑定失效
						//原来的状态没有IP绑定－执行空的整个MAPS的删除－broadcast message－清除也无害。
						this.logOperation(true);
			        	return new Boolean(true);
					}
				}
			}
			else
			{
				Poster.error(MainFrame.getInstance().getActivatedWindow(),
						ResourceManager.getString("topo", "msg.EXECUTE_FAILED")
						);
			}
		}
		
		logger.info("************Failed to update IP Bindings>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		this.logOperation(false);
		return new Boolean(false);
    }
    
    /**
     * 记录操作日志
     * @param result 表示是否执行成功
     */
    protected void logOperation(boolean result)
    {
    	// The rcsyslog text is the EIDT_BINDING_IP message; shSuccessFlag is "0" for success and
    	// "1" for failure.
    	ObjService log = new ObjService("rcsyslog");
    	log.setValue("strOperation", ResourceManager.getString("topo", "msg.EIDT_BINDING_IP"));
		log.setValue("shSuccessFlag", result ? "0" : "1");
		ClientUtilities.logOperation("Topo", log);
    }
    
    /**
     * 发送修改IP绑定的消息到订阅了topo主题的客户端。
     * topo消息， updateipbinding消息
     * @param data ObjService, 消息携带的数据对象，包含子网的symbolid
     */
    protected void broadcastMessage(ObjService data)
    {
    	TopoSettings settings = TopoController.getInstance().getSettings();
    	// When isBroadcastEnable is false nothing is sent, but the database changes already made
    	// remain.
    	if(settings.getBooleanValue("isBroadcastEnable"))
    	{
    		// The message carries topic topo, type updateipbinding and source topo, with the data
    		// object as its child.
    		ObjService message = new ObjService("notify");
	    	message.setValue("topic", "topo");
	    	message.setValue("type", "updateipbinding");
	    	message.setValue("source", "topo");
	    	message.addContainedObject(data);
	    	Logger logger = LogFactory.getLogger("Topo");
			logger.info(
				"------------------------Send Message: topo=>updateipbinding------------------------------------"
				);
	    	logger.debug(message);
	    	TopoUtilities.broadcastMessage(message);
    	}
    }
}
