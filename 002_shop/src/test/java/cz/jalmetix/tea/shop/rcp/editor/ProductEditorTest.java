/*
 * Builds ProductEditor instances by hand on one shell, with proxied workbench page, window and
 * site, and drives them through their private fields, read by reflection. The test stores a
 * product, a bill and a purchase, then checks the statistics, an SKU rename, a refused duplicate
 * SKU, a generated SKU, an inventory and unit conversion save, and a refused blank SKU. Each save
 * is preceded by answer, which sets up the button press for the question the save asks. Editors
 * opened by AddProductAction are collected in opened and then created through open.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static cz.jalmetix.tea.shop.rcp.UiTestHelper.answer;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.rcp.Configuration;
import cz.jalmetix.tea.shop.rcp.action.AddProductAction;
import cz.jalmetix.tea.shop.rcp.widgets.TextDoubleWrapper;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A product opened by Ctrl+Alt+P (AddProductAction) or from the store, saved by the product
 * editor on the test database, with its sale and purchase statistics (needs a display; the question dialogs are
 * answered by pressing their buttons): a confirmed SKU change reaches the product's bills, a new
 * product with a taken SKU is refused, "Nový kód" gives a free SKU, an inventory change is saved
 * once confirmed, unit conversion rows are added and removed, and a product without a code is
 * refused.
 */
class ProductEditorTest
{
	private final Display display = Display.getDefault();
	private final Shell shell = new Shell(display);
	/**
	 * Collects every input passed to openEditor, so the new product that AddProductAction creates
	 * can be read back in order.
	 */
	private final List<IEditorInput> opened = new ArrayList<>();
	/**
	 * openEditor calls are checked to carry ProductEditor.ID as their second argument.
	 */
	private final IWorkbenchPage page = proxy(IWorkbenchPage.class, (p, m, a) -> {
		if (m.getName().equals("openEditor")) {
			assertEquals(ProductEditor.ID, a[1]);
			opened.add((IEditorInput) a[0]);
		}
		return null;
	});
	/**
	 * The selection service proxy answers null, false or an empty array to everything; the page
	 * and shell are the test's own.
	 */
	private final IWorkbenchWindow window = proxy(IWorkbenchWindow.class, (p, m, a) -> switch (m.getName()) {
		case "getSelectionService" -> proxy(ISelectionService.class, (p2, m2, a2) -> null);
		case "getActivePage" -> page;
		case "getShell" -> shell;
		default -> null;
	});

	@AfterEach
	void dispose()
	{
		// Hack mode is reset and the shell disposed after each test, which also disposes every
		// editor composite created on it.
		Configuration.getInstance().setHackMode(false);
		shell.dispose();
	}

	@Test
	void skuChangeReachesBillsAndNewProductNeedsAFreeSku() throws Exception
	{
		Shop shop = TestShop.shop();
		Product tea = new Product();
		tea.setSku("PET1");
		tea.setName1("Sencha");
		tea.setUnit("ks");
		tea.setVatRate(0.21);
		tea.setSellPriceIncVat(121_00);
		// All setup data is written in one transaction: product PET1, a cash bill selling one
		// piece of it, and a purchase of 4 pieces from a seller.
		shop.beginTransaction();
		shop.saveProduct(tea);
		Bill bill = shop.newBill();
		bill.setPaymentType(Bill.PaymentType.CASH.getDbValue());
		bill.createAndAddBillItem(tea, BigDecimal.ONE, 0);
		shop.saveBill(bill);
		Entity seller = new Entity();
		seller.setName("Dodavatel");
		shop.saveEntity(seller);
		BusinessTransaction purchase = new BusinessTransaction();
		purchase.setSeller(seller);
		purchase.setSellerVatPayer(true);
		purchase.setTimeCreated(new Date());
		purchase.setTimeDelivered(new Date());
		shop.saveTransaction(purchase);
		purchase.addTransactionLine("PET1", null, "Sencha", new BigDecimal(4), "ks", 242_00, 42_00, 2100, tea);
		purchase.recalculatCostPerBaseUnitExcVat();
		shop.mergeTransaction(purchase);
		shop.endTransaction();
		// The quantity and cost caches are invalidated so the editor computes its statistics from
		// the bill and purchase just saved.
		ProductQuantityService.getInstance().invalidateCache();
		ProductCostService.getInstance().invalidateCache();

		Configuration.getInstance().setHackMode(true);
		// Only this editor exists on the shell so far, so texts(shell) reads just its labels and
		// table rows.
		ProductEditor editor = open(tea);
		// statistics and purchase history
		assertTrue(texts(shell).contains("Prodáno celkem: 1 ks"), texts(shell).toString());
		// A purchase history row must read a date such as 2024-01-31, the amount 4, a price of
		// 50.00 with a dot or comma, and "?".
		assertTrue(texts(shell).stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d +4 +50[.,]00 +\\?")), texts(shell).toString());
		((Text) field(editor, "shopProductId")).setText("PET9");
		// The answer is set up before doSaveInternal because the save opens its question and waits
		// until a button is pressed.
		answer(shell, "Yes");
		editor.doSaveInternal();
		shop.beginTransaction();
		// After "Yes", both the product and its bill item carry the new SKU, PET9.
		assertEquals("PET9", shop.getBillById(bill.getId()).getBillItems().get(0).getCustomId());
		assertEquals("PET9", shop.getProductById(tea.getId()).getSku());
		shop.endTransaction();

		// Ctrl+Alt+P (AddProductAction) opens the editor on a new product
		new AddProductAction(window).run();
		// The first AddProductAction run left its input at index 0 of opened.
		ProductEditor fresh = open(((ProductEditorInput) opened.get(0)).getProduct());
		Text sku = (Text) field(fresh, "shopProductId");
		// Lower-case "pet9" is typed against the existing PET9, and "No" declines; afterwards only
		// one saved SKU starts with "PET".
		sku.setText("pet9");
		((Text) field(fresh, "name1")).setText("Darjeeling");
		answer(shell, "No");
		fresh.doSaveInternal();
		assertEquals(1, skus(shop).stream().filter(s -> s.startsWith("PET")).count());

		((Button) field(fresh, "generateNewIdButton")).notifyListeners(SWT.MouseDown, new Event());
		// Pressing the button fills in the next free code, and the test expects exactly "PET010".
		assertEquals("PET010", sku.getText());
		((TextDoubleWrapper) field(fresh, "amountPhysical")).getWrappedWidget().setText("5");
		IAction addRow = (IAction) field(fresh, "addProductUnitConversionAction");
		// Two conversion rows are added and the one at index 1 is deleted, so one row is saved.
		addRow.run();
		addRow.run();
		TableViewer rows = (TableViewer) field(fresh, "productUnitConversionTableViewer");
		IAction deleteRow = (IAction) field(fresh, "deleteProductUnitConversionAction");
		rows.setSelection(new StructuredSelection(rows.getElementAt(1)));
		deleteRow.run();
		// "Yes" answers the save's question, after which the physical amount of 5 and the single
		// conversion row are stored under PET010.
		answer(shell, "Yes");
		fresh.doSaveInternal();
		shop.beginTransaction();
		Product saved = shop.getProductByUserId("PET010");
		assertEquals(5.0, saved.getAmountPhysical());
		assertEquals(1, saved.getProductUnitConversions().size());
		shop.endTransaction();
		// the saved product is compared with what was saved, not with the new product it was
		assertEquals(saved.getId(), ((Product) field(fresh, "pOriginal")).getId());

		// a new product without a code is refused
		new AddProductAction(window).run();
		// The second AddProductAction run left its input at index 1 of opened.
		ProductEditor blank = open(((ProductEditorInput) opened.get(1)).getProduct());
		((Text) field(blank, "name1")).setText("Bez kódu");
		// "OK" dismisses the message shown when the SKU is empty, and no product with an empty SKU
		// may be saved.
		answer(shell, "OK");
		blank.doSaveInternal();
		assertFalse(skus(shop).contains(""), skus(shop).toString());
	}

	private ProductEditor open(Product product) throws Exception
	{
		IEditorSite site = proxy(IEditorSite.class, (p, m, a) -> switch (m.getName()) {
			case "getWorkbenchWindow" -> window;
			case "getPage" -> page;
			case "getShell" -> shell;
			default -> null;
		});
		ProductEditor editor = new ProductEditor();
		editor.init(site, new ProductEditorInput(product));
		// Each editor gets its own composite on the shared shell, so texts(shell) sees the widgets
		// of every editor opened so far.
		Composite parent = new Composite(shell, SWT.NONE);
		editor.createPartControl(parent);
		return editor;
	}

	private static List<String> texts(Composite composite)
	{
		List<String> texts = new ArrayList<>();
		for (Control control : composite.getChildren()) {
			if (control instanceof Label label) {
				texts.add(label.getText());
			} else if (control instanceof Table table) {
				// Each table row contributes its first column's text, trimmed.
				Arrays.stream(table.getItems()).map(TableItem::getText).map(String::trim).forEach(texts::add);
			} else if (control instanceof Composite c) {
				texts.addAll(texts(c));
			}
		}
		return texts;
	}

	private static List<String> skus(Shop shop)
	{
		// The read runs in its own transaction, and the SKUs are collected before that transaction
		// ends.
		shop.beginTransaction();
		List<String> skus = shop.getAllProducts(true).stream().map(Product::getSku).toList();
		shop.endTransaction();
		return skus;
	}

	private static Object field(Object editor, String name) throws ReflectiveOperationException
	{
		// getDeclaredField finds only fields declared in ProductEditor itself, not fields
		// inherited from its superclasses.
		java.lang.reflect.Field field = ProductEditor.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(editor);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler)
	{
		// When the handler returns null, an array return type gets an empty array and a boolean
		// return type gets false, so callers can loop over the result or test it without meeting
		// null.
		return (T) Proxy.newProxyInstance(ProductEditorTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Object result = handler.invoke(p, m, a);
			if (result == null && m.getReturnType().isArray()) {
				return Array.newInstance(m.getReturnType().getComponentType(), 0);
			}
			return result == null && m.getReturnType() == boolean.class ? false : result;
		});
	}
}
