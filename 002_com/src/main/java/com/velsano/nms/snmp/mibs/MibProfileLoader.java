/*
 * Rebuilds a MIB tree from a Java-serialized profile, found first as a class-loader resource and
 * otherwise as a plain file path. A single ObjectInputStream is cached in m_inputStream and shared
 * by the read helpers, so every object must be read in exactly the order it was written. That
 * order is a header hashtable holding "Version", the root properties, and a vector whose size
 * gives the module count. Each module then has its properties, an int node count with one
 * hashtable per node, and, from version 1.5 on, counted trap and textual-convention hashtables.
 * buildMibOperations drives the load and always closes the stream afterwards.
 */
package com.velsano.nms.snmp.mibs;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import uk.co.westhawk.snmp.stack.AsnObject;

@SuppressWarnings("rawtypes")
public class MibProfileLoader {
	/**
	 * Oldest profile version accepted, 1.2.0; loadMibOperations rejects anything lower.
	 */
	protected static int VERSION_A = 1;
	protected static int VERSION_B = 2;
	protected static int VERSION_C = 0;
	/**
	 * Version of the profile being read, overwritten from its header before any module is read;
	 * loadMibModule uses it to decide whether trap and TC sections follow.
	 */
	protected int CURRENT_VERSION_A = 1;
	protected int CURRENT_VERSION_B = 2;
	protected int CURRENT_VERSION_C = 0;
	protected String m_profile = "";
	/**
	 * Shared by all read helpers; null means the next getInputStream() call opens the profile
	 * again.
	 */
	protected ObjectInputStream m_inputStream = null;
	protected Vector m_elements = new Vector();
	/**
	 * Running total of node counts across all modules, reset by buildMibOperations and only
	 * reported in debug output.
	 */
	protected int m_nodeCount = 0;

	public MibProfileLoader(String profile) {
		m_profile = profile;
	}

	public MibOperations load() {
		return buildMibOperations();
	}

	private void close() {
		try {
			if (m_inputStream != null) {
				m_inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared even when close fails, so a later load never reuses a dead stream.
			m_inputStream = null;
		}
	}

	/**
	 * Looks the name up through the class loader that loaded this code; a null result makes
	 * getInputStream() fall back to treating the profile as a file path.
	 */
	public URL getURL(String filename) {
		/** Create anonymous component to give easiest access Class reference */
		Component c = new Component() {
		};		
		/** Get to the corresponding ClassLoader */
		ClassLoader cl = c.getClass().getClassLoader();		
		/** Look up the resource */
		URL url = cl.getResource(filename);
		if (url == null) {
			if (AsnObject.debug > 6) {
				System.out.println("Cannot find resource [" + filename + "].");
			}
		}	
		return url;
	}

	/**
	 * Returns the URL's raw content stream, or null when the URL is null or the connection fails;
	 * the failure is only logged when debug is above 6.
	 */
	public InputStream getInputStream(URL url) {
		InputStream stream = null;

		/** Check argument */
		if (url != null) {
			/** Prepare DOM factory instance */
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setIgnoringComments(false);
			factory.setIgnoringElementContentWhitespace(false);
			factory.setCoalescing(true);

			/** Open URL and acquire its content stream */
			try {
				URLConnection conn = url.openConnection();
				conn.connect();
				factory.newDocumentBuilder();
				if (AsnObject.debug > 6) {
					System.out.println("Load rmp file [" + url + "].");
				}
				stream = conn.getInputStream();
			} catch (Exception ex) {
				if (AsnObject.debug > 6) {
					System.out.println("Fail to decode the file : " + url.toString() + " , the exception is : " + ex.toString());
				}
				stream = null;
			}
		} else {
			if (AsnObject.debug > 6) {
				System.out.println("Fail to decode the file : " + url + " the URL is null");
			}
		}
		/** Return acquired stream */
		return stream;
	}

	/**
	 * Opening the ObjectInputStream reads the serialization header at once, so an empty,
	 * non-serialized or null source fails here. In that case the underlying stream is closed and
	 * null is returned, and later reads then fail in their own catch blocks.
	 */
	public ObjectInputStream getInputStream() {
		/** Reuse the stream if already acquired */
		if (m_inputStream != null) {
			return m_inputStream;
		}
		InputStream is = null;
		try {
			URL url = getURL(m_profile);

			if (url == null) {
				File file = new File(m_profile);
				is = new FileInputStream(file);
			} else {
				is = getInputStream(url);
			}

			BufferedInputStream bis = new BufferedInputStream(is);
			ObjectInputStream stream = new ObjectInputStream(bis);
			m_inputStream = stream;
			return stream;
		} catch (Exception e) {
			e.printStackTrace();
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
		return null;
	}

	public ObjectInputStream getInputStream_bak() {
		/** Reuse the stream if already acquired */
		if (m_inputStream != null) {
			return m_inputStream;
		}
		try {
			URL url = getURL(m_profile);
			File file = new File(url.toString());
			FileInputStream ifs = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(ifs);
			ObjectInputStream stream = new ObjectInputStream(bis);
			m_inputStream = stream;
			return stream;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Any failure, including a null stream or a ClassCastException, is printed and turned into
	 * null, so callers receive null properties instead of an exception.
	 */
	private Hashtable readHashtable() {
		try {
			ObjectInputStream ois = getInputStream();
			return (Hashtable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private Vector readVector() {
		try {
			ObjectInputStream ois = getInputStream();
			return (Vector) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns -1 on failure; a -1 count makes the counted loops in loadMibModule run zero times.
	 */
	private int readInt() {
		try {
			ObjectInputStream ois = getInputStream();
			return ois.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Consumes exactly one hashtable from the stream and always returns true.
	 */
	public boolean loadMibNode(MibModule module, Vector elements) {
		if (module.toString().equals("VELSANO-PAE-MIB")) {
			System.err.println(module);
		}
		Hashtable propreties = readHashtable();
		MibNode node = new MibNode(module, propreties);
		if (AsnObject.debug > 6) {
			System.out.println("------> load MibNode [" + node.getLabel() + "]");
		}
		elements.add(node);
		return true;
	}

	/**
	 * Reads one module section: its properties, then the node count, then that many node
	 * hashtables, so the count must be read before the loop.
	 */
	protected MibModule loadMibModule(MibOperations parent) {
		Hashtable propreties = readHashtable();
		int count = readInt();
		m_nodeCount += count;
		Vector elements = new Vector();
		MibModule module = new MibModule(parent, propreties, elements);
		if (AsnObject.debug > 6) {
			System.out.println("---> load MibModule [" + module.toString() + "]");
		}

		for (int i = 0; i < count; i++) {
			loadMibNode(module, elements);
		}

		// Trap and TC sections exist only from version 1.5. For example, header 1.4.9 gives A=1
		// and B=4<5, so they are skipped, while 2.0.0 reads them. Reading them for the wrong
		// version would misalign every later read.
		if (this.CURRENT_VERSION_A > 1 || 
			this.CURRENT_VERSION_A == 1 && this.CURRENT_VERSION_B >= 5) {
			int iTrapCount = readInt();
			Vector vTraps = new Vector();
			for(int i=0;i<iTrapCount;i++){
				loadMibTrap(module, vTraps);
			}
			module.setMibTraps(vTraps);
			int iTCCount = readInt();
			Vector vTCs = new Vector();
			for(int i=0;i<iTCCount;i++){
				loadMibTC(module, vTCs);
			}
			module.setMibTCs(vTCs);
		}

		if (AsnObject.debug > 6) {
			System.out.println("------> module [" + module.toString() + "] node size [" + count + "].");
		}
		return module;
	}
	
	public boolean loadMibTrap(MibModule module,Vector vTraps){
		Hashtable propreties = readHashtable();
		MibTrap trap=new MibTrap(module, propreties);
		vTraps.add(trap);
		if (AsnObject.debug > 6) {
			System.out.println("------> load MibTrap [" + trap.getName() + "]");
		}
		return true;
	}
	
	public boolean loadMibTC(MibModule module,Vector vTCs){
		Hashtable propreties = readHashtable();
		MibTC tc=new MibTC(propreties);
		vTCs.add(tc);
		if (AsnObject.debug > 6) {
			System.out.println("------> load MibTC [" + tc.getName() + "]");
		}
		return true;
	}

	protected MibOperations loadMibOperations() {
		try {
			Hashtable copyright = readHashtable();
			String versioninfor = (String) copyright.get("Version");
			StringTokenizer st = new StringTokenizer(versioninfor, ".");
			int count = st.countTokens();

			if (count != 3) {
				throw new Exception("bad rmp format");
			}
			int a = Integer.parseInt(st.nextToken());
			int b = Integer.parseInt(st.nextToken());
			int c = Integer.parseInt(st.nextToken());

			// Compares the components in order against 1.2.0: 1.1.9 and 0.9.0 are rejected, while
			// 1.2.0 and 1.3.0 pass.
			if (a < VERSION_A || a == VERSION_A && (b < VERSION_B || b == VERSION_B && c < VERSION_C)) {
				throw new Exception("Low Version");
			}

			// Must be stored before any module is read, because loadMibModule checks these fields.
			this.CURRENT_VERSION_A = a;
			this.CURRENT_VERSION_B = b;
			this.CURRENT_VERSION_C = c;
			if (AsnObject.debug > 6) {
				System.out.println("------> MIB Profile Version " + versioninfor);
			}
			Hashtable propreties = readHashtable();
			Vector moduleNames = readVector();
			Vector moduleObjects = new Vector();
			MibOperations reper = new MibOperations(propreties, moduleObjects);

			// Only the size of the name vector is used; each pass consumes one whole module
			// section from the stream.
			for (int i = 0; i < moduleNames.size(); i++) {
				MibModule object = loadMibModule(reper);
				moduleObjects.add(object);
			}
			return reper;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Instruments how much time required to build the Mib
	 */
	public MibOperations buildMibOperations() {
		m_nodeCount = 0;
		MibOperations snmpBase = null;
		long start = System.currentTimeMillis();
		try {
			snmpBase = loadMibOperations();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally means a partly read stream is never picked up by the next load.
			close();
		}
		long end = System.currentTimeMillis();
		if (AsnObject.debug > 6) {
			System.out.println("---------------------------------------------------------------");
			System.out.println("---------------------------------------------------------------");
			System.out.println("---------------------------------------------------------------");
			System.out.println("---------------------------------------------------------------");
			System.out.println("------> load MibNode count [" + m_nodeCount + "].");
			System.out.println("------> load mib profile use [" + (end - start) + "] ms");
			System.out.println("---------------------------------------------------------------");
			System.out.println("---------------------------------------------------------------");
			System.out.println("---------------------------------------------------------------");
			System.out.println("---------------------------------------------------------------");
		}
		return snmpBase;
	}
}
