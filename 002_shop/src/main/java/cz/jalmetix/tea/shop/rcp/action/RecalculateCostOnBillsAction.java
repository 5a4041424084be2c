/*
 * Recalculates the purchase cost stored on bill items within a date interval that the user picks,
 * then warns about products whose cost could not be determined. The cost cache is rebuilt before
 * the recalculation, and the whole interval is processed in one transaction.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.view.DateTimeIntervalSelectionInputDialog;

import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class RecalculateCostOnBillsAction extends AbstractBaseAction
        implements ActionFactory.IWorkbenchAction {

    public static final String ID = "cz.jalmetix.tea.rcp.recalculateCostOnBills";

    private Date from;

    private Date to;

    public RecalculateCostOnBillsAction(final IWorkbenchWindow window) {
        super(window, ActionMode.NewThreadWithBusyCursor);

        setId(ID);
        setText("Přepočítat nákupní ceny na účtech");
        setToolTipText("Přepočítá nákupní ceny na účtech");
    }

    @Override
    protected void runAction() {
        final DateTimeIntervalSelectionInputDialog dlg =
                new DateTimeIntervalSelectionInputDialog(window.getShell());
        dlg.open();
        if (dlg.getReturnCode() == InputDialog.OK) {
            from = dlg.getFrom();
            to = dlg.getTo();

            // The cost cache is cleared and filled again before recalculating, so the
            // recalculation does not use costs that were cached before this run.
            ProductCostService.getInstance().invalidateCache();
            ProductCostService.getInstance().ensureCached();

            List<Product> failedOnes = null;

            final Shop shop = Shop.getInstance();
            // A single transaction covers the whole interval, so an error rolls back the
            // recalculation for all of it.
            shop.beginTransaction();
            try {
                failedOnes = shop.recalculateBillItemsPurchaseCost(from, to);
                shop.endTransaction();
            } catch (final Exception e) {
                logger.error("Error recalculating buy prices " + e.getMessage(), e);
                // A failed rollback is only logged, so the original exception is the one that gets
                // rethrown.
                try {
                    shop.rollbackTransaction();
                } catch (final Exception e1) {
                    logger.error("Failed to rollback", e1);
                }
                throw e;
            }

            // failedOnes is assigned only when the recalculation succeeds; any failure leaves the
            // method through the rethrow above.
            if (failedOnes.size() > 0) {
                final StringBuilder sb = new StringBuilder();
                for (final Product p : failedOnes) {
                    // Each line holds three spaces, the SKU, " - ", the name1 value and a newline.
                    sb.append("   ").append(p.getSku())
                            .append(" - ").append(p.getName1()).append("\n");
                }

                // The warning goes through syncExec so that the dialog is built on the UI thread,
                // whichever thread runAction runs on.
                Display.getDefault().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog.openWarning(window.getShell(),
                                "Produkty s neznámou nákupní cenou",
                                "Přesná nákupní cena následujících produktů nelze určit. Zadejte nákupy:\n" + sb.toString());
                    }
                });
            }
        }
    }
}
