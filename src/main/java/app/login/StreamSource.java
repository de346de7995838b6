/*
 * Serializable source that can be opened either as a byte stream or as a character reader; opening
 * either may throw IOException.
 */
package app.login;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;

public abstract class StreamSource implements Serializable {
    public abstract InputStream openStream() throws IOException;

    public abstract Reader openReader() throws IOException;
}
