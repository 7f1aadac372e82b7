/*
 * NSAP address octets stored as an SnmpString with Type 69 and encoded under tag 69.
 */
package com.velsano.nms.snmp;

public class SnmpNsap extends SnmpString 
{
	SnmpNsap()
	{
	}

	public SnmpNsap(String value)
	{
		super(value);

		Type = 69;
	}

	public SnmpNsap(byte[] b)
	{
		super(b);

		Type = 69;
	}

	int encode(byte[] asn1, int start) throws ArrayIndexOutOfBoundsException
	{
		return ASNTypes.encodeOctets(asn1, start, byteValue, 0,
					byteValue.length, 69 );
	}

	static SnmpVar newInstance(byte[] byteValue)
	{
		// Keeps the given array itself instead of passing it through a public constructor.
		SnmpNsap snmpNsap = new SnmpNsap();
		snmpNsap.Type  = 69;
		snmpNsap.byteValue = byteValue;
		return snmpNsap;
       }


	public String toTagString()
	{
		return "NSAP : " + toString();
	}
}
