/*
 * Checks that declining the delete leaves an open bill editor alone, using a DeleteBillAction
 * driven by a workbench made of JDK dynamic proxies. Each proxy answers only the method names its
 * handler lists and returns null for every other call. The page proxy records every closeEditor
 * argument in a list. Three dialog answers are queued on a real shell before run(), and the test
 * then expects that list to be empty.
 */
package cz.jalmetix.tea.shop.rcp.action;

import static cz.jalmetix.tea.shop.rcp.UiTestHelper.answer;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.rcp.editor.BillEditorInput;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.jupiter.api.Test;

/**
 * Deleting a card-paid bill whose editor is open, when the user declines both the refund and the
 * delete without it: the bill and its editor stay (needs a display).
 */
class DeleteBillActionTest
{
	@Test
	void declinedDeleteKeepsTheOpenEditor()
	{
		TestShop.shop();
		Bill bill = new Bill();
		bill.setTs(new Date());
		// Paid by terminal card, so the action also asks about the refund; that question takes the
		// second of the three queued answers.
		bill.setPaymentType(Bill.PaymentType.PAYMENT_TERMINAL_CARD.getDbValue());
		// Every call on this part returns null; it exists only so getEditor on the reference
		// returns a part and not null.
		IEditorPart editorPart = (IEditorPart) proxy(IEditorPart.class, (p, m, a) -> null);
		IEditorReference editorReference = (IEditorReference) proxy(IEditorReference.class,
				(p, m, a) -> switch (m.getName()) {
					// The input wraps the same Bill instance that the selection carries, so the
					// editor belongs to the bill being deleted.
					case "getEditorInput" -> new BillEditorInput(bill, false);
					case "getEditor" -> editorPart;
					default -> null;
				});
		List<Object> closed = new ArrayList<>();
		IWorkbenchPage page = (IWorkbenchPage) proxy(IWorkbenchPage.class, (p, m, a) -> switch (m.getName()) {
			case "getEditorReferences" -> new IEditorReference[] { editorReference };
			// An empty array rather than the handler's default null, for code that loops over the
			// page's views.
			case "getViewReferences" -> new IViewReference[0];
			// List.add returns a boolean, and the handler returns it boxed, which fits
			// closeEditor's boolean return type.
			case "closeEditor" -> closed.add(a[0]);
			default -> null;
		});
		// A real shell gives the dialogs a parent; it is disposed in finally even when an
		// assertion fails.
		Shell shell = new Shell(Display.getDefault());
		try {
			IWorkbenchWindow window = (IWorkbenchWindow) proxy(IWorkbenchWindow.class, (p, m, a) -> switch (m.getName()) {
				case "getShell" -> shell;
				case "getSelectionService" -> proxy(ISelectionService.class, (p2, m2, a2) -> null);
				case "getActivePage" -> page;
				case "getPages" -> new IWorkbenchPage[] { page };
				default -> null;
			});
			DeleteBillAction action = new DeleteBillAction(window);
			action.selectionChanged(null, new StructuredSelection(bill));

			// delete: yes; refund to the card: no; delete without the refund: no
			answer(shell, "Yes");
			answer(shell, "No");
			answer(shell, "No");
			action.run();

			// An empty list means closeEditor was never called.
			assertEquals(List.of(), closed);
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Builds a one-interface proxy in the test's class loader that sends every call to the
	 * handler.
	 */
	private static Object proxy(Class<?> type, InvocationHandler handler)
	{
		return Proxy.newProxyInstance(DeleteBillActionTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}
}
