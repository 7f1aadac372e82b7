/*
 * Holds a BIT STRING value (Type 3) as a byte array, built from text, from raw bytes, or from a
 * bit array plus a bit length, and encode writes those bytes as octets under tag 3. toString turns
 * the bytes into text once and caches it in value, which toValue and getVarObject then return.
 */
package com.velsano.nms.snmp;

public class SnmpBitstring extends SnmpVar 
{
	static final byte[] s_emptyString = {};
   	byte[] byteValue = s_emptyString;
	String value = null;

	SnmpBitstring()
	{
	}

	public SnmpBitstring(String value)
	{
		Type = 3;

		if (value == null)
			return;

		this.value = value; // Store the original
		value.length();
		byteValue = value.getBytes();
	}

	public SnmpBitstring(byte[] b)
	{
		Type = 3;
		if (b == null)
			return;

		byteValue = new byte[b.length];
		System.arraycopy(b, 0, byteValue, 0, b.length);
	}

	public SnmpBitstring(byte[] bits, int len) throws SnmpException
	{ 
		Type = 3;
		// Rejects a len larger than the bits supplied; 2 bytes hold at most 16 bits, so len 17
		// throws.
		if ( (bits.length * 8) < len)
		{
			throw new SnmpException(SnmpUtils.getString("Size less than array limits."));
		}

		int num = (len % 8);
		int toCopy = (len / 8 ) + ( (num > 0)? 1 : 0) ;

		// Byte 0 holds the count of unused bits and the data follows it: len 12 gives num 4,
		// toCopy 2, a 3-byte array and byteValue[0] = 4, while len 16 gives (8-0)&7 = 0.
		byteValue = new byte[toCopy + 1];
		byteValue[0] = (byte)((8-num) & 7) ; // number of unused bits in the last byte

		System.arraycopy( bits, 0, byteValue, 1,  toCopy);
	} 

	// encodeOctets is identical just has last param = BITS
	int encode( byte[] asn1, int start ) throws ArrayIndexOutOfBoundsException
	{
		if ( (byteValue.length >= 1) &&
			 (byteValue[0] >= 0) && (byteValue[0] > 7)
			)
		{
		}

		return ASNTypes.encodeOctets( asn1, start, byteValue,  0, byteValue.length, 3 );
	}

	public Object getVarObject()
	{
		return toValue();
	}

	static SnmpVar newInstance( byte[] byteValue )
	{
		SnmpBitstring snmpBitstring = new SnmpBitstring();
		snmpBitstring.Type  = 3;
		// Keeps the caller's array itself, unlike the byte[] constructor and toBytes, which both
		// copy.
		snmpBitstring.byteValue = byteValue;
		return snmpBitstring;
	}

	public byte[] toBytes()
	{
		byte[] b = new byte[byteValue.length];
		System.arraycopy( byteValue, 0, b, 0, byteValue.length);
		return b;
	}


	public String toString()
	{
		if (value == null)
		{
			value = new String(byteValue);
		}

		return value;
	}

	public String toTagString()
	{
		return "BITSTRING : " + toString();
	}

	public Object toValue()
	{
		return toString();
	}
}
