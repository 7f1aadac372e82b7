package com.velsano.nms.snmp;

/** 
 * The <code>SnmpTimeticks</code> class is the supports SNMP_TIMETICKS type
 * conversion to TIMETICKS.
 */
public class SnmpTimeticks extends SnmpUnsignedInt {
    
    /**
     * Constructs a instance <code>SnmpTimeticks</code>. Its timestamp contents
     * represents the time interval between two events in hundreths of a second.
     * @param timeticks  a long timestamp.
     */
    public SnmpTimeticks(long timeticks) {
	super(timeticks);
	// Overrides the tag 66 set by the SnmpUnsignedInt constructor.
	this.Type = 67;
    }

    int encode( byte[] buffer, int pos ) 
	throws ArrayIndexOutOfBoundsException {
	// The int cast keeps the low 32 bits, e.g. 4294967295L is passed as -1.
	return ASNTypes.encodeUInt( buffer, pos,  
			    (int) numberValue, 67 );
    }

    /**
     * Pads to at least two digits: 5 gives "05", 123 stays "123".
     */
    String fmt(int n) {
	String res = String.valueOf(n);
	if (res.length() < 2) res = "0" + res;
	return res;
    }
    
    /**
     * Return the timeticks contents in abbreviated form.
     * @return a timestamp string.
     */
    public String toShortString() {
	StringBuffer sb = new StringBuffer();
	long timeticks = numberValue;
	// Integer division drops the hundredths; e.g. 9000000 ticks is 90000 s, printed as "1d
	// 01:00:00".
	timeticks /= 100;
	int day = (int) (timeticks / (60*60*24));    
	timeticks %= (60*60*24);
	int hour = (int) (timeticks / (60*60));
	timeticks %= (60*60);
	int minute = (int) (timeticks / 60);
	int seconds = (int) (timeticks % 60);
	
        // The day part is omitted when zero.
        if (day == 1) sb.append("1d ");
	else if (day != 0) sb.append(day + "d ");
	sb.append(fmt(hour) + ":");
	sb.append(fmt(minute) + ":");
	sb.append(fmt(seconds));
	return sb.toString();
    }

    /**
     * Return the timeticks contents. This method overrides the abstract method
     * <code>toString</code> defined in <code>SnmpVar</code>.
     * @return a timestamp string.
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	long timeticks = numberValue;
	// Same split as toShortString without padding, e.g. 9000000 gives "1 day, 1 hours, 0 minutes,
	// 0 seconds. " with a trailing space.
	timeticks /= 100;
	int day = (int) (timeticks / (60*60*24));    
	timeticks %= (60*60*24);
	int hour = (int) (timeticks / (60*60));
	timeticks %= (60*60);
	int minute = (int) (timeticks / 60);
	int seconds = (int) (timeticks % 60);
	
        if (day == 1)
            sb.append(SnmpUtils.getString("1 day, "));
	else if (day != 0)
            sb.append(new StringBuffer().append(day)
                                .append(SnmpUtils.getString(" days, "))
                                .toString());
	sb.append(new StringBuffer().append(hour)
                            .append(SnmpUtils.getString(" hours, "))
                            .toString());
	sb.append(new StringBuffer().append(minute)
                            .append(SnmpUtils.getString(" minutes, "))
                            .toString());
	sb.append(new StringBuffer().append(seconds)
                            .append(SnmpUtils.getString(" seconds. "))
                            .toString());
	return sb.toString();
    }

    /**
     * Return a description of this <code>SnmpTimeticks</code>
     * object. This method overrides the abstract method <code>toTagString</code>
     * in class <code>SnmpVar</code>.
     * @return the description.
     */
    public String toTagString () {
        return new StringBuffer()
	    .append(SnmpUtils.getString("TimeTicks : "))
	    .append(toString())
	    .toString(); 
    }
    
    
}
