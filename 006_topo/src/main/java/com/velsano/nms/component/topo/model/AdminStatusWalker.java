/*
 * Visitor that sets the access status of nodes and links in the symbol model. Users in the admin
 * or public group get every node marked accessible. For other users, devices and containers follow
 * their IS_SELECTED flag. Other nodes and shortcuts follow the privilege of their bound network
 * element, or their parent's status if unbound. A link is accessible only when both end nodes are.
 * Parents and link end nodes must be visited first, because their status is read here.
 */
package com.velsano.nms.component.topo.model;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.UserManager;

/**
 *
 * <p>
 * Description: 刷新结点安全状态
 */

public class AdminStatusWalker implements SymbolModelWalker{
	public void visit(NetworkElement ele) {
		SecurityCenter securtiyCenter = SecurityCenter.getInstance();
		if(ele instanceof NetworkNode){
			NetworkNode node = (NetworkNode)ele;
			if(UserManager.getInstance().isCurrentAdminGroup() || UserManager.getInstance().isCurrentPublicGroup()){
				//如果是超级管理员或者默认分组，则该节点一定可以访问
				node.setSecurityStatus(true);
			}else {
				// True for nodes that are neither container nor device, and for any shortcut.
				if((!node.isContainer() && !node.isDeviceNode()) || node.isShortcut()){
					if(node.isEntityBinding()){
						//如果存在设备绑定的结点，则结点的权限是由其对象决定的
						//这儿直接从Security Center确定节点的权限
						String NEID = node.getProperty("IRCNETNODEID");
						// Only privilege 1 grants access; every other value denies it.
						int privelyge = securtiyCenter.getNePrivilege(NEID);
						if(privelyge == 1){
							node.setSecurityStatus(true);
						}else {
							node.setSecurityStatus(false);
						}

					}else {
						//否则结点的权限由其父节点决定
						String parentID = node.getParentID();
						SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();
						NetworkNode parent = model.getNodeSymbol(parentID);
						// If the parent is not in the model, the node's status is left as it was.
						if(parent != null)
							node.setSecurityStatus(parent.getSecurityStatus());
					}
				}else {
					//如果该节点是设备或者是容器，则根据是否被选取判断是否有权限
					String isSelected = node.getProperty("IS_SELECTED");
					// Only "1" grants access; a missing property would throw here.
					if(isSelected.equals("1")){
						node.setSecurityStatus(true);
					}else {
						node.setSecurityStatus(false);
					}
				}
			}
		}else if(ele instanceof NetworkLink){
			NetworkLink link = (NetworkLink)ele;
			SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();

			String srcID = link.getProperty("src");
			String destID = link.getProperty("dest");

			NetworkNode srcNode = model.getNodeSymbol(srcID);
			NetworkNode destNode = model.getNodeSymbol(destID);
			// A link with an end node missing from the model keeps its previous status.
			if(srcNode == null || destNode == null)
				return;
			if(srcNode.getSecurityStatus() && destNode.getSecurityStatus()){
				//如果链路两端结点的状态都具有可访问性，则该链路可以访问
				link.setSecurityStatus(true);
			}else {
				//否则，不可访问
				link.setSecurityStatus(false);
			}
		}
	}
}
