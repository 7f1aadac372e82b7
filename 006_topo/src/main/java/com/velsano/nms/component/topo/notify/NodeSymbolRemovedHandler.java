/*
 * Removes a symbol from the shared symbol model when its removal is reported, then closes the
 * views opened for it. The symbol id comes from the first record. If no symbol with that id is
 * held, the method returns false.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * The handler that handles the event which a symbol is removed from the
 * topology.
 * 
 * 
 */
public class NodeSymbolRemovedHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService content = (ObjService) e.getNotifyInfo();

        ObjService data = content.objectAt(0, 0);
        if (data != null) {
            TopoModel model = TopoController.getInstance().getModel();
            SymbolModel symbols = model.getSymbolModel();

            String symbolid = data.getStringValue("symbolid");
            NetworkNode node = symbols.getNodeSymbol(symbolid);
            if (node != null) {

                // Views close only if removeNodeSymbol reports success. The kind checks are
                // independent, so a node matching several kinds closes each matching view. The
                // node was fetched before removal, so its entity id is still readable.
                if (symbols.removeNodeSymbol(symbolid)) {
                    if (node.isContainer()) {
                        TopoUtilities.closeTopoBrowserFrame(symbolid);
                    }
                    if (node.isDeviceNode()) {
                        TopoUtilities.closeNEFrameLabel(node.getEntityID());
                    }
                    
					if (node.isChassisNode()) {
						TopoUtilities.closeChassisFrameLabel(node.getEntityID());
					}

                    if (node.isCardNode()) {
                        TopoUtilities.closeRemoteCardFrameLabel(node.getEntityID());
                    }
                }

                // True is returned whenever the symbol was found, even if removeNodeSymbol
                // returned false.
                return true;
            }

        }
        return false;
    }

}
