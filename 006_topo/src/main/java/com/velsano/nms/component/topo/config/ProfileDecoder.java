/*
 * Loads topology configuration profiles and registers them with the ProfileManager singleton.
 * decodeProfiles() asks the license service for the component menu files, resolves each listed
 * path to a URL and decodes it. decodeProfile reads one XML file and dispatches on its root
 * element name to the action, toolbar, menu or popup decoders. Each of those builds profile
 * objects from the child records and adds them to the manager.
 */
package com.velsano.nms.component.topo.config;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.license.LicenseOperator;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.ResourceFinder;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

class ProfileDecoder {

	protected static final String ACTION_PROFILE_BASE = "config/applications/";

	protected static final String TOOLBAR_PROFILE_BASE = "config/toolbar/topo/";

	protected static final String MENUBAR_PROFILE_BASE = "config/menu/topo/";

	protected static final String POPUP_PROFILE_BASE = "config/popup/topo/";

	public ProfileDecoder () {
	}

	public boolean decodeProfiles () {
		try {
			ObjService menu_Types = new ObjService ("MENUS");

			// topo_applications
			ObjService topo_Application = new ObjService ("MENU");
			topo_Application.setValue ("MENU_TYPE", "topo_applications");

			// topo_menu
			ObjService topo_Menu = new ObjService ("MENU");
			topo_Menu.setValue ("MENU_TYPE", "topo_menu");

			// topo_toolbar
			ObjService topo_ToolBar = new ObjService ("MENU");
			topo_ToolBar.setValue ("MENU_TYPE", "topo_toolbar");

			// topo_popup
			ObjService topo_Popup = new ObjService ("MENU");
			topo_Popup.setValue ("MENU_TYPE", "topo_popup");

			menu_Types.addContainedObject (topo_Application);
			menu_Types.addContainedObject (topo_Menu);
			menu_Types.addContainedObject (topo_ToolBar);
			menu_Types.addContainedObject (topo_Popup);
			ObjService result = LicenseOperator.excute (menu_Types,
					"getComponentMenus");

			if (result != null) {

				// A non-numeric ErrCode makes parseInt throw, which the catch below logs; any code
				// other than 0 skips all files.
				int code = Integer.parseInt (result.getStringValue ("ErrCode"));
				if (code == 0) {

					// 获取menu_files
					int menuFlieSize = result.rowSize ("MENU_FILES");
					for (int i = 0; i < menuFlieSize; i++) {

						ObjService data = result.objectAt ("MENU_FILES", i);

						// 获取所有有效文件
						Vector<URL> fileURL = getProMenufile (data);
						int size = fileURL.size ();

						// 解析文件
						for (int j = 0; j < size; j++) {

							URL u = fileURL.get (j);

							// The first file that fails to decode stops the load with false;
							// profiles already registered from earlier files stay in the manager.
							if (!decodeProfile (u)) {
								return false;
							}
						}
					}
				}
				
			}
		} catch (Exception e) {
			// The exception is logged and the method still returns true, just as it does when the
			// reply is null or carries a non-zero code.
			LogFactory.getLogger ("Platform").error ("\r\n");
			LogFactory.getLogger ("Platform").error (e);
		}
		return true;
	}

	/**
	 * Walks COMPONENT_FILES, then FILES, in one MENU_FILES row, prefixing each MENU_FILEPATH with
	 * the dir.config path. Paths that do not resolve to a URL are skipped, and a URL already
	 * collected is not added again, so the result keeps first-occurrence order.
	 */
	private Vector<URL> getProMenufile (ObjService data) {

		Vector<URL> fileURL = new Vector<URL> ();

		// 获取这个子模块下的所有文件
		int menuFilesSize = data.rowSize ("COMPONENT_FILES");

		for (int i = 0; i < menuFilesSize; i++) {
			ObjService system_menu = data.objectAt ("COMPONENT_FILES", i);
			int filesSize = system_menu.rowSize ("FILES");
			for (int j = 0; j < filesSize; j++) {
				ObjService file = system_menu.objectAt ("FILES", j);
				String path = file.getValue ("MENU_FILEPATH").toString ();
				String fileName = SystemRuntime.getPath ("dir.config") + path;
				URL url = ClientUtilities.getResourceURL (fileName);

				if (url != null && !fileURL.contains (url)) {
					fileURL.add (url);
				}
			}

		}

		return fileURL;
	}

	/**
	 * Decodes each .xml resource that ResourceFinder yields under base; a file that fails does not
	 * stop the scan, and the result is true regardless.
	 */
	protected boolean decodeProfiles (String base) {
		LogFactory.getLogger ("Topo").info ("Load profiles from '" + base + "'");
		ResourceFinder finder = new ResourceFinder (base, ".xml");
		URL u;
		while (finder.hasMoreItem ()) {
			u = finder.nextItem ();
			LogFactory.getLogger ("Topo").info ("Decode profile '" + u + "'");
			decodeProfile (u);
		}
		return true;
	}

	/**
	 * Returns false when the decoder yields null or throws; on a throw the URL is logged as an
	 * error and the exception only at debug level. A root name matching none of the five below
	 * (ignoring case) is skipped and counts as success. A root named "action" is decoded as a
	 * single V1 action.
	 */
	protected boolean decodeProfile (URL url) {
		try {
			XMLFileDecoder decoder = new XMLFileDecoder ();
			DataObject result = (DataObject) decoder.decode (url);
			if (result == null)
				return false;

			String name = result.getName ();
			if (name.equalsIgnoreCase ("actionset")) {
				return decodeActionSetProfiles (result);
			} else if (name.equalsIgnoreCase ("action")) {
				return decodeActionV1Profiles (result);
			} else if (name.equalsIgnoreCase ("toolbar")) {
				return decodeToolBarProfiles (result);
			} else if (name.equalsIgnoreCase ("menubar")) {
				return decodeMenuProfiles (result);
			} else if (name.equalsIgnoreCase ("popupmenus")) {
				return decodePopupMenuProfiles (result);
			}
		} catch (Exception e) {
			LogFactory.getLogger ("Topo").error (
					"Error when decode profile named " + url);
			LogFactory.getLogger ("Topo").debug (e);
			return false;
		}

		return true;
	}

	protected boolean decodeActionSetProfiles (DataObject data) {
		String version = data.getStringProperty ("version");
		// Only the exact string "2.0" takes the V2 path; a missing version or any other value,
		// such as "2", falls back to V1 parsing. In V2 the bundle comes from the resource
		// property, and an empty value leaves it null. The per-action decoders' return values are
		// ignored.
		if (version != null && version.equals ("2.0")) {
			LogFactory.getLogger ("Topo").info (
					"Load action profiles whose version is V2");
			ResourceBundle bundle = null;
			String resource = data.getStringProperty ("resource");
			if (!resource.equals ("")) {
				bundle = ResourceManager.getResourceBundle (resource);
			}

			int count = data.getContainedObjectCount ();
			for (int i = 0; i < count; i++) {
				DataObject object = (DataObject) data.getContainedObjectAt (i);

				String name = object.getName ();
				if (name.equalsIgnoreCase ("Action")) {
					decodeActionProfiles (object, bundle);
				}
			}
		} else {
			LogFactory.getLogger ("Topo").info (
					"Load action profiles whose version is V1");

			int count = data.getContainedObjectCount ();
			for (int i = 0; i < count; i++) {
				DataObject object = (DataObject) data.getContainedObjectAt (i);

				String name = object.getName ();
				if (name.equalsIgnoreCase ("Action")) {
					decodeActionV1Profiles (object);
				}
			}
		}

		return true;
	}

	protected boolean decodeActionV1Profiles (DataObject data) {
		ActionProfile action = new ActionProfile (1);

		int count = data.getContainedObjectCount ();
		for (int i = 0; i < count; i++) {
			DataObject object = (DataObject) data.getContainedObjectAt (i);

			String objName = object.getName ();
			// Only the first condition named "typeno." (ignoring case) sets the ID; the break ends
			// the scan of that Conditions block.
			if (objName.equalsIgnoreCase ("Conditions")) {
				int size = object.getContainedObjectCount ();
				for (int j = 0; j < size; j++) {
					DataObject condition = (DataObject) object
							.getContainedObjectAt (j);
					String key = condition.getStringProperty ("name");
					String value = condition.getStringProperty ("value");
					if (key.equalsIgnoreCase ("typeno.")) {
						action.setID (value);
						break;
					}
				}
			} else if (objName.equalsIgnoreCase ("parameters")) {
				int size = object.getContainedObjectCount ();
				for (int j = 0; j < size; j++) {
					DataObject paramters = (DataObject) object
							.getContainedObjectAt (j);
					// Each parameter value is trimmed and appended in document order.
					String parameter = ((String) paramters.getProperty ("value")).trim ();
					action.addParameter (parameter);
				}
			} else if (objName.equalsIgnoreCase ("command")) {
				String type = (String) object.getProperty ("type");

				// The type is matched ignoring case to a command type number; any unlisted type
				// gets 11.
				if (type.equalsIgnoreCase ("command")) {
					action.setCommandType (10);
				} else if (type.equalsIgnoreCase ("launcher")) {
					action.setCommandType (13);
				} else if (type.equalsIgnoreCase ("executeems")) {
					action.setCommandType (14);
				} else if (type.equalsIgnoreCase ("console")) {
					action.setCommandType (12);
				} else {
					action.setCommandType (11);
				}

				String command = (String) object.getProperty ("name");
				action.setCommand (command);
			}
		}

		// The action is registered even when no typeno. condition, parameters or command were
		// found.
		ProfileManager manager = ProfileManager.getInstance ();
		manager.addActionProfile (action);

		return true;
	}

	protected boolean decodeActionProfiles (DataObject data,
			ResourceBundle bundle) {
		ActionProfile profile = new ActionProfile ();
		profile.setData (data, bundle);

		ProfileManager manager = ProfileManager.getInstance ();
		manager.addActionProfile (profile);

		return true;
	}

	protected boolean decodeMenuProfiles (DataObject data) {
		LogFactory.getLogger ("Topo").info (
				"Load menu profile whose version is V2");
		ResourceBundle bundle = null;
		String resource = data.getStringProperty ("resource");
		if (!resource.equals ("")) {
			bundle = ResourceManager.getResourceBundle (resource);
		}

		// Each top-level menu record becomes its own MenuProfile sharing the file's bundle; other
		// child records are ignored.
		int count = data.getContainedObjectCount ();
		for (int i = 0; i < count; i++) {
			DataObject record = (DataObject) data.getContainedObjectAt (i);
			String name = record.getName ();
			if (name.equalsIgnoreCase ("menu")) {
				MenuProfile profile = new MenuProfile ();
				profile.setData (record, bundle);
				ProfileManager manager = ProfileManager.getInstance ();
				manager.addMenuProfile (profile);
			}
		}

		return true;
	}

	protected boolean decodePopupMenuProfiles (DataObject data) {
		LogFactory.getLogger ("Topo").info (
				"Load popup menu profile whose version is V2");
		ResourceBundle bundle = null;
		String resource = data.getStringProperty ("resource");
		if (!resource.equals ("")) {
			bundle = ResourceManager.getResourceBundle (resource);
		}

		// Only popupmenu children are decoded, each into a separate PopupMenuProfile.
		int count = data.getContainedObjectCount ();
		for (int i = 0; i < count; i++) {
			DataObject record = (DataObject) data.getContainedObjectAt (i);
			if (!record.getName ().equalsIgnoreCase ("popupmenu")) {
				continue;
			}
			decodePopupMenuProfile (record, bundle);
		}
		return true;
	}

	protected boolean decodePopupMenuProfile (DataObject data,
			ResourceBundle bundle) {
		PopupMenuProfile profile = new PopupMenuProfile ();
		profile.setData (data, bundle);

		ProfileManager manager = ProfileManager.getInstance ();
		manager.addPopupMenuProfile (profile);

		return true;
	}

	protected boolean decodeToolBarProfiles (DataObject data) {
		LogFactory.getLogger ("Topo").info (
				"Load toolbar profile whose version is V2");
		ResourceBundle bundle = null;
		String resource = data.getStringProperty ("resource");
		if (!resource.equals ("")) {
			bundle = ResourceManager.getResourceBundle (resource);
		}

		// Only toolbarunit children are decoded, each into its own ToolBarProfile sharing the
		// file's bundle.
		int count = data.getContainedObjectCount ();
		for (int i = 0; i < count; i++) {
			DataObject record = (DataObject) data.getContainedObjectAt (i);
			String name = record.getName ();
			if (name.equalsIgnoreCase ("toolbarunit")) {
				ToolBarProfile profile = new ToolBarProfile ();
				profile.setData (record, bundle);
				ProfileManager manager = ProfileManager.getInstance ();
				manager.addToolBarProfile (profile);
			}
		}

		return true;
	}

	/**
	 * Returns bare file names, not paths, of the .xml files directly inside folderName. listFiles
	 * gives null when the folder is missing or not a directory, which leaves the Vector empty.
	 */
	protected Vector loadFiles (String folderName) {
		Vector<String> result = new Vector<String> ();
		File folder = new File (folderName);
		File[] files = folder.listFiles (new XMLFileFilter ());
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				result.addElement (files[i].getName ());
			}
		}

		return result;
	}

	/**
	 * Accepts non-directory files whose name ends with ".xml"; the check is case-sensitive, so
	 * "A.XML" is rejected.
	 */
	protected class XMLFileFilter implements FileFilter {
		public boolean accept (File f) {
			if (f.isDirectory ()) {
				return false;
			}

			String fileName = f.getName ();
			if (fileName.endsWith (".xml")) {
				return true;
			}

			return false;
		}
	}

}
