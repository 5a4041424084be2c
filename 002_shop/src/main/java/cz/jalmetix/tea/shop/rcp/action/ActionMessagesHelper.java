/*
 * Builds the comma-separated lists shown in delete confirmations for products, bill items, bills,
 * product groups, product group items and business transactions. Each method walks the array in
 * order and adds ", " before each entry after the first. Once the text exceeds 500 characters, it
 * appends a note with how many entries were left out and stops. Each method casts the elements to
 * one expected type, so an array holding another type fails with ClassCastException.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.rcp.common.TreeNode;

import java.text.FieldPosition;

public class ActionMessagesHelper {

	public static String getDeletedProductsLabel(Object[] selectedEntities) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < selectedEntities.length; i++) {
			if (!first) {
				sb.append(", ");
			}
			// The length is checked before an entry is appended, so the last entry can push the
			// text well past 500. Example: with 10 entries and the text over 500 after the 7th,
			// the loop at i = 7 adds the separator, and the note reports 10 - 7 = 3 entries.
			if (sb.length() > 500 )  {
				sb.append(ActionMessages.substitute(ActionMessages.next_x_not_shown, (selectedEntities.length - i)));
				break;
			} else {
				Product p = (Product) selectedEntities[i];
				sb.append(p.getSku());
				first = false;
			}
		}
		return sb.toString();
	}

	/**
	 * Elements are TreeNode wrappers whose value is the BillItem.
	 */
	public static String getDeletedBillItemLabels(Object[] selectedEntities) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < selectedEntities.length; i++) {
			if (!first) {
				sb.append(", ");
			} 
			if (sb.length() > 500 ) {
				sb.append(ActionMessages.substitute(ActionMessages.next_x_not_shown, (selectedEntities.length - i)));
				break;
			} else 	{
				BillItem bi = (BillItem) ((TreeNode) selectedEntities[i]).getValue();
				sb.append(bi.getName());
				first = false;
			}
		}
		return sb.toString();
	}

	public static String getDeletedBillsLabel(Object[] deletedBills) {
		// A StringBuffer is used because DateFormat.format(Date, StringBuffer, FieldPosition)
		// writes into a StringBuffer.
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		// The format call requires a FieldPosition, but its result is never read.
		FieldPosition fp = new FieldPosition(0);
		for (int i = 0; i < deletedBills.length; i++) {
			if (!first) {
				sb.append(", ");
			}
			if (sb.length() > 500 ) {
				sb.append(ActionMessages.substitute(ActionMessages.next_x_not_shown, (deletedBills.length - i)));
				break;
			} else  {
				Bill e = (Bill) deletedBills[i];
				// Each bill appears as its timestamp in the global date-time format, followed by
				// its price including VAT in parentheses, formatted from cents with two decimals.
				DateHelper.globalDateTimeFormat.format(e.getTs(), sb, fp);
				sb.append(" (");
				sb.append(PriceHelper.formatCentsAsPrice2Decimals(e.getSellPriceIncVat()));
				sb.append(')');
				first = false;
			}
		}
		return sb.toString();
	}

	public static String getDeletedProductGroupsLabel(Object[] selectedProductGroups) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < selectedProductGroups.length; i++) {
			if (!first) {
				sb.append(", ");
			}
			if (sb.length() > 500 ) {
				// The count is passed as a String here, so it is inserted without locale number
				// grouping.
				sb.append(ActionMessages.substitute(ActionMessages.next_x_not_shown, String.valueOf(selectedProductGroups.length - i)));
				break;
			} else  {
				ProductGroup pg = (ProductGroup) selectedProductGroups[i];
				sb.append(pg.getName());
				first = false;
			}
		}
		return sb.toString();
	}

	public static String getDeletedProductGroupItemLabels(Object[] selectedProductGroupItems) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < selectedProductGroupItems.length; i++) {
			if (!first) {
				sb.append(", ");
			}
			if (sb.length() > 500) {
				// The truncation note here is built from fixed text instead of the
				// next_x_not_shown template.
				sb.append("... (next ").append(selectedProductGroupItems.length - i).append(" products not shown)");
				break;
			} else { 
				ProductGroupItem pgi = (ProductGroupItem) selectedProductGroupItems[i];
				sb.append(pgi.getProduct().getName1());
				first = false;
			}
		}
		return sb.toString();
	}

	public static String getDeletedTransactionsLabel(Object[] deletedTransactions) {
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		FieldPosition fp = new FieldPosition(0);
		for (int i = 0; i < deletedTransactions.length; i++) {
			if (!first) {
				sb.append(", ");
			}
			if (sb.length() > 500 ) {
				sb.append(ActionMessages.substitute(ActionMessages.next_x_not_shown, (deletedTransactions.length - i)));
				break;
			} else {
				BusinessTransaction t = (BusinessTransaction) deletedTransactions[i];
				// Each transaction appears in quotes as seller name, creation time and total price
				// including VAT.
				sb.append("'"); //$NON-NLS-1$
				sb.append(t.getSeller().getName()).append(", "); //$NON-NLS-1$
				DateHelper.globalDateTimeFormat.format(t.getTimeCreated(), sb, fp);
				sb.append(" (");
				sb.append(PriceHelper.formatCentsAsPrice2Decimals(t.getTotalPriceIncVat()));
				sb.append(")");
				sb.append("'");
				first = false;
			}
		}
		return sb.toString();
	}
	
}
