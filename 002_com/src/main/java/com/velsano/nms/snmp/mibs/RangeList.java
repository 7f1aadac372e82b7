/*
 * Describes a value constraint as either a list of size ranges or a map of enumerated labels,
 * chosen by the constructor, and renders it as MIB-style text.
 */
package com.velsano.nms.snmp.mibs;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class RangeList implements Cloneable, Serializable {
	/**
	 * Each constructor sets exactly one of these flags, so toString picks one branch.
	 */
	boolean isRanged;

	boolean isEnumerated;

	/**
	 * contains the valid data ranges for this RangeList
	 */
	Vector vRanges;

	/**
	 * contains the Enumeration list of valid values
	 */
	Hashtable htEnum;

	public RangeList(Vector vRanges) {
		this.isRanged = true;
		this.vRanges = vRanges;
	}

	public RangeList(Hashtable htEnum) {
		this.isEnumerated = true;
		this.htEnum = htEnum;
	}

	@Override
	public String toString() {
		StringBuffer sBuff = new StringBuffer();

		if (isRanged && vRanges != null) {
			sBuff.append(" ( size ( ");

			// For example, ranges "1..10" and "20" render as " ( size ( 1..10| 20 ) ) ".
			for (int j = 0; j < vRanges.size(); j++) {
				sBuff.append(vRanges.get(j));

				if (j < vRanges.size() - 1) {
					sBuff.append("| ");
				}
			}
			
			sBuff.append(" ) ) ");
			
			// Collapses doubled spaces left by elements that carry their own padding.
			return sBuff.toString().replace("  ", " ");
		} else if (isEnumerated && htEnum != null) {
			sBuff.append(" { ");
			// Hashtable key order is unspecified, so the order of the enumeration entries can
			// vary; a single entry up→1 gives " { up ( 1 ) } ".
			Enumeration e = htEnum.keys();
			while (e.hasMoreElements()) {
				Object o = e.nextElement();
				sBuff.append(o + " ( " + htEnum.get(o) + " ) ");
				if (e.hasMoreElements()) {
					sBuff.append(", ");
				}
			}
			sBuff.append("} ");
			return sBuff.toString().replace("  ", " ");
		}
		// Reached when the chosen collection is null.
		return "";
	}
}
