package org.evbedor.psjcli.impl;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Passes bytes through and collects a copy to log on close; only the single-byte write adds to the
 * log buffer.
 */
public class LoggingOutputStream extends FilterOutputStream {

    protected static final Logger logger = Logger.getLogger(AbstractPrestashopClient.class.getName());

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
    private Charset charset;

    /**
     * Creates a new output stream to write data to the specified underlying output
     * stream.
     *
     * @param out    the output stream to be written to.
     * @param charset Charset for a String representation of the bytes in the stream.
     */
    public LoggingOutputStream(OutputStream out, Charset charset) {
        super(out);
        this.charset = charset;
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Delegates to FilterOutputStream, which ends up calling write(int) per byte, so the bytes
        // are both forwarded and captured there.
        super.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
    }

    @Override
    public void write(int b) throws IOException {
        super.write(b);
        buffer.write(b);
    }

    @Override
    public void close() throws IOException {
        // The request is logged once, after the underlying stream has been closed.
        super.close();

        if (buffer != null) {
            // retrieve what has been written to buffer so far
            String text = buffer.toString(charset.name());
            buffer.close();

            // log what has been written to the output stream
            logger.info("\n==== REQUEST START ======== \n" + text + "\n==== REQUEST END ==========");
        }
    }

    @Override
    public void flush() throws IOException {
        super.flush();
        buffer.flush();
    }

    @Override
    public String toString() {
        try {
            return buffer.toString(charset.name());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return super.toString();
    }
}
