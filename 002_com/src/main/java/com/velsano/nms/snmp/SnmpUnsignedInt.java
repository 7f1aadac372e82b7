package com.velsano.nms.snmp;

/** 
 * The <code>SnmpUnsignedInt</code> class represents an unsigned integer value
 * and is the superclass of <code>SnmpTimeticks</code>.
 */
public class SnmpUnsignedInt extends SnmpVar {
    /**
     * The integer value of this object.
     */
    protected long numberValue = 0;
    /**
     * The byte array value of this object.
     */
    protected byte []bytesValue;
  
 
    /**
     * Constructs a instance <code>SnmpUnsignedInt</code> with the given value.
     * @param value  the unsigned integer value.
     */
     public SnmpUnsignedInt(long value) {
	 // No range check; the long is stored as given and only encoding and toBytes narrow it.
	 this.numberValue = value;
	 this.Type = 66;
    }

    int encode( byte[] buffer, int pos ) 
	throws ArrayIndexOutOfBoundsException {
	// The int cast keeps only the low 32 bits.
	return ASNTypes.encodeUInt( buffer, pos, 
		      (int) numberValue, 66 );
    }
    
    /**
     * Return a boolean value based on whether another object is equal to this object. 
     * @param obj   the object to be compared with this object.
     * @return a value indicating whether the objects are equal.
     */
    public boolean equals(Object obj) {
	// Type is not compared, so a SnmpTimeticks and a SnmpUnsignedInt with the same number are
	// equal. SnmpVarBind checks Type separately.
	if ( (obj == null) || !(obj instanceof SnmpUnsignedInt) )
	    return false;
	SnmpUnsignedInt sobj = (SnmpUnsignedInt)obj;
	return this.numberValue == sobj.longValue();
    }

    /**
     * Return a hash code consistent with <code>equals</code>.
     * @return the hash code of the number value.
     */
    public int hashCode() {
	return (int) (numberValue ^ (numberValue >>> 32));
    }

    /**
     * Return this object. This method overrides the abstract method <code>getVarObject</code>
     * in class <code>SnmpVar</code>.
     * @return the object value.
     */    
    public Object getVarObject()
    {
        return this.toValue();
    }
    
    /**
     * Return the long number contents of this instance <code>SnmpUnsignedInt</code>.
     * @return the long number contents of this instance.
     */
    public long longValue() {
        return this.numberValue;
    }

    /**
     * Return the byte array contents of this object.
     * This method overrides the abstract method <code>toBytes</code> in class
     * <code>SnmpVar</code>.
     * @return the byte array value.
     */
    public byte[] toBytes() {
        // Built once and cached. Later changes to numberValue do not refresh it, and the cached
        // array itself is returned, not a copy.
        if (this.bytesValue == null) {
            // Always 4 big-endian bytes of the low 32 bits, e.g. 0x0102 gives {0, 0, 1, 2}, and
            // zero gives four zero bytes.
            this.bytesValue = new byte[4];
            int val = (int) numberValue;
            int pos = this.bytesValue.length;
            while (val != 0) {
                this.bytesValue[--pos] = (byte) (val & 0xff);
                // An unsigned shift is needed so a negative int reaches 0 and the loop ends. A
                // signed shift would keep the sign bits and never reach 0.
                val >>>= 8;
            }
        }
        return this.bytesValue;
    }

    /**
     * Return the unsigned integer contents of this object. 
     * This method overrides the abstract method <code>toString</code> in class
     * <code>SnmpVar</code>.
     * @return a string containing the long unsigned value.
     */
    public String toString() {
        return Long.toString(numberValue);
    }

    /**
     * Return a description of this <code>SnmpUnsignedInt</code> instance. 
     * This method overrides the abstract method <code>toTagString</code> in class
     * <code>SnmpVar</code>.
     * @return the description.
     */
    public String toTagString () {
        return new StringBuffer()
	    .append(SnmpUtils.getString("UNSIGNED : ")).append(Long.toString(numberValue))
	    .toString();
    }

    /**
     * Return the long number contents of this object.
     * This method overrides the abstract method <code>toValue</code> in class
     * <code>SnmpVar</code>.
     * @return the long number contents of this object.
     */
    public Object toValue() {
        return new Long(numberValue);   
    }
}
