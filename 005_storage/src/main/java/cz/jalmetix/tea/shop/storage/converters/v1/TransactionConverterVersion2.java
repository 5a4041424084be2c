/*
 * Converts one business transaction in the layout registered for "2.0", "4.3" and "4.4". The
 * attributes and node names are the same as in TransactionConverterVersion1. Here the sell price
 * is a whole number including VAT per unit, and VAT is written as a fraction rather than basis
 * points. Reading rebuilds a complete line from the product and the file values: description,
 * unit, quantity, VAT rate, line price including VAT, VAT amount, a base factor of one, and cost
 * per base unit. A line whose SKU is not in the product cache is dropped with a warning.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransactionConverterVersion2 extends AbstractVersionDependentConverter {
	
	private static final Log log = LogFactory.getLog(TransactionConverterVersion2.class);
	
	public static final String ATTR_CUSTOM_ID = "custom-id";
	public static final String ATTR_INVOICE_ID = "invoice-id";
	public static final String ATTR_SELLER_VAT_PAYER = "seller-is-vat-payer";
	public static final String ATTR_BUYER_ID = "buyer-id";
	public static final String ATTR_SELLER_ID = "seller-id";
	public static final String ATTR_TIME_CREATED = "time-created";
	public static final String ATTR_TIME_DELIVERED = "time-delivered";
	public static final String ATTR_TIME_DELIVERY_EXPECTED = "time-delivery-expected";
	public static final String ATTR_TIME_PAID = "time-paid";
	public static final String NODE_ITEMS = "items";
	public static final String NODE_ITEM = "item";
	public static final String NODE_ITEM_PRODUCT_ID = "product-id";
	public static final String NODE_ITEM_AMOUNT = "amount";
	public static final String NODE_ITEM_PRICE_BUY_INC_VAT = "price-buy";
	public static final String NODE_ITEM_PRICE_SELL_INC_VAT = "price-sell";
	public static final String NODE_ITEM_VAT_RATE = "vat";
	public static final String NODE_ITEM_EXPIRATION_DATE = "expiration-date";

	public TransactionConverterVersion2() {
		super("2.0", "4.3", "4.4");
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(Class type) {
		return BusinessTransaction.class.isAssignableFrom(type);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		BusinessTransaction source2 = (BusinessTransaction)source;
		
		writeIfNotNullOrEmpty(writer, ATTR_CUSTOM_ID, source2.getCustomId());
		writeIfNotNullOrEmpty(writer, ATTR_INVOICE_ID, source2.getInvoiceId());
		writer.addAttribute(ATTR_SELLER_VAT_PAYER, String.valueOf(source2.getSellerVatPayer()));
		// The seller must be set when writing; the buyer attribute is omitted when there is no
		// buyer.
		writer.addAttribute(ATTR_SELLER_ID, String.valueOf(source2.getSeller().getId()));
		if (source2.getBuyer() != null) {
			writer.addAttribute(ATTR_BUYER_ID, String.valueOf(source2.getBuyer().getId()));
		}
		writeIsoTimeIfNotNullOrEmpty(writer, ATTR_TIME_CREATED, source2.getTimeCreated());
		writeIsoTimeIfNotNullOrEmpty(writer, ATTR_TIME_DELIVERED, source2.getTimeDelivered());
		writeIsoTimeIfNotNullOrEmpty(writer, ATTR_TIME_DELIVERY_EXPECTED, source2.getTimeDeliveryExpected());
		writeIsoTimeIfNotNullOrEmpty(writer, ATTR_TIME_PAID, source2.getTimePaid());
		
		writer.startNode(NODE_ITEMS);
		for (BusinessTransactionLine t : (List<BusinessTransactionLine>)(List)source2.getLines()) {
			writer.startNode(NODE_ITEM);
			writer.addAttribute(NODE_ITEM_PRODUCT_ID, t.getProduct().getSku());
			writer.addAttribute(NODE_ITEM_AMOUNT, Formatters.getAmountFormat().format(t.getBaseQuantity()));
			// The value written under price-buy is the cost excluding VAT per base unit, formatted
			// with String.valueOf.
			writer.addAttribute(NODE_ITEM_PRICE_BUY_INC_VAT, String.valueOf(t.getCostPerBaseUnitExcVat()));
			// Read back with readIntAttribute, so the text must be an integer.
			writer.addAttribute(NODE_ITEM_PRICE_SELL_INC_VAT, String.valueOf(t.getPricePerBaseUnitIncVat()));
			// Basis points become a fraction, for example 2100 becomes 0.21. On read, the fraction
			// is multiplied by 10000 and must give a whole number, otherwise intValueExact throws.
			writer.addAttribute(NODE_ITEM_VAT_RATE, String.valueOf(t.getLineVatRateBps() / 10000.0));
			writeIsoLocalDateAttributeIfNotNullOrEmpty(writer, NODE_ITEM_EXPIRATION_DATE, t.getLineDateExpiration());
			writer.endNode();
		}
		writer.endNode();
	}
	
	private void writeIsoTimeIfNotNullOrEmpty(HierarchicalStreamWriter writer, String name, Date time) {
		if (time != null) {
			writer.addAttribute(name, Formatters.getIsoDateTimeFormat().format(time));
		}
	}
	
	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// Same reader contract as version 1: enter the transaction element here, and leave it with
		// the final moveUp.
		reader.moveDown();
		RootObject root = (RootObject)context.get("root");
		BusinessTransaction o = new BusinessTransaction();
		
		o.setCustomId(reader.getAttribute(ATTR_CUSTOM_ID));
		o.setInvoiceId(reader.getAttribute(ATTR_INVOICE_ID));
		String sellerVatPayer = reader.getAttribute(ATTR_SELLER_VAT_PAYER);
		// A missing flag counts as a VAT payer.
		if (sellerVatPayer == null) {
			o.setSellerVatPayer(true);
		} else {
			o.setSellerVatPayer(Boolean.valueOf(sellerVatPayer));
		}
		
		String idString;
		idString = reader.getAttribute(ATTR_SELLER_ID);
		if (idString != null) {
			// An unknown entity id leaves the seller null; non-numeric text throws
			// NumberFormatException.
			o.setSeller(root.getEntityById(Integer.parseInt(idString)));
		}
		idString = reader.getAttribute(ATTR_BUYER_ID);
		if (idString != null) {
			o.setBuyer(root.getEntityById(Integer.parseInt(idString)));
		}
		
		o.setTimeCreated(readIsoDateTimeAttribute(reader, ATTR_TIME_CREATED));
		o.setTimeDelivered(readIsoDateTimeAttribute(reader, ATTR_TIME_DELIVERED));
		o.setTimeDeliveryExpected(readIsoDateTimeAttribute(reader, ATTR_TIME_DELIVERY_EXPECTED));
		o.setTimePaid(readIsoDateTimeAttribute(reader, ATTR_TIME_PAID));
		
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			// Only the items child is read; other children are entered and left.
			if (reader.getNodeName().equals(NODE_ITEMS)) {
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					String nodeName = reader.getNodeName();
					if (nodeName != null && nodeName.equals(NODE_ITEM)) {
						BusinessTransactionLine l = new BusinessTransactionLine();
						
						// An unknown SKU gives a null product; such a line is skipped.
						Product product = root.getProductById(reader.getAttribute(NODE_ITEM_PRODUCT_ID));
						// The moveUp before continue keeps the nesting balanced, because the
						// loop's own moveUp is bypassed.
						if (product == null) {
							log.warn("Unknown product, transaction line skipped: " + reader.getAttribute(NODE_ITEM_PRODUCT_ID));
							reader.moveUp();
							continue;
						}
						l.setProduct(product);
						
						// The unit sell price including VAT, taken as a whole number.
						BigDecimal sellUnitPrice = BigDecimal.valueOf(readIntAttribute(reader, NODE_ITEM_PRICE_SELL_INC_VAT));
						
						l.setLineDescription(product.getName1());
						l.setLineQuantity(readBigDecimalAttribute3Decimals(reader, NODE_ITEM_AMOUNT));
						l.setLineUnit(product.getUnit());
		
						l.setLineVatRateBps(
								readBigDecimalAttribute3Decimals(reader, NODE_ITEM_VAT_RATE)
								.multiply(new BigDecimal(10000))
								.intValueExact());
						
						// line price including VAT = quantity * unit sell price
						l.setLinePriceIncVat(PriceHelper.roundToWholeMinorUnits(l.getLineQuantity().multiply(sellUnitPrice)));
						
						// VAT amount is calculated back from the line price including VAT
						int lineIncVat = l.getLinePriceIncVat();
						// The VAT amount is whatever the rounded ex-VAT price leaves, so the
						// ex-VAT price plus the VAT amount equals the inc-VAT line price exactly.
						int lineExcVat = PriceHelper.roundToWholeMinorUnits(PriceHelper.calculatePriceExcVatBps(lineIncVat, l.getLineVatRateBps()));
						l.setLineVatAmount(lineIncVat - lineExcVat);
						
						l.setLineDateExpiration(readIsoLocalDateAttribute(reader, NODE_ITEM_EXPIRATION_DATE));
						
						// conversion
						l.setLineToBaseFactor(BigDecimal.ONE);
						// With a factor of one, the base quantity equals the line quantity, so the
						// per-base-unit cost below is also per line unit.
						l.setBaseQuantity(l.getLineQuantity());
						
						// cost calculation
						int sellUnitPriceDiffExcVat =
								sellUnitPrice.subtract(PriceHelper.calculatePriceExcVatBps(sellUnitPrice, l.getLineVatRateBps()))
								.setScale(0, RoundingMode.HALF_UP)
								.intValueExact();
						BigDecimal cost1 = BigDecimal.valueOf( sellUnitPrice.intValueExact() - sellUnitPriceDiffExcVat );
						
						BigDecimal cost2;
						// A zero quantity would make the division throw, so the cost is set to
						// zero instead. Otherwise the ex-VAT line total is divided by the quantity
						// to 6 decimals, half-up; for example 200 over 3 gives 66.666667.
						if (l.getLineQuantity().compareTo(BigDecimal.ZERO) == 0) {
							cost2 = BigDecimal.ZERO;
						} else {
							cost2 = BigDecimal.valueOf(lineExcVat).divide(l.getLineQuantity(), 6, RoundingMode.HALF_UP);
						}
						
						log.info("Cost from single unit: " + cost1);
						log.info("Cost from line unit:   " + cost2);
						
						// Only cost2 is stored; cost1 is only logged next to it.
						l.setCostPerBaseUnitExcVat(cost2);
								
						o.addTransactionLine(l);
					}
					reader.moveUp();
				}
			}
			reader.moveUp();
		}
		
		// Returns the reader to the transactions wrapper for the caller's next element.
		reader.moveUp();
		return o;
	}
}
