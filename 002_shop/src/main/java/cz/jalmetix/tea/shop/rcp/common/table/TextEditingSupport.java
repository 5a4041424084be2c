package cz.jalmetix.tea.shop.rcp.common.table;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * EditingSupport such that the editor is an implicit {@link TextCellEditor}.
 */
public abstract class TextEditingSupport<T> extends EditingSupport {

    protected static final Log logger = LogFactory.getLog(TextEditingSupport.class);

    /** Typovaný jako {@link TextCellEditor}, ne jen jako {@link CellEditor} */
    protected final TextCellEditor cellEditor;
    /** Povolit pro prázdné stringy uložit {@code null} */
    protected final boolean nullable;

    public TextEditingSupport(final ColumnViewer viewer, boolean nullable) {
        super(viewer);
        this.nullable = nullable;

        // Any viewer that is not a TableViewer is cast to TreeViewer, so other ColumnViewer types
        // fail with a ClassCastException.
        if (viewer instanceof TableViewer) {
            this.cellEditor = new TextCellEditor(((TableViewer) (viewer)).getTable());
        } else {
            this.cellEditor = new TextCellEditor(((TreeViewer) (viewer)).getTree());
        }
    }

    /**
     * Call-back
     */
    protected abstract String getValueTyped(T element);

    /**
     * Call-back pro nastavení nové hodnoty.
     * Prázdný řetězec přijde jako {@code null}, pokud je {@link #nullable}.
     * @param element element editované buňky
     * @param value nastavovaná hodnota
     */
    protected abstract void setValueTyped(T element, String value);

    /**
     * when {@code true} is returned, cell is considered editable and editor activates
     * @return do it ({@code true})
     */
    @Override
    protected boolean canEdit(final Object element) {
        return true;
    }

    /**
     *
     * @return <code>cellEditor</code>
     */
    @Override
    protected CellEditor getCellEditor(final Object element) {
        return cellEditor;
    }

    /**
     * Call-back
     */
    @Override
    protected Object getValue(final Object elementO) {
        final String val = getValueTyped((T) elementO);
        // TextCellEditor dostane místo null prázdný řetězec
        return val == null ? "" : val;
    }

    /**
     * Call-back
     */
    @Override
    protected void setValue(final Object elementO, final Object value) {
        // A null from the editor means no value was committed, so the element is left unchanged.
        if (value == null) { // null hodnotu ignorujeme
            return;
        }
        final T element = (T) elementO;
        final String newValue = preprocessValue((String) value);
        // Equal values skip the setter and the update notification, so listeners fire only on a
        // real change.
        if (isSame(getValueTyped(element), newValue)) {
            // pokud se předchozí a nová hodnota rovnají, neprovedeme setValue -> nebude se krmit listener
            logger.debug("Previous and new value [" + value + "] is the same -> not setting it");
            return;
        }
        try {
            setValueTyped(element, newValue);
        } catch (Exception e) {
            logger.error(e, e);
            // The exception is logged and rethrown, and the viewer is then not notified of an
            // update.
            throw e;
        }
        ((AbstractContentProvider) getViewer().getContentProvider()).notifyListenersElementUpdated(element);
    }

    /**
     * Ořízne mezery; prázdný výsledek vrátí jako {@code null}, pokud je {@link #nullable}.
     * @param value
     * @return preprocessed value
     */
    protected String preprocessValue(final String value) {
        String trimmed = value.trim();
        // With nullable set, whitespace-only input becomes null; otherwise it becomes an empty
        // string.
        return trimmed.isEmpty() && nullable ? null : trimmed;
    }

    private boolean isSame(final String s1, final String s2) {
        if (s1 == s2) {
            return true;
        }
        if (s1 != null) {
            // A null old value never equals a non-null new value, while two nulls are handled by
            // the identity check above.
            return s1.equals(s2);
        } else {
            return false;
        }
    }

}
