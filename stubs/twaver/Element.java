/*
 * Stand-in for twaver.Element of TWaver Java (a commercial UI library that no registry serves).
 * Written from the project's callers: an item of a TDataBox with an ID, a name, a parent and
 * children, user properties, client properties, an icon URL and a selection state.
 */
package twaver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public abstract class Element {

	/** Client property key under which an element's own tree icon is kept. */
	static final String TREE_ICON = "element.tree.icon";

	private static long nextID = 1;

	private Object id;
	private String name;
	private String toolTipText;
	private String iconURL;
	private Element parent;
	private final List<Element> children = new ArrayList<Element>();
	private final Map<Object, Object> userProperties = new HashMap<Object, Object>();
	private final Map<Object, Object> clientProperties = new HashMap<Object, Object>();
	TDataBox dataBox;

	protected Element() {
		this(null);
	}

	protected Element(Object id) {
		synchronized (Element.class) {
			this.id = id != null ? id : Long.valueOf(nextID++);
		}
	}

	public Object getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		changed();
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIcon(String iconURL) {
		this.iconURL = iconURL;
		changed();
	}

	public Element getParent() {
		return parent;
	}

	/** Moves this element under the given parent (null makes it a top element). */
	public void setParent(Element parent) {
		if (this.parent == parent) {
			return;
		}
		if (this.parent != null) {
			this.parent.children.remove(this);
		}
		this.parent = parent;
		if (parent != null) {
			parent.children.add(this);
		}
		TDataBox box = dataBox != null ? dataBox : parent != null ? parent.dataBox : null;
		if (box != null) {
			box.fireChange(TDataBox.STRUCTURE, this);
		}
	}

	public Iterator<Element> children() {
		return new ArrayList<Element>(children).iterator();
	}

	public List<Element> getChildren() {
		return new ArrayList<Element>(children);
	}

	public void clearChildren() {
		for (Element child : new ArrayList<Element>(children)) {
			if (child.dataBox != null) {
				child.dataBox.removeElement(child);
			} else {
				child.setParent(null);
			}
		}
	}

	/** True when the element has no children. */
	public boolean isEmpty() {
		return children.isEmpty();
	}

	public boolean isSelected() {
		return dataBox != null && dataBox.getSelectionModel().contains(this);
	}

	public void setSelected(boolean selected) {
		if (dataBox == null) {
			return;
		}
		List<Element> list = new ArrayList<Element>();
		list.add(this);
		if (selected) {
			dataBox.getSelectionModel().appendSelection(list);
		} else {
			dataBox.getSelectionModel().removeSelection(list);
		}
	}

	public Object getUserProperty(Object key) {
		return userProperties.get(key);
	}

	public void putUserProperty(Object key, Object value) {
		userProperties.put(key, value);
		changed();
	}

	public Object getClientProperty(Object key) {
		return clientProperties.get(key);
	}

	public void putClientProperty(Object key, Object value) {
		clientProperties.put(key, value);
		changed();
	}

	/** Sets the icon the trees show for this element in place of its icon URL. */
	public void putElementTreeIcon(Icon icon) {
		putClientProperty(TREE_ICON, icon);
	}

	private void changed() {
		if (dataBox != null) {
			dataBox.fireChange(TDataBox.CHANGE, this);
		}
	}

	public String toString() {
		return name != null ? name : String.valueOf(id);
	}
}
