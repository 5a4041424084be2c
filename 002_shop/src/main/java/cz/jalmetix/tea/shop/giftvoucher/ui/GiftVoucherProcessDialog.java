/*
 * Runs one gift-voucher process for a code on a pool thread and shows its result in a dialog.
 * createDialogArea builds a label, a read-only code field and a result area, then starts the first
 * run at once. Each start disables OK and shows a working message. The ProcessRunnable executes
 * the process while holding a lock on it, formats the process name and result, and on the UI
 * thread calls resultOkCallback or resultNotOkCallback, which subclasses may override. voucherCode
 * is shared by the UI and the runs, and OK is only enabled by a successful result.
 */
package cz.jalmetix.tea.shop.giftvoucher.ui;

import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class GiftVoucherProcessDialog extends Dialog {

	protected final Log logger = LogFactory.getLog(getClass().getName());

	/**
	 * The current code: it starts from the context, subclasses change it while the user edits, and
	 * getGiftVoucherCode returns it to the caller.
	 */
	protected String voucherCode;

	/**
	 * One process instance is shared by every run of this dialog, and each run locks on it.
	 */
	private AbstractProcess voucherProcess;

	/**
	 * Appended on a new line under the process result when the check succeeds.
	 */
	protected String processSuccessMessage = "OK";

	protected Text giftVoucherCodeText;

	protected Text validationResultText;

	protected ProcessContext inputContext;

	public GiftVoucherProcessDialog(Shell parentShell, AbstractProcess voucherProcess, ProcessContext inputContext) {
		super(parentShell);
		this.voucherProcess = voucherProcess;
		this.inputContext = inputContext;
		// The context's code must not be null, because createDialogArea passes it to setText and
		// takes its length.
		this.voucherCode = inputContext.getVoucherCode();
	}

	private void setDialogTitle(Composite parent) {
		final String title = "Dárkový poukaz: " + voucherProcess.getName();
		parent.getShell().setText(title);
	}

	/**
	 * A copy of the input context with the current code; the runnable then replaces that code with
	 * the one it captured.
	 */
	protected ProcessContext createNewInputProcessContext() {
		ProcessContext result = new ProcessContext(inputContext);
		result.setVoucherCode(voucherCode);
		return result;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		final Button okButton = getButton(IDialogConstants.OK_ID);
		// OK starts disabled, and only resultOkCallback enables it.
		okButton.setEnabled(false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setDialogTitle(parent);

		// These casts rely on the JFace dialog setting a GridLayout on the parent and GridData on
		// the area composite.
		GridLayout gl = (GridLayout) parent.getLayout();
		gl.marginLeft = 50;
		gl.marginRight = 50;

		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = (GridLayout) composite.getLayout();
		// Two columns: the label and the code field share the first row, and the result text spans
		// both columns.
		layout.numColumns = 2;

		GridData gridData = (GridData) composite.getLayoutData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;

		final Label label = new Label(composite, SWT.FILL);
		label.setText("Kód:");
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

		giftVoucherCodeText = new Text(composite, SWT.BORDER);
		final GridData dataText = new GridData(GridData.FILL_HORIZONTAL);
		giftVoucherCodeText.setLayoutData(dataText);
		giftVoucherCodeText.setEditable(false);
		giftVoucherCodeText.setText(voucherCode);
		// Places the caret at the end, so typing appends; the subclass adds a dash only when
		// e.start equals the code length.
		giftVoucherCodeText.setSelection(voucherCode.length(), voucherCode.length());

		validationResultText = new Text(composite, SWT.WRAP);
		validationResultText.setEditable(false);
		final GridData resultDataText = new GridData(GridData.FILL, SWT.TOP, true, false);
		resultDataText.horizontalSpan = 2;
		resultDataText.widthHint = 500;
		resultDataText.heightHint = 300;
		resultDataText.verticalIndent = 20;
		validationResultText.setLayoutData(resultDataText);

		// The first check runs as soon as the area is built, before the dialog is shown.
		startGiftVoucherProcess();
		return composite;
	}

	protected void startGiftVoucherProcess() {
		// Each call submits a new runnable to the pool. Rapid edits can therefore submit several
		// runs; they use the shared process one at a time, and only the result for the current
		// code is shown.
		validationResultText.setText("Pracuji...");
		final Button okButton = getButton(IDialogConstants.OK_ID);
		// JFace creates the button bar after the dialog area, so on the first call from
		// createDialogArea getButton returns null.
		if (okButton != null) {
			okButton.setEnabled(false);
		}
		final ProcessRunnable processRunnable = new ProcessRunnable();
		SchedulingThreadPool.POOL.submit(processRunnable);
	}

	public String getGiftVoucherCode() {
		return voucherCode;
	}

	protected void resultOkCallback() {
		final Button okButton = getButton(IDialogConstants.OK_ID);
		final Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
		okButton.setEnabled(true);
		// After success only OK stays enabled in this base dialog.
		cancelButton.setEnabled(false);

		String text = validationResultText.getText() + '\n';
		text += processSuccessMessage;
		validationResultText.setText(text);
	}

	/**
	 * The runnable has already replaced the result text, so this callback only switches the
	 * buttons.
	 */
	protected void resultNotOkCallback() {
		final Button okButton = getButton(IDialogConstants.OK_ID);
		final Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
		okButton.setEnabled(false);
		cancelButton.setEnabled(true);
	}

	class ProcessRunnable implements Runnable {

		/** The code this run checks, taken on the UI thread when the run is submitted. */
		private final String code = voucherCode;

		public ProcessRunnable() {
		}

		public void run() {
			logger.info("Starting process runnable");

			// The result holds the process's own step results, so it is read before another run
			// may execute the process again.
			final boolean ok;
			final StringBuilder sb = new StringBuilder();
			synchronized (voucherProcess) {
				setVoucherProcessAttributes();
				final ProcessResult result = voucherProcess.getResult();
				// The result is formatted as "name:" on one line, followed by the result's own
				// text.
				sb.append(voucherProcess.getName()).append(':').append('\n');
				sb.append(result.toString());
				ok = result.isOk();
			}

			// Widgets may only be touched on the display thread, and syncExec blocks the pool
			// thread until the update has run.
			Display.getDefault().syncExec(new Runnable() {

				public void run() {
					// A result for a code that has since been edited is not shown; the run for
					// the current code shows its own.
					if (!code.equals(voucherCode)) {
						return;
					}
					validationResultText.setText(sb.toString());

					if (ok) {
						resultOkCallback();
					} else {
						resultNotOkCallback();
					}
				}
			});
		}

		private void setVoucherProcessAttributes() {
			// The context combines the dialog's input with this run's captured code; execute
			// leaves the outcome that getResult then reads.
			ProcessContext context = createNewInputProcessContext().setVoucherCode(code);
			voucherProcess.execute(context);
		}
	}
}
