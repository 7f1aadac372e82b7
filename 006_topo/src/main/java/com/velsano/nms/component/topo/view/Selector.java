package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextListener;

import java.util.Hashtable;

/**
 * Receives context changes and writes its chosen values into the caller's table.
 */
public interface Selector extends ContextListener {

   /**
     * to return the attributes'values selected
     *
     * @param values Hashtable
     */
 public void collectValues(Hashtable<String, Object> values);
}
