/*
 * STAND-IN, NOT THE REAL DEVICE. A plain stand-in for the card payment terminal that the till's
 * GsaClient (002_shop, cz.jalmetix.tea.shop.comgate) talks to, written from that client's calls
 * only, so that the terminal jobs (payment, refund, reverse, day closing, status check) can run on
 * this machine. It is an HTTP server on 127.0.0.1 answering JSON under /api/switchio/pay/v6/. It
 * reads no card: every card transaction takes the same test card once the status has gone through
 * "waiting for card" and "waiting for PIN". Transactions are kept in memory only.
 *
 * Start: java -cp <gson jar> stubs/terminal/src/main/java/cz/jalmetix/tea/stubs/terminal/TerminalStandIn.java <port> <password> [terminalId]
 */
package cz.jalmetix.tea.stubs.terminal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TerminalStandIn
{
	public static final String BASE_PATH = "/api/switchio/pay/v6/";

	/** The message of a closing whose sums agree, as the till's closing printout expects it. */
	static final String SUMS_AGREE = "Soucty sum souhlasi";

	static final int CURRENCY_CZK = 203;

	/** The test card every card transaction "reads". */
	static final String TEST_CARD_PAN = "411111******1111";
	static final String TEST_CARD_APP_LABEL = "VISA";

	enum Kind
	{
		PAYMENT, QR_PAYMENT, REFUND, REFERRAL_REFUND, REVERSE, CLOSING;

		boolean takesCard()
		{
			return this != REVERSE && this != CLOSING;
		}

		boolean isCredit()
		{
			return this == REFUND || this == REFERRAL_REFUND;
		}
	}

	static class Transaction
	{
		final String id;
		final Kind kind;
		final int amount;
		final String invoiceNumber;
		/** The payment a referral refund or a reverse refers to. */
		final Transaction original;
		int polls;
		String status = "Idle";
		/** Null until the transaction has finished. */
		String responseCode;
		boolean confirmed;
		boolean reversed;
		/** Sum of the confirmed referral refunds of a payment. */
		int refunded;
		String authCode;
		String sequenceNumber;
		JsonObject batchTotals;

		Transaction(String id, Kind kind, int amount, String invoiceNumber, Transaction original)
		{
			this.id = id;
			this.kind = kind;
			this.amount = amount;
			this.invoiceNumber = invoiceNumber;
			this.original = original;
		}
	}

	private static class Reply
	{
		final int code;
		final JsonObject body;

		Reply(int code, JsonObject body)
		{
			this.code = code;
			this.body = body;
		}
	}

	private final HttpServer server;
	private final String password;
	private final String terminalId;
	private final Map<String, Transaction> transactions = new HashMap<>();
	/** Confirmed payments and refunds since the last closing. */
	private final List<Transaction> batch = new ArrayList<>();
	private final Random random = new Random();
	private int sequence;
	private int batchNumber = 1;

	/**
	 * @param port
	 *            the port on 127.0.0.1, 0 for any free one
	 * @param password
	 *            the secure string the till must send with every POST
	 */
	public TerminalStandIn(int port, String password, String terminalId) throws IOException
	{
		this.password = password;
		this.terminalId = terminalId;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE_PATH, this::handle);
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 2) {
			System.err.println("usage: TerminalStandIn <port> <password> [terminalId]");
			System.exit(2);
		}
		TerminalStandIn terminal = new TerminalStandIn(Integer.parseInt(args[0]), args[1],
				args.length > 2 ? args[2] : "STANDIN1");
		terminal.start();
		System.out.println("Payment terminal stand-in on http://127.0.0.1:" + terminal.getPort() + BASE_PATH);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String endpoint = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Reply reply;
		try {
			synchronized (this) {
				reply = answer(exchange.getRequestMethod(), endpoint, body);
			}
		} catch (RuntimeException e) {
			reply = error(400, "Bad request: " + e.getMessage());
		}
		System.out.println(exchange.getRequestMethod() + " " + endpoint + " -> " + reply.code);
		byte[] bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(reply.code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Reply answer(String method, String endpoint, String body)
	{
		if (endpoint.equals("info")) {
			JsonObject info = new JsonObject();
			info.addProperty("terminalId", terminalId);
			return new Reply(200, info);
		}
		if (!method.equals("POST")) {
			return error(405, "POST expected");
		}
		JsonObject json = JsonParser.parseString(body).getAsJsonObject();
		if (!password.equals(text(json, "secureString"))) {
			return error(401, "Invalid secureString");
		}
		// Starts nest their fields under "request"; status, result, confirm and cancel may not.
		JsonObject request = json.has("request") ? json.getAsJsonObject("request") : json;
		String txId = text(request, "transactionId");
		switch (endpoint) {
		case "terminal":
			JsonObject status = new JsonObject();
			status.addProperty("terminalId", terminalId);
			status.addProperty("dateTime", System.currentTimeMillis());
			status.addProperty("isOnline", 1);
			status.addProperty("onlineStatus", "Online");
			return new Reply(200, status);
		case "payment":
			return startCardTransaction(txId, Kind.PAYMENT, request, null);
		case "qrpayment":
			return startCardTransaction(txId, Kind.QR_PAYMENT, request, null);
		case "refund":
			return startCardTransaction(txId, Kind.REFUND, request, null);
		case "referral_refund":
			Transaction paid = transactions.get(text(request, "originalTransactionId"));
			if (paid == null || !isConfirmedPayment(paid)) {
				return error(404, "No confirmed payment " + text(request, "originalTransactionId"));
			}
			if (number(request, "amount") > paid.amount - paid.refunded) {
				return error(409, "Refund exceeds the " + (paid.amount - paid.refunded) + " left of payment " + paid.id);
			}
			return startCardTransaction(txId, Kind.REFERRAL_REFUND, request, paid);
		case "reverse":
			Transaction reversed = transactions.get(text(request, "originalTransactionId"));
			if (reversed == null || !reversed.confirmed) {
				return error(404, "No confirmed transaction " + text(request, "originalTransactionId"));
			}
			if (reversed.reversed) {
				return error(409, "Transaction " + reversed.id + " is already reversed");
			}
			return startTransaction(new Transaction(txId, Kind.REVERSE, reversed.amount, reversed.invoiceNumber, reversed));
		case "closing":
			return startTransaction(new Transaction(txId, Kind.CLOSING, 0, null, null));
		}
		Transaction tx = transactions.get(txId);
		if (tx == null) {
			return error(404, "Unknown transaction " + txId);
		}
		switch (endpoint) {
		case "status":
			poll(tx);
			JsonObject status = new JsonObject();
			status.addProperty("status", tx.status);
			return new Reply(200, status);
		case "result":
			return tx.responseCode == null ? error(409, "Transaction " + txId + " has not finished") : new Reply(200, result(tx));
		case "confirm":
			if (!tx.kind.takesCard() || !"OK".equals(tx.responseCode) || tx.confirmed) {
				return error(409, "Transaction " + txId + " cannot be confirmed");
			}
			if (request.get("confirm").getAsBoolean()) {
				tx.confirmed = true;
				batch.add(tx);
				if (tx.original != null) {
					tx.original.refunded += tx.amount;
				}
			} else {
				tx.responseCode = "CANCELLED";
			}
			return new Reply(200, new JsonObject());
		case "cancel":
			if (!"CANCELLED".equals(tx.responseCode) && (tx.confirmed || (tx.responseCode != null && !tx.kind.takesCard()))) {
				return error(409, "Transaction " + txId + " is done and cannot be cancelled");
			}
			// Unfinished, or finished but not yet confirmed: the transaction does not happen.
			tx.status = "Finished";
			tx.responseCode = "CANCELLED";
			return new Reply(200, new JsonObject());
		default:
			return error(404, "Unknown endpoint " + endpoint);
		}
	}

	private Reply startCardTransaction(String txId, Kind kind, JsonObject request, Transaction original)
	{
		int amount = number(request, "amount");
		if (amount <= 0 || number(request, "currencyCode") != CURRENCY_CZK) {
			return error(400, "Amount must be positive and the currency CZK (" + CURRENCY_CZK + ")");
		}
		return startTransaction(new Transaction(txId, kind, amount, text(request, "invoiceNumber"), original));
	}

	private Reply startTransaction(Transaction tx)
	{
		if (tx.id == null || tx.id.isEmpty()) {
			return error(400, "transactionId missing");
		}
		if (transactions.containsKey(tx.id)) {
			return error(409, "Transaction id " + tx.id + " already used");
		}
		transactions.put(tx.id, tx);
		return new Reply(200, new JsonObject());
	}

	/**
	 * Each status request moves an unfinished transaction on: a card transaction waits for the
	 * card, then for the PIN, then finishes; a reverse or a closing connects, then finishes.
	 */
	private void poll(Transaction tx)
	{
		if (tx.responseCode != null) {
			return;
		}
		tx.polls++;
		String[] steps = tx.kind.takesCard() ? new String[] { "WaitForCard", "WaitForPin" } : new String[] { "Connecting" };
		if (tx.polls <= steps.length) {
			tx.status = steps[tx.polls - 1];
			return;
		}
		tx.status = "Finished";
		tx.responseCode = "OK";
		tx.sequenceNumber = String.valueOf(++sequence);
		if (tx.kind.takesCard()) {
			// These six digits are random and made up here; on a real terminal the authorization
			// code comes back from the card issuer's approval.
			tx.authCode = String.format("%06d", random.nextInt(1000000));
		} else if (tx.kind == Kind.REVERSE) {
			tx.original.reversed = true;
			if (tx.original.original != null) {
				tx.original.original.refunded -= tx.original.amount;
			}
		} else {
			tx.batchTotals = closeBatch();
		}
	}

	/** Totals of the confirmed, not reversed payments (debits) and refunds (credits) since the last closing. */
	private JsonObject closeBatch()
	{
		int debitsCount = 0, debitsAmount = 0, creditsCount = 0, creditsAmount = 0;
		for (Transaction tx : batch) {
			if (tx.reversed) {
				continue;
			}
			if (tx.kind.isCredit()) {
				creditsCount++;
				creditsAmount += tx.amount;
			} else {
				debitsCount++;
				debitsAmount += tx.amount;
			}
		}
		JsonObject totals = new JsonObject();
		totals.addProperty("shiftNumber", 1);
		totals.addProperty("batchNumber", batchNumber++);
		totals.addProperty("debitsCount", debitsCount);
		totals.addProperty("debitsAmount", debitsAmount);
		totals.addProperty("creditsCount", creditsCount);
		totals.addProperty("creditsAmount", creditsAmount);
		totals.addProperty("adjsCount", 0);
		totals.addProperty("adjsAmount", 0);
		batch.clear();
		return totals;
	}

	private JsonObject result(Transaction tx)
	{
		JsonObject result = new JsonObject();
		result.addProperty("transactionId", tx.id);
		result.addProperty("transactionType", tx.kind.name());
		result.addProperty("responseCode", tx.responseCode);
		result.addProperty("terminalIdAcquirer", terminalId);
		if (!tx.responseCode.equals("OK")) {
			return result;
		}
		result.addProperty("amount", tx.amount);
		result.addProperty("currency", CURRENCY_CZK);
		result.addProperty("invoiceNumber", tx.invoiceNumber);
		result.addProperty("sequenceNumber", tx.sequenceNumber);
		if (tx.kind == Kind.CLOSING) {
			result.add("batchTotals", tx.batchTotals);
			result.addProperty("responseMessage", SUMS_AGREE);
			return result;
		}
		Transaction card = tx.kind == Kind.REVERSE ? tx.original : tx;
		result.addProperty("pan", TEST_CARD_PAN);
		result.addProperty("appLabel", TEST_CARD_APP_LABEL);
		result.addProperty("authCode", card.authCode);
		result.addProperty("reversal", tx.kind == Kind.REVERSE);
		if (tx.original != null && tx.kind == Kind.REFERRAL_REFUND) {
			result.addProperty("refundId", tx.original.id);
		}
		return result;
	}

	private static boolean isConfirmedPayment(Transaction tx)
	{
		return tx.confirmed && !tx.reversed && (tx.kind == Kind.PAYMENT || tx.kind == Kind.QR_PAYMENT);
	}

	private static String text(JsonObject json, String name)
	{
		JsonElement value = json.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static int number(JsonObject json, String name)
	{
		JsonElement value = json.get(name);
		return value == null || value.isJsonNull() ? 0 : value.getAsInt();
	}

	private static Reply error(int code, String message)
	{
		JsonObject body = new JsonObject();
		body.addProperty("error", message);
		return new Reply(code, body);
	}
}
