/*
 * Gives every member device of a cluster the same IP address. One ModifyDeviceEntityCmd request is
 * issued per member through CommandManager. The param is an ObjService carrying CLUSTER_ID and
 * IPADDRESS. The result is SUCCESSFUL after the requests are processed for a non-empty cluster,
 * and ERROR otherwise.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.Cluster;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.platform.cnet.ObjService;

public class ModifyClusterIPCmd extends Command{

	@Override
	public Object execute(Object context, Object param) {
		if(param instanceof ObjService){
			ObjService data = (ObjService)param;
			String clusterID = data.getStringValue("CLUSTER_ID");
			String ipaddress = data.getStringValue("IPADDRESS");
			
			EntityModel model = TopoController.getInstance().getModel().getEntityModel();
			Cluster cluster = model.getCluster(clusterID);
			// An empty cluster issues no requests and returns ERROR.
			if(!cluster.isEmpty()){
				int count = cluster.getMemberCount();
				for( int i = 0; i < count; i++ ){
					DeviceEntity member = cluster.getMemberAt(i);
					
					// Each request carries the member's own ID and hostname together with the
					// shared new address. For three members, three requests are sent, all with the
					// same IPADDRESS.
					ObjService params = new ObjService("rcnetnode");
	                params.setValue("IRCNETNODEID", member.getEntityID());
	                params.setValue("HOSTNAME", member.getEntityName());
	                params.setValue("IPADDRESS", ipaddress);
					DefaultCommandRequest request = new DefaultCommandRequest();
			        request.setCommandName("com.velsano.nms.component.topo.command.ModifyDeviceEntityCmd");
			        request.setCommandParameter(params);
			           
			        CommandManager manager = CommandManager.getInstance();
			        manager.process(request);
				}
				// The results of manager.process are not examined, so SUCCESSFUL means the
				// requests were issued.
				return SUCCESSFUL;
			}
		}
		
		return ERROR;
	}

}
