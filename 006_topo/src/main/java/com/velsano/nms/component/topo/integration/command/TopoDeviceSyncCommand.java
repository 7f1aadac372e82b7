/*
 * Sends a topology synchronize notification for every selected device. execute first asks
 * judgeIsDetecting whether the IS_DETECTING system property is nonzero and refuses with an error
 * message if so. For each selected object it copies the node's connection properties into an
 * rcnetnode ObjService and marks config sync off and alarm sync on. It wraps that object in a
 * notify message with topic topo and type synchronize and broadcasts it through ServerManager. One
 * info message follows all broadcasts.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.util.ResourceBundle;

/**
 * 设备同步命令
 */
public class TopoDeviceSyncCommand implements ICmmfCommand {
	protected ResourceBundle bundle = ResourceManager.getModuleRB("resource");
	public Logger m_Logger = LogFactory.getLogger("Resource");

	/**
	 *实现ICmmfCommand接口的execute方法
	 */
	public ResOperationResult execute(IOperator<Object> p_Operator, ResOperationResult p_ResOperationResult) {
		m_Logger.log(300, "launcher device manager begin >>>>>>");
		ResOperationResult resOperationResult = new ResOperationResult();
		// Starts as success with code "0"; every failing path below sets 10001 and false.
		resOperationResult.setErrorCode("0");
		resOperationResult.setResult(true);
		if (null == p_Operator) {
			return resOperationResult;
		}
        try {
        	
        	// The detecting check runs before the selection is read, so the refusal appears even
        	// when nothing is selected.
        	if(judgeIsDetecting()==true){
        		Poster.error(MainFrame.getInstance().getActivatedWindow(),ResourceManager.getString(bundle,"msg.IS_DETECTING"));
        		resOperationResult.setErrorCode("10001");
    			resOperationResult.setResult(false);
        		return resOperationResult;
        	}
			//得到被操作的对象(网元)
			VectorResObject vecResObj = p_Operator.getInternalCurrentResObj();
			int size = vecResObj.getSize();
        	if(vecResObj==null||size<=0){
        		resOperationResult.setErrorCode("10001");
        		resOperationResult.setResult(false);
        		return resOperationResult;
        	}
        	
        	// Each object is broadcast as soon as it is read, so a null object at index 2 returns
        	// failure after objects 0 and 1 have already been sent.
        	for(int i=0;i<size;i++){
        		ResObject resObject =vecResObj.getResObject(i);
        		if(resObject==null){
        			resOperationResult.setErrorCode("10001");
        			resOperationResult.setResult(false);
        			return resOperationResult;
        		}
        		String IRCNETNODEID = resObject.getProperty("IRCNETNODEID");
        		String IPADDRESS = resObject.getProperty("IPADDRESS");
        		String IRCNETYPEID = resObject.getProperty("IRCNETYPEID");
        		String READCOM = resObject.getProperty("READCOM");
        		String WRITECOM = resObject.getProperty("WRITECOM");
        		String PORT = resObject.getProperty("PORT");
        		String VERS = resObject.getProperty("VERS");
        		String TIMEOUT = resObject.getProperty("TIMEOUT");
        		String RETRY = resObject.getProperty("RETRY");
        		String V3 = resObject.getProperty("V3");
        		
        		
    			// Property values are copied one for one, except that IRCNETYPEID is written under
    			// the key iRCNETypeID.
    			ObjService obj = new ObjService("rcnetnode");
    			
    	        obj.setValue("IRCNETNODEID", IRCNETNODEID);
    	        obj.setValue("IPADDRESS", IPADDRESS);
    			obj.setValue("iRCNETypeID", IRCNETYPEID);
    			obj.setValue("READCOM", READCOM);
    			obj.setValue("WRITECOM", WRITECOM);
    			obj.setValue("PORT", PORT);
    			obj.setValue("VERS", VERS);
    			obj.setValue("TIMEOUT", TIMEOUT);
    			obj.setValue("RETRY", RETRY);
    			obj.setValue("V3", V3);
    			
    			//设置网元配置同步属性、告警同步属性
    			obj.setValue("NEED_CONFIG_SYN", false);
    			obj.setValue("NEED_ALARM_SYN", true);
    			
    			ServerManager srvMgr = ServerManager.getInstance();
    			// Each device gets its own notify message holding one rcnetnode object, so
    			// selecting three devices sends three broadcasts.
    			ObjService qryMsg = new ObjService("notify");
    			qryMsg.setValue("topic", "topo");
    			qryMsg.setValue("type", "synchronize");
    			qryMsg.addContainedObject(obj);
    			srvMgr.broadcastMessage(qryMsg);// 广播
        	}
        	// The confirmation is shown once after the loop, however many devices were sent.
        	Poster.info(MainFrame.getInstance().getActivatedWindow(),ResourceManager.getString(bundle,"msg.SENT_SYNCHRONIZE_CMD"));
        	m_Logger.log(300, "launcher device manager end <<<<<<");
			return resOperationResult;
		} catch (Exception e) {
			// Any exception, including one from judgeIsDetecting, is printed and reported as code
			// 10001.
			e.printStackTrace();
			resOperationResult.setErrorCode("10001");
			resOperationResult.setResult(false);
			return resOperationResult;
		}
	}
	

	/**
	 * 判断系统是否处于正在检测
	 * 
	 * @return
	 *         <ul>
	 *         <li>false:没有处于正在检测
	 *         <li>true:正在检测
	 */
	private boolean judgeIsDetecting() {
	     // Queries RES_SYS_PROPERTIES for the row named IS_DETECTING through a front-end
	     // ResOperator and looks only at the first row returned.
	     ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
	       
	     String filter = "PROPERTY_NAME='IS_DETECTING'";
	     VectorResObject vecResObj = operator.getMultiResObject("RES_SYS_PROPERTIES", filter);
	     ResObject resObject = vecResObj.getResObject(0);
	     // A missing row counts as not detecting.
	     if(resObject==null){
	    	 return false;
	     }
	     // VALUE is parsed as an integer: "0" gives false and any other number, such as "1" or
	     // "-1", gives true; a non-numeric value throws, which execute's catch turns into error
	     // 10001.
	     String value = resObject.getProperty("VALUE");
	     int valueInt = Integer.valueOf(value);
	     if(valueInt==0){
	    	 return false;
	     }else{
	    	 return true;
	     }    
	}

}
