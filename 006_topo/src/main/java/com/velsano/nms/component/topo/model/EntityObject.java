package com.velsano.nms.component.topo.model;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * This class represents an entity object in the NMS.
 * 
 */

public abstract class EntityObject extends ManagedObject

{

	/**
	 * entity type equals unknown
	 */
	public static final int UNKNOWN_ENTITY = -1;

	/**
	 * entity type equals generic
	 */
	public static final int GENERIC_ENTITY = 0;

	/**
	 * entity type equals device
	 */
	public static final int DEVICE_ENTITY = 1;

	/**
	 * entity type equals chassis
	 */
	public static final int CHASSIS_ENTITY = 2;

	/**
	 * entity type equals card
	 */
	public static final int CARD_ENTITY = 3;

	/**
	 * entity type equals port
	 */
	public static final int PORT_ENTITY = 4;

	/**
	 * entity type equals customer
	 */
	public static final int CUSTOMER_ENTITY = 5;


	/**
	 * constructor with object data.
	 * 
	 * @param data
	 *            object data.
	 */
	public EntityObject(ObjService data)

	{
		// The given data becomes the property store. The abstract getters of each subclass read it
		// by key, and the type constants above are the codes EntityModel passes with each entity.
		super(data);
	}

	/**
	 * gets current entity object's type.
	 * 
	 */
	public abstract int getEntityType();

	/**
	 * gets current entity object's id.
	 * 
	 */
	public abstract String getEntityID();

	/**
	 * gets current entity object's name.
	 * 
	 */
	public abstract String getEntityName();

	/**
	 * gets current entity object's display name.
	 * 
	 */
	public abstract String getDisplayName();

	/**
	 * gets current entity object's relative URL.
	 * 
	 */
	public abstract String getEntityURL();

	/**
	 * sets current entity object's alarm status value.
	 * 
	 */
	public abstract void setStatus(int status);

	/**
	 * gets current entity object's alarm status value.
	 * 
	 */
	public abstract int getStatus();
	
	/**
	 * gets current entity object's ack status value.
	 * 
	 */
	public abstract int getAckStatus();
	
	/**
	 * set current entity object's ack status value.
	 * 
	 */
	public abstract void setAckStatus(int status);
	/**
	 * tests if current entity object's pm is collecting.
	 * 
	 */
	public abstract boolean isPMCollecting();

	/**
	 * sets current entity object's pm status value.
	 * 
	 */
	public abstract void setPMCollectingStatus(boolean flag);

	/**
	 * tests if current entity object is online.
	 * 
	 */
	public abstract boolean isOnline();

	/**
	 * sets current entity object's online status value.
	 * 
	 */
	public abstract void setOnlineStatus(boolean online);

	/**
	 * gets current entity object's alarm filter status.
	 * 
	 */
	public abstract int getAlarmFilterStatus();

	/**
	 * sets current entity object's alarm filter status.
	 * 
	 */
	public abstract void setAlarmFilterStatus(int status);

	/**
	 * updates current entity with new data.
	 * 
	 */
	public void updateEntity(ObjService data)

	{
		// Merges rather than replaces. Keys in data overwrite or add values, keys missing from
		// data stay as they were, and a change event fires for each value that actually differs.
		super.updateProperties(data);
	}
}
