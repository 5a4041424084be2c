/*
 * Holds one snapshot of shop figures as public mutable fields: bill price totals and count, group
 * count and hash, and product amounts, prices, hashes and count. equals and hashCode both read all
 * sixteen fields, so two snapshots with the same values are equal and hash alike.
 */
package cz.jalmetix.tea.shop;

public class ShopStatistics {

	/**
	 * Inc-VAT bill totals are ints while the Exc-VAT totals are doubles, so equals compares the
	 * first with != and the second by bit pattern.
	 */
	public int billBuyPriceIncVat	 ;		
	public double billBuyPriceExcVat;
	public int billSellPriceIncVat;
	public double billSellPriceExcVat;
	public int billsCount;
	
	public int groupNameHash;
	public int groupsCount;
	public double productAmountDefault;
	public double productAmountMin;
	/**
	 * Unlike the bill totals, both product buy prices are doubles, so equals and hashCode treat
	 * them through their bit patterns.
	 */
	public double productBuyPriceIncVat	 ;		
	public double productBuyPriceExcVat;
	public int productNameHash;
	public double productSellPriceIncVat;
	public double productSellPriceExcVat;
	public int productUnitHash;
	public int productsCount;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes instead of using instanceof means a subclass instance never
		// equals a plain ShopStatistics, which keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ShopStatistics other = (ShopStatistics) obj;
		if (billBuyPriceIncVat != other.billBuyPriceIncVat) {
			return false;
		}
		// Comparing the bits of doubles makes NaN equal to NaN and makes 0.0 differ from -0.0,
		// matching how hashCode reads the same bits.
		if (Double.doubleToLongBits(billBuyPriceExcVat) != Double.doubleToLongBits(other.billBuyPriceExcVat)) {
			return false;
		}
		if (billSellPriceIncVat != other.billSellPriceIncVat) {
			return false;
		}
		if (Double.doubleToLongBits(billSellPriceExcVat) != Double.doubleToLongBits(other.billSellPriceExcVat)) {
			return false;
		}
		if (billsCount != other.billsCount) {
			return false;
		}
		if (groupNameHash != other.groupNameHash) {
			return false;
		}
		if (groupsCount != other.groupsCount) {
			return false;
		}
		if (Double.doubleToLongBits(productAmountDefault) != Double.doubleToLongBits(other.productAmountDefault)) {
			return false;
		}
		if (Double.doubleToLongBits(productAmountMin) != Double.doubleToLongBits(other.productAmountMin)) {
			return false;
		}
		if (Double.doubleToLongBits(productBuyPriceIncVat) != Double.doubleToLongBits(other.productBuyPriceIncVat)) {
			return false;
		}
		if (Double.doubleToLongBits(productBuyPriceExcVat) != Double.doubleToLongBits(other.productBuyPriceExcVat)) {
			return false;
		}
		if (productNameHash != other.productNameHash) {
			return false;
		}
		if (Double.doubleToLongBits(productSellPriceIncVat) != Double.doubleToLongBits(other.productSellPriceIncVat)) {
			return false;
		}
		if (Double.doubleToLongBits(productSellPriceExcVat) != Double.doubleToLongBits(other.productSellPriceExcVat)) {
			return false;
		}
		if (productUnitHash != other.productUnitHash) {
			return false;
		}
		if (productsCount != other.productsCount) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Folds every field into a running value that is multiplied by 31 each step. The field
		// order differs from equals, which changes only the resulting number, not its consistency
		// with equals. Because the fields are public and mutable, the hash changes whenever any
		// field is assigned.
		final int prime = 31;
		int result = 1;
		result = prime * result + billBuyPriceIncVat;
		result = prime * result + billSellPriceIncVat;
		long temp;
		temp = Double.doubleToLongBits(billBuyPriceExcVat);
		// Each double becomes an int by XORing its upper and lower 32 bits, for example 1.0 has
		// bits 0x3FF0000000000000 and folds to 0x3FF00000.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(billSellPriceExcVat);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + billsCount;
		result = prime * result + groupNameHash;
		result = prime * result + groupsCount;
		temp = Double.doubleToLongBits(productAmountDefault);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(productAmountMin);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(productBuyPriceIncVat);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(productBuyPriceExcVat);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + productNameHash;
		temp = Double.doubleToLongBits(productSellPriceIncVat);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(productSellPriceExcVat);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + productUnitHash;
		result = prime * result + productsCount;
		return result;
	}


}
