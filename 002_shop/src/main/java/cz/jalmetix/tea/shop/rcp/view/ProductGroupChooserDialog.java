/*
 * Modal picker for a product group, with a search box above a two-column table of groups. Each
 * edit of the box re-filters the table and selects its first remaining row. Keyboard focus passes
 * back and forth between the box and the table, so the user can keep typing while browsing. The
 * chosen group is kept in selected, which both the selection listener and the double-click handler
 * write, and callers read it through getSelectedProduct once open returns.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.shop.rcp.Colors;
import cz.jalmetix.tea.shop.rcp.common.MessagesColumnNames;
import cz.jalmetix.tea.shop.rcp.common.ProductGroupsContentProvider;
import cz.jalmetix.tea.shop.rcp.common.ProductGroupsLabelProvider;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ProductGroupChooserDialog extends Dialog implements ModifyListener, ISelectionChangedListener {

	private String currentFilter = "";
	private TableViewer viewer;
	/**
	 * Last group highlighted in the table, or null if no row was ever selected. It follows every
	 * selection change, so it holds the current row however the dialog is closed.
	 */
	private ProductGroup selected;
	private Text input;

	public ProductGroupChooserDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	public Control createDialogArea(Composite parent) {
		ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/editors/group.gif");
		final Image image = desc.createImage();
		parent.getShell().setImage(image);
		parent.getShell().setText(Messages.GroupChooserDialog_choose_group);
		// The parent's layout data is cast to GridData, so the dialog expects a grid-laid parent.
		// The 500 by 600 hints set its preferred size.
		GridData gd = (GridData) parent.getLayoutData();
		gd.widthHint = 500;
		gd.heightHint = 600;
		Composite composite = (Composite) super.createDialogArea(parent);
		GridData gridData = (GridData) composite.getLayoutData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		new Label(composite, SWT.NONE).setText(Messages.GroupChooserDialog_input_group_name);
		input = new Text(composite, SWT.SEARCH);
		input.addModifyListener(this);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		input.setLayoutData(data);
		// Down arrow or Page Down in the search box moves focus into the table, where the arrow
		// keys then walk the filtered rows.
		input.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.PAGE_DOWN) {
					viewer.getTable().setFocus();
				}
			}
		});
		getTable(composite);
		return composite;
	}

	private Table getTable(Composite parent) {
		final Table table = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.RESIZE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridData.heightHint = 490;
		table.setLayoutData(gridData);
		viewer = new TableViewer(table);
		table.setBackground(Colors.NICE_GREEN_COLOR);
		// Column data is added in the same order as the columns below. The name column gets a
		// weighted, resizable width and the price column a fixed 90 pixels.
		TableLayout layout = new TableLayout(true);
		layout.addColumnData(new ColumnWeightData(33, true));
		layout.addColumnData(new ColumnPixelData(90));
		TableColumn nameCol = new TableColumn(viewer.getTable(), SWT.LEFT);
		nameCol.setText(MessagesColumnNames.ProductGroup_name);
		TableColumn sellPriceCol = new TableColumn(viewer.getTable(), SWT.RIGHT);
		sellPriceCol.setText(MessagesColumnNames.Common_sellPriceIncVat);
		viewer.getTable().setLayout(layout);
		viewer.getTable().setLinesVisible(true);
		viewer.getTable().setHeaderVisible(true);

		viewer.setContentProvider(new ProductGroupsContentProvider(viewer));
		viewer.setLabelProvider(new ProductGroupsLabelProvider());
		// Boolean.TRUE is only a fixed input value; the rows themselves come from
		// ProductGroupsContentProvider.
		viewer.setInput(Boolean.TRUE);
		GroupFullTextFilter groupFullTextFilter = new GroupFullTextFilter(true, 40);
		// The filter holds no reference to the text box. It is applied again on each viewer
		// refresh, after modifyText has stored the text under the viewer key "filter".
		viewer.addFilter(groupFullTextFilter);
		viewer.addSelectionChangedListener(this);
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
				selected = (ProductGroup) selection.getFirstElement();
				ProductGroupChooserDialog.this.close();
			}
		});
		// Typing while the table has focus is redirected to the search box, so filtering continues
		// without clicking back.
		viewer.getTable().addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// For example, with "as" in the box, pressing s in the table makes it "ass", moves
				// focus back and puts the caret at position 3. setText fires modifyText, which
				// re-filters.
				if (Character.isLetterOrDigit(e.character)) {
					input.setText(input.getText() + e.character);
					input.setFocus();
					input.setSelection(input.getText().length(), input.getText().length());
				} else if (e.keyCode == SWT.BS && input.getText().length() > 0) {
					// Backspace drops the last character only when the box is not empty, so
					// substring never gets a negative end.
					input.setText(input.getText().substring(0, input.getText().length() - 1));
					input.setFocus();
					input.setSelection(input.getText().length(), input.getText().length());
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}
		});
		return table;
	}

	/**
	 * Returns the group last selected or double-clicked, or null when the table never had a
	 * selection.
	 */
	public ProductGroup getSelectedProduct() {
		return selected;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// The new text is stored on the viewer before refresh, so the filter sees the current
		// value when the rows are re-evaluated.
		currentFilter = ((Text) e.getSource()).getText();
		viewer.setData("filter", currentFilter);
		viewer.refresh();
		// After filtering, index 0 is the first visible row, or null when nothing matches.
		// Selecting it with reveal keeps the best match highlighted, and selected is updated
		// through selectionChanged.
		ProductGroup element = (ProductGroup) viewer.getElementAt(0);
		if (element != null) {
			StructuredSelection selection = new StructuredSelection(new ProductGroup[] { element });
			viewer.setSelection(selection, true);
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		selected = (ProductGroup) ((IStructuredSelection) event.getSelection()).getFirstElement();
	}
}
