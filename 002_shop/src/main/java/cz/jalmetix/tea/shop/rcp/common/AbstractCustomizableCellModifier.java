/*
 * Maps column names to their positions in the full column list, so subclasses handle JFace
 * cell-modifier callbacks by integer index instead of by property string.
 */
package cz.jalmetix.tea.shop.rcp.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ICellModifier;

public abstract class AbstractCustomizableCellModifier implements ICellModifier {
	private Map<String, Integer> mapping; 

	private int columnsCount;
	private List<CustomizableTableColumn> columns;
	
	/**
	 * Indices count every column, visible or not. Property strings must equal a column's getName,
	 * and with duplicate names the later column's index wins because put overwrites.
	 */
	public AbstractCustomizableCellModifier(List<CustomizableTableColumn> columns) {
		this.columns = columns;
		mapping = new HashMap<String, Integer>();
		for (int i = 0; i < columns.size(); i++) {
			mapping.put(columns.get(i).getName(), i);
		}
	}
	
	@Override
	public boolean canModify(Object element, String property) {
		Integer index = mapping.get(property);
		return canModify(element, index);
	}
	
	public abstract boolean canModify(Object element, int property);

	@Override
	public Object getValue(Object element, String property) {
		return getValue(element, mapping.get(property));
	}

	public abstract Object getValue(Object element, int property);

	@Override
	public void modify(Object element, String property, Object value) {
		modify(element, mapping.get(property), value);
	}

	public abstract void modify(Object element, int property, Object value);

}
