/*
 * Launches a console program with a target suffix taken from the parameter and records the run in
 * the system operation log. The program prefix is chosen by the client OS code. execute first
 * records a target: from a topology browser context it keeps the first selected node in node, and
 * from any other context it stores the context. It then builds cmd, runs it, and calls
 * logOperation, which reads node, context and cmd to pick a friendly name. Because these fields
 * are written by execute and read by logOperation, execute must run first on the same instance.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.integration.view.TopoBrowser2;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.topo.client.core.util.TopoTool;

import java.util.Vector;

public class ExecConsoleAppCmd extends Command {

    /**
     * Set only when execute sees a browser context with at least one selected node; it is not
     * reset between calls.
     */
    private NetworkNode node;
    /**
     * Holds the full launched line after execute. logOperation overwrites it with Vector element 2
     * when present, so the logged detail is then only the suffix.
     */
    private String cmd;
    /**
     * Non-browser context; logOperation uses its toString() as an NE ID.
     */
    private Object context = null;

    @SuppressWarnings("unchecked")
    @Override
    public Object execute(Object context, Object param) {    
    	//传入的param是String或Vector
        if (!(param instanceof Vector) && !(param instanceof String)) {
            return new Boolean(false);
        }
     	
        if( context instanceof TopoBrowser){
        	TopoBrowser2 topoBrowser2 = (TopoBrowser2)context;        	
        	Selection selection = topoBrowser2.getSelection();
            Vector<NetworkNode> nodes = selection.getNodes();
            // An empty selection leaves node as it was.
            if( nodes.size() > 0 ){
            	node = nodes.get(0);
            }
        }
        else{
        	this.context = context;
        }
        
        String command = "";
        Vector parVector = null;
        if(param instanceof Vector){
        	parVector = (Vector)param;
        }
       
        if(parVector!=null&& parVector.size()>2){
        	command = parVector.get(2).toString();
        }else{
        	command = param.toString();
        	
        }

        String appName = null;
        // /////////////////////////////////////////
        // Determine the Console Application to invoke
        // /////////////////////////////////////////
        if( ClientUtilities.getCurrentOS() == 1001 ){
        	appName = "console.exe ";
        }
    	else if( ClientUtilities.getCurrentOS() == 1003 ){
    		String ss=System.getProperty("user.dir");
    		System.out.println( ss );
    		appName = "/bin/bash  /opt/NMS/PLATFORM/NNM5/client/ping.sh ";
    	}
        // For an unknown OS code, the user sees an error and nothing runs or is logged.
        if( appName == null){
        	Poster.error(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString(
                    "topo", "msg.UNKNOWN_OS"));
        	return new Boolean(false);
        }
        cmd = appName + command;
        
        try {
        	System.out.println("####################################");
        	System.out.println(cmd);
        	System.out.println("####################################");
            Runtime.getRuntime().exec(cmd);
            // The raw Vector is passed, or null for a String param, so logOperation can read the
            // name from element 1.
            logOperation(parVector, true);
            return new Boolean(true);
        } catch (Exception e) {
            LogFactory.getLogger("Topo").error("\r\n");
            LogFactory.getLogger("Topo").error(e);
            logOperation(parVector, false);
            Poster.error(MainFrame.getInstance().getActivatedWindow(),
                    ResourceManager.getString(
                            "topo", "msg.EXEC_ERROR") +
                            "\"" + command + "\"");
            Poster.exception(MainFrame.getInstance().getActivatedWindow(), e);
            return new Boolean(false);
        }
        
    }
    
    
    /**
     * Logging is skipped only when the security function record with FUN_ID 1207 has NEED_LOG "1"
     * and USER_NEED_LOG "0". If the record is missing, the run is logged.
     */
    protected void logOperation(Vector parVector, boolean result) {
    	
               
		boolean flag = true;
		ResOperator resO = ResOperatorFactoryFrontend.getInstance().createResOperator();
		
		String filter = " FUN_ID = 1207";
		VectorResObject vs = resO.getMultiResObject(ResTypeName.SEC_FUN, filter);
		if(vs!=null && vs.getSize()>0){		
			ResObject res = vs.getResObject(0);
			String NEED_LOG = res.getDisplayProperty("NEED_LOG");
			String USER_NEED_LOG = res.getDisplayProperty("USER_NEED_LOG");			
			if("1".equals(NEED_LOG) && "0".equals(USER_NEED_LOG)){
				flag = false;
			}			
		}
		
		//是否需要记录日志
		if(flag == false){
			return;
		}
		
		//获取被ping的网元名称
        String friendlyName = "";       
        // The friendly name comes from the first source that applies: Vector element 1, then the
        // stored node's symbol name, then the FRIENDLY_NAME of the NE looked up by
        // context.toString(). Otherwise it stays "".
        if(parVector!=null&&parVector.size()>2){
            friendlyName = parVector.get(1).toString();
        	cmd = parVector.get(2).toString();
        }
        else{
        	if( node != null ){
        		friendlyName = node.getSymbolName();        	
        	}
        	else{
        		String neID = context != null ? context.toString() : null;        		
        		if( neID != null ){
        			ResObject resObject = ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("NE", neID);
        			if( resObject != null ){
        				friendlyName = resObject.getProperty("FRIENDLY_NAME");
        			}
        		}
        	}
        }
        
        TopoTool.logSystemOperation(
        	"Native Ping",
        	friendlyName,
        	cmd,// opDetail
        	result //result
        );  	    	    	    	    	
        
    }
}
