/*
 * Eclipse view that lists BusinessTransaction rows in a table beneath a search box.
 * createPartControl builds the search Text, the table, the layout, the columns, the selection
 * provider and the actions, in that order. Typing stores the text as the viewer's "filter" data
 * and refreshes, which reruns BusinessTransactionFullTextFilter. Selection changes sum the
 * selected transactions' totals into the status line, and refresh() reloads the content provider
 * before redrawing the table.
 */
package cz.jalmetix.tea.shop.rcp.transactions.view;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;
import cz.jalmetix.tea.shop.rcp.transactions.actions.AddTransactionAction;
import cz.jalmetix.tea.shop.rcp.transactions.actions.DeleteTransactionAction;
import cz.jalmetix.tea.shop.rcp.transactions.actions.EditTransactionAction;
import cz.jalmetix.tea.shop.rcp.transactions.actions.RefreshTransactionsViewAction;
import cz.jalmetix.tea.shop.rcp.view.ProductChooserDialog;
import cz.jalmetix.tea.shop.rcp.view.Refreshable;
import cz.jalmetix.tea.shop.rcp.view.TableView;

import java.math.BigDecimal;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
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
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The view itself is the search box's ModifyListener, the table's selection listener and the
 * Refreshable target of the toolbar refresh action.
 */
public class BusinessTransactionsView
		extends TableView
		implements ModifyListener, ISelectionChangedListener, Refreshable {

	public static final String ID = "cz.jalmetix.tea.shop.rcp.transactionsView";

	private Text filter;
	private String currentFilterValue;
	private BusinessTransactionFullTextFilter fullTextFilter;
	private BusinessTransactionsViewContentProvider dataProvider;

	private AddTransactionAction addSupplierOrderAction;
	private EditTransactionAction editSupplierOrderAction;
	private DeleteTransactionAction deleteSupplierOrderAction;
	private RefreshTransactionsViewAction refreshSupplierOrdersViewAction;

	@Override
	public String getViewId() {
		return ID;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {

		// The filter is created first, so in the one-column grid it sits above the table.
		initFilter(parent);
		initTable(parent);

		// Needs both the filter Text and tableViewer to exist already.
		setupLayout(parent);

		TableColumnDescriptor[] allCols = BusinessTransactionsViewColumnDescriptors.getAllColumnDescriptors(tableViewer);
		TableColumnDescriptor[] defaultCols = BusinessTransactionsViewColumnDescriptors.getDefault(allCols);
		// Hands over all eight column descriptors plus the four-column default subset.
		postViewerCreated(allCols, defaultCols);

		// Make the selection available to other views
		getSite().setSelectionProvider(tableViewer);

		// Set up the actions and the context menu.

		makeActions();

		// Registered last, after the actions and the status line wiring it relies on have been set
		// up.
		tableViewer.addSelectionChangedListener(this);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	private void initFilter(Composite parent) {
		filter = new Text(parent, SWT.SEARCH | SWT.ICON_SEARCH);
		filter.setMessage(CommonMessages.input_filter);

		filter.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(TraverseEvent event) {

				// The Down arrow in the search box moves focus into the table.
				if (event.keyCode == SWT.ARROW_DOWN) {
					tableViewer.getTable().setFocus();
				}
			}

		});

		filter.addModifyListener(this);
	}

	private void initTable(Composite parent) {

		Table tbl = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
		// Anonymous subclass installs a TableViewerEditor with keyboard activation and vertical
		// and horizontal tabbing, then returns the editor the viewer now holds.
		tableViewer = new TableViewer(tbl) {

			@Override
			protected ColumnViewerEditor createViewerEditor() {
				TableViewerEditor.create(this, new ColumnViewerEditorActivationStrategy(this),
					ColumnViewerEditor.KEYBOARD_ACTIVATION |
							ColumnViewerEditor.TABBING_VERTICAL |
							ColumnViewerEditor.TABBING_HORIZONTAL);
				return getColumnViewerEditor();
			}

		};

		tableViewer.getTable().setLinesVisible(true);
		tableViewer.getTable().setHeaderVisible(true);

		dataProvider = new BusinessTransactionsViewContentProvider(tableViewer);
		tableViewer.setContentProvider(dataProvider);
		// The input is just Boolean true; the rows come from
		// BusinessTransactionsViewContentProvider.
		tableViewer.setInput(true);

		// true shows every row when the search box is empty; -1 disables the result cap.
		fullTextFilter = new BusinessTransactionFullTextFilter(true, -1);
		tableViewer.addFilter(fullTextFilter);
	}

	private void setupLayout(Composite parent) {

		GridLayout gridLayout = new GridLayout();
		{
			gridLayout.numColumns = 1;
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
		}
		parent.setLayout(gridLayout);

		GridData filterData = new GridData(GridData.FILL_HORIZONTAL);
		filter.setLayoutData(filterData);

		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableViewer.getTable().setLayoutData(tableData);
	}

	private void makeActions() {

		editSupplierOrderAction = new EditTransactionAction(getSite().getWorkbenchWindow(), ID);
		// The edit action starts disabled.
		editSupplierOrderAction.setEnabled(false);
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				editSupplierOrderAction.run();
			}
		});

		deleteSupplierOrderAction = new DeleteTransactionAction(getSite().getWorkbenchWindow());
		tableViewer.getTable().addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
				// trim() removes control characters, so arrows, Shift or Ctrl+F (character 0x06)
				// give an empty string.
				String ch = String.valueOf(e.character).trim();
				if (e.keyCode == SWT.DEL) {
					deleteSupplierOrderAction.run();
				} else if (
					e.keyCode == SWT.CR ||
							e.keyCode == SWT.KEYPAD_CR ||
							e.keyCode == SWT.LF) {
					// Enter keys are ignored
				} else if (e.keyCode == SWT.INSERT) {
					// addSupplierOrderAction is assigned later in makeActions, but key events only
					// arrive after makeActions has returned.
					addSupplierOrderAction.run();
				} else if (((e.stateMask & SWT.CTRL) != 0) && e.keyCode == 'f' ||
						ch.length() > 0) {

					// A printable key opens the chooser with that character as its initial filter;
					// for example, typing "g" opens it filtered by "g", and Ctrl+F opens it with
					// an empty filter.
					ProductChooserDialog dlg = new ProductChooserDialog(
							tableViewer.getTable().getShell(), ProductChooserDialog.COLUMNS_WITH_AMOUNT_AND_PRICE);
					dlg.setInitialFilter(ch);

					int st = dlg.open();
					if (st == ProductChooserDialog.OK) {
						Product selProduct = dlg.getSelectedProduct();
						StructuredSelection sel = new StructuredSelection(selProduct);
						tableViewer.setSelection(sel, true);

						// Stops further handling of the key that opened the dialog.
						e.doit = false;

						editSupplierOrderAction.run();
					}
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}
		});

		addSupplierOrderAction = new AddTransactionAction(getSite().getWorkbenchWindow());

		MenuManager manager = new MenuManager("#PopupMenu");
		{
			// Append the context menu actions...
			manager.add(editSupplierOrderAction);
			manager.add(new Separator());
			manager.add(addSupplierOrderAction);
			manager.add(deleteSupplierOrderAction);
			manager.add(new Separator());
		}

		Menu menu = manager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		// Registering the menu lets other contributions add items to it.
		getSite().registerContextMenu(manager, tableViewer);

		refreshSupplierOrdersViewAction = new RefreshTransactionsViewAction(this);
		getViewSite().getActionBars().getToolBarManager().add(refreshSupplierOrdersViewAction);
	}

	@Override
	public void modifyText(ModifyEvent e) {
		currentFilterValue = ((Text)e.getSource()).getText();

		// BusinessTransactionFullTextFilter.filter reads this "filter" key on the refresh below.
		tableViewer.setData("filter", currentFilterValue);
		tableViewer.getControl().setRedraw(false);
		// refresh(false) refilters without updating labels of existing items; turning redraw off
		// around it avoids flicker.
		tableViewer.refresh(false);
		tableViewer.getControl().setRedraw(true);
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {

		SelectionStatistics stat = computeStatistics(tableViewer.getTable().getSelection());

		// Shows the count and the summed price without VAT, VAT and price with VAT, each formatted
		// by PriceHelper.formatCentsAsPrice2Decimals.
		getViewSite().getActionBars().getStatusLineManager()
				.setMessage("Položek: " + stat.count +
						" | Cena bez DPH: " + PriceHelper.formatCentsAsPrice2Decimals(stat.priceExcVatSum) +
						" | DPH: " + PriceHelper.formatCentsAsPrice2Decimals(stat.vatAmountSum) +
						" | Cena s DPH: " + PriceHelper.formatCentsAsPrice2Decimals(stat.priceIncVatSum));
	}

	/**
	 * Sums the int totals of each selected row; for example, totals of 12050 and 3000 give
	 * priceIncVatSum 15050 before formatting.
	 */
	private static SelectionStatistics computeStatistics(TableItem[] items) {

		SelectionStatistics stat = new SelectionStatistics();
		stat.count = items.length;

		for (int i = 0; i < items.length; i++) {
			BusinessTransaction itemData = (BusinessTransaction)items[i].getData();

			stat.costExcVatSum = stat.costExcVatSum.add(itemData.getTotalCostExcVat());
			stat.vatAmountSum += itemData.getTotalVatAmount();
			stat.priceIncVatSum += itemData.getTotalPriceIncVat();
			stat.priceExcVatSum += itemData.getTotalPriceExcVat();
		}

		return stat;
	}

	private static class SelectionStatistics {
		BigDecimal costExcVatSum = BigDecimal.ZERO;
		int vatAmountSum;
		int priceExcVatSum;
		int priceIncVatSum;
		int count;
	}

	@Override
	public void refresh() {

		// The data provider reloads first so the full viewer refresh, which also updates labels,
		// sees the new data.
		dataProvider.refresh();
		tableViewer.getControl().setRedraw(false);
		tableViewer.refresh();
		tableViewer.getControl().setRedraw(true);
	}

}
