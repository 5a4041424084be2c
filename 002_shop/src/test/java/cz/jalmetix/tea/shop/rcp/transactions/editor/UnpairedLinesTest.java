/*
 * Checks how the purchase editor treats imported lines that have no product. A fresh transaction
 * with two unpaired lines is built before each test. The tests then run every column's label
 * provider on one of the lines, pair that line and check its cost, type a VAT amount through the
 * column's editing support, and run the editor's validation while a timer closes and records any
 * dialogs that open. Tests that use widgets create their own shell and dispose it in finally.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.rcp.transactions.editor.columns.BusinessTransactionLineColumn;
import cz.jalmetix.tea.shop.rcp.transactions.editor.columns.BusinessTransactionLineColumnRegistry;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Purchase lines that an ISDOC import left without a product: every column of the purchase editor
 * shows them, with their colours and tool tips, pairing one of them with a product while another is still unpaired costs it, a VAT
 * amount typed for it costs it again, and the purchase is not saved while a line has no product (needs a display).
 */
class UnpairedLinesTest
{
	/**
	 * Rebuilt before each test, so pairing or editing in one test never reaches another.
	 */
	private BusinessTransaction transaction;
	private BusinessTransactionLine sencha, puerh;

	@BeforeEach
	void importedLines()
	{
		TestShop.dir();
		Entity seller = new Entity();
		seller.setName("Dodavatel");
		transaction = new BusinessTransaction();
		transaction.setSeller(seller);
		transaction.setSellerVatPayer(true);
		// Ten pieces at 1 210,00 with 210,00 of VAT and no product: once paired, the net is 1
		// 000,00, which gives the 100,00 per piece checked below.
		sencha = transaction.addTransactionLine("S-1", "8594000000011", "Sencha", BigDecimal.TEN, "ks", 1210_00, 210_00, 2100, null);
		// Four pieces at 448,00 with 48,00 of VAT; no test pairs this line, so it stays unpaired
		// throughout.
		puerh = transaction.addTransactionLine("S-2", "8594000000028", "Puer", new BigDecimal(4), "ks", 448_00, 48_00, 1200, null);
	}

	@Test
	void everyColumnLabelsALineWithoutProduct()
	{
		// Each column is labelled once with no delivery time and once with one set.
		for (Date delivered : new Date[] { null, new Date() }) {
			transaction.setTimeDelivered(delivered);
			for (BusinessTransactionLineColumn id : BusinessTransactionLineColumnRegistry.REGISTRY.getCanonicalOrder()) {
				ColumnLabelProvider labels = BusinessTransactionLineColumnRegistry.REGISTRY.getDefinition(id).createLabelProvider();
				// The column name is the failure message, so a throw names the column that failed.
				assertDoesNotThrow(() -> {
					labels.getText(sencha);
					labels.getBackground(sencha);
					labels.getToolTipText(sencha);
				}, id.name());
			}
		}
	}

	@Test
	void pairingOneLineCostsItWhileAnotherIsUnpaired()
	{
		Product product = new Product();
		product.setSku("SEN-1");
		product.setUnit("ks");
		product.setTypeEnum(Product.Type.TANGIBLE);

		new BusinessTransactionLinesTableContentProvider(transaction).changeProductAssociation(sencha, product);

		assertEquals(product, sencha.getProduct());
		// compareTo rather than equals, so a different BigDecimal scale of the same value still
		// passes.
		assertEquals(0, new BigDecimal(100_00).compareTo(sencha.getCostPerBaseUnitExcVat()));
		// Pairing one line leaves the other line unpaired.
		assertEquals(null, puerh.getProduct());
	}

	@Test
	void typedVatAmountCostsThePairedLineAgain() throws Exception
	{
		Product product = new Product();
		product.setSku("SEN-1");
		product.setUnit("ks");
		product.setTypeEnum(Product.Type.TANGIBLE);
		BusinessTransactionLinesTableContentProvider contentProvider = new BusinessTransactionLinesTableContentProvider(transaction);
		contentProvider.changeProductAssociation(sencha, product);
		Shell shell = new Shell(Display.getDefault());
		try {
			TableViewer viewer = new TableViewer(shell);
			// The viewer gets the same content provider that paired the line, before the editing
			// support is created for that viewer.
			viewer.setContentProvider(contentProvider);
			EditingSupport editing = BusinessTransactionLineColumnRegistry.REGISTRY.getDefinition(BusinessTransactionLineColumn.LINE_VAT_AMOUNT)
					.createEditingSupport(viewer);
			// setValue is protected in EditingSupport, so reflection calls it directly and no cell
			// editor is opened.
			Method setValue = EditingSupport.class.getDeclaredMethod("setValue", Object.class, Object.class);
			setValue.setAccessible(true);

			// 1 210,00 with VAT 110,00 instead of 210,00: 1 100,00 net for 10 pieces
			setValue.invoke(editing, sencha, "110,00");
			assertEquals(110_00, sencha.getLineVatAmount());
			// The cost was 100,00 after pairing; 110,00 shows it was worked out again from the
			// typed VAT.
			assertEquals(0, new BigDecimal(110_00).compareTo(sencha.getCostPerBaseUnitExcVat()));
		} finally {
			shell.dispose();
		}
	}

	@Test
	void purchaseWithUnpairedLineDoesNotValidate()
	{
		Shell shell = new Shell(Display.getDefault());
		List<String> dialogs = new ArrayList<>();
		// Records the title of every shell except the test's own and closes it, so a modal dialog
		// cannot block the test.
		Runnable closeDialogs = () -> {
			for (Shell dialog : Display.getDefault().getShells()) {
				if (dialog != shell) {
					dialogs.add(dialog.getText());
					dialog.close();
				}
			}
		};
		// The timer fires only when the display dispatches events, so it is set before
		// validates(); a modal dialog's event loop then runs it.
		Display.getDefault().timerExec(300, closeDialogs);
		try {
			BusinessTransactionEditor editor = new BusinessTransactionEditor() {
				{
					// The instance initializer sets the editor's parent field to the test shell
					// before validates() runs.
					parent = shell;
				}

				@Override
				public BusinessTransaction getTransaction()
				{
					return transaction;
				}
			};
			assertFalse(editor.validates());
			// Exactly one dialog opened, and this was its title.
			assertEquals(List.of("Chyba validace"), dialogs);
		} finally {
			shell.dispose();
		}
	}
}
