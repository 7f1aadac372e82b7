/*
 * Removes the link symbol whose linkid is given in the first child object of a notification. True
 * is returned whenever that child object exists, whether or not a link with that id was in the
 * symbol model; false is returned only when the child object is missing.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class LinkSymbolRemovedHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService content = (ObjService) e.getNotifyInfo();

        ObjService data = content.objectAt(0, 0);
        if (data != null) {
            TopoModel model = TopoController.getInstance().getModel();
            SymbolModel symbols = model.getSymbolModel();
            String linkid = data.getStringValue("linkid");
            symbols.removeLinkSymbol(linkid);

            return true;
        }

        return false;
    }
}
