package elvezo.layout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import elvezo.Column;
import elvezo.Heading;
import elvezo.LayoutWriter;
import elvezo.OutputFormatWriter;
import elvezo.Paper;
import elvezo.Table;
import elvezo.TextWriter;

/**
 * Lays text, lines and tables out on pages of the paper and hands them to the output format.
 * The body is the page less its margins and moves on to a new page when full; the header and
 * footer are written in the top and bottom margins of the current page.
 */
public class DocumentLayout implements TextWriter, LayoutWriter
{
    protected static final double LINE_HEIGHT = 12;
    protected static final double CHAR_WIDTH = 6;

    protected final Paper paper;
    protected final OutputFormatWriter output;
    protected final Area body;
    protected final Area header;
    protected final Area footer;

    public DocumentLayout(Paper paper, OutputFormatWriter output) throws IOException
    {
        this.paper = paper;
        this.output = output;
        double m = paper.getMargin();
        body = new Area(m, paper.getHeight() - m, true);
        header = new Area(0, m, false);
        footer = new Area(paper.getHeight() - m, paper.getHeight(), false);
    }

    protected void init() throws IOException
    {
        output.beginPage(paper);
    }

    public void newPage() throws IOException
    {
        output.endPage();
        output.beginPage(paper);
        body.reset();
        header.reset();
        footer.reset();
    }

    public void close() throws IOException
    {
        output.endPage();
        output.close();
    }

    public LayoutWriter getHeader() throws IOException
    {
        return header;
    }

    public LayoutWriter getFooter() throws IOException
    {
        return footer;
    }

    public double getRemainingSpaceOnPage()
    {
        return body.bottom - body.y;
    }

    public void write(String text) throws IOException
    {
        body.write(text);
    }

    public void newLine() throws IOException
    {
        body.newLine();
    }

    public void space(double width) throws IOException
    {
        body.space(width);
    }

    public Table createTable(Column[] columns)
    {
        return body.createTable(columns);
    }

    public Table createTable(Column[] columns, Heading[] headings)
    {
        return body.createTable(columns, headings);
    }

    public void drawLine() throws IOException
    {
        body.drawLine();
    }

    public void drawLine(int lineWidth) throws IOException
    {
        body.drawLine(lineWidth);
    }

    public void drawLine(double x, double length) throws IOException
    {
        body.drawLine(x, length);
    }

    public void drawLine(double x, double length, int lineWidth) throws IOException
    {
        body.drawLine(x, length, lineWidth);
    }

    public void addTab(double pos)
    {
        body.addTab(pos);
    }

    public void clearTabs()
    {
        body.clearTabs();
    }

    public void tab() throws IOException
    {
        body.tab();
    }

    /**
     * A band of the page from top to bottom, between the side margins. x is relative to the left
     * margin; y is the top of the current line.
     */
    protected class Area implements LayoutWriter
    {
        protected final double top;
        protected final double bottom;
        protected final boolean breaksPages;
        protected double x;
        protected double y;
        protected final List<Double> tabs = new ArrayList<Double>();

        protected Area(double top, double bottom, boolean breaksPages)
        {
            this.top = top;
            this.bottom = bottom;
            this.breaksPages = breaksPages;
            reset();
        }

        protected void reset()
        {
            x = 0;
            y = top;
        }

        protected double width()
        {
            return paper.getWidth() - 2 * paper.getMargin();
        }

        /**
         * Moves to a new page when the body has no room for another line.
         */
        protected void ensureLine() throws IOException
        {
            if (breaksPages && y + LINE_HEIGHT > bottom)
            {
                newPage();
            }
        }

        public void write(String text) throws IOException
        {
            ensureLine();
            output.drawText(paper.getMargin() + x, y + LINE_HEIGHT, text);
            x += text.length() * CHAR_WIDTH;
        }

        public void newLine() throws IOException
        {
            x = 0;
            y += LINE_HEIGHT;
            ensureLine();
        }

        public void space(double width) throws IOException
        {
            x += width;
        }

        public Table createTable(Column[] columns)
        {
            return new Table(this, columns, null);
        }

        public Table createTable(Column[] columns, Heading[] headings)
        {
            return new Table(this, columns, headings);
        }

        public void drawLine() throws IOException
        {
            drawLine(0, width(), 1);
        }

        public void drawLine(int lineWidth) throws IOException
        {
            drawLine(0, width(), lineWidth);
        }

        public void drawLine(double x, double length) throws IOException
        {
            drawLine(x, length, 1);
        }

        /**
         * A horizontal line under the current line, which then ends.
         */
        public void drawLine(double x, double length, int lineWidth) throws IOException
        {
            ensureLine();
            double ly = y + LINE_HEIGHT / 2;
            output.drawLine(paper.getMargin() + x, ly, paper.getMargin() + x + length, ly, lineWidth);
            newLine();
        }

        public void addTab(double pos)
        {
            tabs.add(Double.valueOf(pos));
        }

        public void clearTabs()
        {
            tabs.clear();
        }

        /**
         * Moves to the first tab stop right of the position; past the last one, to a new line.
         */
        public void tab() throws IOException
        {
            for (int i = 0; i < tabs.size(); i++)
            {
                double pos = tabs.get(i).doubleValue();
                if (pos > x)
                {
                    x = pos;
                    return;
                }
            }
            newLine();
        }
    }
}
