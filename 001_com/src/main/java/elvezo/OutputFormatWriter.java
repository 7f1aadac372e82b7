package elvezo;

import java.io.IOException;

/**
 * The output format a Document is laid out into (positions in points, y from the top of the page).
 */
public interface OutputFormatWriter
{
    public void beginPage(Paper paper) throws IOException;

    public void drawText(double x, double y, String text) throws IOException;

    public void drawLine(double x1, double y1, double x2, double y2, int lineWidth) throws IOException;

    public void endPage() throws IOException;

    public void close() throws IOException;
}
