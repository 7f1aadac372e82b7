/*
 * Loads a newly created sub-graph into the symbol model and refreshes the symbols that show its
 * parent entity. Node and link symbols are built from the "rcsymbol" and "rclink" child lists,
 * card nodes are dropped unless "model.loadcard" is set, and the batch is attached under the
 * parent's symbolid in one addGraph call. Afterwards, each "topo" node symbol of the parent's
 * entity receives the parent's layout, background, container flag and extended properties. addLink
 * is a separate helper that adds a single link only when both of its end nodes already exist.
 */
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

import java.util.Vector;

public class GraphCreatedHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        Logger logger = LogFactory.getLogger("Topo");

        ObjService content = (ObjService) e.getNotifyInfo();
        logger.debug("The event content:\n" + content);

        // get the model of topo
        TopoModel model = TopoController.getInstance().getModel();
        SymbolModel symbols = model.getSymbolModel();

        // The parent is fetched here but only checked after both lists are built, so a message
        // without a parent still builds the symbols and then discards them.
        ObjService parent = content.objectAt("parent", 0);

        TopoSettings settings = TopoController.getInstance().getSettings();
        boolean loadcard = settings.getBooleanValue("model.loadcard");

        Vector<NetworkNode> nodes = new Vector<NetworkNode>();
        Vector<NetworkLink> links = new Vector<NetworkLink>();

        int symbolCount = content.objectSize("rcsymbol");
        for (int i = 0; i < symbolCount; i++) {
            ObjService symbolData = content.objectAt("rcsymbol", i);
            NetworkNode nodeSymbol = new NetworkNode(symbolData);

            // In effect, every node is kept when loadcard is on; when it is off, only nodes that
            // are not card nodes are kept.
            if (loadcard
                || (!loadcard && ! nodeSymbol.isCardNode())) {
                nodes.addElement(nodeSymbol);
            }
        }

        int linkCount = content.objectSize("rclink");
        for (int i = 0; i < linkCount; i++) {
            ObjService linkData = content.objectAt("rclink", i);
            NetworkLink link = new NetworkLink(linkData);
            links.addElement(link);
        }

        // Without a parent the graph has no place in the symbol model.
        if (parent == null) {
            return false;
        }
        String parentid = parent.getStringValue("symbolid");
        // Nodes and links go in as one batch, and the links are not checked against existing end
        // nodes here, unlike in addLink.
        symbols.addGraph(parentid, nodes, links);

        if (parent != null) {
            String entityid = parent.getStringValue("iRCNetNodeID");

            Vector entity_nodes = symbols.getNodeSymbolsOfEntity(entityid,
                    "topo");

            int count = entity_nodes.size();

            if (count > 0) {
                // One ObjService is reused for all matching symbols. symbolid and extproperties
                // are overwritten on each pass, while layout, background and isContainer stay as
                // copied from the parent.
                ObjService data = new ObjService("rcsymbol");

                data.setValue("layout", parent.getStringValue("layout"));
                data
                        .setValue("background", parent
                                .getStringValue("background"));
                data.setValue("extproperties", parent
                        .getStringValue("extproperties"));
                data.setValue("isContainer", parent
                        .getStringValue("isContainer"));

                for (int i = 0; i < count; i++) {
                    NetworkNode node = (NetworkNode) entity_nodes.elementAt(i);

                    String symbolid = node.getSymbolID();
                    data.setValue("symbolid", symbolid);

                    // extproperties is re-read from the parent on each pass, so the shortcut
                    // suffix does not carry over. Example: with a parent value of "a:1", a
                    // shortcut node gets "a:1;isShortcut:true" and the next plain node gets "a:1"
                    // again.
                    String extproperties = parent
                            .getStringValue("extproperties");
                    if (node.isShortcut()) {
                        extproperties += ";isShortcut:true";
                    }
                    data.setValue("extproperties", extproperties);

                    node.updateData(data);
                }
            }

        }

        return true;
    }

    /**
     * Adds one link symbol only when both the src and dest node symbols are already in the symbol
     * model. Otherwise the link data is logged as an error and nothing is added. handleNotifyEvent
     * does not call this method.
     */
    protected void addLink(ObjService linkData) {
        // get the model of topo
        TopoModel model = TopoController.getInstance().getModel();
        SymbolModel symbols = model.getSymbolModel();

        String aEnd = linkData.getStringValue("src");
        String zEnd = linkData.getStringValue("dest");
        NetworkNode aNode = symbols.getNodeSymbol(aEnd);
        NetworkNode zNode = symbols.getNodeSymbol(zEnd);
        if (aNode != null && zNode != null) {
            NetworkLink link = new NetworkLink(linkData);
            symbols.addLinkSymbol(link);
        }
        else {
            Logger logger = LogFactory.getLogger("Topo");
            logger.error("Add Link Object Error. The link is:\n" + linkData);
        }
    }
}
