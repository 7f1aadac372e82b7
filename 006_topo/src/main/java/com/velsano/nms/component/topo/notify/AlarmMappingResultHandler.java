/*
 * Applies alarm-mapping results to the topology symbol model. Each entry in the "rcsymbol" vector
 * is matched to a node symbol by its symbolid, and its other key/value pairs are copied onto that
 * node as string properties; node statistics for the "topo" view are then recomputed. Each entry
 * in the "rclink" vector is matched to a link symbol by linkid, and its service status is set from
 * LINK_STATUS. Either vector may be absent, and the handler returns true whatever it finds or
 * misses.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Vector;

public class AlarmMappingResultHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService content = (ObjService) e.getNotifyInfo();

        Vector symbols = content.getVectorByName("rcsymbol");

        if (symbols != null) {
            TopoModel model = TopoController.getInstance().getModel();
            SymbolModel symbolmodel = model.getSymbolModel();

            int count = symbols.size();
            for (int i = 0; i < count; i++) {
                ObjService data = (ObjService) symbols.elementAt(i);
                String symbolid = data.getStringValue("symbolid");
                NetworkNode node = symbolmodel.getNodeSymbol(symbolid);
                if (node != null) {
                    Enumeration keys = data.Keys();
                    while (keys.hasMoreElements()) {
                        String prop_name = (String) keys.nextElement();
                        // symbolid is only the lookup key, so it is not written back onto the node
                        // as a property.
                        if (prop_name.equals("symbolid")) {
                            continue;
                        }
                        String prop_value = data.getStringValue(prop_name);
                        node.setProperty(prop_name, prop_value);
                    }
                }
            }
            // Statistics are recomputed once after the whole batch rather than per node, and they
            // run whenever the symbol vector is present, even if no entry matched a node.
            symbolmodel.doStatistic("topo");
        }

        Vector links = content.getVectorByName("rclink");

        if (links != null) {
            TopoModel model = TopoController.getInstance().getModel();
            SymbolModel symbolmodel = model.getSymbolModel();

            int count = links.size();
            for (int i = 0; i < count; i++) {
                ObjService data = (ObjService) links.elementAt(i);
                String linkid = data.getStringValue("linkid");
                NetworkLink networklink = symbolmodel.getLinkSymbol(linkid);
                // Links that are not in the local symbol model are skipped without any report.
                if (networklink != null) {
                    int status = data.getIntValue("LINK_STATUS");
                    networklink.setServiceStatus(status);
                }
            }
        }

        return true;
    }
}
