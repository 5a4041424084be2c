/*
 * Column definition for a free-text note on a conversion row. Unlike the fixed-width columns it
 * has a weight of 1, so it takes the table's leftover width.
 */
package cz.jalmetix.tea.shop.rcp.productunitconversion;

import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.common.table.TextEditingSupport;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

/**
 * Poznámka.
 */
public class NoteColumnDefinition extends TableColumnDefinition<ProductUnitConversion, ProductUnitConversionColumn> {

	public NoteColumnDefinition() {
		super(ProductUnitConversionColumn.NOTE,
				"Poznámka", SWT.RIGHT, new ColumnWeightData(1));
	}

	@Override
	public String getLabelValue(ProductUnitConversion element) {
		// Null shows as empty text, which is also the editor's starting value.
		return element.getNote() == null ? "" : element.getNote();
	}

	@Override
	public String getTooltip() {
		return "Poznámka";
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
				// Input "  note " is stored as "note". Blank input clears the note to null.
				String valueTrimmed = value.trim();
				element.setNote(valueTrimmed.length() == 0 ? null : valueTrimmed);
			}
		};
	}
}
