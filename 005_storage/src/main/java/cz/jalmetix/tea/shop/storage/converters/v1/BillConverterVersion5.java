/*
 * Converts a Bill to and from an XStream hierarchical stream. marshal writes the bill's attributes
 * and an items node in which each container item opens an item-group node that holds the
 * non-container items that follow it. unmarshal rebuilds the Bill, its items and their group
 * links, using a RootObject taken from the context under "root" to resolve products and product
 * groups. The order field is a counter shared by unmarshal and the recursive getBillItem, and each
 * unmarshal resets it. On reading, prices are multiplied by one plus the VAT rate and stored as
 * rounded hundredths.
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

/**
 * Converter for 'bill'.
 * Bill structure: ITEMs are optionally contained in ITEMGROUPs.
 */
public class BillConverterVersion5 extends AbstractVersionDependentConverter {

    private static Log log = LogFactory.getLog(BillConverterVersion5.class);

    public static final String ATTR_ID = "id";
    public static final String NODE_ITEMS = "items";
    public static final String ATTR_EET_SEQUENCE_NO = "bill-sequence-number";
    public static final String ATTR_TIMESTAMP = "date";
    public static final String ATTR_PAYMENT_TYPE = "payment-type";
    public static final String ATTR_ITEM_GROUP_NAME = "name";
    public static final String ATTR_ITEM_GROUP_AMOUNT = "amount";
    public static final String ATTR_ITEM_GROUP_ID = "group-id";
    public static final String ATTR_ITEM_GROUP_VAT = "vat";
    public static final String NODE_ITEM = "item";
    public static final String NODE_ITEM_GROUP = "item-group";
    public static final String PRODUCT_ID = "product-id";
    /**
     * GROUP_ID, NAME, VAT and AMOUNT hold the same strings as the matching ATTR_ITEM_GROUP_*
     * constants, so getBillItem reads the group attributes that marshal writes through these
     * item-level names.
     */
    public static final String GROUP_ID = "group-id";
    public static final String NAME = "name";
    public static final String UNIT = "unit";
    public static final String SELL_PRICE_BASED_ON = "sell-price-based-on";
    public static final String SELL_PRICE_APPLIED_DISCOUNT_PERCENT =
            "applied-discount-percent";
    public static final String SELL_PRICE = "sell-price";
    public static final String BUY_PRICE = "buy-price";
    public static final String VAT = "vat";
    public static final String AMOUNT = "amount";
    public static final String ITEM_GROUP = "item-group";

    /**
     * amountFormat formats only item-group amounts, while plain item amounts are written with
     * String.valueOf. priceFormat formats the discount, sell and buy prices.
     */
    private DecimalFormat amountFormat = Formatters.getAmountFormat();
    /**
     * marshal replaces this formatter with a fresh one on every call, and unmarshal parses with
     * whatever instance the field holds at that time.
     */
    private SimpleDateFormat dateFormat =
            (SimpleDateFormat) Formatters.getXmlTimeFormat();
    private DecimalFormat priceFormat = Formatters.getFourDigitPrecision();

    // Of bill item, not bill
    private int order;

    public BillConverterVersion5() {
        super("5.1", "1.6", "3.2");
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer,
                        MarshallingContext context) {

        dateFormat = (SimpleDateFormat) Formatters.getXmlTimeFormat();
        Bill bill = (Bill) source;
        String formattedDate = dateFormat.format(bill.getTs());

        writer.addAttribute(ATTR_ID, String.valueOf(bill.getId()));
        writer.addAttribute(ATTR_TIMESTAMP, formattedDate);

        // An UNKNOWN payment type is left out, so on reading the attribute is null and the bill's
        // payment type is not set.
        if (bill.getPaymentTypeEnum() != Bill.PaymentType.UNKNOWN) {
            writer.addAttribute(
                    ATTR_PAYMENT_TYPE,
                    bill.getPaymentTypeEnum().getCanonicalValue());
        }

        if (bill.getBillSequenceNumber() != null) {
            writer.addAttribute(ATTR_EET_SEQUENCE_NO,
                    bill.getBillSequenceNumber().toString());
        }

        // boolean keeps the information whether there is an opened item group.
        boolean groupOpen = false;

        writer.startNode(NODE_ITEMS);
        for (BillItem item : (List<BillItem>) (List) bill.getBillItems()) {

            // A container item closes any group still open and starts a new one. The item-group
            // node stays open across loop iterations, so the items after it are written inside it.
            if (item.isContainer()) {
                if (groupOpen) {
                    writer.endNode();
                    groupOpen = false;
                }

                groupOpen = true;

                writer.startNode(NODE_ITEM_GROUP);
                writer.addAttribute(
                        ATTR_ITEM_GROUP_ID,
                        String.valueOf(item.getProductGroup().getId()));
                writer.addAttribute(ATTR_ITEM_GROUP_NAME, item.getName());
                // The pricing basis is written only when it differs from STANDARD_PRICE, and on
                // reading a missing attribute leaves the item as constructed.
                if (item.getSellPriceBasedOnEnum() !=
                        BillItem.SellPriceBasedOn.STANDARD_PRICE) {
                    writer.addAttribute(SELL_PRICE_BASED_ON,
                            String.valueOf(item.getSellPriceBasedOn()));
                }
                writer.addAttribute(ATTR_ITEM_GROUP_AMOUNT,
                        amountFormat.format(item.getAmount()));
                writer.addAttribute(ATTR_ITEM_GROUP_VAT,
                        String.valueOf(item.getVatRate()));
            } else {
                // Only an item with containerId 0 ends the open group, and an item with any
                // non-zero containerId stays in whichever group is open, so nesting follows list
                // order. Example: the list [group A, item with container 1, item with container 0]
                // writes item-group A holding the first item, then closes it before writing the
                // second.
                if (item.getContainerId() == 0 && groupOpen) {
                    writer.endNode();
                    groupOpen = false;
                }

                writer.startNode(NODE_ITEM);
                // With a null custom id the product-id attribute is dropped, and on reading the
                // item then gets no product.
                if (item.getCustomId() != null) {
                    writer.addAttribute(PRODUCT_ID, item.getCustomId());
                }

                writer.startNode(NAME);
                writer.setValue(item.getName());
                writer.endNode();

                writer.startNode(UNIT);
                writer.setValue(item.getUnit());
                writer.endNode();

                if (item.getSellPriceBasedOnEnum() !=
                        BillItem.SellPriceBasedOn.STANDARD_PRICE) {
                    writer.startNode(SELL_PRICE_BASED_ON);
                    writer.setValue(String.valueOf(item.getSellPriceBasedOn()));
                    writer.endNode();
                }

                // A zero discount is omitted, and on reading the item keeps its discount as
                // constructed.
                if (item.getAppliedDiscountPercent() != 0) {
                    writer.startNode(SELL_PRICE_APPLIED_DISCOUNT_PERCENT);
                    writer.setValue(priceFormat.format(item.getAppliedDiscountPercent()));
                    writer.endNode();
                }

                writer.startNode(SELL_PRICE);
                writer.setValue(priceFormat.format(item.getSellPricePerUnitIncVat()));
                writer.endNode();

                writer.startNode(BUY_PRICE);
                writer.setValue(priceFormat.format(item.getBuyPricePerUnitIncVat()));
                writer.endNode();

                writer.startNode(VAT);
                writer.setValue(String.valueOf(item.getVatRate()));
                writer.endNode();

                writer.startNode(AMOUNT);
                writer.setValue(String.valueOf(item.getAmount()));
                writer.endNode();

                writer.endNode();
            }
        }

        // The last group is still open when the list ends with a group or its members.
        if (groupOpen) {
            writer.endNode();
        }

        writer.endNode();
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader,
                            UnmarshallingContext context) {

        // The root must already be stored in the context under "root". It receives the bill being
        // built and later resolves products and groups.
        RootObject root = (RootObject) context.get("root");
        // The counter is reset so item order numbers start at 1 for every bill. getBillItem
        // increments it for groups and items alike.
        order = 0;

        // Descends into the first child node and reads the bill attributes from it. The matching
        // moveUp comes after all of that node's children are read.
        reader.moveDown();
        String id = reader.getAttribute("id");
        String date = reader.getAttribute("date");
        String paymentTypeValue = reader.getAttribute(ATTR_PAYMENT_TYPE);
        Date ts = null;

        Bill b = new Bill();
        // A missing or non-numeric id makes Integer.valueOf throw, which ends unmarshalling of
        // this bill.
        b.setId(Integer.valueOf(id));

        root.currentBill = b;

        try {
            ts = dateFormat.parse(date);
        } catch (ParseException e) {
            // An unparsable date does not stop loading: the bill gets the current time and an
            // error is logged.
            ts = new Date();
            log.error("Unparsable date: '" + date
                    + "' with pattern: " + dateFormat);
        }

        b.setTs(ts);

        Integer billSequenceNumber = null;
        String billSequenceNumberValue = reader.getAttribute(ATTR_EET_SEQUENCE_NO);
        if (billSequenceNumberValue != null) {
            try {
                billSequenceNumber = Integer.valueOf(billSequenceNumberValue);
            } catch (NumberFormatException nfe) {
                // The number stays null here, so a bad value is stored the same way as a missing
                // one.
                log.error("Unparsable bill sequence number: "
                        + billSequenceNumberValue);
            }
        }
        b.setBillSequenceNumber(billSequenceNumber);

        if ((paymentTypeValue != null)
                && (paymentTypeValue.equals("PAYMENT_TERMINAL"))) {
            // legacy value is read as a card terminal payment
            paymentTypeValue = Bill.PaymentType.PAYMENT_TERMINAL_CARD.getCanonicalValue();
        }

        if (paymentTypeValue != null) {
            b.setPaymentType(
                    Bill.PaymentType.getBasedOnCanonicalValue(paymentTypeValue)
                            .getDbValue());
        }

        while (reader.hasMoreChildren()) {

            reader.moveDown();

            String nodeName = reader.getNodeName();

            // The children of an items node, and of an item-group node at this level, are all read
            // as top-level items with containerId 0. Other child nodes are skipped.
            if (nodeName.equals("items") || nodeName.equals("item-group")) {
                while (reader.hasMoreChildren()) {
                    getBillItem(reader, context, b, 0);
                }
            }

            reader.moveUp();
        }

        reader.moveUp();

        return b;
    }

    /**
     * Unmarshals a single bill-item; an item group also reads its nested items.
     *
     * @param reader reader positioned before the item node
     * @param context unmarshalling context holding the root object
     * @param current bill the item is added to
     * @param containerId order of the enclosing item group, 0 if none
     * @return the unmarshalled item
     */
    private BillItem getBillItem(HierarchicalStreamReader reader,
                                 UnmarshallingContext context, Bill current, int containerId) {

        reader.moveDown();

        // Any other child name aborts with a RuntimeException rather than being skipped.
        if (!reader.getNodeName().equals("item")
                && !reader.getNodeName().equals("item-group")) {
            throw new RuntimeException("Node item expected, but "
                    + reader.getNodeName() + " found.");
        }

        BillItem thisItem = new BillItem();
        thisItem.setId(new BillItemId());
        // Example: a group followed by two members gets orders 1, 2 and 3, and the members get
        // containerId 1.
        this.order++;
        thisItem.getId().setItemOrder(this.order);

        RootObject root = (RootObject) context.get("root");

        if ("item-group".equals(reader.getNodeName())) {
            // item group
            thisItem.setContainer(true);

            // The order is captured before recursion because each nested call advances this.order.
            int thisOrder = this.order;

            // A missing group-id attribute makes Integer.valueOf throw.
            thisItem.setProductGroup(root.getProductGroupById(
                    Integer.valueOf(reader.getAttribute(GROUP_ID))));

            String sellPriceValue = reader.getAttribute(SELL_PRICE_BASED_ON);
            if (sellPriceValue != null) {
                thisItem.setSellPriceBasedOnEnum(
                        BillItem.SellPriceBasedOn.getSellPriceBasedOn(Integer.valueOf(sellPriceValue)));
            }
            thisItem.setName(reader.getAttribute(NAME));
            // The amount and vat attributes are required here, because Double.valueOf fails when
            // either is missing.
            thisItem.setAmount(Double.valueOf(reader.getAttribute(AMOUNT)));
            thisItem.setVatRate(Double.valueOf(reader.getAttribute(VAT)));
            thisItem.setBill(current);
            // The group is added before its members, so the bill's item list keeps it ahead of
            // them. marshal relies on that order to nest them.
            current.addBillItem(thisItem);

            while (reader.hasMoreChildren()) {
                getBillItem(reader, context, current, thisOrder);
            }
        } else {
            // single item
            if (containerId != 0) {
                // Top-level items leave the container id unset, and only nested items get the
                // group's order.
                thisItem.setContainerId(containerId);
            }

            String productId = reader.getAttribute(PRODUCT_ID);
            String groupId = reader.getAttribute(GROUP_ID);

            if (productId != null) {
                Product p = root.getProductById(productId);
                // A product id that the root cannot resolve is logged, and the item is kept with a
                // null product and no custom id.
                if (p == null) {
                    log.error("Product with ID " + productId + " is missing!");
                }
                thisItem.setProduct(p);
                if (p != null) {
                    thisItem.setCustomId(p.getSku());
                }
            }

            if (groupId != null) {
                thisItem.setProductGroup(root.getProductGroupById(Integer.valueOf(groupId)));
            }

            // Prices absent from the stream stay 0.0 and so convert to 0.
            double sellPrice = 0.0;
            double buyPrice = 0.0;

            while (reader.hasMoreChildren()) {
                reader.moveDown();
                // Children may come in any order, and unknown names are ignored.
                if (NAME.equals(reader.getNodeName())) {
                    thisItem.setName(reader.getValue());
                } else if (UNIT.equals(reader.getNodeName())) {
                    thisItem.setUnit(reader.getValue());
                } else if (SELL_PRICE_BASED_ON.equals(reader.getNodeName())) {
                    thisItem.setSellPriceBasedOn(Integer.valueOf(reader.getValue()));
                } else if (SELL_PRICE_APPLIED_DISCOUNT_PERCENT.equals(reader.getNodeName())) {
                    thisItem.setAppliedDiscountPercent(FormattersHelper
                            .parseDouble(reader.getValue(), SELL_PRICE_APPLIED_DISCOUNT_PERCENT));
                } else if (SELL_PRICE.equals(reader.getNodeName())) {
                    sellPrice = FormattersHelper.parseDouble(reader.getValue(), SELL_PRICE);

                } else if (BUY_PRICE.equals(reader.getNodeName())) {
                    buyPrice = FormattersHelper.parseDouble(reader.getValue(), BUY_PRICE);
                } else if (VAT.equals(reader.getNodeName())) {
                    thisItem.setVatRate(Double.valueOf(reader.getValue()));
                } else if (AMOUNT.equals(reader.getNodeName())) {
                    thisItem.setAmount(Double.valueOf(reader.getValue()));
                }
                reader.moveUp();
            }

            // Read prices are without VAT; stored as VAT-inclusive hundredths.
            int sellPriceIncVat =
                    (int) Math.round(sellPrice * (1 + thisItem.getVatRate()) * 100);
            // Both prices are computed after the loop, so a vat node that comes after the price
            // nodes is still used. Example: sell-price 10 with vat 0.21 gives round(10 × 1.21 ×
            // 100) = 1210.
            int buyPriceIncVat =
                    (int) Math.round(buyPrice * (1 + thisItem.getVatRate()) * 100);

            thisItem.setSellPricePerUnitIncVat(sellPriceIncVat);
            thisItem.setBuyPricePerUnitIncVat(buyPriceIncVat);

            thisItem.setBill(current);
            current.addBillItem(thisItem);
        }

        // Returns the reader to the item's parent, so the caller's hasMoreChildren loop sees the
        // next sibling.
        reader.moveUp();
        return thisItem;
    }

    @Override
    public boolean canConvert(Class type) {
        // Because this returns false, XStream's converter lookup never picks this class for any
        // type on its own.
        return false;
    }

}
