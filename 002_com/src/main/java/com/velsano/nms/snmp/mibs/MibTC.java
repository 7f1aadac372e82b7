/*
 * Wraps a textual convention's property hashtable from the profile, exposing the TC-prefixed keys
 * as strings that are null when absent, and serves as its own LeafSyntax.
 */
package com.velsano.nms.snmp.mibs;

import java.io.Serializable;
import java.util.Hashtable;

public class MibTC extends LeafSyntax implements Serializable, Cloneable {
	MibTC(Hashtable proteties) {
		super(proteties);
		m_propreties = proteties;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Hashtable.clone is shallow, so the copy gets its own map but shares the stored values.
		Hashtable htPropreties = (Hashtable) m_propreties.clone();
		return new MibTC(htPropreties);
	}

	public String getDisplayHint() {
		Object object = m_propreties.get("TCDisplayHint");
		if (object == null) {
			return null;
		}
		return object.toString();
	}

	@Override
	public String getName() {
		Object object = m_propreties.get("TCName");
		if (object == null) {
			return null;
		}
		return object.toString();
	}
	
	public String getReference() {
		Object object = m_propreties.get("TCReference");
		if (object == null) {
			return null;
		}
		return object.toString();
	}
	
	public String getStatus() {
		Object object = m_propreties.get("TCStatus");
		if (object == null) {
			return null;
		}
		return object.toString();
	}
	
	/**
	 * Returns the object itself, since a textual convention is its own syntax.
	 */
	public LeafSyntax getSyntax() {
		return this;
	}
	
	public String getTCDescription() {
		Object object = m_propreties.get("TCDescription");
		if (object == null) {
			return null;
		}
		return object.toString();
	}
	
	/**
	 * Calls LeafSyntax's getName rather than the TCName override above, so the result need not
	 * match getName().
	 */
	@Override
	public String toString() {
		return super.getName();
	}
}
