/*
 * A toolbar filter action that limits the BillsContentProvider to today, using DateHelper's
 * beginning and end of today as the bounds.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.rcp.common.BillsContentProvider;

import org.eclipse.jface.action.IToolBarManager;

public class BillsContentProviderShowTodayAction extends AbstractBillsContentProviderFilterAction{

	
	/** id akce */
	 
	public static final String ID = "cz.jalmetix.tea.rcp.billsContentProviderShowToday";


	public BillsContentProviderShowTodayAction(BillsContentProvider provider, IToolBarManager toolbarManager) {
		super(provider, toolbarManager, ActionMessages.BillsContentProviderShowTodayAction_actionName);
		setId(ID);
		setToolTipText(ActionMessages.BillsContentProviderShowTodayAction_tooltip);
	}

	
	/**
	 * The bounds are computed when the action runs, so after midnight the filter still shows the
	 * previous day until the action is run again.
	 */
	public void run(){
		//zvolme filtr na dnesek od zacatku dne
		setFilter(DateHelper.getBeginningOfToday(), DateHelper.getEndOfToday());
		
	}
}
