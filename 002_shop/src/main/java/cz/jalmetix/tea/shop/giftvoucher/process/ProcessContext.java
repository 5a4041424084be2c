/*
 * Carries the data passed between steps: a voucher code, a value in cents including VAT, a bill
 * and a cart rule id. Setters log each value and return this for chaining. hasFields lets a step
 * check, by bit mask, that the fields it needs are set.
 */
package cz.jalmetix.tea.shop.giftvoucher.process;

import cz.jalmetix.tea.model.Bill;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessContext {
	protected final Log logger = LogFactory.getLog(getClass().getName());

	/**
	 * Each constant is a single bit, so steps combine them with |. For example, BILL |
	 * CART_RULE_ID is 0b11000.
	 */
	public static final int VOUCHER_CODE = 0b0010;
	public static final int VOUCHER_VALUE = 0b0100;
	public static final int BILL = 0b1000;
	public static final int CART_RULE_ID = 0b10_000;

	private String voucherCode;
	private Integer voucherValueIncVatCents;
	private Bill bill;
	private Integer cartRuleId;

	public ProcessContext() {
		super();
	}

	public ProcessContext(ProcessContext cx) {
		this.voucherCode = cx.voucherCode;
		this.voucherValueIncVatCents = cx.voucherValueIncVatCents;
		this.bill = cx.bill;
		this.cartRuleId = cx.cartRuleId;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public ProcessContext setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
		// Each character of the code other than a line break is replaced with an asterisk in the
		// log, so only its length shows. A null code throws here, after the field has already been
		// set.
		logger.info("Set voucherCode = " + voucherCode.replaceAll(".", "*"));
		return this;
	}

	public Integer getVoucherValue() {
		return voucherValueIncVatCents;
	}

	public ProcessContext setVoucherValue(Integer value) {
		this.voucherValueIncVatCents = value;
		logger.info("Set voucherValue = " + voucherValueIncVatCents);
		return this;
	}

	public Bill getBill() {
		return bill;
	}

	public ProcessContext setBill(Bill bill) {
		this.bill = bill;
		logger.info("Set bill = [" + bill.getBillSequenceNumber() + "]");
		return this;
	}

	public Integer getCartRuleId() {
		return cartRuleId;
	}

	public ProcessContext setCartRuleId(Integer id) {
		this.cartRuleId = id;
		logger.info("Set cartRuleId = " + id);
		return this;
	}

	/**
	 * Checks only the requested bits and returns false at the first one whose field is null,
	 * logging which one. A mask of 0 always passes. Example: mask 0b11000 with a bill set but no
	 * cartRuleId logs Missing cartRuleId and returns false.
	 */
	public boolean hasFields(int fieldMask) {
		if ((fieldMask & VOUCHER_CODE) == VOUCHER_CODE) {
			if (voucherCode == null) {
				logger.error("Missing voucherCode");
				return false;
			}
		}
		if ((fieldMask & VOUCHER_VALUE) == VOUCHER_VALUE) {
			if (voucherValueIncVatCents == null) {
				logger.error("Missing voucherValue");
				return false;
			}
		}
		if ((fieldMask & BILL) == BILL) {
			if (bill == null) {
				logger.error("Missing bill");
				return false;
			}
		}
		if ((fieldMask & CART_RULE_ID) == CART_RULE_ID) {
			if (cartRuleId == null) {
				logger.error("Missing cartRuleId");
				return false;
			}
		}
		return true;
	}

}
