/*
 * Applies one set of edits to many products at once, from a form whose fields each start at the
 * placeholder "$", meaning "keep the current value". On save, the form's widget values are copied
 * into plain fields on the UI thread. A forked progress dialog then walks every product inside one
 * shop transaction, expanding template variables and arithmetic expressions per product, then
 * saving or merging each product and, optionally, changing its PrestaShop default category. A
 * modify listener keeps the mutually exclusive price fields consistent by disabling the
 * alternatives once one of them is edited, and the save reads those enabled states to decide which
 * price to apply.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.PrestashopCategoryUtils;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.Configuration;
import cz.jalmetix.tea.shop.rcp.common.MessagesColumnNames;
import cz.jalmetix.tea.shop.rcp.view.StoreView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.matheclipse.parser.client.eval.DoubleEvaluator;
import org.evbedor.psjcli.generated.Category;

/**
 * Editor for a bulk change over the products supplied by its editor input; the save logic relies
 * on createPartControl having built every widget and on init having stored the product collection.
 */
public class ProductBulkEditor extends EditorBase {

	private static final Log logger = LogFactory.getLog(ProductBulkEditor.class);

	public static String ID = "cz.jalmetix.tea.shop.rcp.editors.bulk.product"; //$NON-NLS-1$

	/**
	 * Placeholder for a product's current value: a field left at exactly this text keeps the old
	 * value, and inside a text or expression it is replaced by that value, so "$*1.1" on a price
	 * of 100.0 evaluates "100.0*1.1".
	 */
	private static final String OLD_VALUE = "$"; //$NON-NLS-1$

	private static final String DISABLED_VALUE = "![DISABLED]"; //$NON-NLS-1$

	private static final String VAR_NAME1 = "$name1"; //$NON-NLS-1$

	private static final String VAR_NAME2 = "$name2"; //$NON-NLS-1$

	private static final String VAR_AMOUNT_PHYSICAL = "$amount-physical"; //$NON-NLS-1$

	private static final String VAR_SUPPLIER = "$supplier"; //$NON-NLS-1$

	private static final String VAR_MANUFACTURER = "$manufacturer"; //$NON-NLS-1$

	private Collection<Product> products;

	/**
	 * Shared by every getDouble call: each call parses and then evaluates on this one instance, so
	 * two evaluations must never interleave.
	 */
	DoubleEvaluator doubleEvaluator = new DoubleEvaluator();

	private Text name1;

	private Text name2;

	private Text manufacturer;

	private Text supplier;

	private Text amountDefault;

	private Text amountMin;

	private Text amountPhysical;

	private Text sellPriceExcVat;

	private Text sellPriceWithVatEshop;

	private Text sellPriceEshopPercent;

	private Text buyPriceExcVat;

	private Text vatRate;

	private Text unit;

	private Combo productTypeCombo;

	private List<String> productTypeComboItems;

	private Combo ownerCombo;

	private List<Entity> ownerComboItems;

	private Text sellPriceIncVat;

	private Text buyPriceIncVat;

	private Text revenuePercent;

	private Combo psCategoryCombo;

	private List<String> psCategoryComboItems;

	/**
	 * Snapshot of the form taken in doSaveInternal on the UI thread, so the background job reads
	 * plain values instead of SWT widgets, which may only be touched from the UI thread.
	 */
	private int ownerIndex;
	private int productTypeIndex;
	private String name1Value;
	private String name2Value;
	private String manufacturerValue;
	private String supplierValue;
	private String amountDefaultValue;
	private String amountMinValue;
	private String amountPhysicalValue;
	private String sellPriceExcVatValue;
	private String buyPriceExcVatValue;
	private String vatValue;
	private String unitValue;
	private String sellPriceIncVatValue;
	private String sellPriceIncVatEshopValue;
	private String sellPriceEshopPercentValue;
	private String buyPriceIncVatValue;
	private String revenuePercentValue;
	private String categoryValue;

	private boolean sellPriceExcVatEnabled;
	private boolean buyPriceExcVatEnabled;
	private boolean sellPriceIncVatEnabled;
	private boolean buyPriceIncVatEnabled;
	private boolean revenuePercentEnabled;
	private boolean sellPriceEshopPercentEnabled;

	public ProductBulkEditor() {
		// The same view id is looked up in refreshStoreView after a successful save.
		super("cz.jalmetix.tea.shop.rcp.views.store"); //$NON-NLS-1$
	}

	@Override
	protected void doSaveInternal() {
		//copy form values to fields for use by the background job
		this.ownerIndex = ownerCombo.getSelectionIndex();
		// Selection index 0 is the "$" placeholder entry and -1 means nothing is selected; the
		// save loop applies a combo only when its index is above 0.
		this.productTypeIndex = productTypeCombo.getSelectionIndex();
		this.name1Value = name1.getText().trim();
		this.name2Value = name2.getText().trim();
		this.manufacturerValue = manufacturer.getText().trim();
		this.supplierValue = supplier.getText().trim();
		this.amountDefaultValue = amountDefault.getText().trim();
		this.amountMinValue = amountMin.getText().trim();
		this.amountPhysicalValue = amountPhysical.getText().trim();
		this.sellPriceExcVatValue = sellPriceExcVat.getText().trim();
		this.sellPriceEshopPercentValue = sellPriceEshopPercent.getText().trim();
		this.buyPriceExcVatValue = buyPriceExcVat.getText().trim();
		this.vatValue = vatRate.getText().trim();
		this.unitValue = unit.getText().trim();
		this.sellPriceIncVatValue = sellPriceIncVat.getText().trim();
		this.sellPriceIncVatEshopValue = sellPriceWithVatEshop.getText().trim();
		this.buyPriceIncVatValue = buyPriceIncVat.getText().trim();
		this.revenuePercentValue = revenuePercent.getText().trim();
		this.categoryValue = psCategoryCombo.getText().trim();

		// The enabled states, set by Disabler, decide which of the alternative price inputs the
		// save applies, so they are captured together with the texts.
		this.sellPriceExcVatEnabled = sellPriceExcVat.isEnabled();
		this.sellPriceIncVatEnabled = sellPriceIncVat.isEnabled();
		this.buyPriceExcVatEnabled = buyPriceExcVat.isEnabled();
		this.buyPriceIncVatEnabled = buyPriceIncVat.isEnabled();
		this.revenuePercentEnabled = revenuePercent.isEnabled();
		this.sellPriceEshopPercentEnabled = sellPriceEshopPercent.isEnabled();

		logger.error("Starting action bulk operation"); //$NON-NLS-1$

		try {
			// The runnable is forked to a non-UI thread and cannot be cancelled; run blocks until
			// it finishes, so the dirty check below sees the job's result.
			new ProgressMonitorDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell()).run(true, false, new IRunnableWithProgress() {

				@Override
				public void run(IProgressMonitor monitor) {
					long startTime = System.nanoTime();
					try {
						doSaveInternalWithProgress(monitor);
						// Cleared only when the whole save succeeded; on failure the editor stays
						// dirty and the store view is not refreshed.
						dirty = false;
					} catch (final Throwable t) {
						logger.error("Error saving bulk change", t); //$NON-NLS-1$

						// The job runs off the UI thread, so the error dialog has to be opened
						// through syncExec.
						Display.getDefault().syncExec(new Runnable() {
							@Override
							public void run() {
								ErrorDialog.openError(getSite().getShell(), Messages.ProductBulkEditor_bulk_editor, Messages.ProductBulkEditor_error_saving_bulk_changes,
										createStatus(t));
							}
						});
					}

					long endTime = System.nanoTime();

					logger.info("End saving bulk changes. Duration: " + ((endTime - startTime) / 1000000.0)); //$NON-NLS-1$

				}
			});

			if (!dirty) {
				refreshStoreView();
			}
		} catch (InvocationTargetException e) {
			logger.error("Error saving bulk changes", e); //$NON-NLS-1$
		} catch (InterruptedException e) {
			logger.error("Error saving bulk changes", e); //$NON-NLS-1$
		}
	}

	/**
	 * Runs in the progress dialog's worker thread; any failure rolls back the shop transaction and
	 * is rethrown to doSaveInternal's runnable, which reports it.
	 */
	private void doSaveInternalWithProgress(IProgressMonitor monitor) throws Throwable {
		// One unit per product is worked in the loop; done() after the commit finishes the
		// remaining unit.
		monitor.beginTask(Messages.ProductBulkEditor_saving_changes, products.size() + 1);

		Shop shop = Shop.getInstance();

		// Set once any PrestaShop default category really changed; the finally block then
		// invalidates the category hierarchy cache even if a later product failed.
		boolean fullCacheInvalidationNeeded = false;

		shop.beginTransaction();
		try {
			for (Product product : products) {

				monitor.subTask(product.getSku());

				double amountDefaultValueConv;
				double amountMinValueConv;
				double amountPhysicalValueConv;
				double sellPriceExcVatValueConv = 0;
				double vatValueConv = 0;
				double sellPriceIncVatValueConv = 0;
				double buyPriceIncValueConv = 0;
				double revenuePercentValueConv = 0;
				double buyPriceExcVatConv = 0;
				double sellPriceEshopPercentConv = 0;
				double sellPriceEshopIncVatConv = 0;

				//value get START
				try {
					// Every numeric field is evaluated before any setter runs, so "$" and
					// variables such as $amount-physical always refer to the product's values from
					// before this save, whatever order the setters follow.
					amountPhysicalValueConv = getDouble(processTemplateVariables(amountPhysicalValue, product), product.getAmountPhysical());
					amountDefaultValueConv = getDouble(processTemplateVariables(amountDefaultValue, product), product.getAmountDefault());
					amountMinValueConv = getDouble(processTemplateVariables(amountMinValue, product), product.getAmountMin());

					buyPriceIncValueConv = getDouble(processTemplateVariables(buyPriceIncVatValue, product), product.getBuyPriceIncVat());
					sellPriceIncVatValueConv = getDouble(processTemplateVariables(sellPriceIncVatValue, product), product.getSellPriceIncVat());
					sellPriceEshopPercentConv = getDouble(processTemplateVariables(sellPriceEshopPercentValue, product), product.getEshopPricePercent());
					vatValueConv = getDouble(processTemplateVariables(vatValue, product), product.getVatRate());

					buyPriceExcVatConv = getDouble(processTemplateVariables(buyPriceExcVatValue, product), product.getBuyPriceExcVat());
					sellPriceExcVatValueConv = getDouble(processTemplateVariables(sellPriceExcVatValue, product), product.getSellPriceExcVat());
					sellPriceEshopIncVatConv = getDouble(processTemplateVariables(sellPriceIncVatEshopValue, product), product.getSellPriceEshopIncVat());
					// Each value falls back to the product's current number when the field is "$";
					// a non-numeric result of the template makes the evaluator throw, which is
					// wrapped below with the product's SKU.
					revenuePercentValueConv = getDouble(processTemplateVariables(this.revenuePercentValue, product), product.getProfitMarginPercent());

				} catch (Throwable e) {
					logger.error("Error parsing number for product " + product.getSku(), e); //$NON-NLS-1$
					throw new Exception("Error parsing number for product " + product.getSku(), e); //$NON-NLS-1$
				}
				//value get END

				if (ownerIndex > 0) {
					// The owner list holds a placeholder entity at index 0, so this index maps
					// directly to the selected entity.
					product.setOwner(ownerComboItems.get(ownerIndex));
				}

				if (productTypeIndex > 0) {
					// The combo shows Czech type labels, so the chosen label is converted back to
					// the type enum.
					product.setTypeEnum(Product.Type.getBasedOnCzechLabel(productTypeComboItems.get(productTypeIndex)));
				}

				// Variables are expanded before "$" is replaced, because every variable name also
				// starts with "$" and would otherwise be broken into the old value followed by the
				// rest of its name.
				product.setName1(processTemplateVariables(this.name1Value, product).replace(OLD_VALUE, product.getName1()));
				product.setName2(processTemplateVariables(this.name2Value, product).replace(OLD_VALUE, product.getName2()));
				String manufacturerName = processTemplateVariables(this.manufacturerValue, product);
				// Unlike the names, manufacturer and supplier use the null-preserving variant, so
				// "$" on a product without a manufacturer keeps it null instead of writing an
				// empty string.
				product.setManufacturer(processTemplateWithNullDefault(product.getManufacturer(), manufacturerName));
				String supplierName = processTemplateVariables(this.supplierValue, product);
				product.setSupplier(processTemplateWithNullDefault(product.getSupplier(), supplierName));
				product.setAmountDefault(amountDefaultValueConv);
				product.setAmountMin(amountMinValueConv);
				product.setAmountPhysical(amountPhysicalValueConv);

				// price set START
				if (buyPriceExcVatEnabled) {
					// Excluding-VAT prices take precedence: when both buy fields are still "$"
					// both stay enabled and the old excluding-VAT value is written back.
					product.setBuyPriceExcVat(buyPriceExcVatConv);
				} else if (buyPriceIncVatEnabled) {
					// Including-VAT prices are rounded to whole minor units; excluding-VAT values
					// are stored as evaluated.
					product.setBuyPriceIncVat(PriceHelper.roundToWholeMinorUnits(buyPriceIncValueConv));
				}

				// Sell price precedence is excluding VAT, then including VAT, then margin percent;
				// editing one of them disables the others through Disabler.
				if (sellPriceExcVatEnabled) {
					product.setSellPriceExcVat(sellPriceExcVatValueConv);
				} else if (sellPriceIncVatEnabled) {
					product.setSellPriceIncVat(PriceHelper.roundToWholeMinorUnits(sellPriceIncVatValueConv));
				} else if (revenuePercentEnabled) {
					product.setProfitMarginPercent(revenuePercentValueConv);
				}

				if (sellPriceEshopPercentEnabled) {
					// When both e-shop fields are "$", the percent field is still enabled, so the
					// current percent is written back and the e-shop price incl. VAT is left
					// alone.
					product.setEshopPricePercent(sellPriceEshopPercentConv);
				} else {
					// eshop sell price incl. VAT is rounded to whole minor units
					product.setSellPriceEshopIncVat(PriceHelper.roundToWholeMinorUnits(sellPriceEshopIncVatConv));
				}
				// price set END

				product.setUnit(unitValue.replace(OLD_VALUE, product.getUnit()));
				// The unit gets only "$" substitution, no template variables and no arithmetic.
				product.setVatRate(vatValueConv);

				// An id of 0 marks a product not yet persisted, which is saved; all others are
				// merged.
				if (product.getId() == 0) {
					shop.saveProduct(product);
				} else {
					shop.mergeProduct(product);
				}

				// Category changes are skipped when the combo is left at "$" or no PrestaShop API
				// connection is configured.
				if (!categoryValue.equals(OLD_VALUE) && PrestashopUtils.isApiConnectionConfigured()) {

					try {
						// The product is found in PrestaShop by its SKU used as the reference.
						Integer idByReference = PrestashopUtils.getProductDefaultCategoryCollection().getIdByReference(product.getSku());
						List<?> parsePath = PrestashopUtils.getCategoriesCollection().parsePath(categoryValue);
						// The path is accepted only when the parsed list has exactly two more
						// entries than the slash-separated parts of the entered text, so "A/B"
						// needs four entries; anything else is logged and the product's category
						// is left unchanged.
						if (parsePath != null && parsePath.size() == (categoryValue.split("/").length + 2)) { //$NON-NLS-1$
							// The last element of the parsed path is the category that becomes the
							// product's default.
							Category category = (Category) parsePath.get(parsePath.size() - 1);

							org.evbedor.psjcli.generated.Product res = PrestashopCategoryUtils.updateDefaultCategory(idByReference, category.id);
							if (res != null) {
								// The cached default-category entry is refreshed from the returned
								// product so later lookups see the new category.
								fullCacheInvalidationNeeded = true;
								PrestashopUtils.getProductDefaultCategoryCollection().refresh(res);
							}
						} else {
							logger.error("Unable to parse category path properly [" + categoryValue + "]"); //$NON-NLS-1$ //$NON-NLS-2$

						}
					} catch (Throwable e) {
						logger.error(e, e);
						throw e;
					}

				}

				monitor.worked(1);
			}

			// All products are committed together here; a failure on any earlier product means
			// none of the shop changes are committed.
			monitor.subTask(Messages.ProductBulkEditor_commiting_transaction);
			shop.endTransaction();

			monitor.done();
		} catch (Throwable e) {
			// Rolls back every product saved so far in this run and rethrows so the caller keeps
			// the editor dirty.
			shop.rollbackTransaction();
			throw e;
		} finally {
			// Runs on success and on failure, because category updates already sent to PrestaShop
			// are not part of the shop transaction.
			if(fullCacheInvalidationNeeded) {
				//invalidate hierarchy cache
				PrestashopUtils.getFullCategoriesCollection().invalidate();
			}
		}

	}

	/**
	 * Replaces the supported $-variables with the product's current values; a text without them is
	 * returned unchanged, and a missing manufacturer or supplier becomes an empty string.
	 */
	private static String processTemplateVariables(String toProcess, Product product){
		// The physical amount is inserted through String.valueOf, so 5 becomes "5.0", which
		// getDouble can still evaluate.
		if (toProcess.contains(VAR_AMOUNT_PHYSICAL)) {
			toProcess = toProcess.replace(VAR_AMOUNT_PHYSICAL, String.valueOf(product.getAmountPhysical()));
		}
		if (toProcess.contains(VAR_NAME1)) {
			toProcess = toProcess.replace(VAR_NAME1, product.getName1());
		}
		if (toProcess.contains(VAR_NAME2)) {
			toProcess = toProcess.replace(VAR_NAME2, product.getName2());
		}
		if (toProcess.contains(VAR_MANUFACTURER)) {
			toProcess = toProcess.replace(VAR_MANUFACTURER, product.getManufacturer() == null ? "" : product.getManufacturer()); //$NON-NLS-1$
		}
		if (toProcess.contains(VAR_SUPPLIER)) {
			toProcess = toProcess.replace(VAR_SUPPLIER, product.getSupplier() == null ? "" : product.getSupplier()); //$NON-NLS-1$
		}
		return toProcess;
	}

	/**
	 * Substitutes the old value for "$" treating null as empty, and turns an empty result back
	 * into null; for example "$" with a null old value yields null, and "" always clears the value
	 * to null.
	 */
	private static String processTemplateWithNullDefault(String oldValue, String template){
		String productDefaultValue = oldValue == null ? "" : oldValue; //$NON-NLS-1$
		String processed = template.replace(OLD_VALUE, productDefaultValue);
		if (processed.length() == 0) { // empty string with null default evaluates to null
			processed = null;
		}
		return processed;
	}

	/**
	 * Evaluates a template as arithmetic after putting the current value in place of "$"; for
	 * example "$+10" with 5.0 becomes "5.0+10" and returns 15.0, and "12,5" becomes "12.5".
	 */
	private double getDouble(String toParse, double substituteValue) {
		// A NaN or infinite current value is returned as is and the field's text is ignored, since
		// String.valueOf would insert "NaN" or "Infinity" into the expression.
		if (Double.isNaN(substituteValue) || Double.isInfinite(substituteValue)) {
			return substituteValue;
		}
		String toParseInternal = toParse.replace(OLD_VALUE, String.valueOf(substituteValue)).replace(',', '.');
		this.doubleEvaluator.parse(toParseInternal);
		return this.doubleEvaluator.evaluate();
	}

	private void refreshStoreView() {
		// Refreshes every open store view on the active page so it shows the saved products.
		IViewReference[] viewReferences = getSite().getPage().getViewReferences();

		for (int i = 0; i < viewReferences.length; i++) {
			if (viewReferences[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.store")) { //$NON-NLS-1$
				((StoreView) viewReferences[i].getView(false)).refresh();
			}
		}
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);

		// The editor only accepts ProductBulkEditorInput; any other input fails here with a
		// ClassCastException.
		products = ((ProductBulkEditorInput) input).getProducts();

		setPartName(Messages.ProductBulkEditor_bulk_editor2);

	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		setNamePrefix(Messages.ProductEditor_product);

		super.controlIndentDefault = 130;

		Composite body = form.getBody();

		// The form title carries the number of products the bulk change will touch.
		form.setText(Messages.substitute(Messages.ProductBulkEditor_bulk_changes_of, ((ProductBulkEditorInput) getEditorInput()).getProducts().size()));

		productTypeComboItems = new ArrayList<String>();
		// Every combo starts with the "$" placeholder at index 0, which is preselected and means
		// "keep", as checked by the index tests in the save loop.
		productTypeComboItems.add(OLD_VALUE);
		productTypeComboItems.addAll(Arrays.asList(Product.Type.getCzechValuesArray()));
		productTypeCombo = createComboBoxWithLabel(body, "Typ produktu", //$NON-NLS-1$
				productTypeComboItems.toArray(new String[productTypeComboItems.size()]), 0, null, true);

		ownerComboItems = new ArrayList<Entity>();
		// A new entity named "$" stands in for "keep owner"; only its name is used, because the
		// save skips index 0.
		ownerComboItems.add(new Entity());
		ownerComboItems.get(0).setName(OLD_VALUE);
		Shop shop = Shop.getInstance();
		try {
			// If loading the entities fails, the error is logged, the transaction rolled back and
			// the combo shows only the placeholder.
			shop.beginTransaction();
			ownerComboItems.addAll(shop.getAllEntities());
			shop.endTransaction();
		} catch (Exception e) {
			logger.error(e);
			shop.rollbackTransaction();
		}
		List<String> ownerMapped = ownerComboItems.stream().map(x -> x.getName()).collect(Collectors.toList());
		ownerCombo = createComboBoxWithLabel(body, "Vlastn\u00edk", ownerMapped.toArray(new String[ownerMapped.size()]), 0, productTypeCombo, true); //$NON-NLS-1$

		// Each field is created with the previous control as its last argument, so this chain
		// fixes the order of the form; all text fields start at "$".
		name1 = createTextWithLabel(body, MessagesColumnNames.Product_name1, OLD_VALUE, ownerCombo);
		name2 = createTextWithLabel(body, MessagesColumnNames.Product_name2, OLD_VALUE, name1);
		manufacturer = createTextWithLabel(body, MessagesColumnNames.Product_manufacturer, OLD_VALUE, name2);
		supplier = createTextWithLabel(body, MessagesColumnNames.Product_supplier, OLD_VALUE, manufacturer);
		unit = createTextWithLabel(body, MessagesColumnNames.Product_unit, OLD_VALUE, supplier);
		amountDefault = createTextWithLabel(body, MessagesColumnNames.Product_amountDefault, OLD_VALUE, unit);
		amountMin = createTextWithLabel(body, MessagesColumnNames.Product_amountMin, OLD_VALUE, amountDefault);
		amountPhysical = createTextWithLabel(body, "Inventura", OLD_VALUE, amountMin); //$NON-NLS-1$
		buyPriceIncVat = createTextWithLabel(body, MessagesColumnNames.Common_buyPriceIncVatLong, OLD_VALUE, amountPhysical);
		sellPriceIncVat = createTextWithLabel(body, MessagesColumnNames.Common_sellPriceIncVatLong, OLD_VALUE, buyPriceIncVat);
		vatRate = createTextWithLabel(body, MessagesColumnNames.Common_vatRate, OLD_VALUE, sellPriceIncVat);
		sellPriceEshopPercent = createTextWithLabel(body, MessagesColumnNames.Common_eshopPricePercent, OLD_VALUE, vatRate);
		buyPriceExcVat = createTextWithLabel(body, MessagesColumnNames.Common_buyPriceExcVat, OLD_VALUE, sellPriceEshopPercent);
		sellPriceExcVat = createTextWithLabel(body, MessagesColumnNames.Common_sellPriceExcVat, OLD_VALUE, buyPriceExcVat);
		sellPriceWithVatEshop = createTextWithLabel(body, MessagesColumnNames.Common_sellPriceEshopIncVatLong, OLD_VALUE, sellPriceExcVat);
		revenuePercent = createTextWithLabel(body, MessagesColumnNames.Common_profitMarginPercent, OLD_VALUE, sellPriceWithVatEshop);

		psCategoryComboItems = new ArrayList<String>();
		psCategoryComboItems.add(OLD_VALUE);
		// The configuration flag chooses between the full formatted category list and the list
		// from getLeaveCategoriesFormatted.
		if(Configuration.getInstance().isHackMode()){
			psCategoryComboItems.addAll(PrestashopCategoryUtils.getAllCategoriesFormatted());
		} else {
			psCategoryComboItems.addAll(PrestashopCategoryUtils.getLeaveCategoriesFormatted());
		}
		psCategoryCombo = createComboBoxWithLabel(body, MessagesColumnNames.PS_ProductDefaultCategory, psCategoryComboItems.toArray(new String[psCategoryComboItems.size()]), 0,
				revenuePercent, true);

		controls.add(ownerCombo);
		controls.add(productTypeCombo);
		controls.add(name1);
		controls.add(name2);
		controls.add(manufacturer);
		controls.add(supplier);
		controls.add(unit);
		controls.add(amountDefault);
		controls.add(amountMin);
		controls.add(amountPhysical);
		controls.add(buyPriceExcVat);
		controls.add(sellPriceExcVat);
		controls.add(sellPriceEshopPercent);
		controls.add(vatRate);
		controls.add(buyPriceIncVat);
		controls.add(sellPriceIncVat);
		controls.add(sellPriceWithVatEshop);
		controls.add(revenuePercent);
		controls.add(psCategoryCombo);

		// Help label listing the template variables accepted by processTemplateVariables.
		Label createLabel = kit.createLabel(body, Messages.substitute(Messages.ProductBulkEditor_math_help, String.join(", ", new String[]{VAR_NAME1, VAR_NAME2, VAR_MANUFACTURER, VAR_SUPPLIER, VAR_MANUFACTURER, VAR_AMOUNT_PHYSICAL}))); //$NON-NLS-1$
		FormData layoutData = new FormData();
		// Placed 30 pixels below the margin field.
		layoutData.top = new FormAttachment(revenuePercent, 30);
		createLabel.setLayoutData(layoutData);

		// One listener instance handles all seven price fields and tells them apart by the event
		// source.
		Disabler disabler = new Disabler();

		buyPriceExcVat.addModifyListener(disabler);
		buyPriceIncVat.addModifyListener(disabler);
		sellPriceExcVat.addModifyListener(disabler);
		sellPriceIncVat.addModifyListener(disabler);
		revenuePercent.addModifyListener(disabler);
		sellPriceEshopPercent.addModifyListener(disabler);
		sellPriceWithVatEshop.addModifyListener(disabler);

		refreshFormName();

		createButtons();
		addListenersToControls();

	}

	@Override
	public void setFocus() {
		// Focus starts on the first name field.
		name1.setFocus();
	}

	@Override
	public void dispose() {
		// Releases the widget and product references before the base class disposes the editor.
		amountDefault = null;
		amountMin = null;
		buyPriceExcVat = null;
		name1 = null;
		name2 = null;
		manufacturer = null;
		supplier = null;
		products = null;
		sellPriceExcVat = null;
		unit = null;
		vatRate = null;
		amountPhysical = null;
		psCategoryCombo = null;
		productTypeCombo = null;
		ownerCombo = null;
		sellPriceEshopPercent = null;
		sellPriceWithVatEshop = null;
		super.dispose();
	}

	/**
	 * Keeps exactly one of the alternative price inputs active per group: typing anything other
	 * than "$" disables its alternatives, and restoring "$" enables them again. For example,
	 * entering "120" into sell price excl. VAT disables sell price incl. VAT and margin, so the
	 * save applies the excluding-VAT value.
	 */
	private class Disabler implements ModifyListener {

		@Override
		public void modifyText(ModifyEvent e) {
			// The listener is registered only on Text widgets, so the cast holds.
			Text text = (Text) e.getSource();

			// Buy price excl. VAT competes with buy price incl. VAT and with the margin percent.
			if (text == buyPriceExcVat) {
				if (text.getText().equals(OLD_VALUE)) {
					buyPriceIncVat.setEnabled(true);
					revenuePercent.setEnabled(true);
				} else {
					buyPriceIncVat.setEnabled(false);
					revenuePercent.setEnabled(false);
				}
			} else if (text == sellPriceExcVat) {
				if (text.getText().equals(OLD_VALUE)) {
					sellPriceIncVat.setEnabled(true);
					revenuePercent.setEnabled(true);
				} else {
					sellPriceIncVat.setEnabled(false);
					revenuePercent.setEnabled(false);
				}
			} else if (text == buyPriceIncVat) {
				if (text.getText().equals(OLD_VALUE)) {
					buyPriceExcVat.setEnabled(true);
					revenuePercent.setEnabled(true);
				} else {
					buyPriceExcVat.setEnabled(false);
					revenuePercent.setEnabled(false);
				}
			} else if (text == sellPriceIncVat) {
				if (text.getText().equals(OLD_VALUE)) {
					sellPriceExcVat.setEnabled(true);
					revenuePercent.setEnabled(true);
				} else {
					sellPriceExcVat.setEnabled(false);
					revenuePercent.setEnabled(false);
				}
			} else if (text == revenuePercent) {
				// The margin percent competes with all four buy and sell price fields at once.
				if (text.getText().equals(OLD_VALUE)) {
					buyPriceExcVat.setEnabled(true);
					buyPriceIncVat.setEnabled(true);
					sellPriceExcVat.setEnabled(true);
					sellPriceIncVat.setEnabled(true);
				} else {
					buyPriceExcVat.setEnabled(false);
					buyPriceIncVat.setEnabled(false);
					sellPriceExcVat.setEnabled(false);
					sellPriceIncVat.setEnabled(false);
				}
			} else if (text == sellPriceEshopPercent) {
				// The e-shop percent and the e-shop price incl. VAT exclude each other; the save
				// writes the percent whenever its field is enabled.
				if (text.getText().equals(OLD_VALUE)) {
					sellPriceWithVatEshop.setEnabled(true);
				} else {
					sellPriceWithVatEshop.setEnabled(false);
				}
			} else if (text == sellPriceWithVatEshop) {
				if (text.getText().equals(OLD_VALUE)) {
					sellPriceEshopPercent.setEnabled(true);
				} else {
					sellPriceEshopPercent.setEnabled(false);
				}
			}

		}

	}

}
