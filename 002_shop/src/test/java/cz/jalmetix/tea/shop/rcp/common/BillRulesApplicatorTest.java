package cz.jalmetix.tea.shop.rcp.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.Product;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * The bill rules the bill editor applies to an unsaved bill when the shop preference says so.
 */
class BillRulesApplicatorTest
{
	@Test
	void discountsFollowTheBillAsItChanges()
	{
		Bill bill = new Bill();
		// Prices are in hundredths: the bag costs 5.00, a pouch 100.00 and the loose tea 1000.00
		// per kg.
		BillItem bag = bill.createAndAddBillItem(product("DP", "Papírová taška", "ks", 5_00), BigDecimal.ONE, 0);
		BillItem pouches = bill.createAndAddBillItem(product("HV", "Herba Vitalis sáček", "ks", 100_00), BigDecimal.valueOf(3), 0);
		BillItem loose = bill.createAndAddBillItem(product("S", "Sencha sypaná", "kg", 1000_00), BigDecimal.valueOf(0.6), 0);

		BillRulesApplicator.apply(bill);
		// 300 + 600 without the bag is under 1000: the bag is paid; 3 pouches and 0.6 kg get 10 %
		assertEquals(0.0, bag.getAppliedDiscountPercent());
		assertEquals(0.1, pouches.getAppliedDiscountPercent());
		assertEquals(0.1, loose.getAppliedDiscountPercent());
		// The bag 5.00, plus 3 × 100.00 less 10 % = 270.00, plus 0.6 × 1000.00 less 10 % = 540.00,
		// gives 815.00.
		assertEquals(5_00 + 270_00 + 540_00, bill.getSellPriceIncVat());

		loose.setAmount(1.2);
		pouches.setAmount(2);
		// Applying the rules again recomputes every discount from the current amounts, so the
		// pouches lose their earlier 10 %.
		BillRulesApplicator.apply(bill);
		// 1.2 kg gets 20 %, two pouches none, and the bill without the bag is over 1000: the bag is free
		assertEquals(0.2, loose.getAppliedDiscountPercent());
		assertEquals(0.0, pouches.getAppliedDiscountPercent());
		assertEquals(1.0, bag.getAppliedDiscountPercent());
		// The bag is free, 2 × 100.00 = 200.00, and 1.2 × 1000.00 less 20 % = 960.00, giving
		// 1160.00.
		assertEquals(200_00 + 960_00, bill.getSellPriceIncVat());
	}

	private static Product product(String sku, String name, String unit, int sellPriceIncVat)
	{
		Product product = new Product();
		product.setSku(sku);
		product.setName1(name);
		product.setUnit(unit);
		product.setVatRate(0.12);
		product.setSellPriceIncVat(sellPriceIncVat);
		return product;
	}
}
