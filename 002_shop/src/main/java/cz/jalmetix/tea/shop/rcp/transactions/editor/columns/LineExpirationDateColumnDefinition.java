/*
 * Supplies the expiration-date column. Dates are shown and edited as text through
 * DateHelper.FORMATTER_CZECH_DATE, so the label and the editor present the same string. Edited
 * text is parsed back into a LocalDate on the line, and a missing date round-trips as an empty
 * string.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.common.table.TextEditingSupport;

import java.time.LocalDate;
import java.time.temporal.TemporalAccessor;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

public class LineExpirationDateColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LineExpirationDateColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_DATE_EXPIRATION, "\uD83D\uDDCE Expirace", SWT.RIGHT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        LocalDate date = bl.getLineDateExpiration();
        // A null date shows as an empty cell instead of being passed to the formatter.
        return date == null
                ? ""
                : DateHelper.FORMATTER_CZECH_DATE.format(date);
    }

    @Override
    public EditingSupport createEditingSupport(ColumnViewer columnViewer) {
        return new TextEditingSupport<BusinessTransactionLine>(columnViewer, true) {

            @Override
            protected String getValueTyped(BusinessTransactionLine bl) {
                LocalDate date = bl.getLineDateExpiration();
                return date == null
                        ? ""
                        : DateHelper.FORMATTER_CZECH_DATE.format(date);
            }

            @Override
            protected void setValueTyped(BusinessTransactionLine bl, String value) {
                // Null or whitespace-only input clears the date, matching the empty string that
                // getValueTyped returns for a null date.
                if (value == null || value.isBlank()) {
                    bl.setLineDateExpiration(null);
                } else {
                    // Text that does not match the formatter's pattern makes parse throw
                    // DateTimeParseException out of this setter; because parsing comes before the
                    // setter call, the line keeps its old date in that case.
                    TemporalAccessor ta = DateHelper.FORMATTER_CZECH_DATE.parse(value);
                    // LocalDate.from needs the parsed fields to resolve to a full date and throws
                    // DateTimeException otherwise.
                    LocalDate date = LocalDate.from(ta);
                    bl.setLineDateExpiration(date);
                }
            }
        };
    }
}
