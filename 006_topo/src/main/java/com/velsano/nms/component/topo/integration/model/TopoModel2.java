/*
 * Keeps an in-memory cache of topology objects: entity objects grouped by integer type (1 device,
 * 2 chassis, 3 card) and keyed by ID, plus symbol nodes keyed by symbol ID. Every entry is held
 * through a WeakReference, so the cache never keeps an object alive, and each lookup that finds a
 * collected entry removes it. Lookups fall back to database queries through TopoUtilities when an
 * object is absent, unless the caller passes isModify=true to search the cache only. initModel
 * fills both maps from the children of a subnet, which needs setAbstractTopoView to have been
 * called first. The update and remove methods work only on what the cache already holds.
 */
package com.velsano.nms.component.topo.integration.model;

import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.model.ChassisEntity;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.util.RsURLParser;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

/**
 * Cache of weakly held entity objects and symbol nodes, filled from a topology view or from the
 * database on demand.
 */
class TopoModel2 {
	
	/**
	 * model:<int entity_type,Hashtable<String entity_id,WeakReference<EntityObject entry>>>
	 * entity types: 1-device, 2-chassis, 3-card
	 */
	private Hashtable<Integer,Hashtable<String,WeakReference<EntityObject>>> entityModel = new Hashtable<Integer,Hashtable<String,WeakReference<EntityObject>>>();
	/**
	 * Symbol ID to weakly held node; collected nodes are pruned lazily by the lookup and
	 * existence-check methods.
	 */
	private Hashtable<String,WeakReference<NetworkNode>> symbolModel = new Hashtable<String,WeakReference<NetworkNode>>();
	/**
	 * Source of subnet children for initEntityModel and initSymbolModel; while it is null both
	 * return false and load nothing.
	 */
	private AbstractTopoView abstractTopoView;
	/**
	 * @return the abstractTopoView
	 */
	public AbstractTopoView getAbstractTopoView() {
		return abstractTopoView;
	}

	/**
	 * @param abstractTopoView the abstractTopoView to set
	 */
	public void setAbstractTopoView(AbstractTopoView abstractTopoView) {
		this.abstractTopoView = abstractTopoView;
	}

	public TopoModel2() {}
	
	/**
	 * Empties both maps before the object is discarded.
	 */
	@Override
	public void finalize() throws Throwable {
		entityModel.clear();
		symbolModel.clear();
		super.finalize();
	}

	
	/**
	 * Files the entity under the type the entity reports about itself.
	 */
	public void addEntityObject(EntityObject entity){
		if(entity==null) return;
		int entityType = entity.getEntityType();
		addEntityObject(entity,entityType);				
	}

	/**
	 * When a live entry already has this ID, the cached object is updated from the new entity's
	 * properties and the new object is not stored. Callers that keep the argument therefore hold a
	 * different instance from the one the cache returns. A null entity ID makes Hashtable.put
	 * throw NullPointerException.
	 */
	public void addEntityObject(EntityObject entity,int entityType){
		if(entity==null) return;
		Hashtable<String,WeakReference<EntityObject>> data = getEntityTypeHashtable(entityType);		
		String entityId = entity.getEntityID();
		// First entity of this type: creates the inner table and registers it under the type code.
		if(data==null){  //not exitst yet
			data = new Hashtable<String,WeakReference<EntityObject>>();
			data.put(entityId, new WeakReference<EntityObject>(entity));
			entityModel.put(entityType, data);
		}
		else //already exist
		{
			if(data.containsKey(entityId)){
				ObjService newObj = entity.getProperties();
				// The cached reference may have been cleared by the garbage collector even though
				// the key is still present.
				EntityObject oldEntity = data.get(entityId).get();
				if(oldEntity!=null)
					oldEntity.updateEntity(newObj);
				else   //already gc,add again
					data.put(entityId, new WeakReference<EntityObject>(entity));
			}
			else{ 
				data.put(entityId, new WeakReference<EntityObject>(entity));
			}							
		}		
	}
	
	/**
	 * Caches the entity, then records that the given view uses it.
	 */
	public void addEntityObject(EntityObject entity,String viewID){
		if(entity==null) return;
		addEntityObject(entity);	
		String entityID = entity.getEntityID();
		addUsedEntityObject(viewID, entityID);
	}
	
	private Hashtable<String,WeakReference<EntityObject>> getEntityTypeHashtable(int entityType){
		return entityModel.get(entityType);
	}
	
	/**
	 * Same merge rule as addEntityObject: a live node with the same symbol ID absorbs the new
	 * properties, and the argument is stored only when the ID is new or its old node was
	 * collected.
	 */
	public void addSymbolNode(NetworkNode symbolNode){
		if(symbolNode==null) return;		
		
		String symbolID = symbolNode.getSymbolID();
		if(symbolModel.containsKey(symbolID)){
			ObjService newObj = symbolNode.getProperties();
			NetworkNode oldNode = symbolModel.get(symbolID).get();	
			
			if(oldNode==null)    //already gc,add again
			{
				symbolModel.put(symbolID, new WeakReference<NetworkNode>(symbolNode));
				return;
			}
			
			oldNode.updateData(newObj);	
		}			
		else
			symbolModel.put(symbolID, new WeakReference<NetworkNode>(symbolNode));						
	}
	
	/**
	 * Caches the node, then records that the given view uses its symbol ID.
	 */
	public void addSymbolNode(NetworkNode symbolNode,String viewID){
		addSymbolNode(symbolNode);
		String symbolID = symbolNode.getSymbolID();
		addUsedSymbolNode(viewID, symbolID);
	}
	
	public void addUsedEntityObject(String viewID,String entityID){
	}
	
	public List<String> getUsedIndexFromEntityObject(String entityID){
		return null;
	}
	
	public void addUsedSymbolNode(String viewID,String symbolid){
	}
	
	public List<String> getUsedIndexFromSymbolNode(String symbolid){
		return null;
	}
	
	/**
	 * get the EntityObject identified by the URL <br/>
	 * first try to get from model,if failed to get,then get data from db,and add to model
	 * @param URL
	 * @return
	 */
	private EntityObject getEntityObjectByURL(String URL){
		//try to get in memory
		Set<Entry<Integer,Hashtable<String,WeakReference<EntityObject>>>> entitiesSet = entityModel.entrySet();
		// Linear scan over every type table, so the cost grows with the whole cache.
		Iterator<Entry<Integer,Hashtable<String,WeakReference<EntityObject>>>> it = entitiesSet.iterator();
		while (it.hasNext()){
			Entry<Integer,Hashtable<String,WeakReference<EntityObject>>> entries = it.next();
			Hashtable<String,WeakReference<EntityObject>> entityList = entries.getValue();
			Set<Entry<String,WeakReference<EntityObject>>> entity = entityList.entrySet();
			Iterator<Entry<String,WeakReference<EntityObject>>> it1 = entity.iterator();
			while(it1.hasNext()){
				Entry<String,WeakReference<EntityObject>> entry = it1.next();
				String entityID = entry.getKey();
				// The match ignores case and scans every type, unlike getEntityObject, which needs
				// the exact key and type. A collected match is removed and the DB is queried
				// instead. Returning right after the remove keeps the iterator
				// from being advanced again.
				if(entityID.equalsIgnoreCase(URL)){
					EntityObject e = entry.getValue().get();
					if(e==null){
						entityList.remove(entityID);
						return queryEntityObject(URL);
					}
					return e;
				}
			}
		}
		
		//try to query in db
		return queryEntityObject(URL);
	}
	
	/**
	 * Chooses the entity kind from the parts RsURLParser finds in the URL and caches any hit under
	 * the matching type code. For example, a URL with chassis and card IDs but no port ID is
	 * looked up as a card (type 3). A URL with only a chassis ID is looked up as a chassis (type
	 * 2), and one with no chassis ID as a device (type 1).
	 */
	private EntityObject queryEntityObject(String URL){
		String chassisId = RsURLParser.getChassisID(URL);	
		
		if(chassisId!=null && !chassisId.equals(""))
		{
			String cardId = RsURLParser.getCardID(URL);
			if(cardId!=null && !cardId.equals("")){				
				String portId = RsURLParser.getPortID(URL);
				// A URL that carries a port ID has no entity here and yields null.
				if(portId!=null && !portId.equals("")){  
					return null;
				}
				else{  
					// The card query is tried with 0 first and repeated with 1 only if that finds
					// nothing.
					EntityObject e = TopoUtilities.queryCardEntityDataFromDB(URL,0,true);
					if(e!=null){
						addEntityObject(e,3);
						return e;
					}
					else{   //remote dev
						e = TopoUtilities.queryCardEntityDataFromDB(URL,1,true);
						if(e!=null){
							addEntityObject(e,3);
							return e;
						}						
					}
				}				
			}
			else{  //chassis type
				// A chassis-level URL naming a splitter is not queried as a chassis entity.
				if(URL.contains("splitter")) return null;
				EntityObject e = TopoUtilities.queryChassisEntityDataFromDB(URL,true);
				if(e!=null){
					addEntityObject(e,2);
					return e;
				}				
			}
		}
		else{  //is ne type
			EntityObject e = TopoUtilities.queryDeviceEntityDataFromDB(URL,true);
			if(e!=null){
				addEntityObject(e,1);
				return e;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the live map itself, so changes by the caller change the cache.
	 */
	public Hashtable<Integer,Hashtable<String,WeakReference<EntityObject>>> getAllEntityObject(){
		return entityModel;
	}
	
	/**
	 * An entry is kept only when isUsedEntityObject reports it in use; every other entry is
	 * removed. Removing while walking is possible because Hashtable.keys() returns an Enumeration
	 * that is not fail-fast.
	 */
	private void clearEntityModel() {
		Set<Entry<Integer,Hashtable<String,WeakReference<EntityObject>>>> entitiesSet = entityModel.entrySet();
		for (Entry<Integer,Hashtable<String,WeakReference<EntityObject>>> entries : entitiesSet){
			Hashtable<String,WeakReference<EntityObject>> entityList = entries.getValue();
			Enumeration<String> entity = entityList.keys();
			while (entity.hasMoreElements()){
				String entityID = entity.nextElement();
				boolean isUsed = isUsedEntityObject(entityID);
				if(isUsed) continue;
				entityList.remove(entityID);					
			}
		}		
	}
	
	/**
	 * Drops the view's usage records first, so that the two clear passes no longer see its entries
	 * as in use.
	 */
	public void clearModel(String viewID) {
		removeUsedIndex(viewID);
		clearEntityModel();
		clearSymbolModel();
	}
	
	/**
	 * Same keep-if-used rule as clearEntityModel, applied to the symbol map.
	 */
	private void clearSymbolModel(){				
		Enumeration<String> symbol = symbolModel.keys();
		while (symbol.hasMoreElements()){
			String symbolID = symbol.nextElement();
			boolean isUsed = isUsedSymbolNode(symbolID);
			if(isUsed) continue;
			symbolModel.remove(symbolID);
		}
	}
	
	/**
	 * Cache first, then the database.
	 */
	public EntityObject getEntityObject(String entityID, int entityType){
		return getEntityObject(entityID,entityType,false);
	}
	
	/**
	 * get the entity from model; if it is absent and isModify is false, query it from db and add it to model
	 * @param entityID
	 * @param entityType
	 * @param isModify if true, only the model is searched
	 * @return
	 */
	public EntityObject getEntityObject(String entityID, int entityType, boolean isModify){
		EntityObject result = null;
		
		// A type code that has never been added has no table, and the lookup goes straight to the
		// database step.
		Hashtable<String, WeakReference<EntityObject>> list = getEntityTypeHashtable(entityType);
		if(list!=null)
		{
			WeakReference<EntityObject> entry = list.get(entityID);				
			if (entry==null){
				result = null;	
			}
			else{
				EntityObject entity = entry.get();
				if (entity != null){
					return entity;
				}
				else{
					// The collected entry is removed, and result stays null so that the database
					// step below can reload it.
					list.remove(entityID);    //remove it from model because it has been gc                 
				}
			}
		}
		
		// Reached only when no live entry was found, because a live hit returns early.
		if(result==null && !isModify){   //try get from db
			if(entityType==1){
				// Device queries take the network node ID that RsURLParser extracts from the
				// entity ID. The result is still cached under the original entityID, so the next
				// lookup with the same ID hits the cache.
				String newNEID = RsURLParser.getNetNodeID(entityID);
				result = TopoUtilities.queryDeviceEntityDataFromDB(newNEID,true);
			}
			else if(entityType==2){
				result = TopoUtilities.queryChassisEntityDataFromDB(entityID,true);
			}
			else if(entityType==3){
				// Card lookup tries 0 and then 1, the same order as queryEntityObject.
				result = TopoUtilities.queryCardEntityDataFromDB(entityID,0,true);
				if(result==null){
					result = TopoUtilities.queryCardEntityDataFromDB(entityID,1,true);
				}
			}
			if(result!=null)   //add it into model
			{
				if(list==null){
					list = new Hashtable<String, WeakReference<EntityObject>>();
					entityModel.put(entityType, list);
				}
				// Creates the type table on demand, as addEntityObject does.
				list.put(entityID, new WeakReference<EntityObject>(result));				
			}
		}
		return result;
	}
	
	public NetworkNode getSymbolNode(String symbolID) {
		return getSymbolNode(symbolID,false);
	}
	
	/**
	 * get a symbol node, including device symbols, ports and splitters
	 * @param symbolID
	 * @param isModify if true, only the model is searched
	 * @return
	 */
	public NetworkNode getSymbolNode(String symbolID,boolean isModify) {
		// A node found in the cache is returned as is. Otherwise, when isModify is false, the node
		// is built from the database. The ID's parts are tested in order: port, card, the text
		// "splitter", chassis, and then device. A splitter ID that also carries a chassis ID
		// therefore takes the splitter branch.
		NetworkNode result = null;
		if(symbolModel.containsKey(symbolID))
		{
			WeakReference<NetworkNode> entry = symbolModel.get(symbolID);		
			if(entry==null)  
			{
				result = null;
			}
			else
			{
				NetworkNode node = entry.get();
				if (node != null){
					return node;
				}
				else{					
					symbolModel.remove(symbolID);	//remove it from model
				}
			}
		}
		
		if(result==null && !isModify) //not exit or is gc
		{		
			EntityObject entry = null;
			String chassid = RsURLParser.getChassisID(symbolID);
			String cardId = RsURLParser.getCardID(symbolID);
			String portId = RsURLParser.getPortID(symbolID);
			ResObject obj = null;
			
			if(portId!=null && !portId.equals("")){
				obj = TopoUtilities.queryPortDataFromDB(symbolID);
			}
			else if(cardId!=null && !cardId.equals("")){
				entry = getEntityObject(symbolID,3);				
			}
			else if(symbolID.contains("splitter")){
				// Reads the position resource whose RS_URL equals the symbol ID and uses the first
				// object returned.
				obj = ResOperatorFactoryFrontend.getInstance().createResOperator().getMultiResObject(TopoUtilities.RES_POS, "RS_URL='"+symbolID+"'").getResObject(0);
			}
			else if(chassid!=null && !chassid.equals("")){
				entry = getEntityObject(symbolID,2);
			}
			else {
				entry = getEntityObject(symbolID,1);
			}							
			if(entry!=null)
			{
				result = TopoUtilities.entityObject2SymbolNode(entry);
				// A device's node holds its chassis, cards (local ones hidden) and remote devices, each
				// bound to its entity, as launchDeviceView builds it: the device view shows them, and
				// ShowDeviceViewCmd2 locates them. They stand in a row.
				if(result!=null && entry.getEntityType()==1){
					// Gathers the device's chassis, then its cards of type RES_LOCAL_CARD, then
					// its cards of type RES_REMOTE_CARD, and attaches each one as a child node in
					// that order.
					Vector<EntityObject> parts = TopoUtilities.queryMutiChassisEntityDataFromNE(entry.getEntityID(),true);
					parts.addAll(TopoUtilities.queryMutiCardEntityDataFromNE(entry.getEntityID(),TopoUtilities.RES_LOCAL_CARD,true));
					parts.addAll(TopoUtilities.queryMutiCardEntityDataFromNE(entry.getEntityID(),TopoUtilities.RES_REMOTE_CARD,true));
					for(EntityObject part : parts){
						NetworkNode partNode = TopoUtilities.entityObject2SymbolNode(part);
						partNode.setEntityObject(part);
						// Places each child by the parent's current node count: a count of 0 gives
						// x=100, 1 gives 250 and 2 gives 400.
						partNode.setProperty("x",String.valueOf(100+150*result.getNodeCount()));
						result.addNode(partNode);
					}
				}
				if(result!=null){   //add it into model
					// Only nodes built from the database are cached; a miss leaves the map
					// unchanged.
					symbolModel.put(symbolID, new WeakReference<NetworkNode>(result));
				}				
			}
			else if(obj!=null)
			{
				result = TopoUtilities.resObject2SymbolNode(obj);
				if(result!=null){   //add it into model
					symbolModel.put(symbolID, new WeakReference<NetworkNode>(result));
				}
			}			
		}
		return result;
	}

	public NetworkNode getSymbolNodeOfEntity(String entityID){
		return getSymbolNodeOfEntity(entityID,false);
	}
	
	/**
	 * Matches on the entity ID each node carries, ignoring case, rather than on the map key. With
	 * isModify false and no match, the entity is resolved by getEntityObjectByURL and a fresh node
	 * is built from it. That node is not added to the symbol map.
	 */
	public NetworkNode getSymbolNodeOfEntity(String entityID,boolean isModify){	
		//compare every symbol in model
		Set<Entry<String,WeakReference<NetworkNode>>> set = symbolModel.entrySet();
		Iterator<Entry<String, WeakReference<NetworkNode>>> it = set.iterator();
		while(it.hasNext()){
			Entry<String, WeakReference<NetworkNode>> entry = it.next();
			NetworkNode node = entry.getValue().get();
			if (node == null){
				// Iterator.remove is the only way to delete during this iteration without a
				// ConcurrentModificationException.
				it.remove();    //remove it from model, because it has been gc
				continue;
			}
			String oldentityID = node.getEntityID();
							
			if(oldentityID.equalsIgnoreCase(entityID)){				
				return node;
			}
		}
		
		if(!isModify){
			EntityObject entity = getEntityObjectByURL(entityID);
			if(entity!=null){
				return TopoUtilities.entityObject2SymbolNode(entity);
			}
		}	
		return null;
	}
	
	/**
	 * Returns the live map itself, as getAllEntityObject does.
	 */
	public Hashtable<String, WeakReference<NetworkNode>> getAllSymbolNode(){		
		return symbolModel;
	}
	
	/**
	 * Sorts each child of the subnet by resource type. RES_NE and RES_VIRTUALOLT become type 1,
	 * RES_CHASSIS becomes 2, and RES_CARD and RES_REMOTE_DEV become 3. Any other type is skipped.
	 */
	public boolean initEntityModel(String viewID,String subnetID) {
		if(abstractTopoView!=null)
		{
			VectorResObject resObjects = abstractTopoView.getChildrenResourceResObjects(subnetID);
						
			for(int i = 0;i<resObjects.getSize();i++)
			{
				ResObject resobj = resObjects.getResObject(i);
				if(resobj!=null)
				{					
					String resType = resobj.getResType();
					ObjService data = TopoUtilities.resObject2ObjService(resobj);
											
					if(resType.equalsIgnoreCase(TopoUtilities.RES_NE) || resType.equalsIgnoreCase(TopoUtilities.RES_VIRTUALOLT)){
						initNEEntityModel(viewID,data);
					}
					else if(resType.equalsIgnoreCase(TopoUtilities.RES_CHASSIS)){
						initChassisEntityModel(viewID,data);
					}
					else if(resType.equalsIgnoreCase(TopoUtilities.RES_CARD) || resType.equalsIgnoreCase(TopoUtilities.RES_REMOTE_DEV)){
						initCardEntityModel(viewID,data);
					}								
				}				
			}
			return true;
		}
		else{
			return false;
		}
		
	}
	
	/**
	 * Wraps the data in a DeviceEntity, caches it as type 1 and records that the view uses it.
	 */
	private void initNEEntityModel(String viewID,ObjService obj){
		if(obj!=null)
		{
			EntityObject neEntity = new DeviceEntity(obj);
			
			addEntityObject(neEntity,1);					
											
			String entityId = neEntity.getEntityID();
										
			addUsedEntityObject(viewID, entityId);		
		}					
	}
	
	/**
	 * Wraps the data in a ChassisEntity, caches it as type 2 and records that the view uses it.
	 */
	private void initChassisEntityModel(String viewID,ObjService obj){
		if(obj!=null)
		{
			EntityObject chassisEntity = new ChassisEntity(obj);
			
			addEntityObject(chassisEntity,2);					
											
			String entityId = chassisEntity.getEntityID();
										
			addUsedEntityObject(viewID, entityId);		
		}					
	}
	
	/**
	 * Caches the wrapped data as type 3 and records that the view uses it.
	 */
	private void initCardEntityModel(String viewID,ObjService obj){
		if(obj!=null)
		{
			EntityObject cardEntity = new ChassisEntity(obj);
			
			addEntityObject(cardEntity,3);					
											
			String entityId = cardEntity.getEntityID();
										
			addUsedEntityObject(viewID, entityId);		
		}					
	}
	
	/**
	 * Loads entities before symbols. It returns true only if both steps succeed, and the symbol
	 * step is skipped when the entity step fails.
	 */
	public boolean initModel(String viewID,String subNetID){		
		if(initEntityModel(viewID,subNetID))
		{
			if(initSymbolModel(viewID,subNetID))
				return true;
			else 
				return false;
		}
		else{
			return false;
		}
	}

	/**
	 * Asks the view for the subnet's children a second time, independently of initEntityModel, and
	 * converts each one into a symbol node tagged with the view.
	 */
	public boolean initSymbolModel(String viewID,String subnetID) {
		if (abstractTopoView != null){
			VectorResObject resObjects = abstractTopoView.getChildrenResourceResObjects(subnetID);				
			
			for(int i = 0;i<resObjects.getSize();i++)
			{
				ResObject resobj = resObjects.getResObject(i);
				if(resobj!=null)
				{					
					NetworkNode symbolNode = TopoUtilities.resObject2SymbolNode(resobj);					
					if(symbolNode!=null)
					{						
						addSymbolNode(symbolNode,viewID);						
					}
				}				
			}
			
			return true;
		}
		else{
			return false;
		}		
	}

	/**
	 * Returns true only for a live entry. An absent or collected key is removed, and removing an
	 * absent key changes nothing.
	 */
	public boolean isEntityObjectExit(int entityType,String entityID){
		Hashtable<String, WeakReference<EntityObject>> list = getEntityTypeHashtable(entityType);
		if(list==null) return false;
		else{
			if(list.get(entityID)!=null && list.get(entityID).get()!=null){
				return true;
			}			
			else{
				list.remove(entityID); // remove by gc
				return false;
			}
		}
	} 
	
	/**
	 * Same live-entry test and pruning as isEntityObjectExit, applied to the symbol map.
	 */
	public boolean isSymbolNodeExit(String symbolID){
		if(symbolModel.get(symbolID)!=null && symbolModel.get(symbolID).get()!=null){
			return true;
		}
		else{
			symbolModel.remove(symbolID);  // remove by gc
			return false;
		}
	}
	
	public boolean isUsedEntityObject(String entityID){
		return false;
	}
	
	public boolean isUsedSymbolNode(String symbolID){
		return false;
	}

	/**
	 * Returns true whenever the key was present, even if its reference had already been collected.
	 */
	public boolean removeEntityObject(String entityID, int entityType) {
		if(entityModel.containsKey(entityType))
		{
			Hashtable<String,WeakReference<EntityObject>> list = getEntityTypeHashtable(entityType);
			if(list.containsKey(entityID))
			{
				list.remove(entityID);
				return true;
			}			
		}
		
		return false;
	}

	public boolean removeEntityObjectByUsedIndex(String viewID,String entityID,int entityType){
		return false;
	}
	
	/**
	 * Returns true whenever the key was present, whether or not the node was still reachable.
	 */
	public boolean removeSymbolNode(String symbolID) {
		if(symbolModel.containsKey(symbolID))
		{			
			symbolModel.remove(symbolID);
			return true;
		}
		else
			return false;
	}

	/**
	 * The lookup may go to the database and build a node that was never cached. Removal then finds
	 * no key under that node's symbol ID and returns false.
	 */
	public boolean removeSymbolNodeOfEntity(String entityID){
		NetworkNode node = getSymbolNodeOfEntity(entityID);				
		if(node==null) return false;
		String symbolID = node.getSymbolID();
		return removeSymbolNode(symbolID);
	}
	
	public boolean removeSymbolNodeByUsedIndex(String viewID,String symbolID){
		return false;
	}
	
	public void removeUsedEntityObject(String entityID,String viewID){
	}
	
	private void removeUsedIndex(String viewID){
	}
	
	public void removeUsedSymbolNode(String symbolID,String viewID){
	}
	
	/**
	 * @param entityData the new data which is used to update the entity in model
	 * @param entityType the entity type
	 * @param entityid the entity id
	 * @return true-success;false-failed:not found in model
	 */
	public boolean updateEntityObject(ObjService entityData,int entityType,String entityid){
		// Passes isModify=true, so only a cached, still-live entity is updated and the database is
		// never queried.
		EntityObject entity = getEntityObject(entityid,entityType,true);
		if(entity!=null){
			entity.updateEntity(entityData);
			return true;
		}
		return false;
	}

	/**
	 * Cache-only lookup as well, so a missing or collected node gives false.
	 */
	public boolean updateSymbolNode(ObjService symbolData,String symbolID){
		NetworkNode node = getSymbolNode(symbolID,true);
		if(node!=null){
			node.updateData(symbolData);
			return true;
		}
		return false;
	}
}
