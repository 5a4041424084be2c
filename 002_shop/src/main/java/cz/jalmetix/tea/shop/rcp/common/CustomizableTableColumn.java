/*
 * Describes one column of a CustomizableTable: its name, style, layout data, visibility, editable
 * flag and ascending/descending sorters. init creates the SWT TableColumn, but only when the
 * column is visible. setSortable attaches a header-click listener, which swaps the viewer's sorter
 * and updates the table's sort column and sort direction.
 */
package cz.jalmetix.tea.shop.rcp.common;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableColumn;

public class CustomizableTableColumn {

	private CustomizableTable custTable;

	private int style;

	private TableColumn tableColumn;

	private ColumnLayoutData layoutData;

	private boolean visible;

	private ColumnSorter sorter;

	private String property;

	private String name;

	private SelectionListener sortListener;

	private boolean sortable;
	
	private boolean editable;
	
	private CellEditor editor;
	
	/**
	 * Package-private; columns are made through CustomizableTable.createColumn, which also adds
	 * them to the table's list.
	 */
	CustomizableTableColumn(CustomizableTable custTable,
			int style, String name, ColumnLayoutData layoutData,
			boolean visible) {
		this.custTable = custTable;
		this.style = style;
		this.visible = visible;
		this.layoutData = layoutData;
		this.visible = visible;
		this.name = name;
	}


	/**
	 * Call after init on a visible column, because enabling sorting attaches the listener to
	 * tableColumn; a second enable is ignored while a listener exists.
	 */
	public void setSortable(boolean sortable) {
		this.sortable = sortable;

		if (this.sortable && this.visible) {
			if (sortListener == null) {
				sortListener = new TableColumnClickedListener();
				tableColumn.addSelectionListener(sortListener);
			}
		} else {			
			// When init never created a TableColumn, there is no listener to remove.
			if (tableColumn != null && sortListener != null) {
				tableColumn.removeSelectionListener(sortListener);
				sortListener = null;				
			}
		}
	}

	/**
	 * Appends a new TableColumn at the end of the table, so the order of init calls sets the
	 * column order. It returns null and leaves tableColumn null for hidden columns.
	 */
	TableColumn init() {
		if (this.visible) {
			// Create table column
			TableColumn column = new TableColumn(this.custTable.table,
					this.style);
			column.setMoveable(true);
			column.setText(this.name);
			this.tableColumn = column;
			return column;
		} else {
			return null;
		}
	}

	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		// Changes only the flag, which later init and resize layouts read; an existing TableColumn
		// is neither created nor disposed here.
		this.visible = visible;
	}

	/**
	 * @return the layoutData
	 */
	public ColumnLayoutData getColumnLayoutData() {
		return layoutData;
	}

	/**
	 * @param layoutData the layoutData to set
	 */
	public void setColumnLayoutData(ColumnLayoutData layoutData) {
		this.layoutData = layoutData;
	}
 
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}



	private class TableColumnClickedListener implements SelectionListener {
		public TableColumnClickedListener() {

		}

		public void widgetDefaultSelected(SelectionEvent event) {
		}

		/**
		 * If this column is already the sort column going UP, it switches to the descending sorter
		 * and DOWN. If it is the sort column going DOWN, or another column is sorted, it uses the
		 * ascending sorter and UP. setSorter must have been called first.
		 */
		public void widgetSelected(SelectionEvent event) {
			ViewerSorter newSorter = null;
			Object data = null;

			int sortDirection = SWT.UP;

			if (custTable.table.getSortColumn() == tableColumn) {
				if (custTable.table.getSortDirection() == SWT.UP) {
					newSorter = CustomizableTableColumn.this.sorter.getDescSorter();
					sortDirection = SWT.DOWN;
				} else {
					newSorter = CustomizableTableColumn.this.sorter.getAscSorter();
				}
			} else {
				newSorter = CustomizableTableColumn.this.sorter.getAscSorter();
			}

			List<CustomizableTableColumn> columns = custTable.getColumns();
			// Clears the header image of every created column before the new sort is applied.
			for (CustomizableTableColumn column : columns) {
				if (column.tableColumn != null) {
					column.tableColumn.setImage(null);
				}
			}
			
			
			// Replacing the viewer's sorter makes the viewer re-sort its rows.
			custTable.tableViewer.setSorter(newSorter);
			
			custTable.table.setSortColumn(tableColumn);
			if (sortDirection == SWT.UP) {
				custTable.table.setSortDirection(SWT.UP);
			} else {
				custTable.table.setSortDirection(SWT.DOWN);
			}
		}
		
		
	}


	/**
	 * Supplies the sorter pair that the header-click listener reads.
	 */
	public void setSorter(ColumnSorter sorter) {
		this.sorter = sorter;
	}


	public boolean isEditable() {
		return editable;
	}


	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
