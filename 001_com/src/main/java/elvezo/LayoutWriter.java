/*
 * Adds layout operations to TextWriter: line breaks, horizontal spacing, tables with or without
 * headings, ruled lines with optional position, length and width, and tab stops that are set with
 * addTab and cleared with clearTabs.
 */
package elvezo;

import java.io.IOException;

public interface LayoutWriter extends TextWriter
{
    public void newLine() throws IOException;

    public void space(double width) throws IOException;

    public Table createTable(Column columns[]);

    public Table createTable(Column columns[], Heading headings[]);

    public void drawLine() throws IOException;

    public void drawLine(int lineWidth) throws IOException;

    public void drawLine(double x, double length) throws IOException;

    public void drawLine(double x, double length, int lineWidth) throws IOException;

    public void addTab(double pos);

    public void clearTabs();

    public void tab() throws IOException;
}
