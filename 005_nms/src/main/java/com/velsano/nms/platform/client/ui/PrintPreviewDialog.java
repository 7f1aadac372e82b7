/*
 * Renders each page of a Printable into an image at construction and stacks the images in a
 * scrolling modal dialog, using the default page format of the platform's printer job. Print sends
 * the same Printable with that format to a printer after the print dialog. Either button then
 * closes the dialog.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of a Printable (JTablePrinter, JComponentPrinter) as they will be printed on the
 * default page format, with buttons to print them or close.
 */
@SuppressWarnings("serial")
public class PrintPreviewDialog extends JDialog implements ActionListener
{
	protected Printable m_Target;

	/**
	 * The same format serves the preview and the printing, so both lay out the pages alike.
	 */
	protected PageFormat m_Format = PrinterJob.getPrinterJob().defaultPage();

	protected JButton m_btnPrint = new JButton(ResourceManager.getString("common", "action.PRINT"));

	protected JButton m_btnClose = new JButton(ResourceManager.getString("common", "action.CLOSE"));

	public PrintPreviewDialog(Printable target)
	{
		super((Frame) null, ResourceManager.getString("common", "title.PRINT_PREVIEW"), true);
		m_Target = target;

		JPanel pages = new JPanel();
		pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
		pages.setBackground(Color.gray);
		int w = (int) m_Format.getWidth();
		int h = (int) m_Format.getHeight();
		try
		{
			// At most 100 pages are rendered; the loop ends at the first page index that the
			// Printable does not report as existing.
			for (int i = 0; i < 100; i++)
			{
				BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = page.createGraphics();
				// Each page starts white, with black as the drawing colour, before the Printable
				// paints it.
				g.setColor(Color.white);
				g.fillRect(0, 0, w, h);
				g.setColor(Color.black);
				int result = target.print(g, m_Format, i);
				g.dispose();
				if (result != Printable.PAGE_EXISTS)
					break;
				JLabel label = new JLabel(new ImageIcon(page));
				label.setAlignmentX(0.5f);
				pages.add(label);
			}
		}
		catch (Exception e)
		{
			// When a page fails, the error is logged and the pages rendered before it stay shown.
			LogFactory.getLogger("Platform").error(e);
		}

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnPrint);
		buttons.add(m_btnClose);
		m_btnPrint.addActionListener(this);
		m_btnClose.addActionListener(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Leaves room for the scroll bar and buttons, with the height capped at 700; a page 792
		// high gives min(892, 700) = 700.
		setSize(w + 60, Math.min(h + 100, 700));
		setLocationRelativeTo(null);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnPrint)
		{
			try
			{
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPrintable(m_Target, m_Format);
				// A cancelled print dialog skips printing, but the dialog still closes.
				if (job.printDialog())
					job.print();
			}
			catch (Exception ex)
			{
				LogFactory.getLogger("Platform").error(ex);
			}
		}
		dispose();
	}
}
