/*
 * Shows bills in a table with a search box above it, and reports totals for the selected bills on
 * the status line. createPartControl builds the search field, then the table and its
 * BillsContentProvider, lays both out and sets up the columns. Only then does it create the
 * actions, which need the content provider and the toolbar manager. Typing in the search box
 * stores the text on the viewer and refreshes it so the viewer filters run again, while the
 * toolbar range actions change what the content provider loads, beginning with the today action.
 * Each selection change recomputes the statistics, and dispose releases the actions and the search
 * field before calling the superclass.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.action.AddBillAction;
import cz.jalmetix.tea.shop.rcp.action.BillsContentProviderConfiguratorAction;
import cz.jalmetix.tea.shop.rcp.action.BillsContentProviderShowAllAction;
import cz.jalmetix.tea.shop.rcp.action.BillsContentProviderShowLast30DaysAction;
import cz.jalmetix.tea.shop.rcp.action.BillsContentProviderShowLast7DaysAction;
import cz.jalmetix.tea.shop.rcp.action.BillsContentProviderShowTodayAction;
import cz.jalmetix.tea.shop.rcp.action.DeleteBillAction;
import cz.jalmetix.tea.shop.rcp.action.EditBillAction;
import cz.jalmetix.tea.shop.rcp.action.EditBillAsNewAction;
import cz.jalmetix.tea.shop.rcp.action.PrintBillAction;
import cz.jalmetix.tea.shop.rcp.common.BillColumnSupport;
import cz.jalmetix.tea.shop.rcp.common.BillsContentProvider;
import cz.jalmetix.tea.shop.rcp.common.BillsStatisticsService;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * The view with bills.
 * 
 */
public class BillsView extends TableView implements ISelectionChangedListener, Refreshable, ModifyListener {
	private static final Log logger = LogFactory.getLog(BillsView.class);
	public static final String ID = "cz.jalmetix.tea.shop.rcp.views.bills";


	/**
	 * initTable reads this field rather than taking a parameter, so it must be set before
	 * initTable runs; dispose sets it back to null.
	 */
	private Composite parentComp;
	private Text filter;

	/**
	 * The same instance is handed to all five range and configurator actions, and refresh()
	 * delegates to it.
	 */
	private BillsContentProvider contentProvider;
	private BillProductFilter billProductFilter;

	private AddBillAction addBillAction;
	private EditBillAction editBillAction;
	private EditBillAsNewAction editBillAsNewAction;
	private DeleteBillAction deleteBillAction;
	private BillsContentProviderConfiguratorAction billsContentProviderConfiguratorAction;
	private BillsContentProviderShowTodayAction billsContentProviderShowTodayAction;
	private BillsContentProviderShowLast7DaysAction billsContentProviderShowLast7DaysAction;
	private BillsContentProviderShowLast30DaysAction billsContentProviderShowLast30DaysAction;
	private BillsContentProviderShowAllAction billsContentProviderShowAllBillsAction;
	private PrintBillAction printBillAction;

	/**
	 * Earliest and latest timestamp of the selected bills, set by selectionChanged so that from is
	 * never later than to.
	 */
	private Date from;
	private Date to;

	/**
	 * Last text read from the search box by modifyText.
	 */
	private String currentFilter;


	@Override
	public void createPartControl(Composite parentComp) {
		this.parentComp = parentComp;

		// The search box is created before the table so that the one-column grid places it in the
		// top row.
		initFilter(parentComp);
		initTable();

		// Must run after both widgets exist, because it sets layout data on each of them.
		setupLayout(parentComp);

		TableColumnDescriptor[] columnDescriptors = BillColumnSupport.getColumnDescriptors();
		postViewerCreated(columnDescriptors, BillColumnSupport.getDefaultColumnDescriptors());
		// After postViewerCreated has received the descriptors, the first column's sorter is
		// switched to descending order.
		columnDescriptors[0].getSorter().setAscending(false);

		// Publishes the table's selection to the workbench; dispose resets this to null.
		getSite().setSelectionProvider(tableViewer);
		// Actions are built after the content provider exists, since the range actions are
		// constructed around it.
		makeActions();

		// From here on, every selection change updates the status line through selectionChanged.
		tableViewer.addSelectionChangedListener(this);
	}

	private void setupLayout(Composite parentComp) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		parentComp.setLayout(gridLayout);

		GridData gd_filter = new GridData(GridData.FILL_HORIZONTAL);
		filter.setLayoutData(gd_filter);

		GridData gd_tableViewer = new GridData(GridData.FILL_BOTH);
		tableViewer.getTable().setLayoutData(gd_tableViewer);
	}

	private void initFilter(Composite parentComp) {
		// SEARCH style with cancel and search icons; setMessage shows a hint while the box is
		// empty.
		filter = new Text(parentComp, SWT.SEARCH | SWT.ICON_CANCEL | SWT.ICON_SEARCH);
		filter.setToolTipText(Messages.BillsView_filterTooltip_filterByProductId);
		filter.setMessage(CommonMessages.input_filter);

		filter.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent event) {
				// The down arrow moves focus from the search box into the table, so the user can
				// go straight from typing to the rows.
				if (event.keyCode == SWT.ARROW_DOWN) {
					tableViewer.getTable().setFocus();
				}
			}
		});

		filter.addModifyListener(this);
	}

	public void modifyText(ModifyEvent event) {
		currentFilter = ((Text) event.getSource()).getText();
		// Text equal to the localized input-filter prompt is not applied. Any other text,
		// including empty, replaces the viewer's "filter" data: typing "12" stores "12", and
		// refresh(false) re-runs the filters without updating the labels of existing items.
		if (!currentFilter.equals(Messages.BillsView_filterText_inputFilter)) {
			tableViewer.setData("filter", currentFilter);
			tableViewer.refresh(false);
		}
	}


	@Override
	public void dispose() {
		// Detaches the viewer from the site before the widgets are released.
		getSite().setSelectionProvider(null);
		parentComp = null;

		addBillAction.dispose();
		editBillAction.dispose();
		editBillAsNewAction.dispose();
		deleteBillAction.dispose();
		billsContentProviderConfiguratorAction.dispose();
		billsContentProviderShowTodayAction.dispose();
		billsContentProviderShowLast7DaysAction.dispose();
		billsContentProviderShowLast30DaysAction.dispose();
		billsContentProviderShowAllBillsAction.dispose();

		filter.dispose();

		super.dispose();

	}

	public ISelection getSelection() {
		return tableViewer.getSelection();
	}

	private void initTable() {
		// MULTI lets several bills be selected, and selectionChanged sums them all; FULL_SELECTION
		// highlights whole rows.
		Table table = new Table(parentComp, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		tableViewer = new TableViewer(table);

		// The content provider is given the viewer it feeds.
		contentProvider = new BillsContentProvider(tableViewer);
		tableViewer.setContentProvider(contentProvider);

		billProductFilter = new BillProductFilter();
		tableViewer.addFilter(billProductFilter);

		// The input is just Boolean.TRUE; which rows appear is decided by the content provider and
		// the range actions.
		tableViewer.setInput(Boolean.TRUE);
	}

	@Override
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	/**
	 * Delegates to the content provider; this is the Refreshable entry point for other code.
	 */
	public void refresh() {
		contentProvider.refresh();
	}

	private void makeActions() {
		addBillAction = new AddBillAction(getSite().getWorkbenchWindow());
		editBillAction = new EditBillAction(getSite().getWorkbenchWindow());
		editBillAsNewAction = new EditBillAsNewAction(getSite().getWorkbenchWindow());
		deleteBillAction = new DeleteBillAction(getSite().getWorkbenchWindow());
		// The range actions receive this toolbar manager together with the content provider.
		IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		billsContentProviderConfiguratorAction = new BillsContentProviderConfiguratorAction(contentProvider,
				toolBarManager, getSite().getWorkbenchWindow());
		billsContentProviderShowTodayAction = new BillsContentProviderShowTodayAction(contentProvider, toolBarManager);
		billsContentProviderShowLast7DaysAction = new BillsContentProviderShowLast7DaysAction(contentProvider, toolBarManager);
		billsContentProviderShowLast30DaysAction = new BillsContentProviderShowLast30DaysAction(contentProvider,
				toolBarManager);
		billsContentProviderShowAllBillsAction = new BillsContentProviderShowAllAction(contentProvider, toolBarManager);

		printBillAction = new PrintBillAction(getSite().getWorkbenchWindow());

		// Double-click edits the selected bill, Delete runs the delete action and Insert adds a
		// new bill.
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				editBillAction.run();
			}
		});
		tableViewer.getTable().addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.DEL) {
					deleteBillAction.run();
				}
			}

			public void keyReleased(KeyEvent e) {
				// nothing to do
			}
		});

		tableViewer.getTable().addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.INSERT) {
					addBillAction.run();
				}
			}

			public void keyReleased(KeyEvent e) {
				// nothing to do
			}
		});

		// Edit comes first, then the other bill actions. The "additions" group is where
		// contributions registered through registerContextMenu can be placed.
		MenuManager popupMenuManager = new MenuManager("#PopupMenu");
		popupMenuManager.add(editBillAction);
		popupMenuManager.add(new Separator());
		popupMenuManager.add(addBillAction);
		popupMenuManager.add(editBillAsNewAction);
		popupMenuManager.add(deleteBillAction);
		popupMenuManager.add(printBillAction);
		popupMenuManager.add(new Separator("additions"));

		Menu contextMenu = popupMenuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(contextMenu);

		getSite().registerContextMenu(popupMenuManager, tableViewer);
		// Toolbar order is today, last 7 days, last 30 days, all, then the configurator.
		getViewSite().getActionBars().getToolBarManager().add(billsContentProviderShowTodayAction);
		getViewSite().getActionBars().getToolBarManager().add(billsContentProviderShowLast7DaysAction);
		getViewSite().getActionBars().getToolBarManager().add(billsContentProviderShowLast30DaysAction);
		getViewSite().getActionBars().getToolBarManager().add(billsContentProviderShowAllBillsAction);
		getViewSite().getActionBars().getToolBarManager().add(billsContentProviderConfiguratorAction);
		// Runs the today range action once at startup, before createPartControl adds the selection
		// listener.
		billsContentProviderShowTodayAction.run();
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Only structured, non-empty selections update the status line, so clearing the selection
		// leaves the previous message in place.
		if (event != null && event.getSelection() instanceof StructuredSelection) {
			StructuredSelection selection = (StructuredSelection) event.getSelection();
			if (selection.size() > 0) {
				Object[] selected = selection.toArray();
				// from and to come from the first and last elements of the selection array, not
				// from a scan of all of them. For example, a 14:00 bill first and a 09:00 bill
				// last gives from=14:00 and to=09:00, which the swap below reverses.
				from = ((Bill) selected[0]).getTs();
				to = ((Bill) selected[selected.length - 1]).getTs();

				if (from.getTime() > to.getTime()) {
					Date th = from;
					from = to;
					to = th;
				}

				IStatusLineManager stm = getViewSite().getActionBars().getStatusLineManager();

				// Statistics are computed per source for the selected bills, then summed into one
				// record that holds the count, the price totals and a total for each payment type.
				BillsStatisticsService.BillsStatistics statisticsSum = BillsStatisticsService
						.sum(BillsStatisticsService.computeStatisticsBySource(selected));

				// Builds a comma-separated list of only those payment types whose total is
				// non-zero, in the fixed order unknown, cash, card, QR code, gateway, bank
				// transfer, cash on delivery. If only cash and card are non-zero, the text is
				// "<cash label>: <amount>, <card label>: <amount>". The length check keeps a
				// separator off the first entry.
				StringBuilder statisticsPerPaymentType = new StringBuilder();
				if (statisticsSum.sellPriceIncVatUnknown != 0) {
					if (statisticsPerPaymentType.length() > 0) {
						statisticsPerPaymentType.append(", ");
					}
					statisticsPerPaymentType.append(Bill.PaymentType.UNKNOWN.getLocalizedValue()).append(": ")//
							.append(PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellPriceIncVatUnknown));
				}
				if (statisticsSum.sellPriceIncVatCash != 0) {
					if (statisticsPerPaymentType.length() > 0) {
						statisticsPerPaymentType.append(", ");
					}
					statisticsPerPaymentType.append(Bill.PaymentType.CASH.getLocalizedValue()).append(": ")//
					.append(PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellPriceIncVatCash));
				}
				if (statisticsSum.sellPriceIncVatPaymentTerminalCard != 0) {
					if (statisticsPerPaymentType.length() > 0) {
						statisticsPerPaymentType.append(", ");
					}
					statisticsPerPaymentType.append(Bill.PaymentType.PAYMENT_TERMINAL_CARD.getLocalizedValue()).append(": ")//
							.append(PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellPriceIncVatPaymentTerminalCard));
				}
				if(statisticsSum.sellPriceIncVatPaymentTerminalQrCode != 0) {
					if (statisticsPerPaymentType.length() > 0) {
						statisticsPerPaymentType.append(", ");
					}
					statisticsPerPaymentType.append(Bill.PaymentType.PAYMENT_TERMINAL_QR_CODE.getLocalizedValue()).append(": ")//
							.append(PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellPriceIncVatPaymentTerminalQrCode));
				}
				if (statisticsSum.sellPriceIncVatPaymentGateway != 0) {
					if (statisticsPerPaymentType.length() > 0) {
						statisticsPerPaymentType.append(", ");
					}
					statisticsPerPaymentType.append(Bill.PaymentType.PAYMENT_GATEWAY.getLocalizedValue()).append(": ")//
					.append(PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellPriceIncVatPaymentGateway));
				}
				if (statisticsSum.sellPriceIncVatBankTransfer != 0) {
					if (statisticsPerPaymentType.length() > 0) {
						statisticsPerPaymentType.append(", ");
					}
					statisticsPerPaymentType.append(Bill.PaymentType.BANK_TRANSFER.getLocalizedValue()).append(": ")//
					.append(PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellPriceIncVatBankTransfer));
				}
				if (statisticsSum.sellPriceIncVatCashOnDelivery != 0) {
					if (statisticsPerPaymentType.length() > 0) {
						statisticsPerPaymentType.append(", ");
					}
					statisticsPerPaymentType.append(Bill.PaymentType.CASH_ON_DELIVERY.getLocalizedValue()).append(": ")//
					.append(PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellPriceIncVatCashOnDelivery));
				}

				// The message arguments, in order, are: bill count, total including VAT, the
				// payment-type list, VAT, margin as sell minus buy price excluding VAT, and markup
				// as (sell / buy − 1) × 100 cut to an int by intValue, so 19.9 becomes 19.
				stm.setMessage(Messages.substitute(Messages.BillsView_status_msg,//
						statisticsSum.count, PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellPriceIncVat),// 
						statisticsPerPaymentType.toString(),//
						PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellVat),//
						PriceHelper.formatCentsAsPrice2Decimals(statisticsSum.sellPriceExcVat - statisticsSum.buyPriceExcVat),//
						Double.valueOf((statisticsSum.sellPriceExcVat / statisticsSum.buyPriceExcVat - 1.0) * 100.0).intValue()));
			}
		}
	}

	@Override
	public String getViewId() {
		return ID;
	}
}
