package com.velsano.nms.snmp;

import java.io.Serializable;
import java.math.BigInteger;

/**
 *<code>SnmpVar</code> is the base class for SNMP variable values
 *which can be converted into Java Objects or native Java types.
 */
public abstract class SnmpVar implements Serializable
{
    /**
     * The SNMP tag of the value, set by each subclass constructor, e.g. 4 string, 66 unsigned or
     * gauge, 67 timeticks.
     */
    byte Type;
    byte varbindErrorVal;

    SnmpVar() { }
    
    /**
     * Static factory method to create SnmpVar for a single variable
     * @return SnmpVar object created, or null for an unknown type
     */
    public static SnmpVar createVariable(String varValue, byte varType) throws SnmpException
    {
        // Dispatches on the tag. An unknown tag returns null rather than throwing.
        if(varType == 4) // STRING
        {
            return new SnmpString(varValue);
        }
        if(varType == 3) // BITSTRING
        {
            return new SnmpBitstring(varValue);
        }
        if(varType == 69) // NSAP
        {
            return new SnmpNsap(varValue);
        }
        if(varType == 64) // IPADDRESS
        {
            return new SnmpIpAddress(varValue);
        }
        if(varType == 68) // OPAQUE
        {
            return new SnmpOpaque(varValue);
        }

        if(varType == 6) // OBJID
        {
            SnmpOID soid = new SnmpOID(varValue);
            // A null OID value is reported as an SnmpException.
            if(soid.value == null)
                throw new SnmpException(SnmpUtils.getString("Invalid OID format: ") +" "+varValue);
            else
                return soid;
        }
        if(varType == 2) // INTEGER
        {
            int iInt=0;
            try
            {
                // Decimal only. A value outside int range, or null, raises NumberFormatException,
                // reported as SnmpException.
                iInt = new Integer(varValue).intValue();
            }
            catch(NumberFormatException e)
            {
                throw new SnmpException(SnmpUtils.getString("Invalid format for : ")+ " "+ varValue);
            }
            return new SnmpInt(iInt);
        }
        if(varType == 67) // TIMETICKS
        {
            long iTimeTicks=0;
            try
            {
                // Any long is accepted; encoding later keeps only the low 32 bits.
                iTimeTicks = new Long(varValue).longValue();
            }
            catch(NumberFormatException e)
            {
                throw new SnmpException(SnmpUtils.getString("Invalid format for : ")+ " "+ varValue);
            }
            return new SnmpTimeticks(iTimeTicks);
        }
        if(varType == 65) // COUNTER
        {
            long iCounter=0;
            try
            {
                iCounter = new Long(varValue).longValue();
            }
            catch(NumberFormatException e)
            {
                throw new SnmpException(SnmpUtils.getString("Invalid format for : ")+ " "+ varValue);
            }
            return new SnmpCounter(iCounter);
        }
        if(varType == 70) // COUNTER64
        {
            long[] iValue = new long[2];
            try
            {	//Convert to 2 longs
                // first get a BigInteger
                BigInteger bigIntValue = new BigInteger(varValue);
                // Accepts 0 to 2^64-1, since bitLength is 64 at the maximum. The SnmpException
                // thrown here is not caught by the NumberFormatException handler, so it
                // propagates.
                int highBit = bigIntValue.bitLength();
                if(highBit > 64 || bigIntValue.compareTo(new BigInteger("0")) == -1) // Out of range
                    throw new SnmpException(SnmpUtils.getString("Invalid format for : ")+ " "+ varValue);
                // Get the high 32 bits.
                BigInteger shifted = bigIntValue ;
                // The value is below 2^64, so the high part fits in 32 bits and longValue is
                // exact. E.g. 4294967296 gives iValue[1]=1 and iValue[0]=0.
                shifted = shifted.shiftRight(32);
                iValue[1] = shifted.longValue();
                // Get the low 32 bits.
                shifted = bigIntValue.and(new BigInteger("FFFFFFFF",16));
                iValue[0] = shifted.longValue();
            }
            catch(NumberFormatException e)
            {
                throw new SnmpException(SnmpUtils.getString("Invalid format for : ")+ " "+ varValue);
            }
            return new SnmpCounter64(iValue);
        }
        if(varType == 66) // GAUGE
        {
            long iGauge=0;
            try
            {
                iGauge = new Long(varValue).longValue();

            }
            catch(NumberFormatException e)
            {
                throw new SnmpException(SnmpUtils.getString("Invalid format for : ")+ " "+ varValue);
            }
            return new SnmpGauge(iGauge);
        }
        if(varType == 5) // NULLOBJ
        {
            return new SnmpNull();
        }
        // Callers must handle null for tags not listed above.
        return null;
    }  

    /**
     * Encode the SnmpVar object into given buffer at the position indicated
     * @return position at which the next object can be encoded
     */ 
    abstract int encode(byte [] buffer, int pos) throws ArrayIndexOutOfBoundsException;

    /**
     * Return the access error contents of this variable.
     * @return the error status.
     */
    public byte getError() { return varbindErrorVal; }

    /**
     * Return the type of this SnmpVar.
     * @return actual type of this object.
     */ 
    public byte getType() { return Type;}

    /**
     * Return the name of the type of this SnmpVar.
     * @return the type name.
     */
    public String getTypeString()
    {
        // An unmatched tag yields "UNKNOWN".
        if(Type == 2)
            return SnmpUtils.getString("INTEGER");
        if(Type == 4)
            return SnmpUtils.getString("STRING");
        if(Type == 5)
            return SnmpUtils.getString("NULLOBJ");
        if(Type == 6)
            return SnmpUtils.getString("OBJID");
        if(Type == 64)
            return SnmpUtils.getString("IPADDRESS");
	if(Type == 3)
            return SnmpUtils.getString("BITSTRING");
	if (Type == 65)
            return SnmpUtils.getString("COUNTER");
	if (Type == 66)
            return SnmpUtils.getString("GAUGE");
	if (Type == 66)
            return SnmpUtils.getString("UNSIGNED32");
	if (Type == 67)
            return SnmpUtils.getString("TIMETICKS");
        if (Type == 68)     
            return SnmpUtils.getString("OPAQUE"); 
        if (Type == 69)     
            return SnmpUtils.getString("NSAP"); 
        if (Type == 70)
            return SnmpUtils.getString("COUNTER64");
        if (Type == 71)           
            return SnmpUtils.getString("UINTEGER32");
                   
        return SnmpUtils.getString("UNKNOWN");
    }

    /**
     * Return this object. 
     * @return  this object
     */     
    public abstract Object getVarObject();
    /**
     * Return the byte array contents of this object.
     * @return the byte array.
     */
    public abstract byte[] toBytes();
    
    /**
     * Return the string contents of this object. 
     * @return the string contents of this object.
     */
    public abstract String toString();

    /**
     * Return a description of this object. 
     * @return the description.
     */
    public abstract String toTagString ();
	
    /**
     * Return the object value. The actual return type matches that of this
     * instance.
     * @return the object value.
     */
    public abstract Object toValue();
}
