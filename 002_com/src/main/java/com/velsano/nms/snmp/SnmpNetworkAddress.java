/*
 * IpAddress variant that behaves the same, except that its tag string starts with NetworkAddress.
 */
package com.velsano.nms.snmp;

public class SnmpNetworkAddress extends SnmpIpAddress
{
	public SnmpNetworkAddress(String value)
	{
		super(value);
	}

	public SnmpNetworkAddress(byte[] b)
	{
		super(b);
	}

	public String toTagString()
	{
		return new String("NetworkAddress : " + toString());
	}
}
