/*
 * Writes each row as cells separated by tabs on the given LayoutWriter. The column widths become
 * tab stops, which are set before each row and cleared after it so they do not affect other
 * writing.
 */
package elvezo;

import java.io.IOException;

/**
 * Rows of cells laid out in columns through a LayoutWriter; the headings (if any) are written
 * before the first row.
 */
public class Table
{
    private final LayoutWriter writer;
    private final Column[] columns;
    private Heading[] headings;

    public Table(LayoutWriter writer, Column[] columns, Heading[] headings)
    {
        this.writer = writer;
        this.columns = columns;
        this.headings = headings;
    }

    public void addRow(String[] cells) throws IOException
    {
        // Headings are cleared before the recursive call, so that call writes them as a plain row
        // and does not recurse again; a line then separates them from the first row.
        if (headings != null)
        {
            String[] texts = new String[headings.length];
            for (int i = 0; i < headings.length; i++)
            {
                texts[i] = headings[i].getText();
            }
            headings = null;
            addRow(texts);
            writer.drawLine();
        }
        writer.clearTabs();
        double pos = 0;
        // Stops are the running sums of the widths, one fewer than the columns: widths 100, 50 and
        // 80 give stops at 100 and 150.
        for (int i = 0; i < columns.length - 1; i++)
        {
            pos += columns[i].getWidth();
            writer.addTab(pos);
        }
        // Cells beyond the last column are dropped, and a short row leaves the remaining columns
        // empty.
        for (int i = 0; i < columns.length && i < cells.length; i++)
        {
            if (i > 0)
            {
                writer.tab();
            }
            writer.write(cells[i]);
        }
        writer.newLine();
        writer.clearTabs();
    }
}
