/*
 * A toolbar filter action that limits the BillsContentProvider to the interval from midnight seven
 * days ago up to DateHelper's end of today.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.rcp.common.BillsContentProvider;

import java.util.Calendar;

import org.eclipse.jface.action.IToolBarManager;

/**
 * akce pro take zvany filtr z tlacitka
 * slouzi pro jednoduche nactenei faktur za poslednich sedm dni
 */
public class BillsContentProviderShowLast7DaysAction extends AbstractBillsContentProviderFilterAction{

	
	/** id akce */
	 
	public static final String ID = "cz.jalmetix.tea.rcp.billsContentProviderShowLast7Days";


	public BillsContentProviderShowLast7DaysAction(BillsContentProvider provider, IToolBarManager toolbarManager) {
		super(provider, toolbarManager, ActionMessages.BillsContentProviderShowLast7DaysAction_actionName);
		setId(ID);
		setToolTipText(ActionMessages.BillsContentProviderShowLast7DaysAction_tooltip);
	}

	
	public void run(){

		Calendar c = Calendar.getInstance();
		// Going back by DATE carries across month and year boundaries. Run at 15:20, the start
		// becomes 00:00:00 on the date seven days earlier.
		c.add(Calendar.DATE, -7);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		// Both bounds are computed when the action runs, so a view left open past midnight keeps
		// the old range until the action is run again.
		setFilter(c.getTime(), DateHelper.getEndOfToday());

		
	}
}
