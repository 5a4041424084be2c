/*
 * Supplies the column set for bill tables, each descriptor pairing a header text with a label
 * provider and a sorter. getColumnDescriptors lazily builds one shared array of 13 descriptors,
 * and getDefaultColumnDescriptors reuses two of those same instances. Sorters cast both elements
 * to Bill, store them through set and compare first with second. Amount labels go through
 * PriceHelper.formatCentsAsPrice2Decimals.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.rcp.view.TableColumnSorter;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.Viewer;

public class BillColumnSupport {
	private static TableColumnDescriptor[] descriptors;
	private static TableColumnDescriptor[] defaultDescriptors;
	
	public static TableColumnDescriptor[] getColumnDescriptors() {
		// Built on the first call and kept in the static field; later calls return the same array,
		// so changes to its elements are seen by every caller.
		if (descriptors == null) {
			descriptors = new TableColumnDescriptor[13];
			descriptors[0] = new TableColumnDescriptor(2L, MessagesColumnNames.Bill_date, new DateLabelProvider(), null, new DateSorter(), 16384, 70, null);
			descriptors[1] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_buyPriceExcVat, new BuyVatBaseLabelProvider(), null, new BuyVatBaseSorter(), 131072, 70, null);
			descriptors[2] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_buyPriceIncVat, new BuyPriceIncVatLabelProvider(), null, new BuyPriceIncVatSorter(), 131072, 70, null);
			descriptors[3] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_buyVat, new BuyVatLabelProvider(), null, new BuyVatSorter(), 131072, 70, null);
			descriptors[4] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_sellPriceExcVat, new SellVatBaseLabelProvider(), null, new SellVatBaseSorter(), 131072, 70, null);
			descriptors[5] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_sellPriceIncVat, new SellPriceIncVatLabelProvider(), null, new SellPriceIncVatSorter(), 131072, 70, null);
			descriptors[6] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_sellVat, new SellVatLabelProvider(), null, new SellVatSorter(), 131072, 70, null);
			descriptors[7] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_profitExcVat, new ProfitExcVatLabelProvider(), null, new ProfitExcVatSorter(), 131072, 70, null);
			descriptors[8] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_profitIncVat, new ProfitIncVatLabelProvider(), null, new ProfitIncVatSorter(), 131072, 70, null);
			descriptors[9] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_billSequenceNo, new SequenceNumberProvider(), null, new SequenceNumberSorter(), 131072, 70, null);
			descriptors[10] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_paymentType, new PaymentTypeLabelProvider(), null, new PaymentTypeSorter(), 131072, 70, null);
			descriptors[11] = new TableColumnDescriptor(2L, MessagesColumnNames.Common_tip, new TipLabelProvider(), null, new TipSorter(), 131072, 90, null);
			descriptors[12] = new TableColumnDescriptor(2L, MessagesColumnNames.Bill_sourceId, new SourceIdLabelProvider(), null, new SourceIdSorter(), 131072, 90, null);
		}
		return descriptors;
	}
	
	public static TableColumnDescriptor[] getDefaultColumnDescriptors() {
		if (defaultDescriptors == null) {
			// Fills descriptors first, because the defaults copy references from it instead of
			// creating new descriptors.
			getColumnDescriptors();
			defaultDescriptors = new TableColumnDescriptor[2];
			defaultDescriptors[0] = descriptors[0];
			// The defaults are the date at index 0 and the sell price including VAT at index 5;
			// reordering the main array changes which columns these are.
			defaultDescriptors[1] = descriptors[5];
		}
		return defaultDescriptors;
	}
	
	private static class DateSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
	        set((Bill)e1, (Bill)e2);
	        // Ascending order by getTs puts older bills first.
	        return first.getTs().compareTo(second.getTs());
		}
	}
	
	public static class DateLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return DateHelper.formatIsoDateTime(element.getTs());
		}
	}
	
	private static class BuyVatBaseSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			// The difference is scaled by 100 before the int cast, so with fractional amounts
			// small differences keep a nonzero sign. For example, 12.50 against 12.20 gives 30,
			// which is positive. A difference under 0.01 truncates to 0, and the two bills count
			// as equal.
			return (int)((first.getBuyPriceExcVat()-second.getBuyPriceExcVat())*100);
		}
	}
	
	public static class BuyVatBaseLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return PriceHelper.formatCentsAsPrice2Decimals(element.getBuyPriceExcVat());
		}
	}

	private static class BuyPriceIncVatSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			// Only the sign of what compare returns decides the viewer's order; the factor of 100
			// or 1000 used by the int-based sorters does not set the spacing between rows.
			return (first.getBuyPriceIncVat() - second.getBuyPriceIncVat()) * 100;
		}
	}
	
	public static class BuyPriceIncVatLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return PriceHelper.formatCentsAsPrice2Decimals(element.getBuyPriceIncVat());
		}
	}

	private static class BuyVatSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			return (first.getBuyVat() - second.getBuyVat()) * 100;
		}
	}
	
	public static class BuyVatLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return PriceHelper.formatCentsAsPrice2Decimals(element.getBuyVat());
		}
	}

	private static class SellVatBaseSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			return (int)((first.getSellPriceExcVat()-second.getSellPriceExcVat())*100);
		}
	}
	
	public static class SellVatBaseLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return PriceHelper.formatCentsAsPrice2Decimals(element.getTotalSellPriceExcVat());
		}
	}

	private static class SellPriceIncVatSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			return (first.getSellPriceIncVat() - second.getSellPriceIncVat()) * 100;
		}
	}
	
	public static class SellPriceIncVatLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return PriceHelper.formatCentsAsPrice2Decimals(element.getTotalSellPriceIncVat());
		}
	}

	private static class SellVatSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			return (first.getSellVat() - second.getSellVat()) * 100;
		}
	}
	
	public static class SellVatLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return PriceHelper.formatCentsAsPrice2Decimals(element.getTotalSellVat());
		}
	}

	private static class ProfitExcVatSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			return (first.getProfitExcVat() - second.getProfitExcVat()) * 1000;
		}
	}
	
	public static class ProfitExcVatLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return PriceHelper.formatCentsAsPrice2Decimals(element.getProfitExcVat());
		}
	}

	private static class ProfitIncVatSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			return (first.getProfitIncVat() - second.getProfitIncVat()) * 1000;
		}
	}
	
	public static class ProfitIncVatLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return PriceHelper.formatCentsAsPrice2Decimals(element.getProfitIncVat());
		}
	}

	private static class SequenceNumberSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			// Sequence numbers are compared numerically only when both exist; any case with a null
			// is passed to compareForNull inherited from TableColumnSorter.
			if (first.getBillSequenceNumber() != null && second.getBillSequenceNumber() != null) {
				return (first.getBillSequenceNumber() - second.getBillSequenceNumber()) * 1000;
			}
			return compareForNull(first.getBillSequenceNumber(), second.getBillSequenceNumber());
		}
	}
	
	public static class SequenceNumberProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			// A bill without a sequence number shows an empty cell instead of a formatted number.
			if (element.getBillSequenceNumber() == null) {
				return "";
			}
			return NumberHelper.formatDocumentNumber(element.getBillSequenceNumber());
		}
	}

	private static class PaymentTypeSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			// Orders by the stored payment type code, not by the localized text the label shows,
			// so the order can differ from alphabetical order of the cell text.
			return first.getPaymentType() - second.getPaymentType();
		}
	}
	
	public static class PaymentTypeLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return element.getPaymentTypeEnum().getLocalizedValue();
		}
	}

	private static class TipSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((Bill)e1, (Bill)e2);
			return (first.getTip() - second.getTip()) * 1000;
		}
	}
	
	public static class TipLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			return PriceHelper.formatCentsAsPrice2Decimals(element.getTip());
		}
	}
	
	private static class SourceIdSorter extends TableColumnSorter<Bill> {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
	        set((Bill)e1, (Bill)e2);
	        if (first.getSourceId() != null && second.getSourceId() != null) {
	        	// Source IDs are strings compared lexicographically when both are present, so "10"
	        	// sorts before "9"; nulls follow the same compareForNull path as sequence numbers.
	        	return first.getSourceId().compareTo(second.getSourceId());
	        }
	        return compareForNull(first.getSourceId(), second.getSourceId()); 
		}
	}
	
	public static class SourceIdLabelProvider extends BillRow {
		@Override
		public String getText(Bill element) {
			String sourceId = element.getSourceId();
			// A missing source ID appears as an empty cell.
			return sourceId == null ? "" : sourceId;
		}
	}

	/**
	 * Adapts ColumnLabelProvider's Object-based getText to a Bill-typed method, so every row
	 * element must be a Bill or the cast throws ClassCastException.
	 */
	private static abstract class BillRow extends ColumnLabelProvider {
		@Override
		public String getText(Object element) {
			return getText((Bill)element);
		}

		public abstract String getText(Bill bill);
	}
	
}
