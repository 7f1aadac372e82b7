package com.velsano.nms.component.topo.model;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents the replication of entity objects in the NMS server's
 * database.
 * 
 */

public class EntityModel
{

	/**
	 * This is shared by all instances. Each constructor may overwrite it from the runtime
	 * property, so the last model built sets the page size for every model.
	 */
	protected static int PAGE_SIZE = 500;

	protected Hashtable<Integer, Vector> m_EntityList = new Hashtable<Integer, Vector>();

	protected Hashtable<String, String> m_EntityLoaded = new Hashtable<String, String>();

	protected TopoModel m_MainModel = null;

	/**
	 * create an entity model with a main topo model.
	 * 
	 * @param main
	 *            topo main model.
	 */
	public EntityModel(TopoModel main)

	{
		m_MainModel = main;
		// 读取系统存储查询模型的每页读取数据大小
		try
		{
			String pageSizeText = SystemRuntime.getInstance()
					.getProperty("topo_cathe.pagesize");
			if( pageSizeText != null )
			{
				// If parseInt throws, the assignment never happens and the previous page size
				// stays. The failure is only logged. If the property is absent, the value is also
				// left unchanged.
				PAGE_SIZE = Integer.parseInt(pageSizeText);
			}
			LogFactory.getLogger("topo").info("topo_cathe.pagesize =" + PAGE_SIZE);
		} catch(Exception e)
		{
			LogFactory.getLogger("topo").info("topo_cathe.pagesize is not Integer,use default " + PAGE_SIZE);
		}
	}

	/**
	 * initialize the entity model with database contents. It reads the device,
	 * chassis and, if enabled, card tables in sequence.
	 * 
	 * @param parentid
	 *            parent node id.
	 * @return <code>true</code>if initializing succeeds, otherwise return
	 *         <code>false</code>.
	 */
	public boolean initModel(String parentid)

	{
		// The order is devices, then chassis, then cards. The first failing step stops the load
		// and leaves the later lists unread.
		if( !initNetNodeList(parentid, false) ) {
			LogFactory.getLogger("topo").info("Load NetNodesList Entities Failure...................!");

			return false;
		}

		if( !initNetChassisList(parentid, false) ) {
			LogFactory.getLogger("topo").info("Load NetChassisesList Entities Failure...................!");

			return false;
		}

		TopoSettings settings = TopoController.getInstance().getSettings();

		// Cards are read only when the setting model.loadcard is true. Otherwise the card list is
		// left as it was.
		if( settings.getBooleanValue("model.loadcard") ) {
			if( !initNetCardList(parentid, false) ) {
				LogFactory.getLogger("topo").info("Load NetCardList Entities Failure...................!");

				return false;
			}
		}

		return true;
	}

	/**
	 * update model with current database.
	 * 
	 * @param parentid
	 *            parent node id.
	 * @return <code>true</code>if updating succeeds, otherwise return
	 *         <code>false</code>.
	 */
	public boolean updateEntityModel(String parentid)

	{
		// Same sequence as initModel, but with update on, so each entity read replaces the one
		// held under its id.
		if( !initNetNodeList(parentid, true) ) {
			LogFactory.getLogger("topo").info("Update NetNodesList Entities Failure...................!");

			return false;
		}

		if( !initNetChassisList(parentid, true) ) {
			LogFactory.getLogger("topo").info("Update NetChassisesList Entities Failure...................!");

			return false;
		}

		TopoSettings settings = TopoController.getInstance().getSettings();

		if( settings.getBooleanValue("model.loadcard") ) {
			if( !initNetCardList(parentid, true) ) {
				LogFactory.getLogger("topo").info("Update NetCardsList Entities Failure...................!");

				return false;
			}
		}

		return true;
	}

	/**
	 * dispose all entity objects.
	 */
	public boolean dispose()

	{
		// Empties each per-type list but keeps its key. Afterwards getEntityList returns an empty
		// vector, not null, for types already present.
		Enumeration lists = m_EntityList.elements();

		while (lists.hasMoreElements()) {
			Vector list = (Vector) lists.nextElement();
			list.removeAllElements();
		}

		m_EntityLoaded.clear();

		return true;
	}

	/**
	 * add a new entity object.
	 * 
	 * @param entity
	 *            entity object.
	 */
	public void addEntity(EntityObject entity)

	{
		// The type is taken from the object itself.
		int entityType = entity.getEntityType();
		addEntity(entityType, entity);
	}

	/**
	 * add a new entity object.
	 * 
	 * @param type
	 *            entity object's type.
	 * @param entity
	 *            entity object.
	 */
	public void addEntity(int type, EntityObject entity)

	{
		TopoModel2Controller.getInstance().addEntityObjectForOld(entity, type);
		// The controller keeps no devices, so each entity is kept in the list of its type too.
		Vector list = getEntityList(type);
		if( list == null ) {
			list = new Vector();
			m_EntityList.put(new Integer(type), list);
		}
		list.addElement(entity);
	}

	/**
	 * gets the list of all the entity objects with given type.
	 * 
	 * @param type
	 *            entity object's type.
	 * @return the list of specific type entity objects, otherwise return
	 *         <code>null</code>.
	 */
	public Vector getEntityList(int type)

	{
		// Returns null for a type that was never put into the table.
		return m_EntityList.get(new Integer(type));
	}

	/**
	 * gets the entity object.
	 * 
	 * @param type
	 *            entity object's type.
	 * @param id
	 *            entity object's id.
	 * @return an entity object, otherwise return <code>null</code>.
	 */
	public EntityObject getEntity(int type, String id)

	{
		return TopoModel2Controller.getInstance().getEntityObject(id, type);
	}

	/**
	 * removes the entity object from the entity list.
	 * 
	 * @param type
	 *            entity object's type.
	 * @param entityID
	 *            entity object's id.
	 * @return <code>true</code>if the entity object existed and removed, otherwise
	 *         return <code>false</code>.
	 */
	public boolean removeEntity(int type, String entityID)

	{
		Vector list = getEntityList(type);
		for (int i = 0; list != null && i < list.size(); i++) {
			if( ((EntityObject) list.elementAt(i)).getEntityID().equals(entityID) )
				list.removeElementAt(i--);
		}
		return TopoModel2Controller.getInstance().removeEntityObjectForOld(entityID, type);
	}

	/**
	 * gets a cluster with specified cluster id.
	 * 
	 * @param clusterID
	 *            the cluster id.
	 * @return a <code>Cluster</code> object holding the matching devices.
	 * @see Cluster
	 */
	public Cluster getCluster(String clusterID)

	{
		Cluster cluster = new Cluster();
		Vector devices = getEntityList(EntityObject.DEVICE_ENTITY);
		DeviceEntity device;

		for (int i = 0; i < devices.size(); i++) {
			device = (DeviceEntity) devices.elementAt(i);

			if( device.getClusterID().equals(clusterID) ) {
				// Only a device with the commander figure becomes the commander. Every other
				// device with this cluster id, candidates included, is added as a member.
				if( device.isClusterCommander() )

					cluster.setCommander(device);
				else

					cluster.addMember(device);
			}
		}

		return cluster;
	}

	/**
	 * initialize the device list with database contents.
	 * 
	 * @param parentid
	 *            parent node id.
	 * @return <code>true</code>if initializing succeeds, otherwise return
	 *         <code>false</code>.
	 */
	public boolean initNetNodeList(String parentid, boolean update)

	{
		// Joins node, node type, symbol and nodetype rows. Only symbols of object type 0 under the
		// given parent are kept.
		String conditionSql = "rcnetnode.iRCNETypeID=rcnetype.iRCNETypeID and "
				+ "rcnetnode.iRCNetNodeID=rcsymbol.iRCNetNodeID and "
				+ "nodetype.fieldname = rcsymbol.fieldname and nodetype.objecttype = 0 and "
				+ "rcsymbol.parentid = " + parentid;
		int recordSize = ClientUtilities.getDBRecordSize("rcnetnode,rcnetype,rcsymbol,nodetype",
				conditionSql);
		// Zero rows is success with nothing loaded. A negative size falls through to return false,
		// which is the only failure path of the three loaders.
		if( recordSize == 0 ) {
			return true;
		} else if( recordSize > 0 ) {
			// This is ceiling division. With PAGE_SIZE 500, 1201 rows give quotient 2 and
			// remainder 201, so 3 pages. 1000 rows give exactly 2 pages.
			int remainder = recordSize % PAGE_SIZE;
			int quotient = recordSize / PAGE_SIZE;
			int pageCount = remainder == 0 ? quotient : (quotient + 1);

			LogFactory.getLogger("topo").info("There are total " + recordSize + " device records("
					+ pageCount + " pages) in database!");

			ObjService condition = new ObjService();

			ObjService tables = new ObjService("Tables");
			tables.setValue("rcnetnode", "");
			tables.setValue("rcnetype", "");
			tables.setValue("rcsymbol", "");
			tables.setValue("nodetype", "");

			condition.addContainedObject(tables);

			ObjService columns = new ObjService("Columns");
			columns.setValue("rcnetnode.IRCNETNODEID", "");
			columns.setValue("rcnetnode.iRCNETypeID", "");
			columns.setValue("rcnetype.NETYPE_DISPLAY_NAME", "");
			columns.setValue("rcnetnode.HOSTNAME", "");
			columns.setValue("rcnetnode.IPADDRESS", "");
			columns.setValue("rcnetnode.ISTATUS", "");
			columns.setValue("rcnetnode.ACK_STATUS", "");
			columns.setValue("rcnetnode.ALARM_FILTER_STATUS", "");
			columns.setValue("rcnetnode.ISPINGOK", "");
			columns.setValue("rcnetnode.READCOM", "");
			columns.setValue("rcnetnode.WRITECOM", "");
			columns.setValue("rcnetnode.RETRY", "");
			columns.setValue("rcnetnode.TIMEOUT", "");
			columns.setValue("rcnetnode.PORT", "");
			columns.setValue("rcnetnode.VERS", "");
			columns.setValue("rcnetnode.V3", "");
			columns.setValue("rcnetnode.IS_PM_RUNNING", "");
			columns.setValue("rcnetnode.MANAGED_MODE", "");
			columns.setValue("rcnetnode.MANAGED_URL", "");
			columns.setValue("rcnetnode.WEB_URL", "");
			columns.setValue("rcnetnode.ACCREDIT_MODE", "");
			columns.setValue("rcnetnode.CLUSTER_ID", "");
			columns.setValue("rcnetnode.CLUSTER_FIGURE", "");
			columns.setValue("rcnetype.IS_VIRTUAL_DEVICE", "");
			columns.setValue("rcnetype.IS_PRE_CFG", "");
			columns.setValue("rcnetnode.PRE_CFG_STATUS", "");
			columns.setValue("rcnetnode.CONFIG_SYN_STATUS", "");
			columns.setValue("rcnetnode.SYN_STATUS", "");
			columns.setValue("rcnetnode.ACCREDIT_STATUS", "");

			condition.addContainedObject(columns);

			condition.setValue("Condition", conditionSql);
			condition.setValue("PageSize", String.valueOf(PAGE_SIZE));

			// Pages are numbered from 1. The same condition object is reused, and only PageIndex
			// changes between queries.
			for (int i = 1; i <= pageCount; i++) {
				LogFactory.getLogger("topo").info("Now reading page " + i + ".............");
				condition.setValue("PageIndex", String.valueOf(i));

				ObjService result = SilentDBOperator.query(condition);

				// A null result or an empty page is skipped rather than failing the load. Its rows
				// stay unloaded, but the method still returns true.
				if( result == null ) {
					continue;
				}

				int count = result.getIntValue("ResultSize");

				if( count <= 0 ) {
					continue;
				}

				Vector records = result.getVectorAt(0);
				ObjService data;
				DeviceEntity entity;

				for (int j = 0; j < records.size(); j++) {
					data = (ObjService) records.elementAt(j);
					entity = new DeviceEntity(data);
					String entityId = entity.getEntityID();
					// On update, the existing entity with this id is removed before the fresh one
					// is added, so the new record takes its place.
					if( update ) {
						removeEntity(EntityObject.DEVICE_ENTITY, entityId);
					}
					addEntity(EntityObject.DEVICE_ENTITY, entity);
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * initialize the card list with database contents.
	 * 
	 * @param parentid
	 *            parent node id.
	 * @return <code>true</code>if initializing succeeds, otherwise return
	 *         <code>false</code>.
	 */
	public boolean initNetCardList(String parentid, boolean update)

	{
		String conditionSql = "card.NETYPE_ID=card_type.NETYPE_ID and "
				+ "card.CARD_TYPE_ID=card_type.CARD_TYPE_ID and card.card_id  = rcsymbol.RS_URL and "
				+ "rcsymbol.parentid = " + parentid;
		int recordSize = ClientUtilities.getDBRecordSize("card,card_type,rcsymbol", conditionSql);

		// Unlike initNetNodeList, a zero or negative count here returns true without loading
		// anything.
		if( recordSize > 0 ) {
			int remainder = recordSize % PAGE_SIZE;
			int quotient = recordSize / PAGE_SIZE;
			int pageCount = remainder == 0 ? quotient : (quotient + 1);

			LogFactory.getLogger("topo").info("There are total " + recordSize + " card records("
					+ pageCount + " pages) in database!");

			ObjService condition = new ObjService();

			ObjService tables = new ObjService("Tables");
			tables.setValue("rcsymbol", "");
			tables.setValue("card_type", "");
			tables.setValue("card", "");

			condition.addContainedObject(tables);

			ObjService columns = new ObjService("Columns");
			columns.setValue("card.CARD_ID", "");
			columns.setValue("card.IRCNETNODEID", "");
			columns.setValue("card.CARD_NAME", "");
			columns.setValue("card.CARD_TYPE_ID", "");
			columns.setValue("card.COT_LOCATION", "");
			columns.setValue("card.IS_LOCAL", "");
			columns.setValue("card.CARD_STATUS", "");
			columns.setValue("card.ACK_STATUS", "");
			columns.setValue("card.ADMIN_STATUS", "");
			columns.setValue("card.ACCREDIT_STATUS", "");
			columns.setValue("card.LOOP_STATUS", "");
			columns.setValue("card.ALARM_FILTER_STATUS", "");
			columns.setValue("card.ISPINGOK", "");
			columns.setValue("card.IS_PM_RUNNING", "");
			columns.setValue("card.CARD_IS_USED", "");
			columns.setValue("card_type.CARD_TYPE_NAME", "");
			columns.setValue("card_type.CARD_TYPE_DISPLAY_NAME", "");
			columns.setValue("card_type.NETYPE_ID", "");
			columns.setValue("card.INDEX_IN_MIB", "");
			columns.setValue("card.DESC_INFO", "");
			columns.setValue("card.LAYER", "");
			columns.setValue("card.LAYERINDEX", "");
			columns.setValue("card.PARENT_LAYER", "");
			columns.setValue("card.PARENT_LAYERINDEX", "");
			condition.addContainedObject(columns);

			condition.setValue("Condition", conditionSql);
			condition.setValue("PageSize", String.valueOf(PAGE_SIZE));

			for (int i = 1; i <= pageCount; i++) {
				LogFactory.getLogger("topo").info("Now reading page " + i + ".............");
				condition.setValue("PageIndex", String.valueOf(i));

				ObjService result = SilentDBOperator.query(condition);

				if( result == null ) {
					continue;
				}

				int count = result.getIntValue("ResultSize");

				if( count <= 0 ) {
					continue;
				}

				Vector records = result.getVectorAt(0);
				ObjService data;
				EntityObject entity;

				for (int j = 0; j < records.size(); j++) {
					data = (ObjService) records.elementAt(j);
					entity = new CardEntity(data);
					String entityId = entity.getEntityID();
					if( update ) {
						removeEntity(EntityObject.CARD_ENTITY, entityId);
					}
					addEntity(EntityObject.CARD_ENTITY, entity);
				}
			}
		}

		return true;
	}

	/**
	 * initialize the chassis list with database contents.
	 * 
	 * @param parentid
	 *            parent node id.
	 * @return <code>true</code>if initializing succeeds, otherwise return
	 *         <code>false</code>.
	 */
	public boolean initNetChassisList(String parentid, boolean update)

	{
		String conditionSql = "chassis.CHASSIS_TYPE_ID=chassis_type.CHASSIS_TYPE_ID and "
				+ "chassis.chassis_id = rcsymbol.RS_URL and rcsymbol.parentid = " + parentid;
		int recordSize = ClientUtilities.getDBRecordSize("chassis,chassis_type,rcsymbol",
				conditionSql);

		// As with cards, a zero or negative count returns true and loads nothing.
		if( recordSize > 0 ) {
			int remainder = recordSize % PAGE_SIZE;
			int quotient = recordSize / PAGE_SIZE;
			int pageCount = remainder == 0 ? quotient : (quotient + 1);

			LogFactory.getLogger("topo").info("There are total " + recordSize + " chassis records("
					+ pageCount + " pages) in database!");

			ObjService condition = new ObjService();

			ObjService tables = new ObjService("Tables");
			tables.setValue("rcsymbol", "");
			tables.setValue("chassis", "");
			tables.setValue("chassis_type", "");

			condition.addContainedObject(tables);

			ObjService columns = new ObjService("Columns");
			columns.setValue("chassis.CHASSIS_ID", "");
			columns.setValue("chassis.IRCNETNODEID", "");
			columns.setValue("chassis.CHASSIS_TYPE_ID", "");
			columns.setValue("chassis.CHASSIS_NAME", "");
			columns.setValue("chassis.CHASSIS_INDEX", "");
			columns.setValue("chassis.CHASSIS_STATUS", "");
			columns.setValue("chassis.ALARM_FILTER_STATUS", "");
			columns.setValue("chassis.ACK_STATUS", "");
			columns.setValue("chassis.ISPINGOK", "");
			columns.setValue("chassis_type.CHASSIS_TYPE_NAME", "");
			columns.setValue("chassis_type.NETYPE_ID", "");
			condition.addContainedObject(columns);

			condition.setValue("Condition", conditionSql);
			condition.setValue("PageSize", String.valueOf(PAGE_SIZE));

			for (int i = 1; i <= pageCount; i++) {
				LogFactory.getLogger("topo").info("Now reading page " + i + ".............");
				condition.setValue("PageIndex", String.valueOf(i));

				ObjService result = SilentDBOperator.query(condition);

				if( result == null ) {
					continue;
				}

				int count = result.getIntValue("ResultSize");

				if( count <= 0 ) {
					continue;
				}

				Vector records = result.getVectorAt(0);
				ObjService data;
				EntityObject entity;

				for (int j = 0; j < records.size(); j++) {
					data = (ObjService) records.elementAt(j);
					entity = new ChassisEntity(data);
					String entityId = entity.getEntityID();
					if( update ) {
						removeEntity(EntityObject.CHASSIS_ENTITY, entityId);
					}
					addEntity(EntityObject.CHASSIS_ENTITY, entity);
				}
			}
		}

		return true;
	}

	/**
	 * update entity object with given new data.
	 * 
	 * @param type
	 *            entity object's type.
	 * @param entityID
	 *            entity object's id.
	 * @param data
	 *            entity object data.
	 * @return <code>true</code>if the entity object existed and updated,
	 *         otherwise return <code>false</code>.
	 */
	public boolean updateEntity(int type, String entityID, ObjService data)

	{
		Vector list = getEntityList(type);
		for (int i = 0; list != null && i < list.size(); i++) {
			if( ((EntityObject) list.elementAt(i)).getEntityID().equals(entityID) )
				((EntityObject) list.elementAt(i)).updateEntity(data);
		}
		return TopoModel2Controller.getInstance().updateEntityObjectForOld(data, entityID,
				type);
	}

	/**
	 * reset all entity objects to status clear.
	 */
	public void resetAllAlarmStatus()

	{
		TopoModel2Controller.getInstance().resetAllEntityAlarmStatus();
	}

}
