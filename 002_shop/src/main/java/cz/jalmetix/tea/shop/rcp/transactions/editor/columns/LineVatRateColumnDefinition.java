/*
 * Defines the table column for a transaction line's VAT rate, which is stored in basis points and
 * formatted by PriceHelper, and lets the user edit it. An edit stores the parsed rate and
 * recomputes the line's VAT amount from its VAT-inclusive price and the new rate. It then asks the
 * owning transaction to recalculate its per-base-unit cost.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.NumericEditingSupport;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LineVatRateColumnDefinition extends
		TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

	public LineVatRateColumnDefinition() {
		super(BusinessTransactionLineColumn.LINE_VAT_RATE,"\uD83D\uDDCE Sazba DPH", SWT.RIGHT, new ColumnPixelData(65));
	}

	@Override
	public String getLabelValue(BusinessTransactionLine line) {
		return PriceHelper.formatVatRateBps(line.getLineVatRateBps());
	}
	
	@Override
	public String getTooltip() {
		return "Sazba DPH na řádku dokumentu";
	}
	
	@Override
	public EditingSupport createEditingSupport(ColumnViewer viewer) {
		return new NumericEditingSupport<BusinessTransactionLine, BusinessTransactionLineColumn>(viewer, id) {
			@Override protected Object getValueTyped(final BusinessTransactionLine line) {
				// The editor gets the cell text without the percent sign, so parseVatRateBps later
				// receives a bare number.
				return LineVatRateColumnDefinition.this.getLabelValue(line).replace("%", "");
			}
			@Override protected boolean canEditTyped(final BusinessTransactionLine line) {
				// Only lines whose transaction has a VAT-paying seller can be edited.
				return line.getTransaction().getSellerVatPayer();
			}
			@Override
			protected void setValueTyped(final BusinessTransactionLine line, final String value) {
				line.setLineVatRateBps(PriceHelper.parseVatRateBps(value));
				// The rate is read back from the line, so the VAT amount uses the value just
				// stored. The transaction recalculation runs last, after the line holds both the
				// new rate and the new amount.
				line.setLineVatAmount(PriceHelper.calculateVatAmountCents(line.getLinePriceIncVat(), line.getLineVatRateBps()));
				line.getTransaction().recalculatCostPerBaseUnitExcVat();
			}
		};
	}

}
