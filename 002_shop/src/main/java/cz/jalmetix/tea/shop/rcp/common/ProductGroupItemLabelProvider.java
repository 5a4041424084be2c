/*
 * Supplies table text for the items of one product group: each column shows a product field, the
 * formatted amount, or the item's percentage of the group's total kilograms, and no images are
 * shown while listeners are ignored.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.model.ProductGroupItem;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ProductGroupItemLabelProvider implements ITableLabelProvider {

	private static final Log logger = LogFactory.getLog(ProductGroupItemLabelProvider.class);

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Elements that are not ProductGroupItem throw ClassCastException here.
		ProductGroupItem o = (ProductGroupItem)element;
		// SKU, name, amount, unit, share of the group's kg amount in percents with 1 dec digit
		switch (columnIndex) {
			case 0:		// SKU
				return o.getProduct().getSku();
			case 1:		// name
				return o.getProduct().getName1();
			case 2:		// amount
				return NumberHelper.formatDoubleTo4Digits(o.getAmount());
			case 3:		// unit
				return o.getProduct().getUnit();
			case 4:		// share of total kg in the group
				double totalKg = 0;
				// Sums every item in the same group whose unit is exactly "kg"; items in any other
				// unit are left out of the total.
				for(ProductGroupItem pi : (List<ProductGroupItem>) (List) o.getProductGroup().getProductGroupItems()) {
					if(pi.getProduct().getUnit().equals("kg")) {
						totalKg += pi.getAmount();
					}
				}
				// Example: items of 2 kg, 3 kg and 10 pcs give totalKg 5, so the 2 kg row shows 2
				// / 5 * 100 = 40.0 with one decimal and " %", and the pcs row shows an empty
				// string.
				if(o.getProduct().getUnit().equals("kg")) {
					return NumberHelper.formatDoubleTo1Digit(o.getAmount() / totalKg * 100.0d) + " %";
				}
				return "";
			default:
				// An unknown column is logged and falls back to the product id instead of failing.
				logger.error("Undefined column index " + columnIndex);
				return String.valueOf(o.getProduct().getId());
		}
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener)
	{
	}
}
