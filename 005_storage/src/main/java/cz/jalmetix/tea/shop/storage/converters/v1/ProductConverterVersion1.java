/*
 * Writes a Product to an XStream hierarchical stream and reads it back, for the storage version
 * range 1.0 to 4.2 passed to the version-dependent base class. marshal puts identity fields as
 * attributes on the current node and then writes a fixed sequence of child elements. unmarshal
 * steps into the first child of the current node, reads the attributes, and then walks the
 * children in any order, matching each by element name. Prices are not set while the children are
 * read: they are gathered in locals and scaled by 100 only after the loop. Owner ids are resolved
 * through a RootObject that the caller must have stored in the unmarshalling context under the key
 * "root".
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;
import cz.jalmetix.tea.shop.storage.formatters.FormattersHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductConverterVersion1 extends AbstractVersionDependentConverter {
	private static final Log log = LogFactory.getLog(ProductConverterVersion1.class);

	public static final BigDecimal VERSION = new BigDecimal("1.0");
	public static final BigDecimal CAN_HANDLE_FROM = new BigDecimal("1.0");
	/**
	 * These three values go to the base constructor in this order. ProductConverterVersion2 starts
	 * its range at 4.3, directly after this upper bound.
	 */
	public static final BigDecimal CAN_HANDLE_TO = new BigDecimal("4.2");

	public static final String NODE_NAME1 = "name1";
	public static final String NODE_NAME2 = "name2";
	public static final String NODE_MANUFACTURER = "manufacturer";
	public static final String NODE_SUPPLIER = "supplier";
	public static final String NODE_UNIT = "unit";
	public static final String NODE_BUY_PRICE_EXC_VAT = "buy-price";
	public static final String NODE_SELL_PRICE_EXC_VAT = "sell-price";
	/**
	 * This element is only read, never written. unmarshal converts the stored offset into a
	 * percent factor by adding 1.
	 */
	@Deprecated
	public static final String NODE_ESHOP_SELL_PRICE_OFFSET = "sell-price-eshop-offset";
	public static final String NODE_ESHOP_SELL_PRICE_PERCENT = "sell-price-eshop-percent";
	public static final String NODE_VAT_RATE = "vat";
	public static final String NODE_AMOUNT_MIN = "amount-min";
	public static final String NODE_AMOUNT_DEFAULT = "amount-default";
	/**
	 * marshal writes this element from ProductQuantityService every time, but unmarshal has no
	 * branch for it, so the value is not read back into the product.
	 */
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
	 * The formatters are created once per converter and reused by every call. SimpleDateFormat and
	 * DecimalFormat are not synchronized, so concurrent calls on one instance share their state.
	 */
	private SimpleDateFormat dateFormat;
	private DecimalFormat priceFormat;
	private DecimalFormat amountFormat;
	private ProductQuantityService productQuantityService;
public ProductConverterVersion1(){
		super(VERSION, CAN_HANDLE_FROM, CAN_HANDLE_TO);
		// The cast throws ClassCastException if getXmlTimeFormat returns a DateFormat of any other
		// class.
		this.dateFormat = (SimpleDateFormat) Formatters.getXmlTimeFormat();
		this.priceFormat = Formatters.getFourDigitPrecision();
		this.amountFormat = Formatters.getFourDigitOptionalPrecision();
		this.productQuantityService = ProductQuantityService.getInstance();
	}
/**
 * Expects o to be a Product. Every attribute is added before the first startNode, because an
 * XStream writer attaches attributes to the element that is currently open.
 */
public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
	Product product = (Product)o;
	writer.addAttribute(ATTR_ID, String.valueOf(product.getSku()));

	// A null or empty supplier id produces no attribute at all. On read, the missing attribute
	// then leaves the product's supplier id unset.
	if(product.getSupplierId() != null && product.getSupplierId().length() > 0)
		writer.addAttribute(ATTR_ID_SUPPLIER, product.getSupplierId());

	writer.addAttribute(ATTR_TYPE, product.getTypeEnum().getCanonicalValue());
	if(product.getOwner() != null)
		writer.addAttribute(ATTR_OWNER, String.valueOf(product.getOwner().getId()));
	if(product.getBarcode() != null)
		writer.addAttribute(ATTR_BARCODE, String.valueOf(product.getBarcode()));
	// The attribute is written only when trashed is true. On read, its absence leaves the Product
	// default in place.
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
	
	writer.startNode(NODE_BUY_PRICE_EXC_VAT);
	// The stored price is divided by 100 for output, which reverses the multiplication at the end
	// of unmarshal. For example, a stored 1200 is formatted from 12 by priceFormat.
	writer.setValue(priceFormat.format(product.getBuyPriceExcVat() / 100));
	writer.endNode();
	
	writer.startNode(NODE_SELL_PRICE_EXC_VAT);
	writer.setValue(priceFormat.format(product.getSellPriceExcVat() / 100));
	writer.endNode();
	
	// The element is omitted when the factor is exactly 1, so a product with no e-shop adjustment
	// has no such child.
	if (product.getEshopPricePercent() != 1) {
		writer.startNode(NODE_ESHOP_SELL_PRICE_PERCENT);
		writer.setValue(String.valueOf(product.getEshopPricePercent()));
		writer.endNode();
	}
	
	writer.startNode(NODE_VAT_RATE);
	writer.setValue(String.valueOf(product.getVatRate()));
	writer.endNode();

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
	
	// The date is optional. When it is null, no element is written and unmarshal leaves the
	// timestamp unset.
	if (product.getStockTakingTs() != null) {
		writer.startNode(NODE_STOCK_TAKING_DATE);
		writer.setValue(dateFormat.format(product.getStockTakingTs()));
		writer.endNode();
	}
	
	// NOT_SET is represented by the absence of the element rather than by a canonical value.
	if(product.getOrderableIfOutOfStockEnum() != Product.OrderableIfOutOfStock.NOT_SET){
		writer.startNode(NODE_ORDERABLE_IF_OUT_OF_STOCK);
		writer.setValue(product.getOrderableIfOutOfStockEnum().getCanonicalValue());
		writer.endNode();
	}
}

/**
 * Moves down into the first child of the current node and moves back up before returning, so the
 * reader must be positioned on the node that wraps the product element.
 */
public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
	// Both locals start at 0, so a missing buy-price or sell-price element stores a price of 0
	// rather than keeping a Product default.
	double buyPriceExcVat, sellPriceExcVat;
		
	reader.moveDown();
	
	// The caller must have put the RootObject into the context before this runs. If it has not,
	// the owner lookup below fails with a NullPointerException whenever an owner-id attribute is
	// present.
	RootObject root = (RootObject) context.get("root");
	
	Product product = new Product();
	buyPriceExcVat = 0;
	sellPriceExcVat = 0;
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
	
	// A product stored without a type attribute is read as TANGIBLE.
	String type = reader.getAttribute(ATTR_TYPE);
	if(type == null)
		product.setTypeEnum(Product.Type.TANGIBLE);
	else
		product.setTypeEnum(Product.Type.getBasedOnCanonicalValue(type));
	
	String ownerId = reader.getAttribute(ATTR_OWNER);
	// Integer.valueOf throws NumberFormatException for a non-numeric owner-id, which aborts the
	// whole read.
	if(ownerId != null)
		product.setOwner(root.getEntityById(Integer.valueOf(ownerId)));
	
	// Each child is entered and left through the moveUp at the bottom, so elements with unknown
	// names, including amount-computed, are skipped without error. When an element repeats, the
	// last occurrence wins.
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
		}else if(NODE_BUY_PRICE_EXC_VAT.equals(reader.getNodeName())){
			// The second argument is a label that names the field for FormattersHelper.
			buyPriceExcVat = FormattersHelper.parseDouble(reader.getValue(), "buy-price");
		}else if(NODE_SELL_PRICE_EXC_VAT.equals(reader.getNodeName())){
			sellPriceExcVat = FormattersHelper.parseDouble(reader.getValue(), "sell-price");
		}else if(NODE_VAT_RATE.equals(reader.getNodeName())){
			product.setVatRate(Double.valueOf(reader.getValue()));
		}else if(NODE_ESHOP_SELL_PRICE_OFFSET.equals(reader.getNodeName())){
			// For example, an old offset of 0.15 becomes a percent factor of 1.15, the same form
			// that sell-price-eshop-percent stores directly.
			product.setEshopPricePercent(1 + Double.valueOf(reader.getValue()));
		}else if(NODE_ESHOP_SELL_PRICE_PERCENT.equals(reader.getNodeName())){
			product.setEshopPricePercent(Double.valueOf(reader.getValue()));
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
				// If parsing fails, the error is logged, the stock-taking timestamp stays unset,
				// and reading continues with the next child.
				retDate = dateFormat.parse(dateStr);
				product.setStockTakingTs(retDate);
			}catch(ParseException e){
				log.error("Unparsable date: '" + dateStr + "' with pattern: " + dateFormat);
			}
		}
		reader.moveUp();
	}
	// Scaling waits until every child has been read. For example, a buy-price of 12.5 in the
	// stream is stored as 1250.0.
	product.setBuyPriceExcVat(buyPriceExcVat * 100);
	product.setSellPriceExcVat(sellPriceExcVat * 100);
	
	reader.moveUp();
	
	return product;
}
}
