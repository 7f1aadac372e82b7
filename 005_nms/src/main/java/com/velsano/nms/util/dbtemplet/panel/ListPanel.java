package com.velsano.nms.util.dbtemplet.panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The list part of a ManagementView; it holds the record table.
 */
public class ListPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	protected ExtendTableList m_TableList;

	public ListPanel(ExtendTableList tableList) {
		super(new BorderLayout());
		m_TableList = tableList;
		add(tableList, BorderLayout.CENTER);
	}

	public ExtendTableList getExtendTableList() {
		return m_TableList;
	}
}
