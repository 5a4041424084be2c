/*
 * Creates a new bill and opens it, maximised, in the bill editor. runAction calls prepareNewBill,
 * wraps the bill in a BillEditorInput and opens the editor in the window's active page. It then
 * zooms the part that is now active unless the page is already zoomed. If the editor fails to
 * open, the error is only logged; the new bill is not shown and no exception reaches the caller.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;
import cz.jalmetix.tea.shop.rcp.editor.BillEditorInput;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AddBillAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction{

	public static final String ID = "cz.jalmetix.tea.rcp.addBill";


	public AddBillAction(IWorkbenchWindow window) {
		super(window,ActionMode.Protected );
		setId(ID);
		// Using ID as the action definition id ties the action to the command with the same id, so
		// key bindings for that command trigger it.
		setActionDefinitionId(ID);

		setText(ActionMessages.AddBillAction_action_add_bill);
		setToolTipText(ActionMessages.AddBillAction_action_add_bill_tooltip);

		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));
		setDisabledImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/add_disabled.gif"));

	}

	@Override
	public void runAction() {
		Bill bill = prepareNewBill();

		BillEditorInput input = new BillEditorInput(bill, true);
		try {
			IWorkbenchPage page = window.getActivePage();
			page.openEditor(input, "cz.jalmetix.tea.shop.rcp.editors.bill");

			// After openEditor the active part is the editor just opened, so zooming this
			// reference maximises that editor.
			IWorkbenchPartReference actRef = page.getActivePartReference();
			
			// toggleZoom flips the state, so calling it on a page that is already zoomed would
			// restore it instead; the check keeps the editor maximised.
			if (!window.getActivePage().isPageZoomed()){
				window.getActivePage().toggleZoom(actRef);
			}
			
			
		} catch (PartInitException e) {
			logger.error("Error opening bill editor for new bill", e);
		}
	}

	/**
	 * Static so a bill can be prepared the same way without an action instance. Preferences are
	 * read fresh on each call through a new provider.
	 */
	public static Bill prepareNewBill(){
		Bill bill = Shop.getInstance().newBill();
		
		ShopPreferencesProvider shopPreferencesProvider = new ShopPreferencesProvider();
		bill.setSourceId(shopPreferencesProvider.getShopPreferences().getPokladnaId());
		return bill;
	}
}
