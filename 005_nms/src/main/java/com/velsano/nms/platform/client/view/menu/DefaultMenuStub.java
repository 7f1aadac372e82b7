/*
 * A MenuStub whose load, refresh and dispose callbacks do nothing.
 */
package com.velsano.nms.platform.client.view.menu;

/**
 * <p>空的菜单实现类，什么都不作,是一个占位符
 */
public class DefaultMenuStub extends MenuStub {

    public void onLoaded() {

    }

    public void onDispose() {

    }

    public void onRefresh() {

    }
}
