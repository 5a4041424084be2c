package cz.jalmetix.tea.shop.comgate;

/**
 * Exception thrown when invalid response from terminal is received.
 */
public class TerminalException extends Exception {

    private int httpStatusCode;

    /**
     * Carries the HTTP status of the failed reply alongside the message.
     */
    public TerminalException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

}
