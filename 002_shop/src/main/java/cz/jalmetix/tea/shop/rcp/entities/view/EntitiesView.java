/*
 * Shows entities in a workbench table view under a filter text box. Typing in the box stores the
 * text on the viewer and refreshes it, so EntitiesFullTextFilter re-filters the rows that
 * EntitiesViewContentProvider loads in the background. Double-click, keys, the context menu and
 * the toolbar lead to the add, edit, delete and refresh actions. A printable key in the table
 * opens a product chooser, and the chosen product is selected and edited. createPartControl builds
 * the text box before the table, and the one-column grid layout places children in that creation
 * order.
 */
package cz.jalmetix.tea.shop.rcp.entities.view;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;
import cz.jalmetix.tea.shop.rcp.entities.actions.AddEntityAction;
import cz.jalmetix.tea.shop.rcp.entities.actions.DeleteEntityAction;
import cz.jalmetix.tea.shop.rcp.entities.actions.EditEntityAction;
import cz.jalmetix.tea.shop.rcp.entities.actions.RefreshEntitiesViewAction;
import cz.jalmetix.tea.shop.rcp.view.AbstractViewerFilter;
import cz.jalmetix.tea.shop.rcp.view.ProductChooserDialog;
import cz.jalmetix.tea.shop.rcp.view.Refreshable;
import cz.jalmetix.tea.shop.rcp.view.TableView;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.swt.widgets.Text;

public class EntitiesView extends TableView implements ModifyListener, ISelectionChangedListener,
    Refreshable {

  public static final String ID = "cz.jalmetix.tea.shop.rcp.entitiesView";
  private Text filter;
  private EntitiesViewContentProvider dataProvider;
  private EntitiesFullTextFilter fullTextFilter;
  private AddEntityAction addEntityAction;
  private EditEntityAction editEntityAction;
  private DeleteEntityAction deleteEntityAction;
  private RefreshEntitiesViewAction refreshEntitiesViewAction;

  @Override
  public String getViewId() {
    return EntitiesView.ID;
  }

  public void createPartControl(Composite parent) {
    initFilter(parent);
    initTable(parent);
    setupLayout(parent);
    // The full descriptor list and its default subset are both handed to the TableView base.
    TableColumnDescriptor[] cd = EntitiesViewColumnDescriptors.getAllColumnDescriptors(tableViewer);
    TableColumnDescriptor[] cd2 = EntitiesViewColumnDescriptors.getDefault(cd);
    postViewerCreated(cd, cd2);
    // Publishing the viewer as the site's selection provider lets other workbench parts follow the
    // selected rows.
    getSite().setSelectionProvider(tableViewer);
    // The actions attach listeners and a menu to the table, so they are made only after it exists.
    makeActions();
    tableViewer.addSelectionChangedListener(this);
  }

  private void initFilter(Composite parent) {
    filter = new Text(parent, 640);
    filter.setMessage(CommonMessages.input_filter);
    filter.addTraverseListener(new TraverseListener() {
      public void keyTraversed(TraverseEvent e) {
        // Arrow Down in the filter box moves focus into the table.
        if (e.keyCode == SWT.ARROW_DOWN) {
          tableViewer.getTable().setFocus();
        }
      }
    });
    filter.addModifyListener(this);
  }

  private void initTable(Composite parent) {
    Table table = new Table(parent, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
    // Row editor support
    tableViewer = new TableViewer(table) {
      protected ColumnViewerEditor createViewerEditor() {
        ColumnViewerEditorActivationStrategy actStrategy = new ColumnViewerEditorActivationStrategy(
            this);
        TableViewerEditor.create(this, actStrategy, ColumnViewerEditor.TABBING_HORIZONTAL
            | ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION);
        return getColumnViewerEditor();
      }
    };
    tableViewer.getTable().setLinesVisible(true);
    tableViewer.getTable().setHeaderVisible(true);
    dataProvider = new EntitiesViewContentProvider(tableViewer);
    tableViewer.setContentProvider(dataProvider);
    // Any non-null input makes the viewer ask the content provider for rows, and getElements
    // ignores it.
    tableViewer.setInput(true);

    // -1 leaves the number of matches uncut.
    fullTextFilter = new EntitiesFullTextFilter(true, -1);
    tableViewer.addFilter(fullTextFilter);
  }

  private void setupLayout(Composite parent) {
    GridLayout gridLayout = new GridLayout();
    // With a single column, the filter box spans the full width on top and the table fills the
    // rest.
    gridLayout.numColumns = 1;
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    parent.setLayout(gridLayout);

    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    filter.setLayoutData(gd);
    gd = new GridData(GridData.FILL_BOTH);
    tableViewer.getTable().setLayoutData(gd);
  }

  private void makeActions() {
    editEntityAction = new EditEntityAction(this.getSite().getWorkbenchWindow(), EntitiesView.ID);
    // Edit and delete start disabled.
    editEntityAction.setEnabled(false);
    tableViewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {
        editEntityAction.run();
      }
    });
    deleteEntityAction = new DeleteEntityAction(this.getSite().getWorkbenchWindow(), EntitiesView.ID);
    deleteEntityAction.setEnabled(false);
    addEntityAction = new AddEntityAction(this.getSite().getWorkbenchWindow());

    tableViewer.getTable().addKeyListener(new KeyListener() {
      public void keyReleased(KeyEvent e) {
      }

      public void keyPressed(KeyEvent e) {
        // trim drops whitespace and control characters, so only a printable key counts as text
        // entry.
        String charStr = String.valueOf(e.character).trim();
        boolean textEntry = charStr.length() > 0;
        if (e.keyCode == SWT.DEL) {
          deleteEntityAction.run();
        } else if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR || e.keyCode == '\n') {
          // Enter keys are not handled here
        }
        else if (e.keyCode == SWT.INSERT) {
          addEntityAction.run();
        }
        else if ( (e.stateMask & SWT.CTRL) != 0 && e.keyCode == 'f' || textEntry) {
          final ProductChooserDialog pcd = new ProductChooserDialog(tableViewer.getTable()
              .getShell(), ProductChooserDialog.COLUMNS_WITH_AMOUNT_AND_PRICE);
          // The typed character seeds the chooser's filter, so pressing "g" opens it with "g"
          // already entered.
          pcd.setInitialFilter(charStr);
          int ok = pcd.open();
          if (ok == Dialog.OK) {
            Product selectedProduct = pcd.getSelectedProduct();
            StructuredSelection ss = new StructuredSelection(selectedProduct);
            // Selecting and revealing the chosen product before running edit gives the action its
            // target.
            tableViewer.setSelection(ss, true);
            // Setting doit to false only after OK keeps the key from reaching the table.
            e.doit = false;
            editEntityAction.run();
          }
        } 

      }
    });

    // registerContextMenu lets workbench contributions extend this popup menu.
    MenuManager menuManager = new MenuManager("#PopupMenu");
    menuManager.add(editEntityAction);
    menuManager.add(new Separator());
    menuManager.add(addEntityAction);
    menuManager.add(deleteEntityAction);
    menuManager.add(new Separator());
    Menu menu = menuManager.createContextMenu(tableViewer.getControl());
    tableViewer.getControl().setMenu(menu);
    getSite().registerContextMenu(menuManager, tableViewer);

    refreshEntitiesViewAction = new RefreshEntitiesViewAction(this);
    getViewSite().getActionBars().getToolBarManager().add(refreshEntitiesViewAction);
  }

  public void refresh() {
    // Schedules a background reload. The viewer refresh below repaints with the current elements,
    // and the loader refreshes again when its data arrives.
    dataProvider.refresh();
    // Turning redraw off during the refresh avoids repainting row by row.
    tableViewer.getControl().setRedraw(false);
    tableViewer.refresh();
    tableViewer.getControl().setRedraw(true);
  }

  public void selectionChanged(SelectionChangedEvent event) {
  }

  @Override
  public void modifyText(ModifyEvent e) {
    // refresh(false) re-runs the filters without updating the labels of existing rows.
    tableViewer.setData(AbstractViewerFilter.FILTER_INPUT, ((Text) e.getSource()).getText());
    tableViewer.refresh(false);
  }

  public void setFocus() {
    // Focus goes to the table rather than the filter box.
    this.tableViewer.getTable().setFocus();
  }
}
