/*
 * Wraps a location string, parsed once by DefaultLocationParser, and reports which parts it names
 * and their indices. Each part has its own marker character: '#' chassis, '$' card, '!' module,
 * '%' port, '*' fun and '@' power.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.DefaultLocationParser;

public class EquipmentLocation {
	protected String m_Location = null;

	protected DefaultLocationParser m_Parser = new DefaultLocationParser();

	public EquipmentLocation(String location) {
		m_Location = location;
		m_Parser.parseLocation(location);
	}

	/**
	 * Each has method only asks the parser whether its marker character appears in the parsed
	 * location.
	 */
	public boolean hasChassis() {
		return m_Parser.contains('#');
	}

	public boolean hasCard() {
		return m_Parser.contains('$');
	}

	public boolean hashModule() {
		return m_Parser.contains('!');
	}

	public boolean hasPort() {
		return m_Parser.contains('%');
	}

	public boolean hasFun() {
		return m_Parser.contains('*');
	}

	public boolean hasPower() {
		return m_Parser.contains('@');
	}


	/**
	 * Each index getter parses the parser's text for its marker as an int and returns -1 on any
	 * failure, such as an absent marker or non-numeric text.
	 */
	public int getChassisIndex() {
		try { return Integer.parseInt(m_Parser.getIndex('#')); }
		catch(Exception exp) { return -1; }
	}

	public int getCardIndex() {
		try { return Integer.parseInt(m_Parser.getIndex('$')); }
		catch(Exception exp) { return -1; }
	}

	public int getModuleIndex() {
		try { return Integer.parseInt(m_Parser.getIndex('!')); }
		catch(Exception exp) { return -1; }
	}

	public int getPortIndex() {
		try { return Integer.parseInt(m_Parser.getIndex('%')); }
		catch(Exception exp) { return -1; }
	}

	public int getFunIndex() {
		try
		{
			return Integer.parseInt(m_Parser.getIndex('*'));
		}
		catch(Exception exp)
		{
			 return -1;
		}
	}

	public int getPowerIndex() {
		try
		{
			return Integer.parseInt(m_Parser.getIndex('@'));
		}
		catch(Exception exp)
		{
			 return -1;
		}
	}

	/**
	 * Builds a throwaway instance, so the string is parsed before it is interpreted.
	 */
	public static String interpret(String location) {
		return new EquipmentLocation(location).interpretLocation();
	}

	public String interpretLocation() {
		return m_Parser.interpretLocation(m_Location);
	}

	/**
	 * The readable form comes from the parser; getOriginalString returns the string exactly as
	 * given.
	 */
	public String toString() {
		return interpretLocation();
	}

	public String getOriginalString() {
		return m_Location;
	}
}
