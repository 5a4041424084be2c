/*
 * Keeps an ordered list of transaction lines, gives each new line the position one past the
 * highest in use, and reorders lines by swapping two positions and re-sorting.
 * recalculatCostPerBaseUnitExcVat rewrites line costs per base unit in two ordered passes: an
 * average of price excluding VAT per product SKU, then a move of the allocatable lines' cost onto
 * lines whose product is not INTANGIBLE. The price and VAT totals read the lines' integer amounts,
 * while getTotalCostExcVat reads the BigDecimal costs the recalculation leaves behind.
 */
package cz.jalmetix.tea.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class BusinessTransaction
		extends BusinessTransactionBase
{
	public BusinessTransaction()
	{
	}

	/**
	 * Does shallow copy of Business Transaction and deep copy of transaction line items, the id for
	 * transaction lines are preserved.
	 */
	public BusinessTransaction(BusinessTransaction copy)
	{
		// The new lines get a fresh id holding this.getId() and the source position, and point
		// back to this transaction, so changing their positions or owner leaves the source lines
		// untouched.
		this.id = copy.id;
		this.sellerVatPayer = copy.sellerVatPayer;
		this.customId = copy.customId;
		this.invoiceId = copy.invoiceId;
		this.seller = copy.seller;
		this.buyer = copy.buyer;
		this.timeCreated = copy.timeCreated;
		this.timeDelivered = copy.timeDelivered;
		this.timeDeliveryExpected = copy.timeDeliveryExpected;
		this.timePaid = copy.timePaid;
		this.fromFilename = copy.fromFilename;

		for (BusinessTransactionLine line : copy.getLines())
		{
			BusinessTransactionLine newLine = new BusinessTransactionLine(line);
			newLine.id = new BusinessTransactionLineId(this.getId(), line.getId().getLinePosition());
			newLine.setTransaction(this);
			this.lines.add(newLine);
		}
	}

	/**
	 * Returns null and adds nothing for a zero quantity; otherwise the line gets position max + 1,
	 * which is 1 on an empty transaction.
	 */
	public BusinessTransactionLine addTransactionLine(String productSku, String productBarcode, String itemName, BigDecimal lineQuantity, String unitName, int lineSumIncVat, int vatPriceIncVat, int vatRateBps, Product linkedProduct)
	{
		// Uses compareTo, so a zero with any scale such as 0.00 is caught here before the
		// division below.
		if (lineQuantity.compareTo(BigDecimal.ZERO) == 0)
		{
			return null;
		}

		BusinessTransactionLine transactionLine = new BusinessTransactionLine();
		int positionInTransaction = getMaxPosition();
		transactionLine.setId(new BusinessTransactionLineId(this.getId(), positionInTransaction + 1));
		transactionLine.setTransaction(this);
		transactionLine.setLineSku(productSku);
		transactionLine.setLineBarcode(productBarcode);
		transactionLine.setLineDescription(itemName);
		transactionLine.setLineQuantity(lineQuantity);
		transactionLine.setLineUnit(unitName);
		transactionLine.setLinePriceIncVat(lineSumIncVat);
		transactionLine.setLineVatAmount(vatPriceIncVat);
		transactionLine.setProduct(linkedProduct);
		transactionLine.setLineVatRateBps(vatRateBps);

		transactionLine.setLineToBaseFactor(BigDecimal.ONE);
		// With a factor of one the base quantity equals the line quantity; the starting cost
		// divides an integer at scale 0, so it stays whole, e.g. 1210 with VAT 210 over quantity 3
		// gives 1000 / 3 = 333.
		transactionLine.setBaseQuantity(lineQuantity);
		// Initial cost per base unit; may be overridden by cost allocation.
		transactionLine.setCostPerBaseUnitExcVat(BigDecimal.valueOf(lineSumIncVat - vatPriceIncVat)
				.divide(lineQuantity, RoundingMode.HALF_UP));

		lines.add(transactionLine);
		return transactionLine;
	}

	public void recalculatCostPerBaseUnitExcVat()
	{
		// Averaging overwrites each product line's cost from prices, so it has to run first; run
		// afterwards it would erase the allocated amounts.
		setAverageProductCostToCost();
		distributeAllocations();
	}

	private void setAverageProductCostToCost()
	{
		Map<String, Integer> productToTotalCost = new HashMap<>();
		Map<String, BigDecimal> productToQuantity = new HashMap<>();
		List<BusinessTransactionLine> items = this.getLines();
		for (BusinessTransactionLine item: items)
		{
			// A line not yet paired with a product (an ISDOC import) has no cost to average.
			if (item.getProduct() == null)
			{
				continue;
			}
			String skuKey = item.getProduct().getSku();
			if (!productToTotalCost.containsKey(skuKey))
			{
				productToTotalCost.put(skuKey, 0);
				productToQuantity.put(skuKey, BigDecimal.ZERO);
			}

			productToTotalCost.put(skuKey, productToTotalCost.get(skuKey) + item.getLinePriceExcVat());
			productToQuantity.put(skuKey, productToQuantity.get(skuKey).add(item.getBaseQuantity()));
		}

		for (BusinessTransactionLine item: items)
		{
			if (item.getProduct() == null)
			{
				continue;
			}
			// INTANGIBLE products keep their own price per base unit; the SKU sums above include
			// them but are never read for them.
			if (item.getProduct().getTypeEnum() == Product.Type.INTANGIBLE)
			{
				item.setCostPerBaseUnitExcVat(item.getPricePerBaseUnitExcVat());
			}
			else
			{
				// Every line of one SKU gets the same cost, total price over total base quantity
				// at 16 decimals, e.g. 1000 for 4 and 1200 for 2 both become 2200 / 6 =
				// 366.6666666666666667; a SKU whose quantities sum to zero makes this throw
				// ArithmeticException.
				item.setCostPerBaseUnitExcVat(BigDecimal.valueOf(productToTotalCost.get(item.getProduct().getSku()))
						.setScale(16)
						.divide(productToQuantity.get(item.getProduct().getSku()), 16, RoundingMode.HALF_UP));
			}
		}
	}

	/**
	 * Splits the summed cost of allocatable lines over the receiving lines, those with a product
	 * that is not INTANGIBLE, by their cost, else their quantity, else evenly. Other
	 * non-allocatable lines keep their cost.
	 */
	private void distributeAllocations()
	{
		List<BusinessTransactionLine> items = this.getLines();

		BigDecimal allocatablePrice = BigDecimal.ZERO;
		BigDecimal nonAllocatablePrice = BigDecimal.ZERO;
		BigDecimal nonAllocatableQuantity = BigDecimal.ZERO;
		BigDecimal nonAllocatableLines = BigDecimal.ZERO;

		for (BusinessTransactionLine item : items)
		{
			// Allocatability is tested before the product, so an allocatable line without a
			// product still adds to the cost being spread.
			if (item.isAllocatable())
			{
				allocatablePrice = allocatablePrice.add(
						item.getCostPerBaseUnitExcVat().multiply(item.getBaseQuantity()));
			}
			else if (item.getProduct() != null && item.getProduct().getTypeEnum() != Product.Type.INTANGIBLE)
			{
				nonAllocatablePrice = nonAllocatablePrice.add(
						item.getCostPerBaseUnitExcVat().multiply(item.getBaseQuantity()));
				nonAllocatableQuantity = nonAllocatableQuantity.add(item.getBaseQuantity());
				nonAllocatableLines = nonAllocatableLines.add(BigDecimal.ONE);
			}
		}

		AllocationDistributionType distributionType;
		// The first basis with a positive total is used, so the divisor below is never zero: a
		// positive cost or quantity total, or a line count of at least one once a receiving line
		// exists.
		if (nonAllocatablePrice.compareTo(BigDecimal.ZERO) > 0)
		{
			distributionType = AllocationDistributionType.PRICE;
		}
		else if (nonAllocatableQuantity.compareTo(BigDecimal.ZERO) > 0)
		{
			distributionType = AllocationDistributionType.QUANTITY;
		}
		else
		{
			distributionType = AllocationDistributionType.LINE;
		}

		for (BusinessTransactionLine item : items)
		{
			if (item.isAllocatable())
			{
				// Allocatable lines drop to zero cost and are flagged capitalized to inventory,
				// while receiving lines are flagged false.
				item.setCostPerBaseUnitExcVat(BigDecimal.ZERO);
				item.setCapitalizedToInventory(true);
			}
			else if (item.getProduct() != null && item.getProduct().getTypeEnum() != Product.Type.INTANGIBLE)
			{
				item.setCapitalizedToInventory(false);
				BigDecimal share = BigDecimal.ZERO;
				BigDecimal base = BigDecimal.ZERO;
				BigDecimal total = BigDecimal.ZERO;
				switch (distributionType)
				{
					case PRICE:
						base = item.getCostPerBaseUnitExcVat().multiply(item.getBaseQuantity());
						total = nonAllocatablePrice;
						break;
					case QUANTITY:
						base = item.getBaseQuantity();
						total = nonAllocatableQuantity;
						break;
					case LINE:
						base = BigDecimal.ONE;
						total = nonAllocatableLines;
						break;
				}

				// By price: allocatable cost 100 and receiving lines at 100 × 3 and 100 × 1 give
				// shares 0.75 and 0.25; the first adds 75 / 3 = 25, the second 25 / 1 = 25, both
				// ending at 125 rounded to 8 decimals.
				share = base.divide(total, 16, RoundingMode.HALF_UP);
				item.setCostPerBaseUnitExcVat(item.getCostPerBaseUnitExcVat()
						.add(allocatablePrice.multiply(share).divide(item.getBaseQuantity(), RoundingMode.HALF_UP))
						.setScale(8, RoundingMode.HALF_UP));
			}
		}
	}

	/**
	 * Counts every line, so in the example above the total stays 500 across distribution: 100 +
	 * 300 + 100 before, 0 + 375 + 125 after.
	 */
	public BigDecimal getTotalCostExcVat()
	{
		BigDecimal total = BigDecimal.ZERO;
		for (BusinessTransactionLine line : lines)
		{
			total = total.add(line.getCostPerBaseUnitExcVat().multiply(line.getBaseQuantity()));
		}
		return total;
	}

	public int getTotalVatAmount()
	{
		return lines.stream()
				.collect(Collectors.summingInt(BusinessTransactionLine::getLineVatAmount));
	}

	public int getTotalPriceIncVat()
	{
		return lines.stream()
				.collect(Collectors.summingInt(BusinessTransactionLine::getLinePriceIncVat));
	}

	public int getTotalPriceExcVat()
	{
		return getTotalPriceIncVat() - getTotalVatAmount();
	}

	/**
	 * Removes transaction item
	 *
	 * @param itemPosition position of item in transaction
	 * @return removed item, null in case the item with given itemOrder was not found
	 */
	public BusinessTransactionLine removeTransactionItem(int itemPosition)
	{
		// Removes only the first line at that position and does not renumber the rest, so removing
		// 2 from positions 1, 2, 3 leaves 1 and 3.
		BusinessTransactionLine removed = null;

		for (BusinessTransactionLine currentItem : lines)
		{
			if (currentItem.getId().getLinePosition() == itemPosition)
			{
				removed = currentItem;
				break;
			}
		}

		if (removed != null)
		{
			lines.remove(removed);
		}

		return removed;
	}

	public void addTransactionLine(BusinessTransactionLine newLine)
	{
		int positionInTransaction = getMaxPosition();
		newLine.setId(new BusinessTransactionLineId(this.getId(), positionInTransaction + 1));
		newLine.setTransaction(this);
		lines.add(newLine);
	}

	public void removeAllTransactionLines()
	{
		lines.clear();
	}

	public void switchItemPositions(BusinessTransactionLine oneLine, BusinessTransactionLine anotherLine)
	{
		if (oneLine == null || anotherLine == null)
		{
			return;
		}

		// Ownership is checked by identity; the swap then edits the positions inside the existing
		// id objects and re-sorts the list so its order follows them.
		if (oneLine.getTransaction() != this || anotherLine.getTransaction() != this)
		{
			throw new IllegalArgumentException("Item does not belong to this transaction.");
		}

		int oneLinePosition = oneLine.getId().getLinePosition();
		int anotherLinePosition = anotherLine.getId().getLinePosition();

		oneLine.getId().setLinePosition(anotherLinePosition);
		anotherLine.getId().setLinePosition(oneLinePosition);

		lines.sort((item1, item2) -> Integer.compare(item1.getId().getLinePosition(), item2.getId().getLinePosition()));
	}

	public void moveTransactionLineUp(BusinessTransactionLine oneLine)
	{
		if (oneLine == null)
		{
			return;
		}

		if (oneLine.getTransaction() != this)
		{
			throw new IllegalArgumentException("Item does not belong to this transaction.");
		}

		int oneItemOrder = oneLine.getId().getLinePosition();
		// Only a line at exactly position − 1 is swapped with, so with a gap such as positions 1
		// and 3, moving 3 up finds nothing and does nothing.
		if (oneItemOrder <= 1)
		{
			return;
		}

		final int previousItemOrder = oneItemOrder - 1;

		Optional<BusinessTransactionLine> prevItemOptional = lines.stream()
				.filter(bi -> bi.getId().getLinePosition() == previousItemOrder)
				.findFirst();

		//not contained, should not happen by the rules
		if (prevItemOptional.isPresent())
		{
			switchItemPositions(oneLine, prevItemOptional.get());
		}
	}

	public void moveTransactionItemDown(BusinessTransactionLine oneItem)
	{
		if (oneItem == null)
		{
			return;
		}

		if (oneItem.getTransaction() != this)
		{
			throw new IllegalArgumentException("Item does not belong to this transaction.");
		}

		int oneItemOrder = oneItem.getId().getLinePosition();
		//if the ite is already at last position, nothing to do
		if (oneItemOrder == getMaxPosition())
		{
			return;
		}

		// As with moving up, only the exact next position counts, so a gap stops the move.
		final int nextItemOrder = oneItemOrder + 1;

		Optional<BusinessTransactionLine> nextItemOptional = lines.stream()
				.filter(bi -> bi.getId().getLinePosition() == nextItemOrder)
				.findFirst();

		if (nextItemOptional.isPresent())
		{
			switchItemPositions(oneItem, nextItemOptional.get());
		}
	}

	private int getMaxPosition()
	{
		Optional<Integer> optional = lines.stream()
				.map(bi -> bi.getId().getLinePosition())
				.max(Integer::compare);

		return optional.isPresent() ? optional.get() : 0;
	}

	private enum AllocationDistributionType
	{
		PRICE,
		QUANTITY,
		LINE
	}
}
