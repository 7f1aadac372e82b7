/*
 * Represents a NULL value, or a varbind exception when built with an error byte; it has no bytes
 * and no value.
 */
package com.velsano.nms.snmp;

public class SnmpNull extends SnmpVar 
{
	int value = 0;
	byte[] byteValue;

	/*
	 * Constructor w/Null Type
	 */
	public SnmpNull()
	{
		Type = 5;
	}

	public SnmpNull(byte errorValue)
	{
		Type = 5;
		varbindErrorVal = errorValue;
	}

	int encode( byte[] asn1, int start ) throws ArrayIndexOutOfBoundsException
	{
		// A zero error writes the ordinary NULL tag 5; otherwise the error byte is passed in its
		// place as the tag.
		if ( varbindErrorVal == 0)
			return ASNTypes.encodeNull( asn1, start, 5 );

		return ASNTypes.encodeNull( asn1, start, varbindErrorVal );
	}

	public Object getVarObject()
	{
		return toValue();
	}

	public byte[] toBytes()
	{
		return null;
	}


	public String toString()
	{
		return "NULL";
	}


	public String toTagString()
	{
		String s = null;

		// Type is 5 after either constructor, but the prefix follows whatever Type holds at the
		// time of the call.
		if (Type == 2)
			s = "INTEGER : ";

		if (Type == 4)
			s = "STRING : ";

		if (Type == 6)
			s = "OBJID : ";

		if (Type == 5)
			s = "NULLOBJ : ";

		if (Type == 64)
			s = "IPADDRESS : ";

		if (Type == 65)
			s = "COUNTER : ";

		if (Type == 66)
			s = "GAUGE : ";

		if (Type == 67)
			s = "TIMETICKS : ";

		if (Type == 68)
			s = "OPAQUE : ";

		return (s+"NULL");
	}

	public Object toValue()
	{
		return null;
	}
}
