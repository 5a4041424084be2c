/*
 * Casts each viewer element to T and passes it to typed hooks for cell text and image, which
 * subclasses override and which return null by default. A failure while building text is logged
 * and rethrown; a failure while building an image is logged and swallowed.
 */
package cz.jalmetix.tea.shop.rcp.common.table;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

public abstract class TypedColumnLabelProvider<T> extends ColumnLabelProvider {

    protected static final Log logger = LogFactory.getLog(TypedColumnLabelProvider.class);

    /**
     * Call-back
     */
    public String getTextTyped(T element) {
        return null;
    }

    @Override
    public String getText(final Object elementO) {
        try {
            return getTextTyped((T) elementO);
        } catch (Exception e) {
            logger.error(e, e);
            throw e;
        }
    }

    public Image getImageTyped(T element) {
        return null;
    }

    @Override
    public Image getImage(Object elementO) {
        try {
            return getImageTyped((T) elementO);
        } catch (Exception e) {
            logger.error(e, e);
            // Returning null instead of rethrowing leaves the cell without an image while its text
            // still renders.
            return null;
        }
    }

}
