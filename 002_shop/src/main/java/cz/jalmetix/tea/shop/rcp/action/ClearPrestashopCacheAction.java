/*
 * Clears the cache kept by PrestashopUtils with one static call. The action is built in Protected
 * mode, takes no input and shows no result.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.prestashop.PrestashopUtils;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class ClearPrestashopCacheAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.clearPrestashopCache";

	public ClearPrestashopCacheAction(IWorkbenchWindow window) {
		super(window, AbstractBaseAction.ActionMode.Protected);
		setId(ID);
		setText(ActionMessages.ClearPrestashopCacheAction_action_name);
		setToolTipText(ActionMessages.ClearPrestashopCacheAction_action_tooltip);
	}

	@Override
	public void runAction() {
		PrestashopUtils.clearCache();
	}

}
