/*
 * Provides client-side topology helpers that read network element (NE), chassis, card,
 * remote-device, POS and port records and open device, card or chassis views for them. Records
 * come from TopoResBufferController or a fresh ResOperator, are copied into ObjService rows by
 * resObject2ObjService, and are wrapped as DeviceEntity, ChassisEntity or CardEntity.
 * entityObject2SymbolNode and resObject2SymbolNode then build NetworkNode symbols with fixed
 * display fields, and each non-NE symbol re-reads its NE to fill in parentid. The launch methods
 * chain these steps: look up the entity, check sync or ping state, ask the user where needed, then
 * hand off to CommandManager or LauncherManager.
 */
package com.velsano.nms.component.topo.integration.util;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.component.topo.command.TelnetCmd;
import com.velsano.nms.component.topo.config.ActionProfile;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.ChassisEntity;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.topo.client.core.util.buffer.TopoResBufferController;
import com.velsano.nms.util.RsURLParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Every member is static except queryPosDataFromNE, so callers use the class directly without an
 * instance.
 */
public class TopoUtilities {
	
	/**
	 * These resource type names are passed to the buffer controller and compared
	 * case-insensitively in resObject2SymbolNode and getEntityType.
	 */
	public static String RES_NE = "NE";
	public static String RES_CHASSIS = "CHASSIS";
	public static String RES_CARD = "CARD";
	public static String RES_REMOTE_DEV = "REMOTE_DEV";
	public static String RES_PORT = "PORT";
	public static String RES_POS = "POS";
	public static String RES_VIRTUALOLT = "VIRTUALOLT";
	
	/**
	 * Values for the isLocal argument of the card queries; only 0 selects REMOTE_DEV, and any
	 * other value, not just 1, selects CARD.
	 */
	public static int RES_LOCAL_CARD = 1;
	public static int RES_REMOTE_CARD = 0;
	
	//查询某个刀卡的EntityData 
	public static EntityObject queryCardEntityDataFromDB(String entityID,int isLocal,boolean flag){
		String resType = RES_CARD;
		if(isLocal == 0){
			resType = RES_REMOTE_DEV;
		}
		ResObject resobj = null;
		if(flag){
			resobj = TopoResBufferController.getInstance().getResObject(resType, entityID,true);
		}
		else{
			resobj = TopoResBufferController.getInstance().getResObject(resType, entityID);
		}
		if(resobj != null){
			ObjService data = resObject2ObjService(resobj);
			EntityObject entity = new CardEntity(data);
			return entity;
		}
		return null;
	}
	//查询某个机框的EntityData 
	public static EntityObject queryChassisEntityDataFromDB(String entityID,boolean flag){
		ResObject resobj = null;
		if(flag){
			resobj = TopoResBufferController.getInstance().getResObject(RES_CHASSIS, entityID,true); 
		}
		else{
			resobj = TopoResBufferController.getInstance().getResObject(RES_CHASSIS, entityID);
		}
		if(resobj != null){
			ObjService data = resObject2ObjService(resobj);
			EntityObject entity = new ChassisEntity(data);
			return entity;
		}
		return null;
	}
	//查询某个网元的EntityData
	public static EntityObject queryDeviceEntityDataFromDB(String entityID,boolean flag){
		ResObject resobj = null;
		if(flag){
			resobj = TopoResBufferController.getInstance().getResObject(RES_NE, entityID,true); 
		}
		else{
			resobj = TopoResBufferController.getInstance().getResObject(RES_NE, entityID);
		}
		if(resobj != null){
			ObjService data = resObject2ObjService(resobj);
			EntityObject entity = new DeviceEntity(data);
			return entity;
		}
		else{
			if(flag){
				resobj = TopoResBufferController.getInstance().getResObject(RES_VIRTUALOLT, entityID,true); 
			}
			else{
				resobj = TopoResBufferController.getInstance().getResObject(RES_VIRTUALOLT, entityID);
			}
			if(resobj != null){
				ObjService data = resObject2ObjService(resobj);
				EntityObject entity = new DeviceEntity(data);
				return entity;
			}
		}
		return null;
	}
	//查询某个网元下的所有本地刀卡/远程设备的数据
	public static Vector<EntityObject> queryMutiCardEntityDataFromNE(String neID,int isLocal,boolean flag){
		Vector<EntityObject> card_result = new Vector<EntityObject>();
		String resType = RES_CARD;
		if(isLocal == 0){
			resType = RES_REMOTE_DEV;
		}
		// The NE id is quoted into the filter text, e.g. neID 12 gives IRCNETNODEID = '12'.
		String filter ="IRCNETNODEID = '"+ neID +"'";
		VectorResObject vec_local_Resobj = null;
		if(flag){
			vec_local_Resobj = TopoResBufferController.getInstance().getVectorResObjectByFilter(resType, filter,true);
		}
		else{
			vec_local_Resobj = TopoResBufferController.getInstance().getVectorResObjectByFilter(resType, filter);
		}
		if(vec_local_Resobj != null){
			for(int i = 0; i < vec_local_Resobj.getSize();i++){
				ResObject resobj = vec_local_Resobj.getResObject(i);
				ObjService data = resObject2ObjService(resobj);
				EntityObject entity = new CardEntity(data);
				card_result.add(entity);
			}
		}
		return card_result;
	}
	//查询某个网元下的所有机框的数据
	public static Vector<EntityObject> queryMutiChassisEntityDataFromNE(String neID,boolean flag){
		Vector<EntityObject> chassis_result = new Vector<EntityObject>();
		String filter ="IRCNETNODEID = '"+ neID +"'";
		VectorResObject vec_chassis_Resobj = null;
		if(flag){
			vec_chassis_Resobj = TopoResBufferController.getInstance().getVectorResObjectByFilter(RES_CHASSIS, filter,true);
		}
		else{
			vec_chassis_Resobj = TopoResBufferController.getInstance().getVectorResObjectByFilter(RES_CHASSIS, filter);
		}
		
		if(vec_chassis_Resobj != null){
			for(int i = 0; i < vec_chassis_Resobj.getSize();i++){
				ResObject resobj = vec_chassis_Resobj.getResObject(i);
				ObjService data = resObject2ObjService(resobj);
				EntityObject entity = new ChassisEntity(data);
				chassis_result.add(entity);
			}
		}	
		return chassis_result;
	}
	//查询某个POS的数据
			
	public static ResObject queryPosDataFromDB(String pos_ID){
				ResObject resobj = TopoResBufferController.getInstance().getResObject(RES_POS, pos_ID);
				if(resobj != null){
					return resobj;
				}
				return null;
	}
	//查询某个终端的数据		
	public static ResObject queryPortDataFromDB(String port_ID){
				ResObject resobj = TopoResBufferController.getInstance().getResObject(RES_PORT, port_ID);
				if(resobj != null){
					return resobj;
				}
				return null;
	}
	public Vector<ObjService> queryPosDataFromNE(String neID){
		return null;
	}
	// 由ResObject查询得到固定的SymbolNode的值
	public static NetworkNode resObject2SymbolNode(ResObject resobj) {
		String resType = resobj.getResType();
		ObjService result = resObject2ObjService(resobj); 
		if(resType.equalsIgnoreCase(RES_NE) || resType.equalsIgnoreCase(RES_VIRTUALOLT)){
			EntityObject deviceEntity = new DeviceEntity(result);
			return deviceEntity2SymbolNode(deviceEntity);
		}
		else if(resType.equalsIgnoreCase(RES_REMOTE_DEV) || resType.equalsIgnoreCase(RES_CARD)){
			EntityObject cardEntity = new CardEntity(result);
			return cardEntity2SymbolNode(cardEntity);
		}
		else if(resType.equalsIgnoreCase(RES_CHASSIS)){
			EntityObject chassisEntity = new ChassisEntity(result);
			return chassisEntity2SymbolNode(chassisEntity);
		}
		else if(resType.equalsIgnoreCase(RES_POS)){
			return posEntity2SymbolNode(result);
		}
		else if(resType.equalsIgnoreCase(RES_PORT)){
			return portEntity2SymbolNode(result);
		}
		
		return null;
	}
	//由分光器实体objService 查询得到固定的分光器值
	private static NetworkNode posEntity2SymbolNode(ObjService obj) {
		if(obj ==null)
			return null;
		ObjService result = new ObjService();
		String neID = RsURLParser.getNetNodeID(obj.getValue("RS_URL").toString());
		result.setValue("symbolid",obj.getValue("RS_URL"));
		result.setValue("fieldname","Spliter");
		result.setValue("iRCNetNodeID",neID);
		result.setValue("RS_URL",obj.getValue("RS_URL"));
		result.setValue("isContainer","0");
		// Starts from an empty string so that a missing "Spliter" category stores "" rather than
		// nothing.
		String extproperties = "";
		Category gategory = CategoryManager.getInstance().getCategory("Spliter");
		if(gategory != null){
			extproperties +=gategory.getPropertyString();
		}
		result.setValue("extproperties",extproperties);
		result.setValue("isVisible","1");
		result.setValue("objectType","7");
		result.setValue("symbolname",obj.getValue("FRIENDLY_NAME"));
		
		// The parent is the NE's symbol id, which deviceEntity2SymbolNode forms as "/ne=" plus the
		// NE id. When the NE is not in the buffer, parentid falls back to "0".
		EntityObject device = queryDeviceEntityDataFromDB(neID,false);
		if(device != null){
			NetworkNode device_node = entityObject2SymbolNode(device);
			result.setValue("parentid",device_node.getSymbolID());
		}
		else{
			result.setValue("parentid","0");
		}
		
		result.setValue("iStatus","1");
		result.setValue("symboldesc","");
		result.setValue("isShortcut","0");
		result.setValue("layout","1");
		result.setValue("background","0");
		result.setValue("x","100");
		result.setValue("y","100");
		result.setValue("hierarchy","0");
		result.setValue("isCollapsed","0");
		result.setValue("GROUP_ID","0");
		result.setValue("TREE_LAYOUT_ROOT","0");
		NetworkNode posNode = new NetworkNode(result);
		return posNode;
	}
	/**
	 * Builds a port symbol: PORT_ID serves as both symbol id and RS_URL, the NE id is read
	 * directly from IRCNETNODEID instead of being parsed, objectType is "9", and the name comes
	 * from PORT_FIX_NAME.
	 */
	private static NetworkNode portEntity2SymbolNode(ObjService obj) {
		if(obj ==null)
			return null;
		ObjService result = new ObjService();
		String neID = obj.getValue("IRCNETNODEID").toString();
		result.setValue("symbolid",obj.getValue("PORT_ID"));
		result.setValue("fieldname","PON-Interface");
		result.setValue("iRCNetNodeID",neID);
		result.setValue("RS_URL",obj.getValue("PORT_ID"));
		result.setValue("isContainer","0");
		String extproperties = "";
		Category gategory = CategoryManager.getInstance().getCategory("PON-Interface");
		if(gategory != null){
			extproperties +=gategory.getPropertyString();
		}
		result.setValue("extproperties",extproperties);
		result.setValue("isVisible","1");
		result.setValue("objectType","9");
		result.setValue("symbolname",obj.getValue("PORT_FIX_NAME"));
		
		// Uses the same parent rule as POS symbols: the NE symbol id if the NE is found, otherwise
		// "0".
		EntityObject device = queryDeviceEntityDataFromDB(neID,false);
		if(device != null){
			NetworkNode device_node = entityObject2SymbolNode(device);
			result.setValue("parentid",device_node.getSymbolID());
		}
		else{
			result.setValue("parentid","0");
		}
		
		result.setValue("iStatus","1");
		result.setValue("symboldesc","");
		result.setValue("isShortcut","0");
		result.setValue("layout","1");
		result.setValue("background","0");
		result.setValue("x","100");
		result.setValue("y","100");
		result.setValue("hierarchy","0");
		result.setValue("isCollapsed","0");
		result.setValue("GROUP_ID","0");
		result.setValue("TREE_LAYOUT_ROOT","0");
		NetworkNode portNode = new NetworkNode(result);
		return portNode;
	}
	//由网元实体DeviceEntity 查询得到固定的SymbolNode的值
	private static NetworkNode deviceEntity2SymbolNode(EntityObject entity) {
		ObjService result = new ObjService();
		result.setClsName(RES_NE);
		setObjServiceValueByEntity(result, entity);
		NetworkNode deviceNode = new NetworkNode(result);
		deviceNode.setNodeLoadState(true);
		return deviceNode;
	}
	//由机框实体ChassisEntity 查询得到固定的SymbolNode的值
	private static NetworkNode chassisEntity2SymbolNode(EntityObject entity) {
		ObjService result = new ObjService();
		result.setClsName(TopoUtilities.RES_CHASSIS);
		setObjServiceValueByEntity(result, entity);
		NetworkNode chassisNode = new NetworkNode(result);
		chassisNode.setNodeLoadState(true);
		return chassisNode;
	}
	//由刀卡实体CardEntity 查询得到固定的SymbolNode的值
	private static NetworkNode cardEntity2SymbolNode(EntityObject entity) {
		ObjService result = new ObjService();
		result.setClsName(TopoUtilities.RES_CARD);
		setObjServiceValueByEntity(result, entity);
		NetworkNode cardNode = new NetworkNode(result);
		cardNode.setNodeLoadState(true);
		return cardNode;
	}
	// 由Entity的Object查询得到固定的SymbolNode的值
	public static NetworkNode entityObject2SymbolNode(EntityObject entity) {
		if(entity == null)
			return null;
		if(entity.getEntityType() == TopoUtilities.getEntityType(TopoUtilities.RES_NE)){
			return deviceEntity2SymbolNode(entity);
		}
		else if(entity.getEntityType() == TopoUtilities.getEntityType(TopoUtilities.RES_CHASSIS)){
			return chassisEntity2SymbolNode(entity);
		}
		
		return cardEntity2SymbolNode(entity);
	}
	// 由EntityData的Object查询得到固定的ObjService的值
	private static void setObjServiceValueByEntity(ObjService result, EntityObject entity) {
		if(entity.getEntityType() == TopoUtilities.getEntityType(TopoUtilities.RES_NE)){
			
			// NE symbols are keyed by "/ne=" plus the entity id, e.g. id 12 gives "/ne=12"; NEs
			// are containers whose parentid is always "0".
			result.setValue("symbolid","/ne="+entity.getEntityID());
			String fieldName = entity.getProperty("FIELDNAME");
			result.setValue("fieldname",fieldName);
			result.setValue("IRCNETNODEID",entity.getEntityID());
			result.setValue("RS_URL","/ne="+entity.getEntityID());
			result.setValue("isContainer","1");
			Category gategory = CategoryManager.getInstance().getCategory(entity.getProperty("fieldname"));
			if(gategory != null){
				result.setValue("extproperties",gategory.getPropertyString());
			}
			result.setValue("isVisible","1");
			result.setValue("objectType","0");
			result.setValue("symbolname",entity.getProperty("FRIENDLY_NAME"));
			result.setValue("parentid","0");
		}
		else if(entity.getEntityType() == TopoUtilities.getEntityType(TopoUtilities.RES_CHASSIS)){
			// Chassis symbols use the entity id as symbol id and RS_URL, objectType "5", and
			// CHASSIS_NAME as label. extproperties is set only when a category is found.
			result.setValue("symbolid",entity.getEntityID());
			result.setValue("fieldname",entity.getProperty("FIELD_NAME"));
			result.setValue("IRCNETNODEID",entity.getProperty("IRCNETNODEID"));
			result.setValue("RS_URL",entity.getEntityID());
			result.setValue("isContainer","0");
			Category gategory = CategoryManager.getInstance().getCategory(entity.getProperty("FIELD_NAME"));
			if(gategory != null){
				result.setValue("extproperties",gategory.getPropertyString());
			}
			result.setValue("isVisible","1");
			result.setValue("objectType","5");
			result.setValue("symbolname",entity.getProperty("CHASSIS_NAME"));
			EntityObject device = queryDeviceEntityDataFromDB(entity.getProperty("IRCNETNODEID"),false);
			if(device != null){
				NetworkNode device_node = entityObject2SymbolNode(device);
				result.setValue("parentid",device_node.getSymbolID());
			}
			else{
				result.setValue("parentid","0");
			}
		}
		else{
			// Card and remote-device symbols use objectType "6". extproperties starts from the
			// entity's own EXTPROPERTIES, and the category string is appended after it.
			result.setValue("symbolid",entity.getEntityID());
			result.setValue("fieldname",entity.getProperty("FIELD_NAME"));
			result.setValue("IRCNETNODEID",entity.getProperty("IRCNETNODEID"));
			result.setValue("RS_URL",entity.getEntityID());
			result.setValue("isContainer","0");
			String extproperties = entity.getProperty("EXTPROPERTIES");
			Category gategory = CategoryManager.getInstance().getCategory(entity.getProperty("FIELD_NAME"));
			if(gategory != null){
				extproperties+=gategory.getPropertyString();
			}
			result.setValue("extproperties",extproperties);
			// Cards with IS_LOCAL "1" are stored hidden (isVisible "0"), while every other card,
			// such as a remote device, stays visible.
			if(entity.getProperty("IS_LOCAL").equalsIgnoreCase("1")){
				result.setValue("isVisible","0");
			}
			else{
				result.setValue("isVisible","1");
			}
			result.setValue("objectType","6");
			result.setValue("symbolname",entity.getProperty("CARD_NAME"));
			EntityObject device = queryDeviceEntityDataFromDB(entity.getProperty("IRCNETNODEID"),false);
			if(device != null){
				NetworkNode device_node = entityObject2SymbolNode(device);
				result.setValue("parentid",device_node.getSymbolID());
			}
			else{
				result.setValue("parentid","0");
			}
		}
		// These defaults are shared by all three branches: status comes from the entity, and the
		// position is fixed at x 100, y 100 with no shortcut, group or collapse.
		result.setValue("iStatus",entity.getStatus());
		result.setValue("symboldesc","");
		result.setValue("isShortcut","0");
		result.setValue("layout","1");
		result.setValue("background","0");
		result.setValue("x","100");
		result.setValue("y","100");
		result.setValue("hierarchy","0");
		result.setValue("isCollapsed","0");
		result.setValue("GROUP_ID","0");
		result.setValue("TREE_LAYOUT_ROOT","0");
	}

	/**
	 * Copies a resource into an ObjService keyed by database column names. Each property defined
	 * for the resource type is read by its model property name and stored under its column name;
	 * null or empty values are skipped, so the row only holds columns with content. The class name
	 * is always "RowObj".
	 */
	public static ObjService resObject2ObjService(ResObject resobj) {
		ObjService result = new ObjService();
		result.setClsName("RowObj");
		
		String resType = resobj.getResType();
		List<ResPropertyObject> resPropertyObjects = ResModelController.getAllResPropertyObject(resType);
		for (int i = 0; i < resPropertyObjects.size(); i++) {
			ResPropertyObject resprobj = resPropertyObjects
					.get(i);
			String columnName = resprobj.getColumnName();
			String propertyName = resprobj.getResPropertyName();
			String value = resobj.getProperty(propertyName);
			if(value != null && !value.equalsIgnoreCase(""))
				result.setValue(columnName, value);
		}
		return result;
	}
	
	/**
	 * Works like resObject2ObjService but only for keys in getModifyKeys. Each key is resolved as
	 * a property of the resource type to find its column, so a resource with no modified keys
	 * yields an empty "RowObj".
	 */
	public static ObjService resObject2ObjServiceByModify(ResObject resobj) {
		ObjService result = new ObjService();
		result.setClsName("RowObj");
		
		String resType = resobj.getResType();
		ArrayList<String> modifyKeys = resobj.getModifyKeys();
		for (int i = 0; i < modifyKeys.size(); i++) {
			String modifyKey = modifyKeys.get(i);
			
			ResPropertyObject resPropertyObject = ResModelController
					.getResPropertyObject(resType, modifyKey);
			String columnName = resPropertyObject.getColumnName();
			String propertyName = resPropertyObject.getResPropertyName();
			String value = resobj.getProperty(propertyName);
			if(value != null && !value.equalsIgnoreCase(""))
				result.setValue(columnName, value);
		}
		return result;
	}
	
	/**
	 * Maps resource type names, ignoring case, to the entity type codes compared elsewhere in this
	 * class: NE and VIRTUALOLT give 1, CHASSIS 2, CARD and REMOTE_DEV 3, anything else -1.
	 */
	public static int getEntityType(String resType) {
		if (resType.equalsIgnoreCase(RES_NE) || resType.equalsIgnoreCase(RES_VIRTUALOLT)) {
			return 1;
		} else if (resType.equalsIgnoreCase(RES_CARD) || resType.equalsIgnoreCase(RES_REMOTE_DEV)) {
			return 3;
		} else if (resType.equalsIgnoreCase(RES_CHASSIS)) {
			return 2;
		}
		return -1;
	}
	/**
	 * Walks up the parent chain recursively from the component's parent, returning the first Frame
	 * or Dialog. It returns null when the top is reached without one; the component itself is
	 * never returned.
	 */
	public static Component getComponentParent(final Component component) {
		final Container container = component.getParent();
		if(container != null) {
			if(container instanceof Frame) {
				final Frame f = (Frame) container;
				return f;
			}
			else if(container instanceof Dialog) {
				final Dialog d = (Dialog) container;
				return d;
			}
			else {
				return TopoUtilities.getComponentParent(container);
			}
		}
		return null;
	}
	
	/**
	 * Shows a waiting dialog and runs the blocking device-view launch on a new thread, hiding the
	 * dialog when that call returns. The boolean result is discarded. parentComponent must be a
	 * Dialog, otherwise the cast throws ClassCastException.
	 */
	public static void launchDeviceView(final String resID,final Component parentComponent){
		final WaitingDialog wdlg=WaitingDialog.newInstance((Dialog) parentComponent);
		wdlg.showDialog();
		Thread queryThread=new Thread(){
			@Override
			public void run(){
				TopoUtilities.launchDeviceView(resID);
				wdlg.hideDialog();
			}
		};
		queryThread.start();
	}
	/**
	 * Opens the device view for an NE or virtual OLT id read with flag true. It returns false
	 * after a warning when no entity exists, for virtual devices, when the user declines a sync
	 * prompt, after offering a resource sync, or when no action profile is found. On success the
	 * device's action profile is run through CommandManager.
	 */
	public static boolean launchDeviceView(String resID){
		EntityObject entity = queryDeviceEntityDataFromDB(resID,true);
		if(entity == null){
			Poster.warn(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.NO_ENTITY"));
			return false;
		}
		// The node tree is built with the NE's chassis and its local cards as children before any
		// status check, so it is built even when a later check returns false.
		NetworkNode deviceNode = entityObject2SymbolNode(entity);
		
		Vector<EntityObject> chassisEntity = new Vector<EntityObject>();
		chassisEntity = queryMutiChassisEntityDataFromNE(resID,true);
				
		if(chassisEntity.size() > 0){
			for(int i = 0; i < chassisEntity.size();i++){
				EntityObject chassis = chassisEntity.get(i);
				NetworkNode chassisNode = entityObject2SymbolNode(chassis);
				deviceNode.addNode(chassisNode);
			}
		}
		
		Vector<EntityObject> cardEntity = new Vector<EntityObject>();
		cardEntity = queryMutiCardEntityDataFromNE(resID,RES_LOCAL_CARD,true);
		
		if(cardEntity.size() > 0){
			for(int i = 0; i < cardEntity.size();i++){
				EntityObject card = cardEntity.get(i);
				NetworkNode cardNode = entityObject2SymbolNode(card);
				deviceNode.addNode(cardNode);
			}
		}
		
		if(((DeviceEntity)entity).getIntProperty("IS_VIRTUAL_DEVICE") == 1){
			return false;
		}
		
		int configSynStatus = ((DeviceEntity)entity).getConfigSynStatus();
		int isPre = entity.getIntProperty("PRE_CFG_STATUS");
		// For pre-configured devices, configSynStatus 0, 2 and -1 each show their own confirm
		// prompt. Any confirm result other than 0 aborts, and other status values go on without
		// asking.
		if(isPre == 1){
			if(configSynStatus == 0){
				int res = Poster.confirm(ResourceManager.getString("topo", "msg.IN_CONFIG_SYN"));
				if(res != 0){
					return false;
				}
			}
			else if(configSynStatus == 2){
				int res = Poster.confirm(ResourceManager.getString("topo", "msg.NO_CONFIG_SYN"));
				if(res != 0){
					return false;
				}
			}
			else if(configSynStatus == -1){
				int res = Poster.confirm(ResourceManager.getString("topo", "msg.CONFIG_SYN_FAILED"));
				if(res != 0){
					return false;
				}
			}
		}
		else{
			int init_status = entity.getIntProperty("INIT_STATUS");
			int is_support_ressyn = entity.getIntProperty("IS_SUPPORT_RESSYN");
			// Only devices not yet initialized that support resource sync are stopped here. Both
			// answers return false: accepting first broadcasts a topo "synchronize" notify that
			// carries the NE's connection fields, with config sync off and alarm sync on.
			if(init_status != 1 && is_support_ressyn == 1){
				int res = Poster.confirm(MainFrame.getInstance().getActivatedWindow(),
						ResourceManager.getString("topo", "msg.NEVER_SYN_SUCCEED"));
				if (res == 0) {
					ObjService obj = new ObjService("rcnetnode");
					obj.setValue("IRCNETNODEID", entity.getProperty("IRCNETNODEID"));
					obj.setValue("IPADDRESS", entity.getProperty("IPADDRESS"));
					obj.setValue("iRCNETypeID", entity.getProperty("iRCNETypeID"));
					obj.setValue("READCOM", entity.getProperty("READCOM"));
					obj.setValue("WRITECOM", entity.getProperty("WRITECOM"));
					obj.setValue("PORT", entity.getProperty("PORT"));
					obj.setValue("VERS", entity.getProperty("VERS"));
					obj.setValue("TIMEOUT", entity.getProperty("TIMEOUT"));
					obj.setValue("RETRY", entity.getProperty("RETRY"));
					obj.setValue("V3", entity.getProperty("V3"));
					obj.setValue("NEED_CONFIG_SYN", false);
					obj.setValue("NEED_ALARM_SYN", true);
					ServerManager manager = ServerManager.getInstance();
					ObjService message = new ObjService("notify");
					message.setValue("topic", "topo");
					message.setValue("type", "synchronize");
					message.addContainedObject(obj);
					manager.broadcastMessage(message);
					Poster.info(MainFrame.getInstance().getActivatedWindow(), 
							ResourceManager.getString(ResourceManager.getModuleRB("resource"), "msg.SENT_SYNCHRONIZE_CMD"));
					return false;
				}
				return false;
			}
		}
		
		// The property set combines the node, its property sheet if one exists, and, for entity
		// type 1, the entity itself, so the command request can draw on all three.
		if(deviceNode != null){
			deviceNode.setEntityObject(entity);
			PropertySet properties = new PropertySet();
			properties.addPropertyProvider(deviceNode);
			PropertySheet sheet = PropertyManager.getInstance().getProperties(deviceNode);
			if(sheet!=null){
				properties.addPropertyProvider(sheet);
			}
			if(entity.getEntityType()==1){
				properties.addPropertyProvider(entity);
				String deviceType = ((DeviceEntity)entity).getDeviceType();
				// An empty device type skips the command entirely but still returns true.
				if(!deviceType.equals("")){
					ProfileManager manager = ProfileManager.getInstance();
					// Profile lookup falls back to the "SNMP Device" profile; only when both
					// lookups fail is the no-EMS warning shown.
					ActionProfile action = manager.getActionProfile(1, deviceType);
					if(action == null){
						action = manager.getActionProfile(1, "SNMP Device");
					}
					if(action != null){
						CommandManager cmdManager = CommandManager.getInstance();
						DefaultCommandRequest request = (DefaultCommandRequest)cmdManager.setupCommandRequest(action, properties);
						cmdManager.process(request);
					}else{
						Poster.warn(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.NO_EMS"));
						return false;
					}
				}
			}
			else{
				Poster.warn(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.UNKNOWN_NETYPE"));
				return false;
			}
		}
		return true;
	}
	/**
	 * Only an isLocal value equal to "REMOTE_DEV", ignoring case, selects a remote device; every
	 * other string selects a local card. For remote ids, everything from "/port" onward is cut
	 * off, e.g. "abc/port=1" becomes "abc".
	 */
	public static boolean launchCardView(String resID,String isLocal){
		EntityObject entity = null;
		if(isLocal.equalsIgnoreCase(RES_REMOTE_DEV)){
			if(resID.contains("/port")){
				resID = resID.substring(0, resID.indexOf("/port"));
			}
			entity = queryCardEntityDataFromDB(resID,RES_REMOTE_CARD,true);
		}
		else{
			entity = queryCardEntityDataFromDB(resID,RES_LOCAL_CARD,true);
		}
		// When no card or remote record exists, the NE id is parsed from resID and the user's
		// permission for function "0702" is checked against the first matching NE. If the check
		// passes, or no NE row is found, the device view opens and true is returned whatever that
		// launch gives.
		if(entity == null ){
			String neID = RsURLParser.getNetNodeID(resID);
			ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
					.createResOperator();
			VectorResObject objs = resOperator.getMultiResObject("NE", "IRCNETNODEID = " + neID);
			if (objs != null && objs.getSize() != 0) {
				if (!SecurityManagerCenter.getInstance().validateFunction("0702", objs.getResObject(0))) {
					JOptionPane.showMessageDialog(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("alarm", "msg.NO_AUTHORITY"));
					return false;
				}
			}
			launchDeviceView(neID);
			return true;
		}
		String deviceID = entity.getProperty("IRCNETNODEID");
		EntityObject device = queryDeviceEntityDataFromDB(deviceID,true);
		if(device == null){
			Poster.warn(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.NO_SNMP_INFO"));
			return false;
		}
		String cardTypeID = entity.getProperty("CARD_TYPE_ID");
		// A CARD_TYPE_ID of "0" stops the launch with an info message and returns false.
		if(cardTypeID.equals("0")){
			Poster.info(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.NA_CARD_CONFIG_INFO"));
			return false;
		}
			
		
		// An offline device only aborts when the confirm result is 1; any other answer goes on to
		// launch the view.
		if(!pingDevice(device.getProperties())){
			int result = Poster.confirm(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.CARD_OFFLINE"));
			if(result == 1){
				return false;
			}
		}
		
		// The NE's SNMP connection fields are copied onto the card entity because its property map
		// is passed whole to the launcher.
		entity.setProperty("IPADDRESS", device.getProperty("IPADDRESS"));
		entity.setProperty("PORT", device.getProperty("PORT"));
		entity.setProperty("VERS", device.getProperty("VERS"));
		entity.setProperty("READCOM", device.getProperty("READCOM"));
		entity.setProperty("WRITECOM", device.getProperty("WRITECOM"));
		entity.setProperty("TIMEOUT", device.getProperty("TIMEOUT"));
		entity.setProperty("RETRY", device.getProperty("RETRY"));
		
		// Turns the NE type into a package segment: lower-cased, trimmed, '-' changed to '_', with
		// brackets removed only when both are present. For example " ABC-D(E) " becomes "abc_de".
		String neType = entity.getProperty("NETYPE_ID").toLowerCase().trim();
		neType = neType.replace('-', '_');
		if(neType.contains("(") && neType.contains(")")){
			String regexLeft = "\\(";
			String regexRight = "\\)";
			neType = neType.replaceAll(regexLeft, "");
			neType = neType.replaceAll(regexRight, "");
			neType = neType.trim();
		}
		// The launcher is picked by class name alone, e.g. type "abc_de" gives
		// com.velsano.ems.abc_de.launcher.CardViewLauncher, and the label has the form
		// device:<resID>@card.
		AppEntry entry = new AppEntry();
		entry.setLabel("device:"+resID+"@card");
		entry.setLauncherName("com.velsano.ems."+neType+".launcher.CardViewLauncher");
		entry.setParameter(entity.getProperties());
		LauncherManager manager = LauncherManager.getInstance();
		manager.processAppEntry(entry);
		
		return true;
		
	}
	/**
	 * Opens the chassis view; when the chassis is not found, it falls back to the NE's device view
	 * and returns true. As with cards, a missing NE returns false with a warning, and an offline
	 * NE aborts only on confirm result 1.
	 */
	public static boolean launchChassisView(String resID){
		EntityObject entity =queryChassisEntityDataFromDB(resID,true);
		if(entity == null){
			String neID = RsURLParser.getNetNodeID(resID);
			launchDeviceView(neID);
			return true;
		}
		NetworkNode chassisNode = entityObject2SymbolNode(entity);
		String deviceID = entity.getProperty("IRCNETNODEID");
		EntityObject device = queryDeviceEntityDataFromDB(deviceID,true);
		if(device == null){
			Poster.warn(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.NO_SNMP_INFO"));
			return false;
		}
		if(chassisNode.getProperty("fieldname").equalsIgnoreCase("Cable-CNU")){
		}
		if(!pingDevice(device.getProperties())){
			int result = Poster.confirm(MainFrame.getInstance().getActivatedWindow(), ResourceManager.getString("topo", "msg.CHASSIS_OFFLINE"));
			if(result == 1){
				return false;
			}
		}
		entity.setProperty("IPADDRESS", device.getProperty("IPADDRESS"));
		entity.setProperty("PORT", device.getProperty("PORT"));
		entity.setProperty("VERS", device.getProperty("VERS"));
		entity.setProperty("READCOM", device.getProperty("READCOM"));
		entity.setProperty("WRITECOM", device.getProperty("WRITECOM"));
		entity.setProperty("TIMEOUT", device.getProperty("TIMEOUT"));
		entity.setProperty("RETRY", device.getProperty("RETRY"));
				// As for the card view, the type is lower-cased and trimmed, '-' becomes '_' and
				// brackets are dropped from the launcher package name.
				String neType = entity.getProperty("NETYPE_ID").toLowerCase().trim();
				// Unlike the card view, each bracket is removed on its own, even when its partner
				// is missing.
				neType= neType.replace('-', '_').replace("(", "").replace(")", "");
				
				
				AppEntry entry = new AppEntry();
				entry.setLabel("device:"+resID+"@chassis");
				entry.setLauncherName("com.velsano.ems."+neType+".launcher.ChassisViewLauncher");
				entry.setParameter(entity.getProperties());
				// Class.forName checks that the chassis launcher class exists, loading and
				// initializing it. If the class is absent, the NE's device view opens instead and
				// true is returned.
				try{
					Class.forName("com.velsano.ems."+neType+".launcher.ChassisViewLauncher");
				}
				catch(ClassNotFoundException e){
					launchDeviceView(deviceID);
					return true;
				}
				LauncherManager manager = LauncherManager.getInstance();
				manager.processAppEntry(entry);
		return true;
	}
	
	
	/**
	 * Runs the online check named by class and method through SilentDBOperator, passing the NE's
	 * properties. Returns true only when a result comes back with ErrCode "0"; a null result
	 * counts as offline.
	 */
	private static boolean pingDevice(ObjService entity) {
		String execClassName = "com.velsano.nms.modules.detect.cmd.CheckNEOnlineStatusCommand";
		String execMethodName = "pingDevice";
		ObjService result = SilentDBOperator.execute(entity, execClassName, execMethodName);
		if (result != null) {
			String error = result.getStringValue("ErrCode");
			if (error.equals("0")) {
				return true;
			}
		}
		return false;
	}
	
	//以下是面向返回值为ResObject的func
	public static ResObject queryNEFromDB(ResObject obj) {
		String neID = obj.getResID();
		String filter ="IRCNETNODEID = '"+ neID +"'";
		ResOperator operator=ResOperatorFactoryFrontend.getInstance().createResOperator();
		ResObject neObj = operator.getSingleResObject(RES_NE, neID, filter);
		return neObj;
	}
	/**
	 * These child queries ask a fresh ResOperator for the given object's children of one type:
	 * local cards here, then remote devices, then chassis.
	 */
	public static VectorResObject queryMultiCardByNEFromDB(ResObject obj) {
		ResOperator operator=ResOperatorFactoryFrontend.getInstance().createResOperator();
		VectorResObject cardObj = operator.getChildrenResObject(obj, RES_CARD);
		return cardObj;
	}
	public static VectorResObject queryMultiRemoteByNEFromDB(ResObject obj) {
		ResOperator operator=ResOperatorFactoryFrontend.getInstance().createResOperator();
		VectorResObject remoteObj = operator.getChildrenResObject(obj, RES_REMOTE_DEV);
		return remoteObj;
	}
	public static VectorResObject queryMultiChassisByNEFromDB(ResObject obj) {
		ResOperator operator=ResOperatorFactoryFrontend.getInstance().createResOperator();
		VectorResObject chassisObj = operator.getChildrenResObject(obj, RES_CHASSIS);
		return chassisObj;
	}
	/**
	 * Passes the NE id straight to TelnetCmd.telnetNE.
	 */
	public static void telnetDevice(String neID){
			TelnetCmd.telnetNE(neID);
	}
	/**
	 * Accepts only TOPO_MAINVIEW_SYMBOL resources whose REAL_RES_TYPE_NAME is either absent or
	 * exactly "PORT". Each failed check shows its message through a confirm dialog, ignores the
	 * answer, and returns false.
	 */
	public static boolean validateRootSymbolObject(ResObject symbolResObj){
		String restype = symbolResObj.getResType();
		if(restype==null){
			Poster.confirm(ResourceManager.getString("topo", "msg.ResObjectIsNull"));
			return false;
		}
		if(!restype.equals("TOPO_MAINVIEW_SYMBOL")){
			Poster.confirm(ResourceManager.getString("topo", "msg.ResObjectIsSymbol"));
			return false;
		}
		String resResTypeName = symbolResObj.getProperty("REAL_RES_TYPE_NAME");
		if(resResTypeName!=null&&!resResTypeName.equals("PORT")){
			Poster.confirm(ResourceManager.getString("topo", "msg.ResObjectIsPORT"));
			return false;
		}
		return true;
		
	}
	
}
