/*
 * Drives the purchase editor's move-up, move-down and move-to-new-purchase actions and the
 * copy/paste line support against a real SWT table viewer. The editor is an anonymous subclass
 * that hands out one shared transaction and one shared lines content provider, so the actions, the
 * viewer and the assertions all see the same lines. The workbench window and page are dynamic
 * proxies, and the page records every editor input passed to openEditor. Each test starts from a
 * fresh purchase with lines A, B and C built in openEditor, and its shell is disposed afterwards.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.rcp.transactions.copypaste.CopyLineSupport;
import cz.jalmetix.tea.shop.rcp.transactions.copypaste.PasteLineSupport;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Moving lines of a purchase up and down, and into a new purchase, through the editor's actions and
 * its lines content provider, and copying and pasting them (needs a display).
 */
class MoveLinesTest
{
	/**
	 * Editor inputs passed to the page's openEditor, in call order; a single move to a new
	 * purchase should add exactly one.
	 */
	private final List<IEditorInput> opened = new ArrayList<>();

	/**
	 * Fake page: openEditor must be asked for the purchase editor id, and its input is kept; every
	 * other method, and openEditor itself, returns null.
	 */
	private final IWorkbenchPage page = (IWorkbenchPage) proxy(IWorkbenchPage.class, (proxy, method, args) -> {
		if (method.getName().equals("openEditor")) {
			assertEquals(BusinessTransactionEditor.ID, args[1]);
			opened.add((IEditorInput) args[0]);
		}
		return null;
	});

	/**
	 * Fake window that the actions read their page and selection service from; the selection
	 * service it hands out answers every call with null.
	 */
	private final IWorkbenchWindow window = (IWorkbenchWindow) proxy(IWorkbenchWindow.class,
			(proxy, method, args) -> switch (method.getName()) {
				case "getSelectionService" -> proxy(ISelectionService.class, (p, m, a) -> null);
				case "getActivePage" -> page;
				default -> null;
			});

	private Shell shell;
	private TableViewer viewer;
	private BusinessTransaction transaction;
	private BusinessTransactionLine first, second, third;
	private BusinessTransactionEditor editor;

	@BeforeEach
	void openEditor()
	{
		TestShop.dir();
		Entity seller = new Entity();
		seller.setName("Dodavatel");
		transaction = new BusinessTransaction();
		transaction.setSeller(seller);
		transaction.setSellerVatPayer(true);
		// Prices are in minor units including VAT: A is 121_00 with 21_00 VAT, B is 242_00 with
		// 42_00, C is 100_00 with none, so the purchase totals 463_00.
		first = line("A", 121_00, 21_00);
		second = line("B", 242_00, 42_00);
		third = line("C", 100_00, 0);

		BusinessTransactionLinesTableContentProvider contentProvider = new BusinessTransactionLinesTableContentProvider(transaction);
		// Only the two getters are overridden, so the actions reach this test's transaction and
		// content provider without a workbench site.
		editor = new BusinessTransactionEditor() {
			@Override
			public BusinessTransaction getTransaction()
			{
				return transaction;
			}

			@Override
			public BusinessTransactionLinesTableContentProvider getContentProvider()
			{
				return contentProvider;
			}
		};
		shell = new Shell(Display.getDefault());
		viewer = new TableViewer(shell);
		viewer.setContentProvider(contentProvider);
		viewer.setInput(Boolean.TRUE);
	}

	@AfterEach
	void dispose()
	{
		shell.dispose();
	}

	@Test
	void linesMoveUpAndDownOneAtATime()
	{
		MoveUpBusinessTransactionLineAction up = new MoveUpBusinessTransactionLineAction(window, viewer, editor);
		MoveDownBusinessTransactionLineAction down = new MoveDownBusinessTransactionLineAction(window, viewer, editor);

		// Trace from A, B, C: moving A down gives B, A, C; C is already last, so moving it down
		// changes nothing; moving it up gives B, C, A; B is already first, so moving it up changes
		// nothing.
		viewer.setSelection(new StructuredSelection(first));
		down.run();
		assertLines(transaction, second, first, third);
		viewer.setSelection(new StructuredSelection(third));
		down.run();
		assertLines(transaction, second, first, third);
		up.run();
		assertLines(transaction, second, third, first);
		viewer.setSelection(new StructuredSelection(second));
		up.run();
		assertLines(transaction, second, third, first);

		// With two lines selected, neither move action is enabled.
		viewer.setSelection(new StructuredSelection(List.of(first, second)));
		assertFalse(up.isEnabled());
		assertFalse(down.isEnabled());
	}

	@Test
	void selectedLinesMoveToNewPurchase()
	{
		MoveLineItemsToNewTransactionAction move = new MoveLineItemsToNewTransactionAction(window, editor);
		// The selection lists C before A, and the new purchase keeps that order (C, A) with
		// positions renumbered 1 and 2. The action gets its selection here directly, with a null
		// action argument.
		move.selectionChanged(null, new StructuredSelection(List.of(third, first)));
		move.run();

		// Only B (242_00) stays, and the editor is marked dirty.
		assertEquals(List.of(second), transaction.getLines());
		assertEquals(242_00, transaction.getTotalPriceIncVat());
		assertTrue(editor.isDirty());

		assertEquals(1, opened.size());
		BusinessTransactionEditorInput input = (BusinessTransactionEditorInput) opened.get(0);
		BusinessTransaction moved = input.getTransaction();
		// The new purchase takes the seller and the VAT-payer flag, is unsaved (id 0) and holds
		// copies of the lines rather than the same objects.
		assertEquals(transaction.getSeller(), moved.getSeller());
		assertTrue(moved.getSellerVatPayer());
		assertEquals(0, moved.getId());
		assertEquals(List.of("C", "A"), moved.getLines().stream().map(BusinessTransactionLine::getLineSku).toList());
		assertEquals(List.of(1, 2), moved.getLines().stream().map(l -> l.getId().getLinePosition()).toList());
		assertNotSame(third, moved.getLines().get(0));
		// 121_00 + 100_00 = 221_00 with VAT; VAT is only A's 21_00, leaving 100_00 + 100_00 =
		// 200_00 without VAT.
		assertEquals(221_00, moved.getTotalPriceIncVat());
		assertEquals(21_00, moved.getTotalVatAmount());
		// compareTo is used because BigDecimal.equals would also compare the scale.
		assertEquals(0, new BigDecimal(200_00).compareTo(moved.getTotalCostExcVat()));
	}

	@Test
	void pasteTakesCopiedLinesUntilOtherTextIsCopied()
	{
		CopyLineSupport copy = new CopyLineSupport(Display.getDefault());
		PasteLineSupport paste = new PasteLineSupport(Display.getDefault());
		// While the clipboard holds what CopyLineSupport put there, paste reads back a list equal
		// to the copied line.
		copy.copy(new StructuredSelection(first));
		assertEquals(List.of(first), paste.readFromClipboard());

		Clipboard clipboard = new Clipboard(Display.getDefault());
		// Plain tab-separated text with a header row replaces the copied lines; paste then parses
		// it into the single line X, which is appended after A, B and C.
		clipboard.setContents(new Object[] { "SKU\tDescription\nX\tJiné zboží" }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
		for (BusinessTransactionLine pasted : paste.readFromClipboard()) {
			// Each pasted line goes through the copy constructor before it is added to this
			// purchase.
			editor.getContentProvider().addTransactionLine(new BusinessTransactionLine(pasted));
		}
		assertEquals(List.of("A", "B", "C", "X"), transaction.getLines().stream().map(BusinessTransactionLine::getLineSku).toList());
		copy.dispose();
		paste.dispose();
	}

	/**
	 * Adds a line of quantity 1 "ks" to the purchase, with a product of the same SKU; the VAT rate
	 * argument is 2100 when any VAT is given and 0 otherwise.
	 */
	private BusinessTransactionLine line(String sku, int priceIncVat, int vat)
	{
		Product product = new Product();
		product.setSku(sku);
		product.setTypeEnum(Product.Type.TANGIBLE);
		return transaction.addTransactionLine(sku, null, "Zboží " + sku, BigDecimal.ONE, "ks", priceIncVat, vat, vat == 0 ? 0 : 2100, product);
	}

	/**
	 * Checks the exact line order and that positions run 1, 2, 3 in that order after each move.
	 */
	private static void assertLines(BusinessTransaction tx, BusinessTransactionLine... expected)
	{
		assertEquals(List.of(expected), tx.getLines());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(i + 1, expected[i].getId().getLinePosition());
		}
	}

	/**
	 * Builds a single-interface proxy with this test's class loader.
	 */
	private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler)
	{
		return Proxy.newProxyInstance(MoveLinesTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}
}
