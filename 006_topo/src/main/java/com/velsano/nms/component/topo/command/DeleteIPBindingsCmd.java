/*
 * Deletes the IP-range binding rows listed in the caller's ObjService by building one OR condition
 * over their MAP_ID values and passing it to SilentDBOperator.remove. On success it broadcasts the
 * caller's object as an ipbindingremoved message when broadcasting is enabled, and logs a
 * successful operation. On failure it logs the failure and shows an error dialog.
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

public class DeleteIPBindingsCmd extends Command{

	@Override
    public Object execute(Object context, Object parameter)
    {	
		Logger logger = LogFactory.getLogger("Topo");
		logger.info("<<<<<<<<<<<<<<<<<<<<<<<<<<Delete IP Bindings***********");
		
		// A parameter of another type throws ClassCastException here; null skips everything and
		// returns false without an operation log entry.
		ObjService bind_delete = (ObjService)parameter;
		
		if(bind_delete != null){
			
			ObjService request = new ObjService("");
	        ObjService bindings = new ObjService("NETGRP_IP_MAP");
	    
	        StringBuffer strbuf = new StringBuffer();
			strbuf.append("(");
			
			// For MAP_ID values 5 and 9 the loop produces (MAP_ID=5 or MAP_ID=9); with no rows the
			// condition stays ().
			int count = bind_delete.objectSize("NETGRP_IP_MAP");
			for(int i = 0;i<count; i++){
				if(i != 0){
					strbuf.append( " or " );
				}
				ObjService tmp = bind_delete.objectAt("NETGRP_IP_MAP", i);
				strbuf.append("MAP_ID=");
				// Each id is trimmed and parsed as a long, so a non-numeric id throws
				// NumberFormatException and only the parsed number is written into the condition.
				strbuf.append( Long.parseLong(tmp.getStringValue("MAP_ID").trim()));
				
			}
			
			strbuf.append(")");
			
			bindings.setValue("Condition",strbuf.toString());
			request.addContainedObject(bindings);
			
			logger.debug("The ip bindings to delete:"+"\n"+request);
			
			boolean result = SilentDBOperator.remove(request,false);
			
			if(result){
				
				// The broadcast carries the caller's original object, not rows read back from the
				// database, and unlike the add command it sets no source field.
				broadcastMessage(bind_delete);
				logger.info("*********Finished to delete IP bindings>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				logOperation(true);
				return new Boolean(true);
			}else{
				logger.info("*********Failed to delete IP bindings>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				logOperation(false);
				Poster.error(MainFrame.getInstance().getActivatedWindow(),ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
			}
			
		}
		
		 return new Boolean(false);

    }
	
	
	
	
    protected void logOperation(boolean isSuccessful){
		ObjService rcsyslog = new ObjService("rcsyslog");
		rcsyslog.setValue("strOperation", ResourceManager.getString(
				"topo", "msg.DEL_BINDING_IP"));
		// "0" marks success and "1" marks failure.
		rcsyslog.setValue("shSuccessFlag", isSuccessful? "0" : "1");
		ClientUtilities.logOperation("Topo", rcsyslog);
	}
	 /**
     *  Broadcast the topo message once the topo is updated.
     *
     * @param   data ObjService
     *
     */
    protected void broadcastMessage(ObjService data) {
        TopoController control = TopoController.getInstance();
        TopoSettings settings = control.getSettings();
        
        if (settings.getBooleanValue("isBroadcastEnable")){
        ObjService sendService = new ObjService("notify");
        sendService.setValue("topic", "topo");
        sendService.setValue("type", "ipbindingremoved");
        sendService.addContainedObject(data);
        Logger logger = LogFactory.getLogger("Topo");
        logger.info(
            "-------------------Send Message: topo->ipbindingremoved -------------------------");
        logger.debug(sendService);
        TopoUtilities.broadcastMessage(sendService);
    }
}

}
