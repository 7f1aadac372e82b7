package com.velsano.nms.util.export;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Locale;
import java.util.Vector;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes visible columns only: titles in row 0, then data rows. When pageable, it writes one sheet
 * per pageSize rows.
 */
public class ExcelWriter implements Writer {

	// Is paged?
	protected boolean m_Pageable = false;

	// The page size, Default 100 rows each page(excluding header and
	// footer).
	protected int m_PageSize = 100;

	/**
	 * Resolves to the nested ColorPalette below. Each write() empties it, so every file's indices
	 * start at 8 again.
	 */
	protected ColorPalette m_Palette = new ColorPalette();

	/**
	 * Set the writer to be pageable.
	 * 
	 * @param pageable is whether to be sheet.
	 */
	public void setPageable(boolean pageable) {
		m_Pageable = pageable;
	}

	/**
	 * @return whether the writer is pageable.
	 */
	public boolean isPageable() {
		return m_Pageable;
	}

	/**
	 * Set the max page size if pageable, which will be in effect only when the
	 * writer is paged.
	 */
	public void setPageSize(int pageSize) {
		m_PageSize = pageSize;
	}

	/**
	 * @return the page size.
	 */
	public int getPageSize() {
		return m_PageSize;
	}

	public boolean write(com.velsano.nms.util.export.DataModel model, String file) throws ExportException {
		WritableWorkbook workbook = null;
		try {
			m_Palette.m_Colors.removeAllElements();
			WorkbookSettings settings = new WorkbookSettings();
			settings.setLocale(new Locale("en", "EN"));
			workbook = Workbook.createWorkbook(new File(file), settings);
			int sheetCount = 1;

			if (isPageable()) {
				int pageSize = getPageSize();
				int count = model.getRowCount();
				// Ceiling division: 250 rows at 100 per page give 3 sheets and 200 give 2. With no
				// rows, no sheet is added.
				if (count % pageSize == 0) {
					sheetCount = count / pageSize;
				} else {
					sheetCount = count / pageSize + 1;
				}
			}

			// add pages
			for (int i = 0; i < sheetCount; i++) {
				WritableSheet sheet = workbook.createSheet("Page " + (i + 1), i);

				// paste Columns
				writePageColumns(sheet, model);

				// paste contents
				if (isPageable()) {
					writePage(sheet, model, i, getPageSize());
				} else {
					writePage(sheet, model);
				}
			}
			for (int i = 0; i < m_Palette.m_Colors.size(); i++) {
				Color color = (Color) m_Palette.m_Colors.elementAt(i);
				workbook.setColourRGB(Colour.getInternalColour(i + 8), color.getRed(), color.getGreen(), color.getBlue());
			}
			workbook.setColourRGB(Colour.LIME, 255, 0, 0);

			// write and close
			workbook.write();
			workbook.close();
			workbook = null;
			return true;
		} catch (Exception ex) {
			// Any failure, including one from jxl, reaches the caller wrapped as ExportException.
			throw new ExportException(ex);
		} finally {
			if (workbook != null) {
				try {
					workbook.close();
				} catch (Exception e) {
					// already failing; keep the original exception
				}
			}
		}
	}

	protected void writePageColumns(WritableSheet sheet, DataModel model) throws WriteException {
		String columnName;
		int width;
		int count = model.getColumnCount();
		for (int i = 0; i < count; i++) {
			DataColumn col = model.getColumnAt(i);
			width = col.getWidth();
			columnName = col.getName();
			// Width is in characters, taken from DataColumn (default 15).
			sheet.setColumnView(i, width);

			WritableCellFormat cellFormat = new WritableCellFormat();
			cellFormat.setWrap(true);
			cellFormat.setBackground(Colour.GRAY_25);
			sheet.addCell(new Label(i, 0, columnName, cellFormat));
		}
		// Freeze the first row
		sheet.getSettings().setVerticalFreeze(1);
	}

	/**
	 * Write the whole datamodel to the sheet. All columns has been written at
	 * first.
	 * 
	 * @param sheet
	 * @param model
	 */
	protected void writePage(WritableSheet sheet, DataModel model) throws WriteException {
		int count = model.getRowCount();
		for (int i = 0; i < count; i++) {
			// Passes pageNo 0, since writeLine uses it only when pageable.
			writeLine(sheet, model, 0, i);
		}
	}

	/**
	 * Write a part of the whole datamodel to the sheet. All columns has been
	 * written at first.
	 * 
	 * @param sheet
	 * @param model
	 * @param pageNo
	 * @param pageSize
	 * @throws WriteException
	 */
	protected void writePage(WritableSheet sheet, DataModel model, int pageNo, int pageSize) throws WriteException {
		// Covers rows [start, end), clipped to the row count: page 2 of 250 rows at size 100
		// covers rows 200..249.
		int start = pageNo * pageSize;
		int end = (pageNo + 1) * pageSize;
		int realEnd;
		int rows = model.getRowCount();
		realEnd = end > rows ? rows : end;
		for (int i = start; i < realEnd; i++) {
			writeLine(sheet, model, pageNo, i);
		}
	}

	protected void writeLine(WritableSheet sheet, DataModel model, int pageNo, int row) throws WriteException {
		// The row vector must hold at least getColumnCount() elements; elements beyond that are
		// not written.
		Vector line = model.getRowAt(row);
		int colNu = model.getColumnCount();

		for (int i = 0; i < colNu; i++) {
			DataColumn colToPaste = model.getColumnAt(i);
			Object value = line.elementAt(i);

			// get the render property for the paste
			ColumnCellRenderer columnCellRenderer = colToPaste.getColumnCellRenderer();
			// The renderer sees the raw value. The interpreter runs later and affects only the
			// written content.
			CellRenderProperty property = columnCellRenderer.render(model, row, i, value);

			// Font
			Font font = property.getFont();
			// The property must carry a font. Only its size, bold and italic flags pass on; the
			// face is always Arial.
			int size = font.getSize();
			boolean isBold = font.isBold();
			boolean isItalic = font.isItalic();

			// Forecolor
			WritableFont cellFont;
			Color forecolor = property.getForeground();
			if (forecolor != null) {
				int cIndex = m_Palette.getColorIndex(forecolor);
				Colour color = new Colour(cIndex, forecolor.toString(), forecolor.getRed(), forecolor.getGreen(),
						forecolor.getBlue()) {};
				cellFont = new WritableFont(WritableFont.ARIAL, size, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD,
						isItalic, UnderlineStyle.NO_UNDERLINE, color);
			} else {
				cellFont = new WritableFont(WritableFont.ARIAL, size, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD,
						isItalic, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
			}

			WritableCellFormat cellFormat = new WritableCellFormat(cellFont);
			cellFormat.setWrap(true);

			// Backgroud
			Color background = property.getBackground();
			if (background != null) {
				int cIndex = m_Palette.getColorIndex(background);
				cellFormat
						.setBackground(new Colour(cIndex, background.toString(), background.getRed(),
								background.getGreen(), background.getBlue()) {});
			}

			// Adding 1 skips the title row. When paged, row 250 on page 2 at size 100 lands at 251
			// - 200 = 51.
			int rowIndex = row + 1;
			if (isPageable()) {
				rowIndex = rowIndex - pageNo * getPageSize();
			}

			// add cell
			ColumnCellInterpreter interpreter = colToPaste.getColumnCellInterpreter();
			if (interpreter != null) {
				value = interpreter.interpret(model, row, i, value);
			}
			// Only Integer, Long, Float and Double become numeric cells. Anything else, including
			// other Number types, goes out via toString() and must be non-null.
			if (isNumber(value)) {
				if (value instanceof Integer) {
					int value2 = ((Integer) value).intValue();
					sheet.addCell(new jxl.write.Number(i, rowIndex, value2, cellFormat));
				} else if (value instanceof Long) {
					long value2 = ((Long) value).longValue();
					sheet.addCell(new jxl.write.Number(i, rowIndex, value2, cellFormat));
				} else if (value instanceof Float) {
					float value2 = ((Float) value).floatValue();
					sheet.addCell(new jxl.write.Number(i, rowIndex, value2, cellFormat));
				} else if (value instanceof Double) {
					double value2 = ((Double) value).doubleValue();
					sheet.addCell(new jxl.write.Number(i, rowIndex, value2, cellFormat));
				}
			} else {
				sheet.addCell(new Label(i, rowIndex, value == null ? "" : value.toString(), cellFormat));
			}
		}
	}

	protected boolean isNumber(Object value) {
		if (value instanceof Integer) {
			return true;
		} else if (value instanceof Float) {
			return true;
		} else if (value instanceof Long) {
			return true;
		} else if (value instanceof Double) {
			return true;
		}
		return false;
	}

	protected class ColorPalette {
		protected Vector m_Colors = new Vector();

		/**
		 * Get the palette id corresponding to a Color
		 */
		public int getColorIndex(Color color) {
			int count = m_Colors.size();
			for (int i = 0; i < count; i++) {
				if (((Color) m_Colors.elementAt(i)).equals(color)) {
					// Indices start at 8: the first new color gets 8, the second 9, and a repeat
					// of the first gets 8 again.
					return i + 8;
				}
			}
			m_Colors.addElement(color);
			return m_Colors.size() + 7;
		}
	}

}
