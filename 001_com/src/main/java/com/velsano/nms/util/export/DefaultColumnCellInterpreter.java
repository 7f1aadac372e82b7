package com.velsano.nms.util.export;

import java.util.Hashtable;

public class DefaultColumnCellInterpreter implements ColumnCellInterpreter {

	protected Hashtable m_KeyValues;

	/**
	 * Set a map value for a key. The original data will be replaced by the mapped
	 * value.
	 */
	public void setValue(Object key, Object value) {
		if (m_KeyValues == null) {
			m_KeyValues = new Hashtable();
		}
		// Hashtable throws NullPointerException for a null key or value.
		m_KeyValues.put(key, value);
	}

	/**
	 * Interpret a key to a mapped value. If the key isn't mapped, return the key
	 * automatically.
	 */
	public Object interpret(DataModel model, int row, int col, Object value) {
		if (m_KeyValues != null) {
			// Lookup uses equals(), so Integer 1 won't match a key of "1". A null cell value
			// throws here once any mapping exists.
			Object value1 = m_KeyValues.get(value);
			if (value1 != null) {
				return value1;
			}
			return value;
		}
		return value;
	}

}
