/*
 * A toolbar action that lets the user set a custom date interval on a BillsContentProvider. run
 * seeds the interval dialog with the provider's current bounds. A confirmed interval is applied
 * through setFilter; on cancel the action is unchecked. In both cases the tooltip is rebuilt from
 * the provider's from and to, formatted as ISO dates.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.rcp.common.BillsContentProvider;
import cz.jalmetix.tea.shop.rcp.view.DateTimeIntervalSelectionInputDialog;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class BillsContentProviderConfiguratorAction extends AbstractBillsContentProviderFilterAction{

	
	/** id akce */
	 
	public static final String ID = "cz.jalmetix.tea.rcp.billsContentProviderConfigurator";

	/**
	 * Held only to supply the dialog's parent shell; cleared in dispose.
	 */
	private IWorkbenchWindow window;

	public BillsContentProviderConfiguratorAction(BillsContentProvider provider, IToolBarManager toolbarManager, IWorkbenchWindow window) {
		super(provider, toolbarManager, ActionMessages.BillsContentProviderConfiguratorAction_actionName);
		this.window = window;
		setId(ID);
		setToolTipText(getTooltip());
		setImageDescriptor(	AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/filter.gif"));
	}

	
	public void run(){
		DateTimeIntervalSelectionInputDialog intervalDialog = new DateTimeIntervalSelectionInputDialog(window.getShell(), false, ActionMessages.BillsContentProviderConfiguratorAction_dialogTitle);
		intervalDialog.setFrom(provider.getFrom());
		intervalDialog.setTo(provider.getTo());
		intervalDialog.open();
		// On cancel setFilter is not called, so the provider keeps its previous interval.
		if (intervalDialog.getReturnCode() == Window.OK){
			setFilter(intervalDialog.getFrom(), intervalDialog.getTo());
		}else{
			setChecked(false);
		}
		// Rebuilt after either branch so the tooltip shows the provider's bounds as they now
		// stand.
		setToolTipText(getTooltip());
				
	}

	/**
	 * Reads the bounds from the provider rather than from the dialog, so the text matches what the
	 * provider holds.
	 */
	private String getTooltip() {
		return ActionMessages.bind(
				ActionMessages.BillsContentProviderConfiguratorAction_tooltip, 
				DateHelper.formatIsoDate(provider.getFrom()), 
				DateHelper.formatIsoDate(provider.getTo()));
	}
	
	@Override
	public void dispose() {
		// The superclass is disposed first, then the window reference is dropped.
		super.dispose();
		this.window = null;
	}
}
