/*
 * Column definition for a conversion row's measuring unit, shown right-aligned in a 65-pixel
 * column headed "MJ". The cell shows null as empty text, and the editor opens with that same text.
 * Edits are stored trimmed, with blank input stored as null.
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
 * Měrná jednotka.
 */
public class UnitColumnDefinition extends TableColumnDefinition<ProductUnitConversion, ProductUnitConversionColumn> {

	public UnitColumnDefinition() {
		super(ProductUnitConversionColumn.UNIT,
				"MJ", SWT.RIGHT, new ColumnPixelData(65));
	}

	@Override
	public String getLabelValue(ProductUnitConversion element) {
		// Null is shown as empty text.
		return element.getUnit() == null ? "" : element.getUnit();
	}

	@Override
	public String getTooltip() {
		return "Měrná jednotka";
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
				// Input " ks " is stored as "ks". Empty or whitespace-only input stores null, so
				// no blank unit is kept.
				String valueTrimmed = value.trim();
				element.setUnit(valueTrimmed.length() == 0 ? null : valueTrimmed);
			}
		};
	}
}
