/*
 * Adds a paging toolbar to the record table and keeps the page count and total record count that
 * the view reports after each query. The buttons and the page field run the shared system actions
 * of the ActionManager. The page field is both the display and the input: ManagementView reads it
 * through getCurrentPageIndex and writes it through setPageInfo.
 */
package com.velsano.nms.util.dbtemplet.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import com.velsano.nms.util.dbtemplet.action.ActionManager;
import com.velsano.nms.util.dbtemplet.profile.ColumnProfile;
import com.velsano.nms.util.dbtemplet.ui.DBTempletTablePane;

/**
 * The record table of a ManagementView with its pagination bar (first, previous, page number,
 * next, last, refresh, and the record count).
 */
public class ExtendTableList extends DBTempletTablePane {
	private static final long serialVersionUID = 1L;

	protected JToolBar m_PaginationBar = new JToolBar();
	protected JTextField m_CurrentPage = new JTextField("1", 3);
	protected JLabel m_Summary = new JLabel();
	protected int m_PagesCount = 1;
	protected int m_TotalRecords = 0;

	public ExtendTableList(Vector<ColumnProfile> profiles, ActionManager actions) {
		super(profiles);
		m_PaginationBar.setFloatable(false);
		m_CurrentPage.setMaximumSize(new Dimension(48, 26));
		m_PaginationBar.add(new JButton(actions.getSystemAction("FirstPage")));
		m_PaginationBar.add(new JButton(actions.getSystemAction("PreviousPage")));
		m_PaginationBar.add(m_CurrentPage);
		m_PaginationBar.add(new JButton(actions.getSystemAction("NextPage")));
		m_PaginationBar.add(new JButton(actions.getSystemAction("LastPage")));
		m_PaginationBar.add(new JButton(actions.getSystemAction("RefreshPage")));
		m_PaginationBar.add(m_Summary);
		// A JTextField fires its action on Enter, so pressing Enter rereads the page now typed.
		m_CurrentPage.addActionListener(actions.getSystemAction("RefreshPage"));
	}

	public void setPaginationPlacement(String placement) {
		// Removing the bar first lets this be called again to move it. Any value other than NORTH,
		// in any case, places the bar at the bottom.
		remove(m_PaginationBar);
		add(m_PaginationBar, "NORTH".equalsIgnoreCase(placement) ? BorderLayout.NORTH : BorderLayout.SOUTH);
	}

	public JToolBar getPaginationToolBar() {
		return m_PaginationBar;
	}

	public JTextField getCurrentPage() {
		return m_CurrentPage;
	}

	/** The page number typed or shown, at least 1. */
	public int getCurrentPageIndex() {
		try {
			// Blank, non-numeric or below-1 input all read as page 1, so "0" or "x" gives 1. A
			// number above the page count is not capped here.
			return Math.max(1, Integer.parseInt(m_CurrentPage.getText().trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	public int getPagesCount() {
		return m_PagesCount;
	}

	public int getTotalRecordsSize() {
		return m_TotalRecords;
	}

	public void setPageInfo(int pageIndex, int pagesCount, int totalRecords) {
		// A query with no records reports 0 pages, which is stored as 1, so the summary reads " /
		// 1  (0)".
		m_PagesCount = Math.max(1, pagesCount);
		m_TotalRecords = totalRecords;
		m_CurrentPage.setText(String.valueOf(pageIndex));
		m_Summary.setText(" / " + m_PagesCount + "  (" + totalRecords + ")");
	}
}
