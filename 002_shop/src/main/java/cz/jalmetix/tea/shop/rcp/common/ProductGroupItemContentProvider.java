package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Product group editing.
 * <p>
 *         Copy created as we don't want to modify product, but new item.
 *         </p>
 */
public class ProductGroupItemContentProvider extends Observable implements
    IStructuredContentProvider {
  /**
   * Logging.
   */
  private Log logger = LogFactory.getLog(ProductGroupItemContentProvider.class);

  /** Current group represented by this provider. */
  private ProductGroup group = new ProductGroup();

  /** Flat list of group items. */
  private List<ProductGroupItem> items = new ArrayList<ProductGroupItem>();

  /** Last item added to group. */
  private ProductGroupItem lastAdded;

  /**
   * CTOR.
   * 
   * @param group
   *            product group to edit
   */
  public ProductGroupItemContentProvider(ProductGroup group) {
    // Copies each item so edits never touch the passed group. The list and the internal group
    // share the same copies.
    for (ProductGroupItem item : (List<ProductGroupItem>) (List) group.getProductGroupItems()) {
      ProductGroupItem copy = new ProductGroupItem(item);
      this.items.add(copy);
      this.group.addProductGroupItem(copy);
    }
  }

  /**
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
   */
  public Object[] getElements(Object inputElement) {
    // Returns a new array on each call and ignores the input.
    return this.items.toArray(new ProductGroupItem[this.items.size()]);
  }

  /** (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IContentProvider#dispose()
   */
  public void dispose() {
    // The provider is unusable after this, because every other method dereferences these fields.
    this.items = null;
    this.group.clearItems();
    this.group = null;
    this.deleteObservers();
  }

  /** (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
  }

  /**
   * Adds a group item (product).
   * 
   * @param item
   */
  public void addGroupItem(ProductGroupItem item) {
    // Adds without checking for the product; containsProduct lets callers check first.
    this.items.add(item);
    this.group.addProductGroupItem(item);
    this.lastAdded = item;
    // This only marks the change; observers hear of it when notifyObservers is called.
    this.setChanged();
  }

  /**
   * Removes all group items of one product.
   * 
   * @param product
   *            product to be removed
   */
  private void removeGroupItem(Product product) {
    // From the list only the first item of the product is removed, but from the group every item
    // of it.
    int idx = this.getIndexOfExistingProduct(product);
    if (idx != -1) {
      this.removeGroupItem(idx);

      // remove from group
      Iterator iterator = this.group.getProductGroupItems()
          .iterator();
      while (iterator.hasNext()) {
        ProductGroupItem groupItem = (ProductGroupItem) iterator.next();
        if (groupItem.getProduct().getId() == product.getId()) {
          iterator.remove();
        }
      }
    }
  }

  /**
   * Removes product on position <i>idx</i>.
   * 
   * @param idx
   *            index in items collection to be removed
   * @see #items
   */
  private void removeGroupItem(int idx) {
    this.items.remove(idx);
    this.setChanged();
  }

  /**
   * @param item
   */
  public void removeGroupItem(ProductGroupItem item) {
    // Removal goes by product id, not by this item instance.
    this.removeGroupItem(item.getProduct());
  }

  /**
   * Finds if product is already in content provider.
   * 
   * @param product
   *            product to check
   * @return true if found, false otherwise
   */
  public boolean containsProduct(Product product) {
    if (this.getIndexOfExistingProduct(product) == -1) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * @see ProductGroup#getSellPriceIncVat()
   * @return a <code>double</code> value
   */
  public double getSellPriceIncVat() {
    // Computed on the copied group, so it reflects edits not yet applied to the original.
    return this.group.getSellPriceIncVat();
  }

  /**
   * Gets Vat on sell part of product group.
   * 
   * @see ProductGroup#getSellVat()
   * @return vat
   */
  public double getSellVat() {
    return this.group.getSellVat();
  }

  /**
   * Gets unified vat rate of product group.
   * 
   * @see ProductGroup#getUnifiedVatRate()
   * @return a <code>double</code> value
   */
  public double getVatRate() {
    return this.group.getUnifiedVatRate();
  }
  
  /**
   * Gets last added item.
   * 
   * @return item or null, if none added
   */
  public ProductGroupItem getLastAdded() {
    return lastAdded;
  }

  /**
   * Gets index of existing product.
   * 
   * @param product
   *            product looking for
   * @return index in <i>items</i> collection or -1 if not found
   */
  private int getIndexOfExistingProduct(Product product) {
    for (int i = 0; i < this.items.size(); i++) {
      ProductGroupItem item = this.items.get(i);
      // Matches by product id and returns the first hit.
      if (item.getProduct().getId() == product.getId()) {
        return i;
      }
    }
    return -1;
  }
}
