package com.velsano.nms.component.topo.model;

import com.velsano.nms.component.topo.TopoConstants;
import com.velsano.nms.component.topo.util.PropertyProvider;
import com.velsano.nms.platform.cnet.ObjService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;

/**
 * This class represents basic topology object container data.
 * 
 */

public class ManagedObject extends TopoConstants implements PropertyProvider

{

	protected ObjService m_Data = null;

	protected EventListenerList m_ListenerSet = new EventListenerList();

	/**
	 * constructor with object data.
	 * 
	 * @param data
	 *            object data.
	 */
	public ManagedObject(ObjService data)

	{
		// The data is held by reference, not copied.
		m_Data = data;
	}

	/**
	 * add a new property change listener.
	 * 
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)

	{
		m_ListenerSet.add(PropertyChangeListener.class, listener);
	}

	/**
	 * remove a property change listener.
	 * 
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener)

	{
		m_ListenerSet.remove(PropertyChangeListener.class, listener);
	}

	/**
	 * fire a property change event.
	 * 
	 */
	protected void firePropertyChangeEvent(PropertyChangeEvent e)

	{
		PropertyChangeListener listener;

		// Listeners run while the lock on the listener set is held. getListeners returns a
		// snapshot array, so changes made during dispatch do not affect this loop.
		synchronized (m_ListenerSet) {
			EventListener[] listeners = m_ListenerSet
					.getListeners(PropertyChangeListener.class);

			for (int i = 0; i < listeners.length; i++) {
				listener = (PropertyChangeListener) listeners[i];
				listener.propertyChange(e);
			}
		}
	}

	/**
	 * gets the property value of a given key.
	 * 
	 */
	public String getProperty(String name)

	{
		// Values come back trimmed. getPropertyValue gives the untrimmed value, and null for a
		// missing key.
		return m_Data.getStringValue(name).trim();
	}

	/**
	 * gets the property integer value of a given key.
	 * 
	 */
	public int getIntProperty(String name)

	{
		return (m_Data.getIntValue(name));
	}

	/**
	 * gets all the properties as <code>name value</code> pair arrays.
	 * 
	 */
	public ObjService getProperties()

	{
		return m_Data;
	}

	/**
	 * sets property of a given key to a new value.
	 * 
	 */
	public boolean setProperty(String key, String value)

	{
		// The comparison uses the untrimmed stored value. A new value equal to it is not
		// written, no event fires, and false is returned.
		String oldValue = getPropertyValue(key);

		if( oldValue != null && oldValue.equals(value) ) {
			return false;
		}

		m_Data.setValue(key, value);

		PropertyChangeEvent e = new PropertyChangeEvent(this, key, oldValue, value);

		firePropertyChangeEvent(e);

		return true;
	}

	/**
	 * update all the properties with new one.
	 * 
	 */
	public void updateProperties(ObjService data)

	{
		ObjService oldData = getProperties();
		// Keys already present are updated first and dropped from the clone's table, so the second
		// loop only adds keys that are new.
		ObjService newData = data.clone();

		// update old properties
		Hashtable oldproperties = oldData.getCurrentHashtable();
		Enumeration oldkeys = oldproperties.keys();
		// remove same key from new properties
		Hashtable newproperties = newData.getCurrentHashtable();

		while (oldkeys.hasMoreElements()) {
			String key = (String) oldkeys.nextElement();
			Object newValue = newData.getValue(key);

			// A key with no value in the new data keeps its old value. Keys are never removed
			// here.
			if( newValue != null ) {
				setProperty(key, newValue.toString());
				newproperties.remove(key);
			}
		}

		// add new properties into old
		Enumeration newkeys = newproperties.keys();

		while (newkeys.hasMoreElements()) {
			String newKey = (String) newkeys.nextElement();
			String newValue = newData.getStringValue(newKey);
			setProperty(newKey, newValue);
		}
	}

	/**
	 * gets an associated value of a given key of current managed object.
	 * 
	 * @param key
	 *            the access key of properties, it is case-sensitive.
	 * @return If the specified key is not found in the hashtable, this method
	 *         will be return <code>null</code>.
	 */
	public String getPropertyValue(String key)

	{
		Object value = m_Data.getValue(key);

		if( value != null )
			return value.toString();

		return null;
	}
}
