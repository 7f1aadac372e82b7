/*
 * Moves a node symbol under a new parent in the symbol model, taking symbolid, parentid and the
 * new hierarchy string from the first child object of the notification. It returns false only when
 * that child object is missing, and it does not inspect the outcome of changeNodeParent itself.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class ChangeNodeParentHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService content = (ObjService) e.getNotifyInfo();

        ObjService data = content.objectAt(0, 0);
        if (data != null) {
            TopoModel model = TopoController.getInstance().getModel();
            SymbolModel symbols = model.getSymbolModel();

            String nodeid = data.getStringValue("symbolid");

            String parent = data.getStringValue("parentid");
            String newHierarchy = data.getStringValue("hierarchy");
            symbols.changeNodeParent(nodeid, parent, newHierarchy);

            return true;
        }
        else {
            return false;
        }
    }
}
