/*
 * Swing component that lays out and paints one topology subnetwork. relayout walks the current
 * subnetwork's children, and recursively those of expanded subnetworks, into the positions map of
 * unscaled centre points; hit testing, painting, preferred size and tooltips read that map and
 * scale it by zoom. Saved X/Y user properties hold a centre minus ICON_SIZE and are written back
 * after a drag or a forced layout. The selection list is mirrored into the model's map data box,
 * and select and clearSelection also notify the view. Links are drawn between the nearest visible
 * ancestors of their two endpoints.
 */
package com.velsano.nms.topo.client.core.view.ui.map;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.view.data.TopoModel;
import com.velsano.nms.topo.client.core.view.data.model.TopoLink;
import com.velsano.nms.topo.client.core.view.data.model.TopoSubNetwork;
import com.velsano.nms.topo.client.core.view.data.model.TopoSymbol;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.topo.client.core.view.ui.tip.TopoTipMessageManager;
import com.velsano.nms.topo.client.core.view.ui.tree.topotype.TopoTypeCache;

import twaver.AlarmSeverity;
import twaver.Element;

/**
 * 网络图：画出当前子网中的符号和连线。展开的子网在原位显示它的内容；
 * 单击选择，双击子网进入，双击设备交给视图的双击监听器，右键弹出菜单，拖动移动符号。
 */
public class TopoMap extends JComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Edge of a drawn icon in unscaled pixels, and also the offset between a stored X/Y property
	 * and the centre point.
	 */
	private static final int ICON_SIZE = 32;

	/**
	 * Column spacing for grid and tree placement; GRID_Y below is the row spacing.
	 */
	private static final int GRID_X = 120;

	private static final int GRID_Y = 90;

	private final InternalTopoView topoView;

	/**
	 * Null until a subnetwork is set; relayout then places nothing.
	 */
	private TopoSubNetwork currentSubNetwork = null;

	/**
	 * Symbol IDs of subnetworks shown in place. setCurrentSubNetwork does not clear this set, so
	 * an ID is still expanded when the map returns to that subnetwork.
	 */
	private final Set<String> expandedSubnets = new HashSet<String>();

	/** 可见的符号和它的中心位置（未缩放） */
	private final Map<TopoSymbol, Point> positions = new LinkedHashMap<TopoSymbol, Point>();

	/**
	 * Ordered selection; relayout trims it to symbols that are still placed.
	 */
	private final List<TopoSymbol> selection = new ArrayList<TopoSymbol>();

	/**
	 * Scale factor for drawing and hit testing, clamped to 0.2 through 4.0 by setZoom.
	 */
	private double zoom = 1.0;

	/**
	 * Unscaled image painted at the top-left corner; null when the subnetwork names none or
	 * getIcon returns null.
	 */
	private Image background = null;

	/**
	 * Symbol under a drag and the last mouse point already applied to it, in screen pixels; both
	 * are cleared on release.
	 */
	private TopoSymbol dragged = null;

	private Point dragStart = null;

	public TopoMap(InternalTopoView topoView) {
		this.topoView = topoView;
		setBackground(new Color(180, 190, 220));
		setOpaque(true);
		// Registering with the shared tooltip manager makes Swing call getToolTipText for this
		// component.
		ToolTipManager.sharedInstance().registerComponent(this);
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
				TopoSymbol symbol = getSymbolAt(e.getPoint());
				// A right-click selects the symbol under the cursor on its own only if it is not
				// already selected, so a popup over a multi-selection keeps the whole selection.
				if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
					if (symbol != null && !selection.contains(symbol)) {
						select(symbol, false);
					}
					TopoMap.this.topoView.showPopupMenu(TopoMap.this, e.getX(), e.getY());
					return;
				}
				// A press on empty space clears the selection unless Ctrl is held.
				if (symbol == null) {
					if (!e.isControlDown()) {
						clearSelection();
					}
					return;
				}
				// The second press of a double-click goes to the view without changing selection
				// or starting a drag; the first press has already selected the symbol.
				if (e.getClickCount() >= 2) {
					TopoMap.this.topoView.processElementDoubleClick(symbol);
					return;
				}
				// Ctrl toggles the symbol in the selection, while a plain press selects it alone;
				// either way only this one symbol is dragged.
				select(symbol, e.isControlDown());
				dragged = symbol;
				dragStart = e.getPoint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (dragged != null && dragStart != null) {
					Point p = positions.get(dragged);
					if (p != null) {
						// The screen delta is divided by zoom to move the unscaled centre, then
						// dragStart advances only by the rescaled whole-pixel step, so the
						// truncated remainder carries into the next event. Example at zoom 2: a
						// 5-pixel move gives dx 2, dragStart advances 4, and 1 pixel stays
						// pending.
						int dx = (int) ((e.getX() - dragStart.x) / zoom);
						int dy = (int) ((e.getY() - dragStart.y) / zoom);
						p.translate(dx, dy);
						dragStart.translate((int) Math.round(dx * zoom), (int) Math.round(dy * zoom));
						repaint();
					}
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (dragged != null) {
					Point p = positions.get(dragged);
					if (p != null) {
						// Saves the centre minus ICON_SIZE, the form placeChildren reads back;
						// only the pressed symbol is stored, not other selected ones.
						dragged.putUserProperty("X", String.valueOf(p.x - ICON_SIZE));
						dragged.putUserProperty("Y", String.valueOf(p.y - ICON_SIZE));
					}
				}
				dragged = null;
				dragStart = null;
				// Some platforms report the popup trigger on release rather than on press.
				if (e.isPopupTrigger()) {
					TopoMap.this.topoView.showPopupMenu(TopoMap.this, e.getX(), e.getY());
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public TopoSubNetwork getCurrentSubNetwork() {
		return currentSubNetwork;
	}

	/**
	 * 显示一个子网的内容
	 */
	public void setCurrentSubNetwork(TopoSubNetwork subNetwork) {
		this.currentSubNetwork = subNetwork;
		// The selection starts empty in the new subnetwork, and relayout then pushes that empty
		// selection to the data box; saved coordinates are honoured because the layout is not
		// forced.
		selection.clear();
		setSubnetBackground(subNetwork);
		relayout(false);
	}

	/**
	 * 设置子网背景：子网符号 BACKGROUND 属性指定的图片；License 即将过期时在图上显示提示
	 */
	public void setSubnetBackground(TopoSubNetwork subNetwork) {
		background = null;
		if (subNetwork != null) {
			String path = subNetwork.getProperty("BACKGROUND").trim();
			if (path.length() > 0) {
				// A bare file name is looked up in the background folder, while a value containing
				// a slash is used as given; for example map.png becomes
				// resource/symbols/background/map.png.
				if (!path.contains("/")) {
					path = "resource/symbols/background/" + path;
				}
				ImageIcon image = TopoTool.getIcon(path);
				background = image == null ? null : image.getImage();
			}
		}
		repaint();
	}

	public boolean isExpanded(String subnetID) {
		return expandedSubnets.contains(subnetID);
	}

	/**
	 * Relays out without forcing, so saved coordinates of the current subnetwork's children are
	 * kept.
	 */
	public void setExpanded(String subnetID, boolean isExpanded) {
		if (isExpanded) {
			expandedSubnets.add(subnetID);
		} else {
			expandedSubnets.remove(subnetID);
		}
		relayout(false);
	}

	private TopoModel getModel() {
		return (TopoModel) topoView.getTopoModel();
	}

	/**
	 * 重新计算可见符号的位置
	 * @param isForceLayout 为true时按当前子网的布局重新排列，不用保存的坐标
	 */
	public void relayout(boolean isForceLayout) {
		// Positions are rebuilt from scratch each time; the current subnetwork's layout type
		// decides how its top-level children are placed, starting from origin 0,0.
		positions.clear();
		if (currentSubNetwork != null) {
			TopoMapLayoutType layoutType = TopoMapLayoutType.valueOf(currentSubNetwork.getLayout());
			placeChildren(currentSubNetwork, new Point(0, 0), layoutType, isForceLayout);
		}
		// Drops selected symbols that are no longer placed, such as children of a collapsed
		// subnetwork, then mirrors the rest to the data box without notifying the view.
		selection.retainAll(positions.keySet());
		syncSelection();
		revalidate();
		repaint();
	}

	/**
	 * Direct children that are symbols but not links, in the parent's child order; that order
	 * fixes grid and tree slots and also paint order.
	 */
	private List<TopoSymbol> getVisibleChildren(TopoSymbol parent) {
		List<TopoSymbol> children = new ArrayList<TopoSymbol>();
		for (Element child : parent.getChildren()) {
			if (child instanceof TopoSymbol && !(child instanceof TopoLink)) {
				children.add((TopoSymbol) child);
			}
		}
		return children;
	}

	private void placeChildren(TopoSymbol parent, Point origin, TopoMapLayoutType layoutType, boolean isForceLayout) {
		List<TopoSymbol> children = getVisibleChildren(parent);
		// Saved coordinates count only for a CUSTOM layout that is not forced, and only if at
		// least one child has a non-zero X or Y; if all are zero, the children fall back to the
		// grid.
		boolean hasPositions = !isForceLayout && layoutType == TopoMapLayoutType.CUSTOM;
		if (hasPositions) {
			boolean anyPosition = false;
			for (TopoSymbol child : children) {
				if (child.getIntProperty("X") != 0 || child.getIntProperty("Y") != 0) {
					anyPosition = true;
				}
			}
			hasPositions = anyPosition;
		}
		// The grid is as wide as the ceiling of the square root of the child count, with a minimum
		// of 1. Example: 10 children give 4 columns, so child 5 lands at column 1, row 1, that is
		// origin plus (200, 160).
		int columns = Math.max(1, (int) Math.ceil(Math.sqrt(children.size())));
		for (int i = 0; i < children.size(); i++) {
			TopoSymbol child = children.get(i);
			Point p;
			if (hasPositions) {
				p = new Point(origin.x + child.getIntProperty("X") + ICON_SIZE, origin.y + child.getIntProperty("Y") + ICON_SIZE);
			} else if (layoutType == TopoMapLayoutType.TREE) {
				p = treePosition(children.size(), i, origin);
			} else {
				p = new Point(origin.x + 80 + (i % columns) * GRID_X, origin.y + 70 + (i / columns) * GRID_Y);
			}
			positions.put(child, p);
		}
		// Expanded subnetworks are handled in a second pass, after every sibling has a position.
		// Their content is always forced into a grid offset 20 pixels right of and below the
		// subnetwork's centre, ignoring saved coordinates, and the recursion repeats for
		// subnetworks expanded inside them.
		for (TopoSymbol child : children) {
			if (child instanceof TopoSubNetwork && expandedSubnets.contains(child.getSymbolID())) {
				Point p = positions.get(child);
				placeChildren(child, new Point(p.x + 20, p.y + 20), TopoMapLayoutType.GRID, true);
			}
		}
	}

	/**
	 * 树形布局：一层，全部子节点在根下方排成一行（超过十个换行）
	 */
	private Point treePosition(int count, int index, Point origin) {
		// The shift uses min(count, 10), so only maps with fewer than 10 children are centred.
		// Example: 4 children shift by 6 * 120 / 2 = 360, so index 0 sits at origin.x + 440,
		// origin.y + 150.
		int perRow = Math.min(count, 10);
		int row = index / 10;
		return new Point(origin.x + 80 + (index % 10) * GRID_X + (10 - perRow) * GRID_X / 2, origin.y + 150 + row * GRID_Y);
	}

	/**
	 * 按布局方式重新排列当前子网，并把布局方式记在子网上
	 */
	public void doLayout(TopoMapLayoutType layoutType) {
		if (currentSubNetwork == null) {
			return;
		}
		// The type is stored as the LAYOUT user property before the forced relayout runs.
		currentSubNetwork.putUserProperty("LAYOUT", layoutType.toString());
		relayout(true);
		for (Map.Entry<TopoSymbol, Point> entry : positions.entrySet()) {
			// Only direct children of the current subnetwork get X/Y saved, as centre minus
			// ICON_SIZE; children of expanded subnetworks are not saved.
			if (entry.getKey().getParent() == currentSubNetwork) {
				entry.getKey().putUserProperty("X", String.valueOf(entry.getValue().x - ICON_SIZE));
				entry.getKey().putUserProperty("Y", String.valueOf(entry.getValue().y - ICON_SIZE));
			}
		}
	}

	public List<TopoSymbol> getVisibleSymbols() {
		return new ArrayList<TopoSymbol>(positions.keySet());
	}

	/**
	 * Returns a new scaled point, so callers cannot move the stored centre; returns null when the
	 * symbol is not placed.
	 */
	public Point getSymbolLocation(TopoSymbol symbol) {
		Point p = positions.get(symbol);
		return p == null ? null : new Point((int) (p.x * zoom), (int) (p.y * zoom));
	}

	public TopoSymbol getSymbolAt(Point point) {
		// The search runs in reverse placement order so that symbols painted later, which are on
		// top, win.
		List<TopoSymbol> symbols = new ArrayList<TopoSymbol>(positions.keySet());
		Collections.reverse(symbols);
		for (TopoSymbol symbol : symbols) {
			Point p = positions.get(symbol);
			// The hit box spans 20 pixels either side of the centre and from 20 above to 34 below
			// it, which covers the label. Example at zoom 1 with centre (200, 160): x 180 to 220,
			// y 140 to 194.
			Rectangle bounds = new Rectangle((int) ((p.x - ICON_SIZE / 2 - 4) * zoom), (int) ((p.y - ICON_SIZE / 2 - 4) * zoom),
					(int) ((ICON_SIZE + 8) * zoom), (int) ((ICON_SIZE + 22) * zoom));
			if (bounds.contains(point)) {
				return symbol;
			}
		}
		return null;
	}

	public List<TopoSymbol> getSelection() {
		return new ArrayList<TopoSymbol>(selection);
	}

	public void select(TopoSymbol symbol, boolean isAppend) {
		if (!isAppend) {
			selection.clear();
		}
		if (symbol != null) {
			// With append, clicking a selected symbol removes it; without append the list was just
			// cleared, so the symbol becomes the only one selected.
			if (isAppend && selection.contains(symbol)) {
				selection.remove(symbol);
			} else {
				selection.add(symbol);
			}
			// Scrolls a 120-pixel square around the scaled centre into view, even when the symbol
			// was just deselected.
			Point p = getSymbolLocation(symbol);
			if (p != null) {
				scrollRectToVisible(new Rectangle(p.x - 60, p.y - 60, 120, 120));
			}
		}
		syncSelection();
		repaint();
		// Every call mirrors, repaints and notifies the view, even when the selection did not
		// change.
		topoView.fireSelectionChanged();
	}

	/**
	 * 网络图数据盒的选择和网络图一致
	 */
	private void syncSelection() {
		// Skipped while the view has no model.
		if (getModel() != null) {
			getModel().getMapDataBox().getSelectionModel().setSelection(selection);
		}
	}

	public void clearSelection() {
		selection.clear();
		syncSelection();
		repaint();
		topoView.fireSelectionChanged();
	}

	public void setZoom(double zoom) {
		// Example: 5.0 becomes 4.0 and 0.1 becomes 0.2. revalidate lets an enclosing scroll pane
		// pick up the new preferred size.
		this.zoom = Math.max(0.2, Math.min(4.0, zoom));
		revalidate();
		repaint();
	}

	public double getZoom() {
		return zoom;
	}

	@Override
	public Dimension getPreferredSize() {
		// The size is at least 400 by 300 unscaled, widened to leave 100 pixels to the right of
		// and 80 below the farthest centre, then scaled. Example: a farthest centre at (680, 250)
		// at zoom 0.5 gives 390 by 165.
		int w = 400;
		int h = 300;
		for (Point p : positions.values()) {
			w = Math.max(w, p.x + 100);
			h = Math.max(h, p.y + 80);
		}
		return new Dimension((int) (w * zoom), (int) (h * zoom));
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		TopoSymbol symbol = getSymbolAt(event.getPoint());
		// No tooltip over empty space; over a symbol, the text comes from the tooltip manager for
		// its resource object.
		if (symbol == null) {
			return null;
		}
		return TopoTipMessageManager.getInstance().getToolTip(symbol.getSymbolResObject());
	}

	/**
	 * 符号的告警颜色：未确认告警计数中最高级别的颜色，没有告警时为null
	 */
	public static Color getAlarmColor(TopoSymbol symbol) {
		// The levels and severities arrays run in parallel from most to least severe, so the first
		// non-zero count wins; MAJOR 2 with MINOR 5 gives the MAJOR colour. Links use the same
		// counts.
		String[] levels = { "CRITICAL", "MAJOR", "MINOR", "WARNING", "INDETERMINATE" };
		AlarmSeverity[] severities = { AlarmSeverity.CRITICAL, AlarmSeverity.MAJOR, AlarmSeverity.MINOR,
				AlarmSeverity.WARNING, AlarmSeverity.INDETERMINATE };
		for (int i = 0; i < levels.length; i++) {
			if (symbol.getIntProperty("NEW_" + levels[i] + "_ALARM_COUNT") > 0) {
				return severities[i].getColor();
			}
		}
		return null;
	}

	/**
	 * 符号显示的位置：它本身可见时是它的位置，否则是离它最近的可见的上级子网
	 */
	private Point visiblePosition(String symbolID) {
		// Looks up the symbol by prefixed ID, then climbs through its parents until one is placed,
		// so a link end inside a collapsed subnetwork attaches to that subnetwork; returns null
		// when nothing on the way is visible.
		Element element = getModel() == null ? null : getModel().getElementByID(TopoModel.SYMBOL_PREFIX + symbolID);
		while (element != null) {
			Point p = positions.get(element);
			if (p != null) {
				return p;
			}
			element = element.getParent();
		}
		return null;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Works on a copy of the Graphics, so the scale and stroke changes do not leak into other
		// painting; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(getBackground());
		g2.fillRect(0, 0, getWidth(), getHeight());
		if (background != null) {
			g2.drawImage(background, 0, 0, this);
		}
		// Drawn before scaling, so the text keeps its size near the component's bottom-left; a
		// non-empty tip replaces the day count.
		String tip = TopoTool.getLicenseTip();
		if (TopoTool.getLicenseDays() >= 0 || tip.length() > 0) {
			g2.setColor(Color.RED);
			String text = tip.length() > 0 ? tip : "License: " + TopoTool.getLicenseDays();
			g2.drawString(text, 10, getHeight() - 10);
		}
		// Everything drawn after this line uses unscaled positions.
		g2.scale(zoom, zoom);

		// expanded subnets: a frame around their content
		for (Map.Entry<TopoSymbol, Point> entry : positions.entrySet()) {
			TopoSymbol symbol = entry.getKey();
			if (symbol instanceof TopoSubNetwork && expandedSubnets.contains(symbol.getSymbolID())) {
				// The frame box starts at the subnetwork's centre, grows to include every placed
				// descendant's centre, and then gets 40 pixels of margin on each side.
				Rectangle area = new Rectangle(entry.getValue());
				for (Map.Entry<TopoSymbol, Point> inner : positions.entrySet()) {
					if (isAncestor(symbol, inner.getKey())) {
						area.add(inner.getValue());
					}
				}
				area.grow(40, 40);
				g2.setColor(new Color(255, 255, 255, 90));
				g2.fillRoundRect(area.x, area.y, area.width, area.height, 16, 16);
				g2.setColor(new Color(80, 100, 140));
				g2.drawRoundRect(area.x, area.y, area.width, area.height, 16, 16);
			}
		}

		// links
		TopoModel model = getModel();
		if (model != null) {
			for (Element element : model.getMapDataBox().getAllElements()) {
				if (element instanceof TopoLink) {
					TopoLink link = (TopoLink) element;
					Point src = visiblePosition(link.getSrcSymbolID());
					Point dest = visiblePosition(link.getDestSymbolID());
					// Links whose ends resolve to the same point, such as both ends inside one
					// collapsed subnetwork, are skipped; a link with no alarm is sky blue, and a
					// selected link is drawn twice as thick.
					if (src != null && dest != null && !src.equals(dest)) {
						Color color = getAlarmColor(link);
						g2.setColor(color != null ? color : new Color(135, 206, 235));
						g2.setStroke(new BasicStroke(selection.contains(link) ? 4f : 2f));
						g2.drawLine(src.x, src.y, dest.x, dest.y);
						String label = link.getName();
						if (label != null && label.length() > 0) {
							g2.setColor(Color.DARK_GRAY);
							g2.drawString(label, (src.x + dest.x) / 2 + 4, (src.y + dest.y) / 2 - 4);
						}
					}
				}
			}
		}

		// symbols
		g2.setStroke(new BasicStroke(1f));
		// An 11-point copy of the component font, or plain Dialog at 11 points when no font is
		// set.
		Font font = getFont() != null ? getFont().deriveFont(11f) : new Font("Dialog", Font.PLAIN, 11);
		g2.setFont(font);
		FontMetrics fm = g2.getFontMetrics();
		for (Map.Entry<TopoSymbol, Point> entry : positions.entrySet()) {
			TopoSymbol symbol = entry.getKey();
			Point p = entry.getValue();
			int x = p.x - ICON_SIZE / 2;
			int y = p.y - ICON_SIZE / 2;
			Color alarm = getAlarmColor(symbol);
			// The icon is chosen by topology type and alarm colour; without one, subnetworks
			// become yellow circles and other symbols blue rounded squares.
			ImageIcon icon = TopoTypeCache.getInstance().getIcon(symbol.getProperty("TOPO_TYPE_ID"), alarm);
			if (icon != null) {
				g2.drawImage(icon.getImage(), x, y, ICON_SIZE, ICON_SIZE, this);
			} else {
				g2.setColor(symbol instanceof TopoSubNetwork ? new Color(250, 220, 120) : new Color(120, 170, 230));
				if (symbol instanceof TopoSubNetwork) {
					g2.fillOval(x, y, ICON_SIZE, ICON_SIZE);
				} else {
					g2.fillRoundRect(x, y, ICON_SIZE, ICON_SIZE, 6, 6);
				}
			}
			if (alarm != null) {
				g2.setColor(alarm);
				// The alarm dot overlaps the icon's top-right corner.
				g2.fillOval(x + ICON_SIZE - 10, y - 2, 12, 12);
			}
			if (selection.contains(symbol)) {
				g2.setColor(new Color(61, 124, 64));
				g2.setStroke(new BasicStroke(3f));
				g2.drawRect(x - 3, y - 3, ICON_SIZE + 6, ICON_SIZE + 6);
				g2.setStroke(new BasicStroke(1f));
			}
			String label = topoView.getElementLabel(symbol);
			g2.setColor(Color.BLACK);
			// The label is centred on the symbol's x, one ascent plus 2 pixels below the bottom of
			// the icon.
			g2.drawString(label, p.x - fm.stringWidth(label) / 2, y + ICON_SIZE + fm.getAscent() + 2);
		}
		g2.dispose();
	}

	/**
	 * The walk starts at the parent, so an element is never its own ancestor, and it continues up
	 * to the root.
	 */
	private static boolean isAncestor(Element ancestor, Element element) {
		Element parent = element.getParent();
		while (parent != null) {
			if (parent == ancestor) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;
	}
}
