/*
 * Declares one connection to a URL: request headers and method are set on it, the response code,
 * headers and body stream are read from it, and openConnection gives a connection for another URL.
 */
package connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;

/** One connection to a URL: request headers and method, then the response. */
public interface ConnectionWrapper {
    void addRequestHeader(String name, String value);

    /**
     * Takes no method name, so each implementation decides which method it sets and what the
     * boolean reports.
     */
    boolean setRequestMethod() throws ProtocolException;

    void connect() throws IOException;

    int getResponseCode() throws IOException;

    /**
     * Raw Map types, so callers have to cast the keys and values themselves.
     */
    Map getHeaders();

    String getHeader(String name);

    Map getRequestHeaders();

    InputStream openStream() throws IOException;

    void closeStream();

    ConnectionWrapper openConnection(String url) throws IOException;
}
