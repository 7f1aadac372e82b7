/*
 * Writes a DataModel into one named sheet of an Excel workbook through the jxl library and keeps
 * the other sheets already in the file. writePage opens or creates the workbook, replaces a sheet
 * of the same name, and writes a header row of column names followed by one row per model row.
 * Each cell's font, colours and value come from the column's renderer and its optional
 * interpreter. Colours met while writing are collected in a ColorPalette and registered in the
 * workbook palette before saving, so cells and palette agree.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.util.export.CellRenderProperty;
import com.velsano.nms.util.export.ColumnCellInterpreter;
import com.velsano.nms.util.export.ColumnCellRenderer;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.export.DataModel;
import com.velsano.nms.util.export.ExportException;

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

public class ExcelPageWriter {
	protected ColorPalette m_Palette = new ColorPalette();
	
	public ExcelPageWriter() {}
	
	/**
	 * Returns true on success; any failure is logged and thrown as an ExportException, so false is
	 * never returned.
	 */
	public boolean writePage(String fileName, String pageName, DataModel data) throws ExportException {
		try {
			LogFactory.getLogger("Platform").info("Export data into file " + fileName + ", Preparing workbook...");
			WorkbookSettings ws = new WorkbookSettings();
			ws.setLocale(new Locale("en", "EN"));
			WritableWorkbook workbook = null;
			File target = new File(fileName);
			// If the existing file cannot be read, the catch below starts an empty workbook at the
			// same path, so that file's sheets are lost once it is written.
			try {
				if(target.exists()) {
					/** 以已存在的文件为模板，创建同名同路径的Workbook对象*/
					workbook = Workbook.createWorkbook(target, Workbook.getWorkbook(target, ws));
				}
				else {
					LogFactory.getLogger("Platform").info("File not exists, create!");
					workbook = Workbook.createWorkbook(target, ws);
				}
			}
			catch(Exception exp) {
				/** 若遭遇异常则重新创建*/
				workbook = Workbook.createWorkbook(target, ws);
			}
			LogFactory.getLogger("Platform").info("Checking page " + pageName);
			/** 目标文件若已创建相应页，则先删除该页*/
			for(int i = 0, count = workbook.getNumberOfSheets(); i < count; i++) {
				WritableSheet sheet = workbook.getSheet(i);
				if(sheet.getName().equals(pageName)) {
					LogFactory.getLogger("Platform").info("Page " + pageName + "exists, remove it!");
					workbook.removeSheet(i);
					break;
				}
			}
			LogFactory.getLogger("Platform").info("Writing page " + pageName + "...");
			try {
				WritableSheet sheet = workbook.createSheet(pageName, workbook.getNumberOfSheets());
				writePageColumns(sheet, data);
				writePage(sheet, data);
				// Palette entries go into slots 8 onward, in the order getColorIndex first saw
				// them, matching the indices given to cells. This must run after the rows are
				// written, because writing them is what fills the palette.
				for(int i = 0; i < m_Palette.m_Colors.size(); i++) {
					Color color = (Color)m_Palette.m_Colors.elementAt(i);
					workbook.setColourRGB(Colour.getInternalColour(i + 8), color.getRed(), color.getGreen(), color.getBlue());
				}
				/** 将LIME对应的颜色值改为红色 */
				workbook.setColourRGB(Colour.LIME, 0xff, 0x00, 0x00);
				workbook.write();
			}
			catch(Exception writeExp) {
				// The workbook is closed and the error is rethrown so that the outer catch wraps
				// it.
				try {
					workbook.close();
				}
				catch(Exception closeExp) {
				}
				throw writeExp;
			}
			workbook.close();
			LogFactory.getLogger("Platform").info("Done! Close workbook.");
			return true;
		}
		catch(Exception exp) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(exp);
			throw new ExportException(exp);
		}
	}
	
	/**
	 * Row 0 gets each column's name in a wrapped grey cell, and each column width is set from the
	 * model.
	 */
	protected void writePageColumns(WritableSheet sheet, DataModel model) throws WriteException {
		for(int i = 0, columnCount = model.getColumnCount(); i < columnCount; i++) {
			DataColumn column = model.getColumnAt(i);
			int width = column.getWidth();
			String name = column.getName();
			sheet.setColumnView(i, width);
			WritableCellFormat format = new WritableCellFormat();
			format.setWrap(true);
			format.setBackground(Colour.GRAY_25);
			Label columnTitle = new Label(i, 0, name, format);
			sheet.addCell(columnTitle);
		}
		/** 冻结第一行*/
		sheet.getSettings().setVerticalFreeze(1);
	}
	
	protected void writePage(WritableSheet sheet, DataModel model) throws WriteException {
		for(int i = 0, rowCount = model.getRowCount(); i < rowCount; i++) {
			writeLine(sheet, model, 0, i);
		}
	}
	
	/**
	 * Writes one page of model rows only. With page index 2, size 100 and 250 rows, rows 200 to
	 * 249 are written, landing in sheet rows 201 to 250 below the header.
	 */
	protected void writePage(WritableSheet sheet, DataModel model, int pageIndex, int pageSize) throws WriteException {
		int beginRow = pageIndex * pageSize;
		int endRow = (pageIndex + 1) * pageSize;
		int total = model.getRowCount();
		endRow = endRow > total ? total : endRow;
		for(int i = beginRow; i < endRow; i++) {
			writeLine(sheet, model, pageIndex, i);
		}
	}
	
	/**
	 * Every cell gets its own Arial font with the rendered size, bold and italic, in black when
	 * the renderer gives no foreground.
	 */
	protected void writeLine(WritableSheet sheet, DataModel model, int pageIndex, int rowIndex) throws WriteException {
		Vector rowData = model.getRowAt(rowIndex);
		int columnCount = model.getColumnCount();
		for(int i = 0; i < columnCount; i++) {
			DataColumn column = model.getColumnAt(i);
			Object object = rowData.elementAt(i);
			ColumnCellRenderer renderer = column.getColumnCellRenderer();
			CellRenderProperty render = renderer.render(model, rowIndex, i, object);
			Font font = render.getFont();
			int fontSize = font.getSize();
			boolean isBold = font.isBold();
			boolean isItalic = font.isItalic();
			Color foreground = render.getForeground();
			WritableFont f;
			if(foreground != null) {
				int index = m_Palette.getColorIndex(foreground);
				// A non-null colour is mapped to a palette slot, and a Colour for that slot is
				// made with the same RGB so that the cell refers to it.
				Colour fcolor = new Colour(index, foreground.toString(), foreground.getRed(), foreground.getGreen(), foreground.getBlue()) {};
				f = new WritableFont(WritableFont.ARIAL, fontSize, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD, 
						isItalic, UnderlineStyle.NO_UNDERLINE, fcolor);
			}
			else {
				f = new WritableFont(WritableFont.ARIAL, fontSize, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD, 
						isItalic, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
			}
			WritableCellFormat format = new WritableCellFormat(f);
			format.setWrap(true);
			Color background = render.getBackground();
			if(background != null) {
				int index = m_Palette.getColorIndex(background);
				Colour bcolor = new Colour(index, background.toString(), background.getRed(), background.getGreen(), background.getBlue()) {};
				format.setBackground(bcolor);
			}
			int row = rowIndex + 1; /** 数据从第1行开始，第0行是字段头部*/
			Object value = object;
			ColumnCellInterpreter interpreter = column.getColumnCellInterpreter();
			// When the column has an interpreter, it replaces the raw value before the cell type
			// is chosen.
			if(interpreter != null) {
				value = interpreter.interpret(model, rowIndex, i, object);
			}
			// Integer, Long, Float and Double values become numeric cells. Any other value is
			// written as text through toString, and null is written as "".
			if(isNumber(value)) {
				if(value instanceof Integer) {
					int intValue = ((Integer)value).intValue();
					jxl.write.Number cell = new jxl.write.Number(i, row, intValue, format);
					sheet.addCell(cell);
				}
				else if(value instanceof Long) {
					long longValue = ((Long)value).longValue();
					jxl.write.Number cell = new jxl.write.Number(i, row, longValue, format);
					sheet.addCell(cell);
				}
				else if(value instanceof Float) {
					float floatValue = ((Float)value).floatValue();
					jxl.write.Number cell = new jxl.write.Number(i, row, floatValue, format);
					sheet.addCell(cell);
				}
				else if(value instanceof Double) {
					double doubleValue = ((Double)value).doubleValue();
					jxl.write.Number cell = new jxl.write.Number(i, row, doubleValue, format);
					sheet.addCell(cell);
				}
			}
			else {
				Label cell = new Label(i, row, value == null ? "" : value.toString(), format);
				sheet.addCell(cell);
			}
		}
	}
	
	/**
	 * Only these four boxed types count as numbers; a Short or a BigDecimal, for example, is
	 * written as text.
	 */
	protected boolean isNumber(Object object) {
		return object instanceof Integer || object instanceof Float || 
			   object instanceof Long || object instanceof Double;
	}
	
	/**
	 * Assigns palette slots per writer by linear search. The first new colour gets 8, the next
	 * gets 9, and a colour already seen (by equals) gets its earlier slot back.
	 */
	protected class ColorPalette {
		protected Vector m_Colors = new Vector();
		
		public ColorPalette() {}
		
		public int getColorIndex(Color color) {
			int size = m_Colors.size();
			for(int i = 0; i < size; i++) {
				Color c = (Color)m_Colors.elementAt(i);
				if(c.equals(color)) {
					/** 颜色索引值从8开始分配 */
					return (i + 8);
				}
			}
			m_Colors.addElement(color);
			return (m_Colors.size() + 8 - 1);
		}
	}
}
