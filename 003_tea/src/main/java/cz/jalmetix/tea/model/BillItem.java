/*
 * Models one bill item whose prices are whole-number amounts including VAT. An item may be a
 * container that groups other items of the same bill. Container prices are not stored: each price
 * getter asks bill.getChildren(this) for the contained items, sums their stored unit price times
 * amount, then scales by the container's own amount. Excluding-VAT figures, VAT and profit come
 * from those totals via PriceHelper and vatRate. recalculateSellPrice sets the unit sell price
 * from a product price chosen by the SellPriceBasedOn basis and the discount, or for a product
 * group pushes both down to the contained items.
 */
package cz.jalmetix.tea.model;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.RuntimeShopException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BillItem
		extends BillItemBase
		implements Serializable
{
	private static final Log log = LogFactory.getLog(BillItem.class);
	/**
	 * Fetched from the singleton when each item is built and read only for the BUY_PRICE basis in
	 * recalculateSellPrice.
	 */
	private final ProductCostService productCostService = ProductCostService.getInstance();

	/**
	 * Copies by plain assignment, so object-valued fields such as bill, product and productGroup
	 * are shared with the source, not duplicated.
	 */
	public BillItem(BillItem source)
	{
		amount = source.amount;
		bill = source.bill;
		id = source.id;
		name = source.name;
		sellPriceBasedOn = source.sellPriceBasedOn;
		discountPercent = source.discountPercent;
		sellPricePerUnitIncVat = source.sellPricePerUnitIncVat;
		buyPricePerUnitIncVat = source.buyPricePerUnitIncVat;
		product = source.product;
		productGroup = source.productGroup;
		unit = source.unit;
		vatRate = source.vatRate;
		customId = source.customId;
		container = source.container;
		containerId = source.containerId;
		customData = source.customData;
		productType = source.productType;
	}

	public BillItem()
	{
	}

	/**
	 * Called to update container item (if the BillItem is container itself, it's vat rate is adjusted)
	 * to dominant vat rate from present transaction items (it is used to uniquely identify vat levels in invoice)
	 */
	public void setContainerVatRate()
	{
		// The chosen rate is the one whose children have the largest summed sell price per amount,
		// e.g. children at rate 21 totalling 300 and at rate 15 totalling 500 give 15.
		if (container)
		{
			//here is saved (vatRate -> sum of transaction items price sell incl vat)
			Map<Double, Integer> vatRateToSum = new HashMap<>();
			//iterate through child items and calculate sum of each vat rate appearance
			List<BillItem> children = bill.getChildren(this);
			for (BillItem billItem : children)
			{
				Double vatRate = billItem.getVatRate();
				Integer sum = vatRateToSum.get(vatRate);
				int price = billItem.getSellPricePerAmountIncVat();
				if (sum == null)
				{
					vatRateToSum.put(vatRate, price);
				} else
				{
					vatRateToSum.put(vatRate, sum + price);
				}
			}

			//find item with max price sell x amount and set it to vatRate
			double maxValue = 0, vatRate = 0;

			// Only a strictly greater sum replaces the pick, so equal sums are settled by HashMap
			// iteration order; with no children or no positive sum vatRate becomes 0.
			for (Map.Entry<Double, Integer> entry : vatRateToSum.entrySet())
			{
				if (entry.getValue() > maxValue)
				{
					maxValue = entry.getValue();
					vatRate = entry.getKey();
				}
			}

			this.vatRate = vatRate;
		} else
		{
			log.warn("Calling update container VAT rate for non-container item!");
		}
	}

	/**
	 * Uses the children's stored buy unit prices times their amounts for a container, otherwise
	 * its own unit price, then multiplies by this item's amount and rounds to a whole number.
	 */
	public int getBuyPricePerAmountIncVat()
	{
		int itemTotal = 0;

		if (container)
		{
			List<BillItem> itemsContained = bill.getChildren(this);
			for (BillItem item: itemsContained)
			{
				itemTotal += Math.round(item.buyPricePerUnitIncVat * item.amount);
			}
		}
		else
		{
			itemTotal = buyPricePerUnitIncVat;
		}

		return (int)Math.round(itemTotal * amount);
	}

	/**
	 * Same scheme with sell prices: children 2 × 35 and 1 × 50 give 120, and a container amount of
	 * 2 makes 240.
	 */
	public int getSellPricePerAmountIncVat()
	{
		//sum up sell price of items if the item is container
		int itemTotal = 0;

		if (container)
		{
			List<BillItem> itemsContained = bill.getChildren(this);
			for (BillItem item: itemsContained)
			{
				itemTotal += Math.round(item.sellPricePerUnitIncVat * item.amount);
			}
		}
		else
		{
			itemTotal = sellPricePerUnitIncVat;
		}

		return (int)Math.round(itemTotal * amount);
	}

	/**
	 * Unlike getSellPricePerAmountIncVat, the container total is not multiplied by the container's
	 * own amount, so the example above returns 120.
	 */
	@Override
	public int getSellPricePerUnitIncVat()
	{
		//sum up sell price of items if the item is container
		int itemTotal = 0;

		if (container)
		{
			List<BillItem> itemsContained = bill.getChildren(this);
			for (BillItem item: itemsContained)
			{
				itemTotal += Math.round(item.sellPricePerUnitIncVat * item.amount);
			}
		}
		else
		{
			itemTotal = sellPricePerUnitIncVat;
		}

		return itemTotal;
	}

	/**
	 * Uses this item's own vatRate, which for a container is whatever setContainerVatRate last
	 * chose.
	 */
	public double getBuyPricePerAmountExcVat()
	{
		return PriceHelper.calculatePriceExcVat(getBuyPricePerAmountIncVat(), vatRate);
	}

	public double getSellPricePerAmountExcVat()
	{
		return PriceHelper.calculatePriceExcVat(getSellPricePerAmountIncVat(), vatRate);
	}

	/**
	 * A container adds up each child's rounded VAT, computed with the child's own rate, and
	 * multiplies by its own amount; a plain item rounds its inclusive total minus its exclusive
	 * total.
	 */
	public int getBuyVatPerAmount()
	{
		int itemTotalVat = 0;

		if (container)
		{
			List<BillItem> itemsContained = bill.getChildren(this);
			for (BillItem item: itemsContained)
			{
				itemTotalVat += Math.round(item.getBuyPricePerAmountIncVat() - item.getBuyPricePerAmountExcVat());
			}

			return (int)Math.round(itemTotalVat * amount);
		}
		else
		{
			return (int)Math.round(getBuyPricePerAmountIncVat() - getBuyPricePerAmountExcVat());  //vat rounded to whole number
		}
	}

	public int getSellVatPerAmount()
	{
		//sum up sell price of items if the item is container
		int itemTotalVat = 0;
		if (container)
		{
			List<BillItem> itemsContained = bill.getChildren(this);
			for (BillItem item: itemsContained)
			{
				itemTotalVat += Math.round(item.getSellPricePerAmountIncVat() - item.getSellPricePerAmountExcVat());
			}

			return (int)Math.round(itemTotalVat * amount);
		}
		else
		{
			return (int)Math.round(getSellPricePerAmountIncVat() - getSellPricePerAmountExcVat());  //vat rounded to whole number
		}
	}

	public int getProfitExcVat()
	{
		return (getSellPricePerAmountIncVat() - getSellVatPerAmount()) - (getBuyPricePerAmountIncVat() - getBuyVatPerAmount());
	}

	public int getProfitIncVat()
	{
		return getSellPricePerAmountIncVat() - getBuyPricePerAmountIncVat();
	}

	public void setSellPriceBasedOnEnum(SellPriceBasedOn sellPriceBasedOn)
	{
		setSellPriceBasedOn(sellPriceBasedOn.getDbValue());
	}

	/**
	 * Throws RuntimeShopException when the stored value is not 1, 2 or 3.
	 */
	public SellPriceBasedOn getSellPriceBasedOnEnum()
	{
		return SellPriceBasedOn.getSellPriceBasedOn(sellPriceBasedOn);
	}

	/**
	 * Recalculates sell price based on sellPriceBasedOn and applied discount percent
	 */
	public void recalculateSellPrice()
	{
		// discountPercent acts as a fraction of the base: base 200 with discountPercent 0.15 gives
		// round(200 × 0.85) = 170.
		if (product != null)
		{
			int priceBase = 0;
			switch (this.getSellPriceBasedOnEnum())
			{
				case STANDARD_PRICE:
					priceBase = this.product.getSellPriceIncVat();
					break;
				case ESHOP_PRICE:
					priceBase = this.product.getSellPriceEshopIncVat();
					break;
				case BUY_PRICE:
					// The service cost is rounded to a whole number before the discount is
					// applied.
					priceBase = (int) Math.round(productCostService.getCostIncVat(this.product).doubleValue());
					break;
			}
			
			setSellPricePerUnitIncVat((int) Math.round(priceBase * (1.0 - discountPercent)));
		}
		else if (productGroup != null)
		{
			//recalculation of contained items
			for (BillItem billItem : bill.getBillItems())
			{
				// Picks items whose containerId equals this item's item order and that are not
				// containers, hands them this item's basis and applied discount, and lets each
				// recalculate itself.
				if (billItem.getContainerId() == this.getId().getItemOrder() && !billItem.isContainer())
				{
					billItem.setSellPriceBasedOnEnum(this.getSellPriceBasedOnEnum());
					billItem.setAppliedDiscountPercent(this.getAppliedDiscountPercent());
					billItem.recalculateSellPrice();
				}
			}
		}
		else
		{
			//ad hoc item
			//price stays as it was set
		}
	}

	public BillItem getParent()
	{
		return bill.getContainer(this);
	}

	/**
	 * Each basis carries a stored number and a display label; both lookups below throw
	 * RuntimeShopException on a value that matches none.
	 */
	public enum SellPriceBasedOn
	{
		STANDARD_PRICE (1, "Standard"),
		ESHOP_PRICE (2, "Eshop"),
		BUY_PRICE (3, "Nákupní");

		private int dbValue;
		private String czechLabel;

		SellPriceBasedOn(int dbValue, String czechLabel)
		{
			this.dbValue = dbValue;
			this.czechLabel = czechLabel;
		}

		public int getDbValue()
		{
			return dbValue;
		}

		public String getCzechLabel()
		{
			return czechLabel;
		}

		public static SellPriceBasedOn getSellPriceBasedOn(int dbValue)
		{
			switch (dbValue)
			{
				case 1:
					return STANDARD_PRICE;
				case 2:
					return ESHOP_PRICE;
				case 3:
					return BUY_PRICE;
				default:
					throw new RuntimeShopException(String.format("dbValue %d does not match any enum counterpart", dbValue));
			}
		}

		/**
		 * Matching uses equals on the argument, so it is case-sensitive and a null label throws
		 * NullPointerException.
		 */
		public static SellPriceBasedOn getSellPriceBasedOnCzechLabel(String czechLabel)
		{
			if (czechLabel.equals(STANDARD_PRICE.getCzechLabel()))
			{
				return STANDARD_PRICE;
			}
			else if (czechLabel.equals(ESHOP_PRICE.getCzechLabel()))
			{
				return ESHOP_PRICE;
			}
			else if (czechLabel.equals(BUY_PRICE.getCzechLabel()))
			{
				return BUY_PRICE;
			}
			else
			{
				throw new RuntimeShopException(String.format("label value %s does not match any enum counterpart", czechLabel));
			}
		}

		public static String[] getLabels()
		{
			return new String[] {STANDARD_PRICE.getCzechLabel(), ESHOP_PRICE.getCzechLabel(), BUY_PRICE.getCzechLabel() };
		}
	}
}
