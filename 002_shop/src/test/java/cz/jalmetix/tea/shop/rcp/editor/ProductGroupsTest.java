/*
 * Runs the product group editor and the groups view on the shop's test database without a running
 * workbench, answering their workbench calls with dynamic proxies built by proxy. The page proxy
 * records each editor input passed to openEditor, and the editor under test is started on the
 * first input recorded after AddProductGroupAction runs. The view site proxy records each
 * registered context menu, and the delete action is later taken from that menu. Private widgets
 * and actions of the parts are read by reflection through field. All widgets hang off one shell,
 * which is disposed after each test.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static cz.jalmetix.tea.shop.rcp.UiTestHelper.answer;
import static cz.jalmetix.tea.shop.rcp.UiTestHelper.waitFor;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.rcp.action.AddProductGroupAction;
import cz.jalmetix.tea.shop.rcp.action.DeleteProductGroupAction;
import cz.jalmetix.tea.shop.rcp.view.GroupsView;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Product groups on the test database (needs a display; dialogs are answered by their buttons):
 * Ctrl+Alt+G (AddProductGroupAction) opens the group editor, items are added as the chooser's
 * action adds them and one is removed, the saved group shows in the groups view, Del there with nothing
 * selected does nothing and with the group selected deletes it.
 */
class ProductGroupsTest
{
	private final Display display = Display.getDefault();
	private final Shell shell = new Shell(display);
	/**
	 * Inputs in the order openEditor received them; the test uses the first.
	 */
	private final List<IEditorInput> opened = new ArrayList<>();
	private final List<MenuManager> contextMenus = new ArrayList<>();
	/**
	 * Checks that only the product group editor is opened and keeps its input. Every other page
	 * call gets the default replies from proxy.
	 */
	private final IWorkbenchPage page = proxy(IWorkbenchPage.class, (p, m, a) -> {
		if (m.getName().equals("openEditor")) {
			assertEquals(ProductGroupEditor.ID, a[1]);
			opened.add((IEditorInput) a[0]);
		}
		return null;
	});
	/**
	 * Answers the calls the actions and parts make on their window. The selection service is
	 * another proxy whose methods all return the defaults of proxy.
	 */
	private final IWorkbenchWindow window = proxy(IWorkbenchWindow.class, (p, m, a) -> switch (m.getName()) {
		case "getSelectionService" -> proxy(ISelectionService.class, (p2, m2, a2) -> null);
		case "getActivePage" -> page;
		case "getPages" -> new IWorkbenchPage[] { page };
		case "getShell" -> shell;
		default -> null;
	});

	@AfterEach
	void dispose()
	{
		shell.dispose();
	}

	@Test
	void groupWithItemsIsSavedListedAndDeleted() throws Exception
	{
		Shop shop = TestShop.shop();
		shop.beginTransaction();
		// Two products whose SKUs share the PGT prefix, which later picks them out of all
		// products.
		for (String sku : List.of("PGT1", "PGT2")) {
			Product product = new Product();
			product.setSku(sku);
			product.setName1("Čaj " + sku);
			product.setUnit("ks");
			// Prices are in hundredths, so 100_00 is 100.00.
			product.setSellPriceIncVat(100_00);
			shop.saveProduct(product);
		}
		shop.endTransaction();

		// The action is expected to call openEditor on the page proxy. Without that call, opened
		// stays empty and opened.get(0) fails.
		new AddProductGroupAction(window).run();
		ProductGroupEditor editor = new ProductGroupEditor();
		editor.init(proxy(IEditorSite.class, (p, m, a) -> switch (m.getName()) {
			case "getWorkbenchWindow" -> window;
			case "getPage" -> page;
			case "getShell" -> shell;
			default -> null;
		}), opened.get(0));
		editor.createPartControl(new Composite(shell, SWT.NONE));
		((Text) field(editor, "nameText")).setText("Degustace PGT");
		// what AddProductGroupItemAction does with the product picked in the chooser (the chooser's
		// icon comes from the application bundle, which the test framework does not hold)
		shop.beginTransaction();
		for (Product product : shop.getAllProducts(false)) {
			if (product.getSku().startsWith("PGT")) {
				editor.getContentProvider().addGroupItem(editor.getProductGroup().newProductGroupItem(product));
			}
		}
		shop.endTransaction();
		// Notifies the editor's observers of the added items before the row count is checked. The
		// table is expected to show both items.
		editor.getContentProvider().notifyObservers();
		TableViewer items = (TableViewer) field(editor, "tableViewer");
		assertEquals(2, items.getTable().getItemCount());
		// The first row is the PGT1 item, as the later check that only PGT2 was saved shows.
		ProductGroupItem first = (ProductGroupItem) items.getElementAt(0);
		// The delete action learns its selection through selectionChanged, so the first row is
		// passed to it directly, with no part.
		IAction deleteItem = (IAction) field(editor, "deleteProductGroupItemAction");
		((org.eclipse.ui.ISelectionListener) deleteItem).selectionChanged(null, new StructuredSelection(first));
		// The delete asks for confirmation, which is answered with Yes before the action runs.
		answer(shell, "Yes");
		deleteItem.run();
		editor.doSaveInternal();

		shop.beginTransaction();
		// Finds the group by the name typed into nameText; orElseThrow fails the test if the group
		// was not saved.
		ProductGroup saved = shop.getAllProductGroups().stream().filter(g -> g.getName().equals("Degustace PGT")).findFirst().orElseThrow();
		assertEquals(List.of("PGT2"), saved.getProductGroupItems().stream().map(i -> i.getProduct().getSku()).toList());
		shop.endTransaction();

		GroupsView view = new GroupsView();
		view.init(proxy(IViewSite.class, (p, m, a) -> switch (m.getName()) {
			case "getWorkbenchWindow" -> window;
			case "getShell" -> shell;
			// The menu is kept so that the delete action can be taken from its items later.
			case "registerContextMenu" -> contextMenus.add((MenuManager) a[0]);
			default -> null;
		}));
		Composite viewParent = new Composite(shell, SWT.NONE);
		view.createPartControl(viewParent);
		// The view is expected to place its table as the first child of the parent.
		Table groups = (Table) viewParent.getChildren()[0];
		// The table may fill after createPartControl returns, so the test waits for the group's
		// row.
		waitFor(() -> names(groups).contains("Degustace PGT"));

		Event del = new Event();
		del.keyCode = SWT.DEL;
		List<String> dialogs = new ArrayList<>();
		// After 100 ms, records the title of every shell except the test's own and closes it. An
		// empty list later means Del opened no dialog.
		display.timerExec(100, () -> Arrays.stream(display.getShells()).filter(d -> d != shell).forEach(d -> {
			dialogs.add(d.getText());
			d.close();
		}));
		// Del while the delete action has been given no selection.
		groups.notifyListeners(SWT.KeyDown, del);
		long until = System.currentTimeMillis() + 300;
		// A 300 ms wait, longer than the 100 ms timer, so the timer has run before the list is
		// checked.
		waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(List.of(), dialogs);
		assertTrue(names(groups).contains("Degustace PGT"));

		// Finds the context menu item carrying the delete action's ID and takes its action.
		DeleteProductGroupAction delete = (DeleteProductGroupAction) Arrays.stream(contextMenus.get(0).getItems())
				.filter(i -> DeleteProductGroupAction.ID.equals(i.getId())).map(i -> ((ActionContributionItem) i).getAction())
				.findFirst().orElseThrow();
		// Selects the rows whose data is the saved group, as the view's own selection would.
		delete.selectionChanged(null, new StructuredSelection(Arrays.stream(groups.getItems()).map(TableItem::getData)
				.filter(g -> ((ProductGroup) g).getName().equals("Degustace PGT")).toList()));
		answer(shell, "Yes");
		// Del now reaches the delete action with its selection set and the confirmation answered.
		groups.notifyListeners(SWT.KeyDown, del);
		// Refreshes the table so that the deleted group's row disappears, which the test then
		// waits for.
		view.refresh();
		waitFor(() -> !names(groups).contains("Degustace PGT"));
	}

	private static List<String> names(Table table)
	{
		// Text of the first column of each row.
		return Arrays.stream(table.getItems()).map(i -> i.getText(0)).toList();
	}

	private static Object field(Object part, String name) throws ReflectiveOperationException
	{
		// getDeclaredField finds only fields declared on the part's own class, not inherited ones.
		java.lang.reflect.Field field = part.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(part);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler)
	{
		// Wraps the handler so that a null reply to a method returning an array becomes an empty
		// array of its component type, and a null reply to a boolean method becomes false. For
		// example, any array method of the page proxy yields a zero-length array. Methods
		// returning other primitives get the handler's value unchanged, so their handlers must not
		// return null.
		return (T) Proxy.newProxyInstance(ProductGroupsTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Object result = handler.invoke(p, m, a);
			if (result == null && m.getReturnType().isArray()) {
				return Array.newInstance(m.getReturnType().getComponentType(), 0);
			}
			return result == null && m.getReturnType() == boolean.class ? false : result;
		});
	}
}
