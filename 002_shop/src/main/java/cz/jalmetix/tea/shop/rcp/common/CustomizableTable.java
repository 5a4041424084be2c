/*
 * Builds an SWT Table and a JFace TableViewer from CustomizableTableColumn definitions that are
 * registered through createColumn before init runs. For each visible column, init has the column
 * create its TableColumn, then adds that column's layout data, a text cell editor and a column
 * property named after it. It then hands the viewer the cell modifier, label provider and content
 * provider that were set beforehand. The object also listens to its own table's resize events and
 * rebuilds a TableLayout from the visible columns each time.
 */
package cz.jalmetix.tea.shop.rcp.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class CustomizableTable implements ControlListener {

	private List<CustomizableTableColumn> columns;

	/**
	 * Package-private so CustomizableTableColumn can read table and tableViewer directly; both
	 * stay null until init runs.
	 */
	Table table;

	TableViewer tableViewer;
	
	private Composite parent;
	
	private int style;
	
	private Object layoutData;

	private IStructuredContentProvider  contentProvider;
	
	private AbstractCustomizableLabelProvider labelProvider;

	private AbstractCustomizableCellModifier cellModifier;
	
	public CustomizableTable(Composite parent, int style, Object layoutData) {
		this.parent = parent;
		this.style = style;
		this.layoutData = layoutData;
		columns = new ArrayList<CustomizableTableColumn>();
	}

	/**
	 * Call once, after all columns are created and the label provider, content provider and cell
	 * modifier are set; a null label provider fails at adaptToColumns.
	 */
	public void init() {

		table = new Table(this.parent, this.style);

		// viewer over the table
		this.tableViewer = new TableViewer(this.table);

		TableLayout tableLayout = new TableLayout();

		List<String> propertiesList = new ArrayList<String>();
		List<CellEditor> cellEditorsList = new ArrayList<CellEditor>();

		for (CustomizableTableColumn column : this.columns) {
			// Creates the TableColumn only for a visible column; hidden columns add no layout
			// data, editor or property, so the i-th editor and property match the i-th created
			// column.
			column.init();			

			if (column.isVisible()) {
				tableLayout.addColumnData(column.getColumnLayoutData());

				// Add cell editor descriptor
				propertiesList.add(column.getName());
				// Every visible column gets a TextCellEditor, whatever its editable flag says.
				cellEditorsList.add(new TextCellEditor(table));
			}
		}

		table.setLayoutData(layoutData);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// Registers this object so that controlResized recomputes the column widths whenever the
		// table is resized.
		table.addControlListener(this);

		this.tableViewer.setCellModifier(this.cellModifier);
		this.tableViewer.setCellEditors(cellEditorsList
				.toArray(new CellEditor[cellEditorsList.size()]));
		this.tableViewer.setColumnProperties(propertiesList
				.toArray(new String[propertiesList.size()]));
		this.tableViewer.setLabelProvider(labelProvider);
		this.tableViewer.setContentProvider(this.contentProvider);
		this.labelProvider.adaptToColumns();
		// The input is the boxed value true; which rows appear depends on what the content
		// provider's getElements returns for it.
		this.tableViewer.setInput(true);
		this.table.setLayout(tableLayout);
		// Sets and applies the layout at once so the columns have widths before the first resize
		// event arrives.
		tableLayout.layout(this.table, true);
	}

	public List<CustomizableTableColumn> getColumns() {
		return columns;
	}

	/**
	 * Columns are kept in call order, which becomes their order in the table; a column added after
	 * init gets no TableColumn, because only init calls column.init.
	 */
	public CustomizableTableColumn createColumn(String labelKey,
			ColumnLayoutData columnLayoutData, int style, boolean visible) {
		CustomizableTableColumn column = new CustomizableTableColumn(this,
				style, labelKey, columnLayoutData, visible);
		this.columns.add(column);

		return column;
	}
	
	public void controlMoved(ControlEvent e) {
		
	}

	/**
	 * Builds a fresh TableLayout on each resize, using only the visible columns in list order, as
	 * init does.
	 */
	public void controlResized(ControlEvent e) {
		TableLayout tableLayout = new TableLayout();
		
		for (CustomizableTableColumn column : this.columns) {
			if(column.isVisible()){
				tableLayout.addColumnData(column.getColumnLayoutData());
			}
		}
		
		this.table.setLayout(tableLayout);
		tableLayout.layout(this.table, true);
	}

	public AbstractCustomizableLabelProvider getLabelProvider() {
		return labelProvider;
	}

	public void setLabelProvider(AbstractCustomizableLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	public IStructuredContentProvider getContentProvider() {
		return contentProvider;
	}

	public void setContentProvider(IStructuredContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}

	public AbstractCustomizableCellModifier getCellModifier() {
		return cellModifier;
	}

	public void setCellModifier(AbstractCustomizableCellModifier cellModifier) {
		this.cellModifier = cellModifier;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public TableViewer getTableViewer() {
		return tableViewer;
	}

	public void setTableViewer(TableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}
}
