/*
 * Holds the result of one terminal call: the HTTP status code, the raw body text, and the typed
 * payload. GsaClient sets the payload only for statuses below 300 with a readable body, so callers
 * must check the status before using getPayload.
 */
package cz.jalmetix.tea.shop.comgate;

public class Response<T> {

    private int httpStatusCode;

    private T payload;

    private String rawPayload;

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int statusCode) {
        this.httpStatusCode = statusCode;
    }

    public T getPayload() {
        return payload;
    }

    /**
     * This setter pairs with getPayload despite the different name.
     */
    public void setResponseData(T data) {
        this.payload = data;
    }

    public String getRawPayload() {
        return rawPayload;
    }

    public void setRawPayload(String rawPayload) {
        this.rawPayload = rawPayload;
    }

    @Override
    public String toString() {
        final StringBuilder msg = new StringBuilder();
        msg.append("HTTP ").append(httpStatusCode).append(": ").append(rawPayload);
        // The output shows the status and raw text only; the typed payload is not printed.
        return msg.toString();
    }
}
