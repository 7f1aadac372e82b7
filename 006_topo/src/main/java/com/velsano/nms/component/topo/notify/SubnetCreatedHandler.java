package com.velsano.nms.component.topo.notify;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Handles the notify event about the creation of a subnet in topology.
 * 
 * <p>
 * This class install all the subnet objects to the topology and the
 * corresponding links.
 * </p>
 * 
 * 
 */
public class SubnetCreatedHandler implements NotifyEventHandler {

	/**
	 * Add the subnet to the topology.
	 * 
	 * {@inheritDoc}
	 */
	public boolean handleNotifyEvent(NotifyEvent e) {
		Logger logger = LogFactory.getLogger("Topo");

		ObjService content = (ObjService) e.getNotifyInfo();

		logger.debug("The event content:\n" + content);

		// Read once and passed down, so the whole recursive load uses the same card setting.
		TopoSettings settings = TopoController.getInstance().getSettings();
		boolean loadcard = settings.getBooleanValue("model.loadcard");

		TopoModel model = TopoController.getInstance().getModel();
		SymbolModel symbols = model.getSymbolModel();

		ObjService parent = content.objectAt("parent", 0);
		if (parent != null) {
			String parentid = parent.getStringValue("symbolid");

			// The subnet is installed only when its parent group is already in the model.
			NetworkNode parentNode = symbols.getGroupSymbol(parentid);
			if (parentNode != null) {
				 // Returning here also skips doStatistic, so statistics are untouched when the
				 // parent's security status is false.
				 if (!parentNode.getSecurityStatus()) // 安全级别判断
                     return true;
				addSubnet(parent, loadcard);
			}
		}

		// 统计
		symbols.doStatistic("topo");

		return true;
	}

	/**
	 * Add the subnet to the model.
	 */
	protected void addSubnet(ObjService subnet, boolean loadcard) {
		// Recurses depth-first, so a child subnet's nodes and links are all in the model before
		// this level's links are processed.
		TopoModel model = TopoController.getInstance().getModel();
		SymbolModel symbols = model.getSymbolModel();

		// Now add the group(symbol);
		// All the sibling link must be added after all the
		// group(subnet)are added.

		int nodecount = subnet.objectSize("rcsymbol");
		for (int i = 0; i < nodecount; i++) {
			ObjService nodedata = subnet.objectAt("rcsymbol", i);
			NetworkNode node = new NetworkNode(nodedata);

			if (node.isSubnetNode()) {
				symbols.addGroupSymbol(node);
				addSubnet(nodedata, loadcard);
			} else if (node.isCardNode()) {
				if (loadcard) {
					symbols.addNodeSymbol(node);
				}
			} else {
				symbols.addNodeSymbol(node);
			}
		}

		// Now add the links;
		int linkcount = subnet.objectSize("rclink");
		// Links come last because addLink resolves both ends through getNodeSymbol. An end that is
		// missing, or a card skipped because loadcard is off, causes the link to be logged and
		// dropped.
		for (int j = 0; j < linkcount; j++) {
			ObjService linkData = subnet.objectAt("rclink", j);

			addLink(linkData);
		}
	}

	/**
	 * Add the link to the current model.
	 */
	protected void addLink(ObjService linkData) {
		TopoModel model = TopoController.getInstance().getModel();
		SymbolModel symbols = model.getSymbolModel();

		String aEnd = linkData.getStringValue("src");
		String zEnd = linkData.getStringValue("dest");

		NetworkNode aNode = symbols.getNodeSymbol(aEnd);
		NetworkNode zNode = symbols.getNodeSymbol(zEnd);
		if (aNode == null || zNode == null) {
			Logger logger = LogFactory.getLogger("Topo");
			logger.error("Add Link Object Error. The link is:\n" + linkData);
		} else {
			NetworkLink link = new NetworkLink(linkData);
			symbols.addLinkSymbol(link);
		}
	}

}
