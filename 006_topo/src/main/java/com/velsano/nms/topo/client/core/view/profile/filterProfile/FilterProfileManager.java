/*
 * Process-wide holder of load-data filters read from an XML profile. setFilterProfile replaces the
 * list, and the three condition getters pass a query condition through every loaded filter in
 * document order, each filter receiving the previous one's output. Loading and copying share the
 * instance lock, while the chaining runs on a copied list, so a concurrent reload does not alter a
 * chain already running. With no profile or no loadable filters, conditions come back unchanged.
 */
package com.velsano.nms.topo.client.core.view.profile.filterProfile;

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

/**
 * 加载数据过滤器配置：配置文件的每个 filter 元素的 class 属性指定一个 ILoadDataFilter，
 * 视图加载数据时依次用它们改写节点、子网、连线的条件。
 * <pre>
 * &lt;loadDataFilters&gt;
 *   &lt;filter class="..."/&gt;
 * &lt;/loadDataFilters&gt;
 * </pre>
 */
public class FilterProfileManager {

	private static FilterProfileManager instance = null;

	private final List<ILoadDataFilter> filters = new ArrayList<ILoadDataFilter>();

	private FilterProfileManager() {
	}

	/**
	 * Lazily creates the single instance under the class lock, so concurrent first calls share one
	 * object.
	 */
	public static synchronized FilterProfileManager getInstance() {
		if (instance == null) {
			instance = new FilterProfileManager();
		}
		return instance;
	}

	/**
	 * 读入过滤器配置文件
	 * @param profilePath 配置文件路径（类路径或客户端目录下）
	 */
	public synchronized void setFilterProfile(String profilePath) {
		filters.clear();
		// A leading slash is dropped before lookup, so "/a/filters.xml" and "a/filters.xml"
		// resolve alike; the list is already cleared, so a missing file leaves no filters.
		String path = profilePath.startsWith("/") ? profilePath.substring(1) : profilePath;
		URL url = TopoTool.getResourceURL(path);
		if (url == null) {
			TopoTool.printLog(4, "No load data filter profile " + profilePath);
			return;
		}
		try {
			InputStream in = url.openStream();
			try {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				NodeList list = document.getElementsByTagName("filter");
				for (int i = 0; i < list.getLength(); i++) {
					String className = ((Element) list.item(i)).getAttribute("class").trim();
					try {
						// Each filter needs an accessible no-argument constructor; a class that
						// fails to load, construct or cast is logged and skipped, and later filter
						// elements still load.
						filters.add((ILoadDataFilter) Class.forName(className).getDeclaredConstructor().newInstance());
					} catch (Exception e) {
						TopoTool.printLog(2, "Load data filter " + className + " not loaded: " + e);
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			TopoTool.printLog(2, "Load data filter profile " + profilePath + " not read: " + e);
		}
	}

	public synchronized List<ILoadDataFilter> getLoadDataFilters() {
		// Returns a copy, so callers iterate a stable list even if setFilterProfile clears and
		// refills the field meanwhile.
		return new ArrayList<ILoadDataFilter>(filters);
	}

	public String getNodeFilter(ResObject viewData, String nodeFilter) {
		for (ILoadDataFilter filter : getLoadDataFilters()) {
			// Example: with filters A then B, B receives the condition A returned, and B's result
			// is what the caller gets.
			nodeFilter = filter.getNodeFilter(viewData, nodeFilter);
		}
		return nodeFilter;
	}

	public String getSubnetFilter(ResObject viewData, String subnetFilter) {
		for (ILoadDataFilter filter : getLoadDataFilters()) {
			subnetFilter = filter.getSubnetFilter(viewData, subnetFilter);
		}
		return subnetFilter;
	}

	public String getLinkFilter(ResObject viewData, String linkFilter) {
		for (ILoadDataFilter filter : getLoadDataFilters()) {
			linkFilter = filter.getLinkFilter(viewData, linkFilter);
		}
		return linkFilter;
	}
}
