/*
 * Stand-in for twaver.TDataBox of TWaver Java (a commercial UI library that no registry serves).
 * Written from the project's callers: a box of elements (kept in order, found by ID), their
 * parent/child links, a selection model, and change notice for the views (TTree, TTreeTable).
 */
package twaver;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TDataBox {

	/** Change notice names sent to the views. */
	public static final String STRUCTURE = "structure";
	public static final String CHANGE = "change";

	private final List<Element> elements = new ArrayList<Element>();
	private final Map<Object, Element> byID = new HashMap<Object, Element>();
	private final SelectionModel selectionModel = new SelectionModel(this);
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public TDataBox() {
	}

	/** The views listen here; the value of each notice is the element concerned (null for all). */
	public void addDataBoxChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removeDataBoxChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	void fireChange(String what, Element element) {
		changes.firePropertyChange(new java.beans.PropertyChangeEvent(this, what, null, element));
	}

	public SelectionModel getSelectionModel() {
		return selectionModel;
	}

	/** Adds the element with the descendants it already has. */
	public void addElement(Element element) {
		if (element == null || contains(element)) {
			return;
		}
		insert(element);
		fireChange(STRUCTURE, element);
	}

	/** Adds the element as a child of parent. */
	public void addElement(Element element, Element parent) {
		if (element == null) {
			return;
		}
		element.setParent(parent);
		if (!contains(element)) {
			insert(element);
		}
		fireChange(STRUCTURE, parent);
	}

	private void insert(Element element) {
		Element old = byID.get(element.getID());
		if (old != null && old != element) {
			removeElement(old);
		}
		elements.add(element);
		byID.put(element.getID(), element);
		element.dataBox = this;
		for (Element child : element.getChildren()) {
			if (!contains(child)) {
				insert(child);
			}
		}
	}

	public void addElements(Collection<? extends Element> list) {
		for (Element e : list) {
			if (e != null && !contains(e)) {
				insert(e);
			}
		}
		fireChange(STRUCTURE, null);
	}

	/** Adds the elements as children of parent. */
	public void addElements(Collection<? extends Element> list, Element parent) {
		for (Element e : list) {
			if (e != null) {
				e.setParent(parent);
				if (!contains(e)) {
					insert(e);
				}
			}
		}
		fireChange(STRUCTURE, parent);
	}

	/** Removes the element and its descendants; the element leaves its parent. */
	public void removeElement(Element element) {
		if (!contains(element)) {
			return;
		}
		List<Element> gone = new ArrayList<Element>();
		for (Enumeration<Element> en = breadthFirstEnumeration(element); en.hasMoreElements();) {
			Element e = en.nextElement();
			if (contains(e)) {
				gone.add(e);
			}
		}
		selectionModel.removeSelection(gone);
		for (Element e : gone) {
			elements.remove(e);
			byID.remove(e.getID());
			e.dataBox = null;
		}
		Element parent = element.getParent();
		if (parent != null) {
			element.setParent(null);
		}
		fireChange(STRUCTURE, parent);
	}

	public void removeElementByID(Object id) {
		Element e = byID.get(id);
		if (e != null) {
			removeElement(e);
		}
	}

	public void clear() {
		selectionModel.clearSelection();
		for (Element e : elements) {
			e.dataBox = null;
		}
		elements.clear();
		byID.clear();
		fireChange(STRUCTURE, null);
	}

	public boolean contains(Element element) {
		return element != null && byID.get(element.getID()) == element;
	}

	public boolean containsByID(Object id) {
		return byID.containsKey(id);
	}

	public Element getElementByID(Object id) {
		return byID.get(id);
	}

	public List<Element> getAllElements() {
		return new ArrayList<Element>(elements);
	}

	public int size() {
		return elements.size();
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}

	/** Puts the element first in the box's order (the views list top elements in that order). */
	public void moveToTop(Element element) {
		if (elements.remove(element)) {
			elements.add(0, element);
			fireChange(STRUCTURE, element.getParent());
		}
	}

	public Iterator<Element> selection() {
		return selectionModel.getAllSelectedElement().iterator();
	}

	/** The element and its descendants, level by level. */
	public Enumeration<Element> breadthFirstEnumeration(Element root) {
		List<Element> out = new ArrayList<Element>();
		LinkedList<Element> queue = new LinkedList<Element>();
		if (root != null) {
			queue.add(root);
		} else {
			for (Element e : elements) {
				if (e.getParent() == null || !contains(e.getParent())) {
					queue.add(e);
				}
			}
		}
		while (!queue.isEmpty()) {
			Element e = queue.removeFirst();
			out.add(e);
			queue.addAll(e.getChildren());
		}
		return Collections.enumeration(out);
	}

	/** A finder of the elements whose user property key holds a given value. */
	public UserPropertyFinder createUserPropertyFinder(Object key) {
		return new UserPropertyFinder(this, key);
	}
}
