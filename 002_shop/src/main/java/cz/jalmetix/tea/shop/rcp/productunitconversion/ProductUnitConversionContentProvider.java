/*
 * Table content provider that keeps the inherited elements array as a snapshot of the product's
 * conversion list. The product list holds the real data: each add or remove changes the product
 * first, and the array is then rebuilt from it in the same order. Listeners are notified only
 * after the rebuild, so they see the new content. The add and delete actions reach this provider
 * through the editor.
 */
package cz.jalmetix.tea.shop.rcp.productunitconversion;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.rcp.common.table.AbstractContentProvider;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.Viewer;

/**
 * Zajišťuje zdroj dat pro tabulku převodů na základní jednotku.
 */
public class ProductUnitConversionContentProvider extends AbstractContentProvider<ProductUnitConversion> {

	private static final Log logger = LogFactory.getLog(ProductUnitConversionContentProvider.class);

	/**
	 * The product whose list backs the table is fixed at construction. inputChanged reuses it and
	 * ignores newInput.
	 */
	private Product product;

	public ProductUnitConversionContentProvider(Product product) {
		this.product = product;
		List<ProductUnitConversion> productUnitConversions = product.getProductUnitConversions();
		// The snapshot is taken here so elements is filled before any inputChanged call.
		elements = productUnitConversions.toArray(new ProductUnitConversion[productUnitConversions.size()]);
	}

	public void addProductUnitConversion(ProductUnitConversion productUnitConversion) {
		product.addProductUnitConversion(productUnitConversion);
		List<ProductUnitConversion> productUnitConversions = product.getProductUnitConversions();
		elements = productUnitConversions.toArray(new ProductUnitConversion[productUnitConversions.size()]);
		notifyListenersElementAdded(productUnitConversion);
	}

	public void removeProductUnitConversion(ProductUnitConversion productUnitConversion) {
		// indexOf finds the first equal entry, and its position is needed for the
		// removed-notification. For example, removing the second of two rows reports index 1. A
		// missing element gives -1, so nothing is removed or notified.
		int index = product.getProductUnitConversions().indexOf(productUnitConversion);
		if(index >= 0) {
			product.getProductUnitConversions().remove(index);
			List<ProductUnitConversion> productUnitConversions = product.getProductUnitConversions();
			elements = productUnitConversions.toArray(new ProductUnitConversion[productUnitConversions.size()]);
			notifyListenersElementRemoved(productUnitConversion, index);
		}
	}

	@Override
	public void dispose() {
		// Only the snapshot is dropped; the product's list is left untouched.
		elements = null;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		logger.debug("inputChanged()");
		// The array is rebuilt from the stored product, not from newInput.
		List<ProductUnitConversion> productUnitConversions = product.getProductUnitConversions();
		elements = productUnitConversions.toArray(new ProductUnitConversion[productUnitConversions.size()]);
	}
}
