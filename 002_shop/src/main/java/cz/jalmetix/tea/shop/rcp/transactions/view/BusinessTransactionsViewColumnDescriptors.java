/*
 * Builds the column descriptors for the transaction table: eight columns, each pairing a label
 * provider with a sorter, plus a default subset of four. Every label provider shares a base class
 * that casts the element to BusinessTransaction and tints rows that have no delivery time. Each
 * sorter either stores the pair with set() and compares first and second, or implements
 * compareTyped.
 */
package cz.jalmetix.tea.shop.rcp.transactions.view;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.rcp.I8NHelper;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;
import cz.jalmetix.tea.shop.rcp.view.TableColumnSorter;

import java.text.Collator;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class BusinessTransactionsViewColumnDescriptors {

	public static TableColumnDescriptor[] getAllColumnDescriptors(final ColumnViewer viewer) {

		// Array positions matter because getDefault picks columns by index.
		TableColumnDescriptor[] cols = new TableColumnDescriptor[8];

		// All columns share the arguments 2L and width 70, and all are right-aligned except the
		// file name column.
		cols[0] = new TableColumnDescriptor(
				2L, "Vytvořeno", new DateCreatedLabelProvider(), null,
				new DateCreatedSorter(), SWT.RIGHT, 70, null);

		cols[1] = new TableColumnDescriptor(
				2L, "Předpokládané dodání", new DateDeliveryExpectedLabelProvider(),
				null, new DateDeliveryExpectedSorter(), SWT.RIGHT, 70, null);

		cols[2] = new TableColumnDescriptor(
				2L, "Dodáno", new DateDeliveredLabelProvider(), null,
				new DateDeliveredSorter(), SWT.RIGHT, 70, null);

		cols[3] = new TableColumnDescriptor(
				2L, "Dodavatel",
				new SupplierLabelProvider(), null, new SupplierSorter(), SWT.RIGHT, 70, null);

		cols[4] = new TableColumnDescriptor(
				2L, "Celkem", new TotalSellPriceIncVatLabelProvider(),
				null, new TotalSellPriceIncVatSorter(), SWT.RIGHT, 70, null);

		cols[5] = new TableColumnDescriptor(
				2L, "DPH", new TotalSellVatLabelProvider(),
				null, new TotalSellVatSorter(), SWT.RIGHT, 70, null);

		cols[6] = new TableColumnDescriptor(
				2L, "Číslo faktury", new InvoiceIdLabelProvider(),
				null, new InvoiceIdSorter(), SWT.RIGHT, 70, null);

		cols[7] = new TableColumnDescriptor(
				2L, "Soubor", new FromFileLabelProvider(),
				null, new FromFileSorter(), SWT.LEFT, 70, null);

		return cols;
	}

	/**
	 * Picks indices 0, 2, 3 and 4 (created, delivered, seller, total), leaving expected delivery,
	 * VAT, invoice and file hidden; allCols must have at least five entries.
	 */
	public static TableColumnDescriptor[] getDefault(final TableColumnDescriptor[] allCols) {

		TableColumnDescriptor[] cols = new TableColumnDescriptor[4];

		cols[0] = allCols[0];
		cols[1] = allCols[2]; // Dodano
		cols[2] = allCols[3]; // Dodavatel
		cols[3] = allCols[4]; // Celkem

		return cols;
	}

	private static abstract class SupplierOrderColumnLabelProvider extends ColumnLabelProvider {

		/**
		 * Built from Display.getCurrent(), so providers must be created on the UI thread; the
		 * colour is a pale red, RGB(255, 240, 240).
		 */
		private Color bckgNotDelivered = new Color(Display.getCurrent(), 255, 240, 240);

		@Override
		public String getText(Object element) {
			// Casts the element and passes it to the typed abstract getText.
			return getText((BusinessTransaction)element);
		}

		@Override
		public Color getBackground(Object element) {
			BusinessTransaction ord = (BusinessTransaction)element;

			boolean isDelivered = false;
			// A null delivery time tints the row, while a null return keeps the default
			// background.
			if (ord.getTimeDelivered() != null) {
				isDelivered = true;
			}

			if (!isDelivered) {
				return bckgNotDelivered;
			} else {
				return null;
			}
		}

		public abstract String getText(BusinessTransaction element);
	}

	public static class DateCreatedLabelProvider extends SupplierOrderColumnLabelProvider {

		public String getText(BusinessTransaction ord) {
			return DateHelper.localDateTimeFormat.format(ord.getTimeCreated());
		}
	}

	public static class DateCreatedSorter extends TableColumnSorter<BusinessTransaction> {

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((BusinessTransaction)e1, (BusinessTransaction)e2);
			// set() stores the pair in first and second, and compareDates then orders them by
			// creation time.
			return compareDates(first.getTimeCreated(), second.getTimeCreated());
		}
	}

	public static class DateDeliveredLabelProvider extends SupplierOrderColumnLabelProvider {

		public String getText(BusinessTransaction ord) {
			// An undelivered transaction shows an empty cell.
			return ord.getTimeDelivered() == null ? "" : DateHelper.localDateTimeFormat.format(ord.getTimeDelivered());
		}

	}

	public static class DateDeliveredSorter extends TableColumnSorter<BusinessTransaction> {

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((BusinessTransaction)e1, (BusinessTransaction)e2);
			return compareDates(first.getTimeDelivered(), second.getTimeDelivered());
		}

	}

	public static class DateDeliveryExpectedLabelProvider extends SupplierOrderColumnLabelProvider {

		public String getText(BusinessTransaction ord) {
			// A missing expected date shows an empty cell.
			return ord.getTimeDeliveryExpected() == null ? ""
					: DateHelper.localDateTimeFormat.format(ord.getTimeDeliveryExpected());
		}

	}

	public static class DateDeliveryExpectedSorter extends TableColumnSorter<BusinessTransaction> {

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((BusinessTransaction)e1, (BusinessTransaction)e2);
			return compareDates(first.getTimeDeliveryExpected(), second.getTimeDeliveryExpected());
		}

	}

	public static class FromFileLabelProvider extends SupplierOrderColumnLabelProvider {

		public String getText(BusinessTransaction ord) {
			return ord.getFromFilename() == null ? "" : ord.getFromFilename();
		}

	}

	public static class FromFileSorter extends TableColumnSorter<BusinessTransaction> {

		@Override
		public int compareTyped(BusinessTransaction ord1, BusinessTransaction ord2) {
			// Uses the typed hook with compareStrings on the raw file names.
			return compareStrings(ord1.getFromFilename(), ord2.getFromFilename());
		}
	}

	public static class InvoiceIdLabelProvider extends SupplierOrderColumnLabelProvider {

		public String getText(BusinessTransaction ord) {
			return ord.getInvoiceId();
		}

	}

	public static class InvoiceIdSorter extends TableColumnSorter<BusinessTransaction> {

		/**
		 * Uses the plain collator, not the accent-insensitive one; null ids are compared as "", so
		 * missing ids sort like empty strings.
		 */
		Collator col = I8NHelper.getCollator();

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((BusinessTransaction)e1, (BusinessTransaction)e2);

			return col.compare(first.getInvoiceId() == null ? "" : first.getInvoiceId(),
					second.getInvoiceId() == null ? "" : second.getInvoiceId());
		}
	}

	public static class SupplierLabelProvider extends SupplierOrderColumnLabelProvider {

		public String getText(BusinessTransaction ord) {
			// A transaction without a seller shows an empty name.
			return ord.getSeller() == null ? "" : ord.getSeller().getName();
		}

	}

	public static class SupplierSorter extends TableColumnSorter<BusinessTransaction> {

		Collator col = I8NHelper.getCollator();

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((BusinessTransaction)e1, (BusinessTransaction)e2);

			// Maps a null seller to "" in the same way as the label, so sort order matches the
			// displayed text.
			return col.compare(first.getSeller() == null ? "" : first.getSeller().getName(),
					second.getSeller() == null ? "" : second.getSeller().getName());
		}
	}

	public static class TotalSellPriceIncVatLabelProvider extends SupplierOrderColumnLabelProvider {

		@Override
		public String getText(BusinessTransaction ord) {
			return PriceHelper.formatCentsAsPrice2Decimals(ord.getTotalPriceIncVat());
		}

	}

	public static class TotalSellPriceIncVatSorter extends TableColumnSorter<BusinessTransaction> {

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((BusinessTransaction)e1, (BusinessTransaction)e2);
			// The sign of the int difference decides the order; for example, 1000 against 2500
			// gives -1500, so the first transaction orders before the second.
			return first.getTotalPriceIncVat() - second.getTotalPriceIncVat();
		}

	}

	public static class TotalSellVatLabelProvider extends SupplierOrderColumnLabelProvider {

		@Override
		public String getText(BusinessTransaction ord) {
			return PriceHelper.formatCentsAsPrice2Decimals(ord.getTotalVatAmount());
		}

	}

	public static class TotalSellVatSorter extends TableColumnSorter<BusinessTransaction> {

		Collator col = I8NHelper.getCollator();

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			set((BusinessTransaction)e1, (BusinessTransaction)e2);

			return (first.getTotalVatAmount() - second.getTotalVatAmount()) * 100;
		}
	}
}
