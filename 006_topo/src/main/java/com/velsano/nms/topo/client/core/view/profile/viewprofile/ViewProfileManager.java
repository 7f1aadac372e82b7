/*
 * Reads one view's display profile by trying candidate files in priority order and keeping the
 * first that parses, then serves the parsed flags and lists. Parsing only sets fields and appends
 * to the lists, so the constructor stops after the first successful load and never mixes two
 * files. The query conditions are not read from any file; they start empty and change only through
 * the setters.
 */
package com.velsano.nms.topo.client.core.view.profile.viewprofile;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.view.profile.viewprofile.profile.PropertyName;

/**
 * 视图配置管理器，读视图的 ViewProfile.xml：
 * <pre>
 * &lt;viewprofile showTopoTree="true" showMenuBar="false" hierachicalLoad="true"&gt;
 *   &lt;symbolDisplayName&gt;&lt;property name="SYMBOL_NAME1" displayName="label.toposetting.friendname"/&gt;&lt;/symbolDisplayName&gt;
 *   &lt;menuModule id="TOPO_MAP"/&gt;
 *   &lt;popupMenuGenerator class="..."/&gt;
 *   &lt;extendPanel class="..."/&gt;
 * &lt;/viewprofile&gt;
 * </pre>
 * 主视图的文件是 config/default/topo/main_&lt;视图ID&gt;/ViewProfile.xml；定制视图先找
 * USER_PROFILE_PATH 下的文件，再找主视图目录下的 custom/ViewProfile.xml，最后用主视图的。
 */
public class ViewProfileManager implements IViewProfileManager {

	private boolean isHierachicalLoad = false;

	private boolean isShowMenuBar = false;

	/**
	 * The tree is shown by default; load turns it off only for the text "false", in any letter
	 * case.
	 */
	private boolean isShowTopoTree = true;

	private String nodeFilter = "";

	private String subnetFilter = "";

	private String linkFilter = "";

	private final List<PropertyName> symbolDisplayName = new ArrayList<PropertyName>();

	private final List<String> extendPanelClasses = new ArrayList<String>();

	private final List<String> menuModules = new ArrayList<String>();

	private String popupMenuGeneratorClass = "";

	public ViewProfileManager(ResObject viewData) {
		// Null or unrecognised view data falls back to main view 1.
		String mainViewID = "1";
		List<String> paths = new ArrayList<String>();
		if (viewData != null) {
			// Custom view example: MAIN_VIEW_ID "3" and USER_PROFILE_PATH "u" try
			// u/ViewProfile.xml, then config/default/topo/main_3/custom/ViewProfile.xml, then the
			// main_3 profile and finally the main_1 profile.
			if ("TOPO_CUSTOM_VIEW".equalsIgnoreCase(viewData.getResType())) {
				String mainID = viewData.getProperty("MAIN_VIEW_ID");
				if (mainID.trim().length() > 0) {
					mainViewID = mainID.trim();
				}
				String userPath = viewData.getProperty("USER_PROFILE_PATH").trim();
				if (userPath.length() > 0) {
					paths.add(userPath + "/ViewProfile.xml");
				}
				paths.add("config/default/topo/main_" + mainViewID + "/custom/ViewProfile.xml");
			} else if ("TOPO_MAIN_VIEW".equalsIgnoreCase(viewData.getResType())) {
				mainViewID = viewData.getResID();
			}
		}
		paths.add("config/default/topo/main_" + mainViewID + "/ViewProfile.xml");
		// Final fallback; for main view 1 this repeats the previous path, which only costs a
		// second lookup when the first one failed.
		paths.add("config/default/topo/main_1/ViewProfile.xml");
		for (String path : paths) {
			URL url = TopoTool.getResourceURL(path);
			if (url != null && load(url)) {
				break;
			}
		}
		// Guarantees at least one display property, so callers can read element 0 without
		// checking.
		if (symbolDisplayName.isEmpty()) {
			symbolDisplayName.add(new PropertyName("SYMBOL_NAME1", "SYMBOL_NAME1"));
		}
	}

	private boolean load(URL url) {
		try {
			InputStream in = url.openStream();
			try {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				Element root = document.getDocumentElement();
				isShowTopoTree = !"false".equalsIgnoreCase(root.getAttribute("showTopoTree"));
				// Menu bar and hierarchical loading are on only for the text "true"; a missing
				// attribute reads as an empty string and leaves them off.
				isShowMenuBar = "true".equalsIgnoreCase(root.getAttribute("showMenuBar"));
				isHierachicalLoad = "true".equalsIgnoreCase(root.getAttribute("hierachicalLoad"));
				// getElementsByTagName searches the whole document, so property elements are taken
				// wherever they are nested, in document order.
				NodeList properties = root.getElementsByTagName("property");
				for (int i = 0; i < properties.getLength(); i++) {
					Element property = (Element) properties.item(i);
					String name = property.getAttribute("name");
					String displayName = property.getAttribute("displayName");
					// A missing displayName attribute falls back to the property name.
					if (displayName.length() == 0) {
						displayName = name;
					}
					symbolDisplayName.add(new PropertyName(name, displayName));
				}
				NodeList modules = root.getElementsByTagName("menuModule");
				for (int i = 0; i < modules.getLength(); i++) {
					menuModules.add(((Element) modules.item(i)).getAttribute("id").trim());
				}
				NodeList generators = root.getElementsByTagName("popupMenuGenerator");
				if (generators.getLength() > 0) {
					// Only the first popupMenuGenerator element counts; any later ones are
					// ignored.
					popupMenuGeneratorClass = ((Element) generators.item(0)).getAttribute("class").trim();
				}
				NodeList panels = root.getElementsByTagName("extendPanel");
				for (int i = 0; i < panels.getLength(); i++) {
					extendPanelClasses.add(((Element) panels.item(i)).getAttribute("class").trim());
				}
				return true;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			TopoTool.printLog(2, "View profile " + url + " not read: " + e);
			return false;
		}
	}

	public boolean isHierachicalLoad() {
		return isHierachicalLoad;
	}

	public List<PropertyName> getSymbolDisplayName() {
		// Returns the internal list itself, so changes made by a caller affect this manager.
		return symbolDisplayName;
	}

	public void setShowMenuBar(boolean isShow) {
		this.isShowMenuBar = isShow;
	}

	public boolean isShowMenuBar() {
		return isShowMenuBar;
	}

	public void setShowTopoTree(boolean isShow) {
		this.isShowTopoTree = isShow;
	}

	public boolean isShowTopoTree() {
		return isShowTopoTree;
	}

	public void setNodeFilter(String filter) {
		// Null is stored as an empty string, so getNodeFilter never returns null; the subnet and
		// link setters follow the same rule.
		this.nodeFilter = filter == null ? "" : filter;
	}

	public String getNodeFilter() {
		return nodeFilter;
	}

	public void setSubnetFilter(String filter) {
		this.subnetFilter = filter == null ? "" : filter;
	}

	public String getSubnetFilter() {
		return subnetFilter;
	}

	public void setLinkFilter(String filter) {
		this.linkFilter = filter == null ? "" : filter;
	}

	public String getLinkFilter() {
		return linkFilter;
	}

	public List<String> getExtendPanelClasses() {
		return extendPanelClasses;
	}

	public List<String> getMenuModules() {
		return menuModules;
	}

	public String getPopupMenuGeneratorClass() {
		return popupMenuGeneratorClass;
	}
}
