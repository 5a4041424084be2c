/*
 * Reads input streams to their end into an in-memory buffer or a decoded string; copy leaves both
 * streams open, so callers close them.
 */
package org.evbedor.psjcli.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Static stream utilities.
 */
public final class StreamUtils {

    /**
     * Copies the whole input to the output; neither stream is closed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        return in.transferTo(out);
    }

    public static ByteArrayOutputStream readToOutputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out;
    }

    public static String toString(InputStream in, Charset charset) throws IOException {
        // Decoding only after the whole stream is buffered keeps multi-byte characters that are
        // split across reads intact.
        return new String(readToOutputStream(in).toByteArray(), charset);
    }
}
