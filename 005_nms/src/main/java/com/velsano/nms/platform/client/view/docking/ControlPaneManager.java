package com.velsano.nms.platform.client.view.docking;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.net.URL;
import java.util.Vector;

/**
 * The control panes of the main frame, made on first use from the profile
 * dir.config + "controlpane/ControlPanes.xml":
 * &lt;ControlPanes Resource="bundle module"&gt; with one
 * &lt;ControlPane Class="AbstractControlPane FQCN" MenuName="key" ShortKey="ctrl F2"
 * Placement="1 up|2 down|3 left|4 right" Visible="true|false" Icon="path" ToolTip="key"
 * Closable="true|false"/&gt; per pane, in menu order. MenuName and ToolTip are keys of the Resource
 * module when it is given. A pane whose class cannot be made is left out; a class with a static
 * getInstance() gives its single, loaded pane.
 */
public class ControlPaneManager {

	public static final String PROFILE = "controlpane/ControlPanes.xml";

	protected static ControlPaneManager m_This = null;

	protected Vector<AbstractControlPane> m_Panes = new Vector<AbstractControlPane>();

	protected ControlPaneManager() {
	}

	public static synchronized ControlPaneManager getInstance() {
		if (m_This == null) {
			m_This = new ControlPaneManager();
			m_This.loadProfile(SystemRuntime.getPath("dir.config") + PROFILE);
		}
		return m_This;
	}

	public int getControlPaneCount() {
		return m_Panes.size();
	}

	public AbstractControlPane getControlPaneAt(int index) {
		return m_Panes.get(index);
	}

	protected boolean loadProfile(String file) {
		URL url = ClientUtilities.getResourceURL(file);
		if (url == null) {
			LogFactory.getLogger("Platform").info("No control pane profile " + file);
			return false;
		}
		try {
			DataObject root = (DataObject) new XMLFileDecoder().decode(url);
			String module = (String) root.getProperty("Resource");
			int count = root.getContainedObjectCount();
			for (int i = 0; i < count; i++) {
				DataObject data = (DataObject) root.getContainedObjectAt(i);
				try {
					AbstractControlPane pane = createPane((String) data.getProperty("Class"));
					pane.configure(text(module, data, "MenuName"), value(data, "ShortKey", ""),
							Integer.parseInt(value(data, "Placement", "3")),
							!"false".equalsIgnoreCase(value(data, "Visible", "true")),
							value(data, "Icon", ""), text(module, data, "ToolTip"),
							!"false".equalsIgnoreCase(value(data, "Closable", "true")));
					m_Panes.add(pane);
				} catch (Throwable e) {
					LogFactory.getLogger("Platform").error("Control pane " + data.getProperty("Class")
							+ " not loaded: " + e);
				}
			}
			return true;
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
	}

	/**
	 * A pane class with a static getInstance() (the panes that make and load themselves once) is
	 * taken from it; otherwise a new instance is made.
	 */
	protected AbstractControlPane createPane(String className) throws Exception {
		Class<?> cls = Class.forName(className);
		try {
			return (AbstractControlPane) cls.getMethod("getInstance").invoke(null);
		} catch (NoSuchMethodException e) {
			return (AbstractControlPane) cls.getDeclaredConstructor().newInstance();
		}
	}

	private static String value(DataObject data, String name, String def) {
		Object v = data.getProperty(name);
		return v == null ? def : v.toString();
	}

	private static String text(String module, DataObject data, String name) {
		String v = value(data, name, "");
		if (module == null || v.equals(""))
			return v;
		return ResourceManager.getString(module, v);
	}
}
