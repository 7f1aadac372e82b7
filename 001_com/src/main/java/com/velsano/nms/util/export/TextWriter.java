/*
 * Writes a DataModel to a tab-separated text file: a line of column names, a blank line, then each
 * visible row with every value passed through its column's interpreter and wrapped in single
 * quotes. Paging is ignored and isPageable always reports false, though the page size is kept.
 */
package com.velsano.nms.util.export;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class TextWriter implements Writer {

	protected int m_PageSize = 100;

	public void setPageable(boolean pageable) {
	}

	public boolean isPageable() {
		return false;
	}

	public void setPageSize(int pageSize) {
		m_PageSize = pageSize;
	}

	public int getPageSize() {
		return m_PageSize;
	}

	public boolean write(DataModel model, String file) throws ExportException {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileOutputStream(file));

			// paste the column titles
			writeColumnTitles(writer, model);

			// paste contents
			writeContents(writer, model);

			// PrintWriter swallows IO errors, so checkError is what turns a failed print into an
			// ExportException.
			if (writer.checkError()) {
				throw new IOException("Error writing " + file);
			}
		} catch (Exception ex) {
			throw new ExportException(ex);
		} finally {
			// Runs on success and failure alike, so the stream is closed before the exception
			// leaves.
			if (writer != null) {
				writer.close();
			}
		}

		return true;
	}

	protected void writeColumnTitles(PrintWriter writer, DataModel model) {
		int colNu = model.getColumnCount();
		String title;
		for (int i = 0; i < colNu; i++) {
			title = model.getColumnAt(i).getName();
			// Every title, the last included, is followed by a tab.
			writer.print(title + "\t");
		}
		writer.println("");
		writer.println("");
	}

	protected void writeContents(PrintWriter writer, DataModel model) {

		StringBuffer buf;
		int rowNu, colNu;
		Vector line;
		Object value;

		rowNu = model.getRowCount();
		for (int i = 0; i < rowNu; i++) {
			line = model.getRowAt(i);

			// Uses the row's own size, so each index j must also have a visible column for the
			// interpreter lookup.
			colNu = line.size();
			for (int j = 0; j < colNu; j++) {
				value = line.elementAt(j);
				ColumnCellInterpreter interpreter = model.getColumnAt(j).getColumnCellInterpreter();
				if (interpreter != null) {
					value = interpreter.interpret(model, i, j, value);
				}
				// Paste as text format
				buf = new StringBuffer();
				// For example, 42 is written as '42' and a null value as '', each followed by a
				// tab.
				buf.append("'");
				buf.append(value == null ? "" : value.toString());
				buf.append("'");
				buf.append("\t");
				writer.print(buf);
			}
			writer.println("");

		}
	}

}
