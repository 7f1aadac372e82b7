package com.velsano.nms.cm.detect;

/**
 * A comparable cell value built from the text of a table cell (DBBindableTablePaneII sorts by it).
 */
public interface ObjectComparable extends Comparable {
	public void setValue(String value);
}
