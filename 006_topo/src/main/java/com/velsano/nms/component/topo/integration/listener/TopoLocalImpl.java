/*
 * Sends locate requests from the topology map to the main view: a non-null resource object goes to
 * TopoViewManager.locateToMainView, and a null one is ignored.
 */
package com.velsano.nms.component.topo.integration.listener;

import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.view.ui.map.listener.TopoLocalListener;

public class TopoLocalImpl implements TopoLocalListener {
    @Override
    public void doLocal(ResObject resObj) {
        if( resObj != null ){
            TopoViewManager.getInstance().locateToMainView(resObj);
        }
    }
}
