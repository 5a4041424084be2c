/*
 * A toolbar filter action that removes the date interval on a BillsContentProvider by passing null
 * as both bounds to setFilter. Its tooltip is fixed text.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.rcp.common.BillsContentProvider;

import org.eclipse.jface.action.IToolBarManager;

public class BillsContentProviderShowAllAction extends AbstractBillsContentProviderFilterAction{

	
	/** id akce */
	 
	public static final String ID = "cz.jalmetix.tea.rcp.billsContentProviderShowAll";


	public BillsContentProviderShowAllAction(BillsContentProvider provider, IToolBarManager toolbarManager) {
		super(provider, toolbarManager, ActionMessages.BillsContentProviderShowAllAction_actionName);
		setId(ID);
		setToolTipText(ActionMessages.BillsContentProviderShowAllAction_tooltip);
	}

	
	public void run(){
		// Both bounds are null.
		setFilter(null, null);
		
	}
}
