/*
 * Exports a small DataModel through ExportManager and ExcelWriter and reads the workbook back with
 * jxl. The checks cover the sheet name, the heading row, numeric cells, the background colour a
 * renderer chose, per-file palettes and paging. TextWriter output is compared as one string. model
 * builds the shared fixture for every test.
 */
package com.velsano.nms.util.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.format.RGB;
import jxl.read.biff.WorkbookParser;

class ExportManagerTest {

	@TempDir
	Path dir;

	/**
	 * Builds a Name and a Count column with the given number of rows. Row i holds the string
	 * node+i and the Integer i, and that Integer is expected to come out as a numeric Excel cell.
	 */
	static DataModel model(int rows) {
		DataModel model = new DataModel();
		model.addColumn(new DataColumn("Name"));
		model.addColumn(new DataColumn("Count"));
		for (int i = 0; i < rows; i++) {
			Vector row = new Vector();
			row.add("node" + i);
			row.add(Integer.valueOf(i));
			model.addRow(row);
		}
		return model;
	}

	@Test
	void exportsADataModelToExcelAndToText() throws Exception {
		DataModel model = model(2);
		// Delegates to the default renderer and overrides only the background, so every Name cell
		// carries a red fill.
		model.getColumnAt(0).setColumnCellRenderer((m, row, col, value) -> {
			CellRenderProperty p = new DefaultColumnCellRenderer().render(m, row, col, value);
			p.setBackground(Color.RED);
			return p;
		});
		ExportManager manager = new ExportManager();
		manager.setDataModel(model);
		manager.setWriter(new ExcelWriter());
		File xls = dir.resolve("out.xls").toFile();
		assertTrue(manager.export(xls.getPath()));

		Workbook book = Workbook.getWorkbook(xls);
		Sheet sheet = book.getSheet(0);
		assertEquals("Page 1", sheet.getName());
		// Row 0 holds the headings, so data row i lands on sheet row i+1: node1 is on row 2.
		assertEquals("Name", sheet.getCell(0, 0).getContents());
		assertEquals("Count", sheet.getCell(1, 0).getContents());
		assertEquals("node1", sheet.getCell(0, 2).getContents());
		Cell count = sheet.getCell(1, 2);
		assertEquals(CellType.NUMBER, count.getType());
		assertEquals(1.0, ((NumberCell) count).getValue());
		// the first colour of the writer's palette gets index 8
		assertEquals(8, sheet.getCell(0, 1).getCellFormat().getBackgroundColour().getValue());
		book.close();

		manager.setWriter(new TextWriter());
		File txt = dir.resolve("out.txt").toFile();
		assertTrue(manager.export(txt.getPath()));
		// The file is read as ISO-8859-1 and CRLF is turned into LF, so the check does not depend
		// on the platform line separator.
		String text = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.ISO_8859_1);
		// Expected layout: each heading followed by a tab, an empty line, then each value in
		// single quotes followed by a tab.
		assertEquals("Name\tCount\t\n\n'node0'\t'0'\t\n'node1'\t'1'\t\n", text.replace("\r\n", "\n"));
	}

	@Test
	void aWriterUsedTwiceGivesEachFileItsOwnPaletteColours() throws Exception {
		ExcelWriter writer = new ExcelWriter();
		File xls = dir.resolve("shades.xls").toFile();
		// One ExcelWriter writes the same path twice, and the second file replaces the first. The
		// asserted index 37 only holds if the palette starts again at index 8 for the second file
		// rather than continuing after the first file's 30 colours.
		for (int shade : new int[] { 0, 100 }) {
			DataModel model = model(30);
			model.getColumnAt(0).setColumnCellRenderer((m, row, col, value) -> {
				CellRenderProperty p = new DefaultColumnCellRenderer().render(m, row, col, value);
				// Thirty distinct reds per file: red is shade+row, so 0 to 29 on the first pass
				// and 100 to 129 on the second. Sheet row 30 is data row 29, which gives red 129
				// at index 8+29.
				p.setBackground(new Color(shade + row, 0, 0));
				return p;
			});
			assertTrue(writer.write(model, xls.getPath()));
		}

		Workbook book = Workbook.getWorkbook(xls);
		// the 30th shade of the second file is its 30th colour: index 37, holding that shade
		Colour colour = book.getSheet(0).getCell(0, 30).getCellFormat().getBackgroundColour();
		assertEquals(37, colour.getValue());
		// The cast reaches the formatting records, which map the palette index to the RGB stored
		// in the file.
		RGB rgb = ((WorkbookParser) book).getFormattingRecords().getColourRGB(colour);
		assertEquals(129, rgb.getRed());
		book.close();
	}

	@Test
	void pagedExportWritesOneSheetPerPageWithItsTitleRow() throws Exception {
		ExcelWriter writer = new ExcelWriter();
		// 250 rows at 100 per page give three sheets of 100, 100 and 50 rows.
		writer.setPageable(true);
		writer.setPageSize(100);
		File xls = dir.resolve("paged.xls").toFile();
		assertTrue(writer.write(model(250), xls.getPath()));

		Workbook book = Workbook.getWorkbook(xls);
		assertEquals(3, book.getNumberOfSheets());
		Sheet last = book.getSheet(2);
		assertEquals("Page 3", last.getName());
		// Page 3 holds rows 200 to 249: 50 data rows plus the repeated heading row makes 51.
		assertEquals(51, last.getRows());
		assertEquals("Name", last.getCell(0, 0).getContents());
		assertEquals("node200", last.getCell(0, 1).getContents());
		assertEquals("node249", last.getCell(0, 50).getContents());
		book.close();
	}
}
