/*
 * Base for MDI frames that host a topology view: subclasses build the shown component in initView,
 * expose the view through getTopoView, and set isInit once loading is done.
 */
package com.velsano.nms.component.topo.integration;

import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.topo.client.core.view.ui.TopoView;

import java.awt.Component;

public abstract class TopoFrame extends MDIFrame {
    private static final long serialVersionUID = 9142667571874455953L;
	protected boolean isInit = false;

    protected abstract Component initView();

    public abstract TopoView getTopoView();

    public boolean isInit() {
        return this.isInit;
    }
}
