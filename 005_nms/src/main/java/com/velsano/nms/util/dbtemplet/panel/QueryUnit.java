/*
 * Base class of the query fields. A subclass sets m_ValueComponent in its constructor, and
 * setColumnProfile then lays out the label and that component, so it must come after construction.
 * TextQueryUnit is the field used when a column names no unit class.
 */
package com.velsano.nms.util.dbtemplet.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.velsano.nms.util.dbtemplet.profile.ColumnProfile;

/**
 * One field of the query panel: a label and a value component for one column. getResult gives
 * the SQL condition of the field ("" for none).
 */
public abstract class QueryUnit extends JPanel {
	private static final long serialVersionUID = 1L;

	protected JComponent m_ValueComponent;
	protected ColumnProfile m_ColumnProfile;

	public void setColumnProfile(ColumnProfile profile) {
		m_ColumnProfile = profile;
		setLayout(new BorderLayout(4, 0));
		JLabel label = new JLabel(profile.getLabel());
		label.setPreferredSize(new Dimension(90, 22));
		add(label, BorderLayout.WEST);
		// m_ValueComponent must already be set here. Calling this twice adds a second label.
		add(m_ValueComponent, BorderLayout.CENTER);
	}

	public ColumnProfile getColumnProfile() {
		return m_ColumnProfile;
	}

	public abstract void setEnumValue();

	public abstract void destory();

	public abstract void onReset();

	public abstract String getResult();

	public abstract Vector getDBTables();

	public abstract String getComponentValue();

	public abstract void setComponentValue(String value);

	public abstract void setEnabled(boolean enabled);

	/** The unit of a column without its own class: the rows whose column contains the text. */
	public static class TextQueryUnit extends QueryUnit {
		private static final long serialVersionUID = 1L;

		public TextQueryUnit() {
			m_ValueComponent = new JTextField(12);
		}

		public void setEnumValue() {
		}

		public void destory() {
		}

		public void onReset() {
			setComponentValue("");
		}

		public String getResult() {
			// The text is trimmed and single quotes are doubled. For example, O'Brien on ref
			// t.name gives t.name like '%O''Brien%'.
			String text = getComponentValue().replace("'", "''");
			return text.length() == 0 ? "" : m_ColumnProfile.getRef() + " like '%" + text + "%'";
		}

		public Vector getDBTables() {
			// A text match adds no tables, so this returns null.
			return null;
		}

		public String getComponentValue() {
			return ((JTextField) m_ValueComponent).getText().trim();
		}

		public void setComponentValue(String value) {
			((JTextField) m_ValueComponent).setText(value);
		}

		public void setEnabled(boolean enabled) {
			m_ValueComponent.setEnabled(enabled);
		}
	}
}
