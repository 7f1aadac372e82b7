/*
 * Loads the system toolbars: loadToolBars asks the license service for the toolbar profile files,
 * decodes each XML profile and keeps the resulting ToolBarStub in m_Stubs. A profile's "Stub" root
 * picks the stub class, resource bundle and precedence. Its "Button" children become buttons in
 * one ToolBarUnit, all wired to the single action listener from SystemToolBarManager.
 */
package com.velsano.nms.platform.client.view.toolbar;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.license.LicenseMgrCmd;
import com.velsano.nms.command.license.LicenseOperator;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.ui.JExtendButton;
import com.velsano.nms.platform.client.ui.JExtendToggleButton;
import com.velsano.nms.platform.client.ui.toolbar.ToolBarUnit;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.SystemToolBarManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class ToolBarBuilder
{

	/**
	 * Stubs in the order their profiles decoded; decodeProfile is the only writer, and nothing
	 * here sorts them.
	 */
	protected Vector<ToolBarStub> m_Stubs = new Vector<ToolBarStub>();

	/**
	 * Returns the builder's own list, not a copy.
	 */
	public Vector getBuildedToolBars() {
		return m_Stubs;
	}

	/**
	 * Returns how many profiles produced a stub; an exception, such as a non-numeric ErrCode, is
	 * logged and the count reached so far is returned.
	 */
	public int loadToolBars(String basePath) {
		LogFactory.getLogger("Platform").info(
				"Loading toolbar profiles from " + basePath);
		int count = 0;
		try {
			ServerManager manager = ServerManager.getInstance();
			RCCmdFactory factory = manager.getCommandFactory();
			LicenseMgrCmd licenseCmd = (LicenseMgrCmd) factory
					.getRemoteCmdObject(com.velsano.nms.command.license.LicenseMgrCmd.class);
			// The request holds one MENU row typed "system_toolbar" for the getComponentMenus
			// operation.
			ObjService menu_Types = new ObjService("MENUS");
			ObjService menu_Type = new ObjService("MENU");
			menu_Type.setValue("MENU_TYPE", "system_toolbar");
			menu_Types.addContainedObject(menu_Type);
			ObjService result = LicenseOperator.excute(menu_Types,
					"getComponentMenus");
			if (result != null) {
				int code = Integer.parseInt(result.getStringValue("ErrCode"));
				// Any ErrCode other than 0 yields zero toolbars without logging.
				if (code == 0) {
					ObjService data = result.objectAt(0, 0);

					Vector<URL> fileURL = getProMenufile(data);
					int size = fileURL.size();
					for (int i = 0; i < size; i++) {
						URL u = fileURL.get(i);
						if (decodeProfile(u))
							count++;
					}
				}
			}
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
		}
		return count;
	}

	/**
	 * Walks each COMPONENT_FILES row and its FILES rows, prefixing MENU_FILEPATH with the
	 * dir.config path. Paths that do not resolve are dropped, and a file listed twice is kept
	 * once, at its first position.
	 */
	private Vector<URL> getProMenufile(ObjService data) {
		Vector<URL> fileURL = new Vector<URL>();
		int menuFilesSize = data.rowSize("COMPONENT_FILES");
		for (int i = 0; i < menuFilesSize; i++) {
			ObjService system_menu = data.objectAt("COMPONENT_FILES", i);
			int filesSize = system_menu.rowSize("FILES");
			for (int j = 0; j < filesSize; j++) {
				ObjService file = system_menu.objectAt("FILES", j);
				String path = file.getValue("MENU_FILEPATH").toString();
				String fileName = SystemRuntime.getPath("dir.config") + path;
				URL url = ClientUtilities.getResourceURL(fileName);
				if (url != null && !fileURL.contains(url)) {
					fileURL.add(url);
				}
			}
		}
		return fileURL;
	}

	/**
	 * Returns false, without logging, when the root is not "Stub", no stub is built, or decoding
	 * throws; only success appends to m_Stubs.
	 */
	protected boolean decodeProfile(URL u) {
		LogFactory.getLogger("Platform").info("Loading toolbar profile " + u);
		try {

			XMLFileDecoder decoder = new XMLFileDecoder();
			DataObject result = (DataObject) decoder.decode(u);

			if (!result.getName().equals("Stub"))
				return false;
			ToolBarStub stub = buildToolBarStub(result);
			if (stub == null)
				return false;
			m_Stubs.addElement(stub);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns null when the stub class cannot be instantiated or buildToolBarUnit gives null.
	 */
	protected ToolBarStub buildToolBarStub(DataObject data) {
		String stubClass = (String) data.getProperty("StubClass");
		LogFactory.getLogger("Platform")
				.info("Create toolbar stub " + stubClass);
		ToolBarStub stub = createStubInstance(stubClass);
		if (stub != null) {

			ResourceBundle bundle = null;
			String resource = (String) data.getProperty("Resource");
			if (resource != null && !resource.equals("")) {
				bundle = ResourceManager.getResourceBundle(resource);
			}

			// Precede must be present, since a missing value throws here and decodeProfile then
			// drops the profile; an empty value keeps the default of 50, and "30" sets 30.
			String precrde = (String) data.getProperty("Precede");
			if (!precrde.equals(""))
				stub.setPrecede(Integer.parseInt(precrde));

			ActionListener listener = SystemToolBarManager.getInstance()
					.getActionListener();
			ToolBarUnit unit = buildToolBarUnit(data, bundle, listener);
			if (unit != null) {
				stub.setToolBarUnit(unit);
				return stub;
			}
		}
		return null;
	}

	/**
	 * A null or empty name gives DefaultToolBarStub; otherwise the class is loaded by name and
	 * built with its no-argument constructor, and any failure is logged and gives null.
	 */
	protected ToolBarStub createStubInstance(String classname) {
		if (classname == null || classname.equals(""))
			return new DefaultToolBarStub();
		try {
			Class stubclass = Class.forName(classname);
			ToolBarStub stub = (ToolBarStub) stubclass.newInstance();
			return stub;
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(e);
			return null;
		}
	}

	/**
	 * Only Name is translated through the bundle, while Label is kept as given; children not named
	 * "Button" are skipped, and every button shares the one listener.
	 */
	protected ToolBarUnit buildToolBarUnit(DataObject data,
			ResourceBundle bundle, ActionListener listener) {
		String label = (String) data.getProperty("Label");
		String name = (String) data.getProperty("Name");
		if (bundle != null)
			name = ResourceManager.getString(bundle, name);
		ToolBarUnit unit = new ToolBarUnit(label, name);
		int size = data.getContainedObjectCount();
		for (int i = 0; i < size; i++) {
			DataObject record = (DataObject) data.getContainedObjectAt(i);
			if (record.getName().equals("Button")) {
				AbstractButton button = buildButton(record, bundle);
				unit.add(button);
				button.addActionListener(listener);
			}
		}
		return unit;
	}

	protected AbstractButton buildButton(DataObject data, ResourceBundle bundle) {

		String label = (String) data.getProperty("Label");
		String icon = (String) data.getProperty("Icon");
		String bind = (String) data.getProperty("BooleanBind");
		String command = (String) data.getProperty("Command");
		String tip = (String) data.getProperty("ToolTip");
		String operationID = (String) data.getProperty("OperationID");
		String permission = (String) data.getProperty("Permission");

		int operationid = 0;
		// A missing or non-numeric OperationID becomes 0; "12" gives 12, "abc" gives 0.
		try {
			operationid = Integer.parseInt(operationID);
		} catch (Exception e) {
			operationid = 0;
		}

		// 1 = read access, 2 = write access
		int operationtype = 1;
		// "W" in either case gives write; anything else, including no value, gives read.
		if (permission != null && permission.equalsIgnoreCase("W"))
			operationtype = 2;

		if (bundle != null)
			tip = ResourceManager.getString(bundle, tip);

		// BooleanBind and Command are dereferenced directly, so a profile button must supply them;
		// toggle buttons also need Check.
		boolean isBool = bind.equalsIgnoreCase("true");
		ImageIcon c = ClientUtilities.getIcon(icon);

		AbstractButton button = null;
		if (isBool) {
			String check = (String) data.getProperty("Check");
			button = new JExtendToggleButton(c);
			button.setSelected(check.equalsIgnoreCase("true"));
			((JExtendToggleButton) button).setOperationID(operationid);
			((JExtendToggleButton) button).setOperationType(operationtype);
		} else {
			button = new JExtendButton(c);
			((JExtendButton) button).setOperationID(operationid);
			((JExtendButton) button).setOperationType(operationtype);
		}
		if (!tip.equals(""))
			button.setToolTipText(tip);
		// Without a command the button is disabled and gets no AppEntry, so getLabbedButton cannot
		// find it by label.
		if (command.equals(""))
			button.setEnabled(false);
		else {
			// The AppEntry label is the key that getLabbedButton matches.
			AppEntry entry = new AppEntry("", label, command, true, button);
			((Operator) button).setParameter(entry);
		}

		// The help button is only shown on OS code 1001
		if (ClientUtilities.getCurrentOS() != 1001
				&& label.equalsIgnoreCase("help"))
			button.setVisible(false);

		return button;
	}

}
