package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JTablePrinter implements Printable {
	protected ResourceBundle m_Bundle = ResourceManager.getModuleRB("ui");
	protected int m_iMaxNumPage = 0;
	protected String m_Title = "";
	protected Font m_Font = null;
	protected JTable m_Table = null;
	protected Paper m_Paper = null;

	/**
	 * Constructs a JTable Printer object.
	 * @param table <code>JTable</code> to print.
	 */
	public JTablePrinter(JTable table) {
		this(table, "Print Table");
	}

	/**
	 * Constructs a JTable Printer object.
	 * @param table <code>JTable</code> to print.
	 * @param title title to be used in the page headers.
	 */
	public JTablePrinter(JTable table, String title) {
		m_iMaxNumPage = 1;
		m_Title = title;
		m_Table = table;
		Properties sys = System.getProperties();
		String country = (String) sys.get("user.country");
		// The font depends on the user.country property: SimSun for CN and Arial otherwise, each
		// at 10 points.
		if (country.equals("CN")) {
			m_Font = new Font("SimSun", Font.PLAIN, 10);
		} else {
			m_Font = new Font("Arial", Font.PLAIN, 10);
		}
	}

	/**
	 * Returns the <code>JTablePrinter</code>'s title.
	 */
	public String getTitle() {
		return m_Title;
	}

	/**
	 * Set the <code>JTablePrinter</code>'s title.
	 * @param title new <code>JTablePrinter</code>'s title.
	 */
	public void setTitle(String title) {
		m_Title = title;
	}

	public Font getFont() {
		return m_Font;
	}

	public void setFont(Font f) {
		m_Font = f;
	}

	/**
	 * Print the <code>JTablePrinter</code>'s table direct to printer assigning
	 * a new print title.
	 * @param title new <code>JTablePrinter</code>'s title.
	 * @throws PrinterException if the print job fails.
	 */
	public void print(String title) throws PrinterException {
		setTitle(title);
		print();
	}

	/**
	 * Print the <code>JTablePrinter</code>'s table direct to the printer.
	 * @throws PrinterException if the print job fails.
	 */
	public void print() throws PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(m_Title == null ? "Table Contents" : m_Title);
		PageFormat format = job.pageDialog(job.defaultPage());
		job.setPrintable(this, format);
		if (job.printDialog()) {
			job.print();
		}
	}

	/**
	 * Print the specified page into the given <code>Graphics</code> context in the specified format.
	 * @param pg graphics context for drawing.
	 * @param pageFormat size and orientation of the page.
	 * @param pageIndex are 0-based.
	 * @return PAGE_EXISTS if the page is rendered successfully,
	 * or NO_SUCH_PAGE if pageIndex specifies
	 * a non-existent page.
	 */
	public int print(Graphics pg, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// Page 0 resets the page count to 1 so that it is always rendered. The real count is only
		// known after a page has been laid out below, and later indices are checked against it.
		if (pageIndex == 0) {
			m_iMaxNumPage = 1;
		}

		if (pageIndex >= m_iMaxNumPage) {
			return Printable.NO_SUCH_PAGE;
		}

		pg.setColor(Color.black);
		pg.translate((int) pageFormat.getImageableX(),
				(int) pageFormat.getImageableY());
		int wPage = 0;
		int hPage = 0;
		if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
			wPage = (int) pageFormat.getImageableWidth();
			hPage = (int) pageFormat.getImageableHeight();
		} else {
			wPage = (int) pageFormat.getImageableWidth();
			hPage = (int) pageFormat.getImageableHeight();
			// In landscape, drawing is clipped to the imageable area.
			pg.setClip(0, 0, wPage, hPage);
		}
		// scale the columns so that the table fits the page width
		int tableWidth = m_Table.getWidth();
		// Columns shrink to fit but never widen: an 800-point table on a 400-point page gives 0.5,
		// while a narrower table keeps 1.0. The text size is not scaled.
		double scaleFactor = wPage < tableWidth ? (double) wPage / tableWidth
				: 1.0;
		int y = 0;
		RepaintManager rm = RepaintManager.currentManager(m_Table
				.getRootPane());
		// Double buffering is off while the page is rendered and is switched back on just before
		// returning.
		rm.setDoubleBufferingEnabled(false);
		try {
		FontMetrics fm = null;
		if (m_Font == null) {
			Font font = pg.getFont();
			font = font.deriveFont(10.0f);
			pg.setFont(font);
		} else {
			pg.setFont(m_Font);
		}
		// draw title and page number
		if (m_Title != null) {
			// Draw the title at (0, y)
			double titleScale = scaleFactor;
			fm = pg.getFontMetrics();
			y += fm.getAscent();
			Font oldFont = pg.getFont();
			// The title is bold and 1.3 times the body font, so 13 points for a 10-point font.
			float size = (float) (oldFont.getSize2D() * 1.3);
			Font newFont = oldFont.deriveFont(size);
			newFont = newFont.deriveFont(Font.BOLD);
			pg.setFont(newFont);
			pg.drawString(m_Title, 0, y);
			pg.setFont(oldFont);
			// page number
			pg
					.drawString(
							ResourceManager.getString(m_Bundle, "04.label.PAGE")
									+ (pageIndex + 1), wPage - 40, y);
			pg.drawLine(0, y + 6, wPage, y + 6);
			y += 30;
		}
		int startY = y;
		// draw table column id
		fm = pg.getFontMetrics();
		TableColumnModel colModel = m_Table.getColumnModel();
		int nColumns = colModel.getColumnCount();
		int[] x = new int[nColumns];
		x[0] = 0;
		int h = fm.getAscent();
		y += h; // Add the height of the column headers
		// set the column title background
		pg.setColor(Color.DARK_GRAY);
		pg.fillRect(0, startY - 4, wPage, h + 6);
		pg.setColor(Color.white);

		for (int nCol = 0; nCol < nColumns; nCol++) {
			TableColumn tk = colModel.getColumn(nCol);
			int width = tk.getWidth();
			if (nCol + 1 < nColumns) {
				x[nCol + 1] = x[nCol] + (int) (width * scaleFactor);
			}
			// The header text is the column identifier, which must be a String.
			String title = (String) tk.getIdentifier();
			pg.drawString(title, x[nCol], y - 2);
		}
		// draw table
		int header = y;
		fm = pg.getFontMetrics();
		h = Math.max(fm.getHeight(), 10);
		// 50 points are kept for the footer, whose rule is drawn 30 points above the bottom. For
		// example, a height of 700, a header ending at 60 and a row height of 12 give 590 / 12 =
		// 49 rows. 120 rows then need ceil(120 / 49) = 3 pages, and page index 2 prints rows 98 to
		// 119.
		int rowPerPage = (hPage - header - 50) / h;
		m_iMaxNumPage = Math.max(
				(int) Math.ceil((double) m_Table.getRowCount() / rowPerPage),
				1);
		int iniRow = pageIndex * rowPerPage;
		int endRow = Math.min(m_Table.getRowCount(), iniRow + rowPerPage);
		for (int nRow = iniRow; nRow < endRow; nRow++) {
			startY = y;
			y += h;
			// shade odd rows gray
			if (nRow % 2 != 0) {
				pg.setColor(Color.lightGray);
				pg.fillRect(0, startY + 2, wPage, h + 2);
			}
			pg.setColor(Color.black);
			for (int nCol = 0; nCol < nColumns; nCol++) {
				Object obj = m_Table.getValueAt(nRow, nCol);
				TableCellRenderer cellRend = m_Table.getCellRenderer(nRow, nCol);
				Component c = m_Table.prepareRenderer(cellRend, nRow, nCol);
				String str = null;
				// Label renderers give the displayed, formatted text; other renderers fall back to
				// the raw value's toString.
				if (c instanceof JLabel) {
					str = ((JLabel) c).getText();
				} else {
					str = obj == null ? "" : obj.toString();
				}

				pg.drawString(str, x[nCol], y);
			}
		}
		// draw footer
		pg.drawLine(0, hPage - 30, wPage, hPage - 30);
		String dateTime = ClientUtilities.getCompleteCurrentTime();
		pg.drawString(dateTime, 0, hPage - 14);
		pg.drawString(ResourceManager.getString(m_Bundle, "04.label.RRODUCT"), wPage / 2 - 30,
				hPage - 14);
		pg
				.drawString(
						ResourceManager.getString(m_Bundle, "04.label.PAGE") + (pageIndex + 1),
						wPage - 40, hPage - 14);
		return Printable.PAGE_EXISTS;
		} finally {
			rm.setDoubleBufferingEnabled(true);
		}
	}

}
