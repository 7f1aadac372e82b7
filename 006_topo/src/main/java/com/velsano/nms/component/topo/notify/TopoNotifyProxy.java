package com.velsano.nms.component.topo.notify;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.platform.client.NotifyManager;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.client.event.NotifyListener;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

/**
 * The proxy class as the <tt>NotifyListener</tt> of the <tt>NotifyManager
 * </tt> in the system level.
 * 
 * <p>
 * The main task of this class is to select the corresponding <tt>
 * NotifyEventHandler</tt> to handle the event according to the event type. 
 * These topo event handlers retril the notified data from the event and update 
 * the model.
 * </p>
 * <p>
 * The notifier(the <tt>NotifyListener</tt>) should be registered to the 
 * <tt>NotifyManager</tt> to receive the message. See 
 * {@link #registToNotifyManager(boolean)}.
 * </p>
 * <p>
 * The topo event handlers established the hashtable indexed by the event 
 * type. In order to register more event handler, go to~ the method 
 * {@link #installHandlers()} to register to the hashtable.
 * </p>
 * <pre>
 * For example, to register a new type that notifies the event "a movement is 
 * happened".<code><br/>
 * <br/>
 * this.registEventHandler("movementstatechanged", "nmstopo.notify.MovementStatusChangedHandler");
 * <br/></code></pre>
 * 
 * 
 */
public class TopoNotifyProxy implements NotifyListener {

	/**
	 * The base for all topo event handlers.
	 */
	public static final String HANDLER_BASE = "com.velsano.nms.component.topo.notify.";

	/**
	 * The hash table that links the event type and the handler.
	 */
	protected Hashtable<String, String> m_Handlers = new Hashtable<String, String>();

	/**
	 * Constructor.
	 */
	public TopoNotifyProxy() {
		// Handlers are registered at construction, so a later registEventHandler call with the
		// same key replaces an entry.
		installHandlers();
	}

	/**
	 * To install the handlers.
	 * 
	 * <p>
	 * Here are all the notify types registered in, with the corresponding event
	 * type that is a string or a constant.
	 * </p>
	 * <p>
	 * If you want to register more event type, noticed that the type(the key)
	 * must be lowercase.
	 * </p>
	 */
	protected void installHandlers() {
		// pingokstatechanged
		m_Handlers.put("pingokstatechanged", HANDLER_BASE + "OnlineStatusChangedHandler");

		// Alarm Propagation
		m_Handlers.put("alarmmapping", HANDLER_BASE + "AlarmMappingResultHandler");

		// Alarm Acknowledged State Changed
		m_Handlers.put("ackstatechanged", HANDLER_BASE + "NodeAckStatusChangedHandler");

		// Alarm Filter changed
		m_Handlers.put("alarmfilterstatechanged", HANDLER_BASE + "FilterStatusChangedHandler");

		// Reset all the unacknowledged alarms(confirmed all alarms)
		m_Handlers.put("confirmallalarm", HANDLER_BASE + "ResetAllAlarmStatusHandler");

		// Card events
		m_Handlers.put("card", HANDLER_BASE + "CardEntityEventHandler");

		// 框的事件
		m_Handlers.put("chassis", HANDLER_BASE + "ChassisEntityEventHandler");
		// Loop state changed
		m_Handlers.put("loopstatechanged", HANDLER_BASE + "LoopStatusChangedHandler");

		// Device admin state changed
		m_Handlers.put("adminstatechanged", HANDLER_BASE + "NodeAdminStatusChangedHandler");

		// Card accredit state changed
		m_Handlers.put("accreditstatechanged", HANDLER_BASE + "CardAccreditStatusChangedHandler");

		// The attribute 'useState' of a card changed;
		m_Handlers.put("usestatechanged", HANDLER_BASE + "UsedStatusChangedHandler");
		
		//PM Status changed
		m_Handlers.put("monitorstatuschanged", HANDLER_BASE + "PMStatusChangedHandler");

		// Symbols, links and devices added, changed or removed by other clients
		m_Handlers.put("symboladded", HANDLER_BASE + "NodeSymbolAddedHandler");
		m_Handlers.put("symbolremoved", HANDLER_BASE + "NodeSymbolRemovedHandler");
		m_Handlers.put("symbolupdated", HANDLER_BASE + "NodeSymbolUpdatedHandler");
		m_Handlers.put("linkadded", HANDLER_BASE + "LinkSymbolAddedHandler");
		m_Handlers.put("linkremoved", HANDLER_BASE + "LinkSymbolRemovedHandler");
		m_Handlers.put("linkupdated", HANDLER_BASE + "LinkSymbolUpdatedHandler");
		m_Handlers.put("nodeparentchanged", HANDLER_BASE + "ChangeNodeParentHandler");
		m_Handlers.put("nodecategorychanged", HANDLER_BASE + "SyncNodeCategoryHandler");
		m_Handlers.put("subnetcreated", HANDLER_BASE + "SubnetCreatedHandler");
		m_Handlers.put("graphcreated", HANDLER_BASE + "GraphCreatedHandler");
		m_Handlers.put("node", HANDLER_BASE + "DeviceEntityEventHandler");
	}

	/**
	 * Register a event handler to handle a type.
	 * 
	 * @param message
	 *            the type of the event
	 * @param handler
	 *            the handler to handle the event
	 */
	public void registEventHandler(String message, String handler) {
		// Keys are compared exactly with the event type in onNotified, so a key given in another
		// case is never found. An existing key is overwritten. Hashtable throws
		// NullPointerException for a null key or value.
		m_Handlers.put(message, handler);
	}

	/**
	 * Register this notifier to the system level firing center -
	 * NotificationManager.
	 * 
	 * @param flag
	 *            true, regist; false, unregist;
	 */
	public void registToNotifyManager(boolean flag) {
		NotifyManager manager = NotifyManager.getInstance();
		if (flag) {
			manager.addNotifyListener(this);
			LogFactory.getLogger("Topo").info("Register to the system NotifyManager!");
		} else {
			manager.removeNotifyListener(this);
			LogFactory.getLogger("Topo").info("Unregister from the system NotifyManager!");
		}
	}

	/**
	 * This method seems like the master control panel.
	 * 
	 * {@inheritDoc}
	 */
	public void onNotified(NotifyEvent e) {
		ObjService content = (ObjService) e.getNotifyInfo();

		// use the topic to filter
		String source = content.getStringValue("topic");
		LogFactory.getLogger("Topo").info("Receive notify event whose topic is " + source + ", handling...");
		
		LogFactory.getLogger("Topo").debug("\r\n");
		LogFactory.getLogger("Topo").debug(content);
		
		// A missing topic ends handling after it has been logged.
		if (source == null) {
			return;
		}

		// Only the topo, alarm, resource and performance topics pass. These are compared
		// case-insensitively, unlike the type key below.
		if (!source.equalsIgnoreCase("topo") && !source.equalsIgnoreCase("alarm")
				&& !source.equalsIgnoreCase("resource") && !source.equalsIgnoreCase("performance")) {
			return;
		}

		// use the type to select the right handler
		String key = content.getStringValue("type");
		// Case-sensitive lookup, which is why installHandlers uses lowercase keys. The event type
		// has to arrive in the same case to match.
		String handlerName = m_Handlers.get(key);
		if (handlerName != null) {
			LogFactory.getLogger("Topo").info("Find event handler " + handlerName);
			NotifyEventHandler handler = null;
			try {
				// A new handler instance is created for every event, so handlers keep no state
				// between events. A wrong name, or a class without a public no-argument
				// constructor, is only caught here. The event is then logged and dropped, which
				// also skips the report processing below.
				Class<?> handlerClass = Class.forName(handlerName);
				handler = (NotifyEventHandler) handlerClass.newInstance();
			} catch (Exception ex) {
				LogFactory.getLogger("Topo").error(
						"Fail to create handler named " + handlerName + ", the exception is :\r\n");
				LogFactory.getLogger("Topo").error(ex);

				return;
			}

			if (handler != null) {
				// The result is only logged and does not change what happens next.
				boolean result = handler.handleNotifyEvent(e);
				if (!result) {
					LogFactory.getLogger("Topo").info("Failed to handle event on handler '" + handlerName + "'.");
				} else {
					LogFactory.getLogger("Topo").info("Handle event successfully!");
				}
			}

		} else {
			LogFactory.getLogger("Topo").info("No event handler found to handle this event!");
		}

		// Synchronisation reports are applied here directly, after any registered handler, and
		// also when no handler was found.
		if (key.equals("synchronize_report")) {
			int count = content.objectSize("report");
			for (int i = 0; i < count; i++) {
				ObjService report = content.objectAt("report", i);
				String nodeId = report.getStringValue("IRCNETNODEID");
				// A report without SYN_STATUS ends processing, so later reports in the same event
				// are not applied.
				if (report.getValue("SYN_STATUS") != null) {
					int result = report.getIntValue("SYN_STATUS");
					EntityModel model = TopoController.getInstance().getModel().getEntityModel();
					// Type 1 is the device entity; reports for nodes absent from the model are
					// skipped.
					DeviceEntity node = (DeviceEntity) model.getEntity(EntityObject.DEVICE_ENTITY, nodeId);
					if (node != null) {
						node.setSynStatus(result);
					}
				} else {
					return;
				}
			}
		} else if (key.equals("config_synchronize_report")) {
			int count = content.objectSize("report");
			for(int i = 0; i < count; i++) {
				ObjService report = content.objectAt("report", i);
				String nodeId = report.getStringValue("IRCNETNODEID");
				// Unlike the synchronize_report branch, the result is read without a presence
				// check, and every report is visited.
				int result = report.getIntValue("CONFIG_SYN_RESULT");
				EntityModel model = TopoController.getInstance().getModel().getEntityModel();
				DeviceEntity node = (DeviceEntity) model.getEntity(EntityObject.DEVICE_ENTITY, nodeId);
				if (node != null) {
					node.setConfigSynStatus(result);
				}
			}
		}
	}
}
