/*
 * Writes a Bill and its items to the hierarchical stream and reads one back, as one version of the
 * bill format. marshal puts the bill's scalar fields as attributes on the current node. It then
 * writes an items node in which each container item becomes an item-group node that encloses the
 * following items until an item with container id 0 appears. unmarshal steps into a child element,
 * rebuilds the Bill from its attributes, then hands every child of each items or item-group node
 * to getBillItem, which recurses into groups. Products, product groups, customers and the current
 * bill are resolved through the RootObject stored in the context under "root".
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BillItemId;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;
import cz.jalmetix.tea.shop.storage.formatters.FormattersHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BillConverterVersion7 extends AbstractVersionDependentConverter {

	private static Log log = LogFactory.getLog(BillConverterVersion7.class);

	public static final String ATTR_ID = "id";
	public static final String NODE_ITEMS = "items";
	public static final String ATTR_EET_SEQUENCE_NO = "bill-sequence-number";
	public static final String ATTR_TIMESTAMP = "date";
	public static final String ATTR_PAYMENT_TYPE = "payment-type";
	public static final String ATTR_PRICE_ROUNDING_ADJUSTMENT = "rounding-adjustment";
	public static final String ATTR_SOURCE_ID = "source-id";
	public static final String ATTR_NOTE = "note";
	public static final String ATTR_CUSTOMER_ID = "customer-id";
	public static final String ATTR_PAYMENT_TX_ID = "payment-tx-id";
	public static final String ATTR_PAYMENT_PAN = "payment-pan";
	public static final String ATTR_PAYMENT_CARD_TYPE = "payment-card";
	public static final String ATTR_PAYMENT_SEQUENCE_NUMBER = "payment-seq-no";
	public static final String ATTR_PAYMENT_AUTHORIZATION_CODE = "payment-auth-code";
	public static final String ATTR_PAYMENT_TERMINAL_ID = "payment-term-id";
	public static final String ATTR_TIP = "tip";

	
	/**
	 * Names used inside the items node; NAME, AMOUNT and VAT_RATE serve both as attributes of a
	 * group and as child element names of a plain item.
	 */
	public static final String ATTR_ITEM_GROUP_NAME = "name";
	public static final String ATTR_ITEM_GROUP_AMOUNT = "amount";
	public static final String ATTR_ITEM_GROUP_ID = "group-id";
	public static final String ATTR_ITEM_GROUP_VAT_RATE = "vat-rate";
	public static final String NODE_ITEM = "item";
	public static final String NODE_ITEM_GROUP = "item-group";
	public static final String PRODUCT_ID = "product-id";
	public static final String GROUP_ID = "group-id";
	public static final String PRODUCT_TYPE = "type";
	public static final String NAME = "name";
	public static final String UNIT = "unit";
	public static final String SELL_PRICE_BASED_ON = "sell-price-based-on";
	public static final String SELL_PRICE_APPLIED_DISCOUNT_PERCENT = "applied-discount-percent";
	public static final String SELL_PRICE_INC_VAT = "sell-price";
	public static final String BUY_PRICE_INC_VAT = "buy-price";
	public static final String VAT_RATE = "vat-rate";
	public static final String AMOUNT = "amount";
	public static final String CUSTOM_DATA = "custom-data";
	public static final String ITEM_GROUP = "item-group";
	
	
	
	/**
	 * Formats only the amount attribute of a group; amounts of plain items are written with
	 * String.valueOf.
	 */
	private DecimalFormat amountFormat = Formatters.getAmountFormat();
	private SimpleDateFormat dateFormat = (SimpleDateFormat) Formatters.getXmlTimeFormat();
	/**
	 * Used only to write the applied discount percent of a plain item.
	 */
	private DecimalFormat priceFormat = Formatters.getFourDigitPrecision();
	/**
	 * Item counter shared between unmarshal and getBillItem: unmarshal sets it to 0 at its start,
	 * and each parsed item or group takes the next value as its item order.
	 */
	private int order;

	public BillConverterVersion7() {
		super("7", "4.4", "4.6");
	}

	@Override
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		// Reports no type as convertible, so a type lookup that consults this method never selects
		// this converter.
		return false;
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {

		// The format is fetched again on each marshal call, while unmarshal parses with the
		// instance obtained when the converter was built.
		dateFormat = (SimpleDateFormat) Formatters.getXmlTimeFormat();
		Bill bill = (Bill) source;

		String date = dateFormat.format(bill.getTs());
		writer.addAttribute(ATTR_ID, String.valueOf(bill.getId()));
		writer.addAttribute(ATTR_TIMESTAMP, date);
		// Optional attributes are written only when they carry a value: a known payment type, a
		// non-null sequence number, a nonzero rounding adjustment, a positive tip, non-blank
		// strings, and a present customer, of which only the id is stored.
		if (bill.getPaymentTypeEnum() != Bill.PaymentType.UNKNOWN) {
			writer.addAttribute(ATTR_PAYMENT_TYPE, bill.getPaymentTypeEnum().getCanonicalValue());
		}
		if (bill.getBillSequenceNumber() != null) {
			writer.addAttribute(ATTR_EET_SEQUENCE_NO, bill.getBillSequenceNumber().toString());
		}
		if (bill.getPriceRoundingAdjustment() != 0) {
			writer.addAttribute(ATTR_PRICE_ROUNDING_ADJUSTMENT, String.valueOf(bill.getPriceRoundingAdjustment()));
		}
		if(bill.getSourceId() != null && !bill.getSourceId().isBlank()) {
			writer.addAttribute(ATTR_SOURCE_ID, bill.getSourceId());
		}
		if(bill.getTip() > 0) {
			writer.addAttribute(ATTR_TIP, String.valueOf(bill.getTip()));
		}
		if(bill.getPaymentTxId() != null && !bill.getPaymentTxId().isBlank()) {
			writer.addAttribute(ATTR_PAYMENT_TX_ID, bill.getPaymentTxId());
		}
		if(bill.getPaymentPan() != null && !bill.getPaymentPan().isBlank()) {
			writer.addAttribute(ATTR_PAYMENT_PAN, bill.getPaymentPan());
		}
		if(bill.getPaymentTerminalId() != null && !bill.getPaymentTerminalId().isBlank()) {
			writer.addAttribute(ATTR_PAYMENT_TERMINAL_ID, bill.getPaymentTerminalId());
		}
		if(bill.getPaymentCardType() != null && !bill.getPaymentCardType().isBlank()) {
			writer.addAttribute(ATTR_PAYMENT_CARD_TYPE, bill.getPaymentCardType());
		}
		if(bill.getPaymentSequenceNumber() != null && !bill.getPaymentSequenceNumber().isBlank()) {
			writer.addAttribute(ATTR_PAYMENT_SEQUENCE_NUMBER, bill.getPaymentSequenceNumber());
		}
		if(bill.getPaymentAuthCode() != null && !bill.getPaymentAuthCode().isBlank()) {
			writer.addAttribute(ATTR_PAYMENT_AUTHORIZATION_CODE, bill.getPaymentAuthCode());
		}
		if(bill.getNote() != null && !bill.getNote().isBlank()) {
			writer.addAttribute(ATTR_NOTE, bill.getNote());
		}
		if(bill.getCustomer() != null) {
			writer.addAttribute(ATTR_CUSTOMER_ID, String.valueOf(bill.getCustomer().getId()));
		}
		
		// true while an item-group node is open
		boolean inItems = false;

		// All bill attributes are added above because attributes can only go on a node before its
		// first child node is started.
		writer.startNode(NODE_ITEMS);
		for (BillItem billItem : bill.getBillItems()) {
			// A container item closes any group still open, then opens its own item-group node and
			// writes its fields as attributes rather than child elements.
			if (billItem.isContainer()) {
				if (inItems) {
					writer.endNode();
				}
				inItems = true;
				writer.startNode(NODE_ITEM_GROUP);
				// Assumes a container item has a product group; unmarshal resolves this id back
				// through the root.
				writer.addAttribute(GROUP_ID,  String.valueOf(billItem.getProductGroup().getId()));
				writer.addAttribute(NAME, billItem.getName());
				if (billItem.getSellPriceBasedOnEnum() != BillItem.SellPriceBasedOn.STANDARD_PRICE) {
					writer.addAttribute(SELL_PRICE_BASED_ON, String.valueOf(billItem.getSellPriceBasedOn()));
				}
				writer.addAttribute(AMOUNT, amountFormat.format(billItem.getAmount()));
				writer.addAttribute(VAT_RATE, String.valueOf(billItem.getVatRate()));
				// The group node is left open so that the items following it are nested inside it.
				continue;
			}
			// An item with container id 0 belongs to no group and closes any open group, while an
			// item with a nonzero id is written into whichever group is open, without comparing
			// ids. Example: a group, two items with container id 1, then one with 0 gives items >
			// item-group > (item, item), followed by an item directly under items.
			if(billItem.getContainerId() == 0){
				if (inItems) {
					writer.endNode();
					inItems = false;
				}
			}
			writer.startNode(NODE_ITEM);
			if(billItem.getCustomId() != null) {
				writer.addAttribute(PRODUCT_ID, billItem.getCustomId());
			}
			if (billItem.getProductType() != null) {
				writer.addAttribute(PRODUCT_TYPE, Product.Type.getBasedOnDbValue(billItem.getProductType()).getCanonicalValue());
			}
			writer.startNode(NAME);
			writer.setValue(billItem.getName());
			writer.endNode();
			writer.startNode(UNIT);
			writer.setValue(billItem.getUnit());
			writer.endNode();
			if (billItem.getCustomData() != null && !billItem.getCustomData().isBlank()) {
				writer.startNode(CUSTOM_DATA);
				writer.setValue(billItem.getCustomData());
				writer.endNode();
			}
			if (billItem.getSellPriceBasedOnEnum() != BillItem.SellPriceBasedOn.STANDARD_PRICE) {
				writer.startNode(SELL_PRICE_BASED_ON);
				writer.setValue(String.valueOf(billItem.getSellPriceBasedOn()));
				writer.endNode();
			}
			if (billItem.getAppliedDiscountPercent() != 0) {
				writer.startNode(SELL_PRICE_APPLIED_DISCOUNT_PERCENT);
				// The discount is written through the four-digit format, while prices and amount
				// use String.valueOf.
				writer.setValue(priceFormat.format(billItem.getAppliedDiscountPercent()));
				writer.endNode();
			}
			writer.startNode(SELL_PRICE_INC_VAT);
			writer.setValue(String.valueOf(billItem.getSellPricePerUnitIncVat()));
			writer.endNode();
			writer.startNode(BUY_PRICE_INC_VAT);
			writer.setValue(String.valueOf(billItem.getBuyPricePerUnitIncVat()));
			writer.endNode();
			writer.startNode(VAT_RATE);
			writer.setValue(String.valueOf(billItem.getVatRate()));
			writer.endNode();
			writer.startNode(AMOUNT);
			writer.setValue(String.valueOf(billItem.getAmount()));
			writer.endNode();
			writer.endNode();
		}
		// Closes a group still open after the last item before the final endNode closes the items
		// node.
		if (inItems) {
			writer.endNode();
		}

		writer.endNode();

	}

	@SuppressWarnings("unused")
	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Bill bill;
		// Shared parse state; the bill is published on it as currentBill before any item is read.
		RootObject root = (RootObject) context.get("root");
		// Restarts item orders at 1 for each bill.
		order = 0;

		// The bill's attributes are read from the first child element; the final moveUp returns
		// the reader to the node it started on.
		reader.moveDown();

		String idText = reader.getAttribute(ATTR_ID);
		String date = reader.getAttribute(ATTR_TIMESTAMP);
		String payementTypeText = reader.getAttribute(ATTR_PAYMENT_TYPE);
		String sourceIdText = reader.getAttribute(ATTR_SOURCE_ID);
		String priceRoundingAdjustmentText = reader.getAttribute(ATTR_PRICE_ROUNDING_ADJUSTMENT);
		String tipText = reader.getAttribute(ATTR_TIP);
		String paymentTxId = reader.getAttribute(ATTR_PAYMENT_TX_ID);
		String paymentPan = reader.getAttribute(ATTR_PAYMENT_PAN);
		String paymentTerminalId = reader.getAttribute(ATTR_PAYMENT_TERMINAL_ID);
		String paymentCardType = reader.getAttribute(ATTR_PAYMENT_CARD_TYPE);
		String paymentSequenceNumber = reader.getAttribute(ATTR_PAYMENT_SEQUENCE_NUMBER);
		String paymentAuthCode = reader.getAttribute(ATTR_PAYMENT_AUTHORIZATION_CODE);
		String note = reader.getAttribute(ATTR_NOTE);
		String customerIdText = reader.getAttribute(ATTR_CUSTOMER_ID);

		bill = new Bill();

		// A missing or non-numeric id throws NumberFormatException, which is not caught here.
		bill.setId(Integer.valueOf(idText));
		root.currentBill = bill;
		Date ts = null;
		try {

			// On a parse failure the bill gets the current time and the bad text is logged.
			ts = dateFormat.parse(date);

		} catch (ParseException e) {
			ts = new Date();
			log.error("Unparsable date: '" + date + "' with pattern: " + dateFormat);
		}
		bill.setTs(ts);
		String eetSequenceNumber = reader.getAttribute(ATTR_EET_SEQUENCE_NO);
		Integer intEetSequenceNumber = null;
		// An unparsable sequence number is logged and stored as null.
		if (eetSequenceNumber != null) {
			try {
				intEetSequenceNumber = Integer.valueOf(eetSequenceNumber);
			} catch (NumberFormatException e) {
				intEetSequenceNumber = null;
				log.error("Unparsable bill sequence number: " + eetSequenceNumber);
			}
		}
		bill.setBillSequenceNumber(intEetSequenceNumber);
		if (payementTypeText != null) {
			bill.setPaymentType(Bill.PaymentType.getBasedOnCanonicalValue(payementTypeText).getDbValue());
		}
		if (sourceIdText != null) {
			bill.setSourceId(sourceIdText);
		}
		// An unparsable rounding adjustment or tip is logged and leaves the Bill's own default
		// value in place.
		if (priceRoundingAdjustmentText != null) {
			try {
				bill.setPriceRoundingAdjustment(Integer.valueOf(priceRoundingAdjustmentText));
			} catch (NumberFormatException e) {
				log.error(e,e);
			}
		}
		if (tipText != null) {
			try {
				bill.setTip(Integer.valueOf(tipText));
			} catch (NumberFormatException e) {
				log.error(e,e);
			}
		}
		if (paymentTxId != null) {
			bill.setPaymentTxId(paymentTxId);
		}
		if (paymentPan != null) {
			bill.setPaymentPan(paymentPan);
		}
		if (paymentTerminalId != null) {
			bill.setPaymentTerminalId(paymentTerminalId);
		}
		if (paymentCardType != null) {
			bill.setPaymentCardType(paymentCardType);
		}
		if (paymentSequenceNumber != null) {
			bill.setPaymentSequenceNumber(paymentSequenceNumber);
		}
		if (paymentAuthCode != null) {
			bill.setPaymentAuthCode(paymentAuthCode);
		}
		if (note != null && !note.isBlank()) {
			bill.setNote(note);
		}
		if (customerIdText != null && !customerIdText.isBlank()) {
			try {
				// The customer is looked up by id through the root; a non-numeric id is logged and
				// leaves the customer unset.
				bill.setCustomer(root.getEntityById(Integer.valueOf(customerIdText)));
			} catch (NumberFormatException e) {
				log.error(e, e);
			}
		}

		// Only children named items or item-group are read, and every child inside them is parsed
		// as a top-level item with container id 0; any other child node is skipped.
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			if ((nodeName.equals(NODE_ITEMS) || nodeName.equals(ITEM_GROUP))) {
				while (reader.hasMoreChildren()) {
					getBillItem(reader, context, bill, 0);
				}
			}

			reader.moveUp();
		}

		reader.moveUp();
		return bill;
	}

	/**
	 * Parses the next child element as one bill item, adds it to the bill and returns it;
	 * containerId is 0 for a top-level item and otherwise the item order of the enclosing group.
	 */
	private BillItem getBillItem(HierarchicalStreamReader reader, UnmarshallingContext context, Bill bill, int containerId) {
		
		reader.moveDown();
		// Any other element name aborts the whole unmarshal with a RuntimeException.
		if (!reader.getNodeName().equals(NODE_ITEM) && !reader.getNodeName().equals(NODE_ITEM_GROUP)) {
			throw new RuntimeException("Node " + NODE_ITEM + " expected, but " + reader.getNodeName() + " found.");
		}
		BillItem billItem = new BillItem();
		billItem.setId(new BillItemId());
		// The pre-increment gives orders from 1 upward in document order, with each group numbered
		// before its members.
		billItem.getId().setItemOrder(++order);
		
		RootObject root = (RootObject) context.get("root");
		if (ITEM_GROUP.equals(reader.getNodeName())) {
			billItem.setContainer(true);
			// Captured before the recursion below advances the counter. Example: a group parsed
			// first gets order 1, so its two members get orders 2 and 3 with container id 1, and
			// the next top-level item gets order 4.
			int containerIdOfSubItems = order;

			// group-id, amount and vat-rate are required on a group; a missing or malformed value
			// makes parsing throw.
			billItem.setProductGroup(root.getProductGroupById(Integer.valueOf(reader.getAttribute(GROUP_ID))));
			String sellPriceBasedOn = reader.getAttribute(SELL_PRICE_BASED_ON);
			if (sellPriceBasedOn != null) {
				billItem.setSellPriceBasedOnEnum(BillItem.SellPriceBasedOn.getSellPriceBasedOn(Integer.valueOf(sellPriceBasedOn)));
			}
			billItem.setName(reader.getAttribute(NAME));
			billItem.setAmount(Double.valueOf(reader.getAttribute(AMOUNT)));
			billItem.setVatRate(Double.valueOf(reader.getAttribute(VAT_RATE)));
			billItem.setBill(bill);
			// The group is added before its members, so it precedes them among the bill's items.
			bill.addBillItem(billItem);

			// Members are parsed recursively, so a group nested inside a group is accepted and its
			// members take the inner group's order as their container id.
			while (reader.hasMoreChildren()) {
				getBillItem(reader, context, bill, containerIdOfSubItems);
			}
		} else {
			// Top-level items keep the BillItem's default container id.
			if (containerId != 0) {
				billItem.setContainerId(containerId);
			}

			String idAttribute = reader.getAttribute(PRODUCT_ID);
			String groupIdAttribute = reader.getAttribute(GROUP_ID);
			if (idAttribute != null) {
				Product p = root.getProductById(idAttribute);
				// A missing product is only logged. The stored id is then kept as the custom id.
				if (p == null) {
					log.error("Product with ID " + idAttribute + " is missing!");
				}
				billItem.setProduct(p);
				billItem.setCustomId(p != null ? p.getSku() : idAttribute);
			}
			// The group id is optional on a plain item and is resolved through the root when
			// present.
			if(groupIdAttribute != null){
				billItem.setProductGroup(root.getProductGroupById(Integer.valueOf(groupIdAttribute)));
			}
			String productType = reader.getAttribute(PRODUCT_TYPE);
			// Without a type attribute, the type is taken from the linked product, if one was
			// found; otherwise it stays unset.
			if (productType == null && !billItem.isContainer() && billItem.getProduct() != null) {
				// if type is not present on item, set it from product if it is not grouping position
				billItem.setProductType(billItem.getProduct().getType());
			} else if (productType != null && !billItem.isContainer()) {
				// The canonical type name is mapped back to the stored value, the reverse of the
				// mapping used in marshal.
				billItem.setProductType(Product.Type.getBasedOnCanonicalValue(productType).getDbValue());
			}
			// Child elements may come in any order; unknown names are skipped, and absent ones
			// leave the item's defaults.
			while (reader.hasMoreChildren()) {
				reader.moveDown();
				if (NAME.equals(reader.getNodeName())) {
					billItem.setName(reader.getValue());
				} else if (UNIT.equals(reader.getNodeName())) {
					billItem.setUnit(reader.getValue());
				} else if (SELL_PRICE_BASED_ON.equals(reader.getNodeName())) {
					billItem.setSellPriceBasedOn(Integer.valueOf(reader.getValue()));
				} else if (SELL_PRICE_APPLIED_DISCOUNT_PERCENT.equals(reader.getNodeName())) {
					// The discount is read as a double and the prices as integers through
					// FormattersHelper, which also receives the element name.
					billItem.setAppliedDiscountPercent(FormattersHelper.parseDouble(reader.getValue(), SELL_PRICE_APPLIED_DISCOUNT_PERCENT));
				} else if (SELL_PRICE_INC_VAT.equals(reader.getNodeName())) {
					billItem.setSellPricePerUnitIncVat(FormattersHelper.parseInt(reader.getValue(), SELL_PRICE_INC_VAT));
				} else if (BUY_PRICE_INC_VAT.equals(reader.getNodeName())) {
					billItem.setBuyPricePerUnitIncVat(FormattersHelper.parseInt(reader.getValue(), BUY_PRICE_INC_VAT));
				} else if (VAT_RATE.equals(reader.getNodeName())) {
					billItem.setVatRate(Double.valueOf(reader.getValue()));
				} else if (AMOUNT.equals(reader.getNodeName())) {
					billItem.setAmount(Double.valueOf(reader.getValue()));
				} else if (CUSTOM_DATA.equals(reader.getNodeName())) {
					billItem.setCustomData(reader.getValue());
				}
				reader.moveUp();
			}

			// The item is added only after all its child elements were read.
			billItem.setBill(bill);
			bill.addBillItem(billItem);
		}

		// Returns to the parent element so that the caller's hasMoreChildren loop moves on to the
		// next sibling.
		reader.moveUp();
		return billItem;
	}

}
