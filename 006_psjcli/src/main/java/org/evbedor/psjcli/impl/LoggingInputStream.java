/*
 * Reads a whole response stream eagerly, logs it as text, and then serves the same bytes from
 * memory.
 */
package org.evbedor.psjcli.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.logging.Logger;

public class LoggingInputStream extends FilterInputStream {

    protected static final Logger logger = Logger.getLogger(AbstractPrestashopClient.class.getName());

    /**
     * The constructor drains the given stream completely, so the logged body is whole. Later reads
     * come from the byte array that replaces in.
     */
    protected LoggingInputStream(InputStream in, Charset charset) throws IOException {
        super(in);
        ByteArrayOutputStream out = StreamUtils.readToOutputStream(in);
        byte[] bytes = out.toByteArray();
        String message = new String(bytes, charset);
        logger.info("\n==== RESPONSE START ======== \n" + message + "\n==== RESPONSE END ==========");
        this.in = new ByteArrayInputStream(bytes);
    }
}
