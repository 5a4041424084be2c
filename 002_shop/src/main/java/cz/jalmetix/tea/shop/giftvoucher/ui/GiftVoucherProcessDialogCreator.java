/*
 * Static factories that each pair one process implementation with a fresh ProcessContext and a
 * dialog. The buy and redeem input factories return the editable code-validating dialog: buy
 * starts from a prefix derived from the value, and redeem starts from an empty code. The other
 * factories take a known code and return the read-only base dialog, whose process runs once when
 * the dialog area is built. Each factory only constructs the dialog, leaving the caller to open it
 * and read getGiftVoucherCode afterwards.
 */
package cz.jalmetix.tea.shop.giftvoucher.ui;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.giftvoucher.GiftVoucherHelper;
import cz.jalmetix.tea.shop.giftvoucher.GiftVoucherUsageEnum;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleActivate;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleCreateDeactivated;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleDelete;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleRedeem;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleRedeemUndo;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCheckCanBuy;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCheckCanRedeem;

import org.eclipse.swt.widgets.Shell;

public class GiftVoucherProcessDialogCreator {

	public static GiftVoucherProcessDialog createGiftVoucherCodeInputForBuyDialog(final Shell shell, final GiftVoucherUsageEnum usage, int value, Bill bill) {
		// The value-derived prefix is placed in the field with the caret at its end, so the user
		// types the rest of the code after it.
		final String initialVoucherCode = GiftVoucherHelper.getVoucherPrefixFromValue(value);
		ProcessContext context = new ProcessContext();
		context.setVoucherCode(initialVoucherCode);
		context.setVoucherValue(value);
		context.setBill(bill);
		final AbstractProcess checkCanBuy = new ProcessCheckCanBuy();
		// usage decides whether the random-code button is added; passing REDEEM here would hide
		// it.
		return new GiftVoucherProcessCodeValidatingDialog(shell, checkCanBuy, context, usage);
	}
	
	public static GiftVoucherProcessDialog createGiftVoucherCodeInputForRedeemDialog(final Shell shell, final GiftVoucherUsageEnum usage, int value, Bill bill) {
		ProcessContext context = new ProcessContext();
		// An empty string rather than null, because the base dialog calls length() and setText on
		// the code.
		context.setVoucherCode("");
		context.setVoucherValue(value);
		context.setBill(bill);
		final AbstractProcess checkCanRedeem = new ProcessCheckCanRedeem();
		return new GiftVoucherProcessCodeValidatingDialog(shell, checkCanRedeem, context, usage);
	}

	/**
	 * The code is fixed here: the field stays read-only, and OK is enabled only if the single run
	 * succeeds.
	 */
	public static GiftVoucherProcessDialog createDeactivatedCartRule(Shell shell, String code, int value, Bill bill) {
		ProcessContext context = new ProcessContext();
		context.setVoucherCode(code);
		context.setVoucherValue(value);
		context.setBill(bill);
		final AbstractProcess createRule = new ProcessCartRuleCreateDeactivated();
		return new GiftVoucherProcessDialog(shell, createRule, context);
	}

	/**
	 * Same setup as the other fixed-code factories, but running the cart-rule redeem process.
	 */
	public static GiftVoucherProcessDialog redeemInPrestashop(Shell shell, String code, int value, Bill bill) {
		ProcessContext context = new ProcessContext();
		context.setVoucherCode(code);
		context.setVoucherValue(value);
		context.setBill(bill);
		final AbstractProcess redeemCartRule = new ProcessCartRuleRedeem();
		return new GiftVoucherProcessDialog(shell, redeemCartRule, context);
	}

	/**
	 * Runs the process that undoes a redemption, with the same context fields as redeem.
	 */
	public static GiftVoucherProcessDialog redeemUndoInPrestashop(Shell shell, String code, int value, Bill bill) {
		ProcessContext context = new ProcessContext();
		context.setVoucherCode(code);
		context.setVoucherValue(value);
		context.setBill(bill);
		final AbstractProcess rule = new ProcessCartRuleRedeemUndo();
		return new GiftVoucherProcessDialog(shell, rule, context);
	}

	public static GiftVoucherProcessDialog activateCartRuleDialog(Shell shell, String code, int value, Bill bill) {
		ProcessContext context = new ProcessContext();
		context.setVoucherCode(code);
		context.setVoucherValue(value);
		context.setBill(bill);
		final AbstractProcess processCartRuleActivate = new ProcessCartRuleActivate();
		return new GiftVoucherProcessDialog(shell, processCartRuleActivate, context);
	}
	
	/**
	 * Unlike the other factories, this one sets only the code; no value or bill is put into the
	 * context.
	 */
	public static GiftVoucherProcessDialog deleteCartRule(Shell shell, String code) {
		ProcessContext context = new ProcessContext();
		context.setVoucherCode(code);
		final AbstractProcess processCartRuleDelete = new ProcessCartRuleDelete();
		return new GiftVoucherProcessDialog(shell, processCartRuleDelete, context);
	}
}
