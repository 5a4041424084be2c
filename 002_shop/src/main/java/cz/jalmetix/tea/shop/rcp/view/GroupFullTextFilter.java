/*
 * Viewer filter that matches product groups against the words of a typed filter. filter reads the
 * filter text from the viewer's "filter" data entry, runs preprocessFilter once, and then calls
 * select on each element. select compares the filter words with the words of the group name using
 * a collator. When maxInResult is positive, filter stops after that many matches and sets the
 * viewer's "truncated" data entry so the UI can tell that the list was cut.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.shop.rcp.I8NHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.Viewer;

public class GroupFullTextFilter extends AbstractViewerFilter {
    private static final Log log = LogFactory.getLog(GroupFullTextFilter.class);
    private Collator col;
    /**
     * A value of zero or less means the result size has no limit.
     */
    private int maxInResult;
    /**
     * Set only when maxInResult is positive; filter checks it to decide whether to stop early.
     */
    private boolean cutResult;

    public GroupFullTextFilter(boolean showByDefault, int maxInResult) {
        this.showByDefault = showByDefault;
        this.maxInResult = maxInResult;
        if (this.maxInResult > 0) {
            cutResult = true;
        }
        this.col = I8NHelper.getAccentInsensitiveCollator();

    }

    /**
     * Casts the element to Product, lowercases its SKU and tests whether it starts with
     * currentFilter exactly as stored.
     */
    public boolean selectOnlyByCode(final Viewer viewer, final Object parentElement, final Object element) {

        if (((Product) element).getSku().toLowerCase().startsWith(currentFilter)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
        ProductGroup pg = (ProductGroup) element;
        if (currentFilter.trim().length() > 0) {
            boolean res = true;
            int len = filterWords.length > 3 ? 3 : filterWords.length;
            for (int i = 0; i < len; i++) {
                String fw = filterWords[i];
                boolean stw = filterWordOperation[i] == FilterWordOperation.StartsWith;
                boolean anyMatch = false;
                // Splitting on whitespace, commas and plus signs yields empty tokens when
                // separators are adjacent; "tea, japan" gives "tea", "" and "japan", hence the
                // length check.
                for (String pgw : pg.getName().split("[\\s,+]")) {
                    if (pgw.length() > 0) {
                        // For example, the prefix word "jap" against the token "japan" compares
                        // "jap" with "jap"; a token shorter than the word is compared whole.
                        if (stw && pgw.length() > fw.length()) {
                        	// for prefix matching, compare only the beginning
                        	// of the word
                            pgw = pgw.substring(0, fw.length());
                        }
                        if (col.equals(fw, pgw)) {
                            anyMatch = true;
                            break;
                        }
                    }
                }
                // A word with no matching token ends the loop, because all words must match.
                res = res && anyMatch;
                if (!res) {
                    break;
                }
            }
            return res;

        }
        // Also reached when the filter is only whitespace.
        return getDefaultForEmptyFilter();
    }

    @Override
    public Object[] filter(final Viewer viewer, final Object parent, final Object[] elements) {
        final long t1 = System.nanoTime();
        currentFilter = (String) viewer.getData("filter");
        // Reset on every pass, so the flag reflects only the latest filtering.
        viewer.setData("truncated", Boolean.FALSE);
        if (currentFilter == null || currentFilter.length() == 0) {
            if (getDefaultForEmptyFilter()) {
                return elements;
            } else {
                return new Object[0];
            }
        }
        // Runs once per pass, before any call to select.
        preprocessFilter();
        int matchCount = 0;
        final List<Object> copy = new ArrayList<Object>(elements.length);
        copy.addAll(Arrays.asList(elements));
        List<Object> result = (maxInResult > 0) ? new ArrayList<Object>(maxInResult)
                : new ArrayList<Object>();
        if (currentFilter.length() > 0) {
            for (final Object element : copy) {
                if (select(viewer, parent, element)) {
                    matchCount++;
                    if (cutResult) {
                        // With maxInResult 50, the 51st match sets "truncated" to TRUE and stops
                        // the loop, so at most 50 elements are returned.
                        if (matchCount > maxInResult) {
                            viewer.setData("truncated", Boolean.TRUE);
                            break;
                        }
                    }
                    result.add(element);
                }
            }
            final long t2 = System.nanoTime();

        }
        return result.toArray();
    }
}
