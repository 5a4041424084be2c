/*
 * Base for JFace viewer filters that parse a user's search text into words. Each word gets a
 * column scope, a match operation and, for numeric columns, a parsed number. preprocessFilter
 * reads currentFilter, which must be set before the call, and fills parallel arrays indexed by
 * word position. A word written as column=value, column<value or column>value is scoped by
 * comparing its normalized column part with the normalized column names from MessagesColumnNames.
 * The arrays and showByDefault are protected so subclasses can read them when selecting elements.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.shop.rcp.common.MessagesColumnNames;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.ViewerFilter;

public abstract class AbstractViewerFilter extends ViewerFilter {

	private static final Log log = LogFactory.getLog(AbstractViewerFilter.class);

	/**
	 * key for searching filter string in TableViewer data section
	 */
	public static final String FILTER_INPUT = "filter";
	public static final String TRUNCATED = "truncated";
	
	protected String currentFilter;
	/**
	 * These five arrays are rebuilt together at equal length on each preprocessFilter call with a
	 * non-null filter; a null filter leaves their previous contents.
	 */
	protected String[] filterWords;
	/**
	 * Set only for SkuSold words; null elsewhere or when parsing failed.
	 */
	protected Integer[] filterWordsInteger;
	/**
	 * Set only for Amount and OutOfStockInMonths words; null elsewhere or when parsing failed.
	 */
	protected Double[] filterWordsDouble;
	protected FilterWordScope[] filterWordsScope;
	protected FilterWordOperation[] filterWordOperation;
	protected boolean showByDefault; 
	/**
	 * Scratch list reused by every call to collect the non-empty words; it is cleared before use.
	 */
	protected List<String> temporaryList = new ArrayList<String>();

	/**
	 * Attempts to parse user's filter string an searches for specified tag's
	 *
	 */
	protected void preprocessFilter() {

		if (this.currentFilter != null) {

			this.currentFilter = this.currentFilter.toLowerCase();

			if (this.currentFilter.endsWith(" ")) {
			}

			// Splits only at whitespace that follows a word character; for "tea  green" this gives
			// "tea" and " green", and the loop below trims such leftover spaces and drops empty
			// pieces.
			this.filterWords = this.currentFilter.split("\\b\\s");

			this.temporaryList.clear();			
			for (int i = 0; i < this.filterWords.length; i++) {
				String s = this.filterWords[i].trim();
				if (s.length() > 0) {
					this.temporaryList.add(s);
				}
			}
			this.filterWords = this.temporaryList.toArray(new String[this.temporaryList.size()]);

			// Sized to the final word count; the number arrays start with all entries null.
			this.filterWordsScope = new FilterWordScope[this.filterWords.length];
			this.filterWordOperation = new FilterWordOperation[this.filterWords.length];
			this.filterWordsInteger = new Integer[this.filterWords.length];
			this.filterWordsDouble = new Double[this.filterWords.length];

			// set defaults
			for (int i = 0; i < this.filterWordsScope.length; i++) {
				this.filterWordsScope[i] = FilterWordScope.Default;
				this.filterWordOperation[i] = FilterWordOperation.StartsWith;
			}

			// set partially processed information
			if (this.currentFilter.endsWith(" ") && this.filterWordOperation.length > 0) {
				this.filterWordOperation[this.filterWordOperation.length - 1] = FilterWordOperation.Equals;
			}

			String[] s2;
			for (int i = 0; i < this.filterWords.length; i++) {
				// Only words that split into exactly two parts get a scope: "amount>5" gives
				// ["amount","5"], but "amount<=5" gives three parts and stays a Default StartsWith
				// word holding the full text.
				if (this.filterWords[i].contains("=") || this.filterWords[i].contains(">") || this.filterWords[i].contains("<")) {
					s2 = this.filterWords[i].split("[=\\<\\>]");
					if (s2.length == 2) {

						// get filter word operation
						if (this.filterWords[i].contains("=")) {
							this.filterWordOperation[i] = FilterWordOperation.StartsWith;
							
						} else if (this.filterWords[i].contains("<")) {
							this.filterWordOperation[i] = FilterWordOperation.LessThen;

						} else if (this.filterWords[i].contains(">")) {
							this.filterWordOperation[i] = FilterWordOperation.GreaterThen;

						}

						// get filter word value
						this.filterWords[i] = s2[1];
						
						// get filter word scope
						s2[0] = normalizeColumnName(s2[0]);

						if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_id))) {
							this.filterWordsScope[i] = FilterWordScope.Id;
						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_name1))) {
							this.filterWordsScope[i] = FilterWordScope.Name1;
						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_name2))) {
							this.filterWordsScope[i] = FilterWordScope.Name2;
						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_supplier))) {
							this.filterWordsScope[i] = FilterWordScope.Supplier;
						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_supplierId))) {
							this.filterWordsScope[i] = FilterWordScope.SupplierId;
						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_manufacturer))) {
							this.filterWordsScope[i] = FilterWordScope.Manufacturer;
						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_barcode))) {
							this.filterWordsScope[i] = FilterWordScope.Barcode;
						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Common_vatRate))) {
							this.filterWordsScope[i] = FilterWordScope.Vat;
						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.PS_ProductDefaultCategory))) {
							this.filterWordsScope[i] = FilterWordScope.Category;
						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_SkuSold))) {

							this.filterWordsScope[i] = FilterWordScope.SkuSold;
							// For numeric columns, a plain '=' means exact equality rather than a
							// prefix match.
							if (this.filterWordOperation[i] == FilterWordOperation.StartsWith) {
								this.filterWordOperation[i] = FilterWordOperation.Equals;
							}
							try {
								// On a non-number the integer stays null, while the word keeps its
								// SkuSold scope and its text.
								this.filterWordsInteger[i] = Integer.parseInt(this.filterWords[i]);
							} catch (NumberFormatException e) {
								log.error("Number expected, but found [" + this.filterWords[i] + "]", e);
							}

						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_amount))) {

							this.filterWordsScope[i] = FilterWordScope.Amount;
							if (this.filterWordOperation[i] == FilterWordOperation.StartsWith) {
								this.filterWordOperation[i] = FilterWordOperation.Equals;
							}
							try {
								this.filterWordsDouble[i] = Double.parseDouble(this.filterWords[i]);
							} catch (NumberFormatException e) {
								log.error("Double expected, but found [" + this.filterWords[i] + "]", e);
							}

						} else if (s2[0].equals(normalizeColumnName(MessagesColumnNames.Product_outOfStockInMonths))) {

							this.filterWordsScope[i] = FilterWordScope.OutOfStockInMonths;
							if (this.filterWordOperation[i] == FilterWordOperation.StartsWith) {
								this.filterWordOperation[i] = FilterWordOperation.Equals;
							}
							try {
								this.filterWordsDouble[i] = Double.parseDouble(this.filterWords[i]);
							} catch (NumberFormatException e) {
								log.error("Double expected, but found [" + this.filterWords[i] + "]", e);
							}

						} else {
							// The column part matches no known column name.
							this.filterWordsScope[i] = FilterWordScope.Unknown;
						}
						
					}
				}

			}

		}

	}
	
	/**
	 * Example: "Sku Sold" becomes "skusold", and "Café" becomes "cafe", because NFKD splits é into
	 * e plus a combining mark that the last replace removes.
	 */
	private String normalizeColumnName(String s) {
		// drop whitespace, lower-case and strip diacritical marks
		s = s.replaceAll("\\s+", "").toLowerCase();
		s = Normalizer.normalize(s, Normalizer.Form.NFKD);
        return s.replaceAll("\\p{M}", "");
    }

	/**
	 * @return whether items are shown when the filter is empty
	 */
	protected boolean getDefaultForEmptyFilter() {
		// Returns showByDefault unchanged.
		if (this.showByDefault) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Column that a filter word is restricted to: Default when the word named no column, Unknown
	 * when its column part matched no known name.
	 */
	public enum FilterWordScope {
		Default,
		Id,
		Supplier,
		SupplierId,
		Manufacturer,
		Name1,
		Name2,
		Amount,
		Barcode,
		Vat,
		Category,
		SkuSold,
		OutOfStockInMonths,
		Unknown
	}
	
	/**
	 * How a word's value is compared; preprocessFilter itself only assigns StartsWith, Equals,
	 * LessThen and GreaterThen.
	 */
	public enum FilterWordOperation {
		Contains,
		StartsWith,
		EndsWith,
		LessThen,
		GreaterThen,
		Equals
	}

}
