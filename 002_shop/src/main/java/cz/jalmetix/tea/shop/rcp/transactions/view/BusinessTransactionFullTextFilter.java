/*
 * Narrows a JFace viewer's list of BusinessTransaction elements to those matching the search text
 * held in the viewer's "filter" data, and can cap how many are returned. filter() reads that text,
 * calls preprocessFilter() to fill the inherited word arrays, then asks select() about each
 * element. select() compares up to three filter words, using the collator, with the seller's name
 * words, the product SKUs and the invoice id.
 */
package cz.jalmetix.tea.shop.rcp.transactions.view;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.I8NHelper;
import cz.jalmetix.tea.shop.rcp.view.AbstractViewerFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.Viewer;

public class BusinessTransactionFullTextFilter extends AbstractViewerFilter {

	private static final Log log = LogFactory.getLog(BusinessTransactionFullTextFilter.class);

	/**
	 * Every match goes through col.equals, so any strings this collator treats as equal count as a
	 * match.
	 */
	private Collator col;

	private boolean cutResult;
	/**
	 * Cap on returned elements; cutResult is set only when it is positive, so -1 (as the view
	 * passes) returns every match.
	 */
	private int maxInResult;

	public BusinessTransactionFullTextFilter(boolean showByDefault, int maxInResult) {
		super();
		this.showByDefault = showByDefault;
		this.maxInResult = maxInResult;
		if (maxInResult > 0)
			this.cutResult = true;

		col = I8NHelper.getAccentInsensitiveCollator();
	}

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		BusinessTransaction tr = (BusinessTransaction)element;

		// Whitespace-only filter text gets the same answer as an empty filter.
		if (currentFilter.trim().length() < 1) {
			return getDefaultForEmptyFilter();
		}

		boolean match = true;
		// Only the first three filter words are checked; with "a b c d", the word "d" is ignored.
		int lmt = 0;
		if (filterWords.length > 3)
			lmt = 3;
		else
			lmt = filterWords.length;

		for (int i = 0; i < lmt; i++) {
			String curFltWord = filterWords[i];
			// For StartsWith, the candidate is cut to the filter word's length, so "Jas" is
			// compared with "Jas" taken from "Jasmine".
			boolean doStartsWith = filterWordOperation[i] == FilterWordOperation.StartsWith;

			boolean curWordMatch = false;

			AbstractViewerFilter.FilterWordScope scope = filterWordsScope[i];
			// The seller name is searched only for Default scope, while SKUs and the invoice id
			// are searched for every scope.
			if (scope == AbstractViewerFilter.FilterWordScope.Default) {
				//----- check seller name
				String sup = tr.getSeller() == null ? "" : tr.getSeller().getName();
				// Hyphens become spaces before splitting, so "Tea-House Ltd" yields "Tea", "House"
				// and "Ltd".
				String[] supWords = sup.replace('-', ' ').split("\\b\\s");
				for (String w : supWords) {
					String curFromWord = w.trim();
					if (doStartsWith) {
						if (curFromWord.length() > curFltWord.length()) {
							curFromWord = curFromWord.substring(0, curFltWord.length());
						}
					}

					boolean found = col.equals(curFltWord, curFromWord);
					if (found) {
						curWordMatch = true;
						break;
					}
				}
			}

			//----- check product skus
			if (!curWordMatch) {
				for (BusinessTransactionLine ln : tr.getLines()) {
					String curFromWord = ln.getProduct().getSku();

					if (doStartsWith) {
						if (curFromWord.length() > curFltWord.length()) {
							curFromWord = curFromWord.substring(0, curFltWord.length());
						}
					}

					boolean found = col.equals(curFltWord, curFromWord);
					if (found) {
						curWordMatch = true;
						break;
					}
				}
			}

			//----- check invoice id
			if (!curWordMatch) {
				String curFromWord = tr.getInvoiceId() == null ? "" : tr.getInvoiceId();

				if (doStartsWith) {
					if (curFromWord.length() > curFltWord.length()) {
						curFromWord = curFromWord.substring(0, curFltWord.length());
					}
				}

				boolean found = col.equals(curFltWord, curFromWord);
				if (found) {
					curWordMatch = true;
					return curWordMatch;
				}
			}

			// Words are ANDed: every checked word must hit some field, and the first miss ends the
			// loop.
			match = match && curWordMatch;
			if (!match)
				break;
		} // for i

		return match;
	}

	@Override
	public Object[] filter(final Viewer viewer, final Object parent, final Object[] elements) {

		long m01 = System.nanoTime();

		currentFilter = (String)viewer.getData("filter");
		// Reset on each pass so the flag reflects only the latest run.
		viewer.setData("truncated", Boolean.FALSE);
		// Empty text short-circuits before preprocessFilter, so select never runs with stale word
		// arrays.
		if (currentFilter == null || currentFilter.length() == 0) {

			if (getDefaultForEmptyFilter())
				return elements;
			else {
				return new Object[0];
			}
		}

		// Must run before any select() call, because select reads filterWords, filterWordOperation
		// and filterWordsScope.
		preprocessFilter();

		int elementsCount = 0;
		List<Object> lst = new ArrayList<Object>(elements.length);
		lst.addAll(Arrays.asList(elements));

		List<Object> result;
		if (maxInResult <= 0) {
			result = new ArrayList<Object>();
		} else {
			result = new ArrayList<Object>(maxInResult);
		}

		if (currentFilter.length() >= 1) {
			for (Object o : lst) {
				if (select(viewer, parent, o)) {
					++elementsCount;
					// The count rises before the check, so with a cap of 50 the 51st match sets
					// "truncated", is not added, and the result keeps 50.
					if (cutResult && elementsCount > maxInResult) {
						viewer.setData("truncated", Boolean.TRUE);
						break;
					}
					result.add(o);
				}
			}
		}

		long m02 = System.nanoTime();
		log.debug("duration: " + (int)((m02 - m01) / 1000000));

		return result.toArray();
	}

}
