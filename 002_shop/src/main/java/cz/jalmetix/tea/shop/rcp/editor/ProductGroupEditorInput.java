/*
 * Wraps one ProductGroup as the input that opens the editor, with name and tooltip read from the
 * group on each call. exists returning false and a null persistable keep it out of the recently
 * opened list and from being restored after a restart.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.model.ProductGroup;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ProductGroupEditorInput implements IEditorInput {
    private ProductGroup pg = null;

    public ProductGroupEditorInput(ProductGroup pg) {
        this.pg = pg;
    }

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
        return pg.getName();
    }

    @Override
    public IPersistableElement getPersistable() {
        return null;
    }

    @Override
    public String getToolTipText() {
        return pg.getName();
    }

    @Override
    public Object getAdapter(Class adapter) {
        return null;
    }

    public ProductGroup getProductGroup() {
        return pg;
    }
}
