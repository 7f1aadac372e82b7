/*
 * Stand-in for the selection model of a TDataBox in TWaver Java (a commercial UI library that no
 * registry serves): the selected elements of one data box and its selection listeners.
 */
package twaver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SelectionModel {

	static final int SELECTED = 1;
	static final int DESELECTED = 2;
	static final int CLEARED = 3;

	private final TDataBox dataBox;
	private final Set<Element> selection = new LinkedHashSet<Element>();
	private final List<DataBoxSelectionListener> listeners = new ArrayList<DataBoxSelectionListener>();

	SelectionModel(TDataBox dataBox) {
		this.dataBox = dataBox;
	}

	public TDataBox getDataBox() {
		return dataBox;
	}

	public void addDataBoxSelectionListener(DataBoxSelectionListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeDataBoxSelectionListener(DataBoxSelectionListener listener) {
		listeners.remove(listener);
	}

	public boolean contains(Element element) {
		return selection.contains(element);
	}

	public List<Element> getAllSelectedElement() {
		return new ArrayList<Element>(selection);
	}

	/** Adds the elements of the box to the selection. */
	public void appendSelection(Collection<? extends Element> elements) {
		List<Element> added = new ArrayList<Element>();
		for (Element e : elements) {
			if (e != null && dataBox.contains(e) && selection.add(e)) {
				added.add(e);
			}
		}
		fire(SELECTED, added);
	}

	/** Takes the elements out of the selection. */
	public void removeSelection(Collection<? extends Element> elements) {
		List<Element> removed = new ArrayList<Element>();
		for (Element e : elements) {
			if (selection.remove(e)) {
				removed.add(e);
			}
		}
		fire(DESELECTED, removed);
	}

	/** Makes the given elements the whole selection. */
	public void setSelection(Collection<? extends Element> elements) {
		List<Element> removed = new ArrayList<Element>(selection);
		removed.removeAll(elements);
		removeSelection(removed);
		appendSelection(elements);
	}

	public void clearSelection() {
		if (selection.isEmpty()) {
			return;
		}
		List<Element> removed = new ArrayList<Element>(selection);
		selection.clear();
		fire(CLEARED, removed);
	}

	void fire(int type, List<Element> elements) {
		if (elements.isEmpty()) {
			return;
		}
		DataBoxSelectionEvent event = new DataBoxSelectionEvent(this, type, elements);
		for (DataBoxSelectionListener l : new ArrayList<DataBoxSelectionListener>(listeners)) {
			l.selectionChanged(event);
		}
	}
}
