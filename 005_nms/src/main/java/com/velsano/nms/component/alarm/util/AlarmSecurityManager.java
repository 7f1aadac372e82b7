package com.velsano.nms.component.alarm.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.event.SecurityEvent;
import com.velsano.nms.platform.client.event.SecurityListener;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.SecurityUtils;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import javax.swing.event.EventListenerList;

/**
 * Which active alarms the current user may see and act on. The level is "all" for the
 * administrators and users whose domain is everything, "none" for a user whose domain holds no
 * network element, "part" otherwise; the
 * filter is the matching condition on rcalarmlog ("1=1", "1=0" or the network elements of the
 * user's domain, SecurityManagerCenter). The listeners are told when the security data of the client changes.
 */
public class AlarmSecurityManager implements SecurityListener {

	private static AlarmSecurityManager m_Instance = null;

	private EventListenerList m_Listeners = new EventListenerList();

	private AlarmSecurityManager() {
		try {
			SecurityCenter.getInstance().addSecurityListener(this);
		} catch (Throwable ex) {
			LogFactory.getLogger("FaultManagement").error(ex);
		}
	}

	public static synchronized AlarmSecurityManager getInstance() {
		if (m_Instance == null)
			m_Instance = new AlarmSecurityManager();
		return m_Instance;
	}

	public void registerAlarmSecurityListener(AlarmSecurityChangeListener l) {
		m_Listeners.add(AlarmSecurityChangeListener.class, l);
	}

	/** "all", "none" or "part". */
	public String getAlarmSecurityLevel() {
		if (UserManagerCenter.getInstance().isCurrentAdministratorGroup())
			return SecurityUtils.ALL;
		String neIDs = SecurityManagerCenter.getInstance().getDomainAllNEIDString();
		if (neIDs.equals(SecurityUtils.ALL) || neIDs.equals(SecurityUtils.NONE))
			return neIDs;
		return "part";
	}

	/** The condition on rcalarmlog that selects the alarms the user may see. */
	public String getAlarmSecurityFilter() {
		String level = getAlarmSecurityLevel();
		if (level.equals("all"))
			return "1=1";
		if (level.equals("none"))
			return "1=0";
		return "rcalarmlog.iRCNetNodeID in (" + SecurityManagerCenter.getInstance().getDomainAllNEIDString() + ")";
	}

	public void onSecurityStatusChanged(SecurityEvent event) {
		AlarmSecurityChangeListener[] listeners = m_Listeners.getListeners(AlarmSecurityChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].onAlarmSecurityChange();
		}
	}
}
