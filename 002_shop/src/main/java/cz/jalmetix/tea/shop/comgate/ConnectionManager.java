package cz.jalmetix.tea.shop.comgate;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class deals with the proper connection to terminal.
 */
public class ConnectionManager {

    private String ipAddress;

    private int port;

    /**
     * Address and port are stored as given; nothing is validated until a connection is opened.
     */
    public ConnectionManager(String ipAddress, int port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    /**
     * Creates and prepares connection with the given path.
     *
     * @param path Partial URL value (relative to ip address and port-number).
     * @return Prepared connection instance.
     * @throws IOException Possible IO exception.
     */
    public HttpURLConnection establishLanConnection(String path) throws IOException {
        // The path is appended directly after the port, so it must begin with a slash, for example
        // "/status".
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + ipAddress + ":" + port + path)
                .openConnection();
        // The returned connection is not yet connected; the caller writes the body and reads the
        // response.
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        return connection;
    }

}
