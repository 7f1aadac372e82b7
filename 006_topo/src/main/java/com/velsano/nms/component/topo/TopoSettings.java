/*
 * Holds the topology client settings as strings in a PropertyManager. The constructor first fills
 * built-in defaults and then loads Topology.properties from the client config resources, and
 * saveSettings writes the whole set to the config directory. Typed getters parse the strings:
 * booleans compare against "true", integers fall back to 0, and colors are read from "r,g,b"
 * triples. Change listeners are registered directly on the underlying property manager.
 */
package com.velsano.nms.component.topo;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.PropertyManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.StringTokenizer;

public class TopoSettings {
	/**
	 * The file is read from the classpath "config/" folder and written under the dir.config path.
	 */
	protected static final String PROPERTIES_FILE = "Topology.properties";

	protected PropertyManager m_Settings = new PropertyManager();
	
	public TopoSettings(){
		initSettings();
	}
	
	/**
	 * Returns true only when the file was found and loaded. On either failure the defaults already
	 * set stay in place, so getters still return values.
	 */
	protected boolean initSettings(){
		initDefaultSettings();
		
		URL url = ClientUtilities.getResourceURL("config/" + PROPERTIES_FILE);
		if(url == null){
			LogFactory.getLogger("topo").
				error("The property file " + PROPERTIES_FILE
					+ " does not exit! Use default.");
			return false;
		}
		
		LogFactory.getLogger("Topo").
			info("Loading topo properties from " + PROPERTIES_FILE +"!");
		try{
			m_Settings.loadProperties(url.openStream());
			return true;
		}catch(Exception ex){
			LogFactory.getLogger("Topo").error(
				"Exceptioin occured when loading properties file:\r\n");
			LogFactory.getLogger("Topo").error(ex);
		}
		return false;
	}
	
	protected void initDefaultSettings() {
		// Color settings are stored as "r,g,b" strings that getColorValue parses.
		m_Settings.setProperty("link.color", "135,206,235");
		
		m_Settings.setProperty("isBroadcastEnable", "true");
		m_Settings.setProperty("node.icon.visible", "true");
		m_Settings.setProperty("node.icon.size", "normal");
		m_Settings.setProperty("node.label.font.size", "11");
		
		m_Settings.setProperty("link.label.font.size", "11");
		m_Settings.setProperty("node.label.font.color", "0,0,0");
		m_Settings.setProperty("link.label.font.color", "0,0,0");
		m_Settings.setProperty("node.label.visible", "true");
		m_Settings.setProperty("link.label.visible", "true");
		m_Settings.setProperty("node.label.length", "9");
		m_Settings.setProperty("link.label.length", "9");

		m_Settings.setProperty("tree.treemode", "detail");
		m_Settings.setProperty("model.loadcard", "true");
		// A language containing "zh" turns tree sorting off by default; every other language turns
		// it on.
		if (SystemRuntime.getInstance().getProperty("language").
			indexOf("zh") != -1)
			m_Settings.setProperty("tree.sortable", "false");
		else 
			m_Settings.setProperty("tree.sortable", "true");
		m_Settings.setProperty("browser.action.visible", "false");
		m_Settings.setProperty("browser.alarm.visible", "true");
		m_Settings.setProperty("browser.background", "180,190,220");
		m_Settings.setProperty("tree.dnd.enable", "false");
		m_Settings.setProperty("selection.color", "61,124,64");
		m_Settings.setProperty("selection.width", "3");
		
	}
	
	public boolean saveSettings(){
		String homePath = SystemRuntime.getPath("dir.config");
		// The config directory is joined to the file name with no separator, so it must already
		// end with one. Returns false when the write fails.
		String file = homePath + PROPERTIES_FILE;
		try{
			LogFactory.getLogger("Security").
				info("Saving login info into " + file);
			m_Settings.saveProperties(new FileOutputStream(file), "");
		}catch(Exception ex){
			LogFactory.getLogger("Topo").
				error("Failed to save properties of " + PROPERTIES_FILE + "\r\n");
			LogFactory.getLogger("Topo").error(ex);
			return false;
		}
		return true;
	}
	
	public void setProperty(String key, String value){
		m_Settings.setProperty(key, value);
	}
	
	/**
	 * For "link.color" in any case, this returns the parsed color's hashCode as a decimal string
	 * instead of the stored triple. If the stored value does not parse as a color, the raw string
	 * is returned instead.
	 */
	public String getSetting(String key){
		if (key.equalsIgnoreCase("link.color")) {
			Color color = getColorValue("link.color");
			if (color != null)
				return String.valueOf(color.hashCode());
		}
		return m_Settings.getProperty(key);
	}
	
	/**
	 * A missing key gives false; only "true" in any letter case gives true.
	 */
	public boolean getBooleanValue(String key){
		String value = getSetting(key);
		if(value != null)
			return value.equalsIgnoreCase("true");
		return false;
	}
	
	/**
	 * Missing or non-numeric values give 0, so "11" gives 11 and "normal" gives 0.
	 */
	public int getIntValue(String key){
		String value = getSetting(key);
		try {
			int result = Integer.parseInt(value);
			return result;
		} catch (Exception e) {
			return 0;
		}
	}
	
	public void addPropertyChangedListener(PropertyChangeListener listener) {
		m_Settings.addPropertyChangeListener(listener);		
	}

	public void removePropertyChangedListener(PropertyChangeListener listener) {
		m_Settings.removePropertyChangeListener(listener);
	}
	/**
	 * Reads the stored string directly, not through getSetting. The first three comma-separated
	 * tokens become red, green and blue, and extra tokens are ignored. For example, "61,124,64"
	 * gives Color(61,124,64). Fewer than three tokens, non-numbers, or components outside 0–255
	 * make the constructor or parser throw, which returns null.
	 */
	public Color getColorValue (String key) {
		String value = m_Settings.getProperty(key);
		if (value != null) {
			try {
				int[] values = new int[3];
				StringTokenizer token = new StringTokenizer(value, ",");
				for (int i = 0; i < 3; i++) {
					values[i] = Integer.valueOf(token.nextToken());
				}
				return new Color(values[0],values[1],values[2]);
			} catch (Exception ex) {
				return null;
			}
		}
		return null;
	} 
}
