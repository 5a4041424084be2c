/*
 * Editor input that holds the list of products edited together and titles the editor by their
 * count.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.model.Product;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Non-persistable editor input that wraps the products changed together by the bulk editor.
 */
public class ProductBulkEditorInput implements IEditorInput {

	private List<Product> products;

	public ProductBulkEditorInput(List<Product> products) {
		this.products = products;
	}

	/**
	 * Returns false and, together with the null persistable, means the workbench has nothing it
	 * can save to reopen this editor later.
	 */
	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	@Override
	public String getName() {
		return Messages.substitute(Messages.ProductBulkEditorInput_selectedXProducts, products.size());
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * Returns the list given to the constructor itself, so changes made through it reach the
	 * caller's list.
	 */
	public List<Product> getProducts() {
		return products;
	}
}
