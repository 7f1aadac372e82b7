/*
 * A MenuStub with empty callbacks, so the menu it manages gets no added behaviour.
 */
package com.velsano.nms.platform.client.view.menu;

public class TopoMenu extends MenuStub {
    
    public void onLoaded() {

    }

    public void onDispose() {

    }

    public void onRefresh() {

    }
}
