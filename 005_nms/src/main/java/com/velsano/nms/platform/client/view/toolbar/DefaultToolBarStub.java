/*
 * An empty toolbar whose three lifecycle callbacks do nothing, so it adds no behaviour to
 * ToolBarStub.
 */
package com.velsano.nms.platform.client.view.toolbar;

/**
 * 它是一个空的工具条。
 *
 */
public class DefaultToolBarStub extends ToolBarStub {

    public DefaultToolBarStub() {
        super();
    }

    public void onLoaded() {
    }

    public void onRefresh() {
    }

    public void onDispose() {
    }
}
