package com.velsano.nms.snmp;

import java.util.StringTokenizer;

/**
 * The <code>SnmpOID</code> class represents an SNMP object identifier value (tag 6). Its text
 * form is dotted with a leading ".", e.g. ".1.3.6.1.2.1.1.1.0".
 */
public class SnmpOID extends SnmpVar
{
	/* sub-identifiers, unsigned 32 bit each; null when the string given is not an OID */
	int[] value;

	/**
	 * Reads a dotted OID, with or without the leading ".". Anything else leaves value null.
	 */
	public SnmpOID( String oid )
	{
		Type = 6;
		value = parse( oid );
	}

	public static SnmpOID newInstance( int[] subids )
	{
		SnmpOID oid = new SnmpOID( null );
		if (subids != null)
			oid.value = subids.clone();
		return oid;
	}

	private static int[] parse( String oid )
	{
		if (oid == null)
			return null;
		String s = oid.trim();
		if (s.startsWith("."))
			s = s.substring(1);
		if (s.length() == 0 || s.endsWith(".") || s.indexOf("..") != -1)
			return null;
		StringTokenizer st = new StringTokenizer(s, ".");
		int[] subids = new int[st.countTokens()];
		try
		{
			for (int i = 0; i < subids.length; i++)
			{
				long l = Long.parseLong(st.nextToken());
				if (l < 0 || l > 0xFFFFFFFFL)
					return null;
				subids[i] = (int) l;
			}
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return subids;
	}

	int encode( byte[] asn1, int start ) throws ArrayIndexOutOfBoundsException
	{
		return ASNTypes.encodeOid( asn1, start, value, value.length, 6 );
	}

	/**
	 * Equal when the other object is an SnmpOID with the same sub-identifiers.
	 */
	public boolean equals( Object other )
	{
		if ((other == null) || !(other instanceof SnmpOID))
			return false;
		return java.util.Arrays.equals( value, ((SnmpOID) other).value );
	}

	public int hashCode()
	{
		return java.util.Arrays.hashCode( value );
	}

	public int[] toIntArray()
	{
		return value;
	}

	/**
	 * The dotted string, which callers cast from the returned Object.
	 */
	public Object getVarObject()
	{
		return toString();
	}

	/**
	 * The BER contents octets of the identifier (without tag and length).
	 */
	public byte[] toBytes()
	{
		byte[] ber = ASNTypes.encodeVariable( this );
		int pos = 1;
		// skip the length octets: one byte in short form, else 0x80|count and count bytes
		if ((ber[pos] & 0x80) != 0)
			pos += ber[pos] & 0x7f;
		pos++;
		byte[] contents = new byte[ber.length - pos];
		System.arraycopy( ber, pos, contents, 0, contents.length );
		return contents;
	}

	public String toString()
	{
		if (value == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length; i++)
			sb.append('.').append( Integer.toUnsignedString( value[i] ) );
		return sb.toString();
	}

	public String toTagString()
	{
		return "Object ID : " + toString();
	}

	public Object toValue()
	{
		return toString();
	}
}
