package elvezo;

/**
 * The heading text of a table column.
 */
public class Heading
{
    private final String text;

    public Heading(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
