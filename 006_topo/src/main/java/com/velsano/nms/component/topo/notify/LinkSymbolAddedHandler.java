/*
 * Adds a link symbol from the first child object of a notification, but only when the node symbols
 * named by its src and dest ids are both in the symbol model. It returns true when the link was
 * added. It returns false when the child object or either end node is missing, so this handler
 * adds no link whose end node is absent.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class LinkSymbolAddedHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService content = (ObjService) e.getNotifyInfo();

        ObjService data = content.objectAt(0, 0);
        if (data != null) {
            TopoModel model = TopoController.getInstance().getModel();
            SymbolModel symbols = model.getSymbolModel();
            String aEnd = data.getStringValue("src");
            String zEnd = data.getStringValue("dest");
            NetworkNode aNode = symbols.getNodeSymbol(aEnd);
            NetworkNode zNode = symbols.getNodeSymbol(zEnd);
            if (aNode != null && zNode != null) {
                NetworkLink link = new NetworkLink(data);
                symbols.addLinkSymbol(link);
                return true;
            }
        }

        return false;
    }
}
