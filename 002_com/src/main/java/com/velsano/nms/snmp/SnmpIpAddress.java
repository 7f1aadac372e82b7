/*
 * Holds an IPv4 address (Type 64) as raw address bytes and encodes them as octets under tag 64.
 * The constructors fill byteValue from a resolved name or from a 4-byte array, and toString turns
 * those bytes into dotted text once, caching it in ipAddr.
 */
package com.velsano.nms.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SnmpIpAddress extends SnmpString 
{
	String ipAddr = null;
	private final static char[] digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', };

	SnmpIpAddress()
	{
	}
	
	public SnmpIpAddress(String value)
	{
		Type = 64;

		if ((value == null) || value.equals("0.0.0.0"))
			byteValue = new byte[4]; // Default is 0.0.0.0
		else
		{
			try
			{
				// getByName parses a literal address and may do a DNS lookup for a host name; on
				// failure the error is printed and this constructor does not assign byteValue.
				InetAddress inet = InetAddress.getByName(value);
				byteValue = inet.getAddress();
			}
			catch (java.lang.SecurityException e)
			{
				System.err.println(SnmpUtils.getString("Security error creating SnmpIpAddress instance.") + " " + e);
			}
			catch (UnknownHostException e)
			{
				System.err.println(SnmpUtils.getString("Error creating SnmpIpAddress : invalid String arg.") + " " + e);
			}
		}
	}

	public SnmpIpAddress(byte[] b)
	{
		Type = 64;
		byteValue = new byte[4]; // Default is 0.0.0.0

		if ((b != null) && (b.length == 4))
			System.arraycopy(b, 0, byteValue, 0, b.length);
		else
			System.err.println(SnmpUtils.getString("Error creating SnmpIpAddress : invalid byte arg."));
	}

	int encode(byte[] asn1, int start) throws ArrayIndexOutOfBoundsException
	{
		return ASNTypes.encodeOctets(asn1, start, byteValue, 0,
					byteValue.length, 64);
	}

	public Object getVarObject()
	{
		return toString();
	}

	// Fast method to convert netb bytes to String
	public static String netbToString(byte[] netb)
	{
		char[] addr = new char[ netb.length * 4 ];
		int idx = 0;
		int tmp;
		boolean multiThreaded = false;

		for (int i=0; i < netb.length; i++)
		{
			tmp = netb[i] & 0xFF;

			if (tmp > 99)
			{
				addr[idx++] = digit[tmp/100];
				tmp %= 100;
				addr[idx++] = digit[tmp/10];
				tmp %= 10;
			}
			else if (tmp > 9)
			{
				addr[idx++] = digit[tmp/10];
				tmp %= 10;
			}

			addr[idx++] = digit[tmp];
			addr[idx++] = '.';
		}

		return new String(addr, 0, idx-1);
	}

	static SnmpVar newInstance(byte[] byteValue)
	{
		SnmpIpAddress snmpIpAddress = new SnmpIpAddress();
		snmpIpAddress.Type  = 64;
		snmpIpAddress.byteValue = byteValue;
		return snmpIpAddress;
	}

	public String toHostName()
	{
		String hostName = toString();

		// Does a reverse lookup; if it fails, the dotted string is returned.
		try
		{
			// Blocks for DNS
			hostName = InetAddress.getByName(hostName).getHostName();
		}
		catch (UnknownHostException e) {}
		catch (SecurityException e) {}

		return hostName;
	}

	public String toString()
	{
		// With an empty byteValue nothing is built, and null is returned.
		if ((ipAddr == null) && (byteValue.length != 0))  // string not built yet
			ipAddr = netbToString(byteValue);

		return ipAddr;
	}

	public String toTagString()
	{
		return "IpAddress : " + toString();
	}

	public Object toValue() 
	{
		if (byteValue.length == 0)
			return null;

		return super.toString();
	}
}
