/*
 * Defines the column showing the product's sell price including VAT, formatted from cents with two
 * decimals, and makes it editable. An edit parses the typed value to cents and loads the product
 * by id in a shop transaction. It then sets the inc-VAT price, merges the product and assigns the
 * merged instance to the line.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.common.table.NumericEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class ProductSellPriceIncVatColumnDefinition extends
		TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	public ProductSellPriceIncVatColumnDefinition() {
		super(BusinessTransactionLineColumn.PRODUCT_SELL_PRICE_INC_VAT, "\uD83D\uDCE6 Prodej s DPH", SWT.RIGHT, new ColumnPixelData(100));
	}

	@Override
	public String getLabelValue(BusinessTransactionLine line) {
		// Lines without a product show an empty cell.
		return line.getProduct() == null ? "" : PriceHelper.formatCentsAsPrice2Decimals(line.getProduct().getSellPriceIncVat());
	}

	@Override
	public EditingSupport createEditingSupport(ColumnViewer viewer) {
		return new NumericEditingSupport<BusinessTransactionLine, BusinessTransactionLineColumn>(viewer, id) {
			@Override protected Object getValueTyped(final BusinessTransactionLine line) {
				// Unlike the label, this skips the null check, so editing requires the line to
				// have a product.
				return PriceHelper.formatCentsAsPrice2Decimals(line.getProduct().getSellPriceIncVat());
			}
			@Override
			protected void setValueTyped(final BusinessTransactionLine line, final String value) throws Exception {
				// The typed price is parsed to cents before any transaction starts.
				final int newValueInCents = PriceHelper.parsePriceAsCents(value);
				final Shop shop = Shop.getInstance();
				try {
					shop.beginTransaction();
					Product product = shop.getProductById(line.getProduct().getId());
					product.setSellPriceIncVat(newValueInCents);
					product = shop.mergeProduct(product);
					// The merged product goes onto the line so the row reflects the stored price.
					line.setProduct(product);
					shop.endTransaction();
					logger.info("Updated sell price inc VAT of product " + product.getId() + " to " + product.getSellPriceIncVat());
				} catch (final RuntimeException e) {
					// A runtime failure rolls the shop transaction back and is then rethrown to
					// the editing framework.
					shop.rollbackTransaction();
					throw e;
				}
			}
		};
	}

}
