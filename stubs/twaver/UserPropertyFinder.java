/*
 * Stand-in for the user-property finder of TDataBox in TWaver Java (a commercial UI library that
 * no registry serves): finds the elements of a box whose user property equals a value.
 */
package twaver;

import java.util.ArrayList;
import java.util.List;

public class UserPropertyFinder {

	private final TDataBox dataBox;
	private final Object key;

	UserPropertyFinder(TDataBox dataBox, Object key) {
		this.dataBox = dataBox;
		this.key = key;
	}

	public List<Element> find(Object value) {
		List<Element> found = new ArrayList<Element>();
		for (Element e : dataBox.getAllElements()) {
			Object v = e.getUserProperty(key);
			if (value == null ? v == null : value.equals(v)) {
				found.add(e);
			}
		}
		return found;
	}
}
