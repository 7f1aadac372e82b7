/*
 * Builds an HTML tooltip for a symbol resource object. The name comes first in bold, followed by
 * the display name of its topo type, its IP, and each nonzero new-alarm count by severity, each on
 * its own line. Property text is HTML-escaped, and type names come from the shared TopoTypeCache.
 */
package com.velsano.nms.topo.client.core.view.ui.tip;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.view.ui.tree.topotype.TopoTypeCache;

/**
 * 拓扑提示信息：网络图和拓扑树上符号的提示（名称、类型、IP、告警计数）
 */
public class TopoTipMessageManager {

	private static TopoTipMessageManager instance = null;

	/**
	 * Order of the alarm lines; each name fills a property name such as NEW_MAJOR_ALARM_COUNT.
	 */
	private static final String[] LEVELS = { "CRITICAL", "MAJOR", "MINOR", "WARNING", "INDETERMINATE" };

	private TopoTipMessageManager() {
	}

	public static synchronized TopoTipMessageManager getInstance() {
		if (instance == null) {
			instance = new TopoTipMessageManager();
		}
		return instance;
	}

	/**
	 * @param symbol 符号资源对象
	 * @return HTML 提示，符号为空时为null
	 */
	public String getToolTip(ResObject symbol) {
		if (symbol == null) {
			return null;
		}
		StringBuilder tip = new StringBuilder("<html><b>");
		tip.append(escape(symbol.getProperty("SYMBOL_NAME1"))).append("</b>");
		String type = symbol.getProperty("TOPO_TYPE_ID");
		if (type.length() > 0) {
			tip.append("<br>").append(escape(TopoTypeCache.getInstance().getDisplayName(type)));
		}
		String ip = symbol.getProperty("IPADDRESS");
		if (ip.length() > 0) {
			tip.append("<br>").append(escape(ip));
		}
		StringBuilder alarms = new StringBuilder();
		for (String level : LEVELS) {
			String count = symbol.getProperty("NEW_" + level + "_ALARM_COUNT");
			// Empty and "0" counts are skipped, so a symbol with no alarms gets no alarm lines at
			// all.
			if (count.length() > 0 && !count.equals("0")) {
				alarms.append("<br>").append(level).append(": ").append(escape(count));
			}
		}
		tip.append(alarms).append("</html>");
		return tip.toString();
	}

	/**
	 * & is replaced first so that the & added by &lt; and &gt; is not escaped a second time.
	 */
	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
