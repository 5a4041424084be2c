/*
 * Gives the selector the seven bill converter versions for Bill and its subclasses. The selector
 * sorts them by version, so the order of this array does not matter.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import cz.jalmetix.tea.model.Bill;

public class BillConverter extends AbstractVersionDependentConverterSelector {

	private static Class<? extends AbstractVersionDependentConverter>[] converterClasses = new Class[] {
			BillConverterVersion1.class,
			BillConverterVersion2.class,
			BillConverterVersion3.class,
			BillConverterVersion4.class,
			BillConverterVersion5.class,
			BillConverterVersion6.class,
			BillConverterVersion7.class
	};

	public BillConverter() {
		super(Bill.class, converterClasses);
	}
}
