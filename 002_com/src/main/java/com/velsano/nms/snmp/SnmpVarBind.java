package com.velsano.nms.snmp;

import java.io.Serializable;

/** 
 * This class represents the Variable Binding. 
 * Combines SnmpOID and SnmpVar classes.
 */
public class SnmpVarBind implements Serializable
{
    /** 
     * Variable Binding's SnmpOID object
     */
    private SnmpOID m_oid;
    /** 
     * Variable Binding's SnmpVar object
     */
    private SnmpVar m_variable;
    /** 
     * Variable Binding Error Index (varbindErrIndex)
     */ 
    private int m_varbindErrIndex;

    /** 
     * Constructor. Construct an instance of <code>SnmpVarBind</code>.
     */
    SnmpVarBind()
    {
        // With both fields null, toString and toTagString return null.
        m_oid = null;
        m_variable = null;
        m_varbindErrIndex = 0;
    }
    /**
     * Constructor. Construct an instance of <code>SnmpVarBind</code> with the 
     * given <code>SnmpOID</code> object and <code>SnmpVar</code> object.
     * @param oid  the object identifier.
     * @param variable  the variable value of this instance.
     */
    public SnmpVarBind(SnmpOID oid, SnmpVar variable)
    {
    	m_oid = null;
	    m_variable = null;
            m_varbindErrIndex = 0;
	    m_oid = oid;
	    m_variable = variable;
        // A null variable becomes SnmpNull, so encode has a value. setVariable(null) can still
        // clear it.
        if( variable == null )
            m_variable = new SnmpNull();
    }
    /**
     * Encode this <code>SnmpVarBind</code> instance to the buffer
     */
    int encode( byte[] buffer, int pos )
	throws ArrayIndexOutOfBoundsException
    {
	// The sequence length is endpos - pos, so each encode returns a lower position. The value is
	// written before the OID so the OID precedes it in the output, and the SEQUENCE header (0x30)
	// wraps both last.
	int endpos = pos;

	// A missing variable is written as an ASN.1 NULL (tag 0x05).
	if ( m_variable == null ) {
	    // NULL type tag
	    pos = ASNTypes.encodeNull( buffer, pos, (byte)0x05);
	} else 
	    pos = m_variable.encode( buffer, pos );

	// m_oid must be set before encoding.
	pos = m_oid.encode( buffer, pos );
	pos = ASNTypes.encodeSequence( buffer, pos, endpos - pos, (byte)0x30);
	return pos;
    }

    /**
     * Return a boolean value based on whether another object is equal to this object. 
	 * This method overrides the method <code>equals</code> in class <code>Object</code>.
	 * @param obj   the object to be compared with this object.
     * @return a boolean value indicating whether the objects are equal.
     */
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof SnmpVarBind))
            return false;
	SnmpVarBind refVarBind = (SnmpVarBind)obj;
	if (this == refVarBind) return true;
    // Two bindings with neither OID nor variable are equal.
    if(m_oid==null && refVarBind.getObjectID()==null&&m_variable==null && refVarBind.getVariable()==null)
            return true;
    if(m_oid==null && refVarBind.getObjectID()!=null || m_oid!=null && refVarBind.getObjectID()==null)
        return false;
    if(m_variable==null && refVarBind.getVariable()!=null || m_variable!=null && refVarBind.getVariable()==null)
            return false;
    // Needed because SnmpUnsignedInt.equals ignores Type, e.g. a gauge 5 and a timeticks 5 would
    // otherwise match.
    if(m_variable!=null && m_variable.getType() != refVarBind.getVariable().getType())
    return false;
    return (m_oid==null || m_oid.equals(refVarBind.getObjectID())) && (m_variable==null || m_variable.equals(refVarBind.getVariable()));
    }

    /** 
     * Return the error index of this object.
     * @return the error index of this object.
     */
    public int getErrIndex(){ return m_varbindErrIndex; }
    /** 
     * Set the error index number of this object.
     * @param n  the error index number.
     */
    public void setErrIndex(int n){ m_varbindErrIndex = n; }

    /** 
     * Return the object identifier of this object.
     * @return the object identifier.
     */
    public SnmpOID getObjectID(){ return m_oid;}
    /** 
     * Return the variable value of this object.
     * @return the variable value.
     */
    public SnmpVar getVariable(){ return m_variable;}
    /** 
     * Set the object id to this object.
     * @param oid the object id.
     */
     public void setObjectID(SnmpOID oid){ m_oid = oid; }
    /** 
     * Set the variable value to this object.
     * @param var the variable value.
     */
     public void setVariable(SnmpVar var){ m_variable = var; }
    
    /**
     * Return String equivalent of <code>SnmpVar</code> part of this object
     * @return String equivalent of this object as OID = variable string pair
     */
    public String toString()
    {
        // Returns null unless both OID and variable are set.
        if(m_oid == null || m_variable == null)
            return null;
        String sVal=null;
        if(m_variable.Type==2)
            sVal= ((SnmpInt)m_variable).toString();
        else
            sVal=m_variable.toString();
	// Strings containing a NUL char, or under the three OIDs labelled PhysAddress in toTagString,
	// are shown as hex octets. The prefix test is on the text, so any OID beginning with those
	// characters matches.
	if(m_variable.Type==4 && (sVal.indexOf(0) > -1 || m_oid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2") || m_oid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") || m_oid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6")))
             sVal = ((SnmpString)m_variable).toByteString();
  		
        
        
        if(m_oid != null && m_variable != null)
            return m_oid.toString() + SnmpUtils.getString(": ") + sVal;
        else
            return null;
    }
    
    /**
     * Return a tag string of an instance of <code>SnmpVarBind</code>. 
     * @return the tag string.
     */
    public String toTagString()
    {
        if(m_oid == null || m_variable == null)
            return null;
        String sVal=null;
        if(m_variable.Type==2)
            sVal= ((SnmpInt)m_variable).toTagString();
        else
            sVal=m_variable.toTagString();
	    // The PhysAddress OIDs take precedence over the NUL check, and the replacement discards
	    // the "STRING: " prefix from SnmpString.toTagString.
	    if (m_variable.Type==4)
        {
            if (m_oid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2") || m_oid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") || m_oid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6"))
                sVal = SnmpUtils.getString("PhysAddress: ") + ((SnmpString)m_variable).toByteString();
            else if (sVal.indexOf(0)!=-1)
                sVal = SnmpUtils.getString("STRING: ") + ((SnmpString)m_variable).toByteString();
        }
        
        if(m_oid != null && m_variable != null)
            return m_oid.toTagString() + "\n" + sVal;
        else
            return null;
    }    
    
}
