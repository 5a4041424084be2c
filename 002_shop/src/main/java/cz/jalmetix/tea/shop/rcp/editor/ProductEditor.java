/*
 * Edits one Product in an Eclipse RCP form editor: it lays out SWT/Forms sections of input fields,
 * combos and read-only tables, parses the fields back into the product, and stores the product
 * through the Shop singleton inside a transaction. init makes a working copy (product) and a
 * snapshot (pOriginal), and doSaveInternal compares the two to decide which confirmations to ask
 * for; a confirmed SKU change is also written onto matching bill items and pushed to the e-shop.
 * Linked price fields are driven by focus: the focused Text decides which derived value
 * parseValues writes into the product, refreshText rewrites every other field from the product,
 * and setBackgrounds tints the fields linked to the focused one. Cost, sales statistics, unit
 * conversions and e-shop data come from ProductCostService, ProductQuantityService, a content
 * provider and a background PrestashopProductFetcher.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.BusinessTransactionDAO;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.Configuration;
import cz.jalmetix.tea.shop.rcp.FontsHelper;
import cz.jalmetix.tea.shop.rcp.common.MessagesColumnNames;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnsController;
import cz.jalmetix.tea.shop.rcp.productunitconversion.AddProductUnitConversionAction;
import cz.jalmetix.tea.shop.rcp.productunitconversion.DeleteProductUnitConversionAction;
import cz.jalmetix.tea.shop.rcp.productunitconversion.ProductUnitConversionContentProvider;
import cz.jalmetix.tea.shop.rcp.productunitconversion.ProductUnitConversionRegistry;
import cz.jalmetix.tea.shop.rcp.view.StoreView;
import cz.jalmetix.tea.shop.rcp.widgets.TextDoubleWrapper;
import cz.jalmetix.tea.shop.rcp.widgets.TextPriceExcVatWrapper;
import cz.jalmetix.tea.shop.rcp.widgets.TextPriceIncVatWrapper;
import cz.jalmetix.tea.shop.rcp.widgets.WidgetWrapper;
import cz.jalmetix.tea.struct.Pair;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.evbedor.psjcli.PrestashopClient;

/**
 * The editor registers itself as modify listener on most inputs, which compiles only because
 * EditorBase supplies the ModifyListener type, and as focus listener on the price, VAT and combo
 * widgets, so focusGained and focusLost below track focusedWidget for the linked-price logic.
 */
public class ProductEditor extends EditorBase implements FocusListener {

	private static final Log logger = LogFactory.getLog(ProductEditor.class);

	public static String ID = "cz.jalmetix.tea.shop.rcp.editors.product";

	/**
	 * Shared service singletons: quantityService supplies computed stock and sales statistics,
	 * costService supplies purchase-based costs; both are queried while the sections are built.
	 */
	private ProductQuantityService quantityService = ProductQuantityService.getInstance();
	private ProductCostService costService = ProductCostService.getInstance();

	/**
	 * Working copy bound to the widgets; parseValues writes into it, doSaveInternal persists it,
	 * and dispose sets it to null.
	 */
	public Product product;
	/**
	 * Snapshot of the product as last loaded or saved; doSaveInternal reads its SKU, id,
	 * stock-taking timestamp and physical amount to detect changes and to put back declined ones.
	 */
	private Product pOriginal;
	/**
	 * Owner choices in the same order as the ownerCombo items: index 0 is a blank Entity and the
	 * rest come from the database, so a combo index can be used directly as a list index.
	 */
	private List<Entity> allEntities;

	private Text shopProductId;
	private Text supplierId;
	private Text barcode;
	private Button generateNewIdButton;
	private Text name1;
	private Text name2;
	private Text manufacturer;
	private Text supplier;
	private TextDoubleWrapper amount;
	private Button setStockTakingDateToNowButton;
	private TextDoubleWrapper amountDefault;
	private TextDoubleWrapper amountMin;
	private TextDoubleWrapper amountPhysical;
	private Text stockTakingDate;
	private TextDoubleWrapper eshopPricePercent;
	private TextDoubleWrapper vatRate;
	private Text unit;
	private Button trashedButton;
	private Combo orderableIfOutOfStockCombo;
	private Combo productTypeCombo;
	private Combo ownerCombo;
	private TextPriceIncVatWrapper sellPriceEshopIncVat;
	private TextDoubleWrapper profitMarginPercent;

	/**
	 * Each Pair holds the excluding-VAT widget in value1 and the including-VAT widget in value2 of
	 * one price row; buyPriceReal and buyPriceLast are display-only.
	 */
	private Pair<TextPriceExcVatWrapper, TextPriceIncVatWrapper> buyPriceProduct;
	private Pair<TextPriceExcVatWrapper, TextPriceIncVatWrapper> buyPriceReal;
	private Pair<TextPriceExcVatWrapper, TextPriceIncVatWrapper> buyPriceLast;
	private Pair<TextPriceExcVatWrapper, TextPriceIncVatWrapper> sellPrice;
	private Pair<TextPriceExcVatWrapper, TextPriceIncVatWrapper> profit;

	/**
	 * E-shop product id; -1 means none is known, and saveNewIdToPrestashop skips the remote update
	 * while it holds -1.
	 */
	public int psProductId = -1;
	/**
	 * E-shop widgets exist only when the API connection is configured and the product already has
	 * an id; otherwise they stay null.
	 */
	public Text psStatus;
	public Text psName;
	public Combo psManufacturer;
	public Text psDescriptionShort;
	public Text psFeatures;
	public Combo psCategories;
	public Button psAvailableForOrder;
	public Button psAllowToOrderIfOutOfStock;
	public Button psNewFlag;

	public Hyperlink psFoHyperlink;
	public Hyperlink psBoHyperlink;
	public Hyperlink psImageHyperlink;

	public Section psSection;
	public boolean nameSynchronized = false;

	/**
	 * Reassigned by each price-section builder, so after createPartControl it refers to the e-shop
	 * price client, the one refreshText lays out again.
	 */
	private Composite nonEditableClient;

	/**
	 * refreshText returns at once while this is false.
	 */
	private boolean canRefresh = true;
	/**
	 * Values from the latest successful parseValues, kept apart from the product so that only the
	 * focused field's value is copied in.
	 */
	private TransientBean transientData;

	/**
	 * Text that last gained focus among the widgets this editor listens to, or null after any
	 * focusLost; parseValues writes only this field's derived value into the product and
	 * refreshText leaves this field's text as typed.
	 */
	private Text focusedWidget;

	/**
	 * linkedColor tints fields linked to the focused one; normalColor is the default Text
	 * background, read from the VAT field, which focusLost uses to undo the tint.
	 */
	private Color linkedColor;
	private Color normalColor;

	private ProductUnitConversionContentProvider productUnitConversionContentProvider;
	private AddProductUnitConversionAction addProductUnitConversionAction;
	private DeleteProductUnitConversionAction deleteProductUnitConversionAction;

	private TableViewer productUnitConversionTableViewer;

	/**
	 * Placeholder text shown in every e-shop widget until real data is filled in.
	 */
	private static final String LOADING = Messages.ProductEditor_ps_data_loading;

	private Section buyPriceSection;
	private Section sellPricePhysicalStoreSection;
	private Section sellPriceEshopSection;
	private Section unitConversionSection;

	/**
	 * Passes the store view id to EditorBase.
	 */
	public ProductEditor() {
		super("cz.jalmetix.tea.shop.rcp.views.store", true);
	}

	/**
	 * Saves in this order: parse the fields, confirm an SKU change on a stored product, pick a
	 * free SKU for a new one, confirm a stock-taking change, then write the product and any
	 * renamed bill references in one transaction. Returning early (parse error, empty SKU or a
	 * refused free-SKU proposal) leaves dirty set and pOriginal unchanged, so the user can fix the
	 * input and save again. After a commit the e-shop reference is updated, the snapshot renewed
	 * and the store view refreshed.
	 */
	@Override
	protected void doSaveInternal() {
		if (!parseValues()) {
			return;
		}
		boolean idChanged = false;
		// Only a stored product (id not 0) asks before its SKU changes; refusing restores the old
		// SKU but the rest of the save still goes on, and idChanged stays false so bills are left
		// alone.
		if (!pOriginal.getSku().equals(product.getSku()) && pOriginal.getId() != 0) {
			String fmtStr = Messages.ProductEditor_do_you_really_want_to_change_id_x;
			String question = Messages.substitute(fmtStr, new Object[] { pOriginal.getSku(), shopProductId.getText() });
			idChanged = MessageDialog.openQuestion(getSite().getShell(), Messages.ProductEditor_really, question);
			if (!idChanged)
				product.setSku(pOriginal.getSku());
		}
		// A new product's SKU must be non-empty and unused. The SKUs are read in their own
		// transaction, and when the typed one is empty or taken a free one is derived from it; for
		// example "CAJ7" taken while "CAJ007" and "CAJ008" exist yields "CAJ009".
		if (pOriginal.getId() == 0) {
			Shop.getInstance().beginTransaction();
			List<Product> allProducts = Shop.getInstance().getAllProducts(true);
			Shop.getInstance().endTransaction();
			Set<String> allProductIds = allProducts.stream().map((product) -> {
				return product.getSku();
			}).collect(Collectors.toSet());
			String newProductId = product.getSku();
			if (newProductId.isEmpty() || allProductIds.contains(product.getSku())) {
				newProductId = findUnusedIdBasedOnExistingId(product.getSku(), allProductIds);
			}
			// findUnusedIdBasedOnExistingId returns null only for an empty SKU, so this warning
			// means the code field was left blank.
			if (newProductId == null) {
				MessageDialog.openWarning(getSite().getShell(), "Chyba", "Kód produktu musí být vyplněn.");
				return;
			} else if (!newProductId.equals(product.getSku())) {
				String question = "Kód produktu již existuje. Přejete si ho změnit na volný kód " + newProductId + "?";
				if (!MessageDialog.openQuestion(getSite().getShell(), Messages.ProductEditor_really, question)) {
					return;
				}
				product.setSku(newProductId);
			}
		}
		// Stock-taking counts as changed when exactly one of the two timestamps is null, when both
		// are set but compare unequal, or when isSameQuantity reports a different physical amount.
		// Confirming invalidates the quantity service cache; refusing puts both the timestamp and
		// the amount back before the product is stored.
		if ((pOriginal.getStockTakingTs() == null && product.getStockTakingTs() != null)
				|| (pOriginal.getStockTakingTs() != null && product.getStockTakingTs() == null)
				|| (pOriginal.getStockTakingTs() != null && product.getStockTakingTs() != null
						&& pOriginal.getStockTakingTs().compareTo(product.getStockTakingTs()) != 0)
				|| !ProductQuantityService.isSameQuantity(pOriginal.getAmountPhysical(), product.getAmountPhysical())) {
			if (MessageDialog.openQuestion(getSite().getShell(), "Jste si jisti?",
					"Opravdu si přejete změnit inventuru?")) {
				ProductQuantityService.getInstance().invalidateCache();
			} else {
				product.setStockTakingTs(pOriginal.getStockTakingTs());
				product.setAmountPhysical(pOriginal.getAmountPhysical());
			}
		}

		Shop shop = Shop.getInstance();
		try {
			shop.beginTransaction();
			// An id of 0 marks a product never saved, so it is inserted; any other id is merged
			// into the stored record.
			if (product.getId() == 0) {
				shop.saveProduct(product);
			} else {
				shop.mergeProduct(product);
			}
			// Bill items that refer to the product by its old SKU in customId are switched to the
			// new SKU inside the same transaction, and only bills that actually changed are
			// merged. Items with a null customId are logged and skipped.
			if (idChanged) {
				List<Bill> allBills = shop.getAllBills();
				for (Bill bill : allBills) {
					boolean idChangedOnBill = false;
					for (BillItem item : bill.getBillItems()) {
						if (item.getCustomId() == null) {
							logger.debug("CustomId null on " + item.getName());
						} else if (item.getCustomId().equals(pOriginal.getSku())) {
							item.setCustomId(product.getSku());
							idChangedOnBill = true;
						}
					}
					if (idChangedOnBill) {
						shop.mergeBill(bill);
						logger.info("Updated custom ID on bill " + bill.getTs());
					}
				}
			}
			shop.endTransaction();
		} catch (RuntimeException e) {
			try {
				shop.rollbackTransaction();
			} catch (RuntimeException ee) {
				e.addSuppressed(ee);
			}
			throw e;
		}

		// The e-shop is touched only after the local commit: the PrestashopUtils cache is cleared
		// and the remote product reference is set to the new SKU.
		if (idChanged) {
			PrestashopUtils.clearCache();
			saveNewIdToPrestashop();
		}
		// A fresh copy, so later edits to product do not leak into the snapshot used by the next
		// save.
		pOriginal = new Product(product);
		dirty = false;
		refreshStoreView();
	}

	/**
	 * Returns without doing anything when no API connection is configured, when the product has no
	 * id, or while psProductId is still -1; otherwise it loads the remote product, sets its
	 * reference to the SKU and sends the update. Any exception is only logged, so a failed remote
	 * update never undoes the local save.
	 */
	private void saveNewIdToPrestashop() {
		if (!PrestashopUtils.isApiConnectionConfigured()) {
			return;
		}
		if (product.getId() != 0) {
			if (psProductId != -1) {
				try {
					PrestashopClient client = PrestashopUtils.getClient();
					org.evbedor.psjcli.generated.Product psProduct = client.getProduct(psProductId);
					psProduct.reference = product.getSku();
					client.updateProduct(psProduct);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Reads every field and copies it into product, returning false after an error dialog when a
	 * number or the stock-taking date cannot be parsed. All parsing happens before the first
	 * setter, so a bad field leaves the product untouched. On success the non-focused fields are
	 * refreshed and recoloured.
	 */
	@Override
	protected boolean parseValues() {
		logger.info("parseValues()");
		double amountVal = 0;
		double amountDefaultVal = 0;
		double amountMinVal = 0;
		double amountPhysicalVal = -1;
		LocalDateTime stockTakingDateTimeVal = null;

		// parse required data
		double buyPriceExcVatVal = 0;
		double sellPriceExcVatVal = 0;
		int buyPriceIncVatVal = 0;
		int sellPriceIncVatVal = 0;
		int sellPriceEshopIncVatVal = 0;
		double eshopPricePercentVal = 0;
		double vatRateVal = 0;
		int orderableIfOutOfStockVal = 0;
		double profitExcVatVal = 0;
		int profitIncVatVal = 0;
		boolean trashedVal = false;
		double profitMarginPercentVal = 0;

		// The number wrappers throw ParseException on bad text and the date parse can throw
		// DateTimeException; both are caught below and end the method with false.
		try {
			amountDefaultVal = amountDefault.getDoubleValue();
			amountMinVal = amountMin.getDoubleValue();
			amountPhysicalVal = amountPhysical.getDoubleValue();
			String stockTakingDateText = stockTakingDate.getText();
			// A trimmed text of five characters or fewer counts as no date, so clearing the field
			// removes the stock-taking timestamp; longer text must parse with
			// FORMATTER_CZECH_DATE_TIME and supply both date and time, since LocalDateTime.from
			// needs both.
			if ((stockTakingDateText.trim().length() > 5)) {
				stockTakingDateTimeVal = LocalDateTime.from(DateHelper.FORMATTER_CZECH_DATE_TIME.parse(stockTakingDateText));
			}
			vatRateVal = vatRate.getDoubleValue();
			trashedVal = trashedButton.getSelection();
			int orderableIfOutOfStockVal1 = orderableIfOutOfStockCombo.getSelectionIndex();
			// The combo index is 0-based while the product value is 1-based;
			// createPersistentSection selects value - 1, so combo index 0 stores 1.
			orderableIfOutOfStockVal = orderableIfOutOfStockVal1 + 1;
			// Excluding-VAT prices are read as fractional cents (double) and including-VAT prices
			// as whole cents (int).
			buyPriceExcVatVal = buyPriceProduct.value1.getCentsDoubleValue();
			buyPriceIncVatVal = buyPriceProduct.value2.getCentsIntValue();
			sellPriceExcVatVal = sellPrice.value1.getCentsDoubleValue();
			sellPriceIncVatVal = sellPrice.value2.getCentsIntValue();
			profitExcVatVal = profit.value1.getCentsDoubleValue();
			profitIncVatVal = profit.value2.getCentsIntValue();
			profitMarginPercentVal = profitMarginPercent.getDoubleValue();
			eshopPricePercentVal = eshopPricePercent.getDoubleValue();
			sellPriceEshopIncVatVal = sellPriceEshopIncVat.getCentsIntValue();
		} catch (ParseException | DateTimeException e) {
			logger.error("Error parsing number", e);
			MessageDialog.openError(getSite().getShell(), Messages.ProductEditor_error_parsing_input,
					Messages.ProductEditor_check_your_input);
			return false;
		}

		// The combo was filled from getCzechValuesArray, so its index picks the label at the same
		// position, which is then mapped back to the enum value.
		int productTypeCombosSelectedItem = productTypeCombo.getSelectionIndex();
		Product.Type productType1 = Product.Type.getBasedOnCzechLabel(
				Product.Type.getCzechValuesArray()[productTypeCombosSelectedItem]);
		product.setTypeEnum(productType1);

		int ownerIndex = ownerCombo.getSelectionIndex();
		// Indexes above 0 line up with allEntities because the combo items were built from that
		// list in order.
		Entity owner = ownerIndex == 0 ? null : allEntities.get(ownerIndex); // empty first item = null
		product.setOwner(owner);

		// save values to object (if all of them are correctly parsed)
		String sku = shopProductId.getText().toUpperCase().trim();
		// The SKU is stored upper-cased and trimmed, so " caj7 " becomes "CAJ7".
		product.setSku(sku);
		String trimmedSupplierId = supplierId.getText().trim();
		// A blank supplier code or barcode is stored as null rather than an empty string, while
		// the name, manufacturer, supplier and unit fields keep an empty string.
		trimmedSupplierId = (trimmedSupplierId.length() == 0 ? null : trimmedSupplierId);
		product.setSupplierId(trimmedSupplierId);
		String trimmedBarcode = barcode.getText().trim();
		trimmedBarcode = (trimmedBarcode.length() == 0 ? null : trimmedBarcode);
		product.setBarcode(trimmedBarcode);
		product.setName1(name1.getText().trim());
		product.setName2(name2.getText().trim());
		product.setManufacturer(manufacturer.getText().trim());
		product.setSupplier(supplier.getText().trim());
		product.setAmountDefault(amountDefaultVal);
		product.setAmountMin(amountMinVal);
		product.setAmountPhysical(amountPhysicalVal);
		// Converted through the system default zone, the inverse of the conversion used when the
		// field is filled in createPersistentSection.
		Date stockTakingDateVal = (stockTakingDateTimeVal == null ? null
				: Date.from(stockTakingDateTimeVal.atZone(ZoneId.systemDefault()).toInstant()));
		product.setStockTakingTs(stockTakingDateVal);
		// The including-VAT buy and sell prices, e-shop percent, unit, VAT rate and flags are
		// written unconditionally; the excluding-VAT and derived prices below are written only
		// when their own field has focus.
		product.setBuyPriceIncVat(buyPriceIncVatVal);
		product.setSellPriceIncVat(sellPriceIncVatVal);
		product.setEshopPricePercent(eshopPricePercentVal);
		product.setUnit(unit.getText().trim());
		product.setVatRate(vatRateVal);
		product.setTrashed(trashedVal);
		product.setOrderableIfOutOfStock(orderableIfOutOfStockVal);
		// Kept in transientData whether or not they are applied to the product.
		transientData.buyPriceExcVat = buyPriceExcVatVal;
		transientData.sellPriceExcVat = sellPriceExcVatVal;
		transientData.sellPriceEshopIncVat = sellPriceEshopIncVatVal;
		transientData.profitIncVat = profitIncVatVal;
		transientData.profitExcVat = profitExcVatVal;
		transientData.percentMarginPercent = profitMarginPercentVal;

		// Only the focused field feeds the product; the texts of the other linked fields are not
		// written back here and are instead overwritten from the product by refreshText.
		if (buyPriceProduct.value1.getWrappedWidget() == focusedWidget) {
			product.setBuyPriceExcVat(transientData.buyPriceExcVat);
		}
		if (sellPrice.value1.getWrappedWidget() == focusedWidget) {
			product.setSellPriceExcVat(transientData.sellPriceExcVat);
		}
		if (sellPriceEshopIncVat.getWrappedWidget() == focusedWidget) {
			product.setSellPriceEshopIncVat(sellPriceEshopIncVatVal);
		}
		if (profit.value2.getWrappedWidget() == focusedWidget) {
			product.setProfitIncVat(transientData.profitIncVat);
		}
		if (profit.value1.getWrappedWidget() == focusedWidget) {
			product.setProfitExcVat(transientData.profitExcVat);
		}
		if (profitMarginPercent.getWrappedWidget() == focusedWidget) {
			product.setProfitMarginPercent(transientData.percentMarginPercent);
		}
		// Runs only after a successful parse, so the neighbouring fields show what the product now
		// holds.
		refreshText();
		setBackgrounds();

		return true;
	}

	/**
	 * Refreshes every store view with the matching id; getView(false) does not create or restore a
	 * view, so one that was never shown yields null and is skipped.
	 */
	private void refreshStoreView() {
		IViewReference[] viewReferences = getSite().getPage().getViewReferences();
		for (int i = 0; i < viewReferences.length; i++) {
			if (viewReferences[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.store")) {
				StoreView st = (StoreView) viewReferences[i].getView(false);
				if (st != null) {
					st.refresh();
				}
			}
		}
	}

	/**
	 * Besides the two copies described below, names the editor tab after the SKU and creates the
	 * tint colour on the shell's display.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// The editor works on a copy, and pOriginal is a second copy taken before any edit and
		// renewed after each save. The input object stays untouched until save, and changes are
		// detected against pOriginal.
		product = ((ProductEditorInput) input).getProduct();
		product = new Product(product);
		pOriginal = new Product(product);

		setPartName(product.getSku());
		transientData = new TransientBean();
		linkedColor = new Color(getSite().getShell().getDisplay(), 233, 236, 242);
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Builds the sections, then places them with FormData attachments: the editable section takes
	 * the left three quarters (FormAttachment(3, 4, 0)), the three price sections stack in the
	 * remaining right strip, and unit conversions fill that strip down to the e-shop or statistics
	 * section. The e-shop section spans the full width below the editable section and statistics
	 * fill the rest down to the separator. Widgets are then registered with controls, listeners
	 * attached and the e-shop fetch started.
	 */
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		try {
			setNamePrefix(Messages.ProductEditor_product);
			createButtons();
			Section persistentSection = createPersistentSection(form.getBody());
			buyPriceSection = createBuyPriceSection(form.getBody());
			sellPricePhysicalStoreSection = createSellPricePhysicalStoreSection(form.getBody());
			sellPriceEshopSection = createSellPriceEshopSection(form.getBody());
			unitConversionSection = createUnitConversionSection(form.getBody());
			// Same condition as in updatePrestashopData, so the fetcher only runs when psSection
			// and its widgets exist.
			if (PrestashopUtils.isApiConnectionConfigured() && product.getId() != 0) {
				psSection = createPrestashopSection(form.getBody());
				FormData layoutData = new FormData();
				layoutData.top = new FormAttachment(persistentSection);
				layoutData.left = new FormAttachment(0);
				layoutData.right = new FormAttachment(100);
				psSection.setLayoutData(layoutData);
			}
			Section statisticsSection = createStatisticsSection(form.getBody());
			FormData layoutData = new FormData();
			layoutData.top = new FormAttachment(0);
			layoutData.left = new FormAttachment(0);
			layoutData.right = new FormAttachment(3, 4, 0);
			persistentSection.setLayoutData(layoutData);
			layoutData = new FormData();
			layoutData.top = new FormAttachment(0);
			layoutData.left = new FormAttachment(persistentSection);
			layoutData.right = new FormAttachment(100);
			buyPriceSection.setLayoutData(layoutData);
			layoutData = new FormData();
			layoutData.top = new FormAttachment(buyPriceSection);
			layoutData.left = new FormAttachment(persistentSection);
			layoutData.right = new FormAttachment(100);
			sellPricePhysicalStoreSection.setLayoutData(layoutData);
			layoutData = new FormData();
			layoutData.top = new FormAttachment(sellPricePhysicalStoreSection);
			layoutData.left = new FormAttachment(persistentSection);
			layoutData.right = new FormAttachment(100);
			sellPriceEshopSection.setLayoutData(layoutData);
			layoutData = new FormData();
			layoutData.top = new FormAttachment(sellPriceEshopSection);
			layoutData.left = new FormAttachment(persistentSection);
			layoutData.right = new FormAttachment(100);
			layoutData.bottom = (psSection != null ? new FormAttachment(psSection) : new FormAttachment(statisticsSection));
			unitConversionSection.setLayoutData(layoutData);
			layoutData = new FormData();
			layoutData.top = (psSection != null ? new FormAttachment(psSection) : new FormAttachment(persistentSection));
			layoutData.left = new FormAttachment(0);
			layoutData.right = new FormAttachment(100);
			layoutData.bottom = new FormAttachment(separator);
			statisticsSection.setLayoutData(layoutData);

			// Registered with the inherited controls list; the e-shop widgets are left out as the
			// comment below notes, and the statistics section goes in through addControl.
			controls.add(shopProductId);
			controls.add(supplierId);
			controls.add(barcode);
			controls.add(generateNewIdButton);
			controls.add(name1);
			controls.add(name2);
			controls.add(manufacturer);
			controls.add(supplier);
			controls.add(unit);
			controls.add(amount.getWrappedWidget());
			controls.add(setStockTakingDateToNowButton);
			controls.add(amountDefault.getWrappedWidget());
			controls.add(amountMin.getWrappedWidget());
			controls.add(vatRate.getWrappedWidget());
			controls.add(trashedButton);
			controls.add(orderableIfOutOfStockCombo);
			controls.add(productTypeCombo);
			controls.add(ownerCombo);
			controls.add(buyPriceProduct.value1.getWrappedWidget());
			controls.add(buyPriceProduct.value2.getWrappedWidget());
			controls.add(buyPriceReal.value1.getWrappedWidget());
			controls.add(buyPriceReal.value2.getWrappedWidget());
			controls.add(buyPriceLast.value1.getWrappedWidget());
			controls.add(buyPriceLast.value2.getWrappedWidget());
			controls.add(sellPrice.value1.getWrappedWidget());
			controls.add(sellPrice.value2.getWrappedWidget());
			controls.add(profit.value1.getWrappedWidget());
			controls.add(profit.value2.getWrappedWidget());
			controls.add(profitMarginPercent.getWrappedWidget());
			controls.add(sellPriceEshopIncVat.getWrappedWidget());
			controls.add(eshopPricePercent.getWrappedWidget());
			// ps controls are read-only, so they are not added
			controls.add(persistentSection);
			controls.add(persistentSection.getClient());
			controls.add(buyPriceSection);
			controls.add(buyPriceSection.getClient());
			controls.add(sellPricePhysicalStoreSection);
			controls.add(sellPricePhysicalStoreSection.getClient());
			controls.add(sellPriceEshopSection);
			controls.add(sellPriceEshopSection.getClient());
			this.addControl(statisticsSection);

			setNameControl(shopProductId);
			refreshFormName();
			addListenersToControls();
			// Called last, once every widget exists.
			updatePrestashopData(product.getSku());
		} catch (Throwable t) {
			logger.error(t, t);
			throw t;
		}
	}

	/**
	 * Builds the editable attributes on a 4-column grid. Each helper adds a label, the control
	 * with its span and then labelsAfterControl empty labels, so these counts decide where rows
	 * break; a label, a one-column field and 2 padding labels fill exactly one row of 4.
	 */
	private Section createPersistentSection(Composite parent) {
		Section persistentSection = kit.createSection(parent,
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		persistentSection.setText(Messages.ProductEditor_editableAttributes);
		Composite persistentSectionClient = kit.createComposite(persistentSection);
		GridLayout gl = new GridLayout();
		gl.numColumns = 4;
		persistentSectionClient.setLayout(gl);
		int labelsAfterControl1 = 2;
		int labelsAfterControl = 1;
		// Label, a 2-column SKU field and the generate button together fill the 4 columns.
		shopProductId = createText(persistentSectionClient, MessagesColumnNames.Product_id, product.getSku(), 0, 2);
		generateNewIdButton = kit.createButton(persistentSectionClient, Messages.ProductEditor_btn_generateUniqueId,
				SWT.FLAT);
		// The SKU and its generator are editable only for a new product (id 0) or in hack mode;
		// for a stored product doSaveInternal still asks before a changed SKU is kept.
		if ((product.getId() == 0) || Configuration.getInstance().isHackMode()) {
			shopProductId.setEnabled(true);
			generateNewIdButton.setEnabled(true);
		} else {
			shopProductId.setEnabled(false);
			generateNewIdButton.setEnabled(false);
		}
		supplierId = createText(persistentSectionClient, "Kód dodavatele", product.getSupplierId(), labelsAfterControl,
				labelsAfterControl1);
		barcode = createText(persistentSectionClient, MessagesColumnNames.Product_barcode, product.getBarcode(),
				labelsAfterControl, labelsAfterControl1);
		// Product types are 1-based and combo items 0-based, hence the - 1.
		productTypeCombo = createCombo(persistentSectionClient, "Typ produktu", product.getType() - 1, labelsAfterControl1,
				3, 0, SWT.DROP_DOWN | SWT.READ_ONLY, Product.Type.getCzechValuesArray());
		// The entities load in their own transaction; if that fails the error is logged, the
		// transaction rolled back and the combo offers only the blank entry.
		allEntities = new ArrayList<>(); // only with empty first item
		allEntities.add(new Entity());
		allEntities.get(0).setName(""); // first empty owner entity
		Shop shop = Shop.getInstance();
		try {
			shop.beginTransaction();
			List<Entity> allEntitiesFromDb = shop.getAllEntities();
			allEntities.addAll(allEntitiesFromDb);
			shop.endTransaction();
		} catch (Exception e) {
			logger.error(e);
			shop.rollbackTransaction();
		}
		List<String> entityNames = allEntities.stream().map((o) -> o.getName()).collect(Collectors.toList());
		Entity owner = product.getOwner();
		// The owner is preselected by matching its name against entityNames; a null owner selects
		// the blank entry at index 0.
		ownerCombo = createCombo(persistentSectionClient, "Vlastník",
				owner == null ? 0 : entityNames.indexOf(owner.getName()), labelsAfterControl1, 3, 0, SWT.DROP_DOWN
						| SWT.READ_ONLY,
				entityNames.toArray(new String[entityNames.size()]));
		name1 = createText(persistentSectionClient, MessagesColumnNames.Product_name1, product.getName1(),
				0, 3);
		((GridData) name1.getLayoutData()).grabExcessHorizontalSpace = true;
		name2 = createText(persistentSectionClient, MessagesColumnNames.Product_name2, product.getName2(),
				0, 3);
		manufacturer = createText(persistentSectionClient, MessagesColumnNames.Product_manufacturer,
				product.getManufacturer(), 0, 3);
		supplier = createText(persistentSectionClient, "Dodavatel", product.getSupplier(), 0, 3);
		unit = createText(persistentSectionClient, MessagesColumnNames.Product_unit, product.getUnit(),
				labelsAfterControl1, 1);
		// Current stock comes from quantityService and is shown read-only; parseValues does not
		// read it back.
		amount = createTextDouble(persistentSectionClient, MessagesColumnNames.Product_amount, NumberHelper.getDecimalFormat4Digits(),
				quantityService.getQuantity(product), labelsAfterControl1, 1);
		amount.getWrappedWidget().setEnabled(false);
		amountPhysical = createTextDouble(persistentSectionClient, "Inventura", NumberHelper.getDecimalFormat4Digits(),
				product.getAmountPhysical(), 0, 1);
		// A stored timestamp is shown in the system zone with the same formatter parseValues
		// parses with; no timestamp gives empty text.
		String stockTakingDateText = "";
		Date stockTakingDateVal = product.getStockTakingTs();
		if (stockTakingDateVal != null) {
			LocalDateTime stockTakingDT1 = LocalDateTime.ofInstant(stockTakingDateVal.toInstant(),
					ZoneId.systemDefault());
			stockTakingDateText = (stockTakingDateVal == null ? ""
					: DateHelper.FORMATTER_CZECH_DATE_TIME.format(stockTakingDT1));
		}
		// Created straight from kit rather than through createText, so no label or layout data is
		// added for it here.
		stockTakingDate = kit.createText(persistentSectionClient, "0", SWT.BORDER);
		stockTakingDate.setText(stockTakingDateText);
		setStockTakingDateToNowButton = kit.createButton(persistentSectionClient, "Teď", SWT.FLAT);
		amountDefault = createTextDouble(persistentSectionClient, MessagesColumnNames.Product_amountDefault,
				NumberHelper.getDecimalFormat4Digits(), product.getAmountDefault(), labelsAfterControl1, 1);
		amountMin = createTextDouble(persistentSectionClient, MessagesColumnNames.Product_amountMin,
				NumberHelper.getDecimalFormat4Digits(), product.getAmountMin(), labelsAfterControl1, 1);
		vatRate = createTextDouble(persistentSectionClient, MessagesColumnNames.Common_vatRate,
				NumberHelper.getDecimalFormat4Digits(), product.getVatRate(), labelsAfterControl1, 1);
		// The checkbox spans 3 columns after its label, completing the row.
		trashedButton = createButton(persistentSectionClient, MessagesColumnNames.Product_Trashed, "", labelsAfterControl1,
				labelsAfterControl1 + 1, 0, SWT.CHECK);
		trashedButton.setSelection(product.getTrashed());
		orderableIfOutOfStockCombo = createCombo(persistentSectionClient, "Objednateln\u00E9 na eshopu\n" + "nen\u00ED-li skladem",
				product.getOrderableIfOutOfStock() - 1, labelsAfterControl1, labelsAfterControl, 0,
				SWT.DROP_DOWN | SWT.READ_ONLY, Product.OrderableIfOutOfStock.getCzechValuesArray());
		// Combo changes go through the modify listener; focus on these widgets reaches focusLost,
		// which clears focusedWidget, while focusGained records only Text sources.
		orderableIfOutOfStockCombo.addModifyListener(this);
		productTypeCombo.addModifyListener(this);
		ownerCombo.addModifyListener(this);
		vatRate.getWrappedWidget().addFocusListener(this);
		trashedButton.addFocusListener(this);
		orderableIfOutOfStockCombo.addFocusListener(this);
		productTypeCombo.addFocusListener(this);
		ownerCombo.addFocusListener(this);
		// Captured before any tint is applied, so it is the untinted default background.
		normalColor = vatRate.getWrappedWidget().getBackground();
		addSetStockTakingDateToNowListeners(persistentSectionClient);
		addGenerateButtonListeners();
		persistentSection.setClient(persistentSectionClient);
		return persistentSection;
	}

	/**
	 * The Return key or a mouse press replaces the SKU text with a free SKU derived from what is
	 * currently typed, using freshly loaded product data.
	 */
	private void addGenerateButtonListeners() {
		generateNewIdButton.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					shopProductId.setText(findUnusedIdBasedOnExistingId(shopProductId.getText()));
				}
			}
		});
		generateNewIdButton.addMouseListener(new MouseListener() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}

			@Override
			public void mouseDown(MouseEvent e) {
				shopProductId.setText(findUnusedIdBasedOnExistingId(shopProductId.getText()));
			}

			@Override
			public void mouseUp(MouseEvent e) {
			}
		});
	}

	/**
	 * Reads all current SKUs in a short transaction and delegates to the two-argument variant.
	 */
	private static String findUnusedIdBasedOnExistingId(String existingId) {
		Shop.getInstance().beginTransaction();
		List<Product> allProducts = Shop.getInstance().getAllProducts(true);
		Shop.getInstance().endTransaction();
		return findUnusedIdBasedOnExistingId(existingId, allProducts.stream().map((product) -> {
			return product.getSku();
		}).collect(Collectors.toSet()));

	}

	/**
	 * Splits existingId into a prefix and a start number, collects the numbers already used right
	 * after that prefix, and returns the prefix plus the first unused number at or above the
	 * start. Returns null when existingId is empty.
	 */
	private static String findUnusedIdBasedOnExistingId(String existingId, Set<String> allProductIds) {
		Set<Integer> numericalPartsPerPrefix = new HashSet<>();
		int index = 0;
		int firstNumericalCharIndex = 0;
		// without a numeric suffix the whole id is the prefix
		String prefix = existingId.toUpperCase();
		// Looks for the first position after index 0 holding a non-zero digit whose tail parses as
		// an int. "CAJ012" skips the '0' and splits into prefix "CAJ0" and number 12; a tail too
		// long for an int fails to parse and the scan moves one character right.
		for (index = 0; index < prefix.length(); index++) {
			boolean isDigit = Character.isDigit(prefix.charAt(index));
			if (isDigit && (prefix.charAt(index) != '0') && index > 0) {
				String numberString = prefix.substring(index);
				try {
					firstNumericalCharIndex = Integer.parseInt(numberString);
					prefix = prefix.substring(0, index);
					break; // only for int
				} catch (NumberFormatException ignore) {
				}
			}
		}
		// An empty prefix arises only from an empty existingId, because any split keeps at least
		// the first character.
		if ((prefix.length() == 0) || (prefix == null)) {
			return null;
		}
		Set<Integer> existingNumericalPartsForPrefix = new HashSet<>();
		// Every SKU that starts with the prefix and whose remainder parses as an int adds that
		// int; for prefix "CAJ", both "CAJ007" and "CAJ7" add 7, and an SKU equal to the prefix
		// adds nothing.
		for (String id : allProductIds) {
			if (id.startsWith(prefix)) {
				String numericalPart = id.substring(prefix.length());
				try {
					Integer num = Integer.parseInt(numericalPart);
					numericalPartsPerPrefix.add(num);
				} catch (NumberFormatException ignore) {
				}
			}
		}
		int maxNumber = firstNumericalCharIndex;
		boolean isUnused = false;
		String result = null;
		// Ends because the set of used numbers is finite. After a prefix ending in a letter,
		// numbers below 100 are padded to three digits, so "CAJ" with 5 gives "CAJ005" and with
		// 150 gives "CAJ150"; after any other character there is no padding, so prefix "CAJ0" with
		// 14 gives "CAJ014".
		while (!isUnused) {
			if (numericalPartsPerPrefix.contains(maxNumber)) {
				maxNumber++;
			} else {
				result = null;
				String numberString = null;
				if (Character.isLetter(prefix.charAt(prefix.length() - 1))) {
					if (maxNumber < 100) {
						numberString = String.format("%03d", maxNumber);
					} else {
						numberString = String.valueOf(maxNumber);
					}
				} else {
					numberString = String.valueOf(maxNumber);
				}
				result = prefix + numberString;
				isUnused = true;
			}
		}
		return result;
	}

	/**
	 * Formats value with the given DecimalFormat for display and hands the same format to the
	 * wrapper.
	 */
	protected TextDoubleWrapper createTextDouble(Composite parent, String label, DecimalFormat decimalFormat, double value,
			int labelsAfterControl, int horizontalSpan) {
		Text w = createText(parent, label, decimalFormat.format(value), labelsAfterControl, horizontalSpan);
		return new TextDoubleWrapper(w, decimalFormat);
	}

	/**
	 * Whole cents shown with two decimals.
	 */
	protected TextPriceIncVatWrapper createTextPriceIncVat(Composite parent, String label, int value, int labelsAfterControl,
			int horizontalSpan) {
		Text w = createText(parent, label, PriceHelper.formatCentsAsPrice2Decimals(value), labelsAfterControl,
				horizontalSpan);
		return new TextPriceIncVatWrapper(w);
	}

	/**
	 * An absent value shows "?" instead of a number.
	 */
	protected TextPriceIncVatWrapper createTextPriceIncVat(Composite parent, String label, Optional<Double> value,
			int labelsAfterControl, int horizontalSpan) {
		Text w = createText(parent, label,
				value.isPresent() ? PriceHelper.formatCentsAsPriceIncVat(value) : "?", labelsAfterControl,
				horizontalSpan);
		return new TextPriceIncVatWrapper(w);
	}

	protected TextPriceExcVatWrapper createTextPriceExcVat(Composite parent, String label, double value,
			int labelsAfterControl, int horizontalSpan) {
		Text w = createText(parent, label, PriceHelper.formatCentsAsPrice3Decimals(value), labelsAfterControl,
				horizontalSpan);
		return new TextPriceExcVatWrapper(w);
	}

	/**
	 * Convenience form that wraps both values as present Optionals.
	 */
	protected Pair<TextPriceExcVatWrapper, TextPriceIncVatWrapper> createTextPrice(Composite parent, String label,
			double valueExcVat, int valueIncVat, int labelsAfterControl, int horizontalSpan) {
		return createTextPrice(parent, label, Optional.of(valueExcVat), Optional.of((double) valueIncVat),
				labelsAfterControl, horizontalSpan);
	}

	/**
	 * Two fields for one row: the excluding-VAT one with three decimals after the row label and
	 * the including-VAT one without a label, so a row fills the label column plus two value
	 * columns of the 3-column price grids.
	 */
	protected Pair<TextPriceExcVatWrapper, TextPriceIncVatWrapper> createTextPrice(Composite parent, String label,
			Optional<Double> valueExcVat, Optional<Double> valueIncVat, int labelsAfterControl, int horizontalSpan) {
		String priceIncVat = PriceHelper.formatCentsAsPriceIncVat(valueIncVat);
		Text w1 = createText(parent, label, PriceHelper.formatCentsAsPrice3Decimals(valueExcVat), labelsAfterControl,
				horizontalSpan);
		Text w2 = createText(parent, null, priceIncVat, labelsAfterControl, horizontalSpan);
		Pair<TextPriceExcVatWrapper, TextPriceIncVatWrapper> result = new Pair<>();
		result.value1 = new TextPriceExcVatWrapper(w1);
		result.value2 = new TextPriceIncVatWrapper(w2);
		return result;
	}

	/**
	 * Shortest form: no vertical indent, modify listener attached, bordered single-line style.
	 */
	private Text createText(Composite parent, String labelText, String text, int labelsAfterControl,
			int horizontalSpan) {
		return createText(parent, labelText, text, labelsAfterControl, horizontalSpan, 0, true);
	}

	/**
	 * Adds an optional label, the Text, then labelsAfterControl blank labels. The modify listener
	 * is optional because the e-shop fields are shown, not edited. Single-line fields get
	 * fixDefaultButton and multi-line ones do not, receiving a 60-pixel height hint instead; every
	 * field fills its span from a 70-pixel width hint.
	 */
	private Text createText(Composite parent, String labelText, String text, int labelsAfterControl,
			int horizontalSpan, int labelVerticalIndent, boolean withModifiedListener, int textStyle) {
		if (labelText != null) {
			Label stockTakingDateLabel = kit.createLabel(parent, labelText + ": ");
			GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
			gridData.verticalIndent = labelVerticalIndent;
			stockTakingDateLabel.setLayoutData(gridData);
		}

		Text w = kit.createText(parent, text, textStyle);
		if (withModifiedListener) {
			w.addModifyListener(this);
		}
		for (int i = 0; i < labelsAfterControl; i++)
			kit.createLabel(parent, "");
		if ((textStyle & SWT.MULTI) == 0) {
			fixDefaultButton(w);
		}
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gridData.horizontalSpan = horizontalSpan;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 70;
		gridData.verticalIndent = labelVerticalIndent;
		if ((textStyle & SWT.MULTI) != 0) {
			gridData.heightHint = 60;
		}
		w.setLayoutData(gridData);
		return w;
	}

	/**
	 * Bordered variant with a chosen indent and a choice of modify listener.
	 */
	private Text createText(Composite parent, String labelText, String text, int labelsAfterControl,
			int horizontalSpan, int labelVerticalIndent, boolean withModifiedListener) {
		return createText(parent, labelText, text, labelsAfterControl, horizontalSpan, labelVerticalIndent,
				withModifiedListener, SWT.BORDER);
	}

	/**
	 * Same label and grid rules as createText, but the label is always created and no modify
	 * listener is added.
	 */
	private Button createButton(Composite parent, String labelText, String text, int labelsAfterControl,
			int horizontalSpan, int labelVerticalIndent, int style) {
		Label stockTakingDateLabel = kit.createLabel(parent, labelText + ": ");
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gridData.verticalIndent = labelVerticalIndent;
		stockTakingDateLabel.setLayoutData(gridData);
		Button btn = kit.createButton(parent, text, style);
		fixDefaultButton(btn);
		gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gridData.horizontalSpan = horizontalSpan;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 70;
		gridData.verticalIndent = labelVerticalIndent;
		btn.setLayoutData(gridData);
		return btn;
	}

	/**
	 * Labels the combo, sets its items and only then selects selectedIndex, because SWT ignores
	 * select for an index with no item yet.
	 */
	private Combo createCombo(Composite parent, String labelText, int selectedIndex, int labelsAfterControl,
			int horizontalSpan, int labelVerticalIndent, int style, String[] labels) {
		Label stockTakingDateLabel = kit.createLabel(parent, labelText + ": ");
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gridData.verticalIndent = labelVerticalIndent;
		stockTakingDateLabel.setLayoutData(gridData);
		Combo btn = new Combo(parent, style);
		// ignore mouse wheel so that scrolling does not change the selection
		btn.addListener(SWT.MouseWheel, new Listener() {
			@Override
			public void handleEvent(Event e) {
				e.doit = false;
			}
		});
		fixDefaultButton(btn);
		btn.setItems(labels);
		btn.select(selectedIndex);
		gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gridData.horizontalSpan = horizontalSpan;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 70;
		gridData.verticalIndent = labelVerticalIndent;
		btn.setLayoutData(gridData);
		return btn;
	}

	/**
	 * Shows three buy-price rows in a 3-column grid: the stored price, which is editable, plus the
	 * average cost of remaining stock and the last purchase cost, which are disabled. Both costs
	 * come including VAT, and the excluding-VAT figures are derived with the VAT rate multiplied
	 * by 10000 and rounded, so a rate value of 0.21 is passed as 2100.
	 */
	private Section createBuyPriceSection(Composite parent) {
		Section r = kit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		r.setText("Nákupní cena");
		nonEditableClient = kit.createComposite(r);
		GridLayout gl = new GridLayout();
		gl.numColumns = 3;
		nonEditableClient.setLayout(gl);
		kit.createLabel(nonEditableClient, "").setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		kit.createLabel(nonEditableClient, "Bez DPH").setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		kit.createLabel(nonEditableClient, "S DPH").setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		buyPriceProduct = createTextPrice(nonEditableClient, "Uložená", product.getBuyPriceExcVat(),
				product.getBuyPriceIncVat(), 0, 1);
		Optional<BigDecimal> avgCostOfRemainingStockIncVat = costService.getAverageCostOfRemainingStockIncVat(product);
		Optional<BigDecimal> avgCostOfRemainingStockExcVat = PriceHelper
				.calculatePriceExcVatFromOptionalBigDecimal(avgCostOfRemainingStockIncVat,
						(int) Math.round(product.getVatRate() * 10000.0));
		Optional<Double> priceFullIncVat = avgCostOfRemainingStockIncVat.isPresent()
				? Optional.of(avgCostOfRemainingStockIncVat.get().doubleValue()) : Optional.empty();
		Optional<Double> priceFullExcVat = avgCostOfRemainingStockExcVat.isPresent()
				? Optional.of(avgCostOfRemainingStockExcVat.get().doubleValue()) : Optional.empty();
		buyPriceReal = createTextPrice(nonEditableClient, "Skutečná", priceFullExcVat, priceFullIncVat,
				0, 1);
		Optional<BigDecimal> lastCostIncVat = costService.getLastCostIncVat(product.getId());
		Optional<BigDecimal> lastCostExcVat = PriceHelper.calculatePriceExcVatFromOptionalBigDecimal(lastCostIncVat,
				(int) Math.round(product.getVatRate() * 10000.0));
		Optional<Double> lastCostIncVatDouble = lastCostIncVat.isPresent()
				? Optional.of(lastCostIncVat.get().doubleValue()) : Optional.empty();
		Optional<Double> lastCostExcVatDouble = lastCostExcVat.isPresent()
				? Optional.of(lastCostExcVat.get().doubleValue()) : Optional.empty();
		buyPriceLast = createTextPrice(nonEditableClient, "Poslední", lastCostExcVatDouble, lastCostIncVatDouble,
				0, 1);
		buyPriceProduct.value1.getWrappedWidget().addFocusListener(this);
		buyPriceProduct.value2.getWrappedWidget().addFocusListener(this);
		buyPriceReal.value1.getWrappedWidget().addFocusListener(this);
		buyPriceReal.value2.getWrappedWidget().addFocusListener(this);
		buyPriceLast.value1.getWrappedWidget().addFocusListener(this);
		buyPriceLast.value2.getWrappedWidget().addFocusListener(this);
		buyPriceReal.value1.getWrappedWidget().setEnabled(false);
		buyPriceReal.value2.getWrappedWidget().setEnabled(false);
		buyPriceLast.value1.getWrappedWidget().setEnabled(false);
		buyPriceLast.value2.getWrappedWidget().setEnabled(false);
		r.setClient(nonEditableClient);
		return r;
	}

	/**
	 * Sell price, profit and margin rows in the same 3-column grid; the margin field takes one
	 * column, so one padding label after it completes the row. All five fields report focus to
	 * this editor.
	 */
	private Section createSellPricePhysicalStoreSection(Composite parent) {
		Section r = kit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		r.setText("Prodejní cena - prodejna");
		nonEditableClient = kit.createComposite(r);
		GridLayout gl = new GridLayout();
		gl.numColumns = 3;
		nonEditableClient.setLayout(gl);
		kit.createLabel(nonEditableClient, "").setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		kit.createLabel(nonEditableClient, "Bez DPH").setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		kit.createLabel(nonEditableClient, "S DPH").setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		sellPrice = createTextPrice(nonEditableClient, "Prodej", product.getSellPriceExcVat(),
				product.getSellPriceIncVat(), 0, 1);
		profit = createTextPrice(nonEditableClient, "Zisk", product.getProfitExcVat(), product.getProfitIncVat(),
				0, 1);
		profitMarginPercent = createTextDouble(nonEditableClient, MessagesColumnNames.Common_profitMarginPercent,
				NumberHelper.getDecimalFormat4Digits(), product.getProfitMarginPercent(), 1, 1 /* span */);
		sellPrice.value1.getWrappedWidget().addFocusListener(this);
		sellPrice.value2.getWrappedWidget().addFocusListener(this);
		profit.value1.getWrappedWidget().addFocusListener(this);
		profit.value2.getWrappedWidget().addFocusListener(this);
		profitMarginPercent.getWrappedWidget().addFocusListener(this);
		r.setClient(nonEditableClient);
		return r;
	}

	/**
	 * Two-column grid holding the e-shop percentage, shown with the six-digit format, and the
	 * e-shop sell price including VAT in whole cents.
	 */
	private Section createSellPriceEshopSection(Composite parent) {
		Section r = kit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		r.setText("Prodejní cena - eshop");
		nonEditableClient = kit.createComposite(r);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		nonEditableClient.setLayout(gl);
		eshopPricePercent = createTextDouble(nonEditableClient, MessagesColumnNames.Common_eshopPricePercent,
				NumberHelper.getDecimalFormat6Digits(), product.getEshopPricePercent(), 0, 1 /* span */);
		sellPriceEshopIncVat = createTextPriceIncVat(nonEditableClient,
				MessagesColumnNames.Common_sellPriceEshopIncVat, product.getSellPriceEshopIncVat(), 0, 1 /* span */);
		eshopPricePercent.getWrappedWidget().addFocusListener(this);
		sellPriceEshopIncVat.getWrappedWidget().addFocusListener(this);
		r.setClient(nonEditableClient);
		return r;
	}

	/**
	 * Table of this product's unit conversions, sized by TableColumnLayout and given columns from
	 * ProductUnitConversionRegistry. The content provider reports each change through its
	 * listener, which updates the viewer row by row instead of reloading it.
	 */
	private Section createUnitConversionSection(Composite parent) {
		Section r = kit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		r.setText("Konverze různých balení na Základní jednotku (ZJ)");
		Composite suppliersSectionClient = kit.createComposite(r);
		r.setClient(suppliersSectionClient);
		Table productUnitConversionTable = kit.createTable(suppliersSectionClient,
				SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		productUnitConversionTable.setHeaderVisible(true);

		fixDefaultButton(productUnitConversionTable);

		productUnitConversionTableViewer = new TableViewer(productUnitConversionTable);
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		suppliersSectionClient.setLayout(tableColumnLayout);

		TableColumnsController<?,?> tableColumnsController = new TableColumnsController<>(
				productUnitConversionTableViewer, suppliersSectionClient, tableColumnLayout, ProductUnitConversionRegistry.REGISTRY, null, false);

		productUnitConversionContentProvider = new ProductUnitConversionContentProvider(product);
		productUnitConversionContentProvider.addContentUpdateListener(new Listener() {
			@Override
			public void handleEvent(Event e) {
				// detail: 3 = added, 5 = updated, 1 = removed
				if (e.detail == 3) {
					productUnitConversionTableViewer.add(e.data);
				} else if (e.detail == 5) {
					productUnitConversionTableViewer.update(e.data, null);
					tableColumnsController.packColumns();
				} else if (e.detail == 1) {
					// After a removal the selection moves to the element now at the removed index,
					// or to the last element if the list got shorter; removing index 2 of three
					// rows leaves two and selects index 1. An empty list clears the selection.
					productUnitConversionTableViewer.remove(e.data);
					Object[] elements = productUnitConversionContentProvider.getElements(null);
					StructuredSelection selection = StructuredSelection.EMPTY;
					if (elements.length > e.index) {
						selection = new StructuredSelection(elements[e.index]);
					} else if (elements.length > 0) {
						selection = new StructuredSelection(elements[elements.length - 1]);
					}
					productUnitConversionTableViewer.setSelection(selection);
				}
			}
		});
		productUnitConversionTableViewer.setContentProvider(productUnitConversionContentProvider);
		// A constant non-null input; the rows come from the provider, which was built with the
		// product.
		productUnitConversionTableViewer.setInput(Boolean.TRUE);

		tableColumnsController.packColumns();

		// The add and delete actions go into the table's context menu; the delete action is also
		// given the viewer.
		addProductUnitConversionAction = new AddProductUnitConversionAction(getSite().getWorkbenchWindow(), this);
		deleteProductUnitConversionAction = new DeleteProductUnitConversionAction(getSite().getWorkbenchWindow(), this,
				productUnitConversionTableViewer);

		MenuManager menuManager = new MenuManager("#PopupMenu");
		menuManager.add(addProductUnitConversionAction);
		menuManager.add(deleteProductUnitConversionAction);
		Menu menu = menuManager.createContextMenu(productUnitConversionTableViewer.getControl());
		productUnitConversionTableViewer.getControl().setMenu(menu);
		return r;
	}

	public ProductUnitConversionContentProvider getProductUnitConversionContentProvider() {
		return productUnitConversionContentProvider;
	}

	/**
	 * Every e-shop widget starts disabled with the placeholder text; the three links also start
	 * disabled and, when activated, open their href in the external browser, logging browser or
	 * URL errors.
	 */
	private Section createPrestashopSection(Composite parent) {
		Section r = kit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		r.setText("Prestashop");
		Composite sectionClient = kit.createComposite(r);
		r.setClient(sectionClient);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		sectionClient.setLayout(gl);
		// The status field takes spare horizontal space so the value column of this section
		// widens.
		psStatus = createText(sectionClient, Messages.ProductEditor_ps_product_status, LOADING, 0, 0, 0, false);
		psStatus.setEnabled(false);
		((GridData) psStatus.getLayoutData()).grabExcessHorizontalSpace = true;
		psName = createText(sectionClient, Messages.ProductEditor_ps_product_name, LOADING, 0, 0, 20, false);
		psName.setEnabled(false);
		psDescriptionShort = createText(sectionClient, Messages.ProductEditor_ps_product_description_short, LOADING, 0, 0,
				20, false, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
		psDescriptionShort.setEnabled(false);
		psAvailableForOrder = createButton(sectionClient, Messages.ProductEditor_ps_product_available_for_order, LOADING, 0,
				0, 0, SWT.CHECK);
		psAvailableForOrder.setEnabled(false);
		psAllowToOrderIfOutOfStock = createButton(sectionClient, Messages.ProductEditor_ps_orderable_if_out_of_stock, LOADING,
				0, 0, 0, SWT.CHECK);
		psAllowToOrderIfOutOfStock.setEnabled(false);
		psNewFlag = createButton(sectionClient, Messages.ProductEditor_ps_new_flag, LOADING, 0, 0, 0, SWT.CHECK);
		psNewFlag.setEnabled(false);
		psManufacturer = createCombo(sectionClient, Messages.ProductEditor_ps_product_manufacturer, 0, 0, 0, 0,
				SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY, new String[] { LOADING });
		psManufacturer.setEnabled(false);
		psCategories = createCombo(sectionClient, Messages.ProductEditor_ps_product_categories, 0, 0, 0, 0,
				SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY, new String[] { LOADING });
		psCategories.setEnabled(false);
		psFeatures = createText(sectionClient, Messages.ProductEditor_ps_product_features, LOADING, 0, 0, 0, false);
		psFeatures.setEnabled(false);
		Composite linkComposite = kit.createComposite(sectionClient);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 70;
		linkComposite.setLayoutData(gridData);
		RowLayout rl = new RowLayout();
		rl.type = SWT.HORIZONTAL;
		linkComposite.setLayout(rl);
		psFoHyperlink = new Hyperlink(linkComposite, SWT.WRAP);
		psFoHyperlink.setText(Messages.ProductEditor_ps_view_fo);
		psFoHyperlink.setVisible(true);
		psFoHyperlink.setUnderlined(true);
		psFoHyperlink.setEnabled(false);
		psFoHyperlink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				try {
					PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser()
							.openURL(new URL(psFoHyperlink.getHref().toString()));
				} catch (PartInitException e1) {
					logger.error(e1, e1);
				} catch (MalformedURLException e1) {
					logger.error(e1, e1);
				}
			}
		});
		psBoHyperlink = new Hyperlink(linkComposite, SWT.WRAP);
		psBoHyperlink.setText(Messages.ProductEditor_ps_view_bo);
		psBoHyperlink.setVisible(true);
		psBoHyperlink.setUnderlined(true);
		psBoHyperlink.setEnabled(false);
		psBoHyperlink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				try {
					PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser()
							.openURL(new URL(psBoHyperlink.getHref().toString()));
				} catch (PartInitException e1) {
					logger.error(e1, e1);
				} catch (MalformedURLException e1) {
					logger.error(e1, e1);
				}
			}
		});
		psImageHyperlink = new Hyperlink(linkComposite, SWT.WRAP);
		psImageHyperlink.setText(Messages.ProductEditor_ps_view_image);
		psImageHyperlink.setVisible(true);
		psImageHyperlink.setUnderlined(true);
		psImageHyperlink.setEnabled(false);
		psImageHyperlink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				try {
					PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser()
							.openURL(new URL(psImageHyperlink.getHref().toString()));
				} catch (PartInitException e1) {
					logger.error(e1, e1);
				} catch (MalformedURLException e1) {
					logger.error(e1, e1);
				}
			}
		});
		return r;
	}

	/**
	 * Empties the text of every Text and Button that is a direct child of a Composite directly
	 * inside psSection, such as the section client; the nested link composite, the hyperlinks and
	 * the combos are not touched.
	 */
	public void setPsControlsText(String s) {
		Control[] c = psSection.getChildren();
		for (Control control : c) {
			if (control instanceof Composite) {
				Composite composite = (Composite) control;
				Control[] c1 = composite.getChildren();
				for (Control control2 : c1) {
					if (control2 instanceof Text) {
						((Text) control2).setText("");
					}
					if (control2 instanceof Button) {
						((Button) control2).setText("");
					}
				}
			}
		}
	}

	/**
	 * Submits the fetch to SchedulingThreadPool so it does not hold up building the editor;
	 * nothing is fetched for an unsaved product or without an API configuration.
	 */
	private void updatePrestashopData(String reference) {
		if (PrestashopUtils.isApiConnectionConfigured() && product.getId() != 0) {
			PrestashopProductFetcher fetcher = new PrestashopProductFetcher(reference, this);
			SchedulingThreadPool.POOL.submit(fetcher);
		}
	}

	/**
	 * Read-only statistics in three columns: totals and estimates on the left, a monthly
	 * bought/sold table in the middle and the purchase history on the right. All values are
	 * computed once, when the editor is built.
	 */
	private Section createStatisticsSection(Composite parent) {
		Section section = kit.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.COMPACT);
		section.setText(Messages.ProductEditor_StatisticsSectionLabel);
		Composite statisticsClient = kit.createComposite(section, 0);
		GridLayout gridLayout3 = new GridLayout();
		gridLayout3.numColumns = 3;
		statisticsClient.setLayout(gridLayout3);

		Composite statisticsClientLeft = kit.createComposite(statisticsClient);
		Composite statisticsClientMid = kit.createComposite(statisticsClient);
		Composite statisticsClientRight = kit.createComposite(statisticsClient);
		GridDataFactory gridDataFactory = GridDataFactory
				.createFrom(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		gridDataFactory.applyTo(statisticsClientLeft);
		gridDataFactory.applyTo(statisticsClientMid);
		gridDataFactory.applyTo(statisticsClientRight);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginTop = 1;
		statisticsClientLeft.setLayout(gridLayout);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		statisticsClientMid.setLayout(gridLayout);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		statisticsClientRight.setLayout(gridLayout);

		Optional<Double> avgSoldTotalMonthly = quantityService.getSoldQuantityMonthlyAverage(product.getId());
		Optional<Double> outOfStockTimeEstimate = quantityService.getOutOfStockEstimateInMonths(product);
		Double totalSold = quantityService.getSoldQuantity(product.getId());
		Integer timesSold = quantityService.getSoldCount(product.getId());
		Label l = kit.createLabel(statisticsClientLeft,
				Messages.substitute(Messages.ProductEditor_TotalSold,
						NumberHelper.formatDoubleObjectTo4Digits(totalSold), product.getUnit()));
		l.setToolTipText(Messages.ProductEditor_TotalSoldTooltip);
		l = kit.createLabel(statisticsClientLeft,
				Messages.substitute(Messages.ProductEditor_TimesSold, NumberHelper.formatInteger(timesSold)));
		l.setToolTipText(Messages.ProductEditor_TimesSoldTooltip);
		// A monthly average of 10 or more is rounded to whole units, so 12.6 shows as "13";
		// smaller averages are formatted by formatVatRate. An empty average or estimate shows "?".
		String avgSoldTotalMonthlyStr = "?";
		if (!avgSoldTotalMonthly.isEmpty()) {
			double value = avgSoldTotalMonthly.get();
			if (value >= 10) {
				avgSoldTotalMonthlyStr = String.valueOf(Math.round(value));
			} else {
				avgSoldTotalMonthlyStr = PriceHelper.formatVatRate(value);
			}
		}
		l = kit.createLabel(statisticsClientLeft, Messages.substitute(Messages.ProductEditor_SoldPerMonth,
				avgSoldTotalMonthlyStr, product.getUnit()));
		l.setToolTipText(Messages.ProductEditor_SoldPerMonthTooltip);
		String outOfStockTimeEstimateStr = "?";
		if (!outOfStockTimeEstimate.isEmpty()) {
			outOfStockTimeEstimateStr = PriceHelper.formatVatRate(outOfStockTimeEstimate.get());
		}
		l = kit.createLabel(statisticsClientLeft,
				Messages.substitute(Messages.ProductEditor_OutOfStockEstimate, outOfStockTimeEstimateStr));
		// The first sale is shown with the date-time formatter, or a never-sold label when there
		// is none.
		Optional<LocalDateTime> firstSoldOn = quantityService.getFirstSold(product.getId());
		if (firstSoldOn.isEmpty()) {
			l = kit.createLabel(statisticsClientLeft, Messages.substitute(Messages.ProductEditor_NeverSold));
		} else {
			String firstDateStr = DateHelper.FORMATTER_CZECH_DATE_TIME.format(firstSoldOn.get());
			l = kit.createLabel(statisticsClientLeft,
					Messages.substitute(Messages.ProductEditor_FirstSoldOn, firstDateStr));
		}

		kit.createLabel(statisticsClientMid, "Prodeje a nákupy po měsících");
		Map<YearMonth, Double> soldPerMonth = quantityService.getSoldPerYearMonth(product.getId());
		Map<YearMonth, Double> bought = quantityService.getBoughtPerYearMonth(product.getId());
		List<String> soldBoughtMonthlyRows = new ArrayList<>();
		// Starts one year and one month back, and each of the 13 passes first adds a month, so
		// rows run from the same month a year ago through the current month. Calendar months are
		// 0-based, hence the + 1 for YearMonth; months without data show 0.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -1);
		cal.add(Calendar.MONTH, -1);
		// Header and rows use fixed widths and a monospaced font so the columns line up as plain
		// text.
		soldBoughtMonthlyRows.add(String.format("%-7s %8s %8s", "Měsíc", "Nákup", "Prodej"));
		Table soldBoughtMonthlyTable = kit.createTable(statisticsClientMid, SWT.NONE);
		soldBoughtMonthlyTable.setFont(FontsHelper.getMonospacedFont());
		TableViewer soldBoughtMonthlyTableViewer = new TableViewer(soldBoughtMonthlyTable);
		for (int i = 1; i <= 13; i++) {
			cal.add(Calendar.MONTH, 1);
			YearMonth ym = YearMonth.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
			Double sold = soldPerMonth.get(ym);
			sold = (sold == null ? 0 : sold);
			Double boughtInMonth = bought.get(ym);
			boughtInMonth = (boughtInMonth == null ? 0 : boughtInMonth);
			soldBoughtMonthlyRows
					.add(String.format("%1$d-%2$02d %3$8.3f %4$8.3f", ym.getYear(), ym.getMonthValue(), boughtInMonth, sold));
		}
		soldBoughtMonthlyTableViewer.add(soldBoughtMonthlyRows.toArray());

		kit.createLabel(statisticsClientRight, "Nákupy");
		Table pricesTable = kit.createTable(statisticsClientRight, SWT.NONE);
		pricesTable.setFont(FontsHelper.getMonospacedFont());
		TableViewer pricesTableViewer = new TableViewer(pricesTable);
		List<BusinessTransactionDAO.SimpleLineRecord> allBuyPrices = costService.getPurchases(product.getId());
		List<String> pricesRows = new ArrayList<>();
		pricesRows.add(String.format("%-11s %8s %11s %12s", "Datum", "Množství", "Cena s DPH", "Expirace"));
		// The purchase list is reversed before listing, flipping the order getPurchases returns; a
		// missing expiration shows "?", and a null list leaves only the header row.
		if (allBuyPrices != null) {
			Collections.reverse(allBuyPrices);
			for (BusinessTransactionDAO.SimpleLineRecord line : allBuyPrices) {
				Date date = new Date(line.timestamp());
				BigDecimal bigQuantity = line.baseQuantity();
				BigDecimal excVatBD = line.costPerBaseUnitExcVat();
				LocalDate expirationDate = line.lineExpiration();
				String formattedDate = DateHelper.formatIsoDate(date);
				String formattedBaseQuantity = NumberHelper.formatDoubleTo3Digits(bigQuantity);
				String formattedPrice = PriceHelper.formatCentsAsPrice2Decimals(excVatBD);
				String formattedExpirationDate = expirationDate == null ? "?" : DateHelper.ISO_DATE.format(expirationDate);
				pricesRows
						.add(String.format("%-11s %8s %11s %12s", formattedDate, formattedBaseQuantity, formattedPrice,
								formattedExpirationDate));
			}
		}
		pricesTableViewer.add(pricesRows.toArray());
		section.setClient(statisticsClient);
		return section;
	}

	/**
	 * Rewrites each linked price field from the product except the focused one, whose text the
	 * user is editing. parseValuesOnControlModified is switched off during the writes and restored
	 * afterwards only if it had been on, so the modify events raised by these setters see it off.
	 * Errors are logged, not thrown, because this runs inside parseValues.
	 */
	private void refreshText() {
		logger.info("refreshText()");
		try {
			if (!canRefresh) {
				return;
			}
			boolean parseValuesOnControlModified = this.parseValuesOnControlModified;
			if (parseValuesOnControlModified) {
				this.parseValuesOnControlModified = false;
			}
			// Leave "amount" and "unit" untouched, what user edits is the source of truth.
			if (canRefresh(buyPriceProduct.value1)) {
				buyPriceProduct.value1.setCentsValue(product.getBuyPriceExcVat());
			}
			if (canRefresh(sellPrice.value1)) {
				sellPrice.value1.setCentsValue(product.getSellPriceExcVat());
			}
			if (canRefresh(sellPriceEshopIncVat)) {
				sellPriceEshopIncVat.setCentsValue(product.getSellPriceEshopIncVat());
			}
			if (canRefresh(profit.value1)) {
				profit.value1.setCentsValue(product.getProfitExcVat());
			}
			if (canRefresh(profit.value2)) {
				profit.value2.setCentsValue(product.getProfitIncVat());
			}
			if (canRefresh(profitMarginPercent)) {
				profitMarginPercent.setDoubleValue(product.getProfitMarginPercent());
			}

			if (canRefresh(buyPriceProduct.value2)) {
				buyPriceProduct.value2.setCentsValue(product.getBuyPriceIncVat());
			}
			if (canRefresh(sellPrice.value2)) {
				sellPrice.value2.setCentsValue(product.getSellPriceIncVat());
			}
			if (canRefresh(eshopPricePercent)) {
				eshopPricePercent.setDoubleValue(product.getEshopPricePercent());
			}
			if (parseValuesOnControlModified) {
				this.parseValuesOnControlModified = true;
			}
			// Lays out the e-shop price client again so changed texts are sized to fit.
			nonEditableClient.layout();
		} catch (Exception e) {
			logger.error(e, e);
		}
	}

	/**
	 * True for every wrapper except the one wrapping focusedWidget; with nothing focused, every
	 * field is refreshed.
	 */
	private boolean canRefresh(WidgetWrapper wrapper) {
		if (wrapper.getWrappedWidget() != focusedWidget) {
			return true;
		}
		return false;
	}

	/**
	 * The Return key or a mouse press fills the date field with the current time; on focus gain or
	 * loss the shell default button is set back to okButton.
	 */
	private void addSetStockTakingDateToNowListeners(Composite parent) {
		setStockTakingDateToNowButton.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					setStockTakingDateToNow();
				}
			}
		});
		setStockTakingDateToNowButton.addMouseListener(new MouseListener() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}

			@Override
			public void mouseDown(MouseEvent e) {
				setStockTakingDateToNow();
			}

			@Override
			public void mouseUp(MouseEvent e) {
			}
		});
		setStockTakingDateToNowButton.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				getSite().getShell().setDefaultButton(okButton);
			}

			@Override
			public void focusLost(FocusEvent e) {
				getSite().getShell().setDefaultButton(okButton);
			}
		});
	}

	/**
	 * Only sets the text; the timestamp reaches the product on the next parseValues, in the format
	 * that method parses.
	 */
	private void setStockTakingDateToNow() {
		LocalDateTime stockTakingDT = LocalDateTime.now();
		String stockTakingDateText = DateHelper.FORMATTER_CZECH_DATE_TIME.format(stockTakingDT);
		stockTakingDate.setText(stockTakingDateText);
	}

	/**
	 * Initial keyboard focus goes to the barcode field.
	 */
	@Override
	public void setFocus() {
		barcode.setFocus();
	}

	/**
	 * Drops references to wrappers, widgets and the product before EditorBase disposes the part;
	 * the Pair holders stay and only their values are cleared.
	 */
	@Override
	public void dispose() {
		amount = null;
		amountDefault = null;
		amountMin = null;
		amountPhysical = null;
		buyPriceProduct.value1 = null;
		buyPriceProduct.value2 = null;
		buyPriceReal.value1 = null;
		buyPriceReal.value2 = null;
		buyPriceLast.value1 = null;
		buyPriceLast.value2 = null;
		sellPrice.value1 = null;
		sellPrice.value2 = null;
		profit.value1 = null;
		profit.value2 = null;
		name1 = null;
		name2 = null;
		manufacturer = null;
		supplier = null;
		product = null;
		eshopPricePercent = null;
		shopProductId = null;
		barcode = null;
		unit = null;
		vatRate = null;
		trashedButton = null;
		orderableIfOutOfStockCombo = null;
		super.dispose();
	}

	/**
	 * Only Text sources become focusedWidget; buttons and combos using this listener reach
	 * focusLost but not this branch, so after their focus changes focusedWidget is null.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		Object o = e.getSource();
		if (o instanceof Text) {
			this.focusedWidget = (Text) o;
			setBackgrounds();
		}
	}

	/**
	 * Tints the fields linked to the focused one: a buy price tints its VAT twin, both profit
	 * fields and the margin; a sell price also tints the e-shop price; the e-shop percent and
	 * e-shop price tint each other; the VAT rate tints the including-VAT fields. Nothing is tinted
	 * when focusedWidget is null or not in this list.
	 */
	private void setBackgrounds() {
		if (focusedWidget == buyPriceProduct.value1.getWrappedWidget()) {
			buyPriceProduct.value2.getWrappedWidget().setBackground(linkedColor);
			profit.value2.getWrappedWidget().setBackground(linkedColor);
			profit.value1.getWrappedWidget().setBackground(linkedColor);
			profitMarginPercent.getWrappedWidget().setBackground(linkedColor);
		} else if (focusedWidget == sellPrice.value1.getWrappedWidget()) {
			sellPrice.value2.getWrappedWidget().setBackground(linkedColor);
			sellPriceEshopIncVat.getWrappedWidget().setBackground(linkedColor);
			profit.value2.getWrappedWidget().setBackground(linkedColor);
			profit.value1.getWrappedWidget().setBackground(linkedColor);
			profitMarginPercent.getWrappedWidget().setBackground(linkedColor);
		} else if (focusedWidget == eshopPricePercent.getWrappedWidget()) {
			sellPriceEshopIncVat.getWrappedWidget().setBackground(linkedColor);
		} else if (focusedWidget == sellPrice.value2.getWrappedWidget()) {
			sellPrice.value1.getWrappedWidget().setBackground(linkedColor);
			profit.value2.getWrappedWidget().setBackground(linkedColor);
			profit.value1.getWrappedWidget().setBackground(linkedColor);
			profitMarginPercent.getWrappedWidget().setBackground(linkedColor);
			sellPriceEshopIncVat.getWrappedWidget().setBackground(linkedColor);
		} else if (focusedWidget == sellPriceEshopIncVat.getWrappedWidget()) {
			eshopPricePercent.getWrappedWidget().setBackground(linkedColor);
		} else if (focusedWidget == buyPriceProduct.value2.getWrappedWidget()) {
			buyPriceProduct.value1.getWrappedWidget().setBackground(linkedColor);
			profit.value2.getWrappedWidget().setBackground(linkedColor);
			profit.value1.getWrappedWidget().setBackground(linkedColor);
			profitMarginPercent.getWrappedWidget().setBackground(linkedColor);
		} else if (focusedWidget == profit.value1.getWrappedWidget()) {
			sellPrice.value1.getWrappedWidget().setBackground(linkedColor);
			sellPrice.value2.getWrappedWidget().setBackground(linkedColor);
			profit.value2.getWrappedWidget().setBackground(linkedColor);
			profitMarginPercent.getWrappedWidget().setBackground(linkedColor);
		} else if (focusedWidget == profit.value2.getWrappedWidget()) {
			sellPrice.value1.getWrappedWidget().setBackground(linkedColor);
			sellPrice.value2.getWrappedWidget().setBackground(linkedColor);
			profit.value1.getWrappedWidget().setBackground(linkedColor);
			profitMarginPercent.getWrappedWidget().setBackground(linkedColor);
		} else if (focusedWidget == profitMarginPercent.getWrappedWidget()) {
			sellPrice.value1.getWrappedWidget().setBackground(linkedColor);
			sellPrice.value2.getWrappedWidget().setBackground(linkedColor);
			profit.value1.getWrappedWidget().setBackground(linkedColor);
			profit.value2.getWrappedWidget().setBackground(linkedColor);
		} else if (focusedWidget == vatRate.getWrappedWidget()) {
			sellPrice.value2.getWrappedWidget().setBackground(linkedColor);
			buyPriceProduct.value2.getWrappedWidget().setBackground(linkedColor);
			profit.value2.getWrappedWidget().setBackground(linkedColor);
			sellPriceEshopIncVat.getWrappedWidget().setBackground(linkedColor);
		}
	}

	/**
	 * Clears focusedWidget and restores the default background on all nine linkable fields,
	 * whichever widget lost focus.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		this.focusedWidget = null;
		buyPriceProduct.value1.getWrappedWidget().setBackground(normalColor);
		sellPrice.value1.getWrappedWidget().setBackground(normalColor);
		eshopPricePercent.getWrappedWidget().setBackground(normalColor);
		buyPriceProduct.value2.getWrappedWidget().setBackground(normalColor);
		sellPrice.value2.getWrappedWidget().setBackground(normalColor);
		sellPriceEshopIncVat.getWrappedWidget().setBackground(normalColor);
		profit.value2.getWrappedWidget().setBackground(normalColor);
		profit.value1.getWrappedWidget().setBackground(normalColor);
		profitMarginPercent.getWrappedWidget().setBackground(normalColor);
	}

	/**
	 * Plain holder filled by parseValues; excluding-VAT values are fractional cents, including-VAT
	 * values whole cents, and percentMarginPercent holds the profit margin percentage.
	 */
	private static class TransientBean {
		public double buyPriceExcVat;
		public double sellPriceExcVat;
		public int sellPriceEshopIncVat;
		public int profitIncVat;
		public double profitExcVat;
		public double percentMarginPercent;
	}
}
