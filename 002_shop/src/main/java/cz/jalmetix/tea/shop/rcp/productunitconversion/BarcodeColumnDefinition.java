/*
 * Column definition for a conversion row's barcode, shown right-aligned in a 65-pixel column.
 * Display shows null as empty text, and the text editor writes the trimmed input back to the row.
 */
package cz.jalmetix.tea.shop.rcp.productunitconversion;

import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.common.table.TextEditingSupport;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

/**
 * Čárový kód.
 */
public class BarcodeColumnDefinition extends TableColumnDefinition<ProductUnitConversion, ProductUnitConversionColumn> {

	public BarcodeColumnDefinition() {
		super(ProductUnitConversionColumn.BARCODE,
				"Čárový kód", SWT.RIGHT, new ColumnPixelData(65));
	}

	@Override
	public String getLabelValue(ProductUnitConversion element) {
		// Null becomes empty text, so the editor also starts from empty text and never from null.
		return element.getBarcode() == null ? "" : element.getBarcode();
	}

	@Override
	public String getTooltip() {
		return "EAN, ISBN, ...";
	}

	@Override
	public EditingSupport createEditingSupport(ColumnViewer viewer) {
		return new TextEditingSupport<ProductUnitConversion>(viewer, false) {

			@Override
			protected String getValueTyped(ProductUnitConversion element) {
				return getLabelValue(element);
			}

			@Override
			protected void setValueTyped(ProductUnitConversion element, String value) {
				// Input "123 " is stored as "123". Empty or whitespace-only input trims to length
				// 0 and is stored as null rather than as an empty string.
				String valueTrimmed = value.trim();
				element.setBarcode(valueTrimmed.length() == 0 ? null : valueTrimmed);
			}
		};
	}
}
