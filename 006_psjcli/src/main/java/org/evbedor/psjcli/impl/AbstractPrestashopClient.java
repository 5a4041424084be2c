package org.evbedor.psjcli.impl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.evbedor.psjcli.impl.xml.XmlProcessingException;

/**
 * Abstract class for a Java client for Prestashop rest webservice API.
 */
public abstract class AbstractPrestashopClient {

    /**
     * Shared with the logging streams, which use the same logger name, so payload logs appear
     * under this client.
     */
    protected static final Logger logger = Logger.getLogger(AbstractPrestashopClient.class.getName());
    private static final Charset asciiCharset = Charset.forName("US-ASCII");

    /**
     * When set, response and request bodies pass through logging wrappers; responses are then read
     * fully into memory before parsing.
     */
    protected boolean logPayload = false;

    protected final String apiBaseUrl;
    protected Proxy proxy;
    protected int connectTimeout;
    protected int readTimeout;

    private Authenticator authenticator;

    public static final int CONNECT_TIMEOUT_DEFAULT = 10000;
    public static final int READ_TIMEOUT_DEFAULT = 20000;

    /**
     * Create client specified url and security token
     *
     * @param apiBaseUrl The prestashop api base url
     * @param token      The api security token
     */
    public AbstractPrestashopClient(String apiBaseUrl, String token) {
        Validation.NotNull(apiBaseUrl, "apiBaseUrl");
        Validation.NotNull(token, "token");

        this.apiBaseUrl = apiBaseUrl;
        // The token is the user name with an empty password, so HTTP basic authentication carries
        // only the key.
        this.authenticator = new Authenticator() {

            private final PasswordAuthentication passwordAuthenticator = new PasswordAuthentication(token, "".toCharArray());

            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // The key goes only to the web service's own host, never to a proxy or to another
                // host that a redirect led to.
                if (getRequestorType() != RequestorType.SERVER
                        || !URI.create(apiBaseUrl).getHost().equalsIgnoreCase(getRequestingHost())) {
                    return null;
                }
                return passwordAuthenticator;
            }
        };

        this.connectTimeout = CONNECT_TIMEOUT_DEFAULT;
        this.readTimeout = READ_TIMEOUT_DEFAULT;

    }

    // ====================================================================================================================================== //
    // PROTECTED METHODS USED INTERNALLY TO EXECUTE USER OPERATIONS (ADD, GET, MODIFY, DELETE ...)

    /**
     * Retrieves a single resource.
     *
     * @param url    The fully qualified url for the resource
     * @param parser The parser for the resource
     * @return The parsed resource
     */
    protected <E> E getResource(URL url, AbstractResourceParser<E> parser) throws PrestashopClientException {
        Validation.NotNull(url, "url");
        Validation.NotNull(parser, "parser");

        // Constructs the URL for one resource; the connection is always disconnected in the
        // finally block, including when parsing fails.
        logger.info("GET " + parser.getResourceClass().getSimpleName() + " from " + url);

        HttpURLConnection urlConnection = null;

        try {
            urlConnection = this.openConnection(url);

            InputStream inputStream = this.getInputStream(urlConnection);
            InputStream bufferedStream = new BufferedInputStream(inputStream);

            try {
                E resource = parser.parse(bufferedStream);
                return resource;
            } catch (XmlProcessingException e) {
                throw new PrestashopClientException(e, "Unable to parse response for [%s]", url);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Retrieves a resource collection.
     *
     * @param url    The fully qualified url for the resource collection
     * @param parser The parser for the resources
     * @return The parsed resources
     */
    protected <E> List<E> getResourceCollection(URL url, AbstractResourceParser<E> parser) throws PrestashopClientException {
        Validation.NotNull(url, "url");
        Validation.NotNull(parser, "parser");

        // Same flow as getResource but hands the stream to parseList without buffering it.
        logger.info("GET " + parser.getResourceClass().getSimpleName() + "collection from " + url);

        HttpURLConnection urlConnection = null;
        List<E> resources = null;

        try {
            urlConnection = this.openConnection(url);

            InputStream inputStream = this.getInputStream(urlConnection);

            try {
                resources = parser.parseList(inputStream);
                return resources;
            } catch (XmlProcessingException e) {
                throw new PrestashopClientException(e, "Unable to parse response for [%s]", url);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends a resource to the webservice.
     *
     * @param httpMethod HTTP method for send (e.g. 'POST' or 'PUT')
     * @param url        The fully qualified url for the resource
     * @param resource   The resource to serialize
     * @param serializer The serializer for the resource
     * @param parser     The parser for the resource
     * @return The response in the form of the updated resource
     * @throws PrestashopClientException if sending or parsing fails
     */
    protected <E> E sendResource(String httpMethod, URL url, E resource, AbstractResourceSerializer<E> serializer, AbstractResourceParser<E> parser) throws PrestashopClientException {
        // Only url, resource and serializer are checked; httpMethod and parser are used without a
        // null check.
        Validation.NotNull(url, "url");
        Validation.NotNull(resource, "resource");
        Validation.NotNull(serializer, "serializer");

        logger.info(httpMethod + " " + resource.getClass().getSimpleName() + " to " + url);

        HttpURLConnection urlConnection = null;

        try {
            urlConnection = this.openConnection(url);

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);

            // prepare connection to perform send
            try {
                urlConnection.setRequestMethod(httpMethod);
                urlConnection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");

                OutputStream outputStream = this.decorateStreamIfRequired(urlConnection.getOutputStream());

                // Only PUT sends the id in the body; any other method, such as POST, serializes
                // without it. Read-only fields are never sent.
                if (httpMethod.equals("PUT")) {
                    //	Serialize resource to rest endpoint, including the id
                    serializer.serialize(resource, outputStream, true, false);
                } else {
                    //	Serialize resource to rest endpoint
                    serializer.serialize(resource, outputStream, false, false);
                }

                // Closing the request body before reading the response completes the request; with
                // payload logging this is also what writes the request log.
                outputStream.close();

                // execute send and read response
                InputStream inputStream = this.getInputStream(urlConnection);

                try {
                    E returnedResource = parser.parse(inputStream);
                    return returnedResource;

                } catch (XmlProcessingException e) {
                    throw new PrestashopClientException(e, "Unable to parse response for [%s]", url);
                }
            } catch (XmlProcessingException e) {
                throw new PrestashopClientException(e, "Unable to serialize resource for [%s]", url);
            } catch (ProtocolException e) {
                throw new PrestashopClientException(e, "Error putting resource to [%s]", url);
            } catch (IOException e) {
                throw new PrestashopClientException(e, "Error putting resource to [%s]", url);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends the stream as a single multipart part named "image" with fixed file name, cover and
     * caption values; mimeType becomes the part's Content-Type.
     */
    protected <E> E sendBinaryContent(String httpMethod, URL url, InputStream inputStream, String mimeType, AbstractResourceParser<E> parser)
            throws PrestashopClientException {
        Validation.NotNull(url, "url");
        Validation.NotNull(inputStream, "resource");

        HttpURLConnection urlConnection = null;

        try {
            urlConnection = this.openConnection(url);

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);

            // The boundary must not occur inside the uploaded bytes, or the server would split the
            // part early.
            String boundary = "******";
            String twoHyphens = "--";
            String crlf = "\r\n";

            urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            try {
                urlConnection.setRequestMethod(httpMethod);

                OutputStream outputStream = urlConnection.getOutputStream();

                // Each line is ASCII; a blank CRLF line separates the part headers from the raw
                // content, and the closing boundary ends with an extra "--".
                outputStream.write((twoHyphens + boundary + crlf).getBytes(asciiCharset));
                outputStream.write(("Content-Disposition: form-data; name=\"image\";"
                        + "filename=\"" + "product_photo.jpg" + "\";"
                        + "cover=\"" + "1" + "\";"
                        + "caption=\"" + "hello world" + "\"" + crlf).getBytes(asciiCharset));
                outputStream.write(("Content-Type: " + mimeType + crlf).getBytes(asciiCharset));
                outputStream.write(crlf.getBytes(asciiCharset));
                StreamUtils.copy(inputStream, outputStream);
                outputStream.write(crlf.getBytes(asciiCharset));

                // last twoHyphens closes the multi part
                outputStream.write((twoHyphens + boundary + twoHyphens + crlf).getBytes(asciiCharset));

                outputStream.flush();
                outputStream.close();

                // execute send and read response
                InputStream responseInputStream = this.getInputStream(urlConnection);

                try {
                    E returnedResource = parser.parse(responseInputStream);
                    return returnedResource;

                } catch (XmlProcessingException e) {
                    throw new PrestashopClientException(e, "Unable to parse response for [%s]", url);
                }
            } catch (ProtocolException e) {
                throw new PrestashopClientException(e, "Error putting resource to [%s]", url);
            } catch (IOException e) {
                throw new PrestashopClientException(e, "Error putting resource to [%s]", url);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Deletes a resource.
     *
     * @param url The fully qualified url for the resource to be deleted
     * @throws PrestashopClientException if the delete fails
     */
    protected void deleteResource(URL url) throws PrestashopClientException {
        Validation.NotNull(url, "url");

        logger.info("DELETE " + url);

        HttpURLConnection urlConnection = null;

        try {
            urlConnection = this.openConnection(url);

            try {
                urlConnection.setRequestMethod("DELETE");
                // Reading the input stream makes the request execute; a non-2xx response throws
                // from getInputStream, and the body is ignored.
                this.getInputStream(urlConnection);
            } catch (ProtocolException e) {
                throw new PrestashopClientException(e, "Unable to delete [%s]", url);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    // ====================================================================================================================================== //
    // HELPER METHODS FOR HTTP AND HTTP/NETWORK IO

    private HttpURLConnection openConnection(URL url) throws PrestashopClientException {

        HttpURLConnection urlConnection = null;

        try {
            logger.log(Level.FINER, "Opening connection to " + url.toString());

            if (this.proxy == null) {
                urlConnection = (HttpURLConnection) url.openConnection();
            } else {
                urlConnection = (HttpURLConnection) url.openConnection(proxy);
            }

            urlConnection.setConnectTimeout(this.connectTimeout);
            urlConnection.setReadTimeout(this.readTimeout);

            // This client's own authenticator, on this connection only: with the JVM-wide default
            // the JDK re-sent a key that had once succeeded for the host, whatever key a later
            // client held, and offered the key to any other host that asked.
            urlConnection.setAuthenticator(this.authenticator);

        } catch (IOException e) {
            throw new PrestashopClientException(e, "Error opening connection to [%s]", this.apiBaseUrl);
        }
        return urlConnection;
    }

    /**
     * Returns the body for 2xx responses; otherwise always throws, with the error body included
     * when one is available, e.g. "HTTP 404 returned from [url]".
     */
    private InputStream getInputStream(HttpURLConnection urlConnection) throws PrestashopClientException {

        InputStream inputStream;

        try {

            // retrieve HTTP response code and start processing response
            int responseCode = urlConnection.getResponseCode();

            // process successful (2xx) response
            if (responseCode >= 200 && responseCode < 300) {
                inputStream = this.decorateStreamIfRequired(urlConnection.getInputStream());
                return inputStream;
            }

            // getErrorStream can return null when the server sent no body, so the plain input
            // stream is tried next.
            InputStream errorStream = this.decorateStreamIfRequired(urlConnection.getErrorStream());
            if (errorStream == null) {
                errorStream = this.decorateStreamIfRequired(urlConnection.getInputStream());
            }

            if (errorStream == null) {
                throw new PrestashopClientException("HTTP %s returned from [%s]", responseCode, urlConnection.getURL());
            }

            String responseBody = StreamUtils.toString(errorStream, asciiCharset);
            throw new PrestashopClientException("HTTP %s returned from [%s]\n%s", responseCode, urlConnection.getURL(), responseBody);
        } catch (IOException e) {
            throw new PrestashopClientException(e, "Unable to obtain input stream for URL [%s]", urlConnection.getURL());
        }
    }

    private OutputStream decorateStreamIfRequired(OutputStream out) throws IOException {
        if (this.logPayload) {
            return new LoggingOutputStream(out, asciiCharset);
        }
        return out;
    }

    /**
     * A null stream is passed through unwrapped so callers' null checks still work.
     */
    private InputStream decorateStreamIfRequired(InputStream in) throws IOException {
        if (this.logPayload && in != null) {
            return new LoggingInputStream(in, asciiCharset);
        }
        return in;
    }
}
