/*
 * Converts one business transaction in the layout registered for "1.0", "3.1" and "4.2". The
 * transaction is written as header attributes: ids, the VAT-payer flag, seller and buyer entity
 * ids, and four ISO timestamps. These are followed by an items node holding one item per line,
 * with SKU, quantity, buy and sell prices, VAT and an optional expiration date. Reading resolves
 * the seller and buyer through the RootObject stored under "root", and products by SKU, so the
 * entity and product caches must already exist.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransactionConverterVersion1 extends AbstractVersionDependentConverter {
	
	private static final Log log = LogFactory.getLog(TransactionConverterVersion1.class);
	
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
	public static final String NODE_ITEM_PRICE_BUY_EXC_VAT = "price-buy";
	public static final String NODE_ITEM_PRICE_SELL_EXC_VAT = "price-sell";
	public static final String NODE_ITEM_VAT_RATE = "vat";
	public static final String NODE_ITEM_EXPIRATION_DATE = "expiration-date";

	public TransactionConverterVersion1() {
		super("1.0", "3.1", "4.2");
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
		// Written even when false. On read, only a missing attribute defaults to true.
		writer.addAttribute(ATTR_SELLER_VAT_PAYER, String.valueOf(source2.getSellerVatPayer()));
		// The seller is dereferenced without a check, so writing requires a seller, while the
		// buyer is optional.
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
			// Lines refer to products by SKU, which unmarshal resolves through getProductById.
			writer.addAttribute(NODE_ITEM_PRODUCT_ID, t.getProduct().getSku());
			writer.addAttribute(NODE_ITEM_AMOUNT, Formatters.getAmountFormat().format(t.getBaseQuantity()));
			writer.addAttribute(NODE_ITEM_PRICE_BUY_EXC_VAT, Formatters.getFourDigitPrecision().format(t.getCostPerBaseUnitExcVat()));
			writer.addAttribute(NODE_ITEM_PRICE_SELL_EXC_VAT, Formatters.getFourDigitPrecision().format(t.getPricePerBaseUnitExcVat()));
			writer.addAttribute(NODE_ITEM_VAT_RATE, String.valueOf(t.getLineVatRateBps()));
			writeIsoLocalDateAttributeIfNotNullOrEmpty(writer, NODE_ITEM_EXPIRATION_DATE, t.getLineDateExpiration());
			writer.endNode();
		}
		writer.endNode();
	}
	
	/**
	 * A null time writes no attribute at all.
	 */
	private void writeIsoTimeIfNotNullOrEmpty(HierarchicalStreamWriter writer, String name, Date time) {
		if (time != null) {
			writer.addAttribute(name, Formatters.getIsoDateTimeFormat().format(time));
		}
	}
	
	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// Called while the reader is on the transactions wrapper, so this steps into the next
		// transaction element. The moveUp before the return steps back out, leaving the caller's
		// hasMoreChildren loop on the wrapper.
		reader.moveDown();
		RootObject root = (RootObject)context.get("root");
		BusinessTransaction o = new BusinessTransaction();
		
		o.setCustomId(reader.getAttribute(ATTR_CUSTOM_ID));
		o.setInvoiceId(reader.getAttribute(ATTR_INVOICE_ID));
		String sellerVatPayer = reader.getAttribute(ATTR_SELLER_VAT_PAYER);
		// Boolean.valueOf gives true only for "true" in any letter case; any other present value
		// becomes false.
		if (sellerVatPayer == null) {
			o.setSellerVatPayer(true);
		} else {
			o.setSellerVatPayer(Boolean.valueOf(sellerVatPayer));
		}
		String idString;
		idString = reader.getAttribute(ATTR_SELLER_ID);
		if (idString != null) {
			// An id missing from the entity cache yields a null seller. A non-numeric value throws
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
		
		// Children other than items are entered and left unread.
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			if (reader.getNodeName().equals(NODE_ITEMS)) {
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					String nodeName = reader.getNodeName();
					// Non-item children inside items are skipped, but the moveUp below still runs
					// for them.
					if (nodeName != null && nodeName.equals(NODE_ITEM)) {
						BusinessTransactionLine l = new BusinessTransactionLine();
						// An unknown SKU sets a null product; this layout keeps the line
						// regardless.
						l.setProduct(root.getProductById(reader.getAttribute(NODE_ITEM_PRODUCT_ID)));
						
						BigDecimal price = readBigDecimalAttribute(reader, NODE_ITEM_PRICE_SELL_EXC_VAT);
						// The sell price is divided by 100 while the buy price below is multiplied
						// by 100. For example, "1250" becomes 12.5 and "12.5" becomes 1250.
						// Dividing by 100 always terminates, so this unbounded divide cannot
						// throw.
						price = price.divide(BigDecimal.valueOf(100));
						
						l.setBaseQuantity(readBigDecimalAttribute3Decimals(reader, NODE_ITEM_AMOUNT));
						l.setLineVatRateBps(readBigDecimalAttribute3Decimals(reader, NODE_ITEM_VAT_RATE).unscaledValue().intValueExact());
						l.setCostPerBaseUnitExcVat(readBigDecimalAttribute(reader, NODE_ITEM_PRICE_BUY_EXC_VAT).multiply(new BigDecimal(100)));
						l.setPricePerLineUnitExcVat(price);
						
						l.setLineDateExpiration(readIsoLocalDateAttribute(reader, NODE_ITEM_EXPIRATION_DATE));
						
						o.addTransactionLine(l);
					}
					reader.moveUp();
				}
			}
			reader.moveUp();
		}
		
		reader.moveUp();
		return o;
	}

}
