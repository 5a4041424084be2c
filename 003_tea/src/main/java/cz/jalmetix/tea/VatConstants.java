/*
 * Holds the VAT rates as BigDecimal fractions: 21 moved two places left gives 0.21, and likewise
 * 0.15 and 0.10.
 */
package cz.jalmetix.tea;

import java.math.BigDecimal;

public class VatConstants
{
	// TODO Centralize VAT values
	public static final BigDecimal BASIC_VAT_PERCENTAGE = new BigDecimal(21).movePointLeft(2);
	public static final BigDecimal REDUCED_VAT_PERCENTAGE_1 = new BigDecimal(15).movePointLeft(2);

	public static final BigDecimal REDUCED_VAT_PERCENTAGE_2 = new BigDecimal(10).movePointLeft(2);
}
