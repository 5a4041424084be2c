/*
 * Runs each terminal job of the till (payment, refund, reverse, cancel and day closing) against
 * one TerminalStandIn started for the whole class. The preferences are written in startTerminal
 * before any test calls ComgatePreferences. Most tests open a PaymentTerminalDialogue through
 * open, which sets a 30-second timer that closes every shell. Helper payments and reverses go
 * straight through GsaClient and poll with finish until the terminal reports Finished. UI waits
 * use spinUntil, which pumps the display's event queue until a condition holds or 20 seconds pass.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.Bill.PaymentType;
import cz.jalmetix.tea.shop.comgate.GsaClient;
import cz.jalmetix.tea.shop.comgate.GsaConstants;
import cz.jalmetix.tea.shop.comgate.Response;
import cz.jalmetix.tea.shop.comgate.model.PaymentRequest;
import cz.jalmetix.tea.shop.comgate.model.ReverseRequest;
import cz.jalmetix.tea.shop.comgate.model.TerminalStatusRequest;
import cz.jalmetix.tea.shop.comgate.model.TerminalStatusResponse;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultResponse;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultResponse.BatchTotals;
import cz.jalmetix.tea.shop.comgate.model.enums.OperationStatus;
import cz.jalmetix.tea.shop.rcp.preferences.ComgatePreferences;
import cz.jalmetix.tea.stubs.terminal.TerminalStandIn;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The terminal jobs of the till against the terminal stand-in, through the terminal preferences,
 * GsaClient and the payment terminal dialogue as the bill editor, the bill deletion and the day
 * closing drive it (a display is needed: run under Xvfb).
 */
class PaymentTerminalDialogueTest
{
	private static final String PASSWORD = "secret";

	private static TerminalStandIn terminal;

	private static Display display;

	@BeforeAll
	static void startTerminal() throws Exception
	{
		terminal = new TerminalStandIn(0, PASSWORD, "STANDIN1");
		terminal.start();
		// ComgatePreferences reads these once, when it is first loaded
		IEclipsePreferences preferences = ConfigurationScope.INSTANCE.getNode(ComgatePreferences.SCOPE_QUALIFIER);
		preferences.putBoolean(ComgatePreferences.TERMINAL_INTEGRATION_ENABLED_KEY, true);
		preferences.put(ComgatePreferences.PRIMARY_TERMINAL_IP_KEY, "127.0.0.1");
		preferences.put(ComgatePreferences.TERMINAL_PORT_KEY, String.valueOf(terminal.getPort()));
		preferences.put(ComgatePreferences.TERMINAL_PASSWORD_KEY, PASSWORD);
		// The display is taken on the test thread, and every timerExec and readAndDispatch call
		// below runs on it.
		display = Display.getDefault();
	}

	@AfterAll
	static void stopTerminal()
	{
		terminal.stop();
	}

	@Test
	void cardPaymentOfBillTotal()
	{
		PaymentTerminalDialogue dialogue = new PaymentTerminalDialogue((Shell) null);
		// The assertions expect 42 back as the invoice number "42" and 12350 back from getAmount.
		dialogue.startPayment(PaymentType.PAYMENT_TERMINAL_CARD, 42, 12350);

		assertEquals(Window.OK, open(dialogue));
		TransactionResultResponse result = dialogue.getTransactionResult();
		assertEquals(12350, dialogue.getAmount());
		assertEquals(dialogue.getTransactionId(), result.getTransactionId());
		assertEquals("STANDIN1", result.getTerminalIdAcquirer());
		assertEquals("42", result.getInvoiceNumber());
		// The assertion requires the card number to end in 1111 and the authorisation code to be 6
		// characters long.
		assertTrue(result.getPan().endsWith("1111") && result.getAuthCode().length() == 6);
	}

	@Test
	void refundOfPartOfPaymentRefersToIt() throws Exception
	{
		// A confirmed payment of 25000 is taken first, because the refund of 10000 has to name an
		// existing transaction.
		String paymentTxId = pay(25000);
		PaymentTerminalDialogue dialogue = new PaymentTerminalDialogue((Shell) null);
		dialogue.startRefund(43, 10000, paymentTxId);

		assertEquals(Window.OK, open(dialogue));
		assertEquals(10000, dialogue.getAmount());
		// The refund's result carries the payment's id in getRefundId.
		assertEquals(paymentTxId, dialogue.getTransactionResult().getRefundId());
	}

	@Test
	void reverseOfWholePayment() throws Exception
	{
		// The whole 9900 is reversed, and the result must report both the reversal flag and that
		// amount.
		String paymentTxId = pay(9900);
		PaymentTerminalDialogue dialogue = new PaymentTerminalDialogue((Shell) null);
		dialogue.startReverse(paymentTxId);

		assertEquals(Window.OK, open(dialogue));
		TransactionResultResponse result = dialogue.getTransactionResult();
		assertEquals(TransactionResultResponse.ResponseCodeOK, result.getResponseCode());
		assertTrue(result.isReversal());
		assertEquals(9900, result.getAmount());
	}

	@Test
	void dayClosingGivesBatchTotals() throws Exception
	{
		GsaClient client = ComgatePreferences.getPrimaryClientInstance();
		// The first closing empties the batch, so the second closing counts only the transactions
		// made below.
		closeDay(client);
		pay(30000);
		pay(5000);
		String reversed = pay(7000);
		reverse(reversed);

		// Of 30000, 5000 and the reversed 7000, only the first two count as debits: 2 debits
		// totalling 35000, and no credits.
		TransactionResultResponse result = closeDay(client);
		BatchTotals totals = result.getBatchTotals();
		assertEquals(2, totals.getDebitsCount());
		assertEquals(35000, totals.getDebitsAmount());
		assertEquals(0, totals.getCreditsCount());
		assertEquals("Soucty sum souhlasi", result.getResponseMessage());
		assertEquals("STANDIN1", client.getInfo().getPayload().getTerminalId());
	}

	@Test
	void paymentCancelledWhileWaitingForCard() throws Exception
	{
		PaymentTerminalDialogue dialogue = new PaymentTerminalDialogue((Shell) null);
		dialogue.startPayment(PaymentType.PAYMENT_TERMINAL_CARD, 44, 15000);
		// the user closes the dialogue while the terminal waits for the card
		Runnable closeWhenWaitingForCard = new Runnable()
		{
			// The runnable polls every 50 ms until the dialogue shows the waiting-for-card status
			// and then closes the dialogue.
			@Override
			public void run()
			{
				// The timer can fire before the dialogue has a shell or after it is gone; polling
				// then stops without rescheduling.
				if (dialogue.getShell() == null || dialogue.getShell().isDisposed()) {
					return;
				}
				if (findText(dialogue.getShell(), "Stav: Čeká na kartu") != null) {
					dialogue.handleShellCloseEvent();
				} else {
					display.timerExec(50, this);
				}
			}
		};
		display.timerExec(50, closeWhenWaitingForCard);

		assertEquals(Window.CANCEL, open(dialogue));
		assertNull(dialogue.getTransactionResult());
		assertEquals(0, dialogue.getAmount());
		GsaClient client = ComgatePreferences.getPrimaryClientInstance();
		// The cancellation reaches the terminal on its own schedule, so the test waits until the
		// transaction has a result before asserting it is CANCELLED.
		spinUntil(() -> result(client, dialogue.getTransactionId()) != null);
		assertEquals(TransactionResultResponse.ResponseCodeCANCELLED,
				result(client, dialogue.getTransactionId()).getResponseCode());
		// Confirming the cancelled transaction is refused with HTTP 409, where pay expects 200 for
		// a finished payment.
		assertEquals(409, client.confirmTransaction(dialogue.getTransactionId(), true).getHttpStatusCode());
	}

	@Test
	void terminalStatusCheckOnPreferencePage()
	{
		Shell shell = new Shell(display);
		try {
			// The status lines are filled in later, so spinUntil dispatches events until the
			// primary line reads OK; the secondary terminal has no preferences and stays in its
			// not-enabled state.
			new ComgatePreferences().createControl(shell);
			spinUntil(() -> findText(shell, "Primární terminál: OK") != null);
			assertEquals("Primární terminál: OK. ID terminálu: STANDIN1", findText(shell, "Primární terminál").getText());
			assertEquals("Sekundární terminál: Nepovolen nebo chybně vyplněný", findText(shell, "Sekundární terminál").getText());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void wrongPasswordIsRefused() throws Exception
	{
		// A client built directly with a wrong password, bypassing the preferences, must get HTTP
		// 401 with no payload.
		GsaClient client = new GsaClient("127.0.0.1", terminal.getPort(), "wrong");
		Response<TerminalStatusResponse> response = client.getTerminalStatus(new TerminalStatusRequest());

		assertEquals(401, response.getHttpStatusCode());
		assertNull(response.getPayload());
		assertTrue(response.toString().startsWith("HTTP 401: {"));
	}

	/** Opens the dialogue, closing every shell if it has not ended within half a minute. */
	private static int open(PaymentTerminalDialogue dialogue)
	{
		// The safety timer closes every shell after 30000 ms, so open returns instead of hanging
		// when a job never ends.
		display.timerExec(30000, () -> {
			for (Shell shell : display.getShells()) {
				shell.close();
			}
		});
		// open blocks in the event loop until the dialogue closes, then returns Window.OK or
		// Window.CANCEL.
		return dialogue.open();
	}

	/** A confirmed card payment taken directly through the client, as the dialogue takes it. */
	private static String pay(int amount) throws Exception
	{
		GsaClient client = ComgatePreferences.getPrimaryClientInstance();
		// A random UUID gives each helper payment its own id, so repeated calls do not collide on
		// the terminal.
		String txId = UUID.randomUUID().toString();
		client.startPaymentTransaction(new PaymentRequest(txId, amount, GsaConstants.CURRENCY_CZK, "1"));
		// The id is taken from the result, and the refund, reverse and closing tests pass it on.
		String resultTxId = finish(client, txId).getTransactionId();
		assertEquals(200, client.confirmTransaction(txId, true).getHttpStatusCode());
		return resultTxId;
	}

	private static void reverse(String originalTxId) throws Exception
	{
		GsaClient client = ComgatePreferences.getPrimaryClientInstance();
		String txId = UUID.randomUUID().toString();
		client.startReverseTransaction(new ReverseRequest(txId, originalTxId));
		assertTrue(finish(client, txId).isReversal());
	}

	/** A day closing as DayClosingAction runs it, with the dialogue for the given terminal. */
	private static TransactionResultResponse closeDay(GsaClient client)
	{
		// The two-argument constructor takes the client to use, the way a closing for a chosen
		// terminal would.
		PaymentTerminalDialogue dialogue = new PaymentTerminalDialogue(null, client);
		dialogue.startClosing();
		assertEquals(Window.OK, open(dialogue));
		return dialogue.getTransactionResult();
	}

	private static TransactionResultResponse finish(GsaClient client, String txId) throws Exception
	{
		// The loop polls without pausing and fetches the result only after a status of Finished.
		while (client.getTransactionStatus(txId).getPayload().getStatus() != OperationStatus.Finished) {
			// each status request moves the stand-in on
		}
		TransactionResultResponse result = client.getTransactionResult(txId).getPayload();
		assertEquals(TransactionResultResponse.ResponseCodeOK, result.getResponseCode());
		return result;
	}

	private static TransactionResultResponse result(GsaClient client, String txId)
	{
		try {
			// Checked exceptions are wrapped so this can be used inside the BooleanSupplier lambda
			// in spinUntil.
			Response<TransactionResultResponse> response = client.getTransactionResult(txId);
			return response.getPayload();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void spinUntil(BooleanSupplier condition)
	{
		// When the 20-second deadline passes, the method simply returns, and the assertion that
		// follows reports the failure.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// All pending events are drained before each 20 ms sleep, so widget updates posted by
			// other threads get applied.
			while (display.readAndDispatch()) {
				// run what the pool threads hand to the UI thread
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is restored, and the loop continues until the condition holds
				// or the deadline passes.
				Thread.currentThread().interrupt();
			}
		}
	}

	private static Text findText(Composite parent, String part)
	{
		// Searches depth first and returns the first Text, not Label, whose text contains part, or
		// null when there is none.
		for (Control child : parent.getChildren()) {
			if (child instanceof Text && ((Text) child).getText().contains(part)) {
				return (Text) child;
			}
			if (child instanceof Composite) {
				Text text = findText((Composite) child, part);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
