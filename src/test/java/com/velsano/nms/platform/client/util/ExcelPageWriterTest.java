/*
 * Checks ExcelPageWriter.writePage, which writes a DataModel as a named sheet of a workbook file.
 * The column names form the header row, a call for a new sheet name keeps the sheets already in
 * the file, and a call for an existing name replaces that sheet. It also checks that a background
 * set by a column renderer on a later sheet resolves through the saved palette to that colour, and
 * that a null value is written as empty text.
 */
package com.velsano.nms.platform.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.util.export.CellRenderProperty;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.export.DataModel;
import com.velsano.nms.util.export.DefaultColumnCellRenderer;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.format.RGB;
import jxl.read.biff.WorkbookParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelPageWriterTest {

	/**
	 * Takes the values in pairs (name, then version), so it needs an even count.
	 */
	private static DataModel table(String... values) {
		DataModel model = new DataModel();
		model.addColumn(new DataColumn("NAME"));
		model.addColumn(new DataColumn("VER_DISPLAY"));
		for (int i = 0; i < values.length; i += 2) {
			Vector<String> row = new Vector<String>();
			row.add(values[i]);
			row.add(values[i + 1]);
			model.addRow(row);
		}
		return model;
	}

	@Test
	void tableIsWrittenAsSheetAndRewritingAPageKeepsTheOthers(@TempDir Path dir) throws Exception {
		File file = dir.resolve("versions.xls").toFile();
		ExcelPageWriter writer = new ExcelPageWriter();
		assertTrue(writer.writePage(file.getPath(), "versions", table("client", "5.0", "server", "5.1")));
		assertTrue(writer.writePage(file.getPath(), "patches", table("p1", "1")));
		// Rewriting 'versions' with a single data row must leave 2 rows (the header plus one data
		// row) instead of the earlier 3, and the file must still hold 2 sheets.
		assertTrue(writer.writePage(file.getPath(), "versions", table("client", "5.2")));

		Workbook book = Workbook.getWorkbook(file);
		try {
			assertEquals(2, book.getNumberOfSheets());
			Sheet versions = book.getSheet("versions");
			assertEquals("NAME", versions.getCell(0, 0).getContents());
			// jxl's getCell takes the column first, then the row, so (1, 1) is the version cell of
			// the first data row.
			assertEquals("5.2", versions.getCell(1, 1).getContents());
			assertEquals(2, versions.getRows());
			assertEquals("p1", book.getSheet("patches").getCell(0, 1).getContents());
		} finally {
			book.close();
		}
	}

	@Test
	void aColourFirstUsedOnALaterPageIsInThePalette(@TempDir Path dir) throws Exception {
		File file = dir.resolve("versions.xls").toFile();
		ExcelPageWriter writer = new ExcelPageWriter();
		for (Color background : new Color[] { Color.RED, Color.BLUE }) {
			DataModel model = table("client", "5.0");
			model.getColumnAt(0).setColumnCellRenderer((m, row, col, value) -> {
				CellRenderProperty p = new DefaultColumnCellRenderer().render(m, row, col, value);
				p.setBackground(background);
				return p;
			});
			assertTrue(writer.writePage(file.getPath(), background == Color.RED ? "red" : "blue", model));
		}

		Workbook book = Workbook.getWorkbook(file);
		try {
			Colour colour = book.getSheet("blue").getCell(0, 1).getCellFormat().getBackgroundColour();
			// The cell's Colour names a palette slot; mapping it through the workbook's formatting
			// records gives the RGB the file stores, so blue must have been added to the palette
			// while the second sheet was written.
			RGB rgb = ((WorkbookParser) book).getFormattingRecords().getColourRGB(colour);
			assertEquals(Color.BLUE, new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue()));
		} finally {
			book.close();
		}
	}

	@Test
	void aNullCellIsWrittenEmpty(@TempDir Path dir) throws Exception {
		File file = dir.resolve("versions.xls").toFile();
		assertTrue(new ExcelPageWriter().writePage(file.getPath(), "versions", table("client", null, "server", "5.1")));

		Workbook book = Workbook.getWorkbook(file);
		try {
			Sheet versions = book.getSheet("versions");
			assertEquals("", versions.getCell(1, 1).getContents());
			assertEquals("5.1", versions.getCell(1, 2).getContents());
		} finally {
			book.close();
		}
	}
}
