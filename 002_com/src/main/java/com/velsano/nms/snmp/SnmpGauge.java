/*
 * Gauge value with Type 66; encode passes only the low 32 bits of numberValue, through the int
 * cast.
 */
package com.velsano.nms.snmp;

public class SnmpGauge extends SnmpUnsignedInt 
{
	public SnmpGauge( long gaugeValue )
	{
		super( gaugeValue );
		Type = 66;
	}


	int encode(byte[] asn1, int start) throws ArrayIndexOutOfBoundsException
	{
		return ASNTypes.encodeUInt( asn1, start, (int)numberValue, 66 );
	}


	public String toTagString()
	{
		return "Gauge : " + Long.toString( numberValue );
 	} 
}
