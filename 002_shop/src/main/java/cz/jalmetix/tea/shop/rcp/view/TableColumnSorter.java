package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.shop.rcp.I8NHelper;

import java.util.Date;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorter of one table column. Subclasses pass the compared rows to {@link #set(Object, Object)}
 * and compare {@link #first} with {@link #second}; for a descending sort the two are swapped.
 */
public abstract class TableColumnSorter<T> extends ViewerSorter {

	public boolean asc = true;

	protected T first;
	protected T second;

	public void setAscending(boolean asc) {
		this.asc = asc;
	}

	/**
	 * With asc false, set(x, y) gives first = y and second = x, so the result of compareTyped is
	 * reversed with no change in the subclass.
	 */
	protected void set(T a, T b) {
		if (asc) {
			first = a;
			second = b;
		} else {
			first = b;
			second = a;
		}
	}

	/**
	 * The casts are unchecked; rows of another type fail only inside the subclass's compareTyped.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		set((T) e1, (T) e2);
		return compareTyped(first, second);
	}

	/**
	 * Without an override every pair is equal and the rows are not reordered.
	 */
	public int compareTyped(T first, T second) {
		return 0;
	}

	/**
	 * Orders nulls before values; two nulls, or two values, are equal.
	 */
	protected int compareForNull(Object a, Object b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : 0;
	}

	protected int compareDates(Date a, Date b) {
		if (a == null || b == null) {
			return compareForNull(a, b);
		}
		return a.compareTo(b);
	}

	protected int compareStrings(String a, String b) {
		if (a == null || b == null) {
			return compareForNull(a, b);
		}
		// The collator gives a locale-aware order and not String.compareTo's char order.
		return I8NHelper.getCollator().compare(a, b);
	}
}
