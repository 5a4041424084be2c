/*
 * Writes a Product to an XStream hierarchical stream and reads it back, for the storage version
 * range 4.3 to 4.6 passed to the version-dependent base class. It uses the same element and
 * attribute names as the 1.x format. However, buy-price and sell-price now hold integer prices
 * including VAT, and they are stored unscaled. It adds an optional product-unit-conversions block
 * that holds one conversion element per ProductUnitConversion. unmarshal steps into the first
 * child of the current node, matches children by name in any order, and resolves owner ids through
 * the RootObject stored in the context under "root".
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;
import cz.jalmetix.tea.shop.storage.formatters.FormattersHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductConverterVersion2 extends AbstractVersionDependentConverter {
	private static final Log log = LogFactory.getLog(ProductConverterVersion2.class);

	/**
	 * VERSION is the value handed to the base class for this format. The range starts at 4.3,
	 * right after the 4.2 upper bound of ProductConverterVersion1.
	 */
	public static final BigDecimal VERSION = new BigDecimal("2.1");
	public static final BigDecimal CAN_HANDLE_FROM = new BigDecimal("4.3");
	public static final BigDecimal CAN_HANDLE_TO = new BigDecimal("4.6");

	public static final String NODE_NAME1 = "name1";
	public static final String NODE_NAME2 = "name2";
	public static final String NODE_MANUFACTURER = "manufacturer";
	public static final String NODE_SUPPLIER = "supplier";
	public static final String NODE_UNIT = "unit";
	/**
	 * These element names match the 1.x names, but here the content is an integer price including
	 * VAT. The version range is what separates the two readings.
	 */
	public static final String NODE_BUY_PRICE_INC_VAT = "buy-price";
	public static final String NODE_SELL_PRICE_INC_VAT = "sell-price";
	@Deprecated
	public static final String NODE_ESHOP_SELL_PRICE_OFFSET = "sell-price-eshop-offset";
	public static final String NODE_ESHOP_SELL_PRICE_PERCENT = "sell-price-eshop-percent";
	public static final String NODE_VAT_RATE = "vat";
	public static final String NODE_AMOUNT_MIN = "amount-min";
	public static final String NODE_AMOUNT_DEFAULT = "amount-default";
	public static final String NODE_AMOUNT_COMPUTED = "amount-computed";
	public static final String NODE_STOCK_STAKING_AMOUNT = "amount-physical";
	public static final String NODE_STOCK_TAKING_DATE = "stock-taking-date";
	public static final String NODE_ORDERABLE_IF_OUT_OF_STOCK = "orderable-if-out-of-stock";

	public static final String ATTR_ID = "id";
	public static final String ATTR_OWNER = "owner-id";
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_ID_SUPPLIER = "id-supplier";
	public static final String ATTR_BARCODE = "barcode";
	public static final String ATTR_TRASHED = "trashed";
	
	/**
	 * These names describe the nested unit-conversion block. The conversion fields are stored as
	 * attributes of each conversion element, not as child elements.
	 */
	public static final String NODE_PUCS = "product-unit-conversions";
	public static final String NODE_PUC = "conversion";
	public static final String PUC_ATTR_BARCODE = "barcode";
	public static final String PUC_ATTR_UNIT = "unit";
	public static final String PUC_ATTR_BASE_UNIT_FACTOR = "base-unit-factor";
	public static final String PUC_ATTR_NOTE = "note";

	/**
	 * There is no price formatter here because prices are written and parsed as plain integers.
	 */
	private SimpleDateFormat dateFormat;
	private DecimalFormat amountFormat;
	private ProductQuantityService productQuantityService;
public ProductConverterVersion2(){
		super(VERSION, CAN_HANDLE_FROM, CAN_HANDLE_TO);
		this.dateFormat = (SimpleDateFormat) Formatters.getXmlTimeFormat();
		this.amountFormat = Formatters.getFourDigitOptionalPrecision();
		this.productQuantityService = ProductQuantityService.getInstance();
	}
@SuppressWarnings({"unchecked", "rawtypes"})
public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
	Product product = (Product)o;
	writer.addAttribute(ATTR_ID, String.valueOf(product.getSku()));

	if(product.getSupplierId() != null && product.getSupplierId().length() > 0)
		writer.addAttribute(ATTR_ID_SUPPLIER, product.getSupplierId());

	// getTypeEnum must not return null here, or getCanonicalValue throws. unmarshal always sets a
	// type, defaulting to TANGIBLE.
	writer.addAttribute(ATTR_TYPE, product.getTypeEnum().getCanonicalValue());
	if(product.getOwner() != null)
		writer.addAttribute(ATTR_OWNER, String.valueOf(product.getOwner().getId()));
	if(product.getBarcode() != null)
		writer.addAttribute(ATTR_BARCODE, String.valueOf(product.getBarcode()));
	if(product.getTrashed())
		writer.addAttribute(ATTR_TRASHED, String.valueOf(product.getTrashed()));

	writer.startNode(NODE_NAME1);
	writer.setValue(product.getName1());
	writer.endNode();
	
	writer.startNode(NODE_NAME2);
	writer.setValue(product.getName2());
	writer.endNode();
	
	if(product.getManufacturer() != null && product.getManufacturer().length() > 0){
		writer.startNode(NODE_MANUFACTURER);
		writer.setValue(product.getManufacturer());
		writer.endNode();
	}
	
	if(product.getSupplier() != null && product.getSupplier().length() > 0){
		writer.startNode(NODE_SUPPLIER);
		writer.setValue(product.getSupplier());
		writer.endNode();
	}
	
	writer.startNode(NODE_UNIT);
	writer.setValue(product.getUnit());
	writer.endNode();
	
	writer.startNode(NODE_BUY_PRICE_INC_VAT);
	// The integer is written unchanged, with no division by 100 as in the 1.x format. Buy-price
	// and sell-price therefore round-trip without scaling.
	writer.setValue(Integer.toString(product.getBuyPriceIncVat()));
	writer.endNode();
	
	writer.startNode(NODE_SELL_PRICE_INC_VAT);
	writer.setValue(Integer.toString(product.getSellPriceIncVat()));
	writer.endNode();

	// The factor is written only when it differs from exactly 1. The deprecated offset element is
	// never written.
	if (product.getEshopPricePercent() != 1) {
		writer.startNode(NODE_ESHOP_SELL_PRICE_PERCENT);
		writer.setValue(String.valueOf(product.getEshopPricePercent()));
		writer.endNode();
	}
	
	writer.startNode(NODE_VAT_RATE);
	writer.setValue(String.valueOf(product.getVatRate()));
	writer.endNode();

	// amount-computed is written from ProductQuantityService, but unmarshal has no branch for it,
	// so it is not read back.
	writer.startNode(NODE_AMOUNT_COMPUTED);
	writer.setValue(amountFormat.format(productQuantityService.getQuantity(product)));
	writer.endNode();
	
	writer.startNode(NODE_AMOUNT_MIN);
	writer.setValue(amountFormat.format(product.getAmountMin()));
	writer.endNode();
	
	writer.startNode(NODE_AMOUNT_DEFAULT);
	writer.setValue(amountFormat.format(product.getAmountDefault()));
	writer.endNode();
	
	writer.startNode(NODE_STOCK_STAKING_AMOUNT);
	writer.setValue(amountFormat.format(product.getAmountPhysical()));
	writer.endNode();
	
	if (product.getStockTakingTs() != null) {
		writer.startNode(NODE_STOCK_TAKING_DATE);
		writer.setValue(dateFormat.format(product.getStockTakingTs()));
		writer.endNode();
	}
	
	if(product.getOrderableIfOutOfStockEnum() != Product.OrderableIfOutOfStock.NOT_SET){
		writer.startNode(NODE_ORDERABLE_IF_OUT_OF_STOCK);
		writer.setValue(product.getOrderableIfOutOfStockEnum().getCanonicalValue());
		writer.endNode();
	}
	
	// The wrapper element appears only when there is at least one conversion. On read, its absence
	// adds nothing to the product.
	if (product.getProductUnitConversions().size() > 0) {
		writer.startNode(NODE_PUCS);
		
		// The unchecked double cast through the raw List makes each element a
		// ProductUnitConversion. If an element of another type is present, iteration throws
		// ClassCastException.
		for (ProductUnitConversion puc : (List<ProductUnitConversion>) (List) product.getProductUnitConversions()) {
			writer.startNode(NODE_PUC);
			
			// Barcode and note go through writeIfNotNullOrEmpty, while unit is always added
			// directly. The base unit factor is written with the three-decimal helper and read
			// back with its matching read helper.
			writeIfNotNullOrEmpty(writer, PUC_ATTR_BARCODE, puc.getBarcode());
			writer.addAttribute(PUC_ATTR_UNIT, puc.getUnit());
			writeBigDecimalAttribute3Decimals(writer, PUC_ATTR_BASE_UNIT_FACTOR, puc.getBaseUnitFactor());
			writeIfNotNullOrEmpty(writer, PUC_ATTR_NOTE, puc.getNote());
			
			writer.endNode();
		}
		
		writer.endNode();
	}
}

/**
 * The reader must be on the node that wraps the product element. The method moves down into that
 * element first and moves up before returning.
 */
public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
	reader.moveDown();
	
	RootObject root = (RootObject) context.get("root");
	
	Product product = new Product();
	// The sku comes from the id attribute that marshal writes from getSku.
	product.setSku(reader.getAttribute(ATTR_ID));
	String barcode = reader.getAttribute(ATTR_BARCODE);
	if(barcode != null)
		product.setBarcode(barcode);
	
	String trashed = reader.getAttribute(ATTR_TRASHED);
	if(trashed != null)
		product.setTrashed(Boolean.parseBoolean(trashed));
	String supplierId = reader.getAttribute(ATTR_ID_SUPPLIER);
	if(supplierId != null)
		product.setSupplierId(supplierId);
	
	// A missing type attribute defaults to TANGIBLE.
	String type = reader.getAttribute(ATTR_TYPE);
	if(type == null)
		product.setTypeEnum(Product.Type.TANGIBLE);
	else
		product.setTypeEnum(Product.Type.getBasedOnCanonicalValue(type));
	
	String ownerId = reader.getAttribute(ATTR_OWNER);
	// Integer.valueOf throws NumberFormatException for a non-numeric owner-id. The lookup also
	// needs the RootObject taken from the context above.
	if(ownerId != null)
		product.setOwner(root.getEntityById(Integer.valueOf(ownerId)));
	
	// Children are matched by name in any order. Unknown names, such as amount-computed, are
	// skipped because each pass ends with moveUp.
	while(reader.hasMoreChildren()){
		reader.moveDown();
		if(NODE_NAME1.equals(reader.getNodeName())){
			product.setName1(reader.getValue());
		}else if(NODE_NAME2.equals(reader.getNodeName())){
			product.setName2(reader.getValue());
		}else if(NODE_MANUFACTURER.equals(reader.getNodeName())){
			product.setManufacturer(reader.getValue());
		}else if(NODE_SUPPLIER.equals(reader.getNodeName())){
			product.setSupplier(reader.getValue());
		}else if(NODE_UNIT.equals(reader.getNodeName())){
			product.setUnit(reader.getValue());
		}else if(NODE_BUY_PRICE_INC_VAT.equals(reader.getNodeName())){
			// The node name is passed to parseInt as the label for the value being parsed.
			product.setBuyPriceIncVat(FormattersHelper.parseInt(reader.getValue(),
					NODE_BUY_PRICE_INC_VAT));
		}else if(NODE_SELL_PRICE_INC_VAT.equals(reader.getNodeName())){
			product.setSellPriceIncVat(FormattersHelper.parseInt(reader.getValue(),
					NODE_SELL_PRICE_INC_VAT));
		}else if(NODE_ESHOP_SELL_PRICE_OFFSET.equals(reader.getNodeName())){
			// This is kept for stored offsets: an offset of 0.15 becomes a factor of 1.15.
			product.setEshopPricePercent(1 + Double.valueOf(reader.getValue()));
		}else if(NODE_ESHOP_SELL_PRICE_PERCENT.equals(reader.getNodeName())){
			product.setEshopPricePercent(Double.valueOf(reader.getValue()));
		}else if(NODE_VAT_RATE.equals(reader.getNodeName())){
			product.setVatRate(Double.valueOf(reader.getValue()));
		}else if(NODE_AMOUNT_MIN.equals(reader.getNodeName())){
			product.setAmountMin(Double.valueOf(reader.getValue()));
		}else if(NODE_AMOUNT_DEFAULT.equals(reader.getNodeName())){
			product.setAmountDefault(Double.valueOf(reader.getValue()));
		} else if (NODE_STOCK_STAKING_AMOUNT.equals(reader.getNodeName())) {
			product.setAmountPhysical(Double.valueOf(reader.getValue()));
		} else if (NODE_ORDERABLE_IF_OUT_OF_STOCK.equals(reader.getNodeName())) {
			product.setOrderableIfOutOfStockEnum(Product.OrderableIfOutOfStock
					.getBasedOnCanonicalValue(reader.getValue()));
		} else if (NODE_STOCK_TAKING_DATE.equals(reader.getNodeName())) {
			String dateStr = reader.getValue();
			Date retDate = null;
			try{
				retDate = dateFormat.parse(dateStr);
				product.setStockTakingTs(retDate);
			}catch(ParseException e){
				// When the date cannot be parsed, the error is logged, the timestamp stays unset,
				// and reading goes on.
				log.error("Unparsable date: '" + dateStr + "' with pattern: " + dateFormat);
			}
		} else if (NODE_PUCS.equals(reader.getNodeName())) {
			// This inner loop walks the children of product-unit-conversions. Children not named
			// conversion are entered and left without effect.
			while (reader.hasMoreChildren()) {
				reader.moveDown();
				
				if (NODE_PUC.equals(reader.getNodeName())) {
					ProductUnitConversion puc = new ProductUnitConversion();
					// The back-reference to the product is set before the conversion is added, so
					// each conversion read here points at the product being built.
					puc.setProduct(product);
					// getAttribute returns null for a missing barcode or note, which matches
					// marshal omitting those attributes when they are empty.
					puc.setBarcode(reader.getAttribute(PUC_ATTR_BARCODE));
					puc.setUnit(reader.getAttribute(PUC_ATTR_UNIT));
					puc.setBaseUnitFactor(readBigDecimalAttribute3Decimals(reader, PUC_ATTR_BASE_UNIT_FACTOR));
					puc.setNote(reader.getAttribute(PUC_ATTR_NOTE));
					
					product.addProductUnitConversion(puc);
				}
				
				reader.moveUp();
			}
		}
		
		// This moveUp balances the moveDown at the top of each loop pass, including passes for
		// unrecognised or nested elements.
		reader.moveUp();
	}
	
	reader.moveUp();
	
	return product;
}
}
