package elvezo;

/**
 * A table column of the given width in points.
 */
public class Column
{
    private final double width;

    public Column(double width)
    {
        this.width = width;
    }

    public double getWidth()
    {
        return width;
    }
}
