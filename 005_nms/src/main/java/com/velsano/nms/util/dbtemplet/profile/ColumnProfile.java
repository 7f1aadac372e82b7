package com.velsano.nms.util.dbtemplet.profile;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.util.DataObject;

/**
 * One &lt;Column&gt; of a UI profile: name (the field of a record), ref (table.column in SQL,
 * default the name), label (text, or module:key of a resource), width, visible, query (shown in
 * the query panel), queryUnit (a QueryUnit class), renderer (a TableCellRendererAdapter class)
 * and enum (module:keyPrefix; a value v is shown as the text of keyPrefix.v).
 */
public class ColumnProfile {
	protected DataObject m_Data;

	public ColumnProfile(DataObject data) {
		m_Data = data;
	}

	public String getName() {
		return m_Data.getStringProperty("name");
	}

	public String getRef() {
		String ref = m_Data.getStringProperty("ref");
		return ref == null || ref.length() == 0 ? getName() : ref;
	}

	public String getAttribute(String key) {
		String value = m_Data.getStringProperty(key);
		return value == null ? "" : value;
	}

	public String getLabel() {
		return text(getAttribute("label"), getName());
	}

	public int getWidth() {
		String width = getAttribute("width");
		return width.length() == 0 ? 100 : Integer.parseInt(width);
	}

	public boolean isVisible() {
		return !"false".equalsIgnoreCase(getAttribute("visible"));
	}

	public boolean isQueryable() {
		return "true".equalsIgnoreCase(getAttribute("query"));
	}

	/** The text a raw value is shown as. */
	public String getDisplayValue(String value) {
		String enumKey = getAttribute("enum");
		if (enumKey.length() == 0 || value == null) {
			return value;
		}
		return text(enumKey + "." + value, value);
	}

	/** Text of "module:key" from the resources, else the text itself (or the default when empty). */
	public static String text(String text, String defaultText) {
		if (text == null || text.length() == 0) {
			return defaultText;
		}
		int colon = text.indexOf(':');
		if (colon < 0) {
			return text;
		}
		return ResourceManager.getString(text.substring(0, colon), text.substring(colon + 1));
	}
}
