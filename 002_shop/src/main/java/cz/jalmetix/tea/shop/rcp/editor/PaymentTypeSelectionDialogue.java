/*
 * Modal dialog that asks for a bill's payment type through a group of radio buttons, with the type
 * passed to the constructor already selected. createDialogArea builds the radios and calls
 * preSelectPaymentType; the JFace base class then builds the button bar, where OK is disabled if
 * the unknown radio is the one selected. OK becomes enabled once the user picks a radio by click
 * or arrow key. okPressed then maps the selected radio to a PaymentType, which
 * getSelectedPaymentType returns.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.model.Bill.PaymentType;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class PaymentTypeSelectionDialogue extends Dialog {

	public static final String ID = "cz.jalmetix.tea.shop.rcp.dialogs.paymentTypeSelection";

	private Button buttonCash;

	private Button buttonPaymentTerminalCard;

	private Button buttonPaymentTerminalQRCode;

	private Button buttonPaymentGateway;

	private Button buttonBankTranser;

	private Button buttonCashOnDelivery;

	private Button buttonUnknown;

	/**
	 * Initial choice from the caller. It must not be null, because switching on a null enum in
	 * preSelectPaymentType throws NullPointerException.
	 */
	private PaymentType preSelectedPaymentType;
	
	/**
	 * Set only in okPressed, so it stays null if the dialog is cancelled or closed another way.
	 */
	private PaymentType selectedPaymentType;

	protected PaymentTypeSelectionDialogue(Shell parentShell, PaymentType preSelectedPaymentType) {
		super(parentShell);
		this.preSelectedPaymentType = preSelectedPaymentType;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		parent.getShell().setText("Zvolte zp\u016fsob platby");

		Composite composite = (Composite) super.createDialogArea(parent);
		((GridData) composite.getLayoutData()).horizontalAlignment = GridData.FILL;

		Group grpPaymentType = new Group(composite, SWT.NONE);
		grpPaymentType.setText("Zp\u016fsob platby");
		grpPaymentType.setLayout(new GridLayout(1, false));
		GridData gd_grpPaymentType = new GridData();
		gd_grpPaymentType.horizontalAlignment = SWT.FILL;
		grpPaymentType.setLayoutData(gd_grpPaymentType);

		buttonUnknown = new Button(grpPaymentType, SWT.RADIO);
		buttonUnknown.setText("Nezn\u00e1m\u00fd");
		// While the unknown radio has focus, Return would trigger the default OK button; vetoing
		// that traversal keeps Return from confirming until a real choice is made.
		Listener traverseDisablingListener = new Listener() {
			public void handleEvent(Event e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
				}
			}
		};			
		buttonUnknown.addListener(SWT.Traverse, traverseDisablingListener);
		
		buttonUnknown.addTraverseListener(new TraverseListener() {
			
			@Override
			public void keyTraversed(TraverseEvent e) {
				// Arrow keys move the selection off the unknown radio, which counts as a choice:
				// OK is enabled and the Return veto is removed for the rest of the dialog's life.
				if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP) {
					getButton(IDialogConstants.OK_ID).setEnabled(true);
					buttonUnknown.removeListener(SWT.Traverse, traverseDisablingListener);
				}
			}
		});

		buttonPaymentTerminalCard = new Button(grpPaymentType, SWT.RADIO);
		buttonPaymentTerminalCard.setText("Termin\u00e1l - karta");

		buttonCash = new Button(grpPaymentType, SWT.RADIO);
		buttonCash.setText("Hotovost");

		buttonBankTranser = new Button(grpPaymentType, SWT.RADIO);
		buttonBankTranser.setText("Bankovn\u00ed p\u0159evod");
		
		buttonPaymentGateway = new Button(grpPaymentType, SWT.RADIO);
		buttonPaymentGateway.setText("Eshop - Platebn\u00ed br\u00e1na");

		buttonCashOnDelivery = new Button(grpPaymentType, SWT.RADIO);
		buttonCashOnDelivery.setText("Eshop - Dob\u00edrka");
		
		// Clicking any other radio also counts as a choice, with the same effect as the arrow keys.
		Listener choiceListener = new Listener() {
			public void handleEvent(Event e) {
				// SWT radios send a Selection event to the deselected button as well, so only the
				// newly selected one enables OK.
				if (((Button) e.widget).getSelection()) {
					getButton(IDialogConstants.OK_ID).setEnabled(true);
					buttonUnknown.removeListener(SWT.Traverse, traverseDisablingListener);
				}
			}
		};
		buttonPaymentTerminalCard.addListener(SWT.Selection, choiceListener);
		buttonCash.addListener(SWT.Selection, choiceListener);
		buttonBankTranser.addListener(SWT.Selection, choiceListener);
		buttonPaymentGateway.addListener(SWT.Selection, choiceListener);
		buttonCashOnDelivery.addListener(SWT.Selection, choiceListener);
		
		preSelectPaymentType();

		return composite;
	}

	private void preSelectPaymentType() {
		switch (this.preSelectedPaymentType) {
		case CASH:
			buttonCash.setSelection(true);
			break;
		case PAYMENT_TERMINAL_CARD:
			buttonPaymentTerminalCard.setSelection(true);
			break;
		case PAYMENT_GATEWAY:
			buttonPaymentGateway.setSelection(true);
			break;
		case BANK_TRANSFER:
			buttonBankTranser.setSelection(true);
			break;
		case CASH_ON_DELIVERY:
			buttonCashOnDelivery.setSelection(true);
			break;
		case PAYMENT_TERMINAL_QR_CODE:
			buttonPaymentTerminalCard.setSelection(true);
			break;
		case UNKNOWN:
		default:
			buttonUnknown.setSelection(true);
			break;
		}
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// JFace creates the button bar after the dialog area, so preSelectPaymentType has already
		// run and this check sees the initial selection; any preselected known type leaves OK
		// enabled.
		if (buttonUnknown.getSelection()) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}
	
	@Override
	protected void okPressed() {
		// Radios are tested in a fixed order and the first selected one wins. The QR-code radio is
		// tested only when its field is non-null, and no selection at all falls back to UNKNOWN.
		if (buttonCash.getSelection()) {
			selectedPaymentType = PaymentType.CASH;
		} else if (buttonPaymentTerminalCard.getSelection()) {
			selectedPaymentType = PaymentType.PAYMENT_TERMINAL_CARD;
		} else if ((buttonPaymentTerminalQRCode != null) && buttonPaymentTerminalQRCode.getSelection()) {
			selectedPaymentType = PaymentType.PAYMENT_TERMINAL_QR_CODE;
		} else if (buttonPaymentGateway.getSelection()) {
			selectedPaymentType = PaymentType.PAYMENT_GATEWAY;
		} else if (buttonBankTranser.getSelection()) {
			selectedPaymentType = PaymentType.BANK_TRANSFER;
		} else if (buttonCashOnDelivery.getSelection()) {
			selectedPaymentType = PaymentType.CASH_ON_DELIVERY;
		} else {
			selectedPaymentType = PaymentType.UNKNOWN;
		}
		// The base implementation sets the OK return code and closes the dialog, so
		// selectedPaymentType must be set before this call.
		super.okPressed();
	}
	
	public PaymentType getSelectedPaymentType() {
		return selectedPaymentType;
	}
	
}
