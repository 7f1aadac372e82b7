package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * The handler that handles the event which a symbol is added to the topology.
 * 
 * 
 */
public class NodeSymbolAddedHandler implements NotifyEventHandler {

    /**
     * Always returns true, even when the symbol is dropped because card loading is off or its
     * parent group is absent or not yet loaded.
     */
    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService content = (ObjService) e.getNotifyInfo();

        ObjService symbolData = content.objectAt("rcsymbol", 0);

        NetworkNode nodeSymbol = new NetworkNode(symbolData);

        TopoSettings settings = TopoController.getInstance().getSettings();
        boolean loadcard = settings.getBooleanValue("model.loadcard");

        if (!loadcard && nodeSymbol.isCardNode()) { // 不加载单板信息，且收到单板的符号添加事件
            return true;
        }

        TopoModel model = TopoController.getInstance().getModel();
        SymbolModel symbols = model.getSymbolModel();

        String parentid = symbolData.getStringValue("parentid");
        NetworkNode parent = symbols.getGroupSymbol(parentid);

        // Subnet symbols are added as groups whether or not their parent group is known or loaded.
        if (nodeSymbol.isSubnetNode()) {
            symbols.addGroupSymbol(nodeSymbol);

            return true;
        }

        // Other symbols join the model only under a parent group whose nodes are already loaded,
        // once (the client's own broadcast comes back to it). Otherwise the event is dropped
        // without any error.
        if (parent != null && parent.isNodeLoaded() && parent.getNode(nodeSymbol.getSymbolID()) == null) {
            if (nodeSymbol.isEntityBinding() && !nodeSymbol.isShortcut() && !nodeSymbol.isDeviceNode()
                    && nodeSymbol.isCardNode()) {
            }
            symbols.addNodeSymbol(nodeSymbol, true);

        }

        return true;
    }

}
