package com.velsano.nms.platform.client.event;

import java.util.Hashtable;

// This class is for Abstract "Context" class.
public class ContextChangeEvent {
	
	// A hashtable which is used to store properties about "Context".
	protected Hashtable m_Properties = new Hashtable();
	
	// Constructure, the parameter "source" is the event source.
	public ContextChangeEvent(String source){
		
		// Put it as the event source property.
		m_Properties.put("source",source);
	};
	
	// Get properties hashtable.
	public Hashtable getContextProperties(){
		
		// Returns the live table, so a caller's edits change this event.
		return m_Properties;
	};
	
	// Set new property according to "key" and related param value.
	public void setContextProperty(String key, Object value){
				
		// Hashtable throws NullPointerException for a null key or value. Putting the same key
		// again, "source" included, replaces the old value.
		m_Properties.put(key, value);
	}
}
