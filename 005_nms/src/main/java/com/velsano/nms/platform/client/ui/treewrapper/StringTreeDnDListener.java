/*
 * Listener whose mayDrop and drop methods can each refuse a StringTreeDnDEvent by throwing
 * DnDVetoException.
 */
package com.velsano.nms.platform.client.ui.treewrapper;

import java.util.EventListener;

public interface StringTreeDnDListener extends EventListener
{
    public void mayDrop(StringTreeDnDEvent event) throws DnDVetoException;

    public void drop(StringTreeDnDEvent event) throws DnDVetoException;
}
