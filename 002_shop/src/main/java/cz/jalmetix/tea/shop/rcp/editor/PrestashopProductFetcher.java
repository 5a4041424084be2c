/*
 * Loads the online shop's copy of the product open in a ProductEditor and fills the editor's
 * read-only PrestaShop fields with it. run makes the network calls on its calling thread and hands
 * each result to the UI thread through Display.syncExec, in a fixed order: product id, status,
 * product fields, tax, categories, features and stock. Because syncExec blocks until the UI work
 * is done, each step is applied before the next request starts. Most UI steps skip their work once
 * the editor's status widget is disposed and log their own exceptions. Any exception escaping run
 * ends it with a red status and all PrestaShop fields cleared.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.prestashop.OnlineProductWrapper;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.collections.PrestashopCategoriesCollection;
import cz.jalmetix.tea.prestashop.synchronizer.ProductsPair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.CategoryAssociation;
import org.evbedor.psjcli.generated.Manufacturer;
import org.evbedor.psjcli.generated.Product;
import org.evbedor.psjcli.generated.ProductFeature;
import org.evbedor.psjcli.generated.ProductFeatureAssociation;
import org.evbedor.psjcli.generated.ProductFeatureValue;
import org.evbedor.psjcli.generated.StockAvailable;
import org.evbedor.psjcli.generated.StockAvailableAssociation;
import org.evbedor.psjcli.generated.Supplier;

public class PrestashopProductFetcher implements Runnable {

	private final static Log logger = LogFactory.getLog(PrestashopProductFetcher.class);

	/**
	 * Light red and light green backgrounds, used for the status field and for a name that differs
	 * between local and online product.
	 */
	private Color red = new Color(Display.getCurrent(), 255, 240, 240);
	private Color green = new Color(Display.getCurrent(), 240, 255, 240);

	private final ProductEditor productEditor;

	/**
	 * Reference looked up in PrestaShop to find the online product id.
	 */
	private final String reference;

	public static final String VALUE_NOT_AVAILABLE = Messages.PrestashopProductFetcher_ps_not_available;

	public PrestashopProductFetcher(String reference, ProductEditor productEditor) {
		this.reference = reference;
		this.productEditor = productEditor;
	}

	@Override
	public void run() {
		logger.info("Getting product info from Prestashop..."); //$NON-NLS-1$
		try {
			if (PrestashopUtils.isApiConnectionConfigured()) {
				// A null id means no online product matches the reference, and the run ends with a
				// red status and cleared fields.
				Integer prestashopProductId = PrestashopUtils.getPrestashopProductId(this.reference);
				if (prestashopProductId != null) {
					updatePrestashopProductId(prestashopProductId);
					// Interim status. Once the pair is evaluated below, it is replaced by the
					// visible or hidden status.
					updateUiOnStatusDetermined("Online");
					
					// preload
					PrestashopUtils.getManufacturers();
					PrestashopUtils.getSuppliers();
					
					PrestashopClient client = PrestashopUtils.getClient();
					
					Product retrievedProduct = client.getProduct(prestashopProductId);
					
					final Category defaultCategory = PrestashopUtils.getCategoriesCollection().get(retrievedProduct.idCategoryDefault);
					final Collection<Category> fullCategoryPath = PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(prestashopProductId);
					final Manufacturer manufacturer = PrestashopUtils.getManufacturer(retrievedProduct.idManufacturer);
					// The local and online products are paired so ProductsPair can decide whether
					// the product ought to be active in the shop; green means it should be
					// visible, red that it should be hidden.
					final ProductsPair pair =
							new ProductsPair(new LocalProductWrapper(this.productEditor.product),
									new OnlineProductWrapper(retrievedProduct, defaultCategory, fullCategoryPath, manufacturer));
					
					if (pair.shouldBeActiveInPS()) {
						updateUiOnStatusDetermined(Messages.PrestashopProductFetcher_ps_state_online_visible, false, green);
					} else {
						updateUiOnStatusDetermined(Messages.PrestashopProductFetcher_ps_state_online_hidden, false, red);
					}
					updateUiOnProductRetrieved(retrievedProduct);

					double taxRate = PrestashopUtils.getTaxRate(retrievedProduct.idTaxRulesGroup);
					updateUiOnTaxRetrieved(taxRate);

					// Association ids arrive as strings. A non-numeric one throws
					// NumberFormatException, which the generic catch turns into an error status.
					List<Category> psCategories = new ArrayList<>();
					if (retrievedProduct.associations.categoriesAssociation != null) {
						for (CategoryAssociation categoryAssociation : retrievedProduct.associations.categoriesAssociation) {
							int idCategory = Integer.parseInt(categoryAssociation.id);
							psCategories.add(PrestashopUtils.getCategoriesCollection().get(idCategory));
						}
					}
					updateUiOnCategoriesRetrieved(psCategories);

					// LinkedHashMap keeps the order in which the associations arrive, so the
					// formatted features text lists them in that order.
					Map<ProductFeature, ProductFeatureValue> psFeatures = new LinkedHashMap<>();
					List<ProductFeatureAssociation> featuresAssociation = retrievedProduct.associations.productFeaturesAssociation;
					if (featuresAssociation != null) {
						for (ProductFeatureAssociation feature : featuresAssociation) {
							int idFeature = Integer.parseInt(feature.id);
							int idFeatureValue = Integer.parseInt(feature.idFeatureValue); 
							// Feature definitions come through PrestashopUtils, while each value
							// is fetched from the client, one request per association.
							psFeatures.put(PrestashopUtils.getProductFeature(idFeature),
									client.getProductFeatureValue(idFeatureValue));
						}
					}
					updateUiOnFeaturesRetrieved(psFeatures);

					StockAvailable stockAvailable = null;
					// Only the first stock record is used. With none, null is passed on and the
					// stock checkbox is left untouched.
					if (retrievedProduct.associations.stockAvailablesAssociation.size() > 0) {
						int idStockAvailable = Integer.parseInt(retrievedProduct.associations.stockAvailablesAssociation.get(0).id);
						stockAvailable = client.getStockAvailable(idStockAvailable);
					}
					updateUiOnStockRetrieved(stockAvailable);
				} else {
					updateUiOnStatusDetermined(Messages.PrestashopProductFetcher_ps_product_not_online, true, red);
				}
			} else {
				updateUiOnStatusDetermined(Messages.PrestashopProductFetcher_ps_connection_not_setup, true, red);
			}
		} catch (PrestashopClientException e) {
			// Clearing all fields removes any values already filled in before the failure. The
			// exception message is inserted into the localised template.
			updateUiOnStatusDetermined(String.format(Messages.PrestashopProductFetcher_ps_communication_error, e.getMessage()), true, red);
			logger.error(e.getMessage(), e);
		} catch (Exception e) {
			updateUiOnStatusDetermined(String.format(Messages.PrestashopProductFetcher_ps_generic_error, e.getMessage()), true, red);
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Runs synchronously on the UI thread, so the editor holds the id and an enabled OK button
	 * before any status is shown. When the editor has no product, nothing is updated.
	 */
	private void updatePrestashopProductId(final int id) {
		if (this.productEditor.product == null) {
			return;
		}
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				productEditor.psProductId = id;
				productEditor.setOkButtonEnabled(true);
			}
		});
	}

	private void updateUiOnStatusDetermined(final String status) {
		updateUiOnStatusDetermined(status, false, null);
	}
	
	/**
	 * clearAllFields empties every PrestaShop control before the status is shown, and a null
	 * colour keeps the current background. Each call enables OK, so the editor can be confirmed
	 * whatever the outcome.
	 */
	private void updateUiOnStatusDetermined(final String status, final boolean clearAllFields, final Color color) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
				// The editor may have been closed while the fetch ran; its widgets are then
				// disposed, and setting them would throw SWTException.
				if (!productEditor.psStatus.isDisposed()) {
					if (clearAllFields) {
						productEditor.setPsControlsText("");
					}
					productEditor.psStatus.setText(status);
					if (color != null) {
						productEditor.psStatus.setBackground(color);
					}
					productEditor.setOkButtonEnabled(true);
				}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	private void updateUiOnProductRetrieved(final Product product) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
				if (!productEditor.psStatus.isDisposed()) {
					if (product != null) {
						// Localised texts are maps. Only the first value is shown and compared
						// with the local name, so with several languages the result depends on the
						// map's iteration order.
						String productName = product.name.values().iterator().next();
						if (!productName.equals(productEditor.product.getName1())) {
							productEditor.psName.setBackground(red);
						}
						productEditor.psName.setText(productName);
						// On a mismatch the online name is shown red and disabled, and
						// nameSynchronized records for the editor that the two names disagree.
						if (!productEditor.product.getName1().equals(productName)) {
							productEditor.psName.setEnabled(false);
							productEditor.nameSynchronized = false;
						} else {
							productEditor.nameSynchronized = true;
						}

						productEditor.psDescriptionShort.setText(product.descriptionShort.values().iterator().next());
						productEditor.psDescriptionShort.setEnabled(false);

						productEditor.psAvailableForOrder.setText("");
						productEditor.psAvailableForOrder.setSelection(product.isAvailableForOrder);
						productEditor.psAvailableForOrder.setEnabled(false);

						productEditor.psNewFlag.setText("");
						// Only the exact condition "new" ticks the flag; any other condition
						// clears it.
						if (product.condition.equals("new")) {
							productEditor.psNewFlag.setSelection(true);
						} else {
							productEditor.psNewFlag.setSelection(false);
						}
						productEditor.psNewFlag.setEnabled(false);

						// Only manufacturers whose active text is "1" are offered, sorted by name,
						// with an empty first entry for none. The visible item count equals the
						// list size, so every entry shows without scrolling.
						List<String> manufactureNames = new ArrayList<>();
						for (Manufacturer manufacturer : PrestashopUtils.getManufacturers()) {
							if (manufacturer.active.equals("1")) {
								manufactureNames.add(manufacturer.name);
							}
						}
						Collections.sort(manufactureNames);
						manufactureNames.add(0, "");
						productEditor.psManufacturer.setItems(manufactureNames.toArray(new String[manufactureNames.size()]));
						Manufacturer retrievedManufacturer = PrestashopUtils.getManufacturer(product.idManufacturer);
						if (retrievedManufacturer != null) {
							productEditor.psManufacturer.setText(retrievedManufacturer.name);
						}
						productEditor.psManufacturer.setEnabled(false);
						productEditor.psManufacturer.setVisibleItemCount(manufactureNames.size());
						
						List<String> supplierNames = new ArrayList<>();
						for (Supplier supplier : PrestashopUtils.getSuppliers()) {
							if (supplier.active.equals("1")) {
								supplierNames.add(supplier.name);
							}
						}
						Collections.sort(supplierNames);
						supplierNames.add(0, "");
						
						// Each link is enabled only when its URL can be built; otherwise it keeps
						// its previous state.
						String foUrl = PrestashopUtils.getFrontOfficeUrl(product);
						if (foUrl != null) {
							productEditor.psFoHyperlink.setHref(foUrl);
							productEditor.psFoHyperlink.setEnabled(true);
						}
						String boUrl = PrestashopUtils.getBackOfficeUrl(product);
						if (boUrl != null) {
							productEditor.psBoHyperlink.setHref(boUrl);
							productEditor.psBoHyperlink.setEnabled(true);
						}
						String imageUrl = PrestashopUtils.getImageUrl(product);
						if (imageUrl != null) {
							productEditor.psImageHyperlink.setHref(imageUrl);
							productEditor.psImageHyperlink.setEnabled(true);
						}
					}
				}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	private void updateUiOnCategoriesRetrieved(final List<Category> categories) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					if (!productEditor.psStatus.isDisposed()) {
						// Offers every leaf category as its formatted path to the root, with an
						// empty first entry. The product's own categories are then formatted into
						// one path text and shown.
						List<String> allLeaveCategoryPaths = new ArrayList<>();
						for (Category leaveCategory : PrestashopUtils.getCategoriesCollection().getLeaveCategories()) {
							allLeaveCategoryPaths.add(PrestashopCategoriesCollection.formatCategoryPath(
									PrestashopUtils.getCategoriesCollection().getPathToRoot(leaveCategory)));
						}
						allLeaveCategoryPaths.add(0, ""); //$NON-NLS-1$
						productEditor.psCategories.setItems(allLeaveCategoryPaths.toArray(new String[allLeaveCategoryPaths.size()]));
						
						String categoryPath = PrestashopCategoriesCollection.formatCategoryPath(categories);
						productEditor.psCategories.setText(categoryPath);
						productEditor.psCategories.setVisibleItemCount(allLeaveCategoryPaths.size());
						productEditor.psCategories.setEnabled(false);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	private void updateUiOnFeaturesRetrieved(final Map<ProductFeature, ProductFeatureValue> features) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
				if (!productEditor.psStatus.isDisposed()) {
					if (features != null) {
						productEditor.psFeatures.setText(formatFeatures(features));
					}
				}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	private void updateUiOnStockRetrieved(final StockAvailable stockAvailable) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
				if (!productEditor.psStatus.isDisposed()) {
					if (stockAvailable != null) {
						productEditor.psAllowToOrderIfOutOfStock.setText("");
						// The stock record stores the out-of-stock ordering flag as text, and only
						// "1" ticks the checkbox.
						boolean outOfStock = stockAvailable.outOfStock.equals("1");
						productEditor.psAllowToOrderIfOutOfStock.setSelection(outOfStock);
						productEditor.psAllowToOrderIfOutOfStock.setEnabled(false);
					}
				}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	private void updateUiOnTaxRetrieved(final double taxRate) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					// the tax rate is not shown in the editor
					productEditor.psStatus.isDisposed();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * Joins the entries as name-value pairs separated by commas, using the first localised text of
	 * each. For example, features A=x and B=y give "A: x, B: y", and an empty map gives an empty
	 * string.
	 */
	private static String formatFeatures(Map<ProductFeature, ProductFeatureValue> features) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<ProductFeature, ProductFeatureValue> entry : features.entrySet()) {
			if (builder.length() > 0) {
				builder.append(", "); //$NON-NLS-1$
			}
			builder.append(entry.getKey().name.values().iterator().next()).append(": ") //$NON-NLS-1$
				.append(entry.getValue().value.values().iterator().next());
		}
		return builder.toString();
	}

}
