/*
 * Check-box toolbar action that limits a BillsContentProvider to a date range and makes itself the
 * only checked action in its toolbar. Subclasses call setFilter with their bounds. It updates the
 * provider, refreshes it, then runs checkSelectedFilter so the toolbar shows which filter is
 * active.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.rcp.common.BillsContentProvider;

import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.actions.ActionFactory;

public abstract class AbstractBillsContentProviderFilterAction extends Action implements ActionFactory.IWorkbenchAction  {

	IToolBarManager toolbarManager;
	BillsContentProvider provider;
	
	public AbstractBillsContentProviderFilterAction(BillsContentProvider provider, IToolBarManager toolbarManager, String text) {
		super(text, IAction.AS_CHECK_BOX);
		this.provider = provider;
		this.toolbarManager = toolbarManager;
	}

	void setFilter(final Date from, final Date to) {
		provider.setFrom(from);
		provider.setTo(to);
		// Refresh comes after both bounds are set, so the provider reloads once with the complete
		// range.
		provider.refresh();
		checkSelectedFilter(this);
	}
	
	void checkSelectedFilter(AbstractBillsContentProviderFilterAction checkedAction) {
		for (IContributionItem ci : toolbarManager.getItems()) {
			if (ci instanceof ActionContributionItem) {
				ActionContributionItem aci = (ActionContributionItem) ci;
				IAction action = aci.getAction();
				// Every action item in the toolbar is touched, including actions that are not
				// filters, and all but checkedAction are set unchecked.
				action.setChecked(action == checkedAction);
			}
		}
	}
	
	@Override
	public void dispose() {
		// After dispose, setFilter would fail on the null provider, so it must not be called
		// again.
		this.toolbarManager = null;
		this.provider = null;
	}


}
