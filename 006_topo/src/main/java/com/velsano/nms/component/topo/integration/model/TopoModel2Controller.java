/*
 * Acts as a single facade between outside events and the topology model. A lazily created
 * singleton builds a TopoModel2 and a TopoBrowser2, then subscribes itself to the "TopoSymbol" and
 * "ResModel" message names and to alarm status changes. Into, expand, collapse and refresh events
 * keep, in currentTopoLayer, the list of shown sub-network IDs for each view and reload that
 * view's model. Resource-model messages are routed to symbol or resource handlers, and symbol
 * messages are filtered against that per-view list. Alarm events re-query elements from the
 * database and push their new state into entities and symbol nodes.
 */
package com.velsano.nms.component.topo.integration.model;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.component.alarm.mapping.AlarmMappingManager;
import com.velsano.nms.component.alarm.mapping.AlarmStatusChangeEvent;
import com.velsano.nms.component.alarm.mapping.AlarmStatusChangeListener;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.integration.view.TopoBrowser2;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.util.CmmfTool;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.message.SecurityMessageListener;
import com.velsano.nms.securitymgt.client.message.SecurityMessageManager;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.util.buffer.TopoResBufferController;
import com.velsano.nms.topo.client.core.view.ui.TopoView;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkCollapseListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkExpandListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkIntoListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.SubNetworkCollapseEvent;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.SubNetworkExpandEvent;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.SubNetworkIntoEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

/**
 * 该类起了一个中转站的功能。外部的命令，如消息，告警，工具栏工作的处理等，要么调用该类的方法统一处理，要么通过调用该类返回其他类的实例作进一步处理 该类的方法抽象的粒度，尽量做到-修改TOPO模型内部实现，能改动的地方仅仅限制在极少数类内
 */
public class TopoModel2Controller implements ISubNetworkCollapseListener,
        ISubNetworkExpandListener, ISubNetworkIntoListener,
        SecurityMessageListener, AlarmStatusChangeListener {

	/**
	 * The single shared instance, created on the first getInstance call and returned by every
	 * later one.
	 */
	private static TopoModel2Controller modelController;

	// 保存当前拓扑层的层次关系
	private Hashtable<String, List<String>> currentTopoLayer;

	private TopoBrowser2 topoBrowser2;

	/**
	 * Every entity and symbol node read or write in this class delegates to this model.
	 */
	private TopoModel2 topoModel;

	/**
	 * Private, so instances come only from getInstance; init therefore registers the listeners
	 * once for the single instance.
	 */
	private TopoModel2Controller() {
		init();
	}

	public static TopoModel2Controller getInstance() {
		// Created on first use; later calls return the same object without running init again.
		if (modelController == null) {
			modelController = new TopoModel2Controller();
		}
		return modelController;
	}

	public TopoBrowser2 getTopoBrowser2() {
		return topoBrowser2;
	}

	/**
	 * The model, browser and layer table are built before the listeners are registered, so any
	 * callback that arrives finds them set. Always returns true.
	 */
	private boolean init() {
		topoModel = new TopoModel2();
		topoBrowser2 = new TopoBrowser2();
		currentTopoLayer = new Hashtable<String, List<String>>();
		// Registers this object for two message names here and, on the next statement, as an alarm
		// status listener; these registrations are what feed handleMessage-style traffic and
		// onAlarmStatusChange into this class.
		SecurityMessageManager.getInstance().addMessageListener(
		        "TopoSymbol", this);
		SecurityMessageManager.getInstance().addMessageListener(
		        "ResModel", this);
		AlarmMappingManager.getInstance().addAlarmStatusChangeListener(this);
		return true;
	}

	/**
	 * 添加 EntityObject
	 * 
	 */
	public void addEntityObject(EntityObject entity, int entityType) {
		topoModel.addEntityObject(entity, entityType);
	}

	/**
	 * 添加 EntityObject
	 * 
	 */
	public void addEntityObjectForOld(EntityObject entity, int entityType) {
		// Only types 3 and 2 are handled; any other type adds nothing. The passed entity supplies
		// the ID, and for cards IS_LOCAL, then it is replaced by fresh data read from the
		// database. Its parent network element (type 1, found through IRCNETNODEID) must already
		// be in the model, otherwise nothing is added.
		String entityID = entity.getEntityID();
		// Type 3 path: only cards whose IS_LOCAL equals 1, ignoring case, are reloaded from the
		// database as local cards.
		if (entityType == 3) {

			String is_local = entity.getProperty("IS_LOCAL");
			// 是否是本地卡，如果不是本地卡，则直接返回
			if (!is_local.equalsIgnoreCase("1")) {
				return;
			}
			// 查询数据并构造EntityObject
			entity = TopoUtilities.queryCardEntityDataFromDB(entityID,
			        TopoUtilities.RES_LOCAL_CARD, true);
			// A null query result means the card was not found, so nothing is added.
			if (entity == null) {
				return;
			}
			// 获得该卡元素对应的网元
			String neID = entity.getProperty("IRCNETNODEID");
			// The card is attached only when its network element is already cached as a type 1
			// entity.
			EntityObject ne = topoModel
			        .getEntityObject(neID, 1);
			if (ne != null) {
				addEntityObject(entity);
				// 构造卡元素对应的节点
				NetworkNode card_node = TopoUtilities
				        .entityObject2SymbolNode(entity);
				// 将卡元素对应的节点添加到数据模型中
				addSymbolNode(card_node);
				//设置网元元素对应的节点被视图用户所引用到的数据
				List<String> parentUsedIndex = topoModel.getUsedIndexFromEntityObject(neID);
				// The new card inherits every view that references its parent. For example, if the
				// element is used by views "v1" and "v2", the card entity and the card node are
				// both recorded as used by "v1" and by "v2". A null list leaves the card in the
				// model but referenced by no view.
				if (parentUsedIndex != null) {
					for (int i = 0; i < parentUsedIndex.size(); i++) {
						String usedIndex = parentUsedIndex.get(i);
						addUsedEntityObject(usedIndex, entity.getEntityID());
						addUsedSymbolNode(usedIndex, card_node.getSymbolID());
					}
				}
			}
		} else if (entityType == 2) {
			// 查询数据并构造EntityObject
			entity = TopoUtilities.queryChassisEntityDataFromDB(entityID, true);
			// A null query result means the chassis was not found, so nothing is added.
			if (entity == null) {
				return;
			}

			// 是否添加到缓存
			String isChassisShow = entity.getProperty("IS_TOPOSHOW");
			// 不显示机框元素，则直接返回
			if (isChassisShow.equalsIgnoreCase("1")) {
				return;
			}
			// 获得该机框元素对应的网元
			String neID = entity.getProperty("IRCNETNODEID");
			// As with cards, the chassis is attached only when its parent network element is
			// already cached as type 1.
			EntityObject ne = topoModel
			        .getEntityObject(neID, 1);
			if (ne != null) {
				addEntityObject(entity);
				// 构造机框元素对应的节点
				NetworkNode chassis_node = TopoUtilities
				        .entityObject2SymbolNode(entity);
				// 将机框元素对应的节点添加到数据模型中
				addSymbolNode(chassis_node);
				
				//设置网元元素对应的节点被视图用户所引用到的数据
				List<String> parentUsedIndex = topoModel.getUsedIndexFromEntityObject(neID);
				// The chassis entity and node inherit each view that uses the parent network
				// element, exactly as in the card branch.
				if (parentUsedIndex != null) {
					for (int i = 0; i < parentUsedIndex.size(); i++) {
						String usedIndex = parentUsedIndex.get(i);
						addUsedEntityObject(usedIndex, entity.getEntityID());
						addUsedSymbolNode(usedIndex, chassis_node.getSymbolID());
					}
				}
			}
		}
	}

	public void addEntityObject(EntityObject entity) {
		topoModel.addEntityObject(entity);
	}

	/**
	 * The argument order is swapped when delegating: the model takes the entity first and the view
	 * ID second.
	 */
	public void addEntityObject(String viewID, EntityObject entity) {
		topoModel.addEntityObject(entity, viewID);
	}

	public void addSymbolNodeForOld(NetworkNode symbolNode) {
	}

	public void addSymbolNode(NetworkNode symbolNode) {
		topoModel.addSymbolNode(symbolNode);
	}

	public void addSymbolNode(String viewID, NetworkNode symbolNode) {
		topoModel.addSymbolNode(symbolNode, viewID);
	}

	/**
	 * Records that view viewID references entityID; addEntityObjectForOld relies on this so a
	 * child element inherits its parent's views.
	 */
	public void addUsedEntityObject(String viewID, String entityID) {
		topoModel.addUsedEntityObject(viewID, entityID);
	}

	public void addUsedSymbolNode(String viewID, String symbolID) {
		topoModel.addUsedSymbolNode(viewID, symbolID);
	}

	/**
	 * 清除该视图的模型数据
	 */
	public void clearTopoModel(String viewID) {
		topoModel.clearModel(viewID);
	}

	public void clearTopoModel(NetworkNode node) {
		// Inventory views are keyed by the node's entity ID plus "@Inventory". For example, a node
		// with entity ID "NE7" clears view "NE7@Inventory".
		String resID = node.getEntityID();
		clearTopoModel(resID + "@Inventory");		
	}

	/**
	 * check whether the nodeId has exit in the model
	 */
	public boolean isSymbolNodeExit(String symboID) {
		return topoModel.isSymbolNodeExit(symboID);
	}

	/**
	 * A null entity yields false without consulting the model.
	 */
	public boolean isEntityObjectExit(EntityObject entity) {
		if (entity != null) {
			int entityType = entity.getEntityType();
			String entityID = entity.getEntityID();
			return topoModel.isEntityObjectExit(entityType, entityID);
		} else {
			return false;
		}
	}

	public List<String> getUsedIndexFromEntityObject(String entityID) {
		return topoModel.getUsedIndexFromEntityObject(entityID);
	}

	/**
	 * return the data of entityobject with entityID and entityType. Notice:
	 * if you don't modify this object('s property/status) ,you don't need
	 * synchronize it. if you modify it,you need to synchronize it.
	 */
	public EntityObject getEntityObject(String entityID, int entityType) {
		EntityObject entity = topoModel.getEntityObject(entityID, entityType);
		return entity;
	}
	
	/**
	 * return the list of entityobject entityType. 
	 */
	private Hashtable<String,WeakReference<EntityObject>> getEntityList(int entityType) {
		// The outer table is keyed by entity type, the inner one by entity ID. A type with no
		// entry yields an empty table.
		Hashtable<Integer,Hashtable<String,WeakReference<EntityObject>>> allEntity =  topoModel.getAllEntityObject();
		Hashtable<String,WeakReference<EntityObject>> deviceEntity = allEntity.get(entityType);
		// The empty fallback is a fresh table that is detached from the model. Removals made
		// through it therefore reach the model only when the type already has a table there.
		return deviceEntity != null ? deviceEntity : new Hashtable<String,WeakReference<EntityObject>>();
	}

	/**
	 * reset alarm status of all entityobject to normal
	 */
	public void resetAllEntityAlarmStatus() {
		
		// Types 1, 2 and 3 are reset in that order. Each status and each ack status is set to 0.
		// Entries whose weak reference has been cleared are pruned from the model's own table
		// during the walk.
		Hashtable<String,WeakReference<EntityObject>> deviceEntity = getEntityList(1);
		Set<Entry<String, WeakReference<EntityObject>>> entity = deviceEntity.entrySet();
		for (Iterator<Entry<String, WeakReference<EntityObject>>> iterator = entity.iterator(); iterator.hasNext();) {
			Entry<String, WeakReference<EntityObject>> entry = iterator.next();
			// get() returns null once the entity has been garbage collected. Removing through the
			// iterator deletes the stale entry from the backing Hashtable without a
			// ConcurrentModificationException.
			EntityObject device = entry.getValue().get();
			if (device == null) {
				iterator.remove();
				continue;
			}
			device.setStatus(0);
			device.setAckStatus(0);
		}
		
		// Same prune-and-reset pass for chassis entities (type 2).
		Hashtable<String,WeakReference<EntityObject>> chassisEntity = getEntityList(2);
		Set<Entry<String, WeakReference<EntityObject>>> entity2 = chassisEntity.entrySet();
		for (Iterator<Entry<String, WeakReference<EntityObject>>> iterator = entity2.iterator(); iterator.hasNext();) {
			Entry<String, WeakReference<EntityObject>> entry = iterator.next();
			EntityObject chassis = entry.getValue().get();
			if (chassis == null) {
				iterator.remove();
				continue;
			}
			chassis.setStatus(0);
			chassis.setAckStatus(0);
		}
		
		// Same prune-and-reset pass for card entities (type 3).
		Hashtable<String,WeakReference<EntityObject>> cardEntity = getEntityList(3);
		Set<Entry<String, WeakReference<EntityObject>>> entity3 = cardEntity.entrySet();
		for (Iterator<Entry<String, WeakReference<EntityObject>>> iterator = entity3.iterator(); iterator.hasNext();) {
			Entry<String, WeakReference<EntityObject>> entry = iterator.next();
			EntityObject card = entry.getValue().get();
			if (card == null) {
				iterator.remove();
				continue;
			}
			card.setStatus(0);
			card.setAckStatus(0);
		}
	}

	/**
	 * reset alarm status of all symbol nodes to normal
	 */
	public void resetAllSymbolAlarmStatus() {
		// The model's node table is walked and pruned the same way, but only setStatus is called,
		// because nodes carry no ack status here.
		Hashtable<String,WeakReference<NetworkNode>> allNodes = topoModel.getAllSymbolNode();
		Set<Entry<String, WeakReference<NetworkNode>>> nodes = allNodes.entrySet();
		for (Iterator<Entry<String, WeakReference<NetworkNode>>> iterator = nodes.iterator(); iterator.hasNext();) {
			Entry<String, WeakReference<NetworkNode>> entry = iterator.next();
			NetworkNode node = entry.getValue().get();
			if (node == null) {
				iterator.remove();
				continue;
			}
			node.setStatus(0);
		}
	}

	/**
	 * return the data of NetworkNode with symbolID. Notice: if you don't
	 * modify this node('s property/status/alarmstatus) ,you don't need
	 * synchronize it. if you modify it,you need to synchronize it.
	 */
	public NetworkNode getSymbolNode(String symbolID) {
		NetworkNode node = topoModel.getSymbolNode(symbolID);
		return node;
	}

	/**
	 * return the data of NetworkNode of entityObject that has entityID.
	 * Notice: if you don't modify this node('s
	 * property/status/alarmstatus) ,you don't need synchronize it. if you
	 * modify it,you need to synchronize it.
	 */
	public NetworkNode getSymbolNodeOfEntity(String entityID) {
		NetworkNode node = topoModel.getSymbolNodeOfEntity(entityID);
		return node;
	}

	/**
	 * when a subnet Node collapsed,invake it
	 */
	public void processCollapse(SubNetworkCollapseEvent collapseEvent) {
		// Only the view's list of shown sub-networks changes; the model data loaded for the
		// collapsed sub-network is not cleared here. Unknown views are ignored.
		String viewID = collapseEvent.getViewID();
		String subNetID = collapseEvent.getSubNetworkID();
		if (currentTopoLayer.containsKey(viewID)) {
			List<String> subNetList = currentTopoLayer.get(viewID);
			// List.remove(Object) drops only the first match. processExpand appends without
			// checking for duplicates, so an ID that was expanded twice is still listed after a
			// single collapse.
			if (subNetList.contains(subNetID)) {
				subNetList.remove(subNetID);
			}
		}
	}

	/**
	 * when a subnet Node expanded,invake it.
	 * attention: if that expanded subnetIndex has existed in topoModel,don't invake it. 
	 */
	public void processExpand(SubNetworkExpandEvent expandEvent) {
		// The ID is appended only when the view is already tracked, which is set up by processInto
		// or refreshTopoView. initModel runs either way, and its result is only logged.
		String viewID = expandEvent.getViewID();
		String subNetID = expandEvent.getSubNetworkID();
		if (currentTopoLayer.containsKey(viewID)) {
			List<String> subNetList = currentTopoLayer.get(viewID);
			subNetList.add(subNetID);
		}
		boolean result = topoModel.initModel(viewID, subNetID);
		if (result) {
			LogFactory.getLogger("topo").info(
					"ExpandEventInfo initModel Data Success...................!");
		} else {
			LogFactory.getLogger("topo").info(
					"ExpandEventInfo initModel Data  Failure...................!");
		}
	}
	
	/**
	 * when refresh a TopoView(find presentation data from database and synchronize to model)
	 * attention: all data in model of that view will be remove.
	 */
	public void refreshTopoView(TopoView topoView) {
		// The current sub-network ID has every "SYMBOL" substring removed. For example, "SYMBOL42"
		// becomes "42". The view's list is then reset to that single ID, and the model is cleared
		// and reloaded for the view.
		String viewID = topoView.getViewData().getResID();
		String subNetID = topoView.getCurrentSubNetworkId();
		subNetID = subNetID.replace("SYMBOL","");
		if (currentTopoLayer.containsKey(viewID)) {
			List<String> subNetList = currentTopoLayer.get(viewID);
			subNetList.clear();
			subNetList.add(subNetID);
		} else {
			List<String> subNetList = new ArrayList<String>();
			subNetList.add(subNetID);
			currentTopoLayer.put(viewID, subNetList);
		}
		// Clearing must come before setAbstractTopoView and initModel so the reload starts from an
		// empty model for this view.
		topoModel.clearModel(viewID);
		topoModel.setAbstractTopoView(topoView);
		boolean result = topoModel.initModel(viewID, subNetID);
		if (result) {
			LogFactory.getLogger("topo").info(
					"ExpandEventInfo initModel Data Success...................!");
		} else {
			LogFactory.getLogger("topo").info(
					"ExpandEventInfo initModel Data  Failure...................!");
		}
	}

	/**
	 * when a new TopoView in a viewPanel,invake it.(all data in model of that
	 * view will be remove)
	 */
	public void processInto(SubNetworkIntoEvent intoEvent) {
		// Same reset as refreshTopoView, but the sub-network ID is used as given and the view
		// comes from the event.
		String viewID = intoEvent.getViewID();
		String subNetID = intoEvent.getSubNetworkID();
		if (currentTopoLayer.containsKey(viewID)) {
			List<String> subNetList = currentTopoLayer.get(viewID);
			subNetList.clear();
			subNetList.add(subNetID);
		} else {
			List<String> subNetList = new ArrayList<String>();
			subNetList.add(subNetID);
			currentTopoLayer.put(viewID, subNetList);
		}
		topoModel.clearModel(viewID);
		topoModel.setAbstractTopoView(intoEvent.getTopoView());
		boolean result = topoModel.initModel(viewID, subNetID);
		if (result) {
			LogFactory.getLogger("topo").info(
					"ExpandEventInfo initModel Data Success...................!");
		} else {
			LogFactory.getLogger("topo").info(
					"ExpandEventInfo initModel Data  Failure...................!");
		}
	}

	/**
	 * remove a local card or a shown chassis entityobject from model and from the buffer.
	 * Attention:if removeEntityObject belong to a view, must use removeEntityObject(String viewID,String entityID, int entityType). 
	 */
	public boolean removeEntityObjectForOld(String entityID, int entityType) {
		// The lookup passes true as its third argument. A missing entity, a type other than 2 or
		// 3, or a non-local card all return true with nothing removed, so this method returns true
		// on every path.
		EntityObject entity = topoModel.getEntityObject(entityID, entityType,
		        true);
		if (entity == null) {
			return true;
		}
		if (entityType == 3) {
			String is_Local = entity.getProperty("IS_LOCAL");
			if (!is_Local.equalsIgnoreCase("1")) {
				return true;
			}
			topoModel.removeEntityObject(entityID, entityType);
			// 从缓存中删除数据
			ResObject resObj = ResObjectFactory.createResObject();
			resObj.setResType("CARD");
			resObj.setResID(entityID);
			resObj.setProperty("CARD_ID", entityID);
			TopoResBufferController.getInstance().deleteResObject(resObj);
		} else if (entityType == 2) {
			String is_ChassisShow = entity.getProperty("IS_TOPOSHOW");
			if (!is_ChassisShow.equalsIgnoreCase("1")) {
				// The chassis is removed from the model and from the buffer only when IS_TOPOSHOW
				// is not 1; the key object is built the same way as for cards, using CHASSIS and
				// CHASSIS_ID.
				topoModel.removeEntityObject(entityID, entityType);
				// 从缓存中删除数据
				ResObject resObj = ResObjectFactory.createResObject();
				resObj.setResType("CHASSIS");
				resObj.setResID(entityID);
				resObj.setProperty("CHASSIS_ID", entityID);
				TopoResBufferController.getInstance().deleteResObject(resObj);
			}
		}
		return true;
	}
	

	/**
	 * remove a entityobject from model.(only a special view used this entity,view id is viewID)
	 * 
	 */
	public boolean removeEntityObject(String viewID,String entityID, int entityType) {
		return topoModel.removeEntityObjectByUsedIndex(viewID,entityID,entityType);
	}
	/**
	 * remove a NetworkNode from model.
	 */
	public boolean removeSymbolNodeForOld(String symbolID) {
		return topoModel.removeSymbolNode(symbolID);
	}
	
	/**
	 * remove a NetworkNode from model that in a view.
	 */
	public boolean removeSymbolNode(String viewID,String symbolID) {
		return topoModel.removeSymbolNodeByUsedIndex(viewID,symbolID);
	}

	/**
	 * remove a NetworkNode with entityID from model
	 */
	public boolean removeSymbolNodeOfEntityForOld(String entityID) {
		return topoModel.removeSymbolNodeOfEntity(entityID);
	}

	/**
	 * update entityobject property
	 * 
	 */
	public boolean updateEntityObject(ObjService entityData, String entityID,
	        int entityType) {
		return topoModel.updateEntityObject(entityData, entityType, entityID);
	}

	/**
	 * update entityobject property
	 * 
	 */
	public boolean updateEntityObjectForOld(ObjService entityData,
	        String entityID, int entityType) {
		// Cards are updated only when IS_LOCAL is 1, and chassis only when IS_TOPOSHOW is not 1.
		// Skipped cases and other entity types return true without calling the model.
		if (entityType == 3) {
			String is_local = entityData.getStringValue("IS_LOCAL");
			if (!is_local.equalsIgnoreCase("1")) {
				return true;
			}
			return topoModel.updateEntityObject(entityData, entityType, entityID);
		} else if (entityType == 2) {
			String isChassisShow = entityData.getStringValue("IS_TOPOSHOW");
			if (!isChassisShow.equalsIgnoreCase("1")) {
				return topoModel.updateEntityObject(entityData, entityType, entityID);
			}
		}
		return true;
	}

	/**
	 * update node property
	 * 
	 */
	public boolean updateSymbolNode(ObjService symbolData, String symbolID) {
		return topoModel.updateSymbolNode(symbolData, symbolID);
	}

	// ---处理规划元素
	/**
	 * 处理拓扑符号模型的消息（2 修改，3 删除）
	 */
	public void hanlderTopoSymbolModelMessage(ResObject resobj,
	        int operator_type) {
		// Code 3 deletes and code 2 modifies; any other code falls through the switch and does
		// nothing.
		switch (operator_type) {
		case 3:
			deleteTopoSymbolNodeFromMQ(resobj);
			break;
		case 2:
			modifyTopoSymbolNodeFromMQ(resobj);
			break;
		}
	}

	/**
	 * 根据消息更新当前拓扑层中的非实体节点
	 */
	private void modifyTopoSymbolNodeFromMQ(ResObject resobj) {
		// A message applies only when its VIEW_ID is tracked and its MAP_PARENT_ID is among that
		// view's shown sub-networks. Service symbols are skipped, and only non-entity POS and PORT
		// nodes are updated; entity types are ignored here.
		String viewID = resobj.getProperty("VIEW_ID");
		String map_parentID = resobj.getProperty("MAP_PARENT_ID");
		if (!currentTopoLayer.containsKey(viewID)) {
			return ;
		}
		List<String> list = currentTopoLayer.get(viewID);
		if (!list.contains(map_parentID)) {
			return ;
		}
		boolean result = CmmfTool.isSymbolResObject(resobj);
		if (result) {
			// 业务节点元素不处理
			return;
		}
		String resType = resobj.getProperty("REAL_RES_TYPE_NAME");
		// getEntityType returns -1 for resource types that are not entities.
		int entityType = TopoUtilities.getEntityType(resType);
		if (entityType == -1) {
			// 代表不是实体元素
			if (resType.equalsIgnoreCase(TopoUtilities.RES_POS)) {
				// The message is converted to a node only to obtain its ID and properties, which
				// are then merged into the cached node.
				NetworkNode pos_node = TopoUtilities.resObject2SymbolNode(resobj);
				if (pos_node != null) {
					topoModel.updateSymbolNode(pos_node.getProperties(), pos_node.getSymbolID());
				}
			} else if (resType.equalsIgnoreCase(TopoUtilities.RES_PORT)) {
				NetworkNode port_node = TopoUtilities.resObject2SymbolNode(resobj);
				if (port_node != null) {
					topoModel.updateSymbolNode(port_node.getProperties(), port_node.getSymbolID());
				}
			}
		}
	}

	/**
	 * 根据消息从当前拓扑层中删除节点
	 */
	public void deleteTopoSymbolNodeFromMQ(ResObject resobj) {
		// Uses the same view and layer filter as the modify path, and service symbols are skipped
		// in the same way. A non-entity is removed as a bare symbol node by RES_ID.
		String viewID = resobj.getProperty("VIEW_ID");
		String map_parentID = resobj.getProperty("MAP_PARENT_ID");
		if (!currentTopoLayer.containsKey(viewID)) {
			return ;
		}
		List<String> list = currentTopoLayer.get(viewID);
		if (!list.contains(map_parentID)) {
			return ;
		}
		boolean result = CmmfTool.isSymbolResObject(resobj);
		if (result) {
			// 不处理业务元素
			return;
		}
		String resType = resobj.getProperty("REAL_RES_TYPE_NAME");
		String resID = resobj.getProperty("RES_ID");
		int entityType = TopoUtilities.getEntityType(resType);
		if (entityType == -1) {
			// 代表不是实体元素
			topoModel.removeSymbolNode(resID);
		} else {
			// The entity is removed first, and its node is then looked up by the same resource ID
			// and removed only from this view through removeSymbolNode.
			topoModel.removeEntityObject(resID, entityType);
			NetworkNode node = topoModel.getSymbolNodeOfEntity(resID,true);
			if (node != null) {
				String symbolid = node.getSymbolID();
				removeSymbolNode(viewID,symbolid);
			}
		}
	}

	/**
	 * 处理资源模型的消息（2 修改，3 删除）
	 */
	public void hanlderTopoResModelMessage(ResObject resobj, int operator_type) {
		// Code 2 modifies and code 3 deletes; other codes are ignored.
		switch (operator_type) {

		case 2:
			modifyTopoNodeResModelFromMQ(resobj);
			break;
		case 3:
			deleteTopoNodeResModelFromMQ(resobj);
			break;
		}
	}

	/**
	 * Cards and chassis are updated only if already cached, and a chassis is skipped when
	 * IS_TOPOSHOW is 1. Every other type is updated without a presence check. In each branch the
	 * entity is updated first, and a symbol node rebuilt from the entity then pushes its
	 * properties onto the cached node.
	 */
	private void modifyTopoNodeResModelFromMQ(ResObject resobj) {
		String resType = resobj.getResType();
		String resID = resobj.getResID();
		if (resType.equalsIgnoreCase(TopoUtilities.RES_CARD)) {
			EntityObject card = topoModel.getEntityObject(resID, 3,true);
			if (card == null) {
				return;
			}
			ObjService card_data = TopoUtilities.resObject2ObjServiceByModify(resobj);
			// 更新entity
			updateEntityObject(card_data, resID,3);
			NetworkNode symbolNode = TopoUtilities.entityObject2SymbolNode(card);
			if (symbolNode != null) {
				updateSymbolNode(symbolNode.getProperties(), symbolNode
				        .getSymbolID());
			}
		} else {
			// 实体元素
			int entityType = TopoUtilities.getEntityType(resType);
			if (entityType == 2) {
				// 是否是机框
				String isChassisShow = resobj.getProperty("IS_TOPOSHOW");
				if (isChassisShow.equalsIgnoreCase("1"))//1 是控制不显示，0显示
				{
					return;
				}
				EntityObject chassis = topoModel.getEntityObject(resID,	2,true);
				if (chassis == null) {
					return;
				}
				ObjService chassis_data = TopoUtilities.resObject2ObjServiceByModify(resobj);
				// 更新entity
				updateEntityObject(chassis_data, resID,	2);
				NetworkNode symbolNode = TopoUtilities.entityObject2SymbolNode(chassis);
				if (symbolNode != null) {
					updateSymbolNode(symbolNode.getProperties(), symbolNode.getSymbolID());
				}
			} else {
				// Other entity types are updated unconditionally, and the node is rebuilt from the
				// entity fetched again after the update.
				ObjService data = TopoUtilities.resObject2ObjServiceByModify(resobj);
				// 更新entity
				updateEntityObject(data, resID, entityType);
				// 更新symbolnode
				NetworkNode symbolNode = TopoUtilities.entityObject2SymbolNode(topoModel.getEntityObject(resID, entityType,true));
				if (symbolNode != null) {
					updateSymbolNode(symbolNode.getProperties(), symbolNode
					        .getSymbolID());
				}
			}
		}
	}

	/**
	 * 从资源数据中删除资源元素
	 */
	public void deleteTopoNodeResModelFromMQ(ResObject resobj) {
		String resType = resobj.getResType();
		String resID = resobj.getResID();
		// For a cached card, its node is detached from the parent network element's node, found
		// through the card node's IRCNETNODEID, and removed from the shared symbol model in
		// TopoController.
		if (resType.equalsIgnoreCase(TopoUtilities.RES_CARD)) {
			// 缓存中没有该卡
			EntityObject card = topoModel.getEntityObject(resID,
			        3,true);
			if (card == null) {
				return;
			}
			NetworkNode node = topoModel.getSymbolNodeOfEntity(resID,true);
			if (node != null) {
				String symbolid = node.getSymbolID();
				// 将网元中的连接关系也删除
				String neID = node.getProperty("IRCNETNODEID");
				NetworkNode ne_node = topoModel.getSymbolNodeOfEntity(neID,true);
				if (ne_node != null) {
					ne_node.removeNode(symbolid);
				}
				// 删除node
				TopoController.getInstance().getModel().getSymbolModel()
				        .removeNodeSymbol(symbolid);
			}
		} else {
			int entityType = TopoUtilities.getEntityType(resType);
			// Only chassis are handled among the other types, and only when shown and cached; the
			// node is removed through removeSymbolNodeForOld. Other types are ignored.
			if (entityType == 2) {
				String isChassisShow = resobj.getProperty("IS_TOPOSHOW");
				// 不显示机框元素
				if (isChassisShow.equalsIgnoreCase("1")) {
					return;
				}
				EntityObject chassis = topoModel.getEntityObject(resID,
				        2,true);
				if (chassis == null) {
					return;
				}
				NetworkNode node = topoModel.getSymbolNodeOfEntity(resID,true);
				if (node != null) {
					String symbolid = node.getSymbolID();
					// 删除node
					removeSymbolNodeForOld(symbolid);
				}
			}
		}
	}

	// 公共方法：用修改，删除，增加一体的interface

	public void handleMessage(RCMQMessage rcMQMessage) {

		// A message without a type or a payload is dropped. RES_TYPE_NAME decides whether the
		// message goes to the resource handler or the symbol handler, and the message type chooses
		// the operation code. Message types other than the three listed are ignored.
		String messageType = rcMQMessage.getMessageType();
		Object object = rcMQMessage.getSerializedObject();
		if (messageType == null || object == null) {
			return;
		}
		String resType = rcMQMessage
		        .getPropertyValue("RES_TYPE_NAME");
		// 判断是否是资源类型
		boolean isResource = TopoTool.isRelateResource(resType);
		// The cast throws ClassCastException if the payload is not a ResObject.
		ResObject resobj = (ResObject) object;
		if (messageType
		        .equals("plateform.resmodel.core.add")) {
			if (isResource) {
				hanlderTopoResModelMessage(resobj,
				        1);
			} else {
				hanlderTopoSymbolModelMessage(resobj,
				        1);
			}
		} else if (messageType
		        .equals("plateform.resmodel.core.modify")) {
			if (isResource) {
				hanlderTopoResModelMessage(resobj,
				        2);
			} else {
				hanlderTopoSymbolModelMessage(resobj,
				        2);
			}
		} else if (messageType
				.equals("plateform.resmodel.core.delete")) {
			if (isResource) {
				hanlderTopoResModelMessage(resobj,
						3);
			} else {
				hanlderTopoSymbolModelMessage(resobj,
						3);
			}
		}
	}

	// 告警处理
	public void onAlarmStatusChange(AlarmStatusChangeEvent e) {
		// 处理事件
		Vector<ResObject> resObjs = e
		        .getAlarmStatusChangedResources();
		// A null vector is ignored. Each non-null resource gets its own resource ID copied into
		// IRCNETNODEID before it is passed to the network element, card, remote card and chassis
		// queries.
		if (resObjs == null) {
			return;
		}
		int length = resObjs.size();
		if (length > 0) {
			// 循环逐个处理,只处理 网元，板卡，机框，远端卡
			for (int i = 0; i < length; i++) {
				// 取得资源对象
				ResObject res = resObjs.get(i);
				if (res != null) {
					res.setProperty("IRCNETNODEID", res.getResID());
					this.updateAlarmStatus(res);
				}
			}
		}
	}

	/**
	 * Runs the network element, card, remote card and chassis updates in that order. Each step
	 * queries independently and returns early on a null result, so a miss in one step does not
	 * stop the others.
	 */
	private void updateAlarmStatus(ResObject res) {
		// 1.查找网元并更新网元的告警
		this.updateDeviceAlarmStatus(res);
		// 2.查找板卡并更新板卡的告警
		this.updateCardAlarmStatus(res);
		// 2,2查询远端板卡
		this.updateRemoteCardAlarmStatus(res);
		// 3.查找机框并更新机框的告警
		this.updateChassisAlarmStatus(res);
	}

	/**
	 * Queries the network element and converts it to ObjService. Then it updates the type 1 entity
	 * keyed by the "iRCNetNodeID" value, fetches the entity again, and pushes a rebuilt symbol
	 * node's properties into the model.
	 */
	private void updateDeviceAlarmStatus(ResObject res) {
		ResObject resObj = TopoUtilities.queryNEFromDB(res);
		if (resObj == null) {
			return;
		}

		ObjService obj = TopoUtilities.resObject2ObjService(resObj);

		if (obj == null) {
			return;
		}
		topoModel.updateEntityObject(obj, 1, obj
		        .getStringValue("iRCNetNodeID"));

		// 根据entityID取得EntityObject
		EntityObject device = topoModel.getEntityObject(obj
		        .getStringValue("iRCNetNodeID"), 1);
		// 更新网元告警
		NetworkNode deviceNode = TopoUtilities.entityObject2SymbolNode(device);
		if (deviceNode != null) {
			// 更新symbolnode
			topoModel.updateSymbolNode(deviceNode.getProperties(), deviceNode
			        .getSymbolID());
		}
	}

	/**
	 * Each card row found for the network element updates the type 3 entity keyed by CARD_ID. The
	 * card's symbol node is then rebuilt from the refreshed entity.
	 */
	private void updateCardAlarmStatus(ResObject res) {
		VectorResObject vecResObj = TopoUtilities.queryMultiCardByNEFromDB(res);
		if (vecResObj == null) {
			return;
		}
		int size = vecResObj.getSize();
		ResObject resObj = null;
		ObjService obj;
		EntityObject card;
		NetworkNode cardNode;
		for (int i = 0; i < size; i++) {
			resObj = vecResObj.getResObject(i);
			if (resObj != null) {
				obj = TopoUtilities.resObject2ObjService(resObj);
				topoModel.updateEntityObject(obj, 3,
				        obj.getStringValue("CARD_ID"));

				// 根据entityID取得EntityObject
				card = topoModel.getEntityObject(obj.getStringValue("CARD_ID"),
				        3);
				// 更新板卡告警
				cardNode = TopoUtilities.entityObject2SymbolNode(card);
				if (cardNode != null) {
					// 更新symbolnode
					topoModel.updateSymbolNode(cardNode.getProperties(),
					        cardNode.getSymbolID());
				}
			}
		}
	}

	/**
	 * Remote cards use the same type 3 entities and the same CARD_ID key as local cards; they
	 * differ only in the database query used.
	 */
	private void updateRemoteCardAlarmStatus(ResObject res) {
		VectorResObject vecResObj = TopoUtilities
		        .queryMultiRemoteByNEFromDB(res);
		if (vecResObj == null) {
			return;
		}
		int size = vecResObj.getSize();
		ResObject resObj = null;
		ObjService obj;
		EntityObject card;
		NetworkNode cardNode;
		for (int i = 0; i < size; i++) {
			resObj = vecResObj.getResObject(i);
			if (resObj != null) {
				obj = TopoUtilities.resObject2ObjService(resObj);
				topoModel.updateEntityObject(obj, 3,
				        obj.getStringValue("CARD_ID"));

				// 根据entityID取得EntityObject
				card = topoModel.getEntityObject(obj.getStringValue("CARD_ID"),
				        3);
				// 更新远端板卡告警
				cardNode = TopoUtilities.entityObject2SymbolNode(card);
				if (cardNode != null) {
					// 更新symbolnode
					topoModel.updateSymbolNode(cardNode.getProperties(),
					        cardNode.getSymbolID());
				}
			}
		}
	}

	/**
	 * Each chassis row updates the type 2 entity keyed by CHASSIS_ID, and the chassis symbol node
	 * is then refreshed from it.
	 */
	private void updateChassisAlarmStatus(ResObject res) {
		VectorResObject vecResObj = TopoUtilities
		        .queryMultiChassisByNEFromDB(res);
		if (vecResObj == null) {
			return;
		}
		int size = vecResObj.getSize();
		ResObject resObj = null;
		ObjService obj;
		EntityObject chassis;
		NetworkNode chassisNode;
		for (int i = 0; i < size; i++) {
			resObj = vecResObj.getResObject(i);
			if (resObj != null) {
				obj = TopoUtilities.resObject2ObjService(resObj);

				topoModel.updateEntityObject(obj,
				        2, obj
				                .getStringValue("CHASSIS_ID"));
				// 根据entityID取得EntityObject
				chassis = topoModel.getEntityObject(obj
				        .getStringValue("CHASSIS_ID"),
				        2);
				// 更新机框告警
				chassisNode = TopoUtilities.entityObject2SymbolNode(chassis);
				if (chassisNode != null) {
					// 更新symbolnode
					topoModel.updateSymbolNode(chassisNode.getProperties(),
					        chassisNode.getSymbolID());
				}
			}
		}
	}
	
	/**
	 * release the topo view held by the model.
	 */
	public void clear() {
		// Only the view reference is dropped. The model data and the listener registrations made
		// in init stay in place.
		topoModel.setAbstractTopoView(null);
	}
}
