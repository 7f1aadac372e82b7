/*
 * Inserts one IP-range binding row into the NETGRP_IP_MAP table from an ObjService the caller
 * fills in. execute copies selected fields into a new row, wraps it in an unnamed container and
 * sends it through SilentDBOperator to the DbAccess Insert handler. On success it broadcasts the
 * stored row and logs the operation; every other outcome is logged as a failure under the
 * ADD_BINDING_IP text.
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

public class AddIPBindingCmd extends Command{

	@Override
	public Object execute(Object context, Object parameter) {
		
		Logger logger = LogFactory.getLogger("Topo");
		logger.info("<<<<<<<<<<<<<<<<<<<<<<<<<<<Add IP Binding*********");
		
		if (parameter instanceof ObjService){
			
			
			ObjService bind_obj = (ObjService)parameter;
			if(bind_obj != null){
				
				// The unnamed outer ObjService only carries the NETGRP_IP_MAP row added below,
				// which is the shape handed to the Insert call.
				ObjService protocl = new ObjService("");
				
				ObjService bind_adap = new ObjService("NETGRP_IP_MAP");
				// Only these six fields are copied; any other values on the caller's object are
				// not sent to the insert.
				bind_adap.setValue("symbolid", bind_obj.getValue("symbolid"));
				bind_adap.setValue("IP_RANGE_MODE", bind_obj.getValue("IP_RANGE_MODE"));
				bind_adap.setValue("VALUE1", bind_obj.getValue("VALUE1"));
				bind_adap.setValue("VALUE2", bind_obj.getValue("VALUE2"));
				bind_adap.setValue("ADMIN_STATUS", bind_obj.getValue("ADMIN_STATUS"));
				bind_adap.setValue("READ_COMMUNITY", bind_obj.getValue("READ_COMMUNITY"));
				
				protocl.addContainedObject(bind_adap);
				
				ObjService result = 	SilentDBOperator.execute(
					protocl,
					"com.velsano.nms.modules.util.DbAccess",
					"Insert");
				
				
				logger.debug("The IP bindings to add:" + "\n"+ protocl + "\n"+"The result:"+ '\n'+ result);
				if (result != null){
					
					// An ErrCode of 0 means the insert succeeded; any other value shows a failure
					// dialog and falls through to the failure log below.
					int errCode= result.getIntValue("ErrCode");
					if(errCode == 0){
						
						// The broadcast carries the row as read back from the result, not the
						// caller's input object.
						ObjService newObj =  result.objectAt(0,0).objectAt("NETGRP_IP_MAP",0);
						
						broadcastMessage(newObj);
					
						logOperation(true);
						
						logger.info("**********Finished to add IP Binding >>>>>>>>>>>>>>>>>>>>>>>>>>");
						
						return new Boolean(true);
						
					}else{
						Poster.error(MainFrame.getInstance().getActivatedWindow(),ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
					}
				}
				
			}
		}
		
		// Reached on every failed path: a parameter that is not an ObjService, a null result, or a
		// non-zero ErrCode; only the last of these shows a dialog.
		logOperation(false);
		
		logger.info("**********Failed to add IP Binding >>>>>>>>>>>>>>>>>>>>>>>>>>");
		
		return new Boolean(false);
	}
	
	protected void logOperation(boolean isSuccessful) {
		ObjService rcsyslog = new ObjService("rcsyslog");
		rcsyslog.setValue("strOperation", ResourceManager.getString(
				"topo", "msg.ADD_BINDING_IP"));
		// The flag is inverted: "0" marks success and "1" marks failure.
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

        
        // When isBroadcastEnable is off nothing is sent, though the insert has already succeeded.
        if (settings.getBooleanValue("isBroadcastEnable")){
        ObjService sendService = new ObjService("notify");
        sendService.setValue("topic", "topo");
        sendService.setValue("type", "ipbindingadded");
        sendService.setValue("source", "topo");
        sendService.addContainedObject(data);
        Logger logger = LogFactory.getLogger("Topo");
        logger.info(
            "---------------------------Send Message: topo->ipbindingadded---------------------------------");
        logger.debug(sendService);
        TopoUtilities.broadcastMessage(sendService);
    }

}
}
