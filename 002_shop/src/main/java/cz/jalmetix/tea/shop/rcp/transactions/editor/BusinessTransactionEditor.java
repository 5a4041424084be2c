/*
 * Edits one purchase transaction (its header fields, its line table and its VAT totals) inside an
 * Eclipse editor, and stores it through the Shop singleton. The init method builds the working
 * transaction from the editor input. The createPartControl method builds the header, table and
 * footer, wires the actions, and then pushes the model into the widgets through
 * loadTransactionDataToUI. The parseValues method pulls the header widgets back into the
 * transaction when the delivered-time field loses focus and before a save. Line changes arrive as
 * content-provider events that update the table and the footer totals. The doSaveInternal method
 * persists the transaction, clears product caches and closes the editor, while validates checks
 * the lines and totals.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.ProductExpirationService;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.action.ActionMessages;
import cz.jalmetix.tea.shop.rcp.action.EditProductAction;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnsController;
import cz.jalmetix.tea.shop.rcp.editor.EditorBase;
import cz.jalmetix.tea.shop.rcp.transactions.copypaste.CopyLineSupport;
import cz.jalmetix.tea.shop.rcp.transactions.copypaste.PasteLineSupport;
import cz.jalmetix.tea.shop.rcp.transactions.editor.columns.BusinessTransactionLineColumn;
import cz.jalmetix.tea.shop.rcp.transactions.editor.columns.BusinessTransactionLineColumnRegistry;

import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * Header edits reach the transaction only through parseValues. Line edits go through the content
 * provider, and its update events keep the table selection and the footer totals in step.
 */
public class BusinessTransactionEditor extends EditorBase {

	/**
	 * The editor id; it is also passed to EditProductAction.
	 */
	public static final String ID = "cz.jalmetix.tea.shop.rcp.transactionEditor";

	private static final Log logger = LogFactory.getLog(BusinessTransactionEditor.class);

	/**
	 * The single instance that every widget reads from and writes to. It is set in init, so it
	 * exists before createPartControl builds any control.
	 */
	private BusinessTransaction transaction;

	private Table table;

	private TableViewer tableViewer;

	private BusinessTransactionLinesTableContentProvider txLinesContentProvider;

	private TableColumnsController<BusinessTransactionLine, BusinessTransactionLineColumn> tableColumnsController;

	private Composite headerComposite;
	private Composite tableComposite;
	private Composite footerComposite;

	private Combo supplierCombo;
	/**
	 * Kept in the same order as the combo items, because parseValues maps the combo's selection
	 * index to an entity by position.
	 */
	private List<Entity> allSuppliers;

	private Text invoiceId;
	private Text timeCreated;
	private Text timeDelivered;
	private Button sellerVatPayer;

	private Button setDeliveredDateToNowButton;
	private Button loadIsdocButton;
	private Label fromFileLabel;

	private Text totalPriceExcVat;
	private Text totalCostExcVat;
	private Text totalVatAmount;
	private Text totalPriceIncVat;

	private AddBusinessTransactionLineAction addProductToTransactionAction;
	private DeleteBusinessTransactionLineAction deleteTransactionItemAction;
	private ChangeLineAssociationAction changeProductAssociationAction;
	private CreateProductFromLineAction createProductFromLineAction;
	private EditProductAction editProductAction;

	private MoveUpBusinessTransactionLineAction moveUpTransactionItemAction;
	private MoveDownBusinessTransactionLineAction moveDownTransactionItemAction;
	private MoveLineItemsToNewTransactionAction moveLineItemsToNewTransactionAction;

	public BusinessTransactionEditor() {
		super("cz.jalmetix.tea.shop.rcp.transactionsView");
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);

		BusinessTransactionEditorInput editorInput = (BusinessTransactionEditorInput) input;
		BusinessTransaction transactionOriginal = editorInput.getTransaction();

		// The editor works on a new BusinessTransaction built from the input's transaction, so
		// edits land on this instance rather than on the one the input holds.
		this.transaction = new BusinessTransaction(transactionOriginal);
	}

	/**
	 * Returns the working instance, including unsaved edits.
	 */
	public BusinessTransaction getTransaction() {
		return transaction;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		setPartName("Nákup");
		form.setText("Nákup");

		try {
			headerComposite = kit.createComposite(form.getBody());
			FormLayout formLayout = new FormLayout();
			formLayout.spacing = 1;
			headerComposite.setLayout(formLayout);

			// Starts as an empty list so that the name mapping below still works when loading
			// suppliers fails.
			allSuppliers = Collections.emptyList();
			Shop shop = Shop.getInstance();
			// Suppliers are read inside their own shop transaction. A failure is logged and rolled
			// back, which leaves the combo with no items.
			try {
				shop.beginTransaction();
				allSuppliers = shop.getEntitiesByRole(Entity.EntityRole.SUPPLIER);
				shop.endTransaction();
			} catch (Exception e) {
				logger.error(e);
				shop.rollbackTransaction();
			}
			List<String> allSuppliersNames = allSuppliers.stream().map(e -> e.getName()).collect(Collectors.toList());

			Entity seller = transaction.getSeller();
			// A null seller selects index 0, the first supplier. A seller whose name is not in the
			// list gives -1. When two suppliers share a name, indexOf picks the first.
			int suppliersSelectedIndex = (seller == null) ? 0 : allSuppliersNames.indexOf(seller.getName());
			supplierCombo = createComboBoxWithLabel(headerComposite, "Dovatel",
					allSuppliersNames.toArray(new String[allSuppliersNames.size()]), suppliersSelectedIndex, null, true);
			setFormDataWidth(supplierCombo.getLayoutData(), 250);

			sellerVatPayer = createButton(headerComposite, "Plátce DPH", SWT.CHECK, true);
			FormData vatFormData = createFormData(supplierCombo, null);
			sellerVatPayer.setLayoutData(vatFormData);
			// The check box starts from the transaction's own flag. Only a supplier change in
			// parseValues resets it from the seller.
			sellerVatPayer.setSelection(transaction.getSellerVatPayer());

			invoiceId = createTextWithLabel(headerComposite, "Faktura číslo", transaction.getInvoiceId(),
					sellerVatPayer);
			setFormDataWidth(invoiceId.getLayoutData(), 200);

			timeCreated = createTextWithLabel(headerComposite, "Kdy vytvořeno",
					(transaction.getTimeCreated() == null) ? ""
							: DateHelper.formatLocalDateTime(transaction.getTimeCreated()),
					invoiceId, false);
			setFormDataWidth(timeCreated.getLayoutData(), 200);
			// The "N/A" text lasts only until loadTransactionDataToUI, at the end of
			// createPartControl, writes an empty string or the formatted delivery time.
			timeDelivered = createTextWithLabel(headerComposite, "Kdy naskladněno", "N/A", timeCreated, false);
			setFormDataWidth(timeDelivered.getLayoutData(), 200);
			// Leaving the field runs parseValues. A bad date is therefore reported as soon as
			// focus moves away, and every other header value is written into the transaction at
			// the same moment.
			timeDelivered.addFocusListener(new FocusListener() {

				@Override
				public void focusLost(FocusEvent event) {
					parseValues();
				}

				@Override
				public void focusGained(FocusEvent event) {
				}
			});
			timeDelivered.setEnabled(true);

			setDeliveredDateToNowButton = createButton(headerComposite, "Teď");
			FormData setDeliverDateFormData = createFormData(timeCreated, new FormAttachment(timeDelivered), null);
			setDeliveredDateToNowButton.setLayoutData(setDeliverDateFormData);

			loadIsdocButton = createButton(headerComposite, "Nahraj ISDOC");
			FormData loadIsdocButtonFormData = new FormData();
			loadIsdocButtonFormData.right = new FormAttachment(100);
			loadIsdocButton.setLayoutData(loadIsdocButtonFormData);
			// ISDOC loading is offered only while the id is 0, the same test doSaveInternal uses
			// to detect a transaction that has never been stored.
			loadIsdocButton.setEnabled(transaction.getId() == 0);

			// The width of first composite will be calculated basing on its controls width.
			// The width of this label however may be much over width of first composite's
			// controls and thus making the composite unnecessary wide. We thus tell columns
			// to ignore this label in calculation of width.
			fromFileLabel = kit.createLabel(headerComposite, "");
			fromFileLabel.setData("ignore-for-width-calculation", true);
			fromFileLabel.setEnabled(false);
			FormData fromFileLabelFormData = new FormData();
			fromFileLabelFormData.top = new FormAttachment(loadIsdocButton);
			fromFileLabelFormData.right = new FormAttachment(100);
			fromFileLabel.setLayoutData(fromFileLabelFormData);

			tableComposite = kit.createComposite(form.getBody());
			// Creates the table, the viewer and the content provider. The table field must exist
			// before controls.add and makeActions below use it.
			initTable(tableComposite);

			footerComposite = kit.createComposite(form.getBody());
			footerComposite.setLayout(formLayout);

			// These initial texts are temporary; refreshFooterData at the end of this method
			// rewrites all four totals in the two-decimal cents format.
			totalPriceExcVat = createTextLabel(footerComposite, "Celkem bez DPH",
					PriceHelper.formatBaseUnitPrice(transaction.getTotalPriceExcVat()),
					SWT.RIGHT, null, false);
			setFormDataWidth(totalPriceExcVat.getLayoutData(), 200);
			totalPriceExcVat.setEditable(false);

			totalCostExcVat = createTextLabel(footerComposite, "Náklad bez DPH",
					PriceHelper.formatBaseUnitPrice(transaction.getTotalPriceExcVat()),
					SWT.RIGHT, totalPriceExcVat, false);
			setFormDataWidth(totalCostExcVat.getLayoutData(), 200);
			totalCostExcVat.setEditable(false);

			totalVatAmount = createTextLabel(footerComposite, "DPH",
					PriceHelper.formatBaseUnitPrice(transaction.getTotalVatAmount()),
					SWT.RIGHT, totalCostExcVat, false);
			setFormDataWidth(totalVatAmount.getLayoutData(), 200);
			totalVatAmount.setEditable(false);

			totalPriceIncVat = createTextLabel(footerComposite, "Celkem s DPH",
					PriceHelper.formatBaseUnitPrice(transaction.getTotalPriceIncVat()),
					SWT.RIGHT, totalVatAmount, false);
			setFormDataWidth(totalPriceIncVat.getLayoutData(), 200);
			totalPriceIncVat.setEditable(false);

			controls.add(table);

			// The order matters: setLayout needs footerComposite, and makeActions attaches
			// listeners to the table and to both header buttons, so all of them must already
			// exist.
			addListenersToControls();

			createButtons();

			setLayout();

			makeActions();

			// laying of controls is complete, indent all the inputs fields to the same left
			// margin
			indentInputsBasedOnWidestLabel(headerComposite);

			// Runs last, once every widget and listener exists, so the model values overwrite the
			// initial texts set above.
			loadTransactionDataToUI();

			refreshFooterData();
		} catch (Throwable e) {
			// The failure is logged before it is rethrown, so an error while building the UI is
			// recorded even if the caller drops it.
			logger.error(e, e);
			throw e;
		}
	}

	public void loadTransactionDataToUI() {

		// load UI data with these flags set to prevent events from distorting the data
		processModifyEvents = false;
		parseValuesOnControlModified = false;

		// Each date is formatted by DateHelper; a null time becomes an empty field.
		timeCreated.setText(transaction.getTimeCreated() == null ? ""
				: DateHelper.formatLocalDateTime(transaction.getTimeCreated()));
		timeDelivered.setText(transaction.getTimeDelivered() == null ? ""
				: DateHelper.formatLocalDateTime(transaction.getTimeDelivered()));

		// A null invoice id leaves whatever text the field already holds.
		if (transaction.getInvoiceId() != null) {
			invoiceId.setText(transaction.getInvoiceId());
		}

		// The source file name is shown at the right edge of the header, under the ISDOC button.
		if (transaction.getFromFilename() != null) {
			fromFileLabel.setText(transaction.getFromFilename());
			loadIsdocButton.pack();
			loadIsdocButton.getParent().layout();
		}

		sellerVatPayer.setSelection(transaction.getSellerVatPayer());

		List<String> allSuppliersNames = allSuppliers.stream().map(e -> e.getName()).collect(Collectors.toList());
		Entity seller = transaction.getSeller();
		// Uses the same index rule as createPartControl. SWT's Combo.select ignores an
		// out-of-range index, so -1 leaves the current selection unchanged.
		int suppliersSelectedIndex = (seller == null) ? 0 : allSuppliersNames.indexOf(seller.getName());
		supplierCombo.select(suppliersSelectedIndex);

		// Setting the input again makes the viewer re-read every line from the content provider,
		// for example after an ISDOC load has replaced the lines.
		tableViewer.setInput(Boolean.TRUE);
		tableColumnsController.packColumns();
		tableViewer.refresh();

		// The flags are restored in the reverse order from how they were cleared, so later widget
		// edits are handled normally again.
		parseValuesOnControlModified = true;
		processModifyEvents = true;
	}

	private void initTable(Composite tableComposite) {

		// SWT.MULTI lets several lines be selected at once, and copy and cut act on the whole
		// selection.
		table = kit.createTable(tableComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		fixDefaultButton(table);

		tableViewer = new TableViewer(table) {

			@Override
			protected ColumnViewerEditor createViewerEditor() {
				// Installs a TableViewerEditor with the default activation strategy on this
				// viewer, then returns the editor that this call registered.
				TableViewerEditor.create(this, new ColumnViewerEditorActivationStrategy(this), 56);
				return super.getColumnViewerEditor();
			}
		};

		ColumnViewerToolTipSupport.enableFor(tableViewer);

		// The provider is given the transaction directly, and it fires the content-update events
		// handled below whenever lines change.
		txLinesContentProvider = new BusinessTransactionLinesTableContentProvider(transaction);
		txLinesContentProvider.addContentUpdateListener(new Listener() {

			@Override
			public void handleEvent(Event e) {
				// make moves and other expensive update operations in single batch
				tableViewer.getControl().setRedraw(false);

				// update the table; detail tells the kind of change (added, updated, removed)
				if (e.detail == 3) {
					// Detail 3 and 4 add a single line or an array, 5 and 6 update, and 1 and 2
					// remove. Only additions repack the column widths.
					tableViewer.add(e.data);
					tableColumnsController.packColumns();
				} else if (e.detail == 4) {
					tableViewer.add((Object[]) e.data);
					tableColumnsController.packColumns();
				} else if (e.detail == 5) {
					tableViewer.update(e.data, null);
				} else if (e.detail == 6) {
					tableViewer.update((Object[]) e.data, null);
				} else if (e.detail == 1) {
					tableViewer.remove(e.data);
				} else if (e.detail == 2) {
					tableViewer.remove((Object[]) e.data);
				}
				// A full refresh follows the targeted change so that values derived from other
				// lines are redrawn as well.
				tableViewer.refresh();

				if (e.detail == 1 || e.detail == 2) {

					// After a removal, the line that now sits at the removed index is selected.
					// For example, with three lines and index 2 removed, two remain; 2 > 2 fails,
					// so the last one, elements[1], is selected. An empty table gets an empty
					// selection.
					Object[] elements = txLinesContentProvider.getElements(null);
					StructuredSelection newSelection = StructuredSelection.EMPTY;
					if (elements.length > e.index) {
						newSelection = new StructuredSelection(elements[e.index]);
					} else if (elements.length > 0) {
						newSelection = new StructuredSelection(elements[elements.length - 1]);
					}
					tableViewer.setSelection(newSelection);

				} else if (e.data instanceof Object[]) {
					// After an add or an update, the affected lines are selected and scrolled into
					// view.
					tableViewer.setSelection(new StructuredSelection((Object[]) e.data), true);
				} else {
					tableViewer.setSelection(new StructuredSelection(e.data), true);
				}

				// update completed, restore redraw
				tableViewer.getControl().setRedraw(true);

				// refresh cost data
				refreshFooterData();
			}

		});

		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		// Column definitions come from the registry. Callers reach the controller through
		// getColumnsController to repack the widths.
		tableColumnsController = new TableColumnsController<BusinessTransactionLine, BusinessTransactionLineColumn>(
				tableViewer, tableComposite, tableColumnLayout, BusinessTransactionLineColumnRegistry.REGISTRY, null,
				true);
		tableComposite.setLayout(tableColumnLayout);

		// Hash lookup speeds up the element-based update and remove calls made by the listener
		// above.
		tableViewer.setUseHashlookup(true);
		tableViewer.setContentProvider(txLinesContentProvider);

		tableViewer.setInput(Boolean.TRUE);

		hookCopyCutPaste(tableViewer);

		tableColumnsController.packColumns();
	}

	@Override
	public void dispose() {
		// Disposing the table first fires the dispose listener set in hookCopyCutPaste, which
		// releases the copy and paste support.
		table.dispose();
		super.dispose();
	}

	private void setLayout() {
		FormData headerCompositeFormData = new FormData();
		headerCompositeFormData.top = new FormAttachment(0);
		headerCompositeFormData.left = new FormAttachment(0);
		headerCompositeFormData.right = new FormAttachment(100);
		headerComposite.setLayoutData(headerCompositeFormData);

		FormData tableCompositeData = new FormData();
		// The table is stretched between the header and the footer, so it takes all the remaining
		// height.
		tableCompositeData.top = new FormAttachment(headerComposite);
		tableCompositeData.left = new FormAttachment(0);
		tableCompositeData.right = new FormAttachment(100);
		tableCompositeData.bottom = new FormAttachment(footerComposite);
		tableComposite.setLayoutData(tableCompositeData);

		FormData footerCompositeData = new FormData();
		footerCompositeData.left = new FormAttachment(0);
		footerCompositeData.right = new FormAttachment(100);
		// The footer is anchored 30 pixels above the base class's separator.
		footerCompositeData.bottom = new FormAttachment(separator, -30);
		footerComposite.setLayoutData(footerCompositeData);
		footerComposite.pack();
	}

	private void makeActions() {

		moveUpTransactionItemAction = new MoveUpBusinessTransactionLineAction(getSite().getWorkbenchWindow(),
				tableViewer, this);

		moveDownTransactionItemAction = new MoveDownBusinessTransactionLineAction(getSite().getWorkbenchWindow(),
				tableViewer, this);

		addProductToTransactionAction = new AddBusinessTransactionLineAction(getSite().getWorkbenchWindow(), this);

		deleteTransactionItemAction = new DeleteBusinessTransactionLineAction(getSite().getWorkbenchWindow(), this);

		editProductAction = new EditProductAction(getSite().getWorkbenchWindow(), ID);

		changeProductAssociationAction = new ChangeLineAssociationAction(getSite().getWorkbenchWindow(), this);

		createProductFromLineAction = new CreateProductFromLineAction(getSite().getWorkbenchWindow());

		moveLineItemsToNewTransactionAction = new MoveLineItemsToNewTransactionAction(getSite().getWorkbenchWindow(),
				this);

		// Registering the actions in partActions hands them to the base class.
		partActions.add(moveUpTransactionItemAction);
		partActions.add(moveDownTransactionItemAction);
		partActions.add(addProductToTransactionAction);
		partActions.add(deleteTransactionItemAction);
		partActions.add(changeProductAssociationAction);
		partActions.add(createProductFromLineAction);
		partActions.add(editProductAction);
		partActions.add(moveLineItemsToNewTransactionAction);

		table.addKeyListener(new KeyListener() {

			public void keyReleased(KeyEvent event) {
			}

			public void keyPressed(KeyEvent event) {
				// The character is trimmed, so whitespace and control characters become an empty
				// string.
				String key = String.valueOf(event.character).trim();
				// do not add element for invisible keycodes or the 127 = Delete keycode (number
				// or any other non-numeric input )
				int META_KEYCODE = 131072;
				// The early return covers three cases: a held meta modifier, the Delete key (which
				// first runs the delete action), or an empty character that is neither Insert nor
				// keyCode 32. Because && binds tighter than ||, the last condition applies only to
				// the empty-character case.
				if ((event.stateMask & META_KEYCODE) != 0 || event.keyCode == 127 || key.length() <= 0
						&& event.keyCode != SWT.INSERT && event.keyCode != 32) {
					if (event.keyCode == 127) {
						executeDeleteTransactionItem();
					}
					return;
				}
				// Setting doit to false stops the table from handling the key. The add dialog then
				// opens with the typed character as its filter; for example, typing "a" filters by
				// "a", while Insert gives an empty filter.
				event.doit = false;
				executeAddProduct(key);
			}
		});

		setDeliveredDateToNowButton.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent event) {
				executeSetDeliveredDateToNow();
			}

			@Override
			public void mouseDown(MouseEvent event) {
			}

			@Override
			public void mouseDoubleClick(MouseEvent event) {
			}
		});

		loadIsdocButton.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent event) {
				executeLoadIsdoc();
			}

			@Override
			public void mouseDown(MouseEvent event) {
			}

			@Override
			public void mouseDoubleClick(MouseEvent event) {
			}
		});

		// With the viewer as the site's selection provider, the workbench selection is the set of
		// selected transaction lines.
		getSite().setSelectionProvider(tableViewer);

		MenuManager manager = new MenuManager("#PopupMenu");

		// These entries invoke the global copy, cut and paste commands. Their handlers are active
		// only while the table has focus, as set up in hookCopyCutPaste.
		manager.add(new CommandContributionItem(new CommandContributionItemParameter(getSite(), null,
				"org.eclipse.ui.edit.copy", CommandContributionItem.STYLE_PUSH)));
		manager.add(new CommandContributionItem(new CommandContributionItemParameter(getSite(), null,
				"org.eclipse.ui.edit.cut", CommandContributionItem.STYLE_PUSH)));
		manager.add(new CommandContributionItem(new CommandContributionItemParameter(getSite(), null,
				"org.eclipse.ui.edit.paste", CommandContributionItem.STYLE_PUSH)));

		manager.add(new Separator());

		manager.add(moveUpTransactionItemAction);
		manager.add(moveDownTransactionItemAction);
		manager.add(new Separator());
		manager.add(addProductToTransactionAction);
		manager.add(deleteTransactionItemAction);
		manager.add(changeProductAssociationAction);
		manager.add(createProductFromLineAction);
		manager.add(moveLineItemsToNewTransactionAction);
		manager.add(editProductAction);
		Menu menu = manager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
	}

	private void executeAddProduct(String filterString) {

		// The filter is set again before every run, so each key press starts from its own
		// character.
		addProductToTransactionAction.setInitialFilter(filterString);
		addProductToTransactionAction.run();
	}

	private void executeDeleteTransactionItem() {

		deleteTransactionItemAction.run();
	}

	private void executeSetDeliveredDateToNow() {
		// set delivered to now
		LocalDateTime now = LocalDateTime.now();
		// The time is only written as text here; the transaction receives it when parseValues next
		// runs, on focus loss or on save.
		String formatted = DateHelper.FORMATTER_CZECH_DATE_TIME.format(now);
		timeDelivered.setText(formatted);
	}

	private void executeLoadIsdoc() {
		// ask for file
		FileDialog fileDialog = new FileDialog(getSite().getShell(), SWT.OPEN);
		// The first filter combines all three supported kinds, so a single choice shows every
		// loadable file.
		fileDialog.setFilterExtensions(new String[] { "*.isdoc;*.pdf;*.isdoc.generated", "*.isdoc", "*.pdf",
				"*.isdoc.generated", "*.*" });
		fileDialog.setText(ActionMessages.DataLoadAction_selectFile);
		String fileToLoadPath = fileDialog.open();
		// The dialog returns null when it is closed without a file being chosen; a warning is
		// shown in that case.
		if (fileToLoadPath == null) {
			// error
			MessageDialog.openWarning(getSite().getShell(), CommonMessages.error,
					ActionMessages.DataLoadAction_fileNotFound);
		} else {
			loadIsdocFromFile(fileToLoadPath);
		}
	}

	private void loadIsdocFromFile(String path) {
		// The path is compared in lower case, so ".ISDOC" also matches. The ".isdoc.generated"
		// check is separate because such a name does not end in ".isdoc".
		if (path.toLowerCase().endsWith(".isdoc") || path.toLowerCase().endsWith(".isdoc.generated")) {
			IsdocLoader.loadIsdocToTransaction(path, transaction, getSite().getShell());
		} else if (path.toLowerCase().endsWith(".pdf")) {
			IsdocLoader.loadIsdocFromPdf(path, transaction, getSite().getShell());
		}

		// After the loader has changed the transaction, the UI is reloaded, the editor is marked
		// dirty, the base class's modify hook runs and the totals are recomputed. With any other
		// extension nothing is loaded, but these steps still run.
		loadTransactionDataToUI();
		setDirty(true);
		modifyText(null);
		refreshFooterData();
	}

	/**
	 * Lines changed through this provider fire the update events handled in initTable, which keep
	 * the table and the totals in step.
	 */
	public BusinessTransactionLinesTableContentProvider getContentProvider() {
		return txLinesContentProvider;
	}

	public TableColumnsController<BusinessTransactionLine, BusinessTransactionLineColumn> getColumnsController() {
		return tableColumnsController;
	}

	@Override
	protected boolean parseValues() {

		// The selection index is -1 when nothing is selected.
		int selectedSupplierIndex = supplierCombo.getSelectionIndex();
		// assume validation is done; with no selection the current seller is kept
		Entity seller = (selectedSupplierIndex < 0) ? transaction.getSeller() : allSuppliers.get(selectedSupplierIndex);
		// A supplier change resets the check box from the seller's VAT-payer flag. The comparison
		// below then sees the new state, so a supplier change can rewrite the lines' VAT rates in
		// the same pass.
		if (seller != null && !seller.equals(transaction.getSeller())) {
			transaction.setSeller(seller);
			sellerVatPayer.setSelection(transaction.getSeller().getVatPayer());
		}

		// Lines are touched only when the box differs from the stored flag, so repeated calls with
		// no change leave the rates alone.
		boolean setVatPayer = sellerVatPayer.getSelection();
		if (setVatPayer != transaction.getSellerVatPayer()) {
			transaction.setSellerVatPayer(setVatPayer);
			// set correct vat payer status
			for (BusinessTransactionLine line : transaction.getLines()) {
				if (setVatPayer) {
					// The VAT rate is a fraction, stored as basis points; for example, 0.21
					// becomes 2100 bps. A seller that is not a VAT payer sets 0 bps on every line.
					// A line without a product keeps its current rate.
					if (line.getProduct() != null) {
						line.setLineVatRateBps((int) Math.round(line.getProduct().getVatRate() * 10_000.0));
					}
				} else {
					line.setLineVatRateBps(0);
				}
			}

			refreshFooterData();
			tableViewer.refresh();
		}

		// A blank entry keeps the stored invoice id, so the id cannot be cleared from this field.
		String enteredInvoiceId = invoiceId.getText().trim();
		if (enteredInvoiceId.length() > 0) {
			transaction.setInvoiceId(enteredInvoiceId);
		}

		try {
			String createdString = timeCreated.getText();
			// A blank creation time keeps the previous value, whereas a blank delivery time below
			// sets the value to null.
			if (createdString.trim().length() > 0) {
				Date createdDate = DateHelper.parseLocalDateTime(createdString);
				transaction.setTimeCreated(createdDate);
			}
		} catch (DateTimeParseException e) {
			// The error dialog is shown and false is returned. The seller, VAT and invoice changes
			// made above have already been applied to the transaction by this point.
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					ErrorDialog.openError(form.getShell(), "Čas vytvoření je chybný", "Čas vytvoření je chybný",
							createStatus(e));
				}
			});
			return false;
		}

		try {
			String deliveredString = timeDelivered.getText();
			if (deliveredString.trim().length() > 0) {
				Date deliveredDate = DateHelper.parseLocalDateTime(deliveredString);
				transaction.setTimeDelivered(deliveredDate);
			} else {
				transaction.setTimeDelivered(null);
			}

		} catch (DateTimeParseException e) {
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					ErrorDialog.openError(form.getShell(), "Čas naskladnění je chybný", "Čas naskladnění je chybný",
							createStatus(e));

				}
			});
			return false;
		}

		return true;
	}

	@Override
	public void doSaveInternal() {
		// When parsing fails, the save stops after the dialog that parseValues showed, and the
		// editor stays open and dirty.
		boolean valid = parseValues();
		if (!valid) {
			return;
		}

		/*
		 * All edits valid, now we can begin a transaction and store the data.
		 */
		Shop shop = Shop.getInstance();
		List<BusinessTransactionLine> lines = transaction.getLines();
		// An id of 0 marks a transaction that has never been stored.
		boolean firstSave = transaction.getId() == 0;
		try {
			if (firstSave) {
				// saving entity for the first time
				// save the transaction without lines first
				transaction.setLines(new ArrayList<>(0));

				shop.beginTransaction();
				shop.saveTransaction(transaction);
				// reset the connection to the lines and recalculate totals again
				for (BusinessTransactionLine line : lines) {
					transaction.addTransactionLine(line);
				}
				// Both branches run recalculatCostPerBaseUnitExcVat before merging, so the stored
				// line costs match the current lines.
				transaction.recalculatCostPerBaseUnitExcVat();
				shop.mergeTransaction(transaction);
				shop.endTransaction();
			} else {
				shop.beginTransaction();
				transaction.recalculatCostPerBaseUnitExcVat();
				shop.mergeTransaction(transaction);
				shop.endTransaction();
			}
		} catch (RuntimeException e) {
			// Any runtime failure rolls back both the header insert and the line merge, then
			// rethrows so the editor stays open and dirty with its lines attached again. A failed
			// first save drops the id the rolled-back insert gave, so the next save inserts again.
			shop.rollbackTransaction();
			if (firstSave) {
				transaction.setId(0);
				transaction.setLines(lines);
			}
			throw e;
		}

		// The dirty flag is cleared only after the shop transaction has committed without an
		// exception.
		dirty = false;

		// invalidate product properties because the transactions affect the values
		ProductCostService.getInstance().invalidateCache();
		ProductExpirationService.getInstance().invalidateCache();
		ProductQuantityService.getInstance().invalidateCache();

		// refresh the related view and close this editor
		refreshView();
		// After a successful save the related view is refreshed and this editor closes.
		close();
	}

	@Override
	public void setFocus() {
		table.setFocus();
	}

	private void refreshFooterData() {

		// All four totals are held in minor units and are shown formatted to two decimals. The
		// method runs after line events, VAT-payer changes and ISDOC loads.
		totalPriceExcVat.setText(PriceHelper.formatCentsAsPrice2Decimals(transaction.getTotalPriceExcVat()));
		totalCostExcVat.setText(PriceHelper.formatCentsAsPrice2Decimals(transaction.getTotalCostExcVat()));
		totalVatAmount.setText(PriceHelper.formatCentsAsPrice2Decimals(transaction.getTotalVatAmount()));
		totalPriceIncVat.setText(PriceHelper.formatCentsAsPrice2Decimals(transaction.getTotalPriceIncVat()));
	}

	/**
	 * Activates copy, cut and paste handlers for the given viewer while it has
	 * focus.
	 * 
	 * @param viewer Table viewer
	 */
	public void hookCopyCutPaste(TableViewer viewer) {

		// Both support objects are bound to the control's display and are disposed together with
		// the control.
		CopyLineSupport copySupport = new CopyLineSupport(viewer.getControl().getDisplay());
		PasteLineSupport pasteSupport = new PasteLineSupport(viewer.getControl().getDisplay());

		IHandlerService handlerService = getSite().getService(IHandlerService.class);
		viewer.getControl().addFocusListener(new FocusAdapter() {

			// The activations are kept so that focusLost can deactivate them. Each focus gain
			// activates new handlers and overwrites these fields.
			IHandlerActivation copyHandler = null;
			IHandlerActivation cutHandler = null;
			IHandlerActivation pasteHandler = null;

			@Override
			public void focusGained(FocusEvent e) {
				// Copy does nothing when the selection is empty.
				copyHandler = handlerService.activateHandler("org.eclipse.ui.edit.copy", new AbstractHandler() {
					@Override
					public Object execute(ExecutionEvent event) throws ExecutionException {
						ISelection sel = null;
						if ((sel = viewer.getSelection()) instanceof IStructuredSelection) {
							IStructuredSelection selection = (IStructuredSelection) sel;
							if (!selection.isEmpty()) {
								copySupport.copy(selection);
							}
						}
						return null;
					}
				});
				cutHandler = handlerService.activateHandler("org.eclipse.ui.edit.cut", new AbstractHandler() {
					@Override
					public Object execute(ExecutionEvent event) throws ExecutionException {
						ISelection sel = null;
						if ((sel = viewer.getSelection()) instanceof IStructuredSelection) {
							IStructuredSelection selection = (IStructuredSelection) sel;
							if (!selection.isEmpty()) {
								// Cut copies the lines first and then removes them through the
								// content provider, whose event updates the table, the selection
								// and the footer.
								copySupport.copy(selection);
								List itemsRemoved = selection.toList();
								txLinesContentProvider.removeTransactionLines(itemsRemoved);
							}
						}
						return null;
					}
				});
				pasteHandler = handlerService.activateHandler("org.eclipse.ui.edit.paste",
						new AbstractHandler() {
							@Override
							public Object execute(ExecutionEvent event) throws ExecutionException {
								// An empty clipboard leaves the transaction unchanged.
								List<BusinessTransactionLine> linesToPaste = pasteSupport.readFromClipboard();
								if (linesToPaste.isEmpty()) {
									return null;
								}
								// add copies of the clipboard lines and select them
								List<BusinessTransactionLine> pastedLinesCopies = new ArrayList<>();
								for (BusinessTransactionLine lineFromClipboard : linesToPaste) {
									// Each paste creates new line objects from the clipboard lines
									// and adds them through the content provider, so the same
									// clipboard content can be pasted more than once. The pasted
									// lines are then selected.
									BusinessTransactionLine lineCopy = new BusinessTransactionLine(lineFromClipboard);
									txLinesContentProvider.addTransactionLine(lineCopy);
									pastedLinesCopies.add(lineCopy);
								}
								viewer.setSelection(new StructuredSelection(pastedLinesCopies), true);
								return null;
							}
						});
			}

			@Override
			public void focusLost(FocusEvent e) {
				// The null checks cover a focus loss that comes before any focus gain.
				if (copyHandler != null) {
					handlerService.deactivateHandler(copyHandler);
				}
				if (cutHandler != null) {
					handlerService.deactivateHandler(cutHandler);
				}
				if (pasteHandler != null) {
					handlerService.deactivateHandler(pasteHandler);
				}
			}
		});

		viewer.getControl().addDisposeListener(event -> {
			copySupport.dispose();
			pasteSupport.dispose();
		});
	}

	@Override
	public boolean validates() {
		// a line not yet paired with a product (ISDOC import) has no cost and cannot be stored
		for (BusinessTransactionLine lineToValidate : getTransaction().getLines()) {
			if (lineToValidate.getProduct() == null) {
				MessageDialog.openError(parent.getShell(), "Chyba validace", "Řádek " + lineToValidate.getId().getLinePosition()
						+ ": \"" + lineToValidate.getLineDescription() + "\" nemá přiřazený produkt.");
				return false;
			}
		}

		// validate total costs vs. total price
		int expectedTotalCostsExcVatFromPriceMinor = getTransaction().getTotalCostExcVat().setScale(0,
				RoundingMode.HALF_UP).intValueExact();
		int actualTotalPriceExcVat = getTransaction().getTotalPriceExcVat();
		if (expectedTotalCostsExcVatFromPriceMinor != actualTotalPriceExcVat) {
			String message = "Cena bez daně " + PriceHelper.formatCentsAsPrice2Decimals(actualTotalPriceExcVat)
					+ " a náklad bez daně " + PriceHelper.formatCentsAsPrice2Decimals(expectedTotalCostsExcVatFromPriceMinor)
					+ " neodpovídá!";
			MessageDialog.openError(parent.getShell(), "Chyba validace", message);
			return false;
		}

		// reject allocatable items that were not capitalized to inventory
		for (BusinessTransactionLine lineToValidate : getTransaction().getLines()) {
			// Every allocatable line must already be capitalized to inventory.
			if (lineToValidate.isAllocatable() && !lineToValidate.isCapitalizedToInventory()) {
				String message = "Alokace položek k rozpočítání neproběhla správně.";
				MessageDialog.openError(parent.getShell(), "Chyba validace", message);
				return false;
			}
		}

		// validate all vat is calculated correctly
		for (BusinessTransactionLine lineToValidate : getTransaction().getLines()) {
			int vatAmount = lineToValidate.getLineVatAmount();
			// The expected VAT is recomputed from the line's price including VAT and its rate in
			// basis points, then rounded to whole minor units. A mismatch reports both the entered
			// and the computed amount.
			int expectedVatAmount = PriceHelper.roundToWholeMinorUnits(PriceHelper.calculateVatAmountCents(lineToValidate.getLinePriceIncVat(), lineToValidate.getLineVatRateBps()));
			if (vatAmount != expectedVatAmount) {
				String message = "Neodpovídá DPH a sazba DPH na řádku " + lineToValidate.getId().getLinePosition() + ": \"" + lineToValidate.getLineDescription() +  "\".\n\n" +
						"DPH zadané: " + PriceHelper.formatCentsAsPrice2Decimals(vatAmount) + " DPH spočítané: " + PriceHelper.formatCentsAsPrice2Decimals(expectedVatAmount);
				MessageDialog.openError(parent.getShell(), "Chyba validace", message);
				return false;
			}
		}

		// Reached only when every line and total has passed.
		return true;
	}

}
