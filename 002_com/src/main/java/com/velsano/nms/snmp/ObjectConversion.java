/*
 * Converts values between this package's SnmpVar and SnmpOID types and the Westhawk stack's
 * AsnObject types, and between OID objects and strings. Each single-value changeVariable
 * dispatches on the source's type byte and builds the matching object on the other side. The array
 * forms map each element through it and keep positions, so one failed element becomes a null entry
 * rather than ending the batch. The value conversions catch exceptions and return null, and they
 * print diagnostics only when AsnObject.debug is above 6.
 */
package com.velsano.nms.snmp;

import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnNull;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.AsnObjectId;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.AsnUnsInteger;
import uk.co.westhawk.snmp.stack.AsnUnsInteger64;

public class ObjectConversion
{

    /**
     * Returns strings in the same order and length as the input, and a null array gives null. Each
     * element must be non-null, because toString is called on it outside any catch.
     */
    public static String[] oid2string(SnmpOID[] objectList)
    {
        if (objectList == null)
        {
            return null;
        }
        String[] stringList = new String[objectList.length];
        for (int i = 0; i < objectList.length; i++)
        {
            stringList[i] = objectList[i].toString();
        }
        return stringList;
    }


    /**
     * Parses each string with the SnmpOID constructor, and a null array gives null. Any exception
     * that constructor throws reaches the caller, because nothing here catches it.
     */
    public static SnmpOID[] string2oid(String[] stringList)
    {
        if (stringList == null)
        {
            return null;
        }
        SnmpOID[] objectList = new SnmpOID[stringList.length];
        for (int i = 0; i < stringList.length; i++)
        {
            objectList[i] = new SnmpOID(stringList[i]);
        }
        return objectList;
    }


    /**
     * Turns a stack value into an SnmpVar. Most types are rebuilt from the value's toString text
     * with SnmpVar.createVariable. Strings take the raw bytes instead, so the octets survive
     * without a character-set round trip. A null src, a failed cast or a parse failure is caught
     * and yields null.
     */
    public static SnmpVar changeVariable(AsnObject src)
    {
        SnmpVar desc = null;
        try
        {
            // Picks the branch by the response type, not the class. SnmpAPI.NETWORKADDRESS and
            // IPADDRESS are both 64, and UNSIGNED32 and GAUGE are both 66, so one branch covers
            // each pair.
            byte vartype = src.getRespType();
            if (uk.co.westhawk.snmp.stack.AsnObject.debug > 6)
            {
                System.out.println("type is [" + src.getRespTypeString()
                                   + "], class name is [" + src.getClass().toString() + "].");
            }
            String value = src.toString();
            if (vartype == SnmpAPI.INTEGER)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.INTEGER);
            }
            else if (vartype == SnmpAPI.STRING)
            {
                byte[] strByteList = ((AsnOctets) src).getBytes();
                desc = new SnmpString(strByteList);
            }
            else if (vartype == SnmpAPI.OBJID)
            {
                if (AsnObject.debug > 6)
                {
                    System.out.println("src ------> " + value);
                }

                if(value.startsWith(".")){

                    desc = SnmpVar.createVariable(value, SnmpAPI.OBJID);
                }
                else{
                    desc = SnmpVar.createVariable("."+value, SnmpAPI.OBJID);
                }

                if (AsnObject.debug > 6)
                {
                    System.out.println("des ------> " + desc.toString());
                }
            }
            else if (vartype == SnmpAPI.NULLOBJ)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.NULLOBJ);
            }
            else if (vartype == SnmpAPI.NETWORKADDRESS)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.NETWORKADDRESS);
            }
            else if (vartype == SnmpAPI.BITSTRING)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.BITSTRING);
            }
            else if (vartype == SnmpAPI.COUNTER)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.COUNTER);

            }
            else if (vartype == SnmpAPI.UNSIGNED32)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.UNSIGNED32);
            }

            else if (vartype == SnmpAPI.TIMETICKS)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.TIMETICKS);
            }
            else if (vartype == SnmpAPI.OPAQUE)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.OPAQUE);
            }
            else if (vartype == SnmpAPI.NSAP)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.NSAP);
            }
            else if (vartype == SnmpAPI.COUNTER64)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.COUNTER64);
            }
            else if (vartype == SnmpAPI.UINTEGER32)
            {
                desc = SnmpVar.createVariable(value, SnmpAPI.UINTEGER32);
            }
            else
            {
                // A type with no branch, such as the exception tag 0x80, becomes a NULLOBJ built
                // from the same text instead of failing.
                desc = SnmpVar.createVariable(value, SnmpAPI.NULLOBJ);
                if (AsnObject.debug > 6)
                {
                    System.out.println("Type String Name : ["
                                       + src.getRespTypeString() + "] not found...");
                }
            }
        }
        catch (Exception ex)
        {
            // Setting desc back to null drops any value assigned before the failure, so callers
            // see either a complete result or null.
            desc = null;
            if (AsnObject.debug > 6)
            {
                ex.printStackTrace();
            }
        }
        return desc;
    }


    /**
     * Converts SnmpVar to AsnObject element by element. The output length equals the input length,
     * and null entries mark values that could not be converted.
     */
    public static AsnObject[] changeVariable(SnmpVar[] src)
    {
        if (src == null)
        {
            return null;
        }
        AsnObject[] des = new AsnObject[src.length];
        for (int i = 0; i < src.length; i++)
        {
            des[i] = ObjectConversion.changeVariable(src[i]);
        }
        return des;
    }

    /**
     * Converts AsnObject to SnmpVar element by element, with the same length and the same null
     * entries on failure as the other array form.
     */
    public static SnmpVar[] changeVariable(AsnObject[] src)
    {
        if (src == null)
        {
            return null;
        }
        SnmpVar[] des = new SnmpVar[src.length];
        for (int i = 0; i < src.length; i++)
        {
            des[i] = ObjectConversion.changeVariable(src[i]);
        }
        return des;
    }

    /**
     * Turns an SnmpVar into a stack object by casting to the concrete subclass that the type byte
     * implies. If the object is not that subclass, the ClassCastException is caught and null is
     * returned. Types with no branch also return null.
     */
    public static AsnObject changeVariable(SnmpVar src)
    {
        AsnObject desc = null;
        try
        {
            byte vartype = src.getType();
            String value = src.toString();

            if (vartype == SnmpAPI.INTEGER)
            {
                desc = new AsnInteger(((SnmpInt) src).intValue());
            }
            else if (vartype == SnmpAPI.STRING)
            {
                byte[] strByteList = ((SnmpString) src).toBytes();
                desc = new AsnOctets(strByteList);
            }
            else if (vartype == SnmpAPI.OBJID)
            {
                if (AsnObject.debug > 6)
                {
                    System.out.println("src ------> " + value);
                }

                desc = new AsnObjectId(value);
                if (AsnObject.debug > 6)
                {
                    System.out.println("des ------> " + desc.toString());
                }
            }
            else if (vartype == SnmpAPI.NULLOBJ)
            {
                desc = new AsnNull();
            }
            else if (vartype == SnmpAPI.IPADDRESS)
            {
                // IP addresses go out as octets tagged NETWORKADDRESS, which has the same value,
                // 64, as IPADDRESS.
                desc = new AsnOctets(((SnmpIpAddress) src).toBytes(),
                                     SnmpAPI.NETWORKADDRESS);

            }
            else if (vartype == SnmpAPI.BITSTRING)
            {
                desc = new AsnOctets(((SnmpBitstring) src).toBytes(),
                                     SnmpAPI.BITSTRING);

            }
            else if (vartype == SnmpAPI.COUNTER)
            {
                desc = new AsnUnsInteger(((SnmpCounter) src).longValue(),
                                         SnmpAPI.COUNTER);
            }
            else if (vartype == SnmpAPI.GAUGE)
            {
                // A gauge is sent with the UNSIGNED32 tag; both constants are 66, so the tag on
                // the wire is the same.
                desc = new AsnUnsInteger(((SnmpGauge) src).longValue(),
                                         SnmpAPI.UNSIGNED32);
            }
            else if (vartype == SnmpAPI.TIMETICKS)
            {
                desc = new AsnUnsInteger(((SnmpTimeticks) src).longValue(),
                                         SnmpAPI.TIMETICKS);
            }
            else if (vartype == SnmpAPI.OPAQUE)
            {
                desc = new AsnOctets(((SnmpOpaque) src).toBytes(),
                                     SnmpAPI.OPAQUE);

            }
            else if (vartype == SnmpAPI.NSAP)
            {
                desc = new AsnOctets(((SnmpNsap) src).toBytes(),
                                     SnmpAPI.NSAP);
            }
            else if (vartype == SnmpAPI.COUNTER64)
            {
                // The counter passes through BigInteger.longValue, which keeps only the low 64
                // bits. For 2^64-1 that gives the long -1, which has the same bit pattern.
                desc = new AsnUnsInteger64(((SnmpCounter64) src).toBigInteger().
                                           longValue());
            }
            else if (vartype == SnmpAPI.UINTEGER32)
            {
                desc = new AsnUnsInteger(((SnmpUnsignedInt) src).longValue(),
                                         SnmpAPI.UINTEGER32);
            }
            else
            {
                if (AsnObject.debug > 6)
                {
                    System.out.println("Type String Name : ["
                                       + src.getTypeString() + "] not found...");
                }
            }

        }
        catch (Exception ex)
        {
            desc = null;
            if (AsnObject.debug > 6)
            {
                ex.printStackTrace();
            }
        }
        return desc;
    }

}
