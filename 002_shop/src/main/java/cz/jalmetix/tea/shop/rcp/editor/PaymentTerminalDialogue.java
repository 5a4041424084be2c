/*
 * Runs one transaction (payment, refund, reversal or closing) on a payment terminal through a
 * remote client, inside a JFace dialog that lists progress lines in a scrolling text box. A start
 * method records the transaction type and submits a start task to the shared pool. If the terminal
 * answers HTTP 200, that task schedules a status checker every second after a three-second delay.
 * When the status reaches Finished, the checker stops itself and submits a result getter, which
 * confirms payments and refunds, checks reversals, and then calls okPressed or sets CANCEL and
 * shows an error. All tasks share txId, type, amount and transactionResult, and push UI work
 * through Display.syncExec. The CANCEL return code is a flag that the checker and getter read to
 * stop early.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.Bill.PaymentType;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.comgate.GsaClient;
import cz.jalmetix.tea.shop.comgate.GsaConstants;
import cz.jalmetix.tea.shop.comgate.Response;
import cz.jalmetix.tea.shop.comgate.model.PaymentRequest;
import cz.jalmetix.tea.shop.comgate.model.ReferralRefundRequest;
import cz.jalmetix.tea.shop.comgate.model.ReverseRequest;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultResponse;
import cz.jalmetix.tea.shop.comgate.model.TransactionStatusResponse;
import cz.jalmetix.tea.shop.rcp.preferences.ComgatePreferences;

import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows dialogue window when making payment on payment terminal.
 */
public class PaymentTerminalDialogue extends Dialog {
	// ------------------------------------------------------------------------
	// --- Constants ----------------------------------------------------------
	// ------------------------------------------------------------------------

	public static final String ID = "cz.jalmetix.tea.shop.rcp.dialogs.paymentTypeTerminalDialogue";

	// ------------------------------------------------------------------------
	// --- Attributes ---------------------------------------------------------
	// ------------------------------------------------------------------------

	private static final Log logger = LogFactory.getLog(PaymentTerminalDialogue.class);

	/**
	 * Stays null until createDialogArea runs, and updateStatus dereferences it, so status output
	 * assumes the dialog area has already been built.
	 */
	private Text terminalPaymentStatus;
	/**
	 * Handle of the periodic status poll; it is assigned only after the terminal accepts a start
	 * request and is null before that, which is why handleShellCloseEvent tests it.
	 */
	private ScheduledFuture<?> txStatusCheckerRunnable;
	/**
	 * A single random id per dialog instance, used for the start, status, result, confirm and
	 * cancel calls alike, so one dialog drives one terminal transaction.
	 */
	private final String txId = UUID.randomUUID().toString();
	/**
	 * Set only after a payment or refund is confirmed, from the amount the terminal reports; it
	 * keeps its default 0 for reversals, closings and failures.
	 */
	private int amount;
	/**
	 * Set by the result getter whenever the result call returns 200 with a payload, including
	 * declined results; null until then.
	 */
	private TransactionResultResponse transactionResult;
	/**
	 * Decides what the result getter does with an OK response code; each start method assigns it
	 * before submitting its task.
	 */
	private TransactionType type;
	protected GsaClient gsaClient;

	// ------------------------------------------------------------------------
	// --- Constructors -------------------------------------------------------
	// ------------------------------------------------------------------------

	/**
	 * Creates dialogue for making payment on payment terminal.
	 *
	 * @param parentShell
	 *            an Shell object.
	 */
	public PaymentTerminalDialogue(Shell parentShell) {
		super(parentShell);
		// Takes the primary client from preferences; the second constructor lets the caller supply
		// the client instead.
		gsaClient = ComgatePreferences.getPrimaryClientInstance();
	}

	public PaymentTerminalDialogue(Shell parentShell, GsaClient gsaClient) {
		super(parentShell);
		this.gsaClient = gsaClient;
	}

	// ------------------------------------------------------------------------
	// --- Business methods ---------------------------------------------------
	// ------------------------------------------------------------------------

	/**
	 * Starts processing payment on Comgate payment terminal in a separate thread.
	 *
	 * @param variableSymbol
	 *            the variable symbol of the payment
	 * @param amount
	 *            the amount to pay
	 */
	public void startPayment(PaymentType type, int variableSymbol, int amount) {
		this.type = TransactionType.PAYMENT;

		// Only card and QR-code terminal payments are accepted; the QR type later selects
		// startQrPaymentTransaction instead of startPaymentTransaction.
		if (type != PaymentType.PAYMENT_TERMINAL_CARD && type != PaymentType.PAYMENT_TERMINAL_QR_CODE) {
			throw new IllegalArgumentException("Payment type " + type.getCanonicalValue() + " is not supported.");
		}
		// The variable symbol is sent as its decimal text, e.g. 12345 becomes "12345". The amount
		// goes only into the request; the amount field is filled later from the terminal's result.
		StartPaymentTransactionOnTerminalRunnable runnable = new StartPaymentTransactionOnTerminalRunnable(type, amount,
				Integer.valueOf(variableSymbol).toString());
		// Returns at once; the network call runs on a pool thread and reports back to the UI
		// through syncExec.
		SchedulingThreadPool.POOL.submit(runnable);
	}

	/**
	 * Make a payment reversal on a payment terminal.
	 *
	 * @param originalTransactionId
	 *            The ID of the original transaction
	 */
	public void startReverse(String originalTransactionId) {
		// The original id names the earlier transaction being reversed, while txId stays this
		// dialog's own id for the reversal itself.
		this.type = TransactionType.REVERSE;
		StartReverseTransactionOnTerminalRunnable runnable = new StartReverseTransactionOnTerminalRunnable(
				originalTransactionId);
		SchedulingThreadPool.POOL.submit(runnable);
	}

	/**
	 * Starts a refund of the given amount, passing the original transaction id as the refund
	 * reference of the request.
	 */
	public void startRefund(int variableSymbol, int amount, String originalTransactionId) {
		this.type = TransactionType.REFUND;
		StartRefundTransactionOnTerminalRunnable runnable = new StartRefundTransactionOnTerminalRunnable(amount,
				Integer.valueOf(variableSymbol).toString(), originalTransactionId);
		SchedulingThreadPool.POOL.submit(runnable);
	}

	/**
	 * Starts closing on payment terminal.
	 */
	public void startClosing() {
		this.type = TransactionType.CLOSING;
		StartClosingTransactionOnTerminalRunnable runnable = new StartClosingTransactionOnTerminalRunnable();
		SchedulingThreadPool.POOL.submit(runnable);
	}

	// ------------------------------------------------------------------------
	// --- GUI methods --------------------------------------------------------
	// ------------------------------------------------------------------------

	@Override
	protected Control createDialogArea(Composite parent) {

		// The title is set here because the shell exists only while the dialog contents are being
		// built.
		parent.getShell().setText("Terminálová transakce");

		// call superclass
		Composite container = (Composite) super.createDialogArea(parent);

		// layout
		GridData containerLayout = (GridData) container.getLayoutData();
		// The cast assumes the container from the superclass carries GridData layout data.
		containerLayout.horizontalAlignment = GridData.FILL;

		// Scrollbars let the log grow; updateStatus appends a line and scrolls to the end.
		terminalPaymentStatus = new Text(container, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData statusGrid = new GridData(GridData.FILL, SWT.TOP, true, false);
		// About ten text lines high and 300 pixels wide.
		statusGrid.heightHint = this.convertHeightInCharsToPixels(10);
		statusGrid.widthHint = 300;
		terminalPaymentStatus.setLayoutData(statusGrid);

		return container;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The user cannot accept the dialog; it reaches OK only when the result getter calls
		// okPressed.
		super.createButtonsForButtonBar(parent);

		// makes OK button disabled
		this.getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	/**
	 * Marks the dialogue as cancelled and sends a cancel request to the terminal.
	 */
	protected void cancelPressed() {
		// Unlike the Dialog default, the window is not closed here; setting CANCEL makes later
		// checker and getter runs return early. The cancel request goes through the pool so the UI
		// thread does not wait on the network.
		setReturnCode(CANCEL);
		SchedulingThreadPool.POOL.submit(new CancelPaymentTransactionRunnable(txId));
	}

	@Override
	protected void handleShellCloseEvent() {
		// The same cancel request as cancelPressed is sent, and the poll is stopped before the
		// window is closed.
		setReturnCode(CANCEL);
		SchedulingThreadPool.POOL.submit(new CancelPaymentTransactionRunnable(txId));
		if (txStatusCheckerRunnable != null) {
			// ensure to cancel checking task
			txStatusCheckerRunnable.cancel(false);
			logger.warn("Terminal TX " + txId + " cancelled forcefully!");
		}
		// Closing disposes the text box, so later updateStatus calls from pool threads are skipped
		// by their isDisposed check.
		close();
	}

	public String getTransactionId() {
		return txId;
	}

	public int getAmount() {
		return amount;
	}

	public TransactionResultResponse getTransactionResult() {
		return transactionResult;
	}

	// ------------------------------------------------------------------------
	// --- Inner types --------------------------------------------------------
	// ------------------------------------------------------------------------

	/**
	 * Represents types of the terminal transactions.
	 */
	public enum TransactionType {
		PAYMENT, REFUND, REVERSE, CLOSING
	}

	/**
	 * Checks the status of running transaction.
	 */
	class TransactionStatusCheckerRunnable extends AbstractRunnable {

		@Override
		public void runProtected() throws Exception {

			// The checker runs on every tick; once CANCEL is set, each tick only logs and returns.
			if (getReturnCode() == CANCEL) {
				logger.info("CANCELLED - skipping");
				return;
			}

			logger.info("Terminal: Checking status of TxId " + txId);
			// A null response or null payload is ignored and checked again on the next tick.
			Response<TransactionStatusResponse> transactionStatus = gsaClient.getTransactionStatus(txId);
			if (transactionStatus != null && transactionStatus.getPayload() != null) {
				logger.info("Terminal: " + txId + " status: " + transactionStatus.getPayload().getStatus());
				switch (transactionStatus.getPayload().getStatus()) {
				case Finished:
					updateStatus("Stav: Hotovo");
					// cancel(false) stops further ticks without interrupting this one; fetching
					// the result runs as a separate one-off task.
					txStatusCheckerRunnable.cancel(false);
					// we're done
					// will check the result
					SchedulingThreadPool.POOL.submit(new TransactionResultGetterRunnable());
					break;
				case WaitForCard:
					updateStatus("Stav: Čeká na kartu");
					break;
				case WaitForPin:
					updateStatus("Stav: Čeká na PIN");
					break;
				// Other statuses are shown by their enum name.
				default:
					updateStatus("Stav: " + transactionStatus.getPayload().getStatus());
				}
			}
		}
	}

	class TransactionResultGetterRunnable extends AbstractRunnable {

		@Override
		public void runProtected() throws Exception {

			if (getReturnCode() == CANCEL) {
				logger.info("CANCELLED - skipping");
				return;
			}

			logger.info("Terminal: Getting result of the TxId " + txId);
			updateStatus("Stahuji výsledek platby z terminálu...");

			Response<TransactionResultResponse> transactionResult = gsaClient.getTransactionResult(txId);
			logger.info(transactionResult);
			// Both a 200 status and a payload are required; otherwise the error is logged and
			// shown without setting CANCEL.
			if (transactionResult.getHttpStatusCode() == 200 && transactionResult.getPayload() != null) {
				logger.info("Got result of " + txId + ", Response Code: "
						+ transactionResult.getPayload().getResponseCode() + " PAN: "
						+ transactionResult.getPayload().getPan());

				// The result is stored before the response code is checked, so
				// getTransactionResult also returns declined results.
				PaymentTerminalDialogue.this.transactionResult = transactionResult.getPayload();

				// check response code
				final String responseCode = PaymentTerminalDialogue.this.transactionResult.getResponseCode();
				updateStatus("Výsledek: " + responseCode);

				if (responseCode.equals(TransactionResultResponse.ResponseCodeOK)) {
					// payment or refund => confirm
					if (PaymentTerminalDialogue.this.type == TransactionType.PAYMENT
							|| PaymentTerminalDialogue.this.type == TransactionType.REFUND) {

						updateStatus("Potvrzuji platbu...");
						logger.info("Terminal: Confirming transaction " + txId);
						// A payment or refund counts as done only if this confirmation also
						// returns 200.
						Response confirmTransaction = gsaClient.confirmTransaction(txId, true);
						if (confirmTransaction.getHttpStatusCode() == 200) {
							logger.info("Terminal: TX " + txId + " confirmed!");

							// The amount comes from the terminal's result, not from the amount
							// that was requested.
							amount = transactionResult.getPayload().getAmount();

							updateStatus("Platba potvrzena!");
							updateStatus("Zavírám dialog...");

							// only in GUI thread !!!
							Display.getDefault().syncExec(new Runnable() {

								@Override
								public void run() {
									okPressed();
								}

							});

						} else {
							// CANCEL is set before the error dialog so the caller sees a failed
							// confirmation as a cancelled dialog.
							setReturnCode(CANCEL);
							showErrorDialogue(confirmTransaction);
						}

					} else if (PaymentTerminalDialogue.this.type == TransactionType.REVERSE) {
						// check if reversal
						if (transactionResult.getPayload().isReversal()) {
							updateStatus("Platba zrušena!");
							updateStatus("Zavírám dialog...");
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									okPressed();
								}
							});
						} else {
							setReturnCode(CANCEL);
							showErrorDialogue(transactionResult);
						}
					} else if (PaymentTerminalDialogue.this.type == TransactionType.CLOSING) {
						// closing is done only after receiving result
						updateStatus("Uzávěrka hotova!");
						updateStatus("Zavírám dialog...");
						Display.getDefault().syncExec(new Runnable() {
							@Override
							public void run() {
								okPressed();
							}
						});
					}
				} else {
					// For a non-OK code, a warning with the code's Czech description is shown
					// first; openWarning is modal, so close runs only after the user dismisses it.
					setReturnCode(CANCEL);
					Display.getDefault().syncExec(new Runnable() {
						@Override
						public void run() {
							MessageDialog.openWarning(getShell(), "Platba se nezdařila",
									TransactionResultResponse.getResultCodeCzechDescription(responseCode));
						}
					});

					Display.getDefault().syncExec(new Runnable() {
						@Override
						public void run() {
							close();
						}
					});
				}

			} else {
				// The payload may be null here, so it is printed only when present.
				logger.error("Got result of " + txId + ", HTTP : " + transactionResult.getHttpStatusCode() + " payload: "
						+ (transactionResult.getPayload() != null ? transactionResult.getPayload().toString() : "null"));
				showErrorDialogue(transactionResult);
			}
		}

	}

	/**
	 * Processes a reversal on the payment terminal.
	 */
	class StartReverseTransactionOnTerminalRunnable extends AbstractRunnable {

		private String originalTxId;

		StartReverseTransactionOnTerminalRunnable(String originalTransactionId) {
			this.originalTxId = originalTransactionId;
		}

		@Override
		public void runProtected() throws Exception {
			logger.info("Terminal: starting reverse tx: TxId: " + txId + ", originalTxId: " + originalTxId);

			updateStatus("Posílám požadavek na zrušení platby na terminál...");
			// The request pairs this dialog's new txId with the id of the transaction being
			// reversed.
			ReverseRequest request = new ReverseRequest(txId, originalTxId);
			Response startReverseTxResponse = gsaClient.startReverseTransaction(request);
			if (startReverseTxResponse.getHttpStatusCode() == 200) {
				updateStatus("Požadavek akceptován");

				// status is checked every second after a 3 second delay
				TransactionStatusCheckerRunnable runnable = new TransactionStatusCheckerRunnable();
				// The first check runs 3000 ms after acceptance and then every 1000 ms, e.g. at 3
				// s, 4 s, 5 s, until the status is Finished or the future is cancelled.
				txStatusCheckerRunnable = SchedulingThreadPool.POOL.scheduleAtFixedRate(runnable, 3000, 1000,
						TimeUnit.MILLISECONDS);

			} else {
				updateStatus("Požadavek na zrušení selhal. HTTP " + startReverseTxResponse.getHttpStatusCode());
				showErrorDialogue(startReverseTxResponse);
			}
		}

	}

	/**
	 * Processes a refund on the payment terminal.
	 */
	class StartRefundTransactionOnTerminalRunnable extends AbstractRunnable {

		/**
		 * Shadows the dialog's amount field, so this requested amount never changes what getAmount
		 * returns.
		 */
		private int amount;
		private String variableSymbol;
		/**
		 * Holds the original transaction id passed to startRefund.
		 */
		private String refundId;

		StartRefundTransactionOnTerminalRunnable(int amount, String variableSymbol, String refundId) {
			this.amount = amount;
			this.variableSymbol = variableSymbol;
			this.refundId = refundId;
		}

		@Override
		public void runProtected() throws Exception {
			logger.info("Terminal: starting processing refund: TxId: " + txId + ", Amount: " + amount + ", VS: "
					+ variableSymbol);

			updateStatus("Posílám požadavek na refundaci...");
			ReferralRefundRequest request = new ReferralRefundRequest(txId, amount, GsaConstants.CURRENCY_CZK,
					variableSymbol, refundId);
			Response refundTxResponse = gsaClient.startReferralRefundTransaction(request);
			if (refundTxResponse.getHttpStatusCode() == 200) {
				updateStatus("Požadavek akceptován");

				// status is checked every second after a 3 second delay
				TransactionStatusCheckerRunnable runnable = new TransactionStatusCheckerRunnable();
				// Same polling schedule as the other start tasks: 3 s delay, then every second.
				txStatusCheckerRunnable = SchedulingThreadPool.POOL.scheduleAtFixedRate(runnable, 3000, 1000,
						TimeUnit.MILLISECONDS);

			} else {
				updateStatus("Požadavek na refundaci selhal. HTTP " + refundTxResponse.getHttpStatusCode());
				showErrorDialogue(refundTxResponse);
			}
		}

	}

	/**
	 * Processes a payment on the payment terminal.
	 */
	class StartPaymentTransactionOnTerminalRunnable extends AbstractRunnable {

		/**
		 * Decides whether the QR or the card start call is used.
		 */
		private Bill.PaymentType paymentType;
		private int amount;
		private String variableSymbol;

		StartPaymentTransactionOnTerminalRunnable(PaymentType paymentType, int amount, String variableSymbol) {
			this.paymentType = paymentType;
			this.amount = amount;
			this.variableSymbol = variableSymbol;
		}

		@Override
		public void runProtected() throws Exception {
			logger.info("Terminal: starting processing payment: TxId: " + txId + ", Amount: " + amount + ", VS: "
					+ variableSymbol);

			updateStatus("Posílám požadavek platby na terminál...");
			PaymentRequest request = new PaymentRequest(txId, amount, GsaConstants.CURRENCY_CZK, variableSymbol);
			Response startPaymentTxResponse;

			// QR-code payments use a separate start endpoint; every other accepted type goes to
			// the card endpoint.
			if (paymentType == PaymentType.PAYMENT_TERMINAL_QR_CODE) {
				startPaymentTxResponse = gsaClient.startQrPaymentTransaction(request);
			} else {
				startPaymentTxResponse = gsaClient.startPaymentTransaction(request);
			}

			if (startPaymentTxResponse.getHttpStatusCode() == 200) {
				updateStatus("Požadavek akceptován");

				// status is checked every second after a 3 second delay
				TransactionStatusCheckerRunnable runnable = new TransactionStatusCheckerRunnable();
				txStatusCheckerRunnable = SchedulingThreadPool.POOL.scheduleAtFixedRate(runnable, 3000, 1000,
						TimeUnit.MILLISECONDS);

			} else {
				updateStatus("Požadavek na platbu selhal. HTTP " + startPaymentTxResponse.getHttpStatusCode());
				showErrorDialogue(startPaymentTxResponse);
			}
		}

	}

	/**
	 * Process closing on payment terminal.
	 */
	class StartClosingTransactionOnTerminalRunnable extends AbstractRunnable {

		StartClosingTransactionOnTerminalRunnable() {
		}

		@Override
		public void runProtected() throws Exception {
			logger.info("Terminal: starting closing tx: TxId: " + txId);

			updateStatus("Posílám požadavek na uzávěrku na terminál...");
			// A closing request carries only the transaction id, with no amount or symbol.
			Response startClosingTxResponse = gsaClient.startClosingTransaction(txId);

			if (startClosingTxResponse.getHttpStatusCode() == 200) {
				updateStatus("Požadavek akceptován");

				// status is checked every second after a 3 second delay
				TransactionStatusCheckerRunnable runnable = new TransactionStatusCheckerRunnable();
				txStatusCheckerRunnable = SchedulingThreadPool.POOL.scheduleAtFixedRate(runnable, 3000, 1000,
						TimeUnit.MILLISECONDS);

			} else {
				updateStatus("Požadavek na uzávěrku selhal. HTTP " + startClosingTxResponse.getHttpStatusCode());
				showErrorDialogue(startClosingTxResponse);
			}
		}

	}

	/**
	 * Processes a cancel of payment on the payment terminal.
	 */
	class CancelPaymentTransactionRunnable extends AbstractRunnable {

		/**
		 * Shadows the outer txId; both callers pass the dialog's own id.
		 */
		private String txId;

		CancelPaymentTransactionRunnable(String txId) {
			this.txId = txId;
		}

		@Override
		public void runProtected() throws Exception {

			logger.info("Cancelling the transaction " + txId);
			updateStatus("Posílám požadavek na zrušení platby...");
			// The cancel request is sent whatever stage the transaction is in, and its outcome is
			// only reported, not acted on.
			Response result = gsaClient.cancelTransaction(txId);
			logger.info("Cancel request sent");

			if (result.getHttpStatusCode() == 200) {
				updateStatus("Požadavek na zrušení akceptován");

			} else {
				logger.warn("Cancel request failed: HTTP " + result.getHttpStatusCode());
				updateStatus("Požadavek na zrušení selhal");
				showErrorDialogue(result);
			}
		}
	}

	abstract class AbstractRunnable implements Runnable {

		protected abstract void runProtected() throws Exception;

		protected void logEndpointStart(String endpoint, String txId) {
		}

		@Override
		public void run() {
			// Any exception from a task is caught here, so it never escapes into the pool. The
			// user sees an error dialog, a cancel is sent if the dialog was not already cancelled,
			// and the window closes.
			try {
				this.runProtected();
			} catch (final Exception e) {
				logger.error(e, e);
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						ErrorDialog.openError(getShell(), "Chyba při zpracování transakce", "Chyba při zpracování transakce", EditorBase.createStatus(e));
						// if running then cancel the transaction
						if (getReturnCode() != CANCEL) {
							// cancelPressed sets CANCEL and submits a cancel request for txId
							// before the window is closed.
							cancelPressed();
						}
						// close window
						close();
					}
				});
			}
		}

		protected void updateStatus(final String newStatusLine) {
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					// Pool threads may still post updates after the dialog has closed; the check
					// skips them instead of touching a disposed widget.
					if (!terminalPaymentStatus.isDisposed()) {
						terminalPaymentStatus.append(newStatusLine + "\n");
						// Setting the top index to the line count scrolls the box so the newest
						// line is visible.
						terminalPaymentStatus.setTopIndex(terminalPaymentStatus.getLineCount());
					}
				}
			});
		}

		protected void showErrorDialogue(final Response<?> response) {
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					// The HTTP status becomes the message, and the response's raw payload is
					// turned into the dialog's detail status.
					ErrorDialog.openError(getShell(), "Chyba při zpracování platby", "HTTP " + response.getHttpStatusCode(),
							EditorBase.createStatus(response.getRawPayload()));
				}
			});
		}
	}
}
