/*
 * Translates viewer column indices, which count only visible columns, into positions in the full
 * column list before handing off to the subclass label methods.
 */
package cz.jalmetix.tea.shop.rcp.common;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public abstract class AbstractCustomizableLabelProvider implements ITableLabelProvider {
	private List<CustomizableTableColumn> columns;
	private int columnsCount;
	/**
	 * Until adaptToColumns runs, every slot is 0, so all viewer columns map to the first column.
	 */
	private int[] mapping;

	public AbstractCustomizableLabelProvider(List<CustomizableTableColumn> columns) {
		this.columns = columns;
		mapping = new int[columns.size()];
	}

	/**
	 * Must run after visibility changes and before labels are requested. Example: columns A
	 * visible, B hidden and C visible give mapping [0, 2, -1] and columnsCount 2, so viewer column
	 * 1 shows C.
	 */
	public void adaptToColumns() {
		columnsCount = 0;
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).isVisible()) {
				mapping[columnsCount] = i;
				columnsCount++;
			}
		}

		for (int i = columnsCount; i < mapping.length; i++) {
			mapping[i] = -1;
		}
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		if (columnIndex > columnsCount) {
			return null;
		}
		return getMappedColumnImage(element, mapping[columnIndex]);
	}

	public abstract Image getMappedColumnImage(Object element, int columnIndex);

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (columnIndex > columnsCount) {
			return "N/A";
		}
		return getMappedColumnText(element, mapping[columnIndex]);
	}

	public abstract String getMappedColumnText(Object element, int columnIndex);

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {
		columns = null;
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}
	
}
