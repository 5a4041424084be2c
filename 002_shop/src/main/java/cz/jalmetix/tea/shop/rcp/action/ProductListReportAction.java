/*
 * Builds a product list report from the products selected in the store view, narrowed by include
 * and exclude filters that the user types in. The constructor subscribes to store-view selections,
 * and selectionChanged keeps the latest structured selection. preAction asks for the two filters
 * in a dialog, and getReport combines them with the selected SKUs. dispose removes the listener
 * that the constructor added.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.pos.reports.xslt.XsltReport;
import cz.jalmetix.tea.pos.reports.xslt.impl.ProductListReport;
import cz.jalmetix.tea.shop.rcp.view.ProductListInputDialog;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class ProductListReportAction extends AbstractReportAction
        implements ActionFactory.IWorkbenchAction, ISelectionListener {

    public static final String ID = "cz.jalmetix.tea.rcp.createProductListReport";

    /**
     * Holds the last structured selection from the store view. It is null until the first one
     * arrives and is never cleared after that.
     */
    private StructuredSelection structuredSelection;

    private String includeFilter;

    private String excludeFilter;

    public ProductListReportAction(final IWorkbenchWindow window) {
        super(window);

        setId(ID);
        setText(ActionMessages.ProductListReport_action_name);
        setToolTipText(ActionMessages.ProductListReport_action_tooltip);

        window.getSelectionService().addSelectionListener("cz.jalmetix.tea.shop.rcp.views.store", this);
    }

    @Override
    protected boolean preAction() {
        final ProductListInputDialog dlg = new ProductListInputDialog(window.getShell());
        dlg.open();
        if (dlg.getReturnCode() == InputDialog.OK) {
            includeFilter = dlg.getIncludeFilter();
            excludeFilter = dlg.getExcludeFilter();
            return true;
        }
        return false;
    }

    @Override
    protected XsltReport getReport() {
        // Both filters are set only in preAction, so they are null until a dialog there has been
        // accepted.
        return new ProductListReport(getTokenizeIds(), includeFilter, excludeFilter);
    }


    @Override
    public void dispose() {
        window.getSelectionService().removeSelectionListener("cz.jalmetix.tea.shop.rcp.views.store", this);
        super.dispose();
    }

    @Override
    public void selectionChanged(final IWorkbenchPart part, final ISelection selection) {
        if (selection == null) {
            return;
        }
        // Selections of any other kind are ignored, and the previously stored selection stays in
        // place.
        if (selection instanceof StructuredSelection) {
            structuredSelection = ((StructuredSelection) selection);
        }
    }

    /**
     * Joins the selected SKUs with ';'. Each element after the first adds a separator, but only
     * Product elements add a SKU, so products A and B on either side of a non-product give "A;;B".
     * An empty or missing selection gives "".
     */
    private String getTokenizeIds() {
        if (structuredSelection != null) {
            final Object[] selectedItems = structuredSelection.toArray();
            final StringBuilder tokenize = new StringBuilder();
            boolean first = true;
            for (final Object o : selectedItems) {
                if (!first) {
                    tokenize.append(';');
                }
                first = false;
                if (o instanceof Product) {
                    tokenize.append(((Product) o).getSku());
                }
            }
            return tokenize.toString();
        } else {
            return "";
        }
    }

}
