/*
 * Supplies the text of a two-column product group table: the group name and its VAT-inclusive sell
 * price, formatted by PriceHelper with two decimals.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.ProductGroup;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ProductGroupsLabelProvider implements ITableLabelProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Elements that are not ProductGroup throw ClassCastException here.
		ProductGroup o = (ProductGroup)element;
		// name, group price
		switch (columnIndex) {
			case 0:		// name
				return o.getName();
			case 1:		// sell price incl. VAT
				return PriceHelper.formatCentsAsPrice2Decimals(o.getSellPriceIncVat());
		}
		// Any column index other than 0 or 1 falls back to the group name.
		return o.getName();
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
