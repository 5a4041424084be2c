/*
 * Checks PriceHelper's basis-point VAT arithmetic and its rounding of hundredths to whole units
 * against hand-worked values.
 */
package cz.jalmetix.tea;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class PriceHelperTest
{
	@Test
	void vatIsAddedAndRemovedInBasisPoints()
	{
		// 2100 basis points is 21 %, so 1000 plus VAT is 1210.
		assertEquals(0, new BigDecimal("1210").compareTo(PriceHelper.calculatePriceIncVatBps(BigDecimal.valueOf(1000), 2100)));
		assertEquals(0, new BigDecimal("1000").compareTo(PriceHelper.calculatePriceExcVatBps(1210, 2100)));
		// 100.00 incl. 21 % VAT holds 17.36 VAT
		assertEquals(1736, PriceHelper.calculateVatAmountCents(10000, 2100));
	}

	@Test
	void pricesAreRoundedToWholeUnits()
	{
		// Rounds half up at the boundary: 123.50 becomes 124.00 and 123.49 becomes 123.00.
		assertEquals(12400, PriceHelper.roundToWholeMajorUnits(12350));
		assertEquals(12300, PriceHelper.roundToWholeMajorUnits(12349));
		assertEquals(1235, PriceHelper.parsePriceAsCents("12,345", 0));
	}
}
