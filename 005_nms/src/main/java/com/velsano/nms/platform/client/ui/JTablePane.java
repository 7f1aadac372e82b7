package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;
import com.velsano.nms.platform.client.ui.text.NumberDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * This class is an extension of JPanel that display JTable add a toolBar for
 * page pulling.
 */
public class JTablePane extends JPanel
		implements ActionListener, ItemListener, MouseListener {
	// Define variables
	protected JButton m_btnFirst = new JButton(ResourceManager
			.getIcon("ui", "03.image.FIRST")); // first page button

	protected JButton m_btnPrevious = new JButton(ResourceManager
			.getIcon("ui", "03.image.BACK")); // previous page button

	protected JButton m_btnNext = new JButton(ResourceManager
			.getIcon("ui", "03.image.NEXT")); // next page button

	protected JButton m_btnLast = new JButton(ResourceManager
			.getIcon("ui", "03.image.LAST")); // last page button

	protected JButton m_btnRefresh = new JButton(ResourceManager
			.getIcon("common", "image.REFRESH")); // Refresh page button

	protected JComboBox m_combPageSize = new JComboBox(); // page size combo
															// box

	protected JTextField m_txtTotleCount = new JTextField("0"); // total records
																// count

	protected JTextField m_txtCurrentPage = new JTextField("0"); // current page
																	// index

	protected JTextField m_txtTotlePageCount = new JTextField("0"); // total
																	// pages
																	// count

	protected boolean m_bIsToolBarVisible = true; // is tool bar visible or not

	protected JToolBar m_ToolBar = null;

	protected JTable m_tabTable = new JExtendTable(); // default display table
														// implement

	protected PopupMenuAdapter m_PopupMenuAdapter = null; // popup menu adapter

	protected ClickAdapter m_ClickAdapter = null; // click adapter of left
													// button;

	// paging state
	protected int m_iCurrentPageIndex = 1;

	protected int m_iCurrentPageSize = 0;

	protected int m_iPageCount = 0;

	protected int m_iRecordsCount = 0;

	public JTablePane() {
		super(new BorderLayout(0, 0));
		init();
	}

	public JTablePane(boolean isToolBarVisible) {
		super(new BorderLayout(0, 0));
		m_bIsToolBarVisible = isToolBarVisible;
		init();
	}

	public JTablePane(JTable table) {
		super(new BorderLayout(0, 0));
		// The given table replaces the default JExtendTable before init wraps it in the scroll
		// pane.
		m_tabTable = table;
		init();
	}

	public JTablePane(JTable table, boolean isToolBarVisible) {
		super(new BorderLayout(0, 0));
		m_tabTable = table;
		m_bIsToolBarVisible = isToolBarVisible;
		init();
	}

	protected void init() {
		if (m_bIsToolBarVisible) {
			initToolBar();
		}
		JScrollPane scrollPane = new JScrollPane(m_tabTable);
		add(scrollPane, BorderLayout.CENTER);
		setMinimumSize(new Dimension(600, 300));
		m_tabTable.addMouseListener(this);
		scrollPane.addMouseListener(this);
		if (m_tabTable instanceof JExtendTable) {
			((JExtendTable) m_tabTable).setRowHeaderVisible(true);
		}
		m_txtCurrentPage.setDocument(new NumberDocument());
		m_txtCurrentPage.setText(m_iCurrentPageIndex + "");
	}

	// this method is to init tool bar.
	protected void initToolBar() {
		if (m_ToolBar == null) {
			m_ToolBar = new JToolBar();
		}

		// init page size
		String[] sizes = { "25", "50", "75", "100", "200" };
		// This runs before the item listener is added below, so filling the combo box here sets
		// the page size to 25 without starting a reload.
		setPageSizes(sizes);

		ResourceBundle res = ResourceManager.getModuleRB("ui");
		JLabel label1 = new JLabel(ResourceManager.getString(res, "03.label.TOTAL_COUNT"));
		JLabel label2 = new JLabel(ResourceManager.getString(res, "03.label.PAGE_SIZE"));
		JLabel label3 = new JLabel(ResourceManager.getString(res, "03.label.TOTAL_PAGE"));
		JLabel label4 = new JLabel(ResourceManager.getString(res, "03.label.PAGE_INDEX"));

		m_combPageSize.addItemListener(this);
		m_txtTotleCount.setEditable(false);
		m_txtTotlePageCount.setEditable(false);

		m_ToolBar.add(label1);
		m_ToolBar.add(m_txtTotleCount);
		m_ToolBar.addSeparator();

		m_ToolBar.add(label2);
		m_ToolBar.add(m_combPageSize);
		m_ToolBar.addSeparator();

		m_ToolBar.add(label3);
		m_ToolBar.add(m_txtTotlePageCount);
		m_ToolBar.addSeparator();

		m_ToolBar.add(label4);
		m_ToolBar.add(m_txtCurrentPage);
		m_ToolBar.addSeparator();

		m_ToolBar.add(m_btnFirst);
		m_ToolBar.add(m_btnPrevious);
		m_ToolBar.add(m_btnNext);
		m_ToolBar.add(m_btnLast);
		m_ToolBar.add(m_btnRefresh);
		// add listener
		m_txtCurrentPage.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						porcessRefreshContentEvent();
					}
				}
			});

		m_txtCurrentPage.setToolTipText(ResourceManager.getString(res, "03.tip.GO_TO"));
		m_btnFirst.setToolTipText(ResourceManager.getString(res, "03.tip.FIRST_PAGE"));
		m_btnPrevious.setToolTipText(ResourceManager.getString(res, "03.tip.PRE_PAGE"));
		m_btnNext.setToolTipText(ResourceManager.getString(res, "03.tip.NEXT_PAGE"));
		m_btnLast.setToolTipText(ResourceManager.getString(res, "03.tip.LAST_PAGE"));
		m_btnRefresh.setToolTipText(ResourceManager.getString(res, "03.tip.REFRESH_TIP"));
		m_btnRefresh.setText(ResourceManager.getString("common", "action.REFRESH"));
		m_btnFirst.addActionListener(this);
		m_btnPrevious.addActionListener(this);
		m_btnNext.addActionListener(this);
		m_btnLast.addActionListener(this);
		m_btnRefresh.addActionListener(this);

		// set max sizes
		m_txtTotleCount.setMaximumSize(new Dimension(50, 20));
		m_txtTotlePageCount.setMaximumSize(new Dimension(50, 20));
		m_txtCurrentPage.setMaximumSize(new Dimension(50, 20));
		m_combPageSize.setMaximumSize(new Dimension(60, 24));
		m_ToolBar.setFloatable(false);
		m_ToolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

		add(m_ToolBar, BorderLayout.NORTH);

		refreshToolBar(); // init toolBar states
	}

	/*
	 * Adds a button to the tool bar when the tool bar is visible.
	 * Buttons that are Operators are enabled according to the security center.
	 */
	public void registButton(AbstractButton button) {
		// When the tool bar is hidden, m_ToolBar is null and the button is ignored.
		if (this.isToolBarVisible()) {
			m_ToolBar.add(button);
			// get my security center instance and validate my button enable or
			// not
			if (button instanceof Operator) {
				boolean enable = SecurityCenter.getInstance().validate((Operator) button);
				button.setEnabled(enable);
			}
		}

	}

	public JToolBar getToolBar() {
		return m_ToolBar;
	}

	// update the static of toolBar according the dynamic page pulling states,
	protected void refreshToolBar() {
		m_txtTotleCount.setText("" + m_iRecordsCount);
		// refresh page count information
		if ((m_iRecordsCount % m_iCurrentPageSize) == 0) {
			m_iPageCount = m_iRecordsCount / m_iCurrentPageSize;
		} else {
			m_iPageCount = m_iRecordsCount / m_iCurrentPageSize + 1;
		}
		m_txtTotlePageCount.setText(m_iPageCount + ""); // refresh contents
		m_txtCurrentPage.setText(m_iCurrentPageIndex + "");
		// refresh button first and previous enable or disable
		if (m_iRecordsCount != 0) {
			if (m_iCurrentPageIndex <= 1) {
				m_btnFirst.setEnabled(false);
				m_btnPrevious.setEnabled(false);
			} else {
				m_btnFirst.setEnabled(true);
				m_btnPrevious.setEnabled(true);
			}
			// refresh button next and last enable or disable
			if (m_iCurrentPageIndex == m_iPageCount) {
				m_btnNext.setEnabled(false);
				m_btnLast.setEnabled(false);
			} else {
				m_btnNext.setEnabled(true);
				m_btnLast.setEnabled(true);
			}
		} else // disable all button when table is empty
		{
			m_btnFirst.setEnabled(false);
			m_btnPrevious.setEnabled(false);
			m_btnNext.setEnabled(false);
			m_btnLast.setEnabled(false);
		}
	}

	// return is visible or not
	public boolean isToolBarVisible() {
		return m_bIsToolBarVisible;
	}

	// return managed table
	public JTable getTable() {
		return m_tabTable;
	}

	// use this function to set table instead super.add.
	// otherwise the popup menu will fail
	public void setTable(JTable table) {
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = this.getComponent(i);
			if (c instanceof JScrollPane) {
				JScrollPane pane = (JScrollPane) c;
				// Listeners are detached from the old table and scroll pane so they stop calling
				// back into this pane.
				pane.removeMouseListener(this);
				m_tabTable.removeMouseListener(this); // detach the old table
				this.remove(c);
				if (m_tabTable instanceof JExtendTable) {
					((JExtendTable) m_tabTable).setRowHeaderVisible(false); // remove
																			// row
																			// header
				}
				// Only the first scroll pane found is replaced.
				break;
			}
		}

		m_tabTable = table;
		JScrollPane pane = new JScrollPane(m_tabTable);
		m_tabTable.addMouseListener(this);
		pane.addMouseListener(this);
		add(pane, BorderLayout.CENTER);

		if (m_tabTable instanceof JExtendTable) {
			((JExtendTable) m_tabTable).setRowHeaderVisible(true);
		}
	}

	/**
	 * Sets the total number of records; the tool bar is updated on its next refresh.
	 */
	public void setTotalRecordsSize(int size) {
		m_iRecordsCount = size;
	}

	/**
	 * The following methods return the paging parameters.
	 */
	public int getTotalRecordsSize() {
		return m_iRecordsCount;
	}

	public int getPagesCount() {
		return m_iPageCount;
	}

	public int getCurrentPageSize() {
		return m_iCurrentPageSize;
	}

	public int getCurrentPageIndex() {
		return m_iCurrentPageIndex;
	}

	public void setPageSizes(String[] sizes) {
		if (sizes != null) {
			DefaultComboBoxModel model = ((DefaultComboBoxModel) m_combPageSize.getModel());
			model.removeAllElements();
			int count = sizes.length;
			for (int i = 0; i < count; i++) {
				model.addElement(sizes[i]);
			}
			// set current page size
			String item = model.getElementAt(0).toString();
			m_iCurrentPageSize = Integer.parseInt(item);
		}
	}

	/*
	 * Init  the tableColumn Sizes Attention : you must set this after you have set
	 * the table column names
	 */
	public void setColumnsWidth(int[] widthes) {
		for (int i = 0; i < widthes.length; i++) {
			String title = m_tabTable.getColumnName(i);
			// Each column is found through its current name, so the names must be set first, and
			// widthes may not hold more entries than there are columns.
			TableColumn column = m_tabTable.getColumn(title);
			column.setPreferredWidth(widthes[i]);
		}
	}

	// reset all fields
	public void reset() {
		m_iRecordsCount = 0;
		m_iCurrentPageIndex = 1;
		// Only refresh when the tool bar exists: without it setPageSizes never ran, the page size
		// is still 0 and refreshToolBar would divide by zero.
		if (isToolBarVisible())// if there exist toolBar
		{
			refreshToolBar();
		}
		// clear display
		DefaultTableModel model = (DefaultTableModel) getTable().getModel();
		int count = model.getRowCount();
		// Rows are removed from the last index down so the indices still to be removed stay valid.
		// The table model must be a DefaultTableModel.
		for (int i = count - 1; i >= 0; i--) {
			model.removeRow(i);
		}
	}

	// add pop menu adapter
	public void setPopupMenuAdapter(PopupMenuAdapter adapter) {
		m_PopupMenuAdapter = adapter;
	}

	// remove pop menu adapter
	public void removePopupMenuAdapter() {
		m_PopupMenuAdapter = null;
	}

	// add click adapter
	public void setClickAdapter(ClickAdapter adapter) {
		m_ClickAdapter = adapter;
	}

	// remove click adapter
	public void removeClickAdapter() {
		m_ClickAdapter = null;
	}

	// refresh this pane
	public void refresh() {

	}

	// the following method is registed 4 the tool bar buttons
	public void actionPerformed(ActionEvent e) {
		Object target = e.getSource();
		if (target == m_btnFirst) {
			m_iCurrentPageIndex = 1;
			// The index is changed and the tool bar refreshed before the worker thread starts, so
			// the page hooks read the new index.
			refreshToolBar();
			Runnable processor = new Runnable()
				{
					public void run() {
						onPageFirst();
					}
				};
			// The hook runs on a new thread, off the event dispatch thread. Overrides that update
			// Swing components must pass that work back to the event dispatch thread.
			new Thread(processor).start();
			return;
		}
		if (target == m_btnPrevious) {
			// There is no bounds check here. The index stays within 1 to the page count only
			// because refreshToolBar disables Previous on page 1 and Next on the last page.
			m_iCurrentPageIndex--;
			refreshToolBar();
			Runnable processor = new Runnable()
				{
					public void run() {
						onPagePrevious();
					}
				};
			new Thread(processor).start();
			return;
		}
		if (target == m_btnNext) {
			m_iCurrentPageIndex++;
			refreshToolBar();
			Runnable processor = new Runnable()
				{
					public void run() {
						onPageNext();
					}
				};
			new Thread(processor).start();
			return;
		}
		if (target == m_btnLast) {
			m_iCurrentPageIndex = m_iPageCount;
			refreshToolBar();
			Runnable processor = new Runnable()
				{
					public void run() {
						onPageLast();
					}
				};
			new Thread(processor).start();
			return;
		}
		if (target == m_btnRefresh) {
			porcessRefreshContentEvent();
			return;
		}
	}
	
	/*
	 * Call this method to refresh the content of the current page
	 */
	public void processRefreshAction()
	{
		porcessRefreshContentEvent();
	}

	// refresh the content to the page, which is assigned by m_iCurrentPageIndex
	protected void porcessRefreshContentEvent() {
		// first of all, check the user's index is ok or not
		if (m_iRecordsCount != 0) {
			String strIndex = m_txtCurrentPage.getText();
			if (strIndex.equals("")) {
				Poster.warn(this, ResourceManager.getString("ui","03.msg.INVALID_INDEX"));
				return;
			}
			int iIndex = new Integer(strIndex).intValue();
			// An index outside 1 to the page count is rejected with a warning and leaves
			// m_iCurrentPageIndex unchanged.
			if ((iIndex <= 0) || (iIndex > m_iPageCount)) {
				Poster.warn(this, ResourceManager.getString("ui","03.msg.INVALID_INDEX"));
				return;
			}
			m_iCurrentPageIndex = iIndex;
			refreshToolBar();
		}

		Runnable processor = new Runnable()
			{
				public void run() {
					onPageRefreshed();
				}
			};
		new Thread(processor).start();
	}

	// there are actions to response user's mouse operations 
	public void mouseClicked(MouseEvent e) {
		Object target = e.getSource();

		if ((target instanceof JTable) && (m_ClickAdapter != null)) {
			int count = e.getClickCount();

			// both the two event will throw back selected rows, therefore, use
			// the same method
			if (m_tabTable.getSelectedRow() != -1) {
				int[] selectedIndex = m_tabTable.getSelectedRows();
				// Only single and double clicks are reported; a third click in a row sends
				// nothing.
				if (count == 1) // single click
				{
					ClickEvent event = new ClickEvent(this, ClickEvent.SINGLE_CLICK, selectedIndex);
					m_ClickAdapter.onClicked(event);
				} else if (count == 2) // double click
				{
					ClickEvent event = new ClickEvent(this, ClickEvent.DOUBLE_CLICK, selectedIndex);
					m_ClickAdapter.onClicked(event);
				}
			} else // there is no selections
			{
				// With no selected row, a single-click event is sent carrying Integer -1 instead
				// of an index array, whatever the click count was.
				ClickEvent event = new ClickEvent(this, ClickEvent.SINGLE_CLICK, Integer.valueOf(-1));
				m_ClickAdapter.onClicked(event);
			}

		}
	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {
		Object target = e.getSource();
		// A press on the scroll pane outside the table's rows clears the selection, so a popup
		// opened there sees no selected rows.
		if (target instanceof JScrollPane) {
			m_tabTable.clearSelection();
		}
	}

	public void mouseReleased(MouseEvent e) {
		Object target = e.getSource();
		if (target instanceof JTable) {
			// show the popup menu
			if ((e.getButton() == MouseEvent.BUTTON3) && (m_PopupMenuAdapter != null)) {
				int selectedCount = m_tabTable.getSelectedRowCount();
				int[] selectedIndex = m_tabTable.getSelectedRows();
				PopupEvent event = null;
				// Popup type 1 means nothing is selected, 2 means one row and 3 means several
				// rows.
				if (selectedCount == 0) {
					event = new PopupEvent(this, PopupEvent.POPUP_AT_BLANK, null);
				} else if (selectedCount == 1) {
					event = new PopupEvent(this, PopupEvent.SINGLE_SELECTION, selectedIndex);
				} else {
					event = new PopupEvent(this, PopupEvent.MUTIPLE_SELECTION, selectedIndex);
				}
				JPopupMenu menu = m_PopupMenuAdapter.setupPopupMenu(event);
				if (menu != null) {
					// get my security center instance and validate my button
					// enable or not
					SecurityCenter center = SecurityCenter.getInstance();
					// The menu is checked against the security center each time it is built,
					// before it is shown.
					center.validate((Container) menu);
					menu.show(m_tabTable, e.getX(), e.getY());
				}
			}
		} else if (target instanceof JScrollPane) {
			// show the popup menu
			if ((e.getButton() == MouseEvent.BUTTON3) && (m_PopupMenuAdapter != null)) {
				// Unlike the table branch, the event source here is the table, not this pane.
				PopupEvent event = new PopupEvent(m_tabTable, PopupEvent.POPUP_AT_BLANK, null);
				JPopupMenu menu = m_PopupMenuAdapter.setupPopupMenu(event);
				if (menu != null) {
					// get my security center instance and validate my button
					// enable or not
					SecurityCenter center = SecurityCenter.getInstance();
					center.validate((Container) menu);
					menu.show((JScrollPane) target, e.getX(), e.getY());
				}
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String size = (String) e.getItem();
			final int iSize = Integer.parseInt(size);
			// While the page size is still 0 the selection only records it. After that, a new size
			// restarts at page 1 and reloads through onPageSizeChanged on a worker thread.
			if (m_iCurrentPageSize == 0) {
				m_iCurrentPageSize = iSize;
			} else {
				m_iCurrentPageSize = iSize;
				m_iCurrentPageIndex = 1;
				refreshToolBar();
				Runnable processor = new Runnable()
					{
						public void run() {
							onPageSizeChanged(iSize);
						}
					};
				new Thread(processor).start();
			}
		}
	}

	// the action to do while user press first page button
	public void onPageFirst() {

	}

	// the action to do while user press last page button
	public void onPageLast() {

	}

	// the action to do while user press previous button
	public void onPagePrevious() {

	}

	// the action to do while user press next page button
	public void onPageNext() {

	}

	// the action to do while user press refresh page button
	public void onPageRefreshed() {

	}

	// the action to do while page size changed
	public void onPageSizeChanged(int size) {

	}

}
