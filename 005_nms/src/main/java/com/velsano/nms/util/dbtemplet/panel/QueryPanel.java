/*
 * Lays out the query units left to right and keeps them in a list in the order added. That order
 * is also the order of their conditions.
 */
package com.velsano.nms.util.dbtemplet.panel;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The query fields of a ManagementView. getCondition joins the non-empty results with "and".
 */
public class QueryPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	protected Vector<QueryUnit> m_Units = new Vector<QueryUnit>();

	public QueryPanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
	}

	public void addUnit(QueryUnit unit) {
		m_Units.add(unit);
		add(unit);
	}

	public Vector<QueryUnit> getUnitPanels() {
		return m_Units;
	}

	public void onReset() {
		for (QueryUnit unit : m_Units) {
			unit.onReset();
		}
	}

	public String getCondition() {
		StringBuilder sb = new StringBuilder();
		for (QueryUnit unit : m_Units) {
			String result = unit.getResult();
			if (result != null && result.length() > 0) {
				// Blank results are skipped. Units giving a, "" and b produce "a and b"; no
				// results give an empty string.
				sb.append(sb.length() > 0 ? " and " : "").append(result);
			}
		}
		return sb.toString();
	}
}
