/*
 * Edits one product group in a form with a name field, a table of the group's items whose amount
 * cell can be edited in place, and labels showing the VAT rate, sell VAT and sell price including
 * VAT taken from the content provider. init takes the group from the editor input and must run
 * before createPartControl, which builds every control from that group. The content provider holds
 * the working item list that the table, the labels and the save all read. Saving copies the name
 * and the provider's items back into the group and stores it inside a Shop transaction. The editor
 * observes the provider, so each change it reports recomputes the totals and redraws the table.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.action.AddProductGroupItemAction;
import cz.jalmetix.tea.shop.rcp.action.DeleteProductGroupItemAction;
import cz.jalmetix.tea.shop.rcp.common.MessagesColumnNames;
import cz.jalmetix.tea.shop.rcp.common.ProductGroupItemContentProvider;
import cz.jalmetix.tea.shop.rcp.common.ProductGroupItemLabelProvider;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

public class ProductGroupEditor extends EditorBase implements Observer {

    public static String ID = "cz.jalmetix.tea.shop.rcp.editors.product.group";

    private Log logger = LogFactory.getLog(ProductGroupEditor.class);
    
    /**
     * Static, so every editor instance shares it; the cell modifier uses it both to format an
     * amount for editing and to parse the edited text back, so both directions follow the same
     * pattern.
     */
    private static DecimalFormat df = NumberHelper.getDecimalFormat4Digits();
    
    /**
     * Assigned in init from the editor input; save writes the name and items back into this same
     * object before storing it.
     */
    private ProductGroup productGroup;

    private TableViewer tableViewer;
    private Text nameText;
    private Table table;
    private Button addButton;

    private Label withVatLabel;
    private Label withVat;
    
    private Label vatAmountLabel;
    private Label vatAmount;
    
    private Label vatLabel;
    private Label vatRate;
    
    
    private DeleteProductGroupItemAction deleteProductGroupItemAction;
    private AddProductGroupItemAction addProductGroupItemAction;
    
    /**
     * Created in initTable from the group; it is the source of table rows, of the totals in
     * updateLabels and of the items written on save, and this editor observes it.
     */
    private ProductGroupItemContentProvider contentProvider;
    
    public ProductGroupEditor() {
        super("cz.jalmetix.tea.shop.rcp.views.groups");
    }

    @Override
    protected void doSaveInternal() {
        String name = nameText.getText();
        productGroup.setName(name);
        
        // The group's items are replaced wholesale by the provider's current elements, so rows
        // deleted in the table vanish from the group; the cast needs the provider to return a real
        // ProductGroupItem[] or a ClassCastException is thrown.
        ProductGroupItem[] groupItems = (ProductGroupItem[]) contentProvider.getElements(null);
        productGroup.clearItems();
        for (int i = 0; i < groupItems.length; i++) {
            productGroup.addProductGroupItem(groupItems[i]);
        }
        
        Shop shop = Shop.getInstance();
        
        try {
            shop.beginTransaction();
            // An id of 0 marks a group never stored, so it is saved as new; any other id is merged
            // into the existing record.
            if (productGroup.getId() == 0) {
                shop.saveProductGroup(productGroup);
            } else {
                shop.mergeProductGroup(productGroup);
            }
            shop.endTransaction();
        } catch(RuntimeException re) {
            shop.rollbackTransaction();
            throw re;
        }
        
        dirty = false;
        refreshView();
    }
    
    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        super.init(site, input);
        productGroup = ((ProductGroupEditorInput) input).getProductGroup();
        
        this.setPartName(productGroup.getName());
        this.setTitleToolTip(productGroup.getName());
        setContentDescription("");
    }

    @Override
    public void createPartControl(Composite parent) {
        super.createPartControl(parent);
        
        this.setNamePrefix(Messages.ProductGroupEditor_product_group);
        nameText = createTextWithLabel(form.getBody(), MessagesColumnNames.ProductGroup_name, productGroup.getName(), null);
        this.setNameControl(nameText);
        this.refreshFormName();
        
        // Must come before the labels, layouts and updateLabels, because it creates both the table
        // and the content provider they rely on.
        this.initTable();
        
        addButton = kit.createButton(form.getBody(), Messages.ProductGroupEditor_btn_add_product, SWT.FLAT);
        addButton.setToolTipText(Messages.ProductGroupEditor_btn_add_product_tooltip);
        
        vatRate = kit.createLabel(form.getBody(), "");
        vatLabel = kit.createLabel(form.getBody(), MessagesColumnNames.Common_vatRate + ":");
        
        vatAmount = kit.createLabel(form.getBody(), "");
        
        vatAmountLabel = kit.createLabel(form.getBody(), MessagesColumnNames.Common_sellVat + ":");
        
        withVat = kit.createLabel(form.getBody(), "");
         
        withVatLabel = kit.createLabel(form.getBody(), MessagesColumnNames.Common_sellPriceIncVat + ":");
        
        controls.add(nameText);
        controls.add(table);
        controls.add(addButton);
        controls.add(vatAmount);
        controls.add(withVat);
        
        this.createButtons();
        
        this.addListenersToControls();

        // Form layout: the name field leaves 50 pixels on the left for its caption, and the table
        // fills the space right of nothing and left of the add button, from below the name down to
        // 10 pixels above vatRate.
        FormData data = new FormData();
        data.left = new FormAttachment(0, 50);
        data.right = new FormAttachment(100);
        nameText.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(nameText);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(addButton);
        data.bottom = new FormAttachment(vatRate, -10);
        table.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(nameText);
        data.right = new FormAttachment(100);
        addButton.setLayoutData(data);
        
        // The three value labels stack bottom-up against the add button's left edge: withVat sits
        // 30 pixels above the base separator, vatAmount above it, vatRate above that; each caption
        // lines up its right edge with withVat's left edge and stacks in the same order.
        data = new FormData();
        data.right = new FormAttachment(addButton);
        data.bottom = new FormAttachment(vatAmount);
        vatRate.setLayoutData(data);
        
        data = new FormData();
        data.right = new FormAttachment(withVat);
        data.bottom = new FormAttachment(vatAmountLabel);
        vatLabel.setLayoutData(data);
        
        data = new FormData();
        data.right = new FormAttachment(addButton);
        data.bottom = new FormAttachment(withVat);
        vatAmount.setLayoutData(data);
        
        data = new FormData();
        data.right = new FormAttachment(withVat);
        data.bottom = new FormAttachment(withVatLabel);
        vatAmountLabel.setLayoutData(data);
        
        data = new FormData();
        data.right = new FormAttachment(addButton);
        data.bottom = new FormAttachment(separator, -30); 
        withVat.setLayoutData(data);
       

        data = new FormData();
        data.right = new FormAttachment(withVat);
        data.bottom = new FormAttachment(separator, -30);
        withVatLabel.setLayoutData(data);
        
        
        // Fills the totals once at startup; after that they change only through update or a cell
        // edit.
        this.updateLabels();

        this.makeActions();
        
        // Publishes the table's selection to the workbench site; dispose clears it again.
        getSite().setSelectionProvider(tableViewer);
        
        // Registered last, after every label exists, since update writes to them.
        contentProvider.addObserver(this);
    }
    
    private void updateLabels() {
        vatAmount.setText(PriceHelper.formatCentsAsPrice2Decimals(contentProvider.getSellVat()));
        withVat.setText(PriceHelper.formatCentsAsPrice2Decimals(contentProvider.getSellPriceIncVat()));
        vatRate.setText(String.valueOf(contentProvider.getVatRate()));
    }

    private void initTable() {
        table = kit.createTable(form.getBody(), SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
        this.fixDefaultButton(table);

        tableViewer = new TableViewer(table);
        TableLayout tableLayout = new TableLayout();

        // Five columns: a fixed 40-pixel id, a name column that takes the remaining width by
        // weight, then fixed amount, unit and percent columns.
        tableLayout.addColumnData(new ColumnPixelData(40));
        tableLayout.addColumnData(new ColumnWeightData(100, true));
        tableLayout.addColumnData(new ColumnPixelData(80, true));
        tableLayout.addColumnData(new ColumnPixelData(80, true));
        tableLayout.addColumnData(new ColumnPixelData(70, true));

        table.setLayout(tableLayout);

        new TableColumn(tableViewer.getTable(), SWT.LEFT).setText(MessagesColumnNames.Product_id);
        new TableColumn(tableViewer.getTable(), SWT.LEFT).setText(MessagesColumnNames.ProductGroup_name);
        new TableColumn(tableViewer.getTable(), SWT.LEFT).setText(MessagesColumnNames.ProductGroup_amount);
        new TableColumn(tableViewer.getTable(), SWT.LEFT).setText(MessagesColumnNames.Product_unit);
        new TableColumn(tableViewer.getTable(), SWT.RIGHT).setText("Procento");

        tableViewer.getTable().setLinesVisible(true);
        tableViewer.getTable().setHeaderVisible(true);

        contentProvider = new ProductGroupItemContentProvider(productGroup);
        tableViewer.setContentProvider(contentProvider);

        tableViewer.setLabelProvider(new ProductGroupItemLabelProvider());
        
        
        // Setting an input makes the viewer ask the provider for its elements; the provider
        // already holds the group from its constructor.
        tableViewer.setInput(Boolean.TRUE);

        // Text editors exist for the first three columns, yet canModify admits only "amount", so
        // only column 2 is ever edited; the property names below map each column index to the
        // string passed to the modifier.
        tableViewer.setCellModifier(new GroupItemCellModifier());
        tableViewer.setCellEditors(new CellEditor[] {
                new TextCellEditor(table), new TextCellEditor(table),
                new TextCellEditor(table), null,
                null });

        tableViewer.setColumnProperties(new String[] { "productId", "productName", "amount", "unit", "percent" });

        this.fixResize();
    }

    private void makeActions() {
        // Both actions get this editor, and are added to partActions and to the context menu built
        // below.
        deleteProductGroupItemAction = new DeleteProductGroupItemAction(getSite().getWorkbenchWindow(), this);
        addProductGroupItemAction = new AddProductGroupItemAction(getSite().getWorkbenchWindow(), this);
        
        this.partActions.add(deleteProductGroupItemAction);
        this.partActions.add(addProductGroupItemAction);
        
        tableViewer.getTable().addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                // The Delete key runs the same delete action as the context menu.
                if (e.keyCode == SWT.DEL) {
                    deleteProductGroupItemAction.run();
                }
            }

            public void keyReleased(KeyEvent e) {
                // leave empty
            }
        });

        tableViewer.getTable().addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.keyCode == SWT.INSERT) {
                    // The last added item is captured before the action runs, so that afterwards a
                    // newly added row can be told apart from an older one.
                    ProductGroupItem previous = contentProvider.getLastAdded();
                    addProductGroupItemAction.run();

                    ProductGroupItem productGroupItem = contentProvider.getLastAdded();
                    // Column 2 is the amount, so a new row opens straight into editing its amount.
                    // As in executeAddProductGroupItem, editing is skipped when no row was added.
                    if (productGroupItem != null && productGroupItem != previous) {
                        tableViewer.editElement(productGroupItem, 2);
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
                // leave empty
            }
        });

        // Space, a mouse release and a Return traversal on the add button all go through
        // executeAddProductGroupItem, so each of them opens the new row's amount for editing.
        addButton.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.keyCode == ' ') {
                    executeAddProductGroupItem();
                }
            }

            public void keyReleased(KeyEvent e) {
                // leave empty
            }
        });

        addButton.addMouseListener(new MouseListener() {
            public void mouseDoubleClick(MouseEvent e) {
                // leave empty
            }

            public void mouseDown(MouseEvent e) {
                // leave empty
            }

            public void mouseUp(MouseEvent e) {
                executeAddProductGroupItem();
            }
        });
        
        addButton.addTraverseListener(new TraverseListener() {
            public void keyTraversed(TraverseEvent e) {
                if (e.detail == SWT.TRAVERSE_RETURN) {
                    executeAddProductGroupItem();
                }
            }
        });

        // The "additions" separator is the group where other workbench contributions can place
        // entries once the menu is registered with the site.
        MenuManager menuMgr = new MenuManager("#PopupMenu");
        menuMgr.add(addProductGroupItemAction);
        menuMgr.add(deleteProductGroupItemAction);
        menuMgr.add(new Separator("additions"));
        Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
        tableViewer.getControl().setMenu(menu);
        getSite().registerContextMenu(menuMgr, tableViewer);
    }

    private void executeAddProductGroupItem() {
        // Same sequence as the Insert key handler: the item captured before the action is compared
        // with the one after it to detect an added row.
        ProductGroupItem previous = contentProvider.getLastAdded();
        addProductGroupItemAction.run();

        ProductGroupItem productGroupItem = contentProvider.getLastAdded();
        // getLastAdded stays null or unchanged when the add action did not add a row, so editing
        // is skipped.
        if (productGroupItem != null && productGroupItem != previous) {
            tableViewer.editElement(productGroupItem, 2);
        }
    }

    private void fixResize() {
        // On every resize a fresh TableLayout is built and applied, so the weighted name column is
        // recomputed to fill the new width; here the percent column gets 80 pixels, not the 70 set
        // in initTable.
        this.tableViewer.getTable().addControlListener(new ControlListener() {
            public void controlMoved(ControlEvent e) {
                // leave empty
            }

            public void controlResized(ControlEvent e) {
                // fix columns width
                TableLayout tableLayout = new TableLayout();

                tableLayout.addColumnData(new ColumnPixelData(40));
                tableLayout.addColumnData(new ColumnWeightData(100, true));
                tableLayout.addColumnData(new ColumnPixelData(80, true));
                tableLayout.addColumnData(new ColumnPixelData(80, true));
                tableLayout.addColumnData(new ColumnPixelData(80, true));
                
                tableViewer.getTable().setLayout(tableLayout);
                tableLayout.layout(tableViewer.getTable(), true);
            }
        });
    }

    /**
     * Bridges the table's cell editors to ProductGroupItem fields, handling only the "amount"
     * property.
     */
    private class GroupItemCellModifier implements ICellModifier {

        public boolean canModify(Object element, String property) {
            if (property.equals("amount")) {
                return true;
            } else {
                return false;
            }
        }

        public Object getValue(Object element, String property) {
            ProductGroupItem pgi = (ProductGroupItem) element;

            Object returnValue = null;
            if (property.equals("amount")) {
                // The amount is given to the text editor as a string formatted with df, for
                // example 1.5 becomes the df rendering of 1.5; other properties return null.
                returnValue = df.format(pgi.getAmount());
            }
            return returnValue;
        }

        public void modify(Object element, String property, Object value) {
            // JFace passes the TableItem here, not the model object, so the ProductGroupItem is
            // unwrapped through getData.
            TableItem item = (TableItem) element;
            ProductGroupItem pgi = (ProductGroupItem) item.getData();

            if (property.equals("amount")) {
                Number amountNumber = null;
                try {
                    // Unparseable text such as "abc" throws ParseException, which is only logged,
                    // so the amount is left unchanged; DecimalFormat also parses a leading number
                    // and ignores the rest, so "12abc" stores 12.
                    amountNumber = df.parse((String) value);
                    pgi.setAmount(amountNumber.doubleValue());
                } catch (ParseException e) {
                    logger.error("Cannot parse number", e);
                }

                // The refresh redraws the row (restoring the old text after a failed parse), and
                // updateLabels recomputes the totals from the new amount.
                tableViewer.refresh();
                updateLabels();
            }
        }
    }

    public void setFocus() {
        // Activating the editor focuses the item table rather than the name field.
        tableViewer.getTable().setFocus();
    }
    
    public void dispose() {
        // Undoes the selection provider set at the end of createPartControl before the base
        // disposes the part.
        getSite().setSelectionProvider(null);
        super.dispose();
    }

    public ProductGroup getProductGroup() {
        return productGroup;
    }

    public TableViewer getTableViewer() {
        return tableViewer;
    }

    public ProductGroupItemContentProvider getContentProvider() {
        return contentProvider;
    }

    /**
     * Observer callback for the content provider; the source and argument are ignored and both the
     * totals and the table are recomputed in full.
     */
    public void update(Observable o, Object arg) {
        logger.info("update");
        updateLabels();
        tableViewer.refresh();
    }
}
