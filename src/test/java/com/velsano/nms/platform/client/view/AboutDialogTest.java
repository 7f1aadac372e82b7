package com.velsano.nms.platform.client.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.platform.client.BootBehindLicenceTest;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The version table of Help's about box exported to Excel, behind the licence
 * (BootBehindLicenceTest's client): the file chosen in the save dialog gets ".xls" and holds the
 * table's header and rows.
 */
class AboutDialogTest {

	@TempDir
	Path dir;

	@Test
	void exportsTheVersionTableToExcel() throws Exception {
		String out = BootBehindLicenceTest.run(dir, ExportVersions.class);
		int rows = Integer.parseInt(out.replaceAll("(?s).*\nROWS (\\d+)\n.*", "$1"));
		Workbook book = Workbook.getWorkbook(dir.resolve("NNM5/client/versions.xls").toFile());
		Sheet sheet = book.getSheet("Versions");
		assertEquals(rows + 1, sheet.getRows(), out);
		assertTrue(rows > 0, out);
		assertEquals("NMS platform", sheet.getCell(0, 1).getContents(), out);
		assertEquals("Version", sheet.getCell(1, 0).getContents(), out);
		book.close();
	}

	/** Opens the about box from the Help menu, exports its table to "versions" in the run folder, closes it. */
	public static class ExportVersions implements Runnable {
		@Override
		public void run() {
			try {
				SwingUtilities.invokeAndWait(() -> Boot.item("help", "versionInfo").doClick());
				Boot.await(() -> Boot.showing(AboutDialog.class) != null);
				SwingUtilities.invokeAndWait(() -> System.out.println("ROWS "
						+ ((JTable) Boot.field(Boot.showing(AboutDialog.class), "m_Versions")).getRowCount()));
				SwingUtilities.invokeLater(() -> ((JButton) Boot.field(Boot.showing(AboutDialog.class), "btnExportExcel")).doClick());
				JFileChooser[] chooser = new JFileChooser[1];
				Boot.await(() -> (chooser[0] = Boot.chooser()) != null);
				SwingUtilities.invokeAndWait(() -> {
					chooser[0].setSelectedFile(new File(System.getProperty("user.dir"), "versions"));
					chooser[0].approveSelection();
				});
				Boot.await(() -> Boot.chooser() == null && new File("versions.xls").length() > 0);
				SwingUtilities.invokeAndWait(() -> ((JButton) Boot.field(Boot.showing(AboutDialog.class), "m_btnOK")).doClick());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
