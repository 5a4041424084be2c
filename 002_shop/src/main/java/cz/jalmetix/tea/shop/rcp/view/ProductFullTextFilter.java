/*
 * Decides which products a table viewer shows for a typed search text, read from the viewer's
 * "filter" data. filter runs in two passes: products whose SKU starts with the text come first,
 * then, for texts of two or more characters, products matched by select across SKU, barcodes,
 * names, supplier, manufacturer and statistic fields. Per-word arrays and scopes inherited from
 * AbstractViewerFilter drive select and are prepared by preprocessFilter before matching. Both
 * passes share one counter; when it passes maxInResult the viewer's "truncated" data is set to
 * true and matching stops.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.collections.PrestashopCategoriesCollection;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.rcp.I8NHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.Viewer;
import org.evbedor.psjcli.generated.Category;

public class ProductFullTextFilter extends AbstractViewerFilter {

	private static final Log log = LogFactory.getLog(ProductFullTextFilter.class);
	private ProductQuantityService quantityService = ProductQuantityService.getInstance();
	/**
	 * Text comparisons go through this collator's equals, so equality follows the collator's rules
	 * rather than String.equals.
	 */
	private Collator col;
	private boolean cutResult;
	private int maxInResult;

	public ProductFullTextFilter(boolean showByDefault, int maxInResult) {
		this.showByDefault = showByDefault;
		this.maxInResult = maxInResult;
		// Only a positive maxInResult turns on capping; zero or a negative value keeps every
		// match.
		if (maxInResult > 0) {
			this.cutResult = true;
		}
		this.col = I8NHelper.getAccentInsensitiveCollator();
	}

	public boolean selectOnlyByCode(Viewer viewer, Object parentElement, Object element) {
		Product product = (Product) element;
		// Only the SKU is lower-cased; the filter text is compared as it is.
		if (product.getSku().toLowerCase().startsWith(currentFilter)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		Product product = (Product) element;

		// Filters of one visible character or less fall back to the empty-filter default instead
		// of word matching.
		if (currentFilter.trim().length() > 1) {
			boolean result = true;
			int l;
			// Only the first three words are used; for example "green tea loose leaf" ignores
			// "leaf".
			if (filterWords.length > 3) {
				l = 3;
			} else {
				l = filterWords.length;
			}

			for (int i = 0; i < l; i++) {
				boolean startsWith;

				final String filterWord = filterWords[i];
				final Integer filterWordInteger = filterWordsInteger[i];
				final Double filterWordDouble = filterWordsDouble[i];
				// For StartsWith words each field below is cut to the word's length before
				// comparing, turning equality into a prefix test: "gre" against "green" compares
				// "gre" with "gre".
				startsWith = filterWordOperation[i] == FilterWordOperation.StartsWith;
				FilterWordScope filterWordScope = filterWordsScope[i];
				FilterWordOperation operation = filterWordOperation[i];
				boolean intermediateResult = false;

				if (filterWordScope == FilterWordScope.Default || filterWordScope == FilterWordScope.Id) {
					String string = product.getSku();
					if (startsWith) {
						if (string.length() > filterWord.length()) {
							string = string.substring(0, filterWord.length());
						}
					}
					if (col.equals(filterWord, string)) {
						intermediateResult = true;
					}
				}

				// Barcodes are tried only for words of three or more characters, with a
				// case-sensitive prefix test starting at the first character.
				if (!intermediateResult && product.getBarcode() != null && filterWord.length() > 2) {
					if (filterWordScope == FilterWordScope.Default || filterWordScope == FilterWordScope.Barcode) {
						intermediateResult = product.getBarcode().regionMatches(false, 0, filterWord, 0, filterWord.length());
					}
				}

				if (!intermediateResult) {
					// Conversion barcodes are checked for every scope; a conversion row saved without
					// a barcode matches nothing.
					for (ProductUnitConversion conversion : product.getProductUnitConversions()) {
						intermediateResult = conversion.getBarcode() != null
								&& conversion.getBarcode().regionMatches(false, 0, filterWord, 0, filterWord.length());
						if (intermediateResult) {
							break;
						}
					}
				}

				if (!intermediateResult) {
					if (filterWordScope == FilterWordScope.Default || filterWordScope == FilterWordScope.Name1) {
						// Names are split on whitespace, commas and plus signs, and a word matches
						// when any single token matches; empty tokens from repeated separators are
						// skipped.
						String[] split = product.getName1().split("[\\s,+]");
						for (String string : split) {
							if (string.length() > 0) {
								if (startsWith) {
									if (string.length() > filterWord.length()) {
										string = string.substring(0, filterWord.length());
									}
								}
								if (col.equals(filterWord, string)) {
									intermediateResult = true;
									break;
								}
							}
						}
					}
				}

				if (!intermediateResult) {
					if (filterWordScope == FilterWordScope.Default || filterWordScope == FilterWordScope.Name2) {
						String[] split = product.getName2().split("[\\s,+]");
						for (String string : split) {
							if (startsWith) {
								if (string.length() > filterWord.length()) {
									string = string.substring(0, filterWord.length());
								}
							}
							if (string.length() > 0 && col.equals(filterWord, string)) {
								intermediateResult = true;
								break;
							}
						}
					}
				}

				if (!intermediateResult) {
					if (filterWordScope == FilterWordScope.Default || filterWordScope == FilterWordScope.SupplierId) {
						String supplierId = product.getSupplierId();
						if (supplierId != null) {
							if (startsWith) {
								if (supplierId.length() > filterWord.length()) {
									supplierId = supplierId.substring(0, filterWord.length());
								}
							}
							// A supplier id hit marks this word as matched; remaining
							// words are still checked.
							if (col.equals(filterWord, supplierId)) {
								intermediateResult = true;
							}
						}
					}
				}

				if (!intermediateResult) {
					if (filterWordScope == FilterWordScope.Default || filterWordScope == FilterWordScope.Supplier) {
						String supplier = product.getSupplier();
						if (supplier != null) {
							String[] split = supplier.split("[\\s,+]");
							for (String string : split) {
								if (startsWith) {
									if (string.length() > filterWord.length()) {
										string = string.substring(0, filterWord.length());
									}
								}
								if (string.length() > 0 && col.equals(filterWord, string)) {
									intermediateResult = true;
									break;
								}
							}
						}
					}
				}

				if (!intermediateResult) {
					if (filterWordScope == FilterWordScope.Default || filterWordScope == FilterWordScope.Manufacturer) {
						String manufacturer = product.getManufacturer();
						if (manufacturer != null) {
							String[] split = manufacturer.split("[\\s,+]");
							for (String string : split) {
								if (startsWith) {
									if (string.length() > filterWord.length()) {
										string = string.substring(0, filterWord.length());
									}
								}
								if (string.length() > 0 && col.equals(filterWord, string)) {
									intermediateResult = true;
									break;
								}
							}
						}
					}
				}

				if (!intermediateResult) {
					// VAT, category and the numeric scopes below apply only when the word names
					// that scope explicitly, never under Default.
					if (filterWordScope == FilterWordScope.Vat) {
						String vatString = NumberHelper.formatDoubleTo4Digits(product.getVatRate());
						if (startsWith) {
							if (vatString.length() > filterWord.length()) {
								vatString = vatString.substring(0, filterWord.length());
							}
						}
						// Compared with String.equals against the formatted rate, not through the
						// collator.
						if (vatString.length() > 0 && filterWord.equals(vatString)) {
							intermediateResult = true;
						}
					}
				}

				if (!intermediateResult) {
					if (filterWordScope == FilterWordScope.Category) {
						Category defaultForItem = PrestashopUtils.getProductDefaultCategoryCollection().getByReference(product.getSku());
						// A substring test on the lower-cased category path, so the word can match
						// anywhere in it.
						if (PrestashopCategoriesCollection.formatCategoryPath(PrestashopUtils.getCategoriesCollection().getPathToRoot(defaultForItem)).toLowerCase()
								.contains(filterWord)) {
							intermediateResult = true;
						}
					}
				}

				if (!intermediateResult) {
					if (filterWordScope == FilterWordScope.SkuSold) {
						Integer soldCount = quantityService.getSoldCount(product.getId());
						// Needs both a known sold count and a word that parsed as an integer; any
						// other operation leaves the word unmatched.
						if (soldCount != null && filterWordInteger != null) {
							if (operation == FilterWordOperation.LessThen) {
								intermediateResult = soldCount < filterWordInteger;
							} else if (operation == FilterWordOperation.GreaterThen) {
								intermediateResult = soldCount > filterWordInteger;
							} else if (operation == FilterWordOperation.Equals) {
								intermediateResult = soldCount.intValue() == filterWordInteger.intValue();
							}
						}
					}
				}

				if (!intermediateResult) {
					if (filterWordScope == FilterWordScope.Amount) {
						if (filterWordDouble != null) {
							double qty = ProductQuantityService.getInstance().getQuantity(product);
							if (operation == FilterWordOperation.LessThen) {
								intermediateResult = qty < filterWordDouble;
							} else if (operation == FilterWordOperation.GreaterThen) {
								intermediateResult = qty > filterWordDouble;
							} else if (operation == FilterWordOperation.Equals) {
								intermediateResult = qty == filterWordDouble;
							}
						}
					}
				}

				if (!intermediateResult) {
					if (filterWordScope == FilterWordScope.OutOfStockInMonths) {
						if (filterWordDouble != null) {
							// Products with no stock-out estimate never match this scope.
							Optional<Double> month = quantityService.getOutOfStockEstimateInMonths(product);
							if (!month.isEmpty()) {
								Optional<Double> msStockOutInMonths = ProductQuantityService.getInstance().getOutOfStockEstimateInMonths(product);
								double val = msStockOutInMonths.isEmpty()?-1:msStockOutInMonths.get();
								if (operation == FilterWordOperation.LessThen) {
									intermediateResult = val < filterWordDouble;
								} else if (operation == FilterWordOperation.GreaterThen) {
									intermediateResult = val > filterWordDouble;
								} else if (operation == FilterWordOperation.Equals) {
									intermediateResult = val == filterWordDouble;
								}
							}
						}
					}
				}

				// Words are combined with AND, and the first word with no matching field rejects
				// the product at once.
				result = result && intermediateResult;
				if (!result) {
					return result;
				}
			}

			return result;
		} else {
			// Filters of one visible character or less skip word matching and use the default for
			// an empty filter.
			return getDefaultForEmptyFilter();
		}
	}

	@Override
	public Object[] filter(Viewer viewer, Object parent, Object[] elements) {
		currentFilter = (String) viewer.getData("filter");
		// Reset on every pass so a previous truncation does not stick once results shrink.
		viewer.setData("truncated", false);
		if (currentFilter == null || currentFilter.length() == 0) {
			if (getDefaultForEmptyFilter()) {
				return elements;
			} else {
				return new Object[0];
			}
		}

		// Must run before select so the per-word arrays reflect this filter text.
		preprocessFilter();

		boolean matched = false;
		int counter = 0;

		List<Object> src = new ArrayList<>(elements.length);
		src.addAll(Arrays.asList(elements));
		List<Object> filtered = maxInResult > 0 ? new ArrayList<>(maxInResult) : new ArrayList<>();
		Iterator<Object> iterator = src.iterator();

		// products whose code starts with the filter come first
		while (iterator.hasNext()) {
			Object test = iterator.next();
			if (selectOnlyByCode(viewer, parent, test)) {
				counter++;
				// With a cap of 40 and 45 code matches, the 41st sets "truncated" and stops with
				// 40 kept; the counter then stays above the cap, so the next full-text match also
				// stops at once.
				if (cutResult && counter > maxInResult) {
					viewer.setData("truncated", true);
					break;
				}
				filtered.add(test);
				iterator.remove();
			}
		}

		// A one-character filter yields only SKU-prefix matches.
		if (currentFilter.length() > 1) {
			for (Object test : src) {
				matched = select(viewer, parent, test);
				if (matched) {
					counter++;
					if (cutResult && counter > maxInResult) {
						viewer.setData("truncated", true);
						break;
					}
					filtered.add(test);
				}
			}
		}

		return filtered.toArray();
	}

}
