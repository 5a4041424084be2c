/*
 * Workbench view that lists product groups in a one-column table and offers edit, add and delete
 * actions on them. createPartControl builds the table and its viewer, registers the viewer as the
 * site's selection provider, and then creates the actions. Double-click, the Delete and Insert
 * keys, and a context menu all run those actions. refresh delegates to the content provider, and
 * dispose removes the selection provider registration.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.shop.rcp.action.AddProductGroupAction;
import cz.jalmetix.tea.shop.rcp.action.DeleteProductGroupAction;
import cz.jalmetix.tea.shop.rcp.action.EditProductGroupAction;
import cz.jalmetix.tea.shop.rcp.common.MessagesColumnNames;
import cz.jalmetix.tea.shop.rcp.common.ProductGroupsContentProvider;
import cz.jalmetix.tea.shop.rcp.common.ProductGroupsLabelProvider;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

public class GroupsView extends ViewPart implements Refreshable {
	private static final Log logger = LogFactory.getLog(GroupsView.class);
	
	/** The ID of the view as specified by the extension. */
	public static final String ID = "cz.jalmetix.tea.shop.rcp.views.groups";
	/**
	 * Created in initTable; all the other methods use it, so initTable must run first.
	 */
	private TableViewer tableViewer;

	private EditProductGroupAction editProductGroupAction;
	private DeleteProductGroupAction deleteProductGroupAction;
	private AddProductGroupAction addProductGroupAction;
	/**
	 * Kept so refresh can delegate to it.
	 */
	private ProductGroupsContentProvider dataProvider;
	private Composite parentComp;

	/**
	 * The constructor.
	 */
	public GroupsView() {
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(final Composite parent) {
		this.parentComp = parent;

		initTable();
		// Publishing the viewer's selection lets workbench parts listening to selection see the
		// selected groups.
		getSite().setSelectionProvider(tableViewer);
		// makeActions attaches listeners to tableViewer, so it must follow initTable.
		makeActions();

	}

	private void initTable() {
		Table table = new Table(parentComp, SWT.MULTI | SWT.BORDER
				| SWT.V_SCROLL | SWT.FULL_SELECTION);
		tableViewer = new TableViewer(table);
		TableLayout layout = new TableLayout();
		// The single weighted column takes the whole table width.
		layout.addColumnData(new ColumnWeightData(77, true));
		tableViewer.getTable().setLayout(layout);
		TableColumn col = new TableColumn(tableViewer.getTable(), SWT.LEFT);
		col.setText(MessagesColumnNames.ProductGroup_name);
		tableViewer.getTable().setLinesVisible(true); // If you want lines
		tableViewer.getTable().setHeaderVisible(false);
		dataProvider = new ProductGroupsContentProvider(tableViewer);
		tableViewer.setContentProvider(dataProvider);
		tableViewer.setLabelProvider(new ProductGroupsLabelProvider());
		tableViewer.setSorter(SorterFactory.getInstance().getGroupNameSorters()[0]);
		// The content provider receives true as its input; whatever it supplies is sorted by the
		// first group-name sorter.
		tableViewer.setInput(true);
		fixResize();
	}
	
	public void refresh(){
		dataProvider.refresh();
	}

	private void fixResize() {
		tableViewer.getTable().addControlListener(new ControlListener() {
			@Override
			public void controlMoved(ControlEvent e) {
			}

			@Override
			public void controlResized(ControlEvent e) {
				// A new TableLayout is installed and laid out on every resize, so the single
				// column keeps filling the table's current width.
				TableLayout layout = new TableLayout();
				layout.addColumnData(new ColumnWeightData(77, true));
				tableViewer.getTable().setLayout(layout);
				layout.layout(tableViewer.getTable(), true);

			}

		});
	}

	private void makeActions() {
		// Only the edit action gets this view's ID.
		editProductGroupAction = new EditProductGroupAction(getSite()
				.getWorkbenchWindow(), GroupsView.ID);
		deleteProductGroupAction = new DeleteProductGroupAction(getSite()
				.getWorkbenchWindow());
		addProductGroupAction = new AddProductGroupAction(getSite()
				.getWorkbenchWindow());
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Double-clicking a row runs the edit action.
				editProductGroupAction.run();
			}
		});

		tableViewer.getTable().addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Delete runs the delete action; Insert, handled in the second listener below,
				// runs the add action.
				if (e.keyCode == SWT.DEL)
					deleteProductGroupAction.run();

			}

			@Override
			public void keyReleased(KeyEvent e) {

			}

		});
		tableViewer.getTable().addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.INSERT)
					addProductGroupAction.run();

			}

			@Override
			public void keyReleased(KeyEvent e) {

			}

		});

		// The "additions" separator is the standard workbench slot where other contributions can
		// add entries to this menu.
		MenuManager menuMgr = new MenuManager("#PopupMenu");

		menuMgr.add(editProductGroupAction);
		menuMgr.add(new Separator());
		menuMgr.add(addProductGroupAction);
		menuMgr.add(deleteProductGroupAction);
		menuMgr.add(new Separator("additions"));
		Menu menu = menuMgr.createContextMenu((tableViewer.getControl()));
		tableViewer.getControl().setMenu(menu);
		// Registering with the site lets other contributions add to this context menu for the
		// viewer.
		getSite().registerContextMenu(menuMgr, tableViewer);

	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}

	@Override
	public void dispose() {
		// Clears the selection provider registration before the view is disposed.
		getSite().setSelectionProvider(null);
		super.dispose();
	}

}
