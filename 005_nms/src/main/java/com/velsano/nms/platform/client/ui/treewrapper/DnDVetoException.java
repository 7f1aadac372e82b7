/*
 * Checked exception carrying a message, thrown by the drag-and-drop listener methods to reject a
 * drop.
 */
package com.velsano.nms.platform.client.ui.treewrapper;

public class DnDVetoException extends Exception
{
    public DnDVetoException(String aMessage)
    {
        super(aMessage);
    }
}
