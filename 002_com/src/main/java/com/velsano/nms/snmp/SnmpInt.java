/*
 * Wraps a signed 32-bit INTEGER (Type 2), encoded through ASNTypes.encodeInt; equals and hashCode
 * compare only that int.
 */
package com.velsano.nms.snmp;

public class SnmpInt extends SnmpVar 
{
	int value = 0;

	/* byte arr to store numeric content of Integer 		*/
	byte[] byteValue;

	public SnmpInt( int value )
	{
		this.value = value;
		Type = 2;
	}


	int encode(byte[] asn1, int start) throws ArrayIndexOutOfBoundsException
	{   
		return ASNTypes.encodeInt( asn1, start, value,
						2  );
	}


	public boolean equals(Object other)
	{
		if ((other == null) || !(other instanceof SnmpInt))
			return false;

		SnmpInt i = (SnmpInt)other;

		return value == i.intValue();
	}

	public int hashCode()
	{
		return value;
	}


	public Object getVarObject()
	{
		return toValue();
	}


	public int intValue()
	{
		return value;
	}


	public byte[] toBytes()
	{
		// Builds a 4-byte big-endian form on the first call and returns the same cached array
		// after that; 258 gives {0,0,1,2}, and 0 leaves all four bytes zero.
		if (byteValue == null)
		{
			byteValue = new byte[4];
			int n = value;
			int i = byteValue.length;

			while (n != 0)
			{	
				byteValue[--i] = (byte)(n & 0xff);
				// The unsigned shift makes the loop end for negative values too: -1 fills all four
				// bytes with 0xFF and then reaches 0.
				n >>>= 8;
			}
		}

		return byteValue;
	}

	public String toString() 
	{
		return Integer.toString( value );
	}


	public String toTagString()
	{
		return "INTEGER : " + Integer.toString( value );
	}

	public Object toValue() 
	{
		return new Integer(value);
	}
}



// -----------------------End of Class Snmpint-----------------------------------------------------
