/*
 * Stand-in for twaver.DataBoxSelectionEvent of TWaver Java (a commercial UI library that no
 * registry serves). Type 1: the elements were selected; 2: they were deselected; 3: the whole
 * selection was cleared and these were in it.
 */
package twaver;

import java.util.Collection;
import java.util.EventObject;

public class DataBoxSelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int type;
	private final Collection<Element> elements;

	public DataBoxSelectionEvent(SelectionModel source, int type, Collection<Element> elements) {
		super(source);
		this.type = type;
		this.elements = elements;
	}

	public int getType() {
		return type;
	}

	public Collection<Element> getElements() {
		return elements;
	}
}
