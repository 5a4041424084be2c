package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.shop.ProductCostService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class BillItemTreeContentProvider implements ITreeContentProvider,
		Iterable<TreeNode<BillItem>> {

	private static final Log logger = LogFactory
			.getLog(BillItemTreeContentProvider.class);

	private ProductCostService productCostService = ProductCostService
			.getInstance();

	private List<Listener> contentChangeListeners = new ArrayList<Listener>();

	private Bill bill;

	private TreeNode<BillItem> root;

	private boolean changed = false;

	public static final int EVENT_ITEM_DELETED = 1;

	public static final int EVENT_ITEM_ADDED = 2;

	public static final int EVENT_ITEM_UPDATED = 3;

	private static final String UNIT_KS = "ks";

	public BillItemTreeContentProvider(Bill bill) {
		// The provider works on its own copy of the bill and of every item, so edits made in the
		// tree never reach the caller's bill until it is read back through getBill().
		this.bill = new Bill(bill);
		this.root = new TreeNode<BillItem>();
		for (BillItem billItem : bill.getBillItems()) {
			// Items are attached in the order the bill returns them, so a contained item listed
			// before its container makes construction fail with this exception.
			if (processItem(billItem)) {
				throw new RuntimeException(
						"Inconsistent data, no parent found!");
			}
		}
	}

	/**
	 * 
	 * @param item
	 * @return true, if we could not add element to tree
	 */
	private boolean processItem(BillItem item) {
		logger.trace("processItem(" + item + ")");
		// Each item is copied before it enters the tree, and the copy is what gets added to the
		// internal bill, so tree nodes and bill items stay the same objects.
		BillItem billItem = new BillItem(item);
		if (item.isContainer()) {
			TreeNode<BillItem> itemNode = new TreeNode<BillItem>(billItem);
			itemNode.parent = root;
			root.children.add(itemNode);
		} else {
			// A container id of zero means the item sits at top level; any other value must match
			// the item order of a container already placed at the root.
			if (billItem.getContainerId() != 0) {
				TreeNode<BillItem> parent = getContainer(billItem
						.getContainerId());
				if (parent == null) {
					return true;
				}
				TreeNode<BillItem> itemNode = new TreeNode<BillItem>(billItem);
				itemNode.parent = parent;
				parent.children.add(itemNode);
			} else {
				TreeNode<BillItem> itemNode = new TreeNode<BillItem>(billItem);
				itemNode.parent = root;
				root.children.add(itemNode);
			}
		}
		// Only reached when the item was attached, so the internal bill never holds an item that
		// is missing from the tree.
		bill.addBillItem(billItem);
		return false;
	}

	public Bill getBill() {
		return bill;
	}

	/**
	 * Only top-level nodes are searched, so containers can never be nested inside other
	 * containers.
	 */
	private TreeNode<BillItem> getContainer(int itemId) {
		for (TreeNode<BillItem> ti : root.children) {
			if (ti.getValue().getId().getItemOrder() == itemId) {
				return ti;
			}
		}
		return null;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		logger.trace("getChildren(" + parentElement + ")");
		return ((TreeNode<?>) parentElement).getChildren();
	}

	@Override
	public Object getParent(Object element) {
		logger.trace("getParent(" + element + ")");
		return ((TreeNode<?>) element).getParent();
	}

	@Override
	public boolean hasChildren(Object element) {
		logger.trace("hasChildren(" + element + ")");
		return ((TreeNode<?>) element).hasChildren();
	}

	@Override
	public Object[] getElements(Object inputElement) {
		logger.trace("getElements(" + inputElement + ")");
		return root.getChildren();
	}

	@Override
	public void dispose() {
		logger.trace("dispose()");
		root = null;
		contentChangeListeners.clear();
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		logger.trace("inputChanged(" + newInput + ")");
	}

	/**
	 * 
	 * @return first top-level node, or null if there is none
	 */
	public TreeNode<BillItem> getFirst() {
		TreeNode<BillItem> first = null;
		if (root.getChildren().length > 0) {
			first = root.getChildren()[0];
		}
		return first;
	}

	/**
	 * Add and notify of element added to content provider. If the added
	 * element already exists in list, then just increase amount (depends on
	 * set of logic)
	 * 
	 * @param product
	 *            the product to add
	 * @param amount
	 *            amount of product
	 * @param amountName
	 *            custom data stored with a newly created bill item
	 * @return added node, or the existing node whose amount was raised
	 */
	public TreeNode<BillItem> addProduct(Product product, BigDecimal amount,
			String amountName) {
		logger.trace("addProduct(" + product + ")");

		TreeNode<BillItem> item = null;
		if (shouldReuseExistingNode(product)) {
			item = getExistingTreeNodeForProductId(product.getId());
		}

		// Reuse only raises the amount for products counted in pieces; any other unit, or no
		// match, creates a new bill item even when the same product is already on the bill.
		if (item != null && item.value.getProduct().getUnit().equals(UNIT_KS)) {
			item.value.setAmount(item.value.getAmount() + amount.doubleValue());
			changed = true;
			notifyListenersElementUpdated(item);
			logger.trace("addProduct(): bill item reuse: " + item);
		} else {
			// The price including VAT is rounded to a whole number, for example 12.5 becomes 13,
			// because bill items store it as an int.
			int priceIncVat = (int) Math.round(productCostService
					.getCostIncVat(product).doubleValue());
			BillItem billItem = bill.createAndAddBillItem(product, amount,
					priceIncVat);
			billItem.setCustomData(amountName);
			item = addBillItemToTree(billItem);
			logger.trace("addProduct(): bill item created: " + billItem);
		}
		return item;
	}

	/**
	 * Gift vouchers and their redemptions always get a separate line, so each voucher stays its
	 * own bill item.
	 */
	private boolean shouldReuseExistingNode(Product product) {
		if (product.getTypeEnum() == Product.Type.GIFT_VOUCHER
				|| product.getTypeEnum() == Product.Type.GIFT_VOUCHER_REDEEM) {
			return false;
		}
		return true;
	}

	public TreeNode<BillItem> addProductGroup(ProductGroup productGroup) {
		// A group already on the bill is counted once more, by raising its amount by 1, instead of
		// getting a second container.
		TreeNode<BillItem> item = getExistingTreeNodeForProductGroupName(productGroup
				.getName());
		if (item == null) {
			BillItem billItem = bill.createAndAddBillItem(productGroup);
			item = addBillItemToTree(billItem);
			for (ProductGroupItem productGroupItem : productGroup
					.getProductGroupItems()) {
				int priceIncVat = (int) Math
						.round(productCostService
								.getCostIncVat(productGroupItem.getProduct())
								.doubleValue());
				BillItem contained = bill.createAndAddBillItem(
						productGroupItem, priceIncVat);
				// Contained items point to the container by its item order, which getContainer
				// matches against top-level nodes.
				contained.setContainerId(billItem.getId().getItemOrder());
				addBillItemToTree(contained);
			}
			// update the container's vat rate now that its items are added
			billItem.setContainerVatRate();
		} else {
			item.value.setAmount(item.value.getAmount() + 1);
			changed = true;
			notifyListenersElementUpdated(item);
		}
		return item;
	}

	private TreeNode<BillItem> addBillItemToTree(BillItem billItem) {
		logger.trace("addBillItemToTree(" + billItem + ")");
		TreeNode<BillItem> parent = null;
		TreeNode<BillItem> item = null;
		// For a contained item whose container is not found at top level, parent stays null and
		// the add below throws.
		if (billItem.getContainerId() != 0) {
			parent = getContainer(billItem.getContainerId());
		} else {
			parent = root;
		}

		item = new TreeNode<BillItem>(billItem);
		item.parent = parent;
		parent.children.add(item);
		// The cached children array is cleared so the viewer sees the new node on its next read.
		parent.childrenCache = null;
		changed = true;
		notifyListenersElementAdded(item);
		logger.trace("addBillItemToTree(): tree node created: " + item);

		return item;
	}

	private TreeNode<BillItem> getExistingTreeNodeForProductId(int productId) {
		// Only top-level, non-container nodes are matched, so a product inside a group is never
		// reused by addProduct.
		for (TreeNode<BillItem> billTreeNode : root.children) {
			if ((billTreeNode.value.isContainer()) == false) {
				if ((billTreeNode.value.getProduct().getId() == productId)) {
					// TODO the item could be in bill twice. so here are chosen
					// one that is in the bill as first. I for now allow it.
					return billTreeNode;
				}
			}
		}
		return null;
	}

	private TreeNode<BillItem> getExistingTreeNodeForProductGroupName(
			String productGroupName) {
		for (TreeNode<BillItem> billTreeNode : root.children) {
			if ((billTreeNode.value.isContainer()) == true) {
				if ((billTreeNode.value.getProductGroup().getName()
						.equals(productGroupName))) {
					// TODO the item could be in bill twice. so here are chosen
					// one that is in the bill as first. I for now allow it.
					return billTreeNode;
				}
			}
		}
		return null;
	}

	public TreeNode<BillItem> removeBillItem(
			BillItem selectedBillItemForRemoval) {
		TreeNode<BillItem> billTreeNode = null;
		// The loop stops at the first node whose item order matches; if none matches, billTreeNode
		// ends as the last node visited, or null on an empty tree, and that value is what
		// listeners receive and the caller gets back.
		for (Iterator<TreeNode<BillItem>> it = root.iterator(); it.hasNext();) {
			billTreeNode = it.next();
			if (billTreeNode.getValue().getId().getItemOrder() == selectedBillItemForRemoval
					.getId().getItemOrder()) {
				// invalidate the parent's children cache before removing the
				// node
				billTreeNode.parent.childrenCache = null;
				it.remove();
				break;
			}
		}
		bill.getBillItems().remove(selectedBillItemForRemoval);
		if (selectedBillItemForRemoval.isContainer()) {
			// Contained items are first collected and then removed, because removing them while
			// iterating the same list would fail.
			List<BillItem> removeList = new ArrayList<BillItem>();
			int itemId = selectedBillItemForRemoval.getId().getItemOrder();
			// remove all items from bill that are contained in a box
			for (BillItem billItem : bill.getBillItems()) {
				if (billItem.getContainerId() == itemId) {
					removeList.add(billItem);
				}
			}
			for (BillItem billItem : removeList) {
				bill.getBillItems().remove(billItem);
			}
		}
		// Container VAT rates are computed again because removing items can change the mix of
		// rates within a container.
		bill.updateContainersVatRate();

		changed = true;
		// notify listeners
		notifyListenersElementRemoved(billTreeNode);

		return billTreeNode;
	}

	public void amountOfBillItemChanged(TreeNode<BillItem> treeNode) {
		changed = true;
		notifyListenersElementUpdated(treeNode);
	}

	@Override
	public Iterator<TreeNode<BillItem>> iterator() {
		logger.trace("iterator()");
		return root.iterator();
	}

	/**
	 * Adds listener for events so we can be reactive if content changes in
	 * provider
	 * 
	 * @param listener
	 */
	public void addContentUpdateListener(Listener listener) {
		contentChangeListeners.add(listener);
	}

	/**
	 * Notifies listeners that element was added to provider.
	 * 
	 * @param data
	 */
	private void notifyListenersElementAdded(TreeNode<BillItem> data) {
		Event event = new Event();
		event.data = data;
		event.detail = EVENT_ITEM_ADDED;
		notifyListeners(event);
	}

	/**
	 * Notifies listeners that element was updated in provider.
	 * 
	 * @param data
	 */
	private void notifyListenersElementUpdated(TreeNode<BillItem> data) {
		Event event = new Event();
		event.data = data;
		event.detail = EVENT_ITEM_UPDATED;
		notifyListeners(event);
	}

	/**
	 * Notifies listeners that element was removed from provider.
	 * 
	 * @param data
	 */
	private void notifyListenersElementRemoved(TreeNode<BillItem> data) {
		Event event = new Event();
		event.data = data;
		event.detail = EVENT_ITEM_DELETED;
		notifyListeners(event);
	}

	private void notifyListeners(Event event) {
		for (Listener listener : contentChangeListeners) {
			listener.handleEvent(event);
		}
	}

	/**
	 * Get if there is an unsaved change
	 * 
	 * @return true if the content was changed
	 */
	public boolean isChanged() {
		return changed;
	}

}
