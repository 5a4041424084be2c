/*
 * Handles clicks on a table column header. The first click installs that column's sorter on the
 * viewer, and later clicks on the same column flip its direction. The header's sort arrow and sort
 * column are then updated to match before the viewer re-sorts.
 */
package cz.jalmetix.tea.shop.rcp.view;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableColumn;

public class ColumnSorterListener implements SelectionListener {

    private TableViewer viewer;
    private TableColumn column;
    private TableColumnSorter<?> sorter;

    public ColumnSorterListener(TableViewer viewer, TableColumn column, TableColumnSorter<?> sorter) {
        this.viewer = viewer;
        this.column = column;
        this.sorter = sorter;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        // nothing to do
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // An identity check: if another column's sorter is active, this click only switches
        // sorters and keeps this sorter's current direction.
        if (viewer.getSorter() == sorter) {
            sorter.setAscending(!sorter.asc);
        } else {
            viewer.setSorter(sorter);
        }

        if (sorter.asc) {
            viewer.getTable().setSortDirection(SWT.UP);
        } else {
            viewer.getTable().setSortDirection(SWT.DOWN);
        }
        viewer.getTable().setSortColumn(column);

        viewer.refresh();
    }

}
