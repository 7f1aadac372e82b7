package com.velsano.nms.component.topo.model;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * This class represents a device entity in the NMS.
 * 
 */

public class DeviceEntity extends EntityObject

{
	/**
	 * management mode is direct management
	 */
	public final static int MANAGE_DIRECTLY = 1;

	/**
	 * management mode is agent management
	 */
	public final static int MANAGE_CONSIGNEDLY = 2;

	/**
	 * management mode is EMS management
	 */
	public final static int MANAGE_BY_EMS = 3;

	/**
	 * management mode is both way
	 */
	public final static int MANAGE_BOTH_WAY = 4;

	public final static int CLUSTER_COMMANDER = 1;

	public final static int CLUSTER_MEMBER = 2;

	public final static int CLUSTER_CANDIDATE = 3;

	public final static int IS_PRE = 1;

	/**
	 * constructor with object data.
	 * 
	 * @param data
	 *            object data.
	 */
	public DeviceEntity(ObjService data)

	{
		super(data);
	}

	/**
	 * gets current entity object's type.
	 * 
	 */
	@Override
	public int getEntityType()

	{
		return EntityObject.DEVICE_ENTITY;
	}

	/**
	 * gets current entity object's id.
	 * 
	 */
	@Override
	public String getEntityID()

	{
		return super.getProperty("IRCNETNODEID");
	}

	/**
	 * gets current entity object's name.
	 * 
	 */
	@Override
	public String getEntityName()

	{
		return super.getProperty("HOSTNAME");
	}

	/**
	 * gets current entity object's display name.
	 * 
	 */
	@Override
	public String getDisplayName()

	{
		return super.getProperty("FRIENDLY_NAME");
	}

	/**
	 * sets current entity object's alarm status.
	 * 
	 */
	@Override
	public void setStatus(int status)

	{
		// Stored as decimal text. setProperty notifies listeners only when the value actually
		// changes.
		super.setProperty("ISTATUS", String.valueOf(status));
	}

	/**
	 * gets current entity object's alarm status.
	 * 
	 */
	@Override
	public int getStatus()

	{
		String value = super.getProperty("ISTATUS");

		if( value == null ) {
			return 0;
		}

		// An empty or blank value (getProperty trims) gives 0. Other non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		if( value.equals("") ) {
			return 0;
		}

		return Integer.parseInt(value);
	}

	/**
	 * gets current entity object's ack status.
	 * 
	 */
	@Override
	public int getAckStatus()

	{
		String value = super.getProperty("ACK_STATUS");

		if( value == null ) {
			return 0;
		}

		// An empty or blank value gives 0. Non-numeric text throws NumberFormatException.
		if( value.equals("") ) {
			return 0;
		}

		return Integer.parseInt(value);
	}
	
	/**
	 * set current entity object's ack status.
	 * 
	 */
	@Override
	public void setAckStatus(int status)

	{
		super.setProperty("ACK_STATUS", String.valueOf(status));
	}
	/**
	 * gets current entity object's pm status.
	 * 
	 */
	@Override
	public boolean isPMCollecting()

	{
		String value = super.getProperty("IS_PM_RUNNING");

		// Unlike isOnline, a missing or empty IS_PM_RUNNING reads as not collecting. Only 1 means
		// collecting.
		if( value == null ) {
			return false;
		}

		if( value.equals("") ) {
			return false;
		}

		return (super.getIntProperty("IS_PM_RUNNING") == 1);
	}

	/**
	 * sets current entity object's pm status.
	 * 
	 */
	@Override
	public void setPMCollectingStatus(boolean flag)

	{
		// Stored as "1" or "0", the form isPMCollecting and isOnline compare against 1.
		String value = flag ? "1" : "0";
		super.setProperty("IS_PM_RUNNING", value);
	}

	/**
	 * gets current entity object's management mode.
	 * 
	 */
	public int getManagementMode()

	{
		return super.getIntProperty("MANAGED_MODE");
	}

	/**
	 * gets current entity object's management URL.
	 * 
	 */
	public String getManagementURL()

	{
		return super.getProperty("MANAGED_URL");
	}

	/**
	 * gets current entity object's online status.
	 * 
	 */
	@Override
	public boolean isOnline()

	{
		String value = super.getProperty("ISPINGOK");

		// A missing or empty ISPINGOK is taken as online. Only an explicit value other than 1
		// marks the device offline.
		if( value == null ) {
			return true;
		}

		if( value.equals("") ) {
			return true;
		}

		return (super.getIntProperty("ISPINGOK") == 1);
	}

	/**
	 * sets current entity object's online status value.
	 * 
	 */
	@Override
	public void setOnlineStatus(boolean online)

	{
		String value = online ? "1" : "0";
		super.setProperty("ISPINGOK", value);
	}

	/**
	 * gets current entity object's alarm filter status.
	 * 
	 */
	@Override
	public int getAlarmFilterStatus()

	{
		String value = super.getProperty("ALARM_FILTER_STATUS");

		if( value == null ) {
			return 0;
		}

		// An empty or blank value gives 0. Non-numeric text throws NumberFormatException.
		if( value.equals("") ) {
			return 0;
		}

		return Integer.parseInt(value);
	}

	/**
	 * sets current entity object's alarm filter status.
	 * 
	 */
	@Override
	public void setAlarmFilterStatus(int status)

	{
		super.setProperty("ALARM_FILTER_STATUS", String.valueOf(status));
	}

	/**
	 * gets current entity object's URL relative to the server.
	 * 
	 */
	@Override
	public String getEntityURL()

	{
		String url = super.getProperty("IRCNETNODEID");

		// Example: a node id of 1024 gives "/ne=1024".
		url = "/ne=" + url;

		return url;
	}

	/**
	 * gets current device entity object's IP address.
	 * 
	 */
	public String getIPAddress()

	{
		return super.getProperty("IPADDRESS");
	}

	/**
	 * gets current device entity object's type identifier.
	 * 
	 */
	public String getDeviceType()

	{
		return super.getProperty("iRCNETypeID");
	}

	/**
	 * gets current device entity object's display name.
	 * 
	 */
	public String getDeviceDisplayName()

	{
		return super.getProperty("NETYPE_DISPLAY_NAME");
	}

	/**
	 * tests if current device entity object is managed directly.
	 * 
	 */
	public boolean isManagedDirectly()

	{
		// Only mode 1 counts. Agent (2), EMS (3) and both-way (4) modes all return false.
		return (getManagementMode() == MANAGE_DIRECTLY);
	}

	/**
	 * tests if current device entity object is a member or commander of some
	 * Cluster.
	 * 
	 */
	public boolean isCluster()

	{
		// A CLUSTER_ID of "0" means the device is in no cluster. Any other value, an empty one
		// included, makes this return true.
		return !(this.getClusterID().equals("0"));
	}

	/**
	 * gets the cluster figure of current device object.
	 * 
	 */
	public int getClusterFigure()

	{
		return super.getIntProperty("CLUSTER_FIGURE");
	}

	/**
	 * tests if current device entity object is a cluster commander.
	 * 
	 */
	public boolean isClusterCommander()

	{
		// A candidate (figure 3) is neither commander nor member, so both tests return false for
		// it.
		return (getClusterFigure() == CLUSTER_COMMANDER);
	}

	/**
	 * tests if current device entity object is a cluster member.
	 * 
	 */
	public boolean isClusterMember()

	{
		return (getClusterFigure() == CLUSTER_MEMBER);
	}

	/**
	 * gets current device entity object's cluster id.
	 * 
	 */
	public String getClusterID()

	{
		return super.getProperty("CLUSTER_ID");
	}

	public int getSynStatus()

	{
		return super.getIntProperty("SYN_STATUS");
	}
	
	public void setSynStatus(int status)

	{
		super.setProperty("SYN_STATUS", String.valueOf(status));
	}
	
	public int getConfigSynStatus()
	{
		return super.getIntProperty("CONFIG_SYN_STATUS");
	}
	
	public void setConfigSynStatus(int status)

	{
		super.setProperty("CONFIG_SYN_STATUS", String.valueOf(status));
	}
	
	public int getIsPreConfig()
	{
		return super.getIntProperty("PRE_CFG_STATUS");
	}
	
	public void setIsPreConfig(int isPre)

	{
		super.setProperty("PRE_CFG_STATUS", String.valueOf(isPre));
	}
	
	public int getCanPreConfig()
	{
		return super.getIntProperty("IS_PRE_CFG");
	}
	
	public void setCanPreConfig(int canPre)

	{
		super.setProperty("IS_PRE_CFG", String.valueOf(canPre));
	}
	
	public String getSoftwareVersion()

	{
		return super.getProperty("SOFTWARE_VER");
	}
	
	public int getConfigNeTemplateId()
	{
		return super.getIntProperty("CONFIG_NE_ID");
	}
}
