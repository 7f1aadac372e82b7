/*
 * Stand-in for twaver.tree.TTree of TWaver Java (a commercial UI library that no registry
 * serves). Written from the project's callers: a Swing tree over the elements of a TDataBox
 * (parents and children), with visible filters, a sort comparator, lazy loading of children on
 * expansion, label/icon generators, and selection kept in step with the data box.
 */
package twaver.tree;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.Generator;
import twaver.TDataBox;
import twaver.TUIManager;
import twaver.VisibleFilter;

public class TTree extends JTree {

	private static final long serialVersionUID = 1L;

	/** The invisible top of the tree; the box's top elements are its children. */
	private static final Object ROOT = "TDataBox";

	private TDataBox dataBox;
	private final List<VisibleFilter> visibleFilters = new ArrayList<VisibleFilter>();
	private Comparator<Element> sortComparator;
	private LazyLoader lazyLoader;
	private boolean iconVisible = true;
	private boolean autoSyncSelectionFromDataBoxToView = true;
	private int tTreeSelectionMode;
	private Generator elementIconGenerator;
	private Generator elementLabelGenerator;
	private Generator elementBodyColorGenerator = TUIManager.getElementBodyColorGenerator();

	private final ElementTreeModel treeModel = new ElementTreeModel();
	private boolean syncing;
	private boolean refreshQueued;

	private final PropertyChangeListener boxListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if (TDataBox.CHANGE.equals(evt.getPropertyName())) {
				repaint();
			} else {
				queueRefresh();
			}
		}
	};

	private final DataBoxSelectionListener boxSelectionListener = new DataBoxSelectionListener() {
		public void selectionChanged(DataBoxSelectionEvent event) {
			if (autoSyncSelectionFromDataBoxToView && !syncing) {
				selectFromDataBox();
			}
		}
	};

	public TTree() {
		this(new TDataBox());
	}

	public TTree(TDataBox dataBox) {
		super(new Object[0]);
		setModel(treeModel);
		setCellRenderer(new ElementRenderer());
		ToolTipManager.sharedInstance().registerComponent(this);
		addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent event) {
				Object node = event.getPath().getLastPathComponent();
				if (node instanceof Element) {
					load((Element) node, event.getPath());
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				if (!syncing && TTree.this.dataBox != null) {
					// Only the elements whose rows changed: the box keeps what this tree does not show.
					List<Element> added = new ArrayList<Element>();
					List<Element> removed = new ArrayList<Element>();
					for (TreePath p : e.getPaths()) {
						if (p.getLastPathComponent() instanceof Element) {
							(e.isAddedPath(p) ? added : removed).add((Element) p.getLastPathComponent());
						}
					}
					syncing = true;
					try {
						TTree.this.dataBox.getSelectionModel().removeSelection(removed);
						TTree.this.dataBox.getSelectionModel().appendSelection(added);
					} finally {
						syncing = false;
					}
					// Listeners of the box may have changed its selection further (e.g. added children).
					if (autoSyncSelectionFromDataBoxToView) {
						selectFromDataBox();
					}
				}
			}
		});
		setDataBox(dataBox);
	}

	// ---------------------------------------------------------------- data box

	public TDataBox getDataBox() {
		return dataBox;
	}

	public void setDataBox(TDataBox box) {
		if (dataBox != null) {
			dataBox.removeDataBoxChangeListener(boxListener);
			dataBox.getSelectionModel().removeDataBoxSelectionListener(boxSelectionListener);
		}
		dataBox = box;
		if (dataBox != null) {
			dataBox.addDataBoxChangeListener(boxListener);
			dataBox.getSelectionModel().addDataBoxSelectionListener(boxSelectionListener);
		}
		syncing = true;
		try {
			clearSelection();
		} finally {
			syncing = false;
		}
		updateTViewUI();
	}

	// ---------------------------------------------------------------- settings

	public void addVisibleFilter(VisibleFilter filter) {
		visibleFilters.add(filter);
		updateTViewUI();
	}

	public void removeVisibleFilter(VisibleFilter filter) {
		visibleFilters.remove(filter);
		updateTViewUI();
	}

	public void setSortComparator(Comparator<Element> comparator) {
		sortComparator = comparator;
		updateTViewUI();
	}

	public void setLazyLoader(LazyLoader loader) {
		lazyLoader = loader;
		updateTViewUI();
	}

	public LazyLoader getLazyLoader() {
		return lazyLoader;
	}

	public void setIconVisible(boolean visible) {
		iconVisible = visible;
		repaint();
	}

	/** Icons are always tinted with the element body colour here: nothing asks for plain ones. */
	public boolean isShowPlainIcon() {
		return false;
	}

	public void setAutoSyncSelectionFromDataBoxToView(boolean sync) {
		autoSyncSelectionFromDataBoxToView = sync;
	}

	/**
	 * 1: a plain click adds an element to the selection or takes it out (several elements stay
	 * selected); any other mode: the JTree selection of the same number.
	 */
	public void setTTreeSelectionMode(int mode) {
		tTreeSelectionMode = mode;
		getSelectionModel().setSelectionMode(mode == 1 ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : mode);
	}

	public void setElementIconGenerator(Generator generator) {
		elementIconGenerator = generator;
		repaint();
	}

	public void setElementLabelGenerator(Generator generator) {
		elementLabelGenerator = generator;
		repaint();
	}

	public Generator getElementBodyColorGenerator() {
		return elementBodyColorGenerator;
	}

	/** Called for each painted row after the label is set up (element null for the top row). */
	public void prepareRenderer(JLabel renderer, Element element) {
	}

	// ---------------------------------------------------------------- view

	/** Re-reads the data box: filters, order and new or removed elements. */
	public void updateTViewUI() {
		if (!SwingUtilities.isEventDispatchThread()) {
			queueRefresh();
			return;
		}
		refresh();
	}

	public void expand(Element element) {
		TreePath path = pathOf(element);
		if (path != null) {
			expandPath(path);
		}
	}

	public void collapseAll() {
		for (int row = getRowCount() - 1; row >= 0; row--) {
			collapseRow(row);
		}
	}

	/** The path of the element in this tree, or null when a filter hides it. */
	public TreePath pathOf(Element element) {
		if (element == null || dataBox == null || !dataBox.contains(element)) {
			return null;
		}
		LinkedList<Object> nodes = new LinkedList<Object>();
		for (Element e = element; e != null && dataBox.contains(e); e = e.getParent()) {
			if (!isVisible(e)) {
				return null;
			}
			nodes.addFirst(e);
		}
		nodes.addFirst(ROOT);
		return new TreePath(nodes.toArray());
	}

	public List<Element> getSelectedElements() {
		List<Element> list = new ArrayList<Element>();
		TreePath[] paths = getSelectionPaths();
		if (paths != null) {
			for (TreePath p : paths) {
				if (p.getLastPathComponent() instanceof Element) {
					list.add((Element) p.getLastPathComponent());
				}
			}
		}
		return list;
	}

	protected void processMouseEvent(MouseEvent e) {
		if (tTreeSelectionMode == 1 && SwingUtilities.isLeftMouseButton(e)
				&& (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == 0) {
			e = new MouseEvent(e.getComponent(), e.getID(), e.getWhen(),
					e.getModifiersEx() | InputEvent.CTRL_DOWN_MASK, e.getX(), e.getY(),
					e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
		}
		super.processMouseEvent(e);
	}

	/**
	 * The children of parent (null: the top elements) that this tree shows now: those in the
	 * data box that pass the visible filters, in the sort comparator's order, else in the box's
	 * order (top elements) or the parent's (children).
	 */
	public List<Element> getVisibleChildren(Element parent) {
		List<Element> list = new ArrayList<Element>();
		if (dataBox == null) {
			return list;
		}
		if (parent == null) {
			for (Element e : dataBox.getAllElements()) {
				if (e.getParent() == null || !dataBox.contains(e.getParent())) {
					list.add(e);
				}
			}
		} else {
			for (Element e : parent.getChildren()) {
				if (dataBox.contains(e)) {
					list.add(e);
				}
			}
		}
		List<Element> shown = new ArrayList<Element>();
		for (Element e : list) {
			if (isVisible(e)) {
				shown.add(e);
			}
		}
		if (sortComparator != null) {
			Collections.sort(shown, sortComparator);
		}
		return shown;
	}

	private boolean isVisible(Element e) {
		for (VisibleFilter f : visibleFilters) {
			if (!f.isVisible(e)) {
				return false;
			}
		}
		return true;
	}

	private void load(Element element, TreePath path) {
		if (lazyLoader != null && !lazyLoader.isLoaded(element)) {
			lazyLoader.load(element);
			treeModel.forget(element);
			treeModel.fireStructureChanged(path);
		}
	}

	private void queueRefresh() {
		if (refreshQueued) {
			return;
		}
		refreshQueued = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				refresh();
			}
		});
	}

	private void refresh() {
		refreshQueued = false;
		List<Element> expanded = new ArrayList<Element>();
		if (treeModel.known()) {
			Enumeration<TreePath> en = getExpandedDescendants(new TreePath(ROOT));
			if (en != null) {
				while (en.hasMoreElements()) {
					Object last = en.nextElement().getLastPathComponent();
					if (last instanceof Element) {
						expanded.add((Element) last);
					}
				}
			}
		}
		List<Element> selected = getSelectedElements();
		syncing = true;
		try {
			treeModel.forgetAll();
			treeModel.fireStructureChanged(new TreePath(ROOT));
			List<TreePath> paths = new ArrayList<TreePath>();
			for (Element e : expanded) {
				TreePath p = pathOf(e);
				if (p != null) {
					paths.add(p);
				}
			}
			Collections.sort(paths, new Comparator<TreePath>() {
				public int compare(TreePath a, TreePath b) {
					return a.getPathCount() - b.getPathCount();
				}
			});
			for (TreePath p : paths) {
				expandPath(p);
			}
			List<Element> keep = selected;
			if (autoSyncSelectionFromDataBoxToView && dataBox != null) {
				keep = dataBox.getSelectionModel().getAllSelectedElement();
			}
			setSelectionPaths(pathsOf(keep));
		} finally {
			syncing = false;
		}
		repaint();
	}

	private void selectFromDataBox() {
		TreePath[] paths = pathsOf(dataBox.getSelectionModel().getAllSelectedElement());
		TreePath[] now = getSelectionPaths();
		if (now != null && new java.util.HashSet<TreePath>(Arrays.asList(now)).equals(
				new java.util.HashSet<TreePath>(Arrays.asList(paths)))) {
			return;
		}
		syncing = true;
		try {
			setSelectionPaths(paths);
		} finally {
			syncing = false;
		}
	}

	private TreePath[] pathsOf(List<Element> elements) {
		List<TreePath> paths = new ArrayList<TreePath>();
		for (Element e : elements) {
			TreePath p = pathOf(e);
			if (p != null) {
				paths.add(p);
			}
		}
		return paths.toArray(new TreePath[paths.size()]);
	}

	// ---------------------------------------------------------------- model

	/** The tree model read from the data box; children lists are kept until the next refresh. */
	private class ElementTreeModel implements TreeModel {

		private final EventListenerList listeners = new EventListenerList();
		private final Map<Object, List<Element>> children = new HashMap<Object, List<Element>>();

		boolean known() {
			return !children.isEmpty();
		}

		void forget(Object node) {
			children.remove(node);
		}

		void forgetAll() {
			children.clear();
		}

		List<Element> childrenOf(Object node) {
			List<Element> list = children.get(node);
			if (list == null) {
				list = getVisibleChildren(node == ROOT ? null : (Element) node);
				children.put(node, list);
			}
			return list;
		}

		public Object getRoot() {
			return ROOT;
		}

		public Object getChild(Object parent, int index) {
			List<Element> list = childrenOf(parent);
			return index >= 0 && index < list.size() ? list.get(index) : null;
		}

		public int getChildCount(Object parent) {
			return childrenOf(parent).size();
		}

		public boolean isLeaf(Object node) {
			if (node == ROOT) {
				return false;
			}
			if (lazyLoader != null) {
				return lazyLoader.isLeaf((Element) node);
			}
			return childrenOf(node).isEmpty();
		}

		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		public int getIndexOfChild(Object parent, Object child) {
			return childrenOf(parent).indexOf(child);
		}

		public void addTreeModelListener(TreeModelListener l) {
			listeners.add(TreeModelListener.class, l);
		}

		public void removeTreeModelListener(TreeModelListener l) {
			listeners.remove(TreeModelListener.class, l);
		}

		void fireStructureChanged(TreePath path) {
			TreeModelEvent event = new TreeModelEvent(this, path);
			for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
				l.treeStructureChanged(event);
			}
		}
	}

	// ---------------------------------------------------------------- renderer

	private class ElementRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			setOpaque(false);
			Element element = value instanceof Element ? (Element) value : null;
			if (element != null) {
				Object label = elementLabelGenerator != null ? elementLabelGenerator.generate(element)
						: element.getName();
				setText(label == null ? "" : label.toString());
				setToolTipText(element.getToolTipText());
				Icon icon = null;
				if (iconVisible) {
					Object generated = elementIconGenerator != null ? elementIconGenerator.generate(element)
							: new TTreeCellIcon(element, TTree.this);
					icon = generated instanceof Icon ? (Icon) generated : null;
				}
				setIcon(icon);
			} else if (!iconVisible) {
				setIcon(null);
			}
			prepareRenderer(this, element);
			return this;
		}
	}
}
