/*
 * Boot step that adds a topology listener to the "ResModel" message consumer and then, if the
 * current user passes function check "0419", opens or raises the main topology window; otherwise
 * it only removes the main frame's waiting layer. The task always reports success.
 */
package com.velsano.nms.boot;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.component.topo.integration.TopoMainViewFrame;
import com.velsano.nms.component.topo.integration.listener.TopoResModelListener;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;

public class InitTopoMainViewTask extends BootTask {
    public boolean execute() {

        /**
         * 注册topo拓扑监听
         */
        TopoResModelListener topoResModelListener = new TopoResModelListener();
        // The consumer is looked up by name from the factory; each run of execute adds a new
        // listener instance to it.
        BaseMessageConsumer baseMessageConsumer =
                ConsumerFactory.getInstance().getConsumerByName("ResModel");
        baseMessageConsumer.addMessageDispatchListener(topoResModelListener);

        if( SecurityManagerCenter.getInstance().validateFunction("0419", null)) {
            this.launchTopoView();
        } else {
            MainFrame.getInstance().showWatingLayer(false);
        }

        return true;
    }

    /**
     * Reuses the window labelled "topo" when one exists, raising it only if it is a
     * TopoMainViewFrame; otherwise it creates a frame, registers it with the WindowManager and
     * shows it.
     */
    protected void launchTopoView() {
        WindowManager windowManager = WindowManager.getInstance();

        MDIFrame frame = windowManager.getFrameByLabel("topo");

        if( frame != null ) {
            if( frame instanceof TopoMainViewFrame ) {
                TopoMainViewFrame topoFrame = (TopoMainViewFrame)frame;

                topoFrame.toFront();
            }

        } else {

            TopoMainViewFrame topoFrame = new TopoMainViewFrame();
            windowManager.add(topoFrame);
            topoFrame.setVisible(true);
        }
    }
}
