/*
 * Maps a cell's original value, given its model, row and column, to the value that gets written.
 */
package com.velsano.nms.util.export;

public interface ColumnCellInterpreter {

	public Object interpret(DataModel model, int row, int col, Object orgValue);

}
