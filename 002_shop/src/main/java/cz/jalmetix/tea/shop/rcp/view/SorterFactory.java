/*
 * Lazily built singleton that hands out a pair of product-group name sorters. Index 0 has asc true
 * and index 1 has asc false, and both are created once and reused on later calls.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.model.ProductGroup;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class SorterFactory {

	private TableColumnSorter<ProductGroup>[] groupNameSorter = null;

	private static SorterFactory factory = null;

	private SorterFactory() {
	}

	public static SorterFactory getInstance() {
		if (factory == null) {
			factory = new SorterFactory();
		}
		return factory;
	}

	public ViewerSorter[] getGroupNameSorters() {
		if (groupNameSorter == null) {
			groupNameSorter = new TableColumnSorter[2];
			groupNameSorter[0] = new GroupNameSorter();
			groupNameSorter[1] = new GroupNameSorter();
			groupNameSorter[0].asc = true;
			groupNameSorter[1].asc = false;
		}
		return groupNameSorter;
	}

	/**
	 * ProductGroup name column sorter
	 */
	private class GroupNameSorter extends TableColumnSorter<ProductGroup> {
		Collator col = Collator.getInstance();

		public GroupNameSorter() {
		}

		@Override
		public int compare(Viewer viewer, Object def1, Object def2) {
			set((ProductGroup) def1, (ProductGroup) def2);
			// A group with a null name sorts before a named one, and two null names compare equal.
			// Named groups are ordered by the default-locale Collator, so "Assam" against null
			// gives 1.
			if (first.getName() == null) {
				return second.getName() == null ? 0 : -1;
			} else if (second.getName() == null) {
				return 1;
			} else {
				return col.compare(first.getName(), second.getName());
			}
		}
	}
}
