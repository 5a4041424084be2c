/*
 * Holds two ViewerSorters, one for ascending and one for descending order, which a column's
 * header-click listener picks between; the no-argument constructor leaves both null until the
 * setters fill them.
 */
package cz.jalmetix.tea.shop.rcp.common;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Pair of ascending and descending {@link ViewerSorter}s.
 */
public class ColumnSorter {

	private ViewerSorter ascSorter;

	private ViewerSorter descSorter;

	public ColumnSorter() {
	}

	public ColumnSorter(ViewerSorter ascSorter, ViewerSorter descSorter) {
		this.ascSorter = ascSorter;
		this.descSorter = descSorter;
	}

	public ViewerSorter getAscSorter() {
		return ascSorter;
	}

	public void setAscSorter(ViewerSorter ascSorter) {
		this.ascSorter = ascSorter;
	}

	public ViewerSorter getDescSorter() {
		return descSorter;
	}

	public void setDescSorter(ViewerSorter descSorter) {
		this.descSorter = descSorter;
	}
}
