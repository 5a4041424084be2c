/*
 * Registers the Product type with the version selector, backed by two version-specific converters,
 * ProductConverterVersion1 and ProductConverterVersion2.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import cz.jalmetix.tea.model.Product;

public class ProductConverter extends AbstractVersionDependentConverterSelector {

	private static Class<? extends AbstractVersionDependentConverter>[] converterClasses = new Class[] {
			ProductConverterVersion1.class, ProductConverterVersion2.class };

	public ProductConverter() {
		super(Product.class, converterClasses);
	}

}
