/*
 * Plain persistent state of one bill line: fields with getters and setters and no logic. The line
 * is identified by a BillItemId (bill id plus item order). Enum-like values are stored as their
 * database integers. The discount field is reached only through the "applied discount" accessor
 * names.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;

/**
 * Persistent fields of a bill line. Prices are per unit in minor units including VAT; a child
 * of a container has containerId equal to the container's item order, top-level items have 0.
 */
public class BillItemBase
		implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Composite key; null until it is set.
	 */
	BillItemId id;
	Bill bill;
	Product product;
	ProductGroup productGroup;
	String customId;
	String name;
	String unit;
	/**
	 * Boxed, so unlike the other numeric fields it can be null.
	 */
	Integer productType;
	String customData;
	/**
	 * Stores the database value of the enum, not the enum itself; defaults to the standard price.
	 */
	int sellPriceBasedOn = BillItem.SellPriceBasedOn.STANDARD_PRICE.getDbValue();
	/**
	 * Reached through get/setAppliedDiscountPercent; there are no accessors named after the field.
	 */
	double discountPercent;
	int sellPricePerUnitIncVat;
	int buyPricePerUnitIncVat;
	double vatRate;
	/**
	 * A double, so fractional quantities can be stored.
	 */
	double amount;
	boolean container;
	int containerId;

	public BillItemBase()
	{
	}

	public BillItemId getId()
	{
		return id;
	}

	public void setId(BillItemId id)
	{
		this.id = id;
	}

	public Bill getBill()
	{
		return bill;
	}

	public void setBill(Bill bill)
	{
		this.bill = bill;
	}

	public Product getProduct()
	{
		return product;
	}

	public void setProduct(Product product)
	{
		this.product = product;
	}

	public ProductGroup getProductGroup()
	{
		return productGroup;
	}

	public void setProductGroup(ProductGroup productGroup)
	{
		this.productGroup = productGroup;
	}

	public String getCustomId()
	{
		return customId;
	}

	public void setCustomId(String customId)
	{
		this.customId = customId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public Integer getProductType()
	{
		return productType;
	}

	public void setProductType(Integer productType)
	{
		this.productType = productType;
	}

	public String getCustomData()
	{
		return customData;
	}

	public void setCustomData(String customData)
	{
		this.customData = customData;
	}

	public int getSellPriceBasedOn()
	{
		return sellPriceBasedOn;
	}

	public void setSellPriceBasedOn(int sellPriceBasedOn)
	{
		this.sellPriceBasedOn = sellPriceBasedOn;
	}

	/**
	 * Returns the discountPercent field.
	 */
	public double getAppliedDiscountPercent()
	{
		return discountPercent;
	}

	public void setAppliedDiscountPercent(double discountPercent)
	{
		this.discountPercent = discountPercent;
	}

	public int getSellPricePerUnitIncVat()
	{
		return sellPricePerUnitIncVat;
	}

	public void setSellPricePerUnitIncVat(int sellPricePerUnitIncVat)
	{
		this.sellPricePerUnitIncVat = sellPricePerUnitIncVat;
	}

	public int getBuyPricePerUnitIncVat()
	{
		return buyPricePerUnitIncVat;
	}

	public void setBuyPricePerUnitIncVat(int buyPricePerUnitIncVat)
	{
		this.buyPricePerUnitIncVat = buyPricePerUnitIncVat;
	}

	public double getVatRate()
	{
		return vatRate;
	}

	public void setVatRate(double vatRate)
	{
		this.vatRate = vatRate;
	}

	public double getAmount()
	{
		return amount;
	}

	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	public boolean isContainer()
	{
		return container;
	}

	public void setContainer(boolean container)
	{
		this.container = container;
	}

	public int getContainerId()
	{
		return containerId;
	}

	public void setContainerId(int containerId)
	{
		this.containerId = containerId;
	}
}
