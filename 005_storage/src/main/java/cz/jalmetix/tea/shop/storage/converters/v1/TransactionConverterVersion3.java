/*
 * Converts a BusinessTransaction to and from one XML element for XStream. The transaction's header
 * fields become attributes, and each line becomes a line node inside a lines node, with a nested
 * product node. Seller, buyer and product are stored only by id or sku. On read they are looked up
 * again through the RootObject held in the unmarshalling context under "root", so that object must
 * already hold them. marshal and unmarshal use the same name constants, so renaming one breaks
 * reading of data written with the old name.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransactionConverterVersion3 extends AbstractVersionDependentConverter {

	private static final Log log = LogFactory.getLog(TransactionConverterVersion3.class);

	private static final String ATTR_CUSTOM_ID = "custom-id";
	private static final String ATTR_INVOICE_ID = "invoice-id";

	private static final String ATTR_SELLER_VAT_PAYER = "seller-is-vat-payer";
	private static final String ATTR_BUYER_ID = "buyer-id";
	private static final String ATTR_SELLER_ID = "seller-id";
	
	private static final String ATTR_TIME_CREATED = "time-created";
	private static final String ATTR_TIME_DELIVERED = "time-delivered";
	private static final String ATTR_TIME_DELIVERY_EXPECTED = "time-delivery-expected";
	private static final String ATTR_TIME_PAID = "time-paid";
	private static final String ATTR_FROM_FILENAME = "from-filename";
	
	private static final String NODE_LINES = "lines";
	private static final String NODE_LINE = "line";
	private static final String LINE_ATTR_SKU = "sku";
	private static final String LINE_ATTR_BARCODE = "barcode";
	private static final String LINE_ATTR_DESCRIPTION = "description";
	private static final String LINE_ATTR_QUANTITY = "quantity";
	private static final String LINE_ATTR_UNIT = "unit";
	private static final String LINE_ATTR_PRICE_INC_VAT = "line-price-inc-vat";
	private static final String LINE_ATTR_VAT_AMOUNT = "line-vat-amount";
	private static final String LINE_ATTR_VAT_RATE = "vat-rate-bps";

	private static final String LINE_ATTR_EXPIRATION_DATE = "expiration-date";
	private static final String LINE_ATTR_ALLOCATABLE = "allocatable"; 
	private static final String LINE_ATTR_CAPITALIZED_TO_INVENTORY = "capitalized-to-inventory"; 

	
	private static final String NODE_PRODUCT = "product";	
	private static final String PRODUCT_ATTR_SKU = "sku";	
	private static final String PRODUCT_ATTR_COST_PER_BASE_UNIT_EXC_VAT = "cost-per-base-unit-exc-vat";
	private static final String PRODUCT_ATTR_LINE_TO_BASE_FACTOR = "line-to-base-factor";
	private static final String PRODUCT_ATTR_BASE_QUANTITY = "quantity";
	
	/**
	 * Hands three version strings to the superclass, which decides what they select.
	 */
	public TransactionConverterVersion3() {
		super(
				"3.0",
				"4.5",
				"4.6"
				);
	}
	
	@Override
	public boolean canConvert(Class type) {
		return BusinessTransaction.class.isAssignableFrom(type);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {

		BusinessTransaction bt = (BusinessTransaction) source;
		
		// Null or empty optional strings produce no attribute, and getAttribute returns null for
		// them on read.
		writeIfNotNullOrEmpty(writer, ATTR_CUSTOM_ID, bt.getCustomId());
		writeIfNotNullOrEmpty(writer, ATTR_INVOICE_ID, bt.getInvoiceId());
		writeIfNotNullOrEmpty(writer, ATTR_FROM_FILENAME, bt.getFromFilename());

		// Always written, so the read-side default of true only applies to data that lacks this
		// attribute.
		writer.addAttribute(ATTR_SELLER_VAT_PAYER, String.valueOf(bt.getSellerVatPayer()));
		
		// The seller id is written unconditionally, while the buyer id appears only when a buyer
		// is set; unmarshal mirrors this by skipping either lookup when its attribute is absent.
		writer.addAttribute(ATTR_SELLER_ID, String.valueOf(bt.getSeller().getId()));
		if (bt.getBuyer() != null) {
			writer.addAttribute(ATTR_BUYER_ID, String.valueOf( bt.getBuyer().getId() ));
		}
		
		writeIsoTimeIfNotNullOrEmpty(writer, ATTR_TIME_CREATED, bt.getTimeCreated());
		writeIsoTimeIfNotNullOrEmpty(writer, ATTR_TIME_DELIVERED, bt.getTimeDelivered());
		writeIsoTimeIfNotNullOrEmpty(writer, ATTR_TIME_DELIVERY_EXPECTED, bt.getTimeDeliveryExpected());
		writeIsoTimeIfNotNullOrEmpty(writer, ATTR_TIME_PAID, bt.getTimePaid());

		// All transaction attributes must be added before this first child node, because an
		// XStream writer attaches attributes to the node that is currently open.
		writer.startNode(NODE_LINES);
		// The double cast turns the returned list into a typed list without any element check.
		for (BusinessTransactionLine l : (List<BusinessTransactionLine>) (List) bt.getLines()) {
			writer.startNode(NODE_LINE);
			writeIfNotNullOrEmpty(writer, LINE_ATTR_SKU, l.getLineSku());
			writeIfNotNullOrEmpty(writer, LINE_ATTR_BARCODE, l.getLineBarcode());
			writeIfNotNullOrEmpty(writer, LINE_ATTR_DESCRIPTION, l.getLineDescription());
			// Quantities use the three-decimal helper, while the product cost below uses six
			// decimals.
			writeBigDecimalAttribute3Decimals(writer, LINE_ATTR_QUANTITY, l.getLineQuantity());
			writer.addAttribute(LINE_ATTR_UNIT, l.getLineUnit());
			
			// Price, VAT amount and VAT rate are written as plain integers with String.valueOf,
			// and unmarshal reads them back with readIntAttribute.
			writer.addAttribute(LINE_ATTR_PRICE_INC_VAT, String.valueOf(l.getLinePriceIncVat()));
			writer.addAttribute(LINE_ATTR_VAT_AMOUNT, String.valueOf(l.getLineVatAmount()));
			writer.addAttribute(LINE_ATTR_VAT_RATE, String.valueOf(l.getLineVatRateBps()));
			
			writeIsoLocalDateAttributeIfNotNullOrEmpty(writer, LINE_ATTR_EXPIRATION_DATE, l.getLineDateExpiration());
			writeBooleanAttribute(writer, LINE_ATTR_ALLOCATABLE, l.isAllocatable());
			writeBooleanAttribute(writer, LINE_ATTR_CAPITALIZED_TO_INVENTORY, l.isCapitalizedToInventory());
			
			
			// Only the product's sku is stored here; on read the product object itself comes from
			// RootObject.getProductById.
			writer.startNode(NODE_PRODUCT);
			writer.addAttribute(PRODUCT_ATTR_SKU, l.getProduct().getSku());
			writeBigDecimalAttribute3Decimals(writer, PRODUCT_ATTR_LINE_TO_BASE_FACTOR, l.getLineToBaseFactor());
			writeBigDecimalAttribute3Decimals(writer, PRODUCT_ATTR_BASE_QUANTITY, l.getBaseQuantity());
			writeBigDecimalAttribute6Decimals(writer, PRODUCT_ATTR_COST_PER_BASE_UNIT_EXC_VAT, l.getCostPerBaseUnitExcVat());
			writer.endNode(); // NODE_PRODUCT
			
			writer.endNode(); // NODE_LINE
		}
		writer.endNode(); // LINES
	}
	
	/**
	 * A null date produces no attribute. Otherwise the date uses the pattern yyyy-MM-dd HH:mm:ss
	 * with no zone, so SimpleDateFormat formats it in the JVM's default time zone.
	 */
	private void writeIsoTimeIfNotNullOrEmpty (HierarchicalStreamWriter writer, String attr, Date date) {
		if (date != null) {
			writer.addAttribute(attr, Formatters.getIsoDateTimeFormat().format(date));
		}
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {

		// Steps into the transaction element; the moveUp just before the return leaves it, so the
		// two calls must stay paired.
		reader.moveDown();

		// Expects a RootObject under the key "root"; the seller, buyer and product lookups below
		// depend on it.
		RootObject rootObject = (RootObject) context.get("root");
		BusinessTransaction bt = new BusinessTransaction();

		bt.setCustomId(reader.getAttribute(ATTR_CUSTOM_ID));
		bt.setInvoiceId(reader.getAttribute(ATTR_INVOICE_ID));
		bt.setFromFilename(reader.getAttribute(ATTR_FROM_FILENAME));

		String sellerIsVatPayer = reader.getAttribute(ATTR_SELLER_VAT_PAYER);
		if (sellerIsVatPayer == null) {
			bt.setSellerVatPayer(true); // default when the attribute is missing
		} else {
			// Boolean.valueOf gives true only for "true" in any letter case, so a value such as
			// "yes" becomes false.
			bt.setSellerVatPayer(Boolean.valueOf(sellerIsVatPayer));
		}
		
		String id;
		id = reader.getAttribute(ATTR_SELLER_ID);
		if (id != null) {
			// "12" resolves entity 12, while a non-numeric id such as "12a" makes Integer.parseInt
			// throw NumberFormatException and ends the read.
			bt.setSeller(rootObject.getEntityById(Integer.parseInt(id)));
		}
		id = reader.getAttribute(ATTR_BUYER_ID);
		if (id != null) {
			bt.setBuyer(rootObject.getEntityById(Integer.parseInt(id)));
		}
		
		bt.setTimeCreated(readIsoDateTimeAttribute(reader, ATTR_TIME_CREATED));
		bt.setTimeDelivered(readIsoDateTimeAttribute(reader, ATTR_TIME_DELIVERED));
		bt.setTimeDeliveryExpected(readIsoDateTimeAttribute(reader, ATTR_TIME_DELIVERY_EXPECTED));
		bt.setTimePaid(readIsoDateTimeAttribute(reader, ATTR_TIME_PAID));
		
		// Each child is entered and left, but only a lines child is read; any other child is
		// passed over unread.
		while (reader.hasMoreChildren()) {
			reader.moveDown(); // now one of the transaction children
			final String nodeName = reader.getNodeName();
			if (nodeName.equals(NODE_LINES)) {
				while (reader.hasMoreChildren()) {
					reader.moveDown(); // now one of the line nodes
					final String n1 = reader.getNodeName();
					// Only nodes named line become transaction lines; other nodes are entered and
					// left without effect.
					if (n1 != null && n1.equals(NODE_LINE)) {
						BusinessTransactionLine line = new BusinessTransactionLine();
						line.setLineSku(reader.getAttribute(LINE_ATTR_SKU));
						line.setLineBarcode(reader.getAttribute(LINE_ATTR_BARCODE));
						line.setLineDescription(reader.getAttribute(LINE_ATTR_DESCRIPTION));
						
						line.setLineQuantity(readBigDecimalAttribute3Decimals(reader, LINE_ATTR_QUANTITY));
						
						line.setLineUnit(reader.getAttribute(LINE_ATTR_UNIT));
						line.setLinePriceIncVat(readIntAttribute(reader, LINE_ATTR_PRICE_INC_VAT));
						line.setLineVatAmount(readIntAttribute(reader, LINE_ATTR_VAT_AMOUNT));
						line.setLineVatRateBps(readIntAttribute(reader, LINE_ATTR_VAT_RATE));	
						
						line.setLineDateExpiration(readIsoLocalDateAttribute(reader, LINE_ATTR_EXPIRATION_DATE));
						line.setAllocatable(readBooleanAttribute(reader, LINE_ATTR_ALLOCATABLE));
						line.setCapitalizedToInventory(readBooleanAttribute(reader, LINE_ATTR_CAPITALIZED_TO_INVENTORY));
						
						//now the line product
						reader.moveDown();
						// The first child of a line is taken as its product node. If it has
						// another name, the line keeps no product, factor, base quantity or cost,
						// but it is still added.
						final String n2 = reader.getNodeName();
						if (n2 != null && n2.equals(NODE_PRODUCT)) {
							line.setProduct(rootObject.getProductById(reader.getAttribute(PRODUCT_ATTR_SKU)));
							line.setLineToBaseFactor(readBigDecimalAttribute3Decimals(reader, PRODUCT_ATTR_LINE_TO_BASE_FACTOR));
							line.setBaseQuantity(readBigDecimalAttribute3Decimals(reader, PRODUCT_ATTR_BASE_QUANTITY));
							line.setCostPerBaseUnitExcVat(readBigDecimalAttribute6Decimals(reader, PRODUCT_ATTR_COST_PER_BASE_UNIT_EXC_VAT));
						}
						// Leaves the product node, so the next moveUp leaves the line node.
						reader.moveUp();
						
						//add the line
						bt.addTransactionLine(line);
					}
					reader.moveUp(); // from line node
				}	
			}
			reader.moveUp(); // from transaction child node
		}
		// Leaves the transaction element entered at the start of this method.
		reader.moveUp();
		
		return bt;	
	}

}
