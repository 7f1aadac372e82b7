/*
 * Passes the first child object of a link-update notification whole to the symbol model's
 * modifyLink, without reading any field itself. It returns false only when that child object is
 * missing, and true otherwise, without looking at what modifyLink did.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class LinkSymbolUpdatedHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService content = (ObjService) e.getNotifyInfo();

        ObjService data = content.objectAt(0, 0);
        if (data != null) {
            TopoModel model = TopoController.getInstance().getModel();
            SymbolModel symbols = model.getSymbolModel();
            symbols.modifyLink(data);
            return true;
        }
        else {
            return false;
        }
    }

}
