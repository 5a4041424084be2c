/*
 * Workbench view that lists products in an editable, multi-select table under a search field whose
 * text filters the rows. createPartControl builds the filter, then the table, then the layout that
 * needs both, and only then the columns, selection provider, actions and selection listener. Each
 * selection change sums stock values of the selected tangible products into the status line. Keys
 * pressed in the table delete, add, or open a product chooser whose result is selected and edited.
 * refresh reloads the data, and toggleTrashedOnly switches between trashed and normal products.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.action.AddProductAction;
import cz.jalmetix.tea.shop.rcp.action.DeletePrestashopProductAction;
import cz.jalmetix.tea.shop.rcp.action.DeleteProductAction;
import cz.jalmetix.tea.shop.rcp.action.EditBulkProductAction;
import cz.jalmetix.tea.shop.rcp.action.EditProductAction;
import cz.jalmetix.tea.shop.rcp.action.ProductListReportAction;
import cz.jalmetix.tea.shop.rcp.action.PutProductToTrashAction;
import cz.jalmetix.tea.shop.rcp.action.RefreshStoreViewAction;
import cz.jalmetix.tea.shop.rcp.action.ToggleTrashedOnlyForStoreViewAction;
import cz.jalmetix.tea.shop.rcp.common.ProductColumnSupport;
import cz.jalmetix.tea.shop.rcp.common.ProductsContentProvider;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.window.Window;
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

public class StoreView extends TableView implements ISelectionChangedListener, ModifyListener, Refreshable {

	public static final String ID = "cz.jalmetix.tea.shop.rcp.views.store";

	private EditProductAction editProductAction;
	private EditBulkProductAction editBulkProductAction;
	private DeleteProductAction deleteProductAction;
	private PutProductToTrashAction putProductToTrashAction;
	private DeletePrestashopProductAction deletePrestashopProductAction;
	private AddProductAction addProductAction;
	private RefreshStoreViewAction refreshStoreViewAction;
	private ToggleTrashedOnlyForStoreViewAction setTrashedFilterForStoreViewAction;
	private ProductListReportAction productListReportAction;
	private Text filter;
	private String currentFilter;
	private ProductFullTextFilter productFullTextFilter;
	/**
	 * Shared by all instances and used by the static computeStatistics to read stock quantities.
	 */
	private static ProductQuantityService quantityService = ProductQuantityService.getInstance();
	private ProductsContentProvider dataProvider;

	@Override
	public void createPartControl(Composite parent) {
		initFilter(parent);
		initTable(parent);
		setupLayout(parent);

		// The column descriptors are built from the viewer created in initTable, so this call must
		// follow it.
		TableColumnDescriptor[] descriptors = ProductColumnSupport.getAllColumnDescriptors(tableViewer);
		postViewerCreated(descriptors, ProductColumnSupport.getDefault(descriptors));

		getSite().setSelectionProvider(tableViewer);
		makeActions();
		tableViewer.addSelectionChangedListener(this);
	}

	private void setupLayout(Composite parent) {
		GridLayout mainLayout = new GridLayout();
		mainLayout.numColumns = 1;
		mainLayout.marginHeight = 0;
		mainLayout.marginWidth = 0;
		parent.setLayout(mainLayout);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		filter.setLayoutData(data);
		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableViewer.getTable().setLayoutData(tableData);
	}

	private void initFilter(Composite parent) {
		filter = new Text(parent, SWT.SEARCH | SWT.ICON_SEARCH);
		filter.setMessage(CommonMessages.input_filter);
		filter.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.ARROW_DOWN) {
					tableViewer.getTable().setFocus();
				}
			}
		});
		filter.addModifyListener(this);
	}

	private void initTable(Composite parent) {
		final Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.MULTI);
		tableViewer = new TableViewer(table) {
			@Override
			protected ColumnViewerEditor createViewerEditor() {
				// TableViewerEditor.create installs the editor on this viewer, which is why the
				// method returns it through getColumnViewerEditor instead of building a new one.
				TableViewerEditor.create(this, new ColumnViewerEditorActivationStrategy(this), 42);
				return getColumnViewerEditor();
			}
		};
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.getTable().setHeaderVisible(true);
		dataProvider = new ProductsContentProvider(tableViewer);
		tableViewer.setContentProvider(dataProvider);
		// The product chooser loads its own Product instances, so a chosen product is matched to
		// its row by id.
		tableViewer.setComparer(new IElementComparer() {
			@Override
			public boolean equals(Object a, Object b) {
				// A product with id 0 matches only itself, so two distinct unsaved products never
				// merge into one row. Two instances with id 17 are equal.
				return a == b || (a instanceof Product && b instanceof Product && ((Product) a).getId() != 0
						&& ((Product) a).getId() == ((Product) b).getId());
			}

			@Override
			public int hashCode(Object element) {
				// Hashing by id keeps hashCode consistent with equals: two products that are equal
				// by id both hash to that id.
				return element instanceof Product ? ((Product) element).getId() : element.hashCode();
			}
		});
		tableViewer.setInput(Boolean.TRUE);
		// Rows are filtered again on every viewer refresh; modifyText stores the search text under
		// the viewer key "filter" beforehand.
		productFullTextFilter = new ProductFullTextFilter(true, -1);
		tableViewer.addFilter(productFullTextFilter);
	}

	@Override
	public void refresh() {
		// The provider reloads its data first, then the viewer rebuilds its rows from it. Drawing
		// is switched off around the rebuild and must be switched back on, or the table stops
		// repainting.
		dataProvider.refresh();
		tableViewer.getControl().setRedraw(false);
		tableViewer.refresh();
		tableViewer.getControl().setRedraw(true);
	}

	public void toggleTrashedOnly() {
		// Flips the provider's mode. The trash action is then enabled only in normal mode and the
		// other delete action only in trashed mode. Both are created in makeActions, so this must
		// not run before createPartControl.
		dataProvider.setTrashedOnly(!dataProvider.getTrashedOnly());
		if (isTrashedOnly()) {
			putProductToTrashAction.setEnabled(false);
			deletePrestashopProductAction.setEnabled(true);
		} else {
			putProductToTrashAction.setEnabled(true);
			deletePrestashopProductAction.setEnabled(false);
		}
	}

	public boolean isTrashedOnly() {
		return dataProvider.getTrashedOnly();
	}

	@Override
	public void dispose() {
		// The site's selection provider is cleared before the view is torn down.
		getSite().setSelectionProvider(null);
		super.dispose();
	}

	private void makeActions() {
		editProductAction = new EditProductAction(getSite().getWorkbenchWindow(), StoreView.ID);
		editProductAction.setEnabled(false);

		productListReportAction = new ProductListReportAction(getSite().getWorkbenchWindow());

		editBulkProductAction = new EditBulkProductAction(getSite().getWorkbenchWindow(), StoreView.ID);

		// A double-click runs the single-product edit action and then the bulk edit action.
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				editProductAction.run();
				editBulkProductAction.run();
			}
		});

		deleteProductAction = new DeleteProductAction(getSite().getWorkbenchWindow());
		deleteProductAction.setEnabled(false);

		putProductToTrashAction = new PutProductToTrashAction(getSite().getWorkbenchWindow());
		putProductToTrashAction.setEnabled(true);

		deletePrestashopProductAction = new DeletePrestashopProductAction(getSite().getWorkbenchWindow());
		deletePrestashopProductAction.setEnabled(false);

		tableViewer.getTable().addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// keyFilter is the typed character with control characters removed by trim. A key
				// without a character, such as an arrow, yields "" and opens no chooser, while 'a'
				// yields "a".
				String keyFilter = String.valueOf(e.character).trim();
				// Delete must be tested first, because trim does not remove its character, so it
				// would otherwise open the chooser.
				if (e.keyCode == SWT.DEL) {
					deleteProductAction.run();
				} else if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.LF) {
					// Enter keys are ignored here
				} else if (e.keyCode == SWT.INSERT) {
					addProductAction.run();
				} else if (((e.stateMask & SWT.CTRL) != 0 && e.keyCode == 'f') || keyFilter.length() > 0) {
					// Ctrl+F yields a control character that trim removes, so it needs its own
					// stateMask test. Any printable key opens the chooser pre-filled with that
					// character.
					ProductChooserDialog dialog = new ProductChooserDialog(tableViewer.getTable().getShell(),
							ProductChooserDialog.COLUMNS_WITH_AMOUNT_AND_PRICE);
					dialog.setInitialFilter(keyFilter);
					if (dialog.open() == Window.OK) {
						final cz.jalmetix.tea.model.Product selectedProduct = dialog.getSelectedProduct();
						// The chosen product is selected and revealed, the key is consumed through
						// doit, and the edit action runs with that row selected.
						StructuredSelection selection = new StructuredSelection(selectedProduct);
						tableViewer.setSelection(selection, true);
						e.doit = false;
						editProductAction.run();
					}
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}
		});
		// Assigned after the key listener is registered, but key events are only handled after
		// createPartControl returns, so the Insert branch finds it set.
		addProductAction = new AddProductAction(getSite().getWorkbenchWindow());

		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.add(editProductAction);
		menuMgr.add(editBulkProductAction);
		menuMgr.add(new Separator());
		menuMgr.add(addProductAction);
		menuMgr.add(deleteProductAction);
		menuMgr.add(putProductToTrashAction);
		menuMgr.add(deletePrestashopProductAction);
		menuMgr.add(new Separator());
		menuMgr.add(productListReportAction);
		// The "additions" separator and registerContextMenu let other contributions add entries to
		// this menu for the viewer's selection.
		menuMgr.add(new Separator("additions"));
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, tableViewer);

		// Both toolbar actions are constructed with this view and go on the view's toolbar, not in
		// the context menu.
		refreshStoreViewAction = new RefreshStoreViewAction(this);
		setTrashedFilterForStoreViewAction = new ToggleTrashedOnlyForStoreViewAction(this);

		getViewSite().getActionBars().getToolBarManager().add(refreshStoreViewAction);
		getViewSite().getActionBars().getToolBarManager().add(setTrashedFilterForStoreViewAction);
	}

	@Override
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		tableViewer.getSelection();
		SelectionStatistics statistics = computeStatistics(tableViewer.getTable().getSelection());
		// Message arguments in order: row count, stock value at buy price incl. and excl. VAT, at
		// sell price incl. and excl. VAT, the excl.-VAT difference, and a markup percent from the
		// unweighted unit-price sums. Example: one tangible product bought at 100 and sold at 150
		// excl. VAT, quantity 4, gives 400, 600, difference 200 and (150/100 - 1) * 100 = 50. With
		// no tangible product selected both sums are 0, the quotient is NaN and intValue turns it
		// into 0.
		getViewSite().getActionBars().getStatusLineManager().setMessage(
				Messages.substitute(Messages.StoreView_status_msg, statistics.count,
						PriceHelper.formatCentsAsPriceNoDecimals(statistics.buyPriceIncVat),
						PriceHelper.formatCentsAsPriceNoDecimals(statistics.buyPriceExcVat),
						PriceHelper.formatCentsAsPriceNoDecimals(statistics.sellPriceIncVat),
						PriceHelper.formatCentsAsPriceNoDecimals(statistics.sellPriceExcVat),
						PriceHelper.formatCentsAsPriceNoDecimals(statistics.sellPriceExcVat - statistics.buyPriceExcVat),
						Double.valueOf((statistics.sellPriceExcVatSum / statistics.buyPriceExcVatSum - 1.0) * 100)
								.intValue()));
	}

	private static SelectionStatistics computeStatistics(TableItem[] selections) {
		SelectionStatistics result = new SelectionStatistics();
		// count includes every selected row, while the sums below take only tangible products.
		result.count = selections.length;
		for (int i = 0; i < selections.length; i++) {
			Product product = (Product) selections[i].getData();
			if (product.getTypeEnum() == Product.Type.TANGIBLE) {
				double quantity = quantityService.getQuantity(product);
				if (quantity < 0.0) {
					// Negative stock is treated as none, so it never lowers the totals.
					quantity = 0.0;
				}
				double buyPriceExcVat = product.getBuyPriceExcVat();
				double sellPriceExcVat = product.getSellPriceExcVat();
				result.buyPriceExcVat += buyPriceExcVat * quantity;
				// The two Sum fields add unit prices without quantity and feed only the percent.
				result.buyPriceExcVatSum += buyPriceExcVat;
				result.sellPriceExcVat += sellPriceExcVat * quantity;
				result.sellPriceExcVatSum += sellPriceExcVat;
				int buyPriceIncVat = product.getBuyPriceIncVat();
				int sellPriceIncVat = product.getSellPriceIncVat();
				// Integer incl.-VAT unit prices are multiplied by a fractional quantity, so these
				// totals are kept as doubles.
				result.buyPriceIncVat += buyPriceIncVat * quantity;
				result.sellPriceIncVat += sellPriceIncVat * quantity;
			}
		}
		return result;
	}

	@Override
	public String getViewId() {
		return ID;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		currentFilter = ((Text) e.getSource()).getText();
		// refresh(false) re-filters the rows without updating the labels of rows already shown.
		// Redraw is suspended around it so the table repaints once.
		tableViewer.setData("filter", currentFilter);
		tableViewer.getControl().setRedraw(false);
		tableViewer.refresh(false);
		tableViewer.getControl().setRedraw(true);
	}

	/**
	 * Accumulator for one selection. The price fields are quantity-weighted totals, except the two
	 * Sum fields, which add plain unit prices.
	 */
	private static class SelectionStatistics {
		double buyPriceExcVatSum;
		double sellPriceExcVatSum;
		double buyPriceIncVat;
		double sellPriceIncVat;
		double buyPriceExcVat;
		double sellPriceExcVat;
		int count;
	}
}
