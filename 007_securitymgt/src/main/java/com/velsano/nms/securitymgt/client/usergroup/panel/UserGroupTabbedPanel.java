/*
 * A tabbed editor for one user group, with static helpers that turn security resource records into
 * twaver tree elements. buildUI creates four tabs (basic info, members, domain, operation
 * privilege) that share userGroupId and one TDataBox between the domain and operation privilege
 * tabs. Each tab loads its data lazily the first time it is selected. save validates every tab,
 * then writes every tab, then sends force-offline messages to the affected users. buildUI must run
 * before save, loadData, clearData or any tab selection, because the panels are created there.
 */
package com.velsano.nms.securitymgt.client.usergroup.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.event.LeftOperationTreeListener;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractCustomizePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.ResQueryConditions;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecIconURLCache;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import twaver.Element;
import twaver.Node;
import twaver.TDataBox;

public class UserGroupTabbedPanel extends AbstractCustomizePanel
		implements ItemListener {
	private static final long serialVersionUID = 1555357243815600914L;
	/**
	 * Every tab component is cast to AbstractPanel in save, refreshUI, tabPageChanged and
	 * clearData, so only AbstractPanel subclasses may be added here.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();
	private BasicInfoPanel basicInfoPanel;
	private OperationPrivilegePanel operationPrivilegePanel;
	private DomainPanel domainPanel;
	private UserPanel userPanel;

	/**
	 * True when creating a new group; it decides whether buildUI parses an ID, whether loadData
	 * does anything, whether save attaches the new group record, and whether forceOffLine targets
	 * every member.
	 */
	private boolean isAdd;

	/**
	 * Stays 0 in add mode unless setUserGroupId is called; save passes it to every tab's
	 * saveToUserGroup.
	 */
	private int userGroupId;
	/**
	 * Shared by the domain and operation privilege tabs, which is why tabPageChanged reloads the
	 * operation privilege tab on later visits.
	 */
	private TDataBox domainDatabox;

	private ResObject modifiedUserGroupResObj;
	/**
	 * 1 when the combo box index is 0, 2 otherwise; 1 until the first item event arrives.
	 */
	private int userGroupType = 1;

	public UserGroupTabbedPanel() {
		this(false);
	}

	/**
	 * Once buildUI has registered its change listener, selecting a tab here can trigger that tab's
	 * initData through tabPageChanged.
	 */
	public void setTabpanelIndex(int index) {
		tabbedPane.setSelectedIndex(index);
	}

	public UserGroupTabbedPanel(boolean isAdd) {
		this.isAdd = isAdd;

	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	/**
	 * Reads through basicInfoPanel, so it may only be called after buildUI.
	 */
	public ResObject getNewUserGroupResObj() {
		return basicInfoPanel.getNewUserGroupResObj();
	}

	public DomainPanel getDomainPanel() {
		return domainPanel;
	}

	public int getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(int userGroupId) {
		this.userGroupId = userGroupId;
	}

	/**
	 * Works in two passes so that nothing is written unless every tab passes checkInputValue. The
	 * first failing tab's error text is returned. A failure in the second pass still leaves the
	 * earlier tabs already saved. In add mode, the new group record is added to the result after
	 * each tab that saves, so a full save holds it once per tab.
	 */
	public ResOperationResult save() {
		ResOperationResult result = new ResOperationResult();
		result.setResult(true);
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			AbstractPanel tabPanel = (AbstractPanel) tabbedPane
					.getComponentAt(i);
			if (!tabPanel.checkInputValue()) {
				result.setExtendErrorDesc(tabPanel.getErrorInfo());
				result.setResult(false);
				if (isAdd) {
					result.addResultResObject(this.getNewUserGroupResObj());
				}
				return result;
			}
		}
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			AbstractPanel tabPanel = (AbstractPanel) tabbedPane
					.getComponentAt(i);
			// Every tab receives the same userGroupId, so in add mode it must have been set
			// through setUserGroupId before saving.
			if (!tabPanel.saveToUserGroup(userGroupId)) {
				result.setExtendErrorDesc(tabPanel.getErrorInfo());
				if (isAdd) {
					result.addResultResObject(this.getNewUserGroupResObj());
				}
				result.setResult(false);
				return result;
			}
			if (isAdd) {
				result.addResultResObject(this.getNewUserGroupResObj());
			}
		}
		// Reached only when every tab saved, so users are never forced offline after a failed
		// save.
		forceOffLine();
		return result;
	}

	/**
	 * Checks in a fixed order and stops at the first match. Add mode, changed operation privileges
	 * or a changed domain each log off every member shown in the member tab. Otherwise only the
	 * users whose membership changed are logged off, by their USER_NAME. When nothing changed, no
	 * message is sent.
	 */
	private void forceOffLine() {
		if (isAdd) {
			forceGroupUserOffLine();
			return;
		}
		if (operationPrivilegePanel.isModified().getResult()) {// 修改了操作权限
			forceGroupUserOffLine();
			return;
		}
		if (domainPanel.isModified().getResult()) {// 修改了域权限
			forceGroupUserOffLine();
			return;
		}
		ResOperationResult result = userPanel.isModified();
		if (result.getResult()) {// 用户组成员发生了变化
			ArrayList<String> userNameList = new ArrayList<String>();
			VectorResObject modifiedVectorResObject = result
					.getResultVectorResObject();
			for (int i = 0; i < modifiedVectorResObject.getSize(); i++) {
				ResObject resObj = modifiedVectorResObject.getResObject(i);
				userNameList.add(resObj.getProperty("USER_NAME"));
			}
			ClientSendMessageUtil.sendForceOffLineMessage(ResourceManager
					.getString("securitymgt", "msg.PRIVILEGE_CHANGE_TIP"),
					userNameList);// 将用户强制离线。
		}
	}

	/**
	 * Targets everyone currently listed in the member tab, including members added in this edit
	 * and not yet stored.
	 */
	private void forceGroupUserOffLine() {
		ClientSendMessageUtil.sendForceOffLineMessage(ResourceManager
				.getString("securitymgt", "msg.PRIVILEGE_CHANGE_TIP"),
				userPanel.getAllUserNamesInPanel());
	}

	/**
	 * In edit mode the ID is parsed from SEC_USERGROUP_ID, and a non-numeric value throws
	 * NumberFormatException. Tabs are added in the order basic info, member, domain, operation
	 * privilege, which are the indexes setTabpanelIndex expects.
	 */
	public boolean buildUI(IResourcePanelOperator resourcePanelOperator,
			ResObject resObject, ResObject treeConfig) {
		this.modifiedUserGroupResObj = resObject;
		if (!isAdd)
			userGroupId = Integer.parseInt(this.modifiedUserGroupResObj
					.getProperty("SEC_USERGROUP_ID"));
		setLayout(new BorderLayout());
		add("Center", tabbedPane);
		basicInfoPanel = new BasicInfoPanel(isAdd);
		basicInfoPanel.setResourcePanelOperator(resourcePanelOperator);
		tabbedPane.add(
				ResourceManager.getString("securitymgt", "title.BASE_INFO"),
				basicInfoPanel);

		if (isAdd) {
			// A new group has no ID yet, so the member panel starts with 0.
			userPanel = new UserPanel(0, isAdd);
		} else {
			userPanel = new UserPanel(userGroupId, isAdd);
		}
		// The basic info panel's item events reach the member panel, this class (for
		// userGroupType) and, further down, the operation privilege panel.
		basicInfoPanel.addItemListener(userPanel);
		basicInfoPanel.addItemListener(this);
		tabbedPane.add(
				ResourceManager.getString("securitymgt", "title.MEMBER"),
				userPanel);

		// A single data box is passed to both the domain and operation privilege panels.
		domainDatabox = new TDataBox();
		domainPanel = new DomainPanel(domainDatabox, isAdd);
		domainPanel.initUI();
		tabbedPane.add(
				ResourceManager.getString("securitymgt", "title.DOMAIN"),
				domainPanel);

		operationPrivilegePanel = new OperationPrivilegePanel(domainDatabox,
				isAdd);
		tabbedPane
				.add(ResourceManager.getString("securitymgt",
						"title.OPERATOR_PRIVILEGE"), operationPrivilegePanel);
		operationPrivilegePanel.initUI();
		basicInfoPanel.addItemListener(operationPrivilegePanel);

		// Done before the change listener is registered, so this selection does not trigger any
		// data loading.
		tabbedPane.setSelectedIndex(0);
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				tabPageChanged();
			}
		});
		// Pushes the same record to every tab after all four exist.
		this.refreshUI(resObject);
		return true;
	}

	private void refreshUI(ResObject resObject) {
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			AbstractPanel tabPanel = (AbstractPanel) tabbedPane
					.getComponentAt(i);
			tabPanel.refreshUI(resObject);
		}
	}

	/**
	 * Loads a tab's data on its first visit only. The operation privilege tab needs domain data,
	 * so the domain tab is initialised first if it has not been. On later visits in edit mode, the
	 * operation privilege tab is cleared and reloaded so that it reflects domain edits. Other tabs
	 * are not reloaded on revisit.
	 */
	protected void tabPageChanged() {
		AbstractPanel panel = (AbstractPanel) tabbedPane.getSelectedComponent();
		if (!panel.isDataInited) {// panel数据没有初始化
			if (panel == operationPrivilegePanel && !domainPanel.isDataInited) {
				domainPanel.initData();
			}
			panel.initData();
		} else if (panel == operationPrivilegePanel && !isAdd) {
			operationPrivilegePanel.clear();
			operationPrivilegePanel.initData();// 权限管理和域权限管理的数据联动
		}
	}

	/**
	 * Switches the editor to another existing group and does nothing in add mode. The ID and
	 * record are given to every panel before tabPageChanged, so the selected tab loads with the
	 * new group. An already-initialised tab other than the operation privilege tab is only updated
	 * through refreshUI.
	 */
	public boolean loadData(ResObject newResObject) {
		if (isAdd) {
			return true;
		}
		basicInfoPanel.setResObj(newResObject);
		userGroupId = Integer.parseInt(newResObject
				.getProperty("SEC_USERGROUP_ID"));
		userPanel.setUserGroupId(userGroupId);
		userPanel.setResObject(newResObject);

		domainPanel.setResObject(newResObject);
		domainPanel.setUserGroupId(userGroupId);

		operationPrivilegePanel.setResObject(newResObject);
		operationPrivilegePanel.setUserGroupId(userGroupId);
		this.tabPageChanged();
		this.refreshUI(newResObject);
		return true;
	}

	public void clearData() {
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			AbstractPanel tabPanel = (AbstractPanel) tabbedPane
					.getComponentAt(i);
			tabPanel.clear();
			if (tabPanel == operationPrivilegePanel) {
			}
		}
	}

	/**
	 * Always reports true, independent of tab state.
	 */
	@Override
	public boolean isSave() {
		return true;
	}

	@Override
	public void dispose() {

	}

	@Override
	public LeftOperationTreeListener getLeftOperationTreeListener() {
		return null;
	}

	/**
	 * This overload loads nothing and reports false; the single-argument loadData is the one that
	 * updates the tabs.
	 */
	@Override
	public boolean loadData(ResObject newResObject,
			ResQueryConditions resQueryConditions) {
		return false;
	}

	// 设置UserProperty属性
	public static void setUserProperty(TDataBox dataBox, Object key,
			boolean value) {
		// A null or empty data box is a no-op; otherwise every element gets the value under key.
		if (dataBox == null || dataBox.isEmpty())
			return;
		Iterator<Element> it = dataBox.getAllElements().iterator();
		while (it.hasNext()) {
			Element element = it.next();
			element.putUserProperty(key, value);
		}
	}

	/**
	 * When isSelected is true, only elements flagged isBelongtoUserGroup are updated; when false,
	 * only those flagged isBelongtoUserGroupRight. A missing flag reads as false, so such elements
	 * are skipped.
	 */
	public static void setBelongToUserGroupRightState(TDataBox dataBox,
			Object key, boolean value, boolean isSelected) {
		if (dataBox == null || dataBox.isEmpty())
			return;
		Iterator<Element> it = dataBox.getAllElements().iterator();
		while (it.hasNext()) {
			Element element = it.next();
			if (isSelected) {
				boolean isBelongToUserGroup = getUserPropertyBoolValue(element,
						"isBelongtoUserGroup");
				if (isBelongToUserGroup)
					element.putUserProperty(key, value);
				else
					continue;
			} else {
				boolean isBelongToUserGroupRigth = getUserPropertyBoolValue(
						element, "isBelongtoUserGroupRight");
				if (isBelongToUserGroupRigth)
					element.putUserProperty(key, value);
				else
					continue;
			}
		}
	}

	public static void setUserProperty(List<Element> elements, Object key,
			boolean value) {
		// List form of setUserProperty; a null or empty list is a no-op.
		if (elements == null || elements.isEmpty())
			return;
		Iterator<Element> it = elements.iterator();
		while (it.hasNext()) {
			Element element = it.next();
			element.putUserProperty(key, value);
		}
	}

	// 获取UserPropertyBool值
	public static boolean getUserPropertyBoolValue(Element element, Object key) {
		// A missing property is false; otherwise the value's text is parsed case-insensitively, so
		// Boolean.TRUE or "TRUE" give true and "1" gives false.
		Object obj = element.getUserProperty(key);
		return obj == null ? false : Boolean.parseBoolean(obj.toString());
	}

	// -------------------------域权限---------------------------------------------------
	public static String populateDomainElementId(String resType, String resId,
			String category, String symbolId) {
		// Joins four parts with commas, e.g. type T, id 12, category 2, symbol 305 gives
		// "T,12,2,305". Returns null if any part is null.
		if (resType == null || resId == null || category == null
				|| symbolId == null)
			return null;
		StringBuilder id = new StringBuilder();
		id.append(resType).append(",").append(resId).append(",")
				.append(category).append(",").append(symbolId);
		return id.toString();
	}

	/**
	 * A negative category means each record's own CATEGORY is used.
	 */
	public static List<Element> domainResObj2Element(VectorResObject resObjs) {
		return domainResObj2Element(resObjs, (byte) -1);
	}

	/**
	 * Builds a parent-linked forest in two passes. The first indexes every record by symbol and
	 * category. The second creates or reuses one node per domain ID and links it to the parent
	 * chosen by findParentResObj. The result is every node, including parents created only through
	 * a child, in HashMap order. A null input gives an empty list.
	 */
	public static List<Element> domainResObj2Element(VectorResObject resObjs,
			byte paramCategory) {

		if (resObjs == null) {
			return new ArrayList<Element>();
		}
		HashMap<String, ResObject> allObjs = new HashMap<String, ResObject>();
		for (int i = 0; i < resObjs.getSize(); i++) {
			ResObject resObj = resObjs.getResObject(i);
			// Key is "SYMBOL_ID,CATEGORY", e.g. "305,2"; a later record with the same pair
			// replaces an earlier one. findParentResObj looks up PARENT_SUBNET_ID in this map, so
			// a parent is matched by its SYMBOL_ID.
			allObjs.put(resObj.getProperty("SYMBOL_ID").toString() + ","
					+ resObj.getProperty("CATEGORY").toString(), resObj);
		}
		HashMap<String, Element> dataBox = new HashMap<String, Element>();
		for (int i = 0; i < resObjs.getSize(); i++) {
			ResObject resObj = resObjs.getResObject(i);
			Object category = null;
			// A paramCategory of 0 or more overrides every record's CATEGORY in the node ID, but
			// parent IDs and parent lookup still use the stored categories.
			if (paramCategory < 0) {
				category = resObj.getProperty("CATEGORY");
			} else {
				category = paramCategory;
			}
			String id = populateDomainElementId(
					resObj.getProperty("RES_TYPE_NAME"),
					resObj.getProperty("RES_ID"),
					category.toString(),
					resObj.getProperty("SYMBOL_ID"));
			if (id != null) {
				Element node = dataBox.get(id);
				if (node == null) {
					node = createDomainNode(resObj, category);
					dataBox.put(id, node);
				}
				// A node first created as someone's parent has no parent yet, so it is linked when
				// its own record is reached; a node that is already linked is not relinked.
				if (node.getParent() == null) {
					ResObject parentResObj = findParentResObj(allObjs, resObj);
					if (parentResObj != null) {
						String pId = populateDomainElementId(
								parentResObj
										.getProperty("RES_TYPE_NAME"),
								parentResObj.getProperty("RES_ID"),
								parentResObj.getProperty("CATEGORY"),
								parentResObj.getProperty("SYMBOL_ID"));
						if (pId != null) {
							Element parent = dataBox.get(pId);
							if (parent == null) {
								parent = createDomainNode(parentResObj, null);
								dataBox.put(pId, parent);
							}
							node.setParent(parent);
						}
					}
				}
			}
		}
		return new ArrayList<Element>(dataBox.values());
	}

	private static ResObject findParentResObj(
			HashMap<String, ResObject> allObjs, ResObject resObj) {
		// Parent selection uses the record's stored CATEGORY: type SEC_ALLOBJ_SET has no parent;
		// category 1 uses the record keyed "-5,0"; category 2 uses "-4,0" when PARENT_SUBNET_ID is
		// "0", else the record whose symbol equals PARENT_SUBNET_ID in category 2; any other
		// category has no parent.
		if (resObj == null || allObjs == null || allObjs.size() < 1)
			return null;
		String resType = resObj.getProperty("RES_TYPE_NAME").toString();
		String category = resObj.getProperty("CATEGORY").toString();
		String parentId = resObj.getProperty("PARENT_SUBNET_ID").toString();
		if (ResTypeName.SEC_ALLOBJ_SET.equals(resType)) {
			return null;
		}
		if (String.valueOf(1).equals(category)) {
			// 域权限子域所在的顶层节点
			return allObjs.get("-5,0");
		} else if (String.valueOf(2).equals(category)) {
			// 上级为根节点时，父节点为二级网元集合的顶层节点
			if ("0".equals(parentId)) {
				return allObjs.get("-4,0");
			}
			// 否则按上级节点ID查找父节点
			return allObjs.get(parentId + "," + category);
		} else {
			return null;
		}
	}

	/**
	 * A null category means the record's CATEGORY is used, matching how callers build the ID
	 * first. Callers only call after building a non-null ID, so they never receive null. The
	 * CATEGORY user property stored here is what isInSubnetNeSet and the related checks parse
	 * later.
	 */
	private static Element createDomainNode(ResObject resObj, Object category) {
		if (resObj == null)
			return null;
		String categoryStr = category == null ? resObj.getProperty("CATEGORY")
				: category.toString();
		String id = populateDomainElementId(
				resObj.getProperty("RES_TYPE_NAME"),
				resObj.getProperty("RES_ID"), categoryStr,
				resObj.getProperty("SYMBOL_ID"));
		if (id == null)
			return null;
		Node node = new Node(id);

		node.setName(resObj.getProperty("NAME"));
		node.putUserProperty("SEC_USERGROUP_ID",
				resObj.getProperty("SEC_USERGROUP_ID"));
		node.putUserProperty("RES_TYPE_NAME",
				resObj.getProperty("RES_TYPE_NAME"));
		node.putUserProperty("RES_ID", resObj.getProperty("RES_ID"));
		node.putUserProperty("NAME", resObj.getProperty("NAME"));
		node.putUserProperty("CATEGORY", categoryStr);
		node.putUserProperty("SYMBOL_ID",
				resObj.getProperty("SYMBOL_ID"));
		node.putUserProperty("MAP_PARENT_ID",
				resObj.getProperty("PARENT_SUBNET_ID"));
		node.putUserProperty("REAL_RES_TYPE_NAME",
				resObj.getProperty("REAL_RES_TYPE_NAME"));
		node.putUserProperty("REAL_RES_ID",
				resObj.getProperty("REAL_RES_ID"));
		String iconpath = resObj.getProperty("ICON_PATH");
		// The icon is only set when the cache resolves a URL for the path.
		URL url = SecIconURLCache.getIconUrlByPath(iconpath);
		if (url != null) {
			node.setIcon(url.toString());
		}
		return node;
	}

	// ------------------------------操作权限-------------------------------------------------------
	public static String populateOperationPrivilegeElementId(
			String domainElementId, String resType, String resId) {
		// A null or blank domain ID yields "type,id"; otherwise the trimmed domain ID is prefixed,
		// e.g. "T,12,2,305" with type S and id 7 gives "T,12,2,305,S,7". Returns null if type or
		// id is null.
		if (resType == null || resId == null) {
			return null;
		}
		StringBuilder id = new StringBuilder();
		domainElementId = (domainElementId == null || domainElementId.trim()
				.equals("")) ? "" : (domainElementId.trim() + ",");
		id.append(domainElementId).append(resType).append(",").append(resId);
		return id.toString();
	}

	/**
	 * 
	 * 获取操作权限元素ID
	 * 
	 * @param domainElementId
	 *            : 域权限元素ID
	 * @param elementId
	 *            : 操作权限
	 * @return
	 */
	public static String populateOperationPrivilegeElementId(
			String domainElementId, String elementId) {
		// Both parts must be non-blank; they are joined untrimmed with a single comma.
		if (domainElementId == null || domainElementId.trim().equals("")
				|| elementId == null || elementId.trim().equals("")) {
			return null;
		}
		StringBuilder id = new StringBuilder();
		id.append(domainElementId).append(",").append(elementId);
		return id.toString();
	}

	public static List<Element> operationPrivilegeResObj2Element(
			VectorResObject resObjs, String domainElementId) {
		// One flat node per record, with no parent links. The ID uses getResType/getResID, while
		// the RES_TYPE_NAME and RES_ID user properties are SEC_OPERATOR_SET and
		// SEC_OPERATOR_SET_ID. An empty or null input gives an empty list.
		List<Element> elements = new ArrayList<Element>();
		if (resObjs == null || resObjs.getSize() < 1)
			return elements;
		for (int i = 0; i < resObjs.getSize(); i++) {
			ResObject resObj = resObjs.getResObject(i);
			String resType = resObj.getResType();
			String resId = resObj.getResID();
			String id = populateOperationPrivilegeElementId(domainElementId,
					resType, resId);
			if (id != null) {
				Element node = new Node(id);
				node.setName(resObj.getProperty("SEC_OPERATOR_SET_NAME"));
				node.putUserProperty("SEC_USERGROUP_ID",
						resObj.getProperty("SEC_USERGROUP_ID"));
				node.putUserProperty("SEC_OPERATOR_SET_DESC",
						resObj.getProperty("SEC_OPERATOR_SET_DESC"));
				node.putUserProperty("SEC_OPERATOR_SET_ID",
						resObj.getProperty("SEC_OPERATOR_SET_ID"));
				node.putUserProperty("RES_TYPE_NAME",
						ResTypeName.SEC_OPERATOR_SET);
				node.putUserProperty("RES_ID",
						resObj.getProperty("SEC_OPERATOR_SET_ID"));
				URL url = ResToolUtil
						.getURL("resource/icon/16x16/operatorset.png");
				if (url != null)
					node.setIcon(url.toString());
				elements.add(node);
			}
		}
		return elements;
	}

	// ------------------------------和父类树相关的判断方法--------------------------------------------
	// -------判断树是否存在该节点-------
	public static boolean hasElement(TDataBox dataBox, Element root,
			Element element) {
		// Matches by ID with equals, so a different Element object with the same ID counts as
		// present. The search walks breadth-first from root.
		if (dataBox == null || dataBox.isEmpty() || root == null
				|| element == null)
			return false;
		@SuppressWarnings("unchecked")
		Enumeration<Element> enumeration = dataBox.breadthFirstEnumeration(root);
		while (enumeration.hasMoreElements()) {
			Element e = enumeration.nextElement();
			if (element.getID().equals(e.getID()))
				return true;
		}
		return false;
	}

	// --------------判断是否是操作集节点------------
	public static boolean isOperationSetNode(Element element) {
		// True only when the element's ID text is exactly "1".
		if (element == null)
			return false;
		String id = element.getID().toString();
		return "1".equals(id);
	}

	// --------------判断是否是操作节点------------
	public static boolean isOperationNode(Element element) {
		// True only when the element's ID text is exactly "2".
		if (element == null)
			return false;
		String id = element.getID().toString();
		return "2".equals(id);
	}

	// --------------判断是否是NMS应用节点--------------
	public static boolean isNmsAppNode(Element element) {
		// Requires both the RES_TYPE_NAME and RES_ID user properties, because toString is called
		// on each.
		if (element == null)
			return false;
		String resType = element.getUserProperty("RES_TYPE_NAME").toString();
		String resId = element.getUserProperty("RES_ID").toString();

		return ResTypeName.SEC_ALLOBJ_SET.equals(resType)
				&& String.valueOf(1).equals(resId);
	}

	// --------------判断是否是AllObj节点--------------
	public static boolean isAllObjSetNode(Element element) {
		// Same as isNmsAppNode but with RES_ID "2"; both user properties must be present.
		if (element == null)
			return false;
		String resType = element.getUserProperty("RES_TYPE_NAME").toString();
		String resId = element.getUserProperty("RES_ID").toString();

		return ResTypeName.SEC_ALLOBJ_SET.equals(resType) && String.valueOf(2)
				.equals(resId);
	}

	// --------------判断是否是Top Level node--------------
	public static boolean isTopLevelNode(Element element) {
		// Any SEC_ALLOBJ_SET element counts, whatever its RES_ID; RES_TYPE_NAME must be present.
		if (element == null)
			return false;
		String resType = element.getUserProperty("RES_TYPE_NAME").toString();

		return ResTypeName.SEC_ALLOBJ_SET.equals(resType);
	}

	/**
	 * 判断节点是不是域权限管理中的1级网元节点
	 * 
	 * @param element
	 * @return
	 */
	public static boolean isInSubnetNeSet(Element element) {
		if (element == null || element.getUserProperty("CATEGORY") == null)
			return false;
		// A CATEGORY that is not numeric or out of byte range (e.g. "300") becomes -1, so the
		// check yields false.
		int category = -1;
		try {
			category = Byte.parseByte(element.getUserProperty("CATEGORY")
					.toString());
		} catch (NumberFormatException e) {
			category = -1;
		}
		return category == 1;
	}

	/**
	 * 判断节点是不是域权限管理中的二级网元节点
	 * 
	 * @param element
	 * @return
	 */
	public static boolean isNeInNeDomain(Element element) {
		if (element == null || element.getUserProperty("CATEGORY") == null)
			return false;
		// Needs type NE and category 2; RES_TYPE_NAME must be present once CATEGORY is.
		String resType = element.getUserProperty("RES_TYPE_NAME").toString();
		int category = -1;
		try {
			category = Byte.parseByte(element.getUserProperty("CATEGORY")
					.toString());
		} catch (NumberFormatException e) {
			category = -1;
		}
		return ResTypeName.NE.equals(resType)
				&& category == 2;
	}

	/**
	 * 判断节点是不是域权限管理中的远端设备节点
	 * 
	 * @param element
	 * @return
	 */
	public static boolean isRemoteDevInRemoteDevDomain(Element element) {
		if (element == null || element.getUserProperty("CATEGORY") == null)
			return false;
		// Needs type REMOTE_DEV and category 4; parsing failures fall back to -1 as in
		// isInSubnetNeSet.
		String resType = element.getUserProperty("RES_TYPE_NAME").toString();
		int category = -1;
		try {
			category = Byte.parseByte(element.getUserProperty("CATEGORY")
					.toString());
		} catch (NumberFormatException e) {
			category = -1;
		}
		return ResTypeName.REMOTE_DEV.equals(resType)
				&& category == 4;
	}

	/**
	 * 判断节点是不是域权限管理中的二级网元节点下的机框节点
	 * 
	 * @param element
	 * @return
	 */
	public static boolean isChassisInNeDomain(Element element) {
		if (element == null || element.getUserProperty("CATEGORY") == null)
			return false;
		// Needs type CHASSIS and category 2, the same category as isNeInNeDomain.
		String resType = element.getUserProperty("RES_TYPE_NAME").toString();
		int category = -1;
		try {
			category = Byte.parseByte(element.getUserProperty("CATEGORY")
					.toString());
		} catch (NumberFormatException e) {
			category = -1;
		}
		return ResTypeName.CHASSIS.equals(resType)
				&& category == 2;
	}

	/**
	 * 设置节点为不选中；若父节点的子节点均未选中，则父节点也设为不选中
	 * 
	 * @param element
	 */
	public static void setDeselected(Element element, Object key,
			TDataBox grayElementDataBox) {
		// grayElementDataBox must be non-null. Elements in it keep their value, but ancestors are
		// cleared regardless of it. The walk upward stops at the first ancestor that still has a
		// selected child. Example: in A→B→C, if C is cleared and B has no other selected child, B
		// is cleared; if A still has a selected child D, the walk stops there.
		if (element == null)
			return;
		if (!grayElementDataBox.contains(element)) {
			element.putUserProperty(key, false);
		}

		Element parent = element.getParent();
		while (parent != null) {
			boolean isChildSelected = false;
			for (@SuppressWarnings("unchecked")
			Iterator<Element> it = parent.children(); it.hasNext();) {
				Element child = it.next();
				if (getUserPropertyBoolValue(child, key)) {
					isChildSelected = true;
				}
			}
			if (!isChildSelected) {
				parent.putUserProperty(key, false);
			} else {
				break;
			}
			parent = parent.getParent();
		}
	}

	/**
	 * Recurses depth-first through the whole subtree. An element in the gray box keeps its own
	 * value, but its descendants are still updated.
	 */
	public static void setSelectedWithDescendant(Element element, Object key,
			boolean isSelected, TDataBox grayElementDataBox) {
		if (element == null)
			return;
		if (!grayElementDataBox.contains(element)) {
			element.putUserProperty(key, isSelected);
		}
		if (element.isEmpty())
			return;
		Iterator<Element> it = element.children();
		while (it.hasNext()) {
			Element child = it.next();
			setSelectedWithDescendant(child, key, isSelected, grayElementDataBox);
		}
	}

	/**
	 * Prefixes every ID with splitStr and then drops only the first character, so [3,7] with ","
	 * gives "3,7". With ", " it gives " 3, 7". An empty array throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getUserGroupIdStr(int[] id, String splitStr) {
		StringBuilder userGroupIdStr = new StringBuilder();
		for (int tmpId : id)
			userGroupIdStr.append(splitStr).append(tmpId);
		userGroupIdStr.deleteCharAt(0);
		return userGroupIdStr.toString();
	}

	public int getUserGroupType() {
		return userGroupType;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// The source must be a JComboBox, as registered through basicInfoPanel. Index 0 maps to 1
		// and any other index, including -1 for no selection, maps to 2. Select and deselect
		// events both land here, and only the current index matters.
		JComboBox<?> source = (JComboBox<?>) event.getSource();
		userGroupType = source.getSelectedIndex() == 0 ? 1 : 2;
	}

}
