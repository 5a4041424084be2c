/*
 * Supplies the line-number column, which shows each line's position taken from its id and sorts
 * rows by that position.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition;
import cz.jalmetix.tea.shop.rcp.view.TableColumnSorter;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

public class LinePositionColumnDefinition
        extends
        TableColumnDefinition<BusinessTransactionLine, BusinessTransactionLineColumn> {

    public LinePositionColumnDefinition() {
        super(BusinessTransactionLineColumn.LINE_POSITION, "\uD83D\uDDCE #", SWT.LEFT, new ColumnPixelData(65));
    }

    @Override
    public String getLabelValue(BusinessTransactionLine bl) {
        // String.valueOf turns the position into plain digits with no grouping or padding.
        return String.valueOf(bl.getId().getLinePosition());
    }

    @Override
    public String getTooltip() {
        return "Číslo řádku faktury";
    }

    @Override
    public TableColumnSorter<?> createSorter() {

        return new TableColumnSorter<BusinessTransactionLine>() {

            @Override
            public int compare(Viewer viewer, Object e1, Object e2) {
                // set stores the two rows in the sorter's first and second fields, which the next
                // line reads.
                this.set((BusinessTransactionLine) e1, (BusinessTransactionLine) e2);
                return (first.getId().getLinePosition() - second.getId().getLinePosition()) * 100;
            }
        };
    }
}
