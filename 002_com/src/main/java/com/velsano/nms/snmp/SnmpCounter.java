package com.velsano.nms.snmp;

public class SnmpCounter extends SnmpUnsignedInt 
{
	public SnmpCounter( long counterValue )
	{
		super( counterValue );
		Type = 65;
	}

	int encode( byte[] asn1, int start ) throws ArrayIndexOutOfBoundsException
	{
		return  ASNTypes.encodeUInt( asn1, start, (int)numberValue, 65 );
	}

	/**
	 * A drop is read as one wrap of the 32-bit counter: last 4294967290, current 5 gives
	 * (4294967295 - 4294967285) + 1 = 11.
	 */
	public long getIncrement (long last)
	{
		long current = longValue();
		long increment = ( current - last);
		if (increment < 0)
		{
			// Either very small increment or the previous value was
			// likely the max int and we wrapped around
			increment = (4294967295L - (last - current))+1;
		}

		return increment;
	}

	public long getIncrement (SnmpCounter last)
	{
		return getIncrement(last.longValue());
	}

	public String toTagString()
	{
		return "Counter : " + Long.toString( numberValue );
 	} 
}
