/*
 * Turns one row of a MIB table into the varbinds of an SNMP request and turns a response back into
 * column-name/value pairs. The caller fills values with index and column entries, then calls
 * encode (names only) or encodeValue (typed values from each column's SYNTAX), and after the
 * exchange calls decode on the response. Both encoders build the instance suffix from the index
 * columns and compute maxOid, the largest requested column OID with its last sub-identifier raised
 * by one. decode uses maxOid, so it depends on an encoder having run first on the same object.
 */
package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.branotec.protocols.snmp.SnmpCounter32;
import org.branotec.protocols.snmp.SnmpCounter64;
import org.branotec.protocols.snmp.SnmpIPAddress;
import org.branotec.protocols.snmp.SnmpInt32;
import org.branotec.protocols.snmp.SnmpObjectId;
import org.branotec.protocols.snmp.SnmpOctetString;
import org.branotec.protocols.snmp.SnmpOpaque;
import org.branotec.protocols.snmp.SnmpPduPacket;
import org.branotec.protocols.snmp.SnmpPduRequest;
import org.branotec.protocols.snmp.SnmpSyntax;
import org.branotec.protocols.snmp.SnmpTimeTicks;
import org.branotec.protocols.snmp.SnmpUInt32;
import org.branotec.protocols.snmp.SnmpVarBind;

public class MibValues extends SnmpPduRequest
{
    /**
     * Supplies the index column names, the column objects with their Name, OID, SYNTAX and
     * MAX-ACCESS attributes, and the OID-to-name lookup used by decode.
     */
    public MibTable mibTable = null;
    /**
     * Keyed by column name, index columns included, with every value held as text.
     */
    public Hashtable<String, String> values = null;
    /**
     * Instance suffix appended to each column OID, for example ".5.9" for index values 5 and 9, or
     * ".0" when the table has no index columns.
     */
    private SnmpObjectId indexOid = null;
    private SnmpObjectId maxOid = null; //最大的oid，在get-next时防止死循环
    public boolean ifDebug = false;

    public MibValues(MibTable mibTable_)
    {
        this.mibTable = mibTable_;
        // Sized from the column count as an initial capacity only.
        values = new Hashtable<String, String>(mibTable.columnSize());
    }

    public MibValues(MibTable mibTable_, int command_)
    {
        this.mibTable = mibTable_;
        values = new Hashtable<String, String>(mibTable.columnSize());
        // The command is stored through the inherited request setter, so the same object carries
        // both the row data and the PDU type.
        this.setCommand(command_);
    }

    public void setValue(String index_, String value_)
    {
        // Hashtable rejects null keys and values, so a null index_ or value_ throws
        // NullPointerException here.
        this.values.remove(index_);
        this.values.put(index_, value_);
    }

    public String getValue(String colum)
    {
        // Returns null for a column that was never set or that is absent from the last decoded
        // response.
        return this.values.get(colum);
    }

    /**
     * Only columns that have an entry in values are requested, and each column gets just its name,
     * with no value set here, unlike encodeValue.
     */
    public void encode() throws Exception
    {
        try
        {
            int indexLength = this.mibTable.indexSize();
            String indexValue = new String("");
            for(int i = 0; i < indexLength; i++)
            {
                String indexName = mibTable.indexNameAt(i);
                String value = null;
                value = this.values.get(indexName);
                // Every index column must have a value, otherwise nothing is added and the
                // exception is rethrown below.
                if(value == null)
                {
                    throw new Exception("your IndexValue is not right.\n");
                }
                indexValue += "." + value;
            }
            if(indexLength != 0)
            {
                indexOid = new SnmpObjectId(indexValue);
            }
            else
            {
                indexOid = new SnmpObjectId(".0");
            }
            Enumeration<?> enums = mibTable.getColumnEnum();
            // Counts only the columns actually added, so the first column with a value, not the
            // first column of the table, seeds maxOid.
            int i = 0;
            while(enums.hasMoreElements())
            {
                ObjService leaf = (ObjService) enums.nextElement();
                String leafName = (String) leaf.getValue("Name");
                String leafValue = this.values.get(leafName);
                if(leafValue == null)
                {
                    continue;
                }
                String leafOid = (String) leaf.getValue("OID");
                if(i == 0)
                {
                    maxOid = new SnmpObjectId(leafOid);
                }
                // Keeps the largest column OID under the library's ordering, whatever order
                // getColumnEnum yields the columns in.
                if(maxOid.compare(new SnmpObjectId(leafOid)) < 0)
                {
                    maxOid = new SnmpObjectId(leafOid);
                }

                // Joins the dotted text of indexOid to the column OID, for example "1.2.3" plus
                // ".5.9" gives "1.2.3.5.9".
                leafOid += indexOid;
                SnmpVarBind varBind = new SnmpVarBind(leafOid);
                this.addVarBind(varBind);
                i++;
            }
            // Reached when no column had a value, which leaves maxOid unset and decode unusable.
            if(maxOid == null)
            {
                throw new Exception(" illegal values\n");
            }
            int intArray[] = maxOid.getIdentifiers();
            intArray[intArray.length - 1]++;
            maxOid = new SnmpObjectId(intArray);
        }
        catch(Exception e)
        {
            // Varbinds already added stay in the PDU and indexOid keeps its new value, because
            // nothing is undone before the rethrow.
            System.out.println("pdu encode exception:" + e.toString());
            throw e;
        }
    }

    /**
     * Same index and maxOid steps as encode, but each varbind carries a value converted by
     * getSnmpSyntax from the column's SYNTAX text.
     */
    public void encodeValue() throws Exception
    {
        try
        {
            int indexLength = this.mibTable.indexSize();
            String indexValue = new String("");
            for(int i = 0; i < indexLength; i++)
            {
                String indexName = mibTable.indexNameAt(i);
                String value = null;
                value = this.values.get(indexName);
                if(value == null)
                {
                    throw new Exception("your IndexValue is not right.\n");
                }
                indexValue += "." + value;
            }
            if(indexLength != 0)
            {
                indexOid = new SnmpObjectId(indexValue);
            }
            else
            {
                indexOid = new SnmpObjectId(".0");
            }
            Enumeration<?> enums = mibTable.getColumnEnum();
            int i = 0;
            while(enums.hasMoreElements())
            {
                ObjService leaf = (ObjService) enums.nextElement();
                String leafName = (String) leaf.getValue("Name");
                String leafValue = this.values.get(leafName);
                if(leafValue == null)
                {
                    continue;
                }
                String leafType = (String) leaf.getValue("SYNTAX");
                String leafAccess = (String) leaf.getValue("MAX-ACCESS");
                String leafOid = (String) leaf.getValue("OID");
                if(i == 0)
                {
                    maxOid = new SnmpObjectId(leafOid);
                }
                if(maxOid.compare(new SnmpObjectId(leafOid)) < 0)
                {
                    maxOid = new SnmpObjectId(leafOid);
                }

                leafOid += indexOid;
                // A value that does not parse for its syntax throws here, and the catch below
                // prints the stack trace, logs the exception and rethrows it.
                SnmpVarBind varBind = getSnmpSyntax(leafOid, leafValue, leafType, leafAccess);
                this.addVarBind(varBind);
                i++;
            }
            if(maxOid == null)
            {
                throw new Exception(" illegal values\n");
            }
            int intArray[] = maxOid.getIdentifiers();
            intArray[intArray.length - 1]++;
            maxOid = new SnmpObjectId(intArray);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println("pdu encode exception:" + e.toString());
            throw e;
        }
    }

    /**
     * Returns 0 when every returned OID lies within maxOid, and -1 at the first OID beyond it;
     * entries decoded before that point stay in values.
     */
    public int decode(SnmpPduPacket bind_)
    {
        if (ifDebug)
        {
            for (int kk = 0; kk < getLength(); kk++)
                System.out.println(bind_.getVarBindAt(kk).getName() + "..." +
                        bind_.getVarBindAt(kk).getValue());
        }
        // Index entries set for the request are removed here and are not rebuilt from the returned
        // OIDs, so they must be set again before the next encode.
        this.values.clear();
        for(int i = 0; i < bind_.getLength(); i++)
        {
            SnmpVarBind bind = (SnmpVarBind) bind_.getVarBindAt(i);
            SnmpObjectId oid = bind.getName();
            // maxOid is set only by encode or encodeValue, so one of them must have run on this
            // object first.
            int ret = maxOid.compare(oid.getIdentifiers());

            //表示get接口走到表尾了
            if(ret < 0)
            {
                System.out.println("reach the end of table.");
                return -1;
            }

            // Values are kept as the text form of the returned syntax, whatever its SNMP type.
            String bindValue = bind.getValue().toString();
            int data[] = oid.getIdentifiers();
            int indexLen = 0;
            // Assumes each index value occupies one sub-identifier: with two index columns,
            // 1.2.3.4.5.9 loses its last two parts and maps to column 1.2.3.4.
            if(this.mibTable.indexSize() != 0)
            {
                indexLen = data.length - this.mibTable.indexSize();
            }
            else
            {
                indexLen = data.length - 1;
            }
            int leafOid[] = new int[indexLen];
            for(int j = 0; j < indexLen; j++)
            {
                leafOid[j] = data[j];
            }
            SnmpObjectId colOid = new SnmpObjectId(leafOid);
            // The leading dot of the object ID text is dropped before the name lookup.
            String leafName = mibTable.oid2Name(colOid.toString().substring(1));
            values.put(leafName, bindValue);
        }
        return 0;
    }

    /**
     * Matches type_ without regard to case; GAUGE32 and UNSIGNED32 both become SnmpUInt32, numeric
     * text that does not parse throws NumberFormatException, and an unmatched type gives a varbind
     * whose value is null. access_ is not read.
     */
    public SnmpVarBind getSnmpSyntax(String oid_, String value_, String type_, String access_)
    {
        Object o = null;
        if(type_.equalsIgnoreCase("INTEGER"))
        {
            o = new SnmpInt32(new Integer(value_));
        }
        else if(type_.equalsIgnoreCase("STRING"))
        {
            // Converts with the platform default charset.
            o = new SnmpOctetString(value_.getBytes());
        }
        else if(type_.equalsIgnoreCase("OBJECTID"))
        {
            o = new SnmpObjectId(value_);
        }
        else if(type_.equalsIgnoreCase("GAUGE32"))
        {
            o = new SnmpUInt32(Long.parseLong(value_));
        }
        else if(type_.equalsIgnoreCase("UNSIGNED32"))
        {
            o = new SnmpUInt32(Long.parseLong(value_));
        }
        else if(type_.equalsIgnoreCase("COUNTER32"))
        {
            o = new SnmpCounter32(Long.parseLong(value_));
        }
        else if(type_.equalsIgnoreCase("TIMETICKS"))
        {
            o = new SnmpTimeTicks(Long.parseLong(value_));
        }
        else if(type_.equalsIgnoreCase("COUNTER64"))
        {
            o = new SnmpCounter64(Long.parseLong(value_));
        }
        else if(type_.equalsIgnoreCase("IPADDRESS"))
        {
            byte m_addr[] = new byte[4];
            StringTokenizer tok = new StringTokenizer(value_, ".");
            if(tok.countTokens() != 4)
                        throw new IllegalArgumentException("Invalid Dotted Decimal IPv4 Address");
            m_addr = new byte[4];
            for(int x = 0; x < 4; x++)
            {
                int converted = Integer.parseInt(tok.nextToken());
                if(converted < 0 || converted > 255)
                    throw new IllegalArgumentException("Invalid IPv4 Address string");
                else
                    m_addr[x] = (byte)(converted & 0xff);
            }
            o = new SnmpIPAddress(m_addr);
        }
        else if(type_.equalsIgnoreCase("OPAQUE"))
        {
            o = new SnmpOpaque(value_.getBytes());
        }
        return new SnmpVarBind(oid_, (SnmpSyntax)o);
    }

    public void dumpData()
    {
        // Prints nothing unless ifDebug is set.
        if(!ifDebug)
            return;
        Enumeration<String> enums = this.values.keys();
        while(enums.hasMoreElements())
        {
            Object obj = enums.nextElement();
            System.out.println(obj.toString() + ":::::"
                                 + this.values.get(obj).toString() + "\n");
        }

    }

    /**
     * Returns the object's own table, not a copy, so a caller's changes feed into the next encode.
     */
    public Hashtable<String, String> getValues()
    {
        return this.values;
    }

}
