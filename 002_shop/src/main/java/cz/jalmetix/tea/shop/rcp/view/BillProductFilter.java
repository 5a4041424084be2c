package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Keeps bills whose sequence number, or any item's custom id, starts with the filter text,
 * ignoring case.
 */
public class BillProductFilter extends ViewerFilter {
	private String currentFilter;

	/**
	 * key for searching filter string in TableViewer data section
	 */
	public static final String FILTER_INPUT = "filter";

	/**
	 * Only called through filter below, which sets currentFilter to a trimmed, lower-cased,
	 * non-empty value. The element must be a Bill; one without a sequence number is matched by its
	 * items alone.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		Integer billNum;
		Bill tmpBill;

		tmpBill = (Bill) element;
		billNum = tmpBill.getBillSequenceNumber();

		if (billNum != null && billNum.toString().startsWith(this.currentFilter)) {
			return true;
		} else {
			String customId;
			for (BillItem item : tmpBill.getBillItems()) {
				customId = item.getCustomId();
				if (customId != null) {
					if (customId.toLowerCase().startsWith(this.currentFilter)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public Object[] filter(Viewer v, Object parent, Object[] unfiltered) {

		this.currentFilter = (String) v.getData(BillProductFilter.FILTER_INPUT);

		Object[] f = null;
		// A null or empty filter returns the input array unchanged without calling select.
		if (this.currentFilter != null && this.currentFilter.length() != 0) {

			// The length test above runs before trim, so an all-space filter becomes "" and every
			// bill matches its number prefix.
			this.currentFilter = this.currentFilter.trim().toLowerCase();
			
			f = super.filter(v, parent, unfiltered);

		} else {
			f = unfiltered;
		}

		return f;
	}

}
