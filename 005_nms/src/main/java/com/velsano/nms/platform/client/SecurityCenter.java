/*
 * Client-side security hub, kept as one shared instance, that decides which operations the current
 * user may perform and which nodes and subnets they may see. Swing trees are walked by the
 * validate overloads down to Operator components. Those are enabled or disabled through
 * validate(Operator), which asks SecurityManagerCenter and caches each answer in m_devOperation
 * until clearDevOperationHashMap is called. Domain membership lives in the SecurityDataModel,
 * which onNotified keeps current from server notifications. Security events fan out to registered
 * listeners, and a few global settings are read and written as rows of RC_PROPERTIES through
 * SilentDBOperator.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.client.event.NotifyListener;
import com.velsano.nms.platform.client.event.SecurityEvent;
import com.velsano.nms.platform.client.event.SecurityListener;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.event.EventListenerList;

public class SecurityCenter implements Administrable, NotifyListener {
	/**
	 * Access levels; validate(int) maps a granted function to READ_WRITE and a refused one to
	 * NO_AUTHORITY.
	 */
	public static final int NO_AUTHORITY = 0;
	public static final int READ_ONLY = 1;
	public static final int READ_WRITE = 2;
	
	/**
	 * Permission modes
	 */
	public static final int PERMISSION_ALL = 10;
	public static final int PERMISSION_DEFAULT = 20;
	public static final int PERMISSION_ADMIN = 30;
	
	/**
	 * Default domain
	 */
	public static final ObjService DEFAULT_DOMAIN = new ObjService("domain");
	
	static {
		// Runs once when the class loads, so the domain label is taken from the resource bundle at
		// that moment and not re-read later.
		DEFAULT_DOMAIN.setValue("domainid", "0");
		DEFAULT_DOMAIN.setValue("strName", ResourceManager.getString("client", "label.DEFAULT_DOMAIN"));
	}

	/**
	 * Created lazily by getInstance on first use.
	 */
	protected static SecurityCenter m_oThis = null;

	protected SecurityDataModel m_DataModel = new SecurityDataModel();

	protected EventListenerList m_ListenerSet = new EventListenerList();

	/**
	 * Starts as the default code and is replaced wholesale by setupAuthorityCode.
	 */
	protected AuthorityCode m_Authority = new AuthorityCode();
	// Cache of validation results, keyed by resource and operation
	private HashMap<String, Operator> m_devOperation = new HashMap<String, Operator>();
	
	/**
	 * Protected so callers go through getInstance; registering here is what routes server
	 * notifications to onNotified.
	 */
	protected SecurityCenter() {
		NotifyManager manager = NotifyManager.getInstance();
		manager.addNotifyListener(this);
	}

	public static SecurityCenter getInstance() {
		if (m_oThis == null)
			m_oThis = new SecurityCenter();
		return m_oThis;
	}

	
	/**
	 * Drops every cached validation result, so the next validate(Operator) call asks
	 * SecurityManagerCenter again for each key.
	 */
	public void clearDevOperationHashMap(){
		m_devOperation.clear();
	}
	
	public void addSecurityListener(SecurityListener listener) {
		LogFactory.getLogger("Security").info(
				"Register SecurityListener " + listener);
		// EventListenerList keeps duplicates, so registering the same listener twice makes it
		// receive each event twice.
		m_ListenerSet.add(SecurityListener.class, listener);
	}

	public void removeSecurityListener(SecurityListener listener) {
		LogFactory.getLogger("Security").info(
				"Unregister SecurityListener " + listener);
		m_ListenerSet.remove(SecurityListener.class, listener);
	}

	/**
	 * getListeners returns a snapshot array, so a listener added while firing misses this event.
	 */
	public void fireSecurityEvent(final SecurityEvent event) {
		Object[] listeners = m_ListenerSet.getListeners(SecurityListener.class);
		for (int i = 0; i < listeners.length; i++) {
			final SecurityListener listener = (SecurityListener) listeners[i];

			Runnable run = new Runnable() {
				public void run() {
					listener.onSecurityStatusChanged(event);
				}
			};
			// Each listener gets its own new thread, so calls may run in any order, concurrently,
			// and off the calling thread; this method returns without waiting for them.
			new Thread(run).start();
		}
	}

	/**
	 * Maps an operation ID to a mode: 0 gives PERMISSION_ALL, -1 gives PERMISSION_ADMIN, and
	 * anything else, e.g. 20, gives PERMISSION_DEFAULT.
	 */
	protected int getPermissionMode(int operationID) {
		if (operationID == 0)
			return PERMISSION_ALL;

		if (operationID == -1)
			return PERMISSION_ADMIN;

		return PERMISSION_DEFAULT;
	}

	public int validate(int operationID) {
		if (SecurityManagerCenter.getInstance().validateFunction(operationID))
			return READ_WRITE;
		else
			return NO_AUTHORITY;
	}
	
	/**
	 * Builds keys such as "NE,17,20,1" from type, ID, operation and operation type. Non-resource
	 * operations use the shorter "operationID," form, e.g. "5,", so the two kinds of entry never
	 * share a key.
	 */
	private String createDevHashMapKey(String resTypeName, String resID,int operationID,int operationType){
		return resTypeName+","+resID+","+operationID+","+operationType;
	}

	/**
	 * Administrators pass at once. Operations 20 and 21 pass only if every resource of the last
	 * security-active frame passes. When there is no frame, no resources, a null resource or a
	 * blank type or ID, the result is true, because any earlier refusal would already have
	 * returned false.
	 */
	public boolean validate(Operator operator) {
		boolean isEnabled = true;

		if (UserManagerCenter.getInstance().isCurrentUserAdministrator())
			return isEnabled;
		
		int operationID = operator.getOperationID();
		
		Vector<ResObject> resObjects=null;	
			
		// Operations 20 and 21 are checked per resource of the active frame
		if(operationID == 20 || operationID == 21){
			WindowManager windowManager = WindowManager.getInstance();
			MDIFrame frame =  windowManager.getSecurityLastActiveatedFrame();
			if (frame == null )
				return true;
			resObjects = frame.getResObjects();
			if(resObjects==null || resObjects.size()<1){			
				return true;
			}
			for(int i=0;i<resObjects.size();i++){
				ResObject resObject=resObjects.get(i);
				if(resObject==null)
					return isEnabled;
				String resTypeName=resObject.getResType();
				String resID=resObject.getResID();
				if(resTypeName.equals("")||resID.equals(""))
					return isEnabled;
				// Type 1 grants if either function "0702" or "0703" passes. Type 2 checks "0703"
				// for operation 20 and "0705" for operation 21. For any other type no check is
				// made, so the current value, which is true at this point, gets cached.
				int operationType = operator.getOperationType();
				Operator bufferOperator = m_devOperation.get(createDevHashMapKey(resTypeName,resID,operationID,operationType));
				if(bufferOperator!=null){
					isEnabled = bufferOperator.isSecurityEnabled();					
				}else{
					if(operationType == 1){
						isEnabled = SecurityManagerCenter.getInstance().validateFunction("0702",resObject);
						if(isEnabled!=true)
							isEnabled = SecurityManagerCenter.getInstance().validateFunction("0703",resObject);
					}
					else if (operationType == 2) {
						if (operationID == 20){
							isEnabled = SecurityManagerCenter.getInstance().validateFunction("0703",resObject);
						}else if (operationID == 21){
							isEnabled = SecurityManagerCenter.getInstance().validateFunction("0705",resObject);
						}
					}
					// A fresh DefaultOperator holds the per-resource answer, because one caller's
					// operator can map to many resource keys.
					bufferOperator = new DefaultOperator();
					bufferOperator.setSecurityEnabled(isEnabled);
					m_devOperation.put(createDevHashMapKey(resTypeName,resID,operationID,operationType), bufferOperator);
				}
				// The first refused resource ends the loop, so later resources are neither checked
				// nor cached.
				if(isEnabled==false){
					return isEnabled;
				}
			}			 	
			
		} else {
			// The cached value here is the caller's own Operator object. A later lookup under the
			// same "operationID," key therefore reads whatever enabled flag that first operator
			// holds at that time.
			Operator bufferOperator = m_devOperation.get(operationID+",");
			if(bufferOperator!=null){
				return bufferOperator.isSecurityEnabled();					
			}
			isEnabled = SecurityManagerCenter.getInstance().validateFunction(operationID);
			operator.setSecurityEnabled(isEnabled);
			m_devOperation.put(operationID+",",operator);
			
		}

		return isEnabled;
	}

	/**
	 * Administrators and public users see every node; anyone else sees only nodes the data model
	 * places in their current domain.
	 */
	public boolean isNodeForCurrentUser(String nodeID) {
		boolean result = false;
		UserManager userManager = UserManager.getInstance();
		if (userManager.isCurrentUserAdministrator()
				|| userManager.isCurrentUserPublic()) {
			result = true;
		} else {
			result = m_DataModel.isNodeInCurrentDomain(nodeID);
		}
		LogFactory.getLogger("Security").trace(
				"Checking node " + nodeID + " for current user... " + result);
		return result;
	}

	public boolean isSubnetForCurrentUser(String subnetID) {
		boolean result = false;
		UserManager userManager = UserManager.getInstance();
		if (userManager.isCurrentUserAdministrator()
				|| userManager.isCurrentUserPublic()) {
			result = true;
		} else {
			result = m_DataModel.isSubnetInCurrentDomain(subnetID);
		}
		LogFactory.getLogger("Security").trace(
				"Checking subnet " + subnetID + " for current user... "
						+ result);
		return result;
	}

	/**
	 * Recurses depth-first. JMenus go to the menu overload because their items sit in a popup, not
	 * among the container's children. AWT components that are not JComponents are skipped together
	 * with their children.
	 */
	public void validate(Container container) {
		LogFactory.getLogger("Security").trace(
				"Validating container " + container.getClass().getName());
		int childCount = container.getComponentCount();
		for (int i = 0; i < childCount; i++) {
			Component child = container.getComponent(i);
			if (child instanceof JMenu) {
				validate((JMenu) child);
			} else if (child instanceof JComponent) {
				validate((JComponent) child);
				// The cast always succeeds since JComponent extends Container; leaf components are
				// validated but not descended into.
				if (((Container) child).getComponentCount() > 0)
					validate((Container) child);
			}
		}
	}

	/**
	 * Reads getMenuComponent so the popup's items are visited. Nested menus recurse, but children
	 * of other menu items are not walked.
	 */
	public void validate(JMenu menu) {
		LogFactory.getLogger("Security").trace(
				"Validating JMenu " + menu.getName());
		int childCount = menu.getMenuComponentCount();
		for (int i = 0; i < childCount; i++) {
			Component child = menu.getMenuComponent(i);
			if (child instanceof JMenu) {
				validate((JMenu) child);
			} else if (child instanceof JComponent) {
				validate((JComponent) child);
			}
		}
	}

	/**
	 * Only components that implement Operator are touched. Operation ID 0 is always enabled; any
	 * other ID takes its enabled state straight from validate(Operator).
	 */
	public void validate(JComponent component) {
		LogFactory.getLogger("Security").trace(
				"Validating JComponent " + component.getClass().getName());
		if (component instanceof Operator) {
			Operator operator = (Operator) component;
			if (operator.getOperationID() != 0) {
				if (validate(operator) == false) {
					operator.setSecurityEnabled(false);
				}else{
					operator.setSecurityEnabled(true);
				}
			}else{
				operator.setSecurityEnabled(true);
			}
		}
	}

	/**
	 * With both codes present, the effective authority is their OR. If either string is empty, a
	 * default code is used instead. A null argument throws NullPointerException.
	 */
	public void setupAuthorityCode(String systemAuthority,
			String deviceAuthority) {
		if (systemAuthority.equals("") || deviceAuthority.equals("")) {
			m_Authority = new AuthorityCode();
			LogFactory.getLogger("Security").info(
					"Use default AuthorityCode ");
		} else {
			AuthorityCode sauth = new AuthorityCode(systemAuthority);
			AuthorityCode dauth = new AuthorityCode(deviceAuthority);
			m_Authority = sauth.or(dauth);
			LogFactory.getLogger("Security").info(
					"Setup AuthorityCode <" + systemAuthority + "||"
							+ deviceAuthority + ">");
		}
		m_Authority.dumpCode();
	}

	public SecurityDataModel getModel() {
		return m_DataModel;
	}

	public Vector getNodesForCurrentDomain() {
		return m_DataModel.getNodesForCurrentDomain();
	}

	public void setCurrentNodeID(String id) {
	}

	/**
	 * init, refresh and dispose all delegate to the data model and return its success flag.
	 */
	public boolean init() {
		return m_DataModel.init();
	}

	public boolean refresh() {
		return m_DataModel.refresh();
	}

	public boolean dispose() {
		return m_DataModel.dispose();
	}

	public void onNotified(NotifyEvent e) {
		UserManager manager = UserManager.getInstance();
		ObjService msg = (ObjService) e.getNotifyInfo();
		// The type is read before the group filter so the filter only needs the topic.
		String type = msg.getStringValue("type");
		// Members of the admin and public groups see every node, so domain updates are ignored for
		// them. Rights changes are still handled for the public group.
		if (manager.isCurrentAdminGroup() || (manager.isCurrentPublicGroup()
				&& !"authoritychanged".equalsIgnoreCase(msg.getStringValue("topic"))))
			return;

		if (type.equalsIgnoreCase("security")) {
			String topic = msg.getStringValue("topic");
			ObjService content = msg.objectAt(0, 0);

			// A node or subnet is added to the current domain only when its parent subnet already
			// belongs to it; deletions are applied unconditionally.
			if (topic.equalsIgnoreCase("addnode2domain")) {
				String parentid = content.getStringValue("parentid");
				String netnodeid = content.getStringValue("netnodeid");
				if (m_DataModel.containsSubnet(parentid)) {
					m_DataModel.addNode2CurrentDomain(netnodeid);
				}
			} else if (topic.equalsIgnoreCase("deletedomainnode")) {
				String netnodeid = content.getStringValue("netnodeid");
				m_DataModel.removeNodeFromCurrentDomain(netnodeid);
			} else if (topic.equalsIgnoreCase("nodedomainchanged")) {
				String domainid = UserManager.getInstance()
						.getCurrentDomainID();
				// Rebuilds the node list for the user's current domain rather than applying an
				// incremental change.
				m_DataModel.refreshDomain2NodeList(domainid);
			} else if (topic.equalsIgnoreCase("addsubnet2domain")) {
				String parentid = content.getStringValue("parentid");
				String symbolid = content.getStringValue("symbolid");
				if (m_DataModel.containsSubnet(parentid)) {
					m_DataModel.addSubnet2CurrentDomain(symbolid);
				}
			} else if (topic.equalsIgnoreCase("deletedomainsubnet")) {
				String symbolid = content.getStringValue("symbolid");
				m_DataModel.removeSubnetFromCurrentDomain(symbolid);
			} else if (topic.equalsIgnoreCase("authoritychanged")) {
				String groupid = content.getStringValue("iRCGroupID");
				UserManager um = UserManager.getInstance();
				ObjService userInfo = um.getCurrentUserInfo();
				// Reboot tasks run only when the changed rights belong to the current user's own
				// group.
				if (userInfo.getStringValue("iRCGroupID").equals(groupid)) {
					BootManager.getInstance().executeRebootTasks();
				}
			}
		}
	}

	/**
	 * @return true if ACL management is enabled
	 */
	public boolean isACLEnable() {
		// Reads the CNET_ACL_MGT row. The result is true only when its VALUE equals "enable",
		// ignoring case; a null query result or no row gives false.
		ObjService tables = new ObjService("Tables");
		tables.setValue("RC_PROPERTIES", "");

		ObjService condition = new ObjService("RC_PROPERTIES");
		condition.addContainedObject(tables);
		condition.setValue("Condition", "PROPNAME='CNET_ACL_MGT'");

		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			int size = result.getIntValue("ResultSize");
			if (size > 0) {
				ObjService record = result.objectAt(0, 0);
				String value = record.getStringValue("VALUE");

				return value.equalsIgnoreCase("enable");
			}
		}
		return false;
	}

	/**
	 * Enables or disables ACL management.
	 * 
	 * @param enabled
	 *            boolean
	 * @return boolean
	 */
	public boolean setACLEnabled(boolean enabled) {
		// Acts as an upsert: a missing row is inserted, an existing one has its VALUE updated. If
		// the query itself returns null, nothing is written and false is returned.
		String value = enabled ? "enable" : "disable";

		ObjService tables = new ObjService("Tables");
		tables.setValue("RC_PROPERTIES", "");

		ObjService condition = new ObjService("RC_PROPERTIES");
		condition.addContainedObject(tables);
		condition.setValue("Condition", "PROPNAME='CNET_ACL_MGT'");

		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			int size = result.getIntValue("ResultSize");
			if (size == 0) {
				ObjService insert = new ObjService("RC_PROPERTIES");
				ObjService data = new ObjService("RC_PROPERTIES");
				data.setValue("PROPNAME", "CNET_ACL_MGT");
				data.setValue("VALUE", value);
				insert.addContainedObject(data);
				return SilentDBOperator.insert(insert);
			} else {
				ObjService update = new ObjService("RC_PROPERTIES");
				ObjService data = new ObjService("RC_PROPERTIES");
				data.setValue("VALUE", value);
				update.addContainedObject(data);
				update.setValue("Condition", "PROPNAME='CNET_ACL_MGT'");

				return SilentDBOperator.update(update);
			}
		}
		return false;
	}

	/**
	 * Returns the stored LOGIN_PWD_MIN_LENGTH when it is positive, else 1; e.g. a stored 8 gives
	 * 8, while a stored 0 or a missing row gives 1.
	 */
	public int getMinimalPWDLength() {
		ObjService tables = new ObjService("Tables");
		tables.setValue("RC_PROPERTIES", "");

		ObjService condition = new ObjService("RC_PROPERTIES");
		condition.addContainedObject(tables);
		condition.setValue("Condition", "PROPNAME='LOGIN_PWD_MIN_LENGTH'");

		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			int size = result.getIntValue("ResultSize");
			if (size > 0) {
				ObjService record = result.objectAt(0, 0);
				int value = record.getIntValue("VALUE");

				if (value > 0)
					return value;
			}
		}
		return 1;
	}

	/**
	 * Uses the same insert-or-update pattern as setACLEnabled. The length is stored as given, so a
	 * value of 0 or less reads back through getMinimalPWDLength as 1.
	 */
	public boolean setMinimalPWDLength(int length) {
		ObjService tables = new ObjService("Tables");
		tables.setValue("RC_PROPERTIES", "");

		ObjService condition = new ObjService("RC_PROPERTIES");
		condition.addContainedObject(tables);
		condition.setValue("Condition", "PROPNAME='LOGIN_PWD_MIN_LENGTH'");

		ObjService result = SilentDBOperator.query(condition);
		if (result != null) {
			int size = result.getIntValue("ResultSize");
			if (size == 0) {
				ObjService insert = new ObjService("RC_PROPERTIES");
				ObjService data = new ObjService("RC_PROPERTIES");
				data.setValue("PROPNAME", "LOGIN_PWD_MIN_LENGTH");
				data.setValue("VALUE", String.valueOf(length));
				insert.addContainedObject(data);
				return SilentDBOperator.insert(insert);
			} else {
				ObjService update = new ObjService("RC_PROPERTIES");
				ObjService data = new ObjService("RC_PROPERTIES");
				data.setValue("VALUE", String.valueOf(length));
				update.addContainedObject(data);
				update.setValue("Condition", "PROPNAME='LOGIN_PWD_MIN_LENGTH'");

				return SilentDBOperator.update(update);
			}
		}
		return false;
	}

	/**
	 * Privilege lookups and domain-restricted symbol SQL are answered entirely by the data model.
	 */
	public int getNePrivilege(String rcnetnodeid) {
		return m_DataModel.getNePrivilege(rcnetnodeid);
	}

	public int getSymbolPrivilege(String symbolid) {
		return m_DataModel.getSymbolPrivilege(symbolid);
	}

	public String getSymbolbyDomainSql(String getSymbolSql) {
		return m_DataModel.getSymbolbyDomainSql(getSymbolSql);
	}

	public String getAllSymbolbyDomainSql() {
		return m_DataModel.getAllSymbolbyDomainSql();
	}

	public int getPrivilegeType() {
		return m_DataModel.getPrivilegeType();
	}
}
