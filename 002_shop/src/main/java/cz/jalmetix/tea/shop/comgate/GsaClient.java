/*
 * Sends JSON requests over HTTP to a payment terminal's REST API under the base path
 * /api/switchio/pay/v6/. Each public operation appends its endpoint name to baseUrl, writes the
 * configured secureString into the request, and passes everything to sendRequest. sendRequest
 * serializes the request with Gson, performs the call, and wraps the status code, raw body and
 * parsed body in a Response. Only getInfo uses GET and sends no body; every other operation POSTs.
 * HTTP error statuses do not throw: they come back as a Response with a null payload. Connection
 * and parsing failures propagate as exceptions.
 */
package cz.jalmetix.tea.shop.comgate;

import com.google.gson.Gson;

import cz.jalmetix.tea.shop.comgate.model.CancelRequest;
import cz.jalmetix.tea.shop.comgate.model.CancelResponse;
import cz.jalmetix.tea.shop.comgate.model.ClosingRequest;
import cz.jalmetix.tea.shop.comgate.model.ClosingResponse;
import cz.jalmetix.tea.shop.comgate.model.ConfirmRequest;
import cz.jalmetix.tea.shop.comgate.model.ConfirmResponse;
import cz.jalmetix.tea.shop.comgate.model.InfoResponse;
import cz.jalmetix.tea.shop.comgate.model.PaymentRequest;
import cz.jalmetix.tea.shop.comgate.model.PaymentResponse;
import cz.jalmetix.tea.shop.comgate.model.ReferralRefundRequest;
import cz.jalmetix.tea.shop.comgate.model.RefundRequest;
import cz.jalmetix.tea.shop.comgate.model.RefundResponse;
import cz.jalmetix.tea.shop.comgate.model.ResponseBase;
import cz.jalmetix.tea.shop.comgate.model.ReverseRequest;
import cz.jalmetix.tea.shop.comgate.model.ReverseResponse;
import cz.jalmetix.tea.shop.comgate.model.TerminalStatusRequest;
import cz.jalmetix.tea.shop.comgate.model.TerminalStatusResponse;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultRequest;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultResponse;
import cz.jalmetix.tea.shop.comgate.model.TransactionStatusRequest;
import cz.jalmetix.tea.shop.comgate.model.TransactionStatusResponse;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GsaClient {

    private static final Log logger = LogFactory.getLog(GsaClient.class);

    /**
     * Built once in the constructor from terminalIp and terminalPort, so the endpoint host and
     * port cannot change for the life of the client.
     */
    protected final String baseUrl;
    protected final String terminalIp;
    protected final int terminalPort;
    protected final String secureString;

    /**
     * Timeouts are in milliseconds (20000 is 20 s) and are read on every request, so setters
     * affect only later calls; HttpURLConnection treats 0 as no timeout.
     */
    protected int connectTimeout = 20000;
    protected int readTimeout = 20000;

    public GsaClient(String terminalIp, int terminalPort, String secureString) {
        this.terminalIp = terminalIp;
        this.terminalPort = terminalPort;
        this.baseUrl = "http://" + terminalIp + ":" + terminalPort
                + "/api/switchio/pay/v6/";
        this.secureString = secureString;
    }

    public String getIp() {
        return terminalIp;
    }

    public int getPort() {
        return terminalPort;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * The unchecked warning comes from the raw Class cast used for Gson below.
     */
    @SuppressWarnings("unchecked")
    protected <T extends ResponseBase> Response<T> sendRequest(
            URL url,
            Object payload,
            Class<T> payloadClazz,
            String method) throws Exception {
        logger.info(url + " sending...");
        // A fresh connection is opened per call; no connection state is shared between requests.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Output is enabled only when there is a body to write, which is why GET calls pass a null
        // payload.
        if (payload != null) {
            connection.setDoOutput(true);
            String json = new Gson().toJson(payload);
            // The JSON is encoded with the platform default charset before it is written.
            connection.getOutputStream().write(json.getBytes());
        }
        Response<T> httpResponse = new Response<>();
        // getResponseCode completes the exchange and reads the status; connect or read timeouts
        // surface here as IOExceptions thrown to the caller.
        httpResponse.setHttpStatusCode(connection.getResponseCode());
        // Any status below 300 is treated as success, and only then is the body parsed into the
        // typed payload.
        if (httpResponse.getHttpStatusCode() < 300) {
            logger.info(url + " HTTP " + httpResponse.getHttpStatusCode());
            InputStream response = connection.getInputStream();
            if (response != null) {
                String responseText = new String(response.readAllBytes());
                httpResponse.setRawPayload(responseText);
                // Gson maps JSON fields onto payloadClazz by name; malformed JSON throws and
                // propagates, leaving no Response for the caller.
                T t = (T) new Gson().fromJson(responseText, (Class) payloadClazz);
                httpResponse.setResponseData(t);
            }
        } else {
            // For 3xx and higher statuses the body is read from the error stream, which can be
            // null when the server sent no body. In that case rawPayload stays null.
            InputStream response = connection.getErrorStream();
            if (response != null) {
                String responseText = new String(response.readAllBytes());
                httpResponse.setRawPayload(responseText);
            }
            logger.info(url + " HTTP " + httpResponse.getHttpStatusCode() + ", payload:\n" + httpResponse.getRawPayload());
        }
        return httpResponse;
    }

    /**
     * The only unauthenticated call: no request object and no secureString are sent.
     */
    public Response<InfoResponse> getInfo() throws Exception {
        URL url = new URL(baseUrl + "info");
        return sendRequest(url, null, InfoResponse.class, "GET");
    }

    /**
     * The caller's request object is modified: its secureString is overwritten before sending.
     */
    public Response<TerminalStatusResponse> getTerminalStatus(TerminalStatusRequest req)
            throws Exception {
        URL url = new URL(baseUrl + "terminal");
        req.setSecureString(secureString);
        return sendRequest(url, req, TerminalStatusResponse.class, "POST");
    }

    /**
     * The request is built from the id alone, so callers cannot add other fields to it.
     */
    public Response<TransactionStatusResponse> getTransactionStatus(String transactionID)
            throws Exception {
        URL url = new URL(baseUrl + "status");
        TransactionStatusRequest req = new TransactionStatusRequest(transactionID);
        req.setSecureString(secureString);
        return sendRequest(url, req, TransactionStatusResponse.class, "POST");
    }

    /**
     * The confirm flag is sent as given, so both true and false go to the same endpoint.
     */
    public Response<ConfirmResponse> confirmTransaction(String transactionID, boolean confirm) throws Exception {
        URL url = new URL(baseUrl + "confirm");
        ConfirmRequest req = new ConfirmRequest(transactionID, confirm);
        req.setSecureString(secureString);
        return sendRequest(url, req, ConfirmResponse.class, "POST");
    }

    public Response<CancelResponse> cancelTransaction(String transactionID) throws Exception {
        URL url = new URL(baseUrl + "cancel");
        CancelRequest req = new CancelRequest(transactionID);
        req.setSecureString(secureString);
        return sendRequest(url, req, CancelResponse.class, "POST");
    }

    public Response<TransactionResultResponse> getTransactionResult(String transactionID)
            throws Exception {
        URL url = new URL(baseUrl + "result");
        TransactionResultRequest req = new TransactionResultRequest(transactionID);
        req.setSecureString(secureString);
        return sendRequest(url, req, TransactionResultResponse.class, "POST");
    }

    public Response<ClosingResponse> startClosingTransaction(String transactionID) throws Exception {
        URL url = new URL(baseUrl + "closing");
        ClosingRequest req = new ClosingRequest(transactionID);
        req.setSecureString(secureString);
        return sendRequest(url, req, ClosingResponse.class, "POST");
    }

    public Response<PaymentResponse> startPaymentTransaction(PaymentRequest req) throws Exception {
        URL url = new URL(baseUrl + "payment");
        req.setSecureString(secureString);
        return sendRequest(url, req, PaymentResponse.class, "POST");
    }

    /**
     * Uses the same request and response types as startPaymentTransaction; only the endpoint
     * differs.
     */
    public Response<PaymentResponse> startQrPaymentTransaction(PaymentRequest req) throws Exception {
        URL url = new URL(baseUrl + "qrpayment");
        req.setSecureString(secureString);
        return sendRequest(url, req, PaymentResponse.class, "POST");
    }

    public Response<RefundResponse> startRefundTransaction(RefundRequest req) throws Exception {
        URL url = new URL(baseUrl + "refund");
        req.setSecureString(secureString);
        return sendRequest(url, req, RefundResponse.class, "POST");
    }

    /**
     * Shares RefundResponse with startRefundTransaction but takes its own request type and
     * endpoint.
     */
    public Response<RefundResponse> startReferralRefundTransaction(ReferralRefundRequest req) throws Exception {
        URL url = new URL(baseUrl + "referral_refund");
        req.setSecureString(secureString);
        return sendRequest(url, req, RefundResponse.class, "POST");
    }

    public Response<ReverseResponse> startReverseTransaction(ReverseRequest req) throws Exception {
        URL url = new URL(baseUrl + "reverse");
        req.setSecureString(secureString);
        return sendRequest(url, req, ReverseResponse.class, "POST");
    }
}
