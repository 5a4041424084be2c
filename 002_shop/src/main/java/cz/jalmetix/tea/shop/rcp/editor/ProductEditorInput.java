/*
 * Editor input that carries a product to the product editor and names it by its SKU for the editor
 * tab and tooltip.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.model.Product;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ProductEditorInput implements IEditorInput {

	private Product product;
	
	public ProductEditorInput(Product product) {
		this.product = product;
	}

	/**
	 * Returning false here and a null persistable keeps this input out of the recently opened list
	 * and out of saved workbench state.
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
		return this.product.getSku();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return this.product.getSku();
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}
	
	public Product getProduct() {
		return product;
	}
}
