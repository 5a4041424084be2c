package cz.jalmetix.tea.model;

public class FinancialConstants {

	/** Decimal digits - total digits for cost per base unit */
	public static final int PRECISION_COST_PER_BASE_UNIT = 20;
	/** Significant digits fractional - decimal places for cost per base unit */
	public static final int SCALE_COST_PER_BASE_UNIT = 8;

	/** Product SKU identifying indirect costs */
	public static final String INDIRECT_COST_SKU = "REZ000";
}
