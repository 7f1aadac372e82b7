package elvezo;

import java.io.IOException;

/**
 * Writes text at the current position, which then moves past it.
 */
public interface TextWriter
{
    public void write(String text) throws IOException;
}
