/*
 * Serializes a bill to XML through XStream's hierarchical writer and reads it back into a Bill
 * with its items. marshal writes the bill header as attributes, then an items element in which
 * each container item opens an item-group element that holds the plain items following it.
 * unmarshal and the recursive getBillItem rebuild the items in document order, numbering them
 * through the shared order field and giving each nested item its group's order number as container
 * id. Product and product group references are resolved through the RootObject stored in the
 * unmarshalling context under "root".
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
import cz.jalmetix.tea.shop.storage.formatters.FormattersHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BillConverterVersion6 extends AbstractVersionDependentConverter
{

    private static Log log = LogFactory.getLog(BillConverterVersion6.class);

    /**
     * Element names: items wraps every written item, item-group holds a container item's nested
     * items, and item is one plain item.
     */
    public static final String NODE_ITEMS = "items";
    public static final String NODE_ITEM = "item";
    public static final String NODE_ITEM_GROUP = "item-group";

    /**
     * Attributes of the bill element. All except id and date are optional and are written only
     * when set, so a reader must treat a missing one as the default.
     */
    public static final String ATTR_ID = "id";
    public static final String ATTR_TIMESTAMP = "date";
    public static final String ATTR_PAYMENT_TYPE = "payment-type";
    public static final String ATTR_EET_SEQUENCE_NO = "bill-sequence-number";
    public static final String ATTR_PRICE_ROUNDING_ADJUSTMENT = "rounding-adjustment";
    public static final String ATTR_SOURCE_ID = "source-id";
    public static final String ATTR_NOTE = "note";
    public static final String ATTR_PAYMENT_TX_ID = "payment-tx-id";
    public static final String ATTR_PAYMENT_PAN = "payment-pan";
    public static final String ATTR_PAYMENT_CARD_TYPE = "payment-card";
    public static final String ATTR_PAYMENT_SEQUENCE_NUMBER = "payment-seq-no";
    public static final String ATTR_PAYMENT_AUTHORIZATION_CODE = "payment-auth-code";
    public static final String ATTR_PAYMENT_TERMINAL_ID = "payment-term-id";
    public static final String ATTR_TIP = "tip";

    /**
     * Attributes of an item-group element. The reader looks them up through GROUP_ID, NAME, AMOUNT
     * and VAT_RATE instead, so each pair must keep equal strings or written groups will not read
     * back.
     */
    public static final String ATTR_ITEM_GROUP_NAME = "name";
    public static final String ATTR_ITEM_GROUP_AMOUNT = "amount";
    public static final String ATTR_ITEM_GROUP_ID = "group-id";
    public static final String ATTR_ITEM_GROUP_VAT_RATE = "vat-rate";

    /**
     * Names used on plain items: product-id and type are attributes, the rest are child elements.
     * SELL_PRICE_BASED_ON is also used as an item-group attribute, and GROUP_ID is read on both
     * groups and items.
     */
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
     * Formats only the group amount attribute; plain item amounts are written with String.valueOf.
     */
    private java.text.DecimalFormat amountFormat;

    /**
     * Replaced with a fresh instance at the start of each marshal; unmarshal parses with whichever
     * instance is current.
     */
    private java.text.SimpleDateFormat dateFormat;
    /**
     * Formats the applied discount percent of plain items.
     */
    private java.text.DecimalFormat priceFormat;

    /**
     * Document-order counter for unmarshal. It is reset to 0 by unmarshal and incremented by every
     * getBillItem call, recursive ones included, so groups and nested items share one sequence.
     */
    private int order;


    public BillConverterVersion6()
    {
        super("6",
                "4.0",
                "4.3");

        amountFormat = cz.jalmetix.tea.shop.storage.formatters.Formatters.getAmountFormat();
        dateFormat = (java.text.SimpleDateFormat) cz.jalmetix.tea.shop.storage.formatters.Formatters.getXmlTimeFormat();
        priceFormat = cz.jalmetix.tea.shop.storage.formatters.Formatters.getFourDigitPrecision();

    }


    /**
     * Writes onto the element the writer is currently in. All attributes are added before the
     * items child is started, because an XStream writer takes attributes only before child nodes
     * of that element.
     */
    @Override
    public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext marshallingContext)
    {
        dateFormat = (java.text.SimpleDateFormat) cz.jalmetix.tea.shop.storage.formatters.Formatters.getXmlTimeFormat();

        cz.jalmetix.tea.model.Bill bill = (cz.jalmetix.tea.model.Bill) o;
        String ts = dateFormat.format(bill.getTs());
        writer.addAttribute(ATTR_ID, String.valueOf(bill.getId()));
        writer.addAttribute(ATTR_TIMESTAMP, ts);

        // UNKNOWN is left out, so a later read leaves the payment type unset.
        if (bill.getPaymentTypeEnum() != Bill.PaymentType.UNKNOWN) {
            writer.addAttribute(ATTR_PAYMENT_TYPE, bill.getPaymentTypeEnum().getCanonicalValue());
        }

        if (bill.getBillSequenceNumber() != null) {
            writer.addAttribute(ATTR_EET_SEQUENCE_NO, bill.getBillSequenceNumber().toString());
        }

        // Zero is the default and is omitted; a negative adjustment is still written.
        if (bill.getPriceRoundingAdjustment() != 0){
            writer.addAttribute(ATTR_PRICE_ROUNDING_ADJUSTMENT, String.valueOf(bill.getPriceRoundingAdjustment()));
        }

        if (bill.getSourceId() != null && !bill.getSourceId().isBlank()) {
            writer.addAttribute(ATTR_SOURCE_ID, bill.getSourceId());
        }

        // Only a positive tip is written; zero and negative values are dropped.
        if (bill.getTip() > 0) {
            writer.addAttribute(ATTR_TIP, String.valueOf(bill.getTip()));
        }

        // For every payment field and for the note, null or blank strings are omitted, and on read
        // an absent attribute leaves the field unset.
        if (bill.getPaymentTxId() != null && !bill.getPaymentTxId().isBlank()) {
            writer.addAttribute(ATTR_PAYMENT_TX_ID, bill.getPaymentTxId());
        }
        if (bill.getPaymentPan() != null && !bill.getPaymentPan().isBlank()) {
            writer.addAttribute(ATTR_PAYMENT_PAN, bill.getPaymentPan());
        }
        if (bill.getPaymentTerminalId() != null && !bill.getPaymentTerminalId().isBlank()) {
            writer.addAttribute(ATTR_PAYMENT_TERMINAL_ID, bill.getPaymentTerminalId());
        }
        if (bill.getPaymentCardType() != null && !bill.getPaymentCardType().isBlank()) {
            writer.addAttribute(ATTR_PAYMENT_CARD_TYPE, bill.getPaymentCardType());
        }
        if (bill.getPaymentSequenceNumber() != null && !bill.getPaymentSequenceNumber().isBlank()) {
            writer.addAttribute(ATTR_PAYMENT_SEQUENCE_NUMBER, bill.getPaymentSequenceNumber());
        }
        if (bill.getPaymentAuthCode() != null && !bill.getPaymentAuthCode().isBlank()) {
            writer.addAttribute(ATTR_PAYMENT_AUTHORIZATION_CODE, bill.getPaymentAuthCode());
        }

        if (bill.getNote() != null && !bill.getNote().isBlank()) {
            writer.addAttribute(ATTR_NOTE, bill.getNote());
        }


        // True while an item-group element is open. The bill's list is expected to hold each
        // container directly before the items that belong to it.
        boolean itemGroupOpen = false;
        writer.startNode(NODE_ITEMS);

        // The cast through the raw List lets the loop treat the elements as BillItem, whatever
        // their declared type.
        for (BillItem billItem : (List<BillItem>) (List) bill.getBillItems()) {
            // A container first closes any open group, so groups never nest in the output. For
            // example, G1, x, G2, y gives item-group G1 holding x, followed by item-group G2
            // holding y.
            if (billItem.isContainer()){
                if (itemGroupOpen) {
                    writer.endNode(); //NODE_ITEM_GROUP
                    itemGroupOpen = false;
                }


                itemGroupOpen = true;
                writer.startNode(NODE_ITEM_GROUP);
                writer.addAttribute(ATTR_ITEM_GROUP_ID, String.valueOf(billItem.getProductGroup().getId()));
                writer.addAttribute(ATTR_ITEM_GROUP_NAME, billItem.getName());
                // A non-standard price basis is stored as the integer from getSellPriceBasedOn;
                // the reader turns it back through SellPriceBasedOn.getSellPriceBasedOn.
                if (billItem.getSellPriceBasedOnEnum() != BillItem.SellPriceBasedOn.STANDARD_PRICE) {
                    writer.addAttribute(SELL_PRICE_BASED_ON, String.valueOf(billItem.getSellPriceBasedOn()));
                }

                writer.addAttribute(ATTR_ITEM_GROUP_AMOUNT, amountFormat.format(billItem.getAmount()));
                writer.addAttribute(ATTR_ITEM_GROUP_VAT_RATE, String.valueOf(billItem.getVatRate()));
            } else {
                // A plain item with container id 0 ends the open group and goes directly under
                // items, while one with a non-zero id stays inside the open group. For example, G,
                // x in G, then y with id 0 writes y after the group closes.
                if (billItem.getContainerId() == 0 && itemGroupOpen) {
                    writer.endNode(); //NODE_ITEM_GROUP
                    itemGroupOpen = false;
                }

                writer.startNode(NODE_ITEM);


                if (billItem.getCustomId() != null) {
                    writer.addAttribute(PRODUCT_ID, billItem.getCustomId());
                }
                if (billItem.getProductType() != null) {
                    // The stored type is converted from its database value to the canonical
                    // string; unmarshal reverses this with getBasedOnCanonicalValue and
                    // getDbValue.
                    writer.addAttribute(PRODUCT_TYPE, Product.Type.getBasedOnDbValue(billItem.getProductType()).getCanonicalValue());
                }

                // Name and unit are written for every plain item, unlike the optional elements
                // that follow.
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

                // A zero discount is omitted, so reading then leaves the default.
                if (billItem.getAppliedDiscountPercent() != 0){
                    writer.startNode(SELL_PRICE_APPLIED_DISCOUNT_PERCENT);
                    writer.setValue(priceFormat.format(billItem.getAppliedDiscountPercent()));
                    writer.endNode();
                }

                // Prices are written with String.valueOf and read back with
                // FormattersHelper.parseInt, so they are expected to be whole numbers.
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

                writer.endNode(); //NODE_ITEM
            }
        }

        // Closes a group left open by the last item, so the items element is closed at the right
        // depth.
        if (itemGroupOpen) {
             writer.endNode(); //NODE_ITEM_GROUP
        }

        writer.endNode(); //NODE_ITEMS
    }

    /**
     * Reads the bill from the first child of the reader's current element. The header attributes
     * are all read right after moving down, because entering child nodes later changes which
     * element getAttribute reads.
     */
    @Override
    public Object unmarshal(HierarchicalStreamReader hierarchicalStreamReader, UnmarshallingContext unmarshallingContext)
    {
        // Supplies product and group lookups and receives the bill under construction as
        // currentBill, which is set before any items are read.
        RootObject rootObject = (RootObject) unmarshallingContext.get("root");
        // Resets item numbering so that each bill's items start at order 1.
        order = 0;

        hierarchicalStreamReader.moveDown();

        String id = hierarchicalStreamReader.getAttribute(ATTR_ID);
        String ts = hierarchicalStreamReader.getAttribute(ATTR_TIMESTAMP);
        String paymentType = hierarchicalStreamReader.getAttribute(ATTR_PAYMENT_TYPE);

        String sourceId = hierarchicalStreamReader.getAttribute(ATTR_SOURCE_ID);

        String priceRoundingAdjustment = hierarchicalStreamReader.getAttribute(ATTR_PRICE_ROUNDING_ADJUSTMENT);

        String tip = hierarchicalStreamReader.getAttribute(ATTR_TIP);

        String paymentTxId = hierarchicalStreamReader.getAttribute(ATTR_PAYMENT_TX_ID);
        String paymentPan = hierarchicalStreamReader.getAttribute(ATTR_PAYMENT_PAN);
        String paymentTerminalId = hierarchicalStreamReader.getAttribute(ATTR_PAYMENT_TERMINAL_ID);
        String paymentCardType = hierarchicalStreamReader.getAttribute(ATTR_PAYMENT_CARD_TYPE);
        String paymentSequenceNumber = hierarchicalStreamReader.getAttribute(ATTR_PAYMENT_SEQUENCE_NUMBER);
        String paymentAuthCode = hierarchicalStreamReader.getAttribute(ATTR_PAYMENT_AUTHORIZATION_CODE);

        String note = hierarchicalStreamReader.getAttribute(ATTR_NOTE);

        cz.jalmetix.tea.model.Bill bill = new cz.jalmetix.tea.model.Bill();
        bill.setId(Integer.valueOf(id));
        rootObject.currentBill = bill;

        // An unparsable date falls back to the current time and is logged, instead of failing the
        // load.
        Date d = null;
        try {
            d = dateFormat.parse(ts);
        } catch (ParseException e) {
            d = new Date();
            log.error("Unparsable date: '" + ts + "' with pattern: " + dateFormat);
        }
        bill.setTs(d);

        // A malformed sequence number is logged and stored as null, the same as an absent one.
        String billSequenceNum = hierarchicalStreamReader.getAttribute(ATTR_EET_SEQUENCE_NO);
        Integer billSeqNumInteger = null;
        if (billSequenceNum != null) {
            try {
                billSeqNumInteger = Integer.valueOf(billSequenceNum);
            } catch (NumberFormatException e) {
                log.error("Unparsable bill sequence number: " + billSequenceNum);
            }
        }
        bill.setBillSequenceNumber(billSeqNumInteger);


        // The plain "PAYMENT_TERMINAL" value is read as a card terminal payment.
        if (paymentType != null && paymentType.equals("PAYMENT_TERMINAL")) {
            paymentType = Bill.PaymentType.PAYMENT_TERMINAL_CARD.getCanonicalValue();
        }

        if (paymentType != null) {
            bill.setPaymentType(Bill.PaymentType.getBasedOnCanonicalValue(paymentType).getDbValue());
        }

        // Source id is taken as it is, even when blank, while the note below is set only when
        // non-blank.
        if (sourceId != null) {
            bill.setSourceId(sourceId);
        }

        // A malformed rounding adjustment, or tip below, is logged and the field keeps its
        // default.
        if (priceRoundingAdjustment != null) {
            try {
                bill.setPriceRoundingAdjustment(Integer.valueOf(priceRoundingAdjustment));
            } catch (NumberFormatException e) {
                log.error(e, e);
            }
        }

        if (tip != null) {
            try {
                bill.setTip(Integer.valueOf(tip));
            } catch (NumberFormatException e) {
                log.error(e, e);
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

        // Every child of the bill element is entered and left, but only items and item-group are
        // read; other children are skipped. Each of their children is read as a top-level item
        // with container id 0, so a group found directly under the bill yields its nested items
        // but no container item of its own.
        while (hierarchicalStreamReader.hasMoreChildren()) {
            hierarchicalStreamReader.moveDown();
            String nodeName = hierarchicalStreamReader.getNodeName();
            if (nodeName.equals(NODE_ITEMS) || nodeName.equals(NODE_ITEM_GROUP)) {
                while (hierarchicalStreamReader.hasMoreChildren()) {
                    getBillItem(hierarchicalStreamReader, unmarshallingContext, bill, 0);
                }
            }
            hierarchicalStreamReader.moveUp();
        }

        // Leaves the bill element entered by the first moveDown.
        hierarchicalStreamReader.moveUp();
        return bill;
    }

    /**
     * @param containerId zero when item without container, else container id
     */
    private BillItem getBillItem(HierarchicalStreamReader hierarchicalStreamReader,
            UnmarshallingContext unmarshallingContext, Bill bill, int containerId)
    {
        // Reads the element at the reader's next child position, adds it to the bill and returns
        // it, with the reader back at the parent afterwards.
        BillItem item;

        hierarchicalStreamReader.moveDown(); //into item

        // Any other element name aborts the whole unmarshal with a RuntimeException.
        if (!hierarchicalStreamReader.getNodeName().equals(NODE_ITEM) &&
                !hierarchicalStreamReader.getNodeName().equals(NODE_ITEM_GROUP)) {
            throw new RuntimeException("Node item expected, but " + hierarchicalStreamReader.getNodeName() +
                    " found.");
        }


        item = new BillItem();
        item.setId(new BillItemId());
        // Because order is shared across the recursion, ids follow document order. For example, an
        // item, then a group holding two items, gives orders 1, 2, 3, 4, and the last two get
        // container id 2.
        order++;
        item.getId().setItemOrder(order);

        RootObject rootObject = (RootObject) unmarshallingContext.get("root");


        if (NODE_ITEM_GROUP.equals(hierarchicalStreamReader.getNodeName())) {
            item.setContainer(true);
            // The group's own order becomes the container id of its nested items. The containerId
            // parameter is not applied to a group, so a group inside another group keeps no link
            // to the outer one.
            int containerIds = order;
            // A missing or malformed group-id, amount or vat-rate attribute throws here and aborts
            // the read.
            item.setProductGroup(rootObject.getProductGroupById(Integer.valueOf(hierarchicalStreamReader.getAttribute(
                    GROUP_ID))));

            String sellPriceBasedOnAtt = hierarchicalStreamReader.getAttribute(SELL_PRICE_BASED_ON);
            if (sellPriceBasedOnAtt != null) {
                item.setSellPriceBasedOnEnum(BillItem.SellPriceBasedOn.getSellPriceBasedOn(Integer.valueOf(
                        sellPriceBasedOnAtt)));
            }

            item.setName(hierarchicalStreamReader.getAttribute(NAME));
            item.setAmount(Double.valueOf(hierarchicalStreamReader.getAttribute(AMOUNT)));
            item.setVatRate(Double.valueOf(hierarchicalStreamReader.getAttribute(VAT_RATE)));
            item.setBill(bill);
            // The group is added before its children are read, so it comes before them in the
            // bill's list, which is the order marshal relies on to nest them again.
            bill.addBillItem(item);

            while (hierarchicalStreamReader.hasMoreChildren()) {
                getBillItem(hierarchicalStreamReader, unmarshallingContext, bill, containerIds);
            }

        } else {

            // Top-level items leave the container id unset rather than assigning 0.
            if (containerId != 0) {
                item.setContainerId(containerId);
            }

            String productId = hierarchicalStreamReader.getAttribute(PRODUCT_ID);
            // A group-id attribute on a plain item is read if present, though marshal does not
            // write one.
            String productGroupId = hierarchicalStreamReader.getAttribute(GROUP_ID);

            // If the product id is unknown, the error is logged and the stored id is kept as the
            // custom id.
            if (productId != null) {
                Product product = rootObject.getProductById(productId);
                if (product == null) {
                    log.error("Product with ID " + productId + " is missing!");
                }
                item.setProduct(product);
                // When the product resolves, the custom id becomes its SKU instead of the stored
                // id.
                item.setCustomId(product != null ? product.getSku() : productId);
            }
            if (productGroupId != null) {
                item.setProductGroup(rootObject.getProductGroupById(Integer.valueOf(productGroupId)));
            }

            String productTypeCanonicalValue = (hierarchicalStreamReader.getAttribute(PRODUCT_TYPE));
            // Without a type attribute, the type is copied from the linked product, if one was
            // resolved; otherwise it stays unset. The isContainer checks always pass here,
            // since this branch handles only plain items.
            if (productTypeCanonicalValue == null && !item.isContainer() && item.getProduct() != null) {
                item.setProductType(item.getProduct().getType());
            } else if (productTypeCanonicalValue != null && !item.isContainer()) {
                item.setProductType(Product.Type.getBasedOnCanonicalValue(productTypeCanonicalValue).getDbValue());
            }


            // Child elements may come in any order, and unknown names are entered and left without
            // effect. A malformed vat-rate or amount makes Double.valueOf throw; the prices and
            // discount go through FormattersHelper along with their element name.
            while (hierarchicalStreamReader.hasMoreChildren()) {
                hierarchicalStreamReader.moveDown();

                if (NAME.equals(hierarchicalStreamReader.getNodeName())) {
                    item.setName(hierarchicalStreamReader.getValue());
                } else if (UNIT.equals(hierarchicalStreamReader.getNodeName())) {
                    item.setUnit(hierarchicalStreamReader.getValue());
                } else if (SELL_PRICE_BASED_ON.equals(hierarchicalStreamReader.getNodeName())) {
                    item.setSellPriceBasedOn(Integer.valueOf(hierarchicalStreamReader.getValue()));
                } else if (SELL_PRICE_APPLIED_DISCOUNT_PERCENT.equals(hierarchicalStreamReader.getNodeName())) {
                    item.setAppliedDiscountPercent(FormattersHelper.parseDouble(hierarchicalStreamReader.getValue(),
                            SELL_PRICE_APPLIED_DISCOUNT_PERCENT));
                } else if (SELL_PRICE_INC_VAT.equals(hierarchicalStreamReader.getNodeName())) {
                    item.setSellPricePerUnitIncVat(FormattersHelper.parseInt(hierarchicalStreamReader.getValue(),
                            SELL_PRICE_INC_VAT));
                } else if (BUY_PRICE_INC_VAT.equals(hierarchicalStreamReader.getNodeName())) {
                    item.setBuyPricePerUnitIncVat(FormattersHelper.parseInt(hierarchicalStreamReader.getValue(),
                            BUY_PRICE_INC_VAT));
                } else if (VAT_RATE.equals(hierarchicalStreamReader.getNodeName())) {
                    item.setVatRate(Double.valueOf(hierarchicalStreamReader.getValue()));
                } else if (AMOUNT.equals(hierarchicalStreamReader.getNodeName())) {
                    item.setAmount(Double.valueOf(hierarchicalStreamReader.getValue()));
                } else if (CUSTOM_DATA.equals(hierarchicalStreamReader.getNodeName())) {
                    item.setCustomData(hierarchicalStreamReader.getValue());
                }

                hierarchicalStreamReader.moveUp();
            }


            // A plain item is added only after all its children are read, so it follows any group
            // added earlier.
            item.setBill(bill);
            bill.addBillItem(item);

        }

        // Returns to the parent so that the caller's hasMoreChildren loop sees the next sibling.
        hierarchicalStreamReader.moveUp(); //from item

        return item;
    }


    /**
     * Returning false means XStream's type-based converter lookup never selects this converter for
     * any class.
     */
    @Override
    public boolean canConvert(Class aClass)
    {
        return false;
    }
}
