package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.platform.client.ResourceManager;

import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * This class is a manager of loading icons of network node
 */
public class IconManager {
	public final static String ICON_BASE = "resource/symbols/";
	public final static String BACKGROUND_BASE = "resource/symbols/background/";
	public final static String UNKNOWN_ICON = "resource/symbols/unknown.gif";
	public static URL UNKNOWN_ICON_URL;

	public String m_NodeIconPath = null;
	public ImageIcon m_UnknownIcon = null;

	/**
	 * Constructor, resolves the URL of the unknown icon
	 */
	protected IconManager() {
		// The static URL is set only when the first instance is built, so callers should go
		// through getInstance() before reading it. It stays null if the resource is not on the
		// classpath.
		UNKNOWN_ICON_URL = getClass().getResource("/" + UNKNOWN_ICON);
	}

	protected static IconManager m_This = null;

	/**
	 * get instance of IconManager The IconManager class is a single instance
	 *
	 * @return
	 */
	public static IconManager getInstance() {
		// The single instance is created lazily, on the first call.
		if (m_This == null)
			m_This = new IconManager();
		return m_This;
	}

	/**
	 * get nodeIcon Url
	 *
	 * @param categoryName
	 * @param fileName
	 * @return
	 */
	public URL getNodeIconUrl(String categoryName, String fileName) {
		// fileName must not be null. An empty name or "unknown.gif" returns the unknown icon
		// without looking up the category.
		if (fileName.equals("") || fileName.equals("unknown.gif"))
			return UNKNOWN_ICON_URL;
		CategoryManager manager = CategoryManager.getInstance();
		String ext = null;
		// A top-level category keeps its icons in a folder named after itself. Any other category
		// uses its parent's folder, and an unknown category gets the unknown icon.
		if (manager.isL1Category(categoryName))
			ext = categoryName;
		else {
			Category category = manager.getCategory(categoryName);
			if (category == null)
				return UNKNOWN_ICON_URL;
			ext = category.getParent();
		}
		String iconFile = ICON_BASE + ext + "/" + fileName;
		// The whole path is lowercased and made absolute for the classpath lookup. For example,
		// category "Switch" with file "A.GIF" gives "/resource/symbols/switch/a.gif".
		iconFile = "/" + iconFile.toLowerCase();
		URL u = getClass().getResource(iconFile);
		if (u == null)
			u = UNKNOWN_ICON_URL;
		return u;
	}

	/**
	 * Returns the location of the icon for the given category and file
	 *
	 * @param categoryName
	 * @param fileName
	 * @return
	 */
	public String getNodeIcon(String categoryName, String fileName) {
		if (fileName.equals("") || fileName.equals("unknown.gif"))
			return "/" + UNKNOWN_ICON;
		CategoryManager manager = CategoryManager.getInstance();
		String ext = null;
		if (manager.isL1Category(categoryName))
			ext = categoryName;
		else {
			Category category = manager.getCategory(categoryName);
			if (category == null)
				return "/" + UNKNOWN_ICON;
			ext = category.getParent();
		}
		String iconFile = ICON_BASE + ext + "/" + fileName;
		iconFile = "/" + iconFile.toLowerCase();
		URL u = getClass().getResource(iconFile);
		// Returns the resolved URL as text. If neither the icon nor the unknown icon is found, it
		// returns the lowercased path itself.
		if (u == null)
			u = getClass().getResource("/" + UNKNOWN_ICON);
		if (u != null)
			return u.toString();
		return iconFile;
	}

	/**
	 * get node's icon
	 *
	 * @param fieldname   name of category
	 * @return
	 */
	public ImageIcon getNodeIcon(String fieldname) {
		CategoryManager manager = CategoryManager.getInstance();
		Category category = manager.getCategory(fieldname);
		if (category != null) {
			// A category whose parent owner is "root", in any case, always gets the unknown icon.
			String parent = category.getParentOwner();
			if (!parent.equalsIgnoreCase("root")) {
				String file = category.getIcon();
				String iconFile = ICON_BASE + parent + "/" + file;
				iconFile = "/" + iconFile.toLowerCase();
				URL u = getClass().getResource(iconFile);
				if (u != null)
					return new ImageIcon(u);
			}
		}
		return getUnknownIcon();
	}

	/**
	 * get Unknown icon
	 *
	 * @return    instance of Unknown icon
	 */
	public ImageIcon getUnknownIcon() {
		if (m_UnknownIcon == null)
			m_UnknownIcon = ResourceManager.getIcon("topo", "image.UNKNOWN");
		return m_UnknownIcon;
	}

	/**
	 * get root path of node icons
	 *
	 * @return
	 */
	public String getNodeIconRootPath() {
		if (m_NodeIconPath == null) {
			// This path is built from the working directory, not the classpath, and is cached
			// after the first call.
			m_NodeIconPath = System.getProperty("user.dir") + File.separator
					+ "resource" + File.separator + "symbols";
		}
		return m_NodeIconPath;
	}

	/**
	 * Returns the relative path of the given background file
	 *
	 * @param fileName
	 * @return
	 */
	public String getBackground(String fileName) {
		return BACKGROUND_BASE + fileName;
	}
}
