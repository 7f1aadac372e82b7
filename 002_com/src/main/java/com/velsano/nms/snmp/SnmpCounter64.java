package com.velsano.nms.snmp;

import java.math.BigInteger;

/**
 * Type 70 is the SNMP Counter64 application tag.
 */
public class SnmpCounter64 extends SnmpVar 
{
	/*
	* value[0] is the low word, value[1] the high word
	*/
	long[] value = new long[2];

	/* byte arr to store numeric content of Counter64		*/
	byte[] byteValue;

	/**
	 * A negative argument keeps its full 64-bit pattern in the low word and sets the high word to
	 * 1.
	 */
	public SnmpCounter64(long value)
	{
		this.value[0] = value;		// init low word
		this.value[1] = ((value< 0L)? 1L: 0L); // init high word

		Type = 70;
	}

	/**
	 * Splits at bit 32, e.g. 0x100000002 gives value[1] = 1, value[0] = 2. A null leaves both
	 * words 0.
	 */
	public SnmpCounter64(BigInteger bigIntValue)
	{
		if (bigIntValue != null)
		{
			// Shift out low order value
			BigInteger numInt = bigIntValue.shiftRight( 32);

			// Put into second long
			value[1] = numInt.longValue();

			// Grab the low order value
			numInt = bigIntValue.and(new BigInteger("FFFFFFFF", 16));

			// Put into first long
			value[0] = numInt.longValue();
		}

		Type = 70;
	}

	/**
	 * Only indexes 0 and 1 are read. A null leaves both words 0.
	 */
	public SnmpCounter64(long[] value)
	{
		if (value != null)
		{
			this.value[0] = value[0];
			this.value[1] = value[1];
		}
			
		Type = 70;
	}

	// Returns the difference as {low word, high word}
	public long[] counter64Diff(SnmpCounter64 compare )
	{
		long[] l = new long[2];
		BigInteger MAX64 = new BigInteger("FFFFFFFFFFFFFFFF", 16);
		BigInteger MIN64 = new BigInteger("0000000000000000", 16);
		BigInteger ZERO = new BigInteger("0");
		BigInteger ONE = new BigInteger("1");
		BigInteger current = getValue(this);
		BigInteger other = getValue(compare);
		BigInteger numInt = null;
		int t = current.compareTo(ZERO);
		int t1 = other.compareTo(ZERO);

		// With both values non-negative, a smaller current is read as one 64-bit wrap: other =
		// 2^64-2, current = 1 gives 1 + (2^64-1) - (2^64-2) + 1 = 3.
		if ( (t >= 0 ) && (t1 >= 0 ))
		{
			// Simplest case the two integers are both positive. So just substract them
			numInt = current.subtract(other);

			if ( numInt.compareTo(ZERO) == -1 )
			{
				numInt = (current.add(MAX64)).subtract(other);
				numInt = numInt.add(ONE);
			}
		}
		else if ( (t < 0) && (t1 < 0))
			numInt = other.subtract(current);
		else if (t < 0 )
		{
			// current <0, compare > 0
			BigInteger N1 = current.and(MAX64);

			if ( other.compareTo(N1) <= 0)
			{
				numInt = MIN64;
			}
			else
			{
				numInt = (MAX64.subtract(other)).add(N1).add(ONE);
			}
		}
		else if (t1 < 0 )
		{
			BigInteger N2 = other.and(MAX64);
			int s1 = current.compareTo(other.and(MAX64));

			if (s1 == 1)
				numInt = (current.subtract(N2)).subtract(MAX64).subtract(ONE);
			else
				numInt = current;
		}
		else
			numInt = MIN64;

		// The result is split back into {low 32 bits, everything above}.
		BigInteger N3 = numInt.shiftRight(32);

		l[1] = N3.longValue();
		N3 = numInt.and(new BigInteger("FFFFFFFF", 16));
		l[0] = N3.longValue();

		return l;
	}

	// Assumes that the current value is larger than the previous
	// Returns Long.MIN_VALUE when no difference can be computed,
	// otherwise returns the difference as a long.
	public long diff(SnmpCounter64 last)
	{
		// The words are merged into one signed long, so its sign picks the branch below.
		long current = (value[1] << 32) | value[0];
		long lastLong = (last.value[1] << 32) | last.value[0];
        long ret;

		if ((current >= 0) && (lastLong >= 0))
		{
			// Simplest case the two integers are both positive.
			ret = current - lastLong;

			// A drop is read as a wrap past Long.MAX_VALUE: last = MAX-1, current = 2 gives 1 + 2
			// + 1 = 4.
			if (ret < 0)
				ret = (Long.MAX_VALUE - lastLong) +
						(current & Long.MAX_VALUE) + 1;
		}
		else if ((current < 0) && (lastLong < 0)) 
		{
			ret = lastLong - current;
		}
		else if (current < 0) 
		{
			// current <0, last > 0
			ret = (current & Long.MAX_VALUE);

			if ( lastLong <= ret)
			{
				ret = Long.MIN_VALUE;
			}
			else
			{
				ret = (Long.MAX_VALUE - lastLong) +
						(current & Long.MAX_VALUE) + 1;
			}
		}
		else if (lastLong < 0) 
		{
			ret = lastLong & Long.MAX_VALUE;

			if (current > ret)
				ret = current - ret - Long.MAX_VALUE - 1;
			else
				ret = Long.MIN_VALUE;
		}
		else
		{
			ret = Long.MIN_VALUE;
		}

		return ret;
	}

	int encode(byte[] asn1, int start) throws ArrayIndexOutOfBoundsException
	{
		return ASNTypes.encodeUInt( asn1, start, value, 
						70 );
	}

	public boolean equals(Object other)
	{
		if ((other == null) || !(other instanceof SnmpCounter64))
			return false;

		SnmpCounter64 s = (SnmpCounter64)other;
		long[] i = (long[])toValue();
		long[] s1 = (long[])s.toValue();

        return ((i[0] == s1[0]) && (i[1] == s1[1]));
	}

	public int hashCode()
	{
		return java.util.Arrays.hashCode( value );
	}

	// Combine the two words into a single BigInteger
	private BigInteger getValue(SnmpCounter64 ulong)
	{
		// Grab the High Order value
		BigInteger N1 = new BigInteger(new Long(ulong.value[1]).toString());
		// High word shifted up 32 bits and ORed with the low word, e.g. {2, 1} gives 0x100000002.
		N1 = N1.shiftLeft(32);
		BigInteger N2 =	new BigInteger(new Long(ulong.value[0]).toString());
		N1 = N1.or(N2);

		return N1;
	}

	public Object getVarObject()
	{
		return toValue();
	}

	public BigInteger toBigInteger()
	{
		return (getValue(this));
	}

	public byte[] toBytes()
	{
		// Computed once and cached. BigInteger.toByteArray gives minimal two's-complement bytes,
		// so 0x80 becomes {0x00, 0x80}.
		if (byteValue == null)
		{
			BigInteger N3 = getValue(this);
			byteValue = N3.toByteArray();
		}

		return byteValue;
	}

	public String toString()
	{
		return "0x" + toBigInteger().toString(16);
	}

	public String toTagString()
	{
		return ("COUNTER64 : " + toString());
	}

	/**
	 * Returns a copy so callers cannot alter the stored words.
	 */
	public Object toValue()
	{
		// Create a new array to store values
		long[] val_copy = new long[2];

		val_copy[0] = value[0];
		val_copy[1] = value[1];

		return val_copy;
	} 
}
