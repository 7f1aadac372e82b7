/*
 * Wraps a Properties table and notifies PropertyChangeListeners whenever setProperty changes a
 * key. The table can be loaded from and saved to streams, with errors logged and reported as
 * false.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EventListener;
import java.util.Properties;

import javax.swing.event.EventListenerList;

public class PropertyManager {
	protected Properties m_Properties = new Properties();
	protected EventListenerList m_ListenerSet = new EventListenerList();

	public PropertyManager() {
	}

	/**
	 * Returns the live table. Changes made through it bypass setProperty and fire no events.
	 */
	public Properties getProperties() {
		return m_Properties;
	}

	/**
	 * An event fires even when the new value equals the old one. For a new key, the event's old
	 * value is null. A null key or value makes Properties throw before any event is fired.
	 */
	public void setProperty(String key, String value) {
		String oldValue = m_Properties.getProperty(key);
		m_Properties.setProperty(key, value);
		PropertyChangeEvent e = new PropertyChangeEvent(this, key, oldValue, value);
		firePropertyChangeEvent(e);
	}

	public String getProperty(String key) {
		return m_Properties.getProperty(key);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		m_ListenerSet.add(PropertyChangeListener.class, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		m_ListenerSet.remove(PropertyChangeListener.class, listener);
	}

	protected void firePropertyChangeEvent(PropertyChangeEvent e) {
		// Listeners run on the caller's thread while the listener list is locked, so adding or
		// removing a listener from another thread waits until every listener has returned.
		synchronized(m_ListenerSet) {
			EventListener[] listeners = m_ListenerSet.getListeners(PropertyChangeListener.class);
			for(int i=0; i<listeners.length; i++) {
				PropertyChangeListener etl = (PropertyChangeListener) listeners[i];
				etl.propertyChange(e);
			}
		}
	}

	/**
	 * Properties.load adds entries to the current table without clearing it and fires no change
	 * events. The caller still owns the stream and must close it.
	 */
	public boolean loadProperties(InputStream inStream) {
		try {
			m_Properties.load(inStream);
			return true;
		}catch(Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
		}
		return false;
	}

	/**
	 * Properties.store writes the header as a comment line, followed by a timestamp comment.
	 */
	public boolean saveProperties(OutputStream out, String header) {
		try {
			m_Properties.store(out, header);
			return true;
		}catch(Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
		}
		return false;
	}
}
