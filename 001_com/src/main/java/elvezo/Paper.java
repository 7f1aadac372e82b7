package elvezo;

/**
 * Page size and margin, in points (1/72 inch). The header and footer are written in the top and
 * bottom margins.
 */
public class Paper
{
    private final double width;
    private final double height;
    private final double margin;

    public Paper(double width, double height, double margin)
    {
        this.width = width;
        this.height = height;
        this.margin = margin;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    public double getMargin()
    {
        return margin;
    }
}
