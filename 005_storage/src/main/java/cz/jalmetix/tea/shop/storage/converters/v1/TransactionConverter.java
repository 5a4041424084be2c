/*
 * Hands the BusinessTransaction type and the three version-specific transaction converters to the
 * selector superclass.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import cz.jalmetix.tea.model.BusinessTransaction;

public class TransactionConverter extends AbstractVersionDependentConverterSelector {
	private static Class<? extends AbstractVersionDependentConverter>[] converterClasses = new Class[]{
		TransactionConverterVersion1.class,
		TransactionConverterVersion2.class,
		TransactionConverterVersion3.class
	};
	
	public TransactionConverter() {
		super(BusinessTransaction.class, converterClasses);
	}
}
