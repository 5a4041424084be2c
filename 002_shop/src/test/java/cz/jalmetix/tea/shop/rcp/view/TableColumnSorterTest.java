/*
 * Sorts a purchases table by firing header selection events and checks row order after each click.
 * Three purchases are built so that each column kind has distinct values and one empty value:
 * created dates, delivery dates, file names, sellers and prices. The table is set up with
 * ConfigurableTableViewer using the purchases view's full column list, so column indexes follow
 * that list. A separate test checks a bill-column sorter's comparator directly.
 */
package cz.jalmetix.tea.shop.rcp.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.rcp.common.BillColumnSupport;
import cz.jalmetix.tea.shop.rcp.common.ConfigurableTableViewer;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;
import cz.jalmetix.tea.shop.rcp.transactions.view.BusinessTransactionsViewColumnDescriptors;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sorting the purchases table by a click on a column header, for each kind of column (date, text,
 * entity, number) with empty values, and the reversed order of a second click; bills without a
 * sequence number (needs a display).
 */
class TableColumnSorterTest
{
	private Shell shell;
	private TableViewer viewer;
	private BusinessTransaction a, b, c;

	@BeforeEach
	void createTable()
	{
		// Created on Jan 2, Jan 1 and Jan 3; b has no file or seller, and a has not been
		// delivered. Prices are 300, 100 and 200.
		a = transaction(LocalDate.of(2024, 1, 2), null, "b.isdoc", "Čaj s.r.o.", 300);
		b = transaction(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 5), null, null, 100);
		c = transaction(LocalDate.of(2024, 1, 3), LocalDate.of(2024, 1, 4), "a.isdoc", "Alfa", 200);

		shell = new Shell(Display.getDefault());
		viewer = new TableViewer(shell);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setInput(List.of(a, b, c));
		TableColumnDescriptor[] all = BusinessTransactionsViewColumnDescriptors.getAllColumnDescriptors(viewer);
		// The same descriptor array is passed for both arguments; the clicked column indexes
		// depend on its order.
		new ConfigurableTableViewer(viewer, "sorter-test", false).setColumnDescriptors(all, all);
	}

	@AfterEach
	void dispose()
	{
		shell.dispose();
	}

	@Test
	void headerClicksSortByEachKindOfColumn()
	{
		// the first column sorts from the start
		assertRows(b, a, c);
		// Clicking the already sorted first column reverses it to c, a, b, and the header shows
		// SWT.DOWN.
		click(0);
		assertRows(c, a, b);
		assertEquals(SWT.DOWN, viewer.getTable().getSortDirection());

		// delivery date: not delivered first
		click(2);
		// a has no delivery date and sorts first, then c (Jan 4) and b (Jan 5); the second click
		// reverses this.
		assertRows(a, c, b);
		assertEquals(SWT.UP, viewer.getTable().getSortDirection());
		click(2);
		assertRows(b, c, a);

		// seller name, no seller first
		click(3);
		// b has no seller, then "Alfa" (c) before "Čaj s.r.o." (a).
		assertRows(b, c, a);
		// total price
		click(4);
		// 100 (b), 200 (c), 300 (a), then reversed on the second click.
		assertRows(b, c, a);
		click(4);
		assertRows(a, c, b);
		// file name, none first
		click(7);
		// b has no file, then "a.isdoc" (c) before "b.isdoc" (a).
		assertRows(b, c, a);
	}

	@Test
	void billWithoutSequenceNumberSortsBeforeNumberedOnes()
	{
		Bill numbered = new Bill();
		numbered.setBillSequenceNumber(5);
		// Column descriptor 9 of the bill columns; a bill with no sequence number compares as less
		// than a numbered one, and two unnumbered bills compare equal.
		TableColumnSorter<?> sorter = BillColumnSupport.getColumnDescriptors()[9].getSorter();
		assertEquals(-1, sorter.compare(viewer, new Bill(), numbered));
		assertEquals(0, sorter.compare(viewer, new Bill(), new Bill()));
	}

	private void click(int column)
	{
		// A selection event on the header column acts like a user's click.
		viewer.getTable().getColumn(column).notifyListeners(SWT.Selection, new Event());
	}

	private void assertRows(BusinessTransaction... expected)
	{
		// Checks only the first expected.length rows.
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], viewer.getTable().getItem(i).getData(), "row " + i);
		}
	}

	/**
	 * One line of quantity 1 at priceIncVat, with no VAT and no product; the dates fall at the
	 * start of the day.
	 */
	private static BusinessTransaction transaction(LocalDate created, LocalDate delivered, String file, String sellerName, int priceIncVat)
	{
		BusinessTransaction tx = new BusinessTransaction();
		tx.setTimeCreated(DateHelper.toDate(created.atStartOfDay()));
		tx.setTimeDelivered(delivered == null ? null : DateHelper.toDate(delivered.atStartOfDay()));
		tx.setFromFilename(file);
		if (sellerName != null) {
			Entity seller = new Entity();
			seller.setName(sellerName);
			tx.setSeller(seller);
		}
		tx.addTransactionLine("sku", null, "line", BigDecimal.ONE, "ks", priceIncVat, 0, 0, null);
		return tx;
	}
}
