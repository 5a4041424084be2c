package cz.jalmetix.tea.shop.rcp.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.junit.jupiter.api.Test;

/**
 * The Show… action is disabled while its view is open, also when the view was restored before the
 * listener was added, and enabled again when the view closes.
 */
class ActionDisablerTest
{
	private static final String VIEW_ID = "cz.jalmetix.tea.shop.rcp.views.store";

	/** Whether the page has the view open. */
	private IViewReference viewOnPage;

	/**
	 * findViewReference returns viewOnPage only for VIEW_ID. Every other call returns null, which
	 * is how a closed view looks to the disabler.
	 */
	private final IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IWorkbenchPage.class },
			(proxy, method, args) -> method.getName().equals("findViewReference") && VIEW_ID.equals(args[0]) ? viewOnPage : null);

	private IWorkbenchPartReference part(String id)
	{
		// The proxy implements IViewReference so that it can be stored in viewOnPage. It answers
		// only getId and getPage.
		return (IWorkbenchPartReference) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IViewReference.class }, (proxy, method, args) -> switch (method.getName()) {
					case "getId" -> id;
					case "getPage" -> page;
					default -> null;
				});
	}

	@Test
	void showActionFollowsTheView()
	{
		Action showAction = new Action() {};
		ActionDisabler disabler = new ActionDisabler(showAction, VIEW_ID);
		IWorkbenchPartReference view = part(VIEW_ID);
		IWorkbenchPartReference editor = part("cz.jalmetix.tea.shop.rcp.editors.bill");

		// the workbench restored the view before the listener was added
		viewOnPage = (IViewReference) view;
		// Activating an unrelated editor is enough to make the disabler look the view up on the
		// page.
		disabler.partActivated(editor);
		assertFalse(showAction.isEnabled());

		// This is cleared before partClosed, so the page lookup agrees with the close event.
		viewOnPage = null;
		disabler.partClosed(view);
		assertTrue(showAction.isEnabled());
		// Once the view is closed, activating another part must not disable the action again.
		disabler.partActivated(editor);
		assertTrue(showAction.isEnabled());

		disabler.partOpened(view);
		assertFalse(showAction.isEnabled());
	}
}
