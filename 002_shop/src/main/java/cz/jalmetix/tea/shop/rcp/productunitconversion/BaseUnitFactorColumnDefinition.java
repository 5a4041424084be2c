/*
 * Column definition for the factor stating how many base units make one measuring unit. Display
 * and editing both go through BigDecimalHelper's three-decimal format and parse. The editor
 * therefore opens with the same text the cell shows, and typed text is converted back to a number.
 */
package cz.jalmetix.tea.shop.rcp.productunitconversion;

import cz.jalmetix.tea.BigDecimalHelper;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.rcp.common.table.NumericEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import java.text.ParseException;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

/**
 * Formát: 3 desetinná místa.
 */
public class BaseUnitFactorColumnDefinition extends TableColumnDefinition<ProductUnitConversion, ProductUnitConversionColumn> {

	public BaseUnitFactorColumnDefinition() {
		super(ProductUnitConversionColumn.BASE_UNIT_FACTOR,
				"ZJ / MJ", SWT.RIGHT, new ColumnPixelData(65));
	}

	@Override
	public String getLabelValue(ProductUnitConversion element) {
		// Formatting to three decimals is delegated to BigDecimalHelper. The editor reuses the
		// same text as its starting value.
		return BigDecimalHelper.format3Decimals(element.getBaseUnitFactor());
	}

	@Override
	public String getTooltip() {
		return "Počet Základních jednotek (ZJ) na jednu Měrnou jednotku (MJ)";
	}

	@Override
	public EditingSupport createEditingSupport(ColumnViewer viewer) {
		// The inherited column id is passed to the numeric editing support along with the viewer.
		return new NumericEditingSupport<ProductUnitConversion, ProductUnitConversionColumn>(viewer, id) {

			@Override
			protected Object getValueTyped(ProductUnitConversion element) {
				return getLabelValue(element);
			}

			@Override
			protected void setValueTyped(ProductUnitConversion element, String stringValue) throws ParseException {
				// If parse3Decimals throws ParseException, the exception propagates before
				// setBaseUnitFactor runs, so the row keeps its previous factor.
				element.setBaseUnitFactor(BigDecimalHelper.parse3Decimals(stringValue));
			}
		};
	}
}
