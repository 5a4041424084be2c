/*
 * Lets the user type or generate a voucher code and re-runs the dialog's process on every accepted
 * edit. The verify listener reshapes each edit before it reaches the field: it upper-cases it,
 * filters it, trims it to the length limit and adds dashes. The modify listener then copies the
 * field into voucherCode and calls startGiftVoucherProcess, so the background check always sees
 * the latest text. The random-code button feeds a generated code through the same two listeners.
 * After a successful check, both OK and cancel stay enabled.
 */
package cz.jalmetix.tea.shop.giftvoucher.ui;

import cz.jalmetix.tea.shop.giftvoucher.GiftVoucherConstants;
import cz.jalmetix.tea.shop.giftvoucher.GiftVoucherHelper;
import cz.jalmetix.tea.shop.giftvoucher.GiftVoucherUsageEnum;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class GiftVoucherProcessCodeValidatingDialog extends GiftVoucherProcessDialog {

	/**
	 * Button id for the random-code button; it must differ from the IDialogConstants ids, because
	 * getButton looks buttons up by id.
	 */
	private final static int GENERATE_CODE_BUTTON_ID = 63534;

	private final GiftVoucherUsageEnum usage;

	public GiftVoucherProcessCodeValidatingDialog(Shell parentShell, AbstractProcess voucherProcess,
			ProcessContext inputContext, GiftVoucherUsageEnum usage) {
		super(parentShell, voucherProcess, inputContext);
		this.usage = usage;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control composite = super.createDialogArea(parent);
		// The base dialog makes the field read-only, so this variant turns editing back on.
		giftVoucherCodeText.setEnabled(true);
		giftVoucherCodeText.setEditable(true);
		giftVoucherCodeText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// voucherCode must be updated before the restart, because each new ProcessRunnable
				// captures it as the code to check.
				voucherCode = giftVoucherCodeText.getText();
				startGiftVoucherProcess();
			}
		});
		// Upper-cases input, allows only valid characters, caps the code at 11 characters
		// and inserts a dash after every group of three characters.
		giftVoucherCodeText.addVerifyListener(new VerifyListener() {

			public void verifyText(VerifyEvent e) {
				e.text = e.text.toUpperCase();
				String newText = e.text;

				// Only a single typed character is checked against the allowed set; pasted text of
				// two or more characters skips this test.
				if (newText.length() == 1 && !GiftVoucherConstants.VOUCHER_CODE_ALLOWED_CHARACTERS.contains(newText)) {
					e.doit = false;
					return;
				}

				// The length of the selection being overwritten; it is 0 for a plain insertion.
				int replaced = e.end - e.start;

				int currentLength = voucherCode.length();
				int newLength = newText.length();
				int totalLength = currentLength - replaced + newLength;

				// Typing one more character into a code that is already at full length is rejected
				// outright.
				if (replaced == 0 && newText.length() == 1 && voucherCode.length() == GiftVoucherConstants.VOUCHER_CODE_LENGTH) {
					e.doit = false;
					return;
				}

				// Pasted text is cut to fit. For example, with a limit of 11, a current length of
				// 9 and a 5-character paste with no selection, the total is 14, so
				// maxPossibleLength = 11 - 9 + 0 = 2 and only the first two characters are kept.
				if (totalLength > GiftVoucherConstants.VOUCHER_CODE_LENGTH) {
					int maxPossibleLength = GiftVoucherConstants.VOUCHER_CODE_LENGTH - currentLength + replaced;
					maxPossibleLength = Math.max(maxPossibleLength, 0);
					maxPossibleLength = Math.min(newLength, maxPossibleLength);
					newText = newText.substring(0, maxPossibleLength);
					e.text = e.text.substring(0, newText.length());
				}

				final String superTextForMinus = voucherCode.replace("-", "");
				if (e.text.length() == 1 && e.start == voucherCode.length() && (superTextForMinus.length() + 1) % 3 == 0
						&& voucherCode.length() + 1 < GiftVoucherConstants.VOUCHER_CODE_LENGTH) {
					e.text += "-";
				}

			}
		});
		return composite;
	}

	@Override
	protected void resultOkCallback() {
		final Button okButton = getButton(IDialogConstants.OK_ID);
		final Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);

		String text = validationResultText.getText() + '\n';
		text += processSuccessMessage;
		validationResultText.setText(text);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);

		// Redeem dialogs get no random-code button; every other usage does.
		if (usage == GiftVoucherUsageEnum.REDEEM) {
			return;
		}

		final Button generateCodeButton = createButton(parent, GENERATE_CODE_BUTTON_ID, "Náhodný kód", false);
		// Enter (13) and space (32) give keyboard activation through traversal events, and the
		// MouseDown listener below covers mouse clicks.
		generateCodeButton.addListener(SWT.Traverse, new Listener() {

			public void handleEvent(Event event) {
				if (event.keyCode == 13 || event.character == 32) {
					generateRandomCode();
				}
			}
		});

		generateCodeButton.addListener(SWT.MouseDown, new Listener() {

			public void handleEvent(Event event) {
				generateRandomCode();
			}
		});
	}

	private void generateRandomCode() {
		final String newCode = GiftVoucherHelper.generateCode(inputContext.getVoucherValue());
		// setText also fires the verify and modify listeners, so the generated code is trimmed to
		// the limit and then checked like typed input.
		giftVoucherCodeText.setText(newCode);
	}

}
