package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.giftvoucher.ui.GiftVoucherProcessDialogCreator;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.common.TreeNode;
import cz.jalmetix.tea.shop.rcp.editor.BillEditor;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Action for deleting bill items
 */
public class DeleteBillItemAction extends AbstractBaseActionWithSelectionListener<BillItem> implements
		ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.deleteBillItem";
	private BillEditor editor;

	public DeleteBillItemAction(IWorkbenchWindow window, BillEditor editor) {
		super(window, ActionMode.Protected, TreeNode.class);
		this.editor = editor;

		setId(ID);
		setText(ActionMessages.DeleteBillItem_action_name);
		setToolTipText(ActionMessages.DeleteBillItem_action_tooltip);
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp",
				"icons/actions/delete.gif"));
	}

	@Override
	protected void runAction() {
		// Unlike the other delete actions, an empty selection reports an error dialog instead of
		// returning silently.
		if (!isSomethingSelected()) {
			MessageDialog.openError(window.getShell(), ActionMessages.DeleteBillItem_nothing_to_delete_title,
					ActionMessages.DeleteBillItem_nothing_to_delete_desc);
			return;
		}

		// confirm delete items
		final String deletedBillItemLabels = ActionMessagesHelper.getDeletedBillItemLabels(selection.toArray());
		final boolean deleteItems = MessageDialog.openQuestion(window.getShell(), CommonMessages.are_you_sure,
				ActionMessages.substitute(ActionMessages.do_you_really_want_to_delete_x, deletedBillItemLabels));
		if (!deleteItems)
			return;

		// find position of first selected item
		final int firstItemToDeleteIndex = getFirstSelectedIndex();

		// delete all selected items
		for (Iterator itr = selection.iterator(); itr.hasNext();) {
			final TreeNode<BillItem> treeNode = (TreeNode<BillItem>) itr.next();
			editor.getContentProvider().removeBillItem(treeNode.getValue());
			// Items without a custom id are groups; they are only removed and logged, with no
			// product or voucher handling.
			if (treeNode.getValue().getCustomId()==null) {
				logger.info("Removed group Name=[" + treeNode.getValue().getName() + "]");
				continue;
			}
			logger.info("Removed product Name=[" + treeNode.getValue().getName() + "], ID=[" + treeNode.getValue().getCustomId() + "]");
			if (treeNode.getValue().getProduct().getTypeEnum() == Product.Type.GIFT_VOUCHER) {
				// Removing a gift voucher item also deletes its cart rule, keyed by the item's
				// custom data.
				final String rulePrefix = treeNode.getValue().getCustomData();
				GiftVoucherProcessDialogCreator.deleteCartRule(window.getShell(), rulePrefix).open();
			} else if (treeNode.getValue().getProduct().getTypeEnum() == Product.Type.GIFT_VOUCHER_REDEEM) {
				final String rulePrefix = treeNode.getValue().getCustomData();
				// Redeem items carry a negative price in haléře, so negating gives the reduction to
				// undo in haléře, as the redeem passed it, e.g. -50000 becomes 50000.
				final int reduction = -1 * treeNode.getValue().getSellPricePerUnitIncVat();
				GiftVoucherProcessDialogCreator.redeemUndoInPrestashop(window.getShell(), rulePrefix, reduction, 
						treeNode.getValue().getBill()).open();
			}
		}

		// put focus up
		TreeNode<BillItem> nodeToFocus = getTreeNodeAfterDelete(firstItemToDeleteIndex);
		editor.setFocusToBillItem(nodeToFocus);

		// Called with null after the removals so the editor reacts to the changed content.
		editor.modifyText(null);
	}

	@Override
	public void dispose() {
		// The editor reference is dropped on dispose so the action does not keep the editor alive.
		this.editor = null;
		super.dispose();
	}

	private int getFirstSelectedIndex() {
		int ret = 0;

		final TreeNode firstSelected = (TreeNode) selection.getFirstElement();

		final TreeItem[] treeItems = editor.getTableViewer().getTree().getItems();
		// With zero or one item the index stays 0, which is also the result when the first
		// selected node is not found.
		if (treeItems.length > 1) {
			for (int i = 0; i < treeItems.length; i++) {
				Object obj = treeItems[i].getData();
				if (obj instanceof TreeNode) {
					TreeNode tn = (TreeNode) obj;
					if (tn == firstSelected) {
						// found
						ret = i;
						break;
					}
				}

			}
		}

		return ret;
	}

	/**
	 * Get desired tree node to put focus to
	 * 
	 * @param itemToDeleteIndex
	 * @return node after item with position itemToDeleteIndex. In case there is
	 *         no node a last one, then selects last tree node. If tree is empty
	 *         then selects null.
	 */
	private TreeNode<BillItem> getTreeNodeAfterDelete(int itemToDeleteIndex) {
		TreeNode<BillItem> ret = null;
		final TreeItem[] treeItems = editor.getTableViewer().getTree().getItems();

		// After deleting, the node now at the old index is the one that followed the deleted
		// items; if the list got shorter, the last node is used, and null when the tree is empty.
		if (itemToDeleteIndex <= (treeItems.length - 1)) {
			// item exists
			Object data = treeItems[itemToDeleteIndex].getData();
			ret = (TreeNode) data;
		} else if (treeItems.length > 0) {
			// select last one
			Object data = treeItems[treeItems.length - 1].getData();
			ret = (TreeNode) data;
		}

		return ret;
	}
}
