/*
 * Launches an extension sub-component by looking up its registered info under the entry's label in
 * the component manager's model and asking the manager to process it.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ComponentInfo;
import com.velsano.nms.platform.client.ComponentManager;
import com.velsano.nms.platform.client.Launcher;

/**
 * 该类为扩展的子组件提供默认的动作处理.
 */

public class ComponentActions extends Launcher {
    public ComponentActions() {
    }

    public void launch(AppEntry e) {
        String label = e.getLabel();

        if (label != null) {
            ComponentManager manager = ComponentManager.getInstance();
            ComponentInfo info = manager.getModel().getComponentInfo(label);
            // Labels with no registered info are skipped without error.
            if (info != null)
                manager.processComponentAction(info);
        }
    }
}
