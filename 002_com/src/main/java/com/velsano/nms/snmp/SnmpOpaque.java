/*
 * Wraps the encoded bytes of another SnmpVar as an Opaque (Type 68) and decodes them back on
 * demand.
 */
package com.velsano.nms.snmp;

public class SnmpOpaque extends SnmpString 
{
	private SnmpVar var = null;

	SnmpOpaque()
	{
	}

	public SnmpOpaque(SnmpVar v)
	{
		this(ASNTypes.encodeVariable(v));
	}


	public SnmpOpaque(String value)
	{
		super(value);

		Type = 68;
	}

	public SnmpOpaque(byte[] b)
	{
		super(b);

		Type = 68;
	}

	public SnmpVar decodeVariable() throws SnmpException
	{
		// Decodes once and caches the result, so later calls return the same object even if
		// byteValue changes.
		if (var == null)
		{
			var = ASN1Parser.decodeVariable(byteValue);
		}

		return var;
	}

	int encode(byte[] asn1, int start) throws ArrayIndexOutOfBoundsException
	{
		return ASNTypes.encodeOctets(asn1, start, byteValue, 0,
				byteValue.length, 68);
	}


	static SnmpVar newInstance(byte[] byteValue)
	{
		SnmpOpaque snmpOpaque = new SnmpOpaque();
		snmpOpaque.Type  = 68;
		snmpOpaque.byteValue = byteValue;
		return snmpOpaque;
	}


	public String toTagString()
	{
		return "OPAQUE : " + toString();
	}
}
