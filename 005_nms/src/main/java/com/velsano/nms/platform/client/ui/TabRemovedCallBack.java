/*
 * Callback that receives the index of a removed tab.
 */
package com.velsano.nms.platform.client.ui;

public interface TabRemovedCallBack
{
    public void onTabbedRemoved(int index);
}
