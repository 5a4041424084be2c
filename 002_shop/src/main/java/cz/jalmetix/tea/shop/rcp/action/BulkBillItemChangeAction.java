/*
 * Applies one discount percentage and one sell-price basis, chosen in a dialog, to every bill item
 * selected in a bill editor. Each item recalculates its own sell price. Then the editor's table is
 * refreshed, the bill is rounded if needed and the price labels are updated, in that order, so the
 * totals reflect the new item prices.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BillItem.SellPriceBasedOn;
import cz.jalmetix.tea.shop.rcp.common.TreeNode;
import cz.jalmetix.tea.shop.rcp.editor.BillEditor;
import cz.jalmetix.tea.shop.rcp.view.BulkBillItemChangeDialog;

import java.util.Iterator;

import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class BulkBillItemChangeAction extends AbstractBaseActionWithSelectionListener<BillItem> implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.bulkBillItemsChange";
	private BillEditor editor;

	public BulkBillItemChangeAction(IWorkbenchWindow window, BillEditor editor) {
		super(window, AbstractBaseAction.ActionMode.Protected);
		this.editor = editor;

		setId(ID);
		setActionDefinitionId(ID);
		setText("Hromadná změna");
	}

	@Override
	public void runAction() {
		BulkBillItemChangeDialog dialog = new BulkBillItemChangeDialog(
				window.getShell());
		// Cancelling the dialog leaves every item untouched.
		if (dialog.open() == Window.OK) {
			double discount = dialog.getDiscount();
			SellPriceBasedOn sellPriceBasedOn = dialog.getSellPriceBasedOn();
			for (Iterator iterator = this.selection.iterator(); iterator
					.hasNext();) {
				// Each selected element must be a TreeNode whose value is a BillItem, because both
				// casts are unchecked.
				TreeNode node = (TreeNode) iterator.next();
				BillItem bi = (BillItem) node.getValue();
				bi.setAppliedDiscountPercent(discount);
				bi.setSellPriceBasedOnEnum(sellPriceBasedOn);
				bi.recalculateSellPrice();
				logger.info("Bulkd updated " + bi.getCustomId());
			}
			this.editor.getTableViewer().refresh();
			// Rounding runs only after all items are recalculated, so it works on the final total,
			// and the labels are set afterwards to show the rounded prices.
			this.editor.getCurrentBill().roundPriceIfNeeded();
			this.editor.setPricesOnLabels();
			this.editor.getTableViewer().getTree().setFocus();
		}
	}
}
