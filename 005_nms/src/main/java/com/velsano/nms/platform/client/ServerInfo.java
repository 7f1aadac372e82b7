/*
 * Describes one named server as a hashtable keyed by service name, seeded at construction with a
 * command service and an event service that share one IP address. Their ports come from global
 * configuration with built-in defaults. The accessors read and write only those two fixed keys,
 * and updateIP moves both services to a new address together.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.common.service.message.MessageConnectionFactory;
import com.velsano.nms.selfm.util.GlobalConfigUtils;

import java.util.Hashtable;

public class ServerInfo extends Hashtable<String,ServiceInfo>
{
	private static final long serialVersionUID = -3531858725892772025L;

	protected String m_ServerName = "";

	protected boolean m_IsDefault = false;

	public ServerInfo(String name)
	{
		// With no address given, both services point at the loopback address.
		this(name, "127.0.0.1");
	}

	public ServerInfo(String name, String ipaddress)
	{
		super();
		m_ServerName = name;
		initDefaultServices(ipaddress);
	}

	protected void initDefaultServices(String ipaddress_)
	{
		// Each port comes from its configuration key and falls back to the factory default when
		// unset.
		ServiceInfo service = new ServiceInfo("CommandServer", "Command Service", ipaddress_,
				GlobalConfigUtils.getIntProperty("Port.InstanceServer.Command", RCCmdFactory.DEFAULT_COMMAND_PORT), false, true);
		ServiceInfo eventService = new ServiceInfo("EventServer", "Event Service", ipaddress_,
				GlobalConfigUtils.getIntProperty("Port.InstanceServer.Event", MessageConnectionFactory.DEFAUTL_EVENT_PORT), true, true);
		setCommandService(service);
		setEventService(eventService);
	}

	public String getName()
	{
		return m_ServerName;
	}

	public void setName(String name)
	{
		m_ServerName = name;
	}

	public boolean isDefault()
	{
		return m_IsDefault;
	}

	public void setDefault(boolean isDefault)
	{
		m_IsDefault = isDefault;
	}

	public void setCommandService(ServiceInfo info)
	{
		// Replaces any earlier entry under this key; Hashtable rejects a null info with
		// NullPointerException.
		put("CommandServer", info);
	}

	public void setEventService(ServiceInfo info)
	{
		put("EventServer", info);
	}

	public ServiceInfo getCommandService()
	{
		return get("CommandServer");
	}

	public ServiceInfo getEventService()
	{
		return get("EventServer");
	}

	public String getIP()
	{
		// Reports the command service's address only; it relies on updateIP keeping both services
		// on one host.
		return getCommandService().getIP();
	}

	public void updateIP(String ip)
	{
		getCommandService().setIP(ip);
		getEventService().setIP(ip);
	}
}
