/*
 * Builds the topology map panel: a non-floating toolbar above a scrollable TopoMap created for the
 * given view. The Home and Up buttons navigate through the view, the zoom buttons change the map's
 * zoom by a factor of 1.25, and the layout button applies a tree layout and then writes it back
 * with saveLayout. saveLayout compares the current subnet's LAYOUT and each child symbol's X and Y
 * with their resource objects. It sends a modify request only for objects whose values differ.
 */
package com.velsano.nms.topo.client.core.view.ui.map;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.view.data.model.TopoSubNetwork;
import com.velsano.nms.topo.client.core.view.data.model.TopoSymbol;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;

import twaver.Element;

/**
 * 网络图面板：工具条（上一级、根、放大、缩小、布局）和可滚动的网络图
 */
public class TopoMapPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final InternalTopoView topoView;

	private final TopoMap topoMap;

	public TopoMapPanel(InternalTopoView topoView) {
		super(new BorderLayout());
		this.topoView = topoView;
		this.topoMap = new TopoMap(topoView);
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(button("gohome", "label.newtopo.home", "Home", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TopoMapPanel.this.topoView.intoSubNetwork(TopoMapPanel.this.topoView.getRootSubNetwork());
			}
		}));
		toolBar.add(button("goup", "label.newtopo.up", "Up", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				goUp();
			}
		}));
		toolBar.add(button("zoomin", "label.newtopo.zoomin", "Zoom in", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click multiplies the zoom by 1.25 and zoom out divides by the same factor,
				// so in then out returns to the start, for example 1.0 to 1.25 and back to 1.0.
				topoMap.setZoom(topoMap.getZoom() * 1.25);
			}
		}));
		toolBar.add(button("zoomout", "label.newtopo.zoomout", "Zoom out", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				topoMap.setZoom(topoMap.getZoom() / 1.25);
			}
		}));
		toolBar.add(button("layout", "label.newtopo.treelayout", "Tree layout", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The layout must run before the save so that the new layout code and coordinates
				// are already on the symbols when saveLayout reads them.
				setLayoutType(TopoMapLayoutType.TREE);
				saveLayout();
			}
		}));
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(topoMap), BorderLayout.CENTER);
	}

	/**
	 * Uses the default text when the bundle lookup gives null or echoes the key back, which is
	 * treated as a missing entry. The name identifies the button, and it is made non-focusable so
	 * a click does not take keyboard focus away from the map.
	 */
	private static JButton button(String name, String key, String defaultText, ActionListener listener) {
		String text = ResourceManager.getString("newtopo", key);
		if (text == null || text.equals(key)) {
			text = defaultText;
		}
		JButton button = new JButton(text);
		button.setName(name);
		button.setFocusable(false);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Does nothing at the top level: a parent is entered only if it is itself a TopoSubNetwork, so
	 * the root, or a subnet with some other kind of parent, stays where it is.
	 */
	private void goUp() {
		TopoSubNetwork current = getCurrentTopoSubNetWork();
		if (current != null && current.getParent() instanceof TopoSubNetwork) {
			topoView.intoSubNetwork((TopoSubNetwork) current.getParent());
		}
	}

	public TopoMap getTopoMap() {
		return topoMap;
	}

	/**
	 * @return 网络图当前显示的子网
	 */
	public TopoSubNetwork getCurrentTopoSubNetWork() {
		return topoMap.getCurrentSubNetwork();
	}

	/**
	 * 按布局方式重新排列当前子网
	 */
	public void setLayoutType(TopoMapLayoutType layoutType) {
		topoMap.doLayout(layoutType);
	}

	/**
	 * 把当前子网的布局方式和其中符号的坐标保存到资源模型
	 */
	public void saveLayout() {
		TopoSubNetwork current = getCurrentTopoSubNetWork();
		if (current == null) {
			return;
		}
		// One operator is shared by every save made in this call.
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		saveSymbol(resOperator, current, new String[] { "LAYOUT" });
		// Only direct children that are symbols are saved; a nested subnet's own X and Y are
		// saved, but the symbols inside it are not visited.
		for (Element child : current.getChildren()) {
			if (child instanceof TopoSymbol) {
				saveSymbol(resOperator, (TopoSymbol) child, new String[] { "X", "Y" });
			}
		}
	}

	/**
	 * Copies each named property from the symbol into its resource object when the texts differ,
	 * and sends one modify with a clone if any property differed. Symbols without a resource
	 * object are skipped. For example, X 100 against a stored 90, with Y equal, gives one modify
	 * carrying both values.
	 */
	private void saveSymbol(ResOperator resOperator, TopoSymbol symbol, String[] names) {
		ResObject resObject = symbol.getSymbolResObject();
		if (resObject == null) {
			return;
		}
		boolean changed = false;
		for (String name : names) {
			String value = symbol.getProperty(name);
			if (!value.equals(resObject.getProperty(name))) {
				resObject.setProperty(name, value);
				changed = true;
			}
		}
		if (changed) {
			resOperator.modifyResObject(resObject.clone());
		}
	}
}
