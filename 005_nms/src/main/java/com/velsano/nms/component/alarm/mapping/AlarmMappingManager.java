/*
 * Keeps one shared manager that listens to the client's alarm centre and turns each received or
 * notified alarm into an AlarmStatusChangeEvent for its listeners. Windows register the resources
 * they show by ID, so the event carries the registered object when there is one and a new NE
 * object otherwise. Registration with the alarm centre is retried by getInstance until it
 * succeeds.
 */
package com.velsano.nms.component.alarm.mapping;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.client.event.AlarmListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Maps the alarms the client receives to the resources (network elements) they belong to. The
 * windows register the network elements they show (addRes/removeRes); each alarm event (new,
 * acknowledged, cleared, level changed) is turned into an AlarmStatusChangeEvent naming the network
 * element of the alarm (the registered object when it is registered), sent to the listeners.
 */
public class AlarmMappingManager implements AlarmListener {

	private static AlarmMappingManager m_Instance = null;

	private Hashtable<String, ResObject> m_Resources = new Hashtable<String, ResObject>();

	private EventListenerList m_Listeners = new EventListenerList();

	private boolean m_bRegistered = false;

	public static synchronized AlarmMappingManager getInstance() {
		if (m_Instance == null)
			m_Instance = new AlarmMappingManager();
		// Called on every request, not only at creation, so a registration that threw is tried
		// again until it succeeds.
		m_Instance.registerToAlarmCenter();
		return m_Instance;
	}

	private void registerToAlarmCenter() {
		if (m_bRegistered)
			return;
		try {
			AlarmCenter center = AlarmCenter.getInstance();
			if (!center.isListenerAdded(this))
				center.addAlarmListener(this);
			m_bRegistered = true;
		} catch (Throwable ex) {
			LogFactory.getLogger("FaultManagement").error(ex);
		}
	}

	public void addRes(ResObject res) {
		// Keyed by resource ID, so a second resource with the same ID replaces the first;
		// resources with no ID are ignored, as a Hashtable takes no null key.
		if (res != null && res.getResID() != null)
			m_Resources.put(res.getResID(), res);
	}

	public void removeRes(ResObject res) {
		if (res != null && res.getResID() != null)
			m_Resources.remove(res.getResID());
	}

	public void addAlarmStatusChangeListener(AlarmStatusChangeListener l) {
		m_Listeners.add(AlarmStatusChangeListener.class, l);
	}

	public void onCacheDumped(AlarmEvent event) {
	}

	public void onReceived(AlarmEvent event) {
		mapAlarm(event);
	}

	public void onNotified(AlarmEvent event) {
		mapAlarm(event);
	}

	private void mapAlarm(AlarmEvent event) {
		// Alarms whose info is not an ObjService, or that name no network element (null or empty
		// iRCNetNodeID), send no event.
		if (!(event.getAlarmInfo() instanceof ObjService))
			return;
		String neID = ((ObjService) event.getAlarmInfo()).getStringValue("iRCNetNodeID");
		if (neID == null || neID.equals(""))
			return;
		ResObject res = m_Resources.get(neID);
		// For an NE that no window registered, a new NE object is built holding just the ID, as
		// ResID and IRCNETNODEID, so listeners still learn which NE changed.
		if (res == null) {
			res = ResObjectFactory.createResObject("NE");
			res.setResID(neID);
			res.setProperty("IRCNETNODEID", neID);
		}
		Vector<ResObject> resources = new Vector<ResObject>();
		resources.add(res);
		AlarmStatusChangeEvent e = new AlarmStatusChangeEvent(this, resources);
		AlarmStatusChangeListener[] listeners = m_Listeners.getListeners(AlarmStatusChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			// Each listener is called in its own try, so one that throws is logged and the rest
			// are still told.
			try {
				listeners[i].onAlarmStatusChange(e);
			} catch (Exception ex) {
				LogFactory.getLogger("FaultManagement").error(ex);
			}
		}
	}
}
