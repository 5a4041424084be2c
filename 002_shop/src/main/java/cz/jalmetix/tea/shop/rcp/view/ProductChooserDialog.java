/*
 * A modal picker that lets the user find one product by typing into a search field above a product
 * table. Each keystroke stores the text as the viewer's "filter" data and refreshes the table;
 * ProductFullTextFilter reads that text, caps the rows and reports a "truncated" flag, which turns
 * the field red. The content provider reports loading through setLoadingInProgress. The table and
 * OK button stay disabled until loading finishes. The chosen product is read back with
 * getSelectedProduct after the dialog closes.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.rcp.Colors;
import cz.jalmetix.tea.shop.rcp.common.ConfigurableTableViewer;
import cz.jalmetix.tea.shop.rcp.common.LoadingProgressAware;
import cz.jalmetix.tea.shop.rcp.common.MessagesColumnNames;
import cz.jalmetix.tea.shop.rcp.common.ProductColumnSupport;
import cz.jalmetix.tea.shop.rcp.common.ProductsContentProvider;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ProductChooserDialog extends Dialog implements ModifyListener, ISelectionChangedListener, LoadingProgressAware {

	/**
	 * Public identifier string; nothing in this class reads it.
	 */
	public static final String ID = "cz.jalmetix.tea.shop.rcp.dialogs.productChooser";
	private String currentFilter = "";
	private TableViewer viewer;
	/**
	 * Never assigned in this class, so it stays null.
	 */
	private ConfigurableTableViewer configurableViewer;
	/**
	 * Updated on every selection change (including to null) and on double-click; it is what
	 * getSelectedProduct returns.
	 */
	private Product selected;
	private Text input;
	private Label amount;
	private Table table;
	/**
	 * Remembered so the search field can drop the red "truncated" background once results fit
	 * again.
	 */
	private Color origBackground;
	private List<Long> columns;
	public static final List<Long> COLUMNS_DEFAULT = Arrays.asList(2L, 256L, 512L);
	public static final List<Long> COLUMNS_WITH_SUPPLIER_ID = Arrays.asList(2L, 4L, 256L, 512L);
	public static final List<Long> COLUMNS_WITH_AMOUNT_AND_PRICE = Arrays.asList(2L, 256L, 512L, 8388608L, 34359738368L);
	/**
	 * Bitwise union of the requested column ids, tested with AND in the table key handler.
	 */
	private long columnsMask;
	private String initialFilter;
	private boolean widgetsInitialized = false;
	/**
	 * Starts true so the table and OK button stay locked until the content provider reports that
	 * loading has finished.
	 */
	private boolean loadingInProgress = true;
	/**
	 * Set by Enter in the search field so the dialog confirms itself once loading finishes, if a
	 * first row exists.
	 */
	private boolean selectionConfirmed = false;

	public ProductChooserDialog(Shell shell, List<Long> columns) {
		super(shell);
		this.columns = columns;
		this.columnsMask = ProductColumnSupport.getCompoundMask(columns);
	}

	public void setInitialFilter(String filter) {
		this.initialFilter = filter;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control result = super.createContents(parent);
		// OK starts disabled; selectionChanged enables it only after a non-null selection arrives
		// while not loading.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		// Must be set before the call below: vizualizeDataLoadingState does nothing until the
		// widgets exist, so a loading report that arrives earlier is replayed here.
		widgetsInitialized = true;
		vizualizeDataLoadingState();
		return result;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Image image = AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/editors/product.gif").createImage();
		parent.getShell().setImage(image);
		parent.getShell().setText(Messages.ProductChooserDialog_choose_product);
		GridData data = (GridData) parent.getLayoutData();
		data.widthHint = 750;
		data.heightHint = 620;

		Composite comp = (Composite) super.createDialogArea(parent);
		data = (GridData) comp.getLayoutData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;

		Label filterLabel = new Label(comp, SWT.NONE);
		filterLabel.setText(Messages.ProductChooserDialog_input_product_code);
		input = new Text(comp, SWT.SEARCH);
		this.origBackground = input.getBackground();
		input.addModifyListener(this);
		data = new GridData(GridData.FILL_HORIZONTAL);
		input.setLayoutData(data);
		// Traversal events handle focus moves and Enter; Enter only records the intent to confirm,
		// and the actual OK happens in vizualizeDataLoadingState.
		input.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent event) {
				if (event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.PAGE_DOWN) {
					viewer.getTable().setFocus();
				} else if (event.keyCode == SWT.CR) {
					selectionConfirmed = true;
				}
			}
		});
		input.addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent event) {
			}

			@Override
			public void keyPressed(KeyEvent event) {
				// Moves into the table and selects its first row, so one Down press from the field
				// lands on the top match.
				if (event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.PAGE_DOWN) {
					viewer.getTable().setFocus();
					Product product = (Product) viewer.getElementAt(0);
					if (product != null) {
						StructuredSelection selection = new StructuredSelection(product);
						viewer.setSelection(selection, true);
					}
				}
			}
		});
		table = createTable(comp);
		amount = new Label(comp, SWT.NONE);

		// Inserted only after createTable because the insert fires modifyText, which needs the
		// viewer.
		if (initialFilter != null) {
			input.insert(initialFilter);
		}

		return comp;
	}

	private Table createTable(Composite parent) {
		final Table table = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.RADIO);

		GridData data = new GridData(SWT.FILL, SWT.FILL, false, false);
		data.heightHint = 490;

		table.setLayoutData(data);

		viewer = new TableViewer(table);
		final TableLayout tableLayout = new TableLayout();
		// Columns appear in list order; the column ids 8388608L and 34359738368L get this dialog's
		// own headers instead of the descriptor defaults.
		for (long column : columns) {
			TableColumnDescriptor descriptor = ProductColumnSupport.createColumnDescriptor(column, viewer);

			if (column == 8388608L) {
				descriptor.setColumnName(Messages.ProductChooserDialog_amount);
			}
			if (column == 34359738368L) {
				descriptor.setColumnName(Messages.ProductChooserDialog_price);
			}
			createTableViewerColumn(descriptor);
			tableLayout.addColumnData(descriptor.getColumnLayoutData());
		}
		viewer.getTable().setLayout(tableLayout);

		viewer.getTable().setLinesVisible(true);
		viewer.getTable().setHeaderVisible(true);
		// Passing this dialog as the progress listener is how setLoadingInProgress gets called.
		viewer.setContentProvider(new ProductsContentProvider(viewer, this, true));
		viewer.setInput(true);
		// Empty filter shows no rows (showByDefault false), and at most 40 matches are kept before
		// the list is cut and marked truncated.
		ProductFullTextFilter filter = new ProductFullTextFilter(false, 40);
		viewer.addFilter(filter);
		viewer.addSelectionChangedListener(this);

		viewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// Takes the clicked row as the result and closes without going through okPressed.
				IStructuredSelection selection = ((IStructuredSelection) (viewer.getSelection()));
				selected = (Product) selection.getFirstElement();
				close();
			}
		});

		viewer.getTable().addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Typing while the table has focus goes to the search field instead, so the filter
				// keeps growing; the caret is moved to the end so further typing appends.
				if (Character.isLetterOrDigit(e.character) || e.character == ' ') {
					input.setText(input.getText() + e.character);
					input.setFocus();
					input.setSelection(input.getText().length(), input.getText().length());
				} else if (e.keyCode == SWT.BS) {
					if (input.getText().length() > 0) {
						input.setText(input.getText().substring(0, input.getText().length() - 1));
					}
					input.setFocus();
					input.setSelection(input.getText().length(), input.getText().length());
				} else if ((columnsMask & 8388608L) != 0 && e.keyCode == SWT.ARROW_LEFT || e.keyCode == SWT.ARROW_RIGHT) {
					// Cancelling the key event stops the table from handling the arrow itself; the
					// selected row is then opened for editing in column index 3.
					e.doit = false;
					StructuredSelection selection = (StructuredSelection) viewer.getSelection();
					viewer.editElement(selection.getFirstElement(), 3);
				}
			}
		});

		return table;
	}

	private TableViewerColumn createTableViewerColumn(TableColumnDescriptor descriptor) {
		final TableViewerColumn column = new TableViewerColumn(viewer, descriptor.getStyle());
		column.getColumn().setText(descriptor.getColumnName());
		column.setLabelProvider(descriptor.getLabelProvider());
		column.getColumn().setWidth(descriptor.getWidth());
		column.setEditingSupport(descriptor.getEditingSupport());
		return column;
	}

	public Product getSelectedProduct() {
		return selected;
	}

	public String getFilter() {
		return currentFilter;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// The text goes into viewer data before refresh because the filter reads it from there
		// during refresh, and it writes "truncated" that is read right after.
		currentFilter = ((Text) e.getSource()).getText();
		viewer.setData("filter", currentFilter);
		// Redraw is suspended so the refresh and the selection change below repaint once.
		viewer.getControl().setRedraw(false);
		viewer.refresh();
		Boolean truncated = (Boolean) viewer.getData("truncated");
		if (truncated != null && truncated) {
			input.setBackground(Colors.NICE_RED_COLOR);
		} else {
			input.setBackground(origBackground);
		}
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			// OK is disabled first; setting a non-null selection below re-enables it via
			// selectionChanged, so it stays off when nothing matches.
			okButton.setEnabled(false);
		}
		Product selectedProduct = (Product) viewer.getElementAt(0);
		if (selectedProduct != null) {
			// A filter longer than 10 characters that prefixes the first row's barcode is treated
			// as a partial barcode: with a second matching row nothing is selected, and with only
			// one row that row is selected.
			if (selectedProduct.getBarcode() != null && currentFilter.length() > 10 && selectedProduct.getBarcode().startsWith(currentFilter)) {
				Product next = (Product) viewer.getElementAt(1);
				if (next != null) {
					viewer.setSelection(null, true);
				} else {
					StructuredSelection selection = new StructuredSelection(selectedProduct);
					viewer.setSelection(selection, true);
				}
			} else {
				StructuredSelection selection = new StructuredSelection(selectedProduct);
				viewer.setSelection(selection, true);
			}
		}
		viewer.getControl().setRedraw(true);
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		this.selected = (Product) ((IStructuredSelection) event.getSelection()).getFirstElement();
		// The stock label and OK button are updated only for a real selection outside loading; a
		// cleared selection leaves the previous label text in place.
		if (selected != null && !loadingInProgress) {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
			amount.setText(MessagesColumnNames.Product_inStore + ": " + NumberHelper.formatDoubleTo4Digits(ProductQuantityService.getInstance().getQuantity(selected)) + " " + selected.getUnit());
			amount.getParent().layout();
		}
	}

	private void vizualizeDataLoadingState() {
		if (widgetsInitialized) {
			if (loadingInProgress) {
				amount.setText(Messages.ProductChooserDialog_loading);
				table.setEnabled(false);
				getButton(IDialogConstants.OK_ID).setEnabled(false);
			} else {
				amount.setText("");
				table.setEnabled(true);
				// After loading, the first row is selected so Enter or OK works at once; OK is
				// enabled even if the table is empty.
				Product selectedProduct = (Product) viewer.getElementAt(0);
				if (selectedProduct != null) {
					StructuredSelection selection = new StructuredSelection(selectedProduct);
					viewer.setSelection(selection, true);
				}
				getButton(IDialogConstants.OK_ID).setEnabled(true);
				// Completes an Enter that was pressed while data was still loading.
				if (selectionConfirmed && selectedProduct != null) {
					okPressed();
				}
			}
		}
	}

	@Override
	public void setLoadingInProgress(boolean loadingInProgress) {
		this.loadingInProgress = loadingInProgress;
		vizualizeDataLoadingState();
	}

	private class IdFilter extends ViewerFilter {

		/**
		 * Matches only case-sensitive SKU prefixes and rejects everything when the filter is
		 * empty.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (currentFilter.length() == 0) {
				return false;
			}
			Product product = (Product) element;
			if (product.getSku().startsWith(currentFilter)) {
				return true;
			}
			return false;
		}
	}

}
