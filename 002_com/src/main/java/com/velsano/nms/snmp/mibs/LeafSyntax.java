/*
 * Wraps a property Hashtable describing a MIB leaf's syntax and reads typed values from it by
 * fixed string keys such as "Type", "Min", "Max", "Range" and "Enumerate". Flags count as true
 * only for the string "true" in any case. Numeric entries are decimal strings parsed on each call,
 * so a missing or non-numeric entry throws NumberFormatException. The constructor builds a
 * RangeList once, and toTagString appends it to the syntax name.
 */
package com.velsano.nms.snmp.mibs;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LeafSyntax implements Serializable, MIBConstants, Cloneable {
    /**
     * Held by reference, so the getters see later changes to the caller's table, while range stays
     * as computed at construction.
     */
    protected Hashtable m_propreties = null;
    RangeList range = null;
    public LeafSyntax(Hashtable propreties) {
        m_propreties = propreties;
        if(isRanged())
           range  = new RangeList((Vector)(m_propreties.get("Range")));
           // This check runs whether or not the type is ranged, so when both flags are true the
           // enumeration replaces the range list.
           if(isEnumerated())
            range = new RangeList((Hashtable)(m_propreties.get("Enumerate")));
    }

    public Object clone() throws CloneNotSupportedException{
        // Hashtable.clone copies only the top-level table, so the "Range" Vector and the
        // "Enumerate" table stay shared with the original.
        Hashtable htPropreties = (Hashtable)m_propreties.clone();
        return new LeafSyntax(htPropreties);
    }

    protected void finalize()throws Throwable{
        m_propreties = null;
        super.finalize();
    }

    /**
     *
     * @return byte
     */
    public byte getType(){
        String sType = (String)m_propreties.get("Type");
        // Expects a decimal string: "64" gives 64, which equals INTEGER (0x40) in MIBConstants,
        // and every type code there fits in a byte.
        return Byte.parseByte(sType);
    }

    /**
     *
     * @return String
     */
    public String getName(){
        return this.toString();
    }
    public String getEquivname(){
    	return (String) m_propreties.get("Equivname");
    }

    /**
     *
     * @return String
     */
    public String toString(){
        return (String)m_propreties.get("String");
    }

    public String toTagString(){
        if(range!=null){
            return getName()+" "+this.range.toString();
        }
        else
            return getName();
    }

    /**
     * @return long
     */
    public long getMax(){
        return Long.parseLong((String)m_propreties.get("Max"));
    }

    /**
     * @return long
     */
    public long getMin(){
        return Long.parseLong((String)m_propreties.get("Min"));
    }

    public boolean isEnumerated(){
        String proprety = (String)m_propreties.get("isEnumerated");
        if( proprety!=null && proprety.equalsIgnoreCase("true"))
            return true;
        return false;
    }

    public String[] getEnumlabels(){
        Vector labelVector = new Vector();
        Hashtable table = (Hashtable)m_propreties.get("Enumerate");
        Enumeration e = table.keys();
        while(e.hasMoreElements()){
            labelVector.add(e.nextElement());
        }
        String[] labels = new String[labelVector.size()];
        for(int i=0;i<labels.length;i++ ){
             labels[i] = (String) labelVector.get(i);
        }
        return labels;
    }
    /*
    *get enumerate integer
    */
    public int[] getEnumint(){
    	 Vector labelVector = new Vector();
         Hashtable table = (Hashtable)m_propreties.get("Enumerate");
         // Walks the keys in the same order as getEnumlabels, so for an unchanged table, index i
         // here holds the value for label i there.
         Enumeration e = table.keys();
         while(e.hasMoreElements()){
             labelVector.add(table.get(e.nextElement()));
         }
         int[] labels = new int[labelVector.size()];
         for(int i=0;i<labels.length;i++ ){
              labels[i] = Integer.parseInt((String) labelVector.get(i));
         }
    	return labels;
    }

    /**
     * @return boolean
     */
    public boolean isRanged(){
        String proprety = (String)m_propreties.get("isRanged");
        if( proprety!=null && proprety.equalsIgnoreCase("true"))
            return true;
        return false;
    }

    /**
     * @return String[]
     */
    public String[] getRangeItems(){
        Vector v = (Vector)m_propreties.get("Range");
        String[] rangeItems = new String[v.size()];
        for (int i=0; i<rangeItems.length; i++){
            rangeItems[i] = (String)v.get(i);
        }
        return rangeItems;
    }
}
