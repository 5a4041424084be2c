/*
 * Applies fixed price rules to a bill's items in place: a free paper bag above a bill total, a
 * quantity discount on one product line, tiered discounts on weighed goods, and a brand discount
 * on two set days. Each rule picks items by custom id, name prefix, unit or manufacturer, sets the
 * item's applied discount percent and calls recalculateSellPrice.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class BillRulesApplicator {

	/**
	 * The order matters where one item matches several rules, as each rule sets the percent again.
	 * The bag, count and weight rules also reset the percent to 0 for items that stop qualifying,
	 * so running apply again withdraws those discounts.
	 */
	public static void apply(Bill bill) {
		applyPaperBag(bill);
		applyHerbaVitalis3(bill);
		applyDiscountForWeightBasedProducts(bill);
		applyDiscountForMycomedicaAction(bill);
	}

	/**
	 * If the bill, without the paper bag item, totals at least 100000, the
	 * paper bag item gets a full discount.
	 * 
	 */
	private static void applyPaperBag(Bill bill) {
		applyDiscountIfTotalPriceOver(100000, bill, "DP", 1, false);
	}

	/**
	 * If at least 3 Herba Vitalis pouches are bought its price is reduced by 10%.
	 * 
	 * @param bill
	 */
	private static void applyHerbaVitalis3(Bill bill) {
		applyDiscountIfCountEqualsOrOver(3, bill, "Herba Vitalis", 0.1);
	}

	private static void applyDiscountForMycomedicaAction(Bill bill) {
		LocalDate now = LocalDate.now(ZoneId.systemDefault());
		LocalDate dbiDate= LocalDate.of(2025, 6, 12);
		LocalDate dbiPrevDate = LocalDate.of(2025, 6, 11);

		// Compares only the date in the system time zone; on any other day this rule changes
		// nothing.
		if (now.equals(dbiDate) || now.equals(dbiPrevDate)) {
			applyDiscountForBrand(bill, 0.1, "MycoMedica", BillItem.SellPriceBasedOn.ESHOP_PRICE);
			applyDiscountForBrand(bill, 0.1, "YaoMedica", BillItem.SellPriceBasedOn.ESHOP_PRICE);
			applyDiscountForBrand(bill, 0.1, "CareMedica", BillItem.SellPriceBasedOn.ESHOP_PRICE);
		}
	}	

	
	private static void applyDiscountForBrand(Bill bill, double discount, String brand,
			BillItem.SellPriceBasedOn priceBasedOn) {
		for (BillItem item : bill.getBillItems()) {
			// A null manufacturer, or one differing in case or spelling from the brand, never
			// matches.
			if (!item.isContainer() && item.getProduct().getManufacturer() != null
					&& item.getProduct().getManufacturer().equals(brand)) {
				item.setSellPriceBasedOnEnum(priceBasedOn);
				item.setAppliedDiscountPercent(discount);
				item.recalculateSellPrice();
			}
		}
	}

	private static void applyDiscountIfTotalPriceOver(int totalPriceIncVat, Bill bill, String customId, double discount,
			boolean includingContainer) {
		int priceIncVat = bill.getSellPriceIncVat();

		BillItem billItem = null;
		for (BillItem bi : bill.getBillItems()) {
			if (bi.isContainer()) { // do not take container into account!
				continue;
			}
			if (bi.getCustomId().equals(customId)) {
				billItem = bi;
				break;
			}
		}

		if (billItem != null) {
			// Example: a total of 100500 with the bag at 500 gives 100000, which meets the limit,
			// so the bag gets percent 1; a bag at 600 gives 99900 and its percent resets to 0.
			if (includingContainer == false) {
				// total price without paper bag
				priceIncVat -= billItem.getSellPricePerAmountIncVat();
			}
			if (priceIncVat >= totalPriceIncVat) {
				billItem.setAppliedDiscountPercent(discount);
				billItem.recalculateSellPrice();
			} else {
				billItem.setAppliedDiscountPercent(0);
				billItem.recalculateSellPrice();
			}
		}
	}

	@SuppressWarnings("unused")
	private static void applyDiscountIfCountEqualsOrOver(double count, Bill bill, String name, double discount) {
		List<BillItem> billItemsForDiscounting = new ArrayList<BillItem>();
		for (BillItem bi : bill.getBillItems()) {
			// Items match by name prefix, boxed or not, and each is judged by its own amount: an
			// item of amount 3 gets 10%, but two matching items of amount 2 each get none.
			if ((bi.getName().startsWith(name)) && (bi.isContainer() == false)) {
				billItemsForDiscounting.add(bi);
			}
		}
		for (BillItem bi : billItemsForDiscounting) {
			if (bi != null) {
				if (bi.getAmount() >= count) {
					bi.setAppliedDiscountPercent(0.1);
					bi.recalculateSellPrice();
				} else {
					bi.setAppliedDiscountPercent(0.0);
					bi.recalculateSellPrice();
				}
			}
		}

	}

	private static void applyDiscountForWeightBasedProducts(Bill bill) {
		List<BillItem> amountItems = new ArrayList<BillItem>();
		for (BillItem bi : bill.getBillItems()) {
			// Only loose kg items outside any box count; e.g. amount 1.2 gets 20%, 0.7 gets 10%,
			// 0.3 gets none.
			if ((bi.getUnit().equals("kg")) && (bi.isContainer() == false) && (bi.getContainerId() == 0)) {
				amountItems.add(bi);
			}
		}

		for (BillItem bi : amountItems) {
			if (bi != null) {
				if (bi.getAmount() >= 1.0) {
					bi.setAppliedDiscountPercent(0.2);
					bi.recalculateSellPrice();
				} else if (bi.getAmount() >= 0.5) {
					bi.setAppliedDiscountPercent(0.1);
					bi.recalculateSellPrice();
				} else {
					bi.setAppliedDiscountPercent(0);
					bi.recalculateSellPrice();
				}
			}
		}
	}

}
