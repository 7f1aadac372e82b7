/*
 * Implemented by objects that can supply a text string to display as information.
 */
package com.velsano.nms.component.topo.graphic;

public interface InfoDisplayable
{

    public String getDisplayInfo ();

}
