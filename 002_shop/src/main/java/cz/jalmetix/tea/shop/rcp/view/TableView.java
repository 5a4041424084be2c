package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.shop.rcp.common.ConfigurableTableViewer;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.part.ViewPart;

/**
 * Base of the views showing one table with configurable columns: their order and widths are kept
 * under the view id, the view menu toggles the columns, and a click on a header sorts by it.
 */
public abstract class TableView extends ViewPart {

	protected TableViewer tableViewer;

	public abstract String getViewId();

	/**
	 * Called by subclasses once the table viewer exists.
	 */
	protected void postViewerCreated(TableColumnDescriptor[] all, TableColumnDescriptor[] defaults) {
		// tableViewer must be set before this call; the view id is the key of the stored column
		// layout.
		ConfigurableTableViewer configurableViewer = new ConfigurableTableViewer(tableViewer, getViewId());
		configurableViewer.setColumnDescriptors(all, defaults);
		// Needs the view site, so this runs in createPartControl or later, never from the
		// constructor.
		configurableViewer.createColumnsMenu(getViewSite().getActionBars().getMenuManager());
	}
}
