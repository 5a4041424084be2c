/*
 * Describes one table column: a single-bit identifier, header name and tooltip, label provider,
 * optional editing support and sorter, SWT style, width, layout data and a group name. All four
 * constructors funnel into the full one, which checks the bit and the required arguments; the
 * shorter forms pass null for the tooltip, the group, or both. Name and group can be changed
 * publicly, while label provider, editing support and width can be changed only from this package.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.shop.rcp.view.TableColumnSorter;

import java.util.Objects;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.EditingSupport;

/**
 * Descriptor of columns that can be sorted on header clicks.
 * @deprecated
 */
@Deprecated
public class TableColumnDescriptor {
	private final long columnBit;
	private String columnName;
	private String columnTooltip;
	private ColumnLabelProvider labelProvider;
	private EditingSupport editingSupport;
	private TableColumnSorter<?> sorter;
	private int swtStyle;
	private int width;
	private ColumnLayoutData columnLayoutData;
	private String columnGroup;

	public TableColumnDescriptor(long columnBit, String columnName, ColumnLabelProvider labelProvider,
			EditingSupport editingSupport, TableColumnSorter<?> sorter, int swtStyle, int width,
			ColumnLayoutData realLayoutData) {
		this(columnBit, columnName, null, labelProvider, editingSupport, sorter, swtStyle, width, realLayoutData, null);
	}

	public TableColumnDescriptor(long columnBit, String columnName, String columnTooltip, ColumnLabelProvider labelProvider,
			EditingSupport editingSupport, TableColumnSorter<?> sorter, int swtStyle, int width,
			ColumnLayoutData realLayoutData) {
		this(columnBit, columnName, columnTooltip, labelProvider, editingSupport, sorter, swtStyle, width, realLayoutData, null);
	}

	public TableColumnDescriptor(long columnBit, String columnName, ColumnLabelProvider labelProvider,
			EditingSupport editingSupport, TableColumnSorter<?> sorter, int swtStyle, int width,
			ColumnLayoutData realLayoutData, String columnGroup) {
		this(columnBit, columnName, null, labelProvider, editingSupport, sorter, swtStyle, width, realLayoutData, columnGroup);
	}

	public TableColumnDescriptor(long columnBit, String columnName, String columnTooltip, ColumnLabelProvider labelProvider,
			EditingSupport editingSupport, TableColumnSorter<?> sorter, int swtStyle, int width,
			ColumnLayoutData realLayoutData, String columnGroup) {
		// bitCount must be exactly 1: 0x4 passes, while 0 and 0x6 (two bits set) are rejected;
		// Long.MIN_VALUE, having only the sign bit, also passes.
		if(Long.bitCount(columnBit) != 1) {
			throw new IllegalArgumentException("Column mask must have just one bit set to 1");
		}
		// A null name or label provider fails here with NullPointerException; the other object
		// arguments may be null.
		Objects.requireNonNull(columnName);
		Objects.requireNonNull(labelProvider);

		this.columnBit = columnBit;
		this.columnName = columnName;
		this.columnTooltip = columnTooltip;
		this.labelProvider = labelProvider;
		this.editingSupport = editingSupport;
		this.sorter = sorter;
		this.swtStyle = swtStyle;
		this.width = width;
		this.columnLayoutData = realLayoutData;
		this.columnGroup = columnGroup;
	}

	public long getColumnBit() {
		return columnBit;
	}

	public ColumnLayoutData getColumnLayoutData() {
		// Without explicit layout data, a new ColumnPixelData is built from the current width on
		// each call, e.g. width 120 gives a fixed 120-pixel column; once layout data is given,
		// width no longer affects the result.
		return columnLayoutData == null ? new ColumnPixelData(width) : columnLayoutData;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnTooltip() {
		return columnTooltip;
	}

	public ColumnLabelProvider getLabelProvider() {
		return labelProvider;
	}

	void setLabelProvider(ColumnLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	public EditingSupport getEditingSupport() {
		return editingSupport;
	}

	void setEditingSupport(EditingSupport editingSupport) {
		this.editingSupport = editingSupport;
	}

	public TableColumnSorter<?> getSorter() {
		return sorter;
	}

	public int getStyle() {
		return swtStyle;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Changes only what getColumnLayoutData returns when no explicit layout data was supplied.
	 */
	void setWidth(int width) {
		this.width = width;
	}

	public String getColumnGroup() {
		return columnGroup;
	}

	public void setColumnGroup(String columnGroup) {
		this.columnGroup = columnGroup;
	}

	@Override
	public String toString() {
		// The column name is also the string form, so it shows wherever a descriptor is rendered
		// as text.
		return columnName;
	}
}
