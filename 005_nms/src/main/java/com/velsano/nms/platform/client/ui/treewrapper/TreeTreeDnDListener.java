/*
 * Listener with the same veto contract as the string listener, but receiving TreeTreeDnDEvent
 * instances.
 */
package com.velsano.nms.platform.client.ui.treewrapper;

import java.util.EventListener;

public interface TreeTreeDnDListener extends EventListener
{
    public void mayDrop(TreeTreeDnDEvent event) throws DnDVetoException;

    public void drop(TreeTreeDnDEvent event) throws DnDVetoException;
}
