package com.velsano.nms.platform.client.view.menu;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.license.LicenseOperator;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.ui.JExtendCheckBoxMenuItem;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.SystemMenuManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenuItem;

/**
 * Builds the menu stubs of the main frame from the menu profiles, one *.xml file per top menu,
 * in the folder given to loadMenus, in file-name order, then from the component menu profiles the
 * licence lists (as ToolBarBuilder loads the toolbars). A profile is
 * <pre>
 * &lt;Stub StubClass="MenuStub FQCN" Resource="bundle" Precede="int" Label="menu label" Name="key"&gt;
 *   &lt;Menu Label="label" Name="key" Icon="path"&gt; ...items... &lt;/Menu&gt;
 *   &lt;MenuItem Label="label" Name="key" Icon="path" ShortKey="ctrl L" BooleanBind="true|false"
 *             Check="true|false" Command="Launcher FQCN" OperationID="int" Permission="R|W"/&gt;
 *   &lt;Separator/&gt;
 * &lt;/Stub&gt;
 * </pre>
 * Name is a key of the Resource bundle when one is given. Each item carries an AppEntry with its
 * Label and Command and reports to the action listener of SystemMenuManager.
 */
public class MenuBuilder
{
	protected Vector<MenuStub> m_Stubs = new Vector<MenuStub>();

	public Vector getBuildedMenus() {
		return m_Stubs;
	}

	/**
	 * Returns how many profiles were built; profiles that fail are logged and skipped.
	 */
	public int loadMenus(String basePath) {
		LogFactory.getLogger("Platform").info("Loading menu profiles from " + basePath);
		int count = 0;
		try {
			URL url = ClientUtilities.getResourceURL(basePath);
			if (url == null || !"file".equals(url.getProtocol())) {
				LogFactory.getLogger("Platform").error("No menu profile folder " + basePath);
				return 0;
			}
			File[] files = new File(url.toURI()).listFiles();
			if (files == null)
				return 0;
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().endsWith(".xml") && decodeProfile(files[i].toURI().toURL()))
					count++;
			}
			count += loadComponentMenus();
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error(e);
		}
		return count;
	}

	/**
	 * The profiles of the licence answer to getComponentMenus for MENU_TYPE system_menu
	 * (MENU_FILES, COMPONENT_FILES, FILES rows with a MENU_FILEPATH under dir.config, e.g.
	 * menu/security/security-menu.xml); none while the licence refuses.
	 */
	protected int loadComponentMenus() {
		ObjService types = new ObjService("MENUS");
		ObjService type = new ObjService("MENU");
		type.setValue("MENU_TYPE", "system_menu");
		types.addContainedObject(type);
		ObjService result = LicenseOperator.excute(types, "getComponentMenus");
		int count = 0;
		if (!"0".equals(result.getStringValue("ErrCode")))
			return count;
		for (int i = 0; i < result.rowSize("MENU_FILES"); i++) {
			ObjService menu = result.objectAt("MENU_FILES", i);
			for (int j = 0; j < menu.rowSize("COMPONENT_FILES"); j++) {
				ObjService component = menu.objectAt("COMPONENT_FILES", j);
				for (int k = 0; k < component.rowSize("FILES"); k++) {
					URL url = ClientUtilities.getResourceURL(SystemRuntime.getPath("dir.config")
							+ component.objectAt("FILES", k).getValue("MENU_FILEPATH"));
					if (url != null && decodeProfile(url))
						count++;
				}
			}
		}
		return count;
	}

	protected boolean decodeProfile(URL u) {
		LogFactory.getLogger("Platform").info("Loading menu profile " + u);
		try {
			DataObject result = (DataObject) new XMLFileDecoder().decode(u);
			if (!result.getName().equals("Stub"))
				return false;
			MenuStub stub = buildMenuStub(result);
			if (stub == null)
				return false;
			m_Stubs.addElement(stub);
			return true;
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
	}

	protected MenuStub buildMenuStub(DataObject data) throws Exception {
		String stubClass = (String) data.getProperty("StubClass");
		MenuStub stub = (stubClass == null || stubClass.equals("")) ? new DefaultMenuStub()
				: (MenuStub) Class.forName(stubClass).newInstance();

		ResourceBundle bundle = null;
		String resource = (String) data.getProperty("Resource");
		if (resource != null && !resource.equals(""))
			bundle = ResourceManager.getResourceBundle(resource);

		String precede = (String) data.getProperty("Precede");
		if (precede != null && !precede.equals(""))
			stub.setPrecede(Integer.parseInt(precede));

		ActionListener listener = SystemMenuManager.getInstance().getActionListener();
		stub.setRootMenu(buildMenu(data, bundle, listener));
		return stub;
	}

	protected LabeledMenu buildMenu(DataObject data, ResourceBundle bundle, ActionListener listener) {
		LabeledMenu menu = new LabeledMenu(text(data, "Name", bundle));
		menu.setMenuLabel(value(data, "Label"));
		String icon = value(data, "Icon");
		if (!icon.equals(""))
			menu.setIcon(ClientUtilities.getIcon(icon));
		int size = data.getContainedObjectCount();
		for (int i = 0; i < size; i++) {
			DataObject record = (DataObject) data.getContainedObjectAt(i);
			if (record.getName().equals("Menu"))
				menu.add(buildMenu(record, bundle, listener));
			else if (record.getName().equals("MenuItem"))
				menu.add(buildMenuItem(record, bundle, listener));
			else if (record.getName().equals("Separator"))
				menu.addSeparator();
		}
		return menu;
	}

	protected JMenuItem buildMenuItem(DataObject data, ResourceBundle bundle, ActionListener listener) {
		String label = value(data, "Label");
		String command = value(data, "Command");
		String icon = value(data, "Icon");
		String shortkey = value(data, "ShortKey");

		int operationid = 0;
		try {
			operationid = Integer.parseInt(value(data, "OperationID"));
		} catch (Exception e) {
			operationid = 0;
		}
		// 1 = read access, 2 = write access
		int operationtype = value(data, "Permission").equalsIgnoreCase("W") ? 2 : 1;

		JMenuItem item;
		if (value(data, "BooleanBind").equalsIgnoreCase("true")) {
			JExtendCheckBoxMenuItem check = new JExtendCheckBoxMenuItem(text(data, "Name", bundle),
					value(data, "Check").equalsIgnoreCase("true"));
			check.setOperationID(operationid);
			check.setOperationType(operationtype);
			item = check;
		} else {
			JExtendMenuItem plain = new JExtendMenuItem(text(data, "Name", bundle));
			plain.setOperationID(operationid);
			plain.setOperationType(operationtype);
			item = plain;
		}
		if (!icon.equals(""))
			item.setIcon(ClientUtilities.getIcon(icon));
		if (!shortkey.equals(""))
			item.setAccelerator(ClientUtilities.getKeyStroke(shortkey));
		if (command.equals(""))
			item.setEnabled(false);
		else {
			((Operator) item).setParameter(new AppEntry("", label, command, true, item));
			item.addActionListener(listener);
		}
		return item;
	}

	private static String value(DataObject data, String name) {
		Object v = data.getProperty(name);
		return v == null ? "" : v.toString();
	}

	private static String text(DataObject data, String name, ResourceBundle bundle) {
		String v = value(data, name);
		if (bundle == null || v.equals(""))
			return v;
		return ResourceManager.getString(bundle, v);
	}
}
