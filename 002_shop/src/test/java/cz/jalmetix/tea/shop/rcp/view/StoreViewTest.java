/*
 * Builds a StoreView as the workbench would, inside a real shell, feeding it proxied view site,
 * action bars and window objects. The proxies record what the view registers: status-line
 * messages, context menus, and a real toolbar manager that the test searches for actions by id.
 * Products are saved to the test shop first, and the view loads them asynchronously, so the test
 * polls with waitFor. The test then drives the view by firing SWT events at the header and the
 * table and by setting the filter text. The shell is disposed after the test.
 */
package cz.jalmetix.tea.shop.rcp.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static cz.jalmetix.tea.shop.rcp.UiTestHelper.waitFor;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.rcp.action.PutProductToTrashAction;
import cz.jalmetix.tea.shop.rcp.action.ToggleTrashedOnlyForStoreViewAction;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The store view on the test database, as the program builds it (needs a display): products load,
 * sort by a header click, filter by the filter box (also past a unit conversion row without a
 * barcode), the selection figures go to the status line, a product picked by the chooser (another
 * instance) is selected, Del and "put to trash" with nothing selected do nothing, and the
 * trashed-only toggle shows only trashed products.
 */
class StoreViewTest
{
	private final Display display = Display.getDefault();
	private final Shell shell = new Shell(display);
	/**
	 * Every one-argument status-line setMessage, in order; the last entry is the latest message.
	 */
	private final List<String> status = new ArrayList<>();
	/**
	 * Menus the view registers through registerContextMenu, in registration order.
	 */
	private final List<MenuManager> contextMenus = new ArrayList<>();
	/**
	 * A real toolbar manager, so the view's contributed actions can be found by id.
	 */
	private final ToolBarManager toolBar = new ToolBarManager();

	@AfterEach
	void dispose()
	{
		shell.dispose();
	}

	@Test
	void productsSortFilterSelectAndTrashedOnly()
	{
		// Sencha has a unit conversion row saved without a barcode, as "Přidat řádek" leaves it
		Product a = save("SVT1", "Sencha", 100_00, 200_00, false);
		save("SVT2", "Darjeeling", 200_00, 400_00, false);
		// Assam is trashed, so the normal view lists only SVT1 and SVT2.
		save("SVT3", "Assam", 100_00, 200_00, true);
		ProductQuantityService.getInstance().invalidateCache();
		StoreView view = open();
		waitFor(() -> skus(view).equals(List.of("SVT1", "SVT2")));

		// A click on the name header sorts by name, so Darjeeling comes before Sencha.
		header(view, "Název").notifyListeners(SWT.Selection, new Event());
		assertEquals(List.of("SVT2", "SVT1"), skus(view));

		// The lower-case "darj" still matches Darjeeling; clearing the box brings both rows back.
		search(shell).setText("darj");
		assertEquals(List.of("SVT2"), skus(view));
		search(shell).setText("");

		// the chooser hands over its own instance of the product
		Shop shop = TestShop.shop();
		shop.beginTransaction();
		Product chosen = shop.getProductById(a.getId());
		shop.endTransaction();
		// A separately loaded instance of Sencha is selected, and the view's selection must match
		// it by id.
		view.tableViewer.setSelection(new StructuredSelection(chosen), true);
		assertEquals(List.of(a.getId()), view.tableViewer.getStructuredSelection().toList().stream().map(p -> ((Product) p).getId()).toList());
		// Sencha has 3 units at 100 buying and 200 selling with VAT; at a 0.21 rate, 300 / 1.21 ≈
		// 247.93 shows as 248 and 600 / 1.21 ≈ 495.87 shows as 496.
		assertTrue(status.get(status.size() - 1).startsWith("Produktů: 1, nákup s DPH 300, bez DPH 248, prodej s DPH 600, bez DPH 496"), status.toString());

		// Del and put-to-trash run with an empty selection; the trashed-only list below still
		// holds only SVT3, so SVT1 and SVT2 were not trashed.
		view.tableViewer.setSelection(StructuredSelection.EMPTY);
		Event del = new Event();
		del.keyCode = SWT.DEL;
		view.tableViewer.getTable().notifyListeners(SWT.KeyDown, del);
		action(contextMenus.get(0).getItems(), PutProductToTrashAction.ID).run();

		action(toolBar.getItems(), ToggleTrashedOnlyForStoreViewAction.ID).run();
		assertTrue(view.isTrashedOnly());
		waitFor(() -> skus(view).equals(List.of("SVT3")));
	}

	/**
	 * Saves a product with 3 units on stock and a stock-taking time one minute in the past, inside
	 * its own shop transaction; only Sencha gets an empty unit conversion row.
	 */
	private Product save(String sku, String name, int buyPriceIncVat, int sellPriceIncVat, boolean trashed)
	{
		Shop shop = TestShop.shop();
		Product product = new Product();
		product.setSku(sku);
		product.setName1(name);
		product.setUnit("ks");
		product.setTypeEnum(Product.Type.TANGIBLE);
		product.setVatRate(0.21);
		product.setBuyPriceIncVat(buyPriceIncVat);
		product.setSellPriceIncVat(sellPriceIncVat);
		product.setTrashed(trashed);
		product.setAmountPhysical(3.0);
		product.setStockTakingTs(new Date(System.currentTimeMillis() - 60_000));
		if (name.equals("Sencha")) {
			product.addProductUnitConversion(new ProductUnitConversion());
		}
		shop.beginTransaction();
		shop.saveProduct(product);
		shop.endTransaction();
		return product;
	}

	/**
	 * init must run before createPartControl; its checked exception is rethrown unchecked.
	 */
	private StoreView open()
	{
		IActionBars bars = proxy(IActionBars.class, (p, m, a) -> switch (m.getName()) {
			case "getMenuManager" -> new MenuManager();
			case "getToolBarManager" -> toolBar;
			case "getStatusLineManager" -> proxy(IStatusLineManager.class, (p2, m2, a2) -> {
				if (m2.getName().equals("setMessage") && a2.length == 1) {
					status.add((String) a2[0]);
				}
				return null;
			});
			default -> null;
		});
		IWorkbenchWindow window = proxy(IWorkbenchWindow.class, (p, m, a) -> switch (m.getName()) {
			// With a null handler, each call on these proxies yields null, an empty array or
			// false.
			case "getSelectionService" -> proxy(ISelectionService.class, null);
			case "getActivePage" -> proxy(IWorkbenchPage.class, null);
			case "getShell" -> shell;
			default -> null;
		});
		IViewSite site = proxy(IViewSite.class, (p, m, a) -> switch (m.getName()) {
			case "getActionBars" -> bars;
			case "getWorkbenchWindow" -> window;
			case "getShell" -> shell;
			// The add's boolean result is dropped, because the proxy wrapper returns null for void
			// methods.
			case "registerContextMenu" -> contextMenus.add((MenuManager) a[0]);
			default -> null;
		});
		StoreView view = new StoreView();
		try {
			view.init(site);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		view.createPartControl(shell);
		return view;
	}

	private static List<String> skus(StoreView view)
	{
		// Row data in display order, limited to this test's SVT products because the test database
		// may hold others.
		return Arrays.stream(view.tableViewer.getTable().getItems()).map(TableItem::getData)
				.map(p -> ((Product) p).getSku()).filter(sku -> sku.startsWith("SVT")).toList();
	}

	private static TableColumn header(StoreView view, String name)
	{
		// Throws NoSuchElementException when no column has exactly this title.
		return Arrays.stream(view.tableViewer.getTable().getColumns()).filter(c -> c.getText().equals(name)).findFirst().orElseThrow();
	}

	private static Text search(Shell shell)
	{
		// Only the shell's direct children are searched, and the first Text found is taken as the
		// filter box.
		for (Control control : shell.getChildren()) {
			if (control instanceof Text text) {
				return text;
			}
		}
		throw new AssertionError("no filter box");
	}

	private static org.eclipse.jface.action.IAction action(IContributionItem[] items, String id)
	{
		// The item with this id must be an ActionContributionItem, otherwise the cast fails.
		return Arrays.stream(items).filter(i -> id.equals(i.getId())).map(i -> ((ActionContributionItem) i).getAction())
				.findFirst().orElseThrow();
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler)
	{
		// Defaults for a null result: an empty array of the component type for array returns, and
		// false for boolean; void methods always return null. Other primitive return types get no
		// default.
		return (T) Proxy.newProxyInstance(StoreViewTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Object result = handler == null ? null : handler.invoke(p, m, a);
			if (result == null && m.getReturnType().isArray()) {
				return Array.newInstance(m.getReturnType().getComponentType(), 0);
			}
			if (result == null && m.getReturnType() == boolean.class) {
				return false;
			}
			return m.getReturnType() == void.class ? null : result;
		});
	}
}
