/*
 * Holds one trap definition as a properties hashtable read by MibProfileLoader, together with its
 * owning module. Most getters turn a missing key into "", 0 or null rather than failing.
 * toTagString assembles a TRAP-TYPE-style text block, with keyword labels taken from
 * SnmpUtils.getString.
 */
package com.velsano.nms.snmp.mibs;

import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public class MibTrap {
	protected Hashtable m_propreties = null;
	protected MibModule m_module = null;

	public MibTrap(MibModule module, Hashtable proteties) {
		m_module = module;
		m_propreties = proteties;
	}

	public String getDescription() {
		Object object = m_propreties.get("Description");
		if (object == null) {
			return "";
		}
		return object.toString();
	}
	
	public SnmpOID getEnterprise(){
		Object object = m_propreties.get("Enterprise");
		if (object == null) {
			return null;
		}
		return new SnmpOID(object.toString());
	}
	
	public String getEnterpriseString(){
		Object object = m_propreties.get("EnterpriseString");
		if (object == null) {
			return "";
		}
		return object.toString();
	}

	public String getModuleName() {
		return m_module.toString();
	}

	public String getName() {
		Object object = m_propreties.get("Name");
		if (object == null) {
			return "";
		}
		return object.toString();
	}
	
	public String getReference() {
		Object object = m_propreties.get("Reference");
		if (object == null) {
			return "";
		}
		return object.toString();
	}
	
	/**
	 * Parses the stored text as a byte, so a non-numeric value or one outside -128..127, such as
	 * "200", throws NumberFormatException.
	 */
	public byte getTrapType(){
		Object object = m_propreties.get("TrapType");
		if (object == null) {
			return 0;
		}
		return Byte.parseByte(object.toString());
	}
	
	/**
	 * Parses the stored text as an int, so non-numeric content throws NumberFormatException.
	 */
	public int getValue(){
		Object object = m_propreties.get("Value");
		if (object == null) {
			return 0;
		}
		return Integer.parseInt(object.toString());
	}

	/**
	 * The stored value is cast directly, so anything other than a Vector throws
	 * ClassCastException.
	 */
	public Vector getVariables(){
		Object object = m_propreties.get("Variables");
		if (object == null) {
			return null;
		}
		return (Vector)object;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Builds the name line, then optional tab-indented enterprise, variables, description and
	 * reference lines, then always a closing "::=" line with the value. For example, a trap with
	 * only Name and Value 3 yields the name line plus a "::=" line ending in 3.
	 */
	public String toTagString(){
		StringBuffer sb=new StringBuffer();
		sb.append(this.getName()+" "+SnmpUtils.getString("TRAP-TYPE"));
		// The parsed enterprise OID wins; the plain EnterpriseString is used only when no OID is
		// stored and the string is non-empty.
		if(this.getEnterprise()!=null){
			sb.append("\n\t"+SnmpUtils.getString("ENTERPRISE")+"\t"+this.getEnterprise());
		}else if(this.getEnterpriseString().length()>0){
			sb.append("\n\t"+SnmpUtils.getString("ENTERPRISE")+"\t"+this.getEnterpriseString());
		}
		if(this.getVariables()!=null){
			sb.append("\n\t"+SnmpUtils.getString("VARIABLES")+"\t{ ");
			Enumeration e=this.getVariables().elements();
			while(e.hasMoreElements()){
				Object o=e.nextElement();
				// Variables are written space-separated inside the braces using each element's
				// toString.
				sb.append(o+" ");
			}
			sb.append("}");
		}
		if(this.getDescription().length()>0){
			sb.append("\n\t"+SnmpUtils.getString("DESCRIPTION")+"\t"+this.getDescription());
		}
		if(this.getReference().length()>0){
			sb.append("\n\t"+SnmpUtils.getString("REFERENCE")+"\t"+this.getReference());
		}
		sb.append("\n\t::=\t"+this.getValue());
		return sb.toString();
	}
}
