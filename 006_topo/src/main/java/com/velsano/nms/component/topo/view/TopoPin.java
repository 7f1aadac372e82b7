/*
 * Binds a graphic Pin to one NetworkNode and listens to that node's property changes. It
 * re-renders on a status or name change.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.graphic.Pin;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TopoPin extends Pin implements PropertyChangeListener
{
	protected NetworkNode  m_Data = null;

	public TopoPin(View view, NetworkNode data)
	{
		super(view);
		setData(data);
	}

	/**
	 * Detaches from the previous node before attaching, so the pin listens to one node at a time.
	 * A null argument throws at addPropertyChangeListener.
	 */
	public void setData(NetworkNode data) {
		if (m_Data != null){
			m_Data.removePropertyChangeListener(this);
			m_Data = null;
		}

		m_Data = data;
		m_Data.addPropertyChangeListener(this);
	}

	public NetworkNode getData() {
		return m_Data;
	}

	public String getID() {
		return m_Data.getSymbolID() ;
	}

	/**
	 * Renders this pin into its scene, then revalidates the scene; synchronized so concurrent
	 * change events do not interleave.
	 */
	public synchronized void update()
	{
			getRenderer().render(getScene(), this);
			getScene().validate();
	}

	/**
	 * After this, getID and update's data access fail until setData is called again.
	 */
	public void dispose() {
		m_Data.removePropertyChangeListener(this);
		m_Data = null;
	}

	public void propertyChange(PropertyChangeEvent e) {
		String property = e.getPropertyName();
		// Names match case-insensitively; other properties cause no redraw.
		if (property.equalsIgnoreCase("iStatus")
				|| property.equalsIgnoreCase("symbolname")) {
			update();
		}
	}
}
