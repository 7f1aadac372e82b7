package com.velsano.nms.util.export;

/**
 * ExcelWriter calls render for every visible cell and needs a non-null result carrying a font.
 */
public interface ColumnCellRenderer {

	/**
	 * The renderer returns a renderring rule for a cell, based on cell's row
	 * number, column number and cell's value, etc.
	 * 
	 * @return a new CellRenderProperty object that render the cell in a specified
	 *         manner.
	 */
	public CellRenderProperty render(DataModel model, int row, int col, Object value);

}
