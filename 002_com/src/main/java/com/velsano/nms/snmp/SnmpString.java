package com.velsano.nms.snmp;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/** 
 * The <code>SnmpString</code> class represents an SNMP octet string value.
 */
public class SnmpString extends SnmpVar
{
	/**
	 * Empty string variable.
	 */
    static final byte [] s_emptyString = new byte[0];
    /**
     * String contents.
     */
    String value;
    /**
     * Octet contents.
     */
    byte [] byteValue = s_emptyString;
    /**
     * Specifies the current variable encoding.
     */
    public static String enc = SnmpAPI.ENCODING;

    /**
     * Constuct an empty instance of <code>SnmpString</code>. 
     */
    protected SnmpString() { }

    /**
     * Constructor. Constuct a string instance <code>SnmpString</code> using the current encoding.
     * @param str  a string.
     */
    public SnmpString(String str) { this(str,enc); }
    /**
     * Constructor. Constuct a string instance <code>SnmpString</code> using the specific encoding.
     * A string of the form <code>'hh:hh:hh'</code> is read as hexadecimal octets.
     * @param str  a string.
     * @param encode  the specific encoding.    
     */
    public SnmpString(String str, String encode)
    {
        // A non-null encoding overwrites the static enc shared by every SnmpString, not just this
        // instance; toString later resets enc to SnmpAPI.ENCODING.
        try {
            if (encode != null)
                enc = encode;
            else {
                // A null encoding falls back to SnmpAPI.ENCODING, which is also used for getBytes
                // below.
                encode = SnmpAPI.ENCODING;
                enc = encode;
            }
            Type = 4;
            // A null string leaves value null and byteValue as the shared empty array, so toString
            // later yields "".
            if (str == null) return;
            // A quoted string containing a colon is read as hex octets, e.g. "'0a:ff:1'" gives
            // {0x0A, 0xFF, 0x01}. Any parse failure drops through to the plain-text path below.
            if (str.startsWith("'") && str.endsWith("'") && str.indexOf(":") != -1) {
                try {
                    String hex = str.substring(1, str.length() - 1);
                    // StringTokenizer skips empty tokens, so "'0a::ff'" gives two octets, and
                    // countTokens matches the number of loop passes.
                    StringTokenizer tokenizer = new StringTokenizer(hex, ":");
                    byte[] bytes = new byte[tokenizer.countTokens()];
                    int j = 0;
                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken();
                        // Tokens longer than two characters are rejected, and the whole string is
                        // kept as text instead.
                        if (token.length() > 2)
                            throw new Exception();
                        // The parsed int is narrowed to a byte, so "ff" (255) is stored as -1.
                        bytes[j] = (byte) Integer.parseInt(token, 16);
                        j++;
                    }
                    byteValue = bytes;
                    // The hibyte-0 String constructor maps each octet to one char of the same
                    // value (0x00-0xFF), with no charset decoding.
                    value = new String(bytes, 0);
                    return;
                } catch (Exception e) { }
            }
        } catch (Exception e) { }
        // Reached for plain text, or when the hex form failed to parse.
        value = str;  
        value.length();
        byteValue = null;
        // The bytes follow the chosen encoding. An unsupported encoding falls back to the platform
        // default charset.
        if (encode == null)
	  byteValue = value.getBytes();
        else
            try { byteValue = value.getBytes(encode); }
            catch (UnsupportedEncodingException e)   { byteValue = value.getBytes(); }
            catch (NoSuchMethodError e) { byteValue = value.getBytes(); }
    }

    /** 
     * Constructor. Constuct a multi-byte string instance <code>SnmpString</code> from a byte array.
     * @param bytes  a byte array.     
     */
    public SnmpString( byte[] bytes ) {
    	// A null array leaves the content empty. value stays null until toString decodes the
    	// octets.
    	Type = 4;
    	if (bytes == null) return;
        // The input is copied, so later changes to the caller's array do not affect this value.
        byteValue = new byte[bytes.length];
    	System.arraycopy( bytes, 0, byteValue, 0, bytes.length );
    }

    /**
     * Writes the octets with tag 4 and returns the next position for the caller.
     */
    int encode( byte[] buffer, int pos )
    throws ArrayIndexOutOfBoundsException {
	return ASNTypes.encodeOctets( buffer, pos, byteValue, 0,
				   byteValue.length, 4 );
    }

    /**
     * Return a boolean value based on whether another object is equal to this object. 
     * @param obj   the object to be compared with this object.
     * @return a value indicating whether the objects are equal.
     */
    public boolean equals ( Object obj ) {
	// Equality is by octets only; the decoded text and encoding are ignored. Any exception, such
	// as a null byteValue, counts as not equal.
	try {
	    if ( (obj == null) || !(obj instanceof SnmpString) )
		return false;
	    SnmpString sobj = (SnmpString)obj;
	    byte [] objBytes = sobj.toBytes();
	    if ( objBytes.length != byteValue.length )
		return false;
	    for (int i=0, len = objBytes.length; i < len; i++)
		if ( objBytes[i] != byteValue[i] )
		    return false;
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * Return this object. This method overrides the abstract method <code>getVarObject</code> in class
     * <code>SnmpVar</code>.
     * @return the object value.
     */
    public Object getVarObject()
    {
        return this.toValue();
    }

    /**
     * The array is stored without copying, so the caller must not change it afterwards. value
     * stays null and is decoded lazily.
     */
    static SnmpVar newInstance(byte[] b)
    {
        SnmpString s=new SnmpString();
        s.Type = 4;
        s.byteValue=b;
        return s;
    }

    /**
     * Return a hexadecimal string of this object. 
     * @return a hexadecimal string.
     */
    public String toByteString()
    {
		// Each octet becomes two lowercase hex digits plus a space, e.g. {0x0A, 0xFF} gives "0a ff
		// ", hence the capacity of 3 per octet.
		StringBuffer stringbuffer = new StringBuffer(byteValue.length * 3);
        String s = null;
        for(int i=0;i<byteValue.length;i++)
        {
			s = Integer.toString(byteValue[i] & 0xff, 16);
            if(s.length() != 1)
	            stringbuffer.append(s);
            else
            {
                // Pads single-digit octets, e.g. 0x0A gives "0a".
                s = 0+s;
                stringbuffer.append(s);
            }
            stringbuffer.append(" ");

        }
        return stringbuffer.toString();
    }

    /**
     * Return the byte array contents of this instance <code>SnmpString</code>.
     * This method overrides the abstract method <code>toBytes</code> in class
     * <code>SnmpVar</code>.
     * @return the byte array.
     */
    public byte[] toBytes() {
        // Returns a copy so callers cannot change this value's octets.
        byte[] b = new byte[byteValue.length];
        System.arraycopy(byteValue, 0, b, 0, byteValue.length);
        return b;
    }

    /**
     * Return the string contents of this object based upon the specified
     * encoding. 
     * This method overrides the abstract method <code>toString</code> in class
     * <code>SnmpVar</code>.
     * @return the encoding string.
     */
    public String toString() {
	// Resets the shared static encoding on every call.
	if (!enc.equals(SnmpAPI.ENCODING))
	    enc = SnmpAPI.ENCODING;

	// Decodes only when value is unset, then caches it. A later change to SnmpAPI.ENCODING does
	// not alter a value already computed.
	if (value == null && enc != null)
	    try {
	        value = new String (byteValue, enc); 
	    }
	    catch (UnsupportedEncodingException e) { value = new String (byteValue); }
        catch (NoSuchMethodError e) { value = new String (byteValue); } 	
	else if (value == null)
	     value = new String (byteValue);
        return value;
    }

    /**
     * Return a description of this <code>SnmpString</code> instance. 
     * This method overrides the abstract method <code>toTagString</code> in class
     * <code>SnmpVar</code>.
     * @return the description.
     */
    public String toTagString() {
        return new StringBuffer()
	    .append(SnmpUtils.getString("STRING: "))
	    .append(toString())
	    .toString();
    }

    /**
     * Return the string contents of this object. 
     * This method overrides the abstract method <code>toValue</code>
     * in class <code>SnmpVar</code>.
     * @return the object value.
     */
    public Object toValue() {
        return toString();
    }
}
