package com.velsano.nms.resourcemodel.component.uniresmanager.profile;

/**
 * How the table of a UniResManager looks and behaves. Set before initView.
 */
public class TablePanelProfile {

	/** A check box column; getCheckedResObjects gives the checked rows. */
	private boolean checkedRow = false;

	/** Several rows may be selected. */
	private boolean multiple = true;

	/** A toolbar button lets the user pick the shown columns. */
	private boolean customizeColumn = true;

	/** The columns fill the table's width. */
	private boolean autoResizeColumn = false;

	/** The rows are put in by insertResObject, never read from the database. */
	private boolean virtualData = false;

	/** The user may check and uncheck rows (when checkedRow is on). */
	private boolean checkedMenu = true;

	/** The row (from 1) selected after a refresh; 0 selects none. */
	private int defaultSelectedRow = 0;

	/** Rows a page. */
	private int pageSize = 100;

	public boolean isCheckedRow() {
		return checkedRow;
	}

	public void setCheckedRow(boolean checkedRow) {
		this.checkedRow = checkedRow;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public void setCustomizeColumn(boolean customizeColumn) {
		this.customizeColumn = customizeColumn;
	}

	public boolean isAutoResizeColumn() {
		return autoResizeColumn;
	}

	public void setAutoResizeColumn(boolean autoResizeColumn) {
		this.autoResizeColumn = autoResizeColumn;
	}

	public boolean isVirtualData() {
		return virtualData;
	}

	public void setVirtualData(boolean virtualData) {
		this.virtualData = virtualData;
	}

	public boolean isCheckedMenu() {
		return checkedMenu;
	}

	public void setCheckedMenu(boolean checkedMenu) {
		this.checkedMenu = checkedMenu;
	}

	public int getDefaultSelectedRow() {
		return defaultSelectedRow;
	}

	public void setDefaultSelectedRow(int defaultSelectedRow) {
		this.defaultSelectedRow = defaultSelectedRow;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
