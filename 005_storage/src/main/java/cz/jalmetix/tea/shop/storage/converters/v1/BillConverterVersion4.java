/*
 * Reads a bill element of storage format version 4, the same tree of item and item-group elements
 * walked by the recursive getBillItem, plus an optional bill sequence number attribute. unmarshal
 * parses the id, date and sequence number, records the bill on the shared root object and loops
 * over the children. getBillItem gives each node a running order from the instance field, links
 * nested items to their group's order and resolves products and groups through the root.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BillItemId;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;
import cz.jalmetix.tea.shop.storage.formatters.FormattersHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BillConverterVersion4 extends AbstractVersionDependentConverter {

  private static Log log = LogFactory.getLog(BillConverterVersion4.class);

  public static final String ATTR_ID = "id";
  public static final String ATTR_EET_SEQUENCE_NO = "bill-sequence-number";
  public static final String ATTR_TIMESTAMP = "date";

  public static final String ATTR_ITEM_GROUP_NAME = "name";
  public static final String ATTR_ITEM_GROUP_AMOUNT = "amount";
  public static final String ATTR_ITEM_GROUP_ID = "group-id";
  public static final String ATTR_ITEM_GROUP_VAT = "vat";

  public static final String NODE_ITEM = "item";
  public static final String NODE_ITEM_GROUP = "item-group";

  public static final String PRODUCT_ID = "product-id";
  public static final String GROUP_ID = "group-id";
  public static final String NAME = "name";
  public static final String UNIT = "unit";
  public static final String SELL_PRICE = "sell-price";
  public static final String BUY_PRICE = "buy-price";
  public static final String VAT = "vat";
  public static final String AMOUNT = "amount";

  public static final String ITEM_GROUP = "item-group";

  private SimpleDateFormat dateFormat = (SimpleDateFormat) Formatters.getXmlTimeFormat();

  /**
   * Helper attribute for generating bill item order value
   */
  private int order;

  /**
   * Instantiate new version converter with specific version text representation (the one encoded in
   * XML) and versions.
   */
  public BillConverterVersion4() {
    super("4", "1.5", "1.5");
  }

  /**
   * Answers false for every type, so XStream's canConvert-based converter lookup never picks this
   * class.
   */
  @Override
  public boolean canConvert(final Class type) {
    return false;
  }

  @Override
  public Object unmarshal(final HierarchicalStreamReader reader,
      final UnmarshallingContext context) {
    RootObject root = (RootObject) context.get("root");

    // The recursion in getBillItem advances this field, so it is reset before the first item of
    // each bill.
    order = 0;

    reader.moveDown();

    final String id = reader.getAttribute(ATTR_ID);
    final String date = reader.getAttribute(ATTR_TIMESTAMP);
    final String eetSequenceText = reader.getAttribute(ATTR_EET_SEQUENCE_NO);

    Bill bill = new Bill();
    bill.setId(Integer.valueOf(id));

    root.currentBill = bill;

    Date dateObj = null;

    try {
      dateObj = dateFormat.parse(date);
    } catch (ParseException e) {
      dateObj = new Date();
      log.error("Unparsable date: '" + date + "' with pattern: " + dateFormat);
    }
    bill.setTs(dateObj);

    Integer eetSequenceNumber = null;
    // A missing attribute and a non-numeric one both leave the sequence number null. Only the
    // non-numeric case is logged, and neither stops loading: "17" gives 17, while "x" gives null.
    if (eetSequenceText != null) {
      try {
        eetSequenceNumber = Integer.valueOf(eetSequenceText);
      } catch (NumberFormatException e) {
        log.error("Unparsable bill sequence number: " + eetSequenceText);
      }
    }
    bill.setBillSequenceNumber(eetSequenceNumber);

    while (reader.hasMoreChildren()) {
      getBillItem(reader, context, bill, 0);
    }

    reader.moveUp();

    return bill;
  }

  /**
   * Get the bill item or bill item group (container) for deserialization.
   */
  private BillItem getBillItem(final HierarchicalStreamReader reader,
      final UnmarshallingContext context, final Bill bill, final int containerId) {
    reader.moveDown();

    final BillItem i = new BillItem();
    i.setId(new BillItemId());

    // Groups and items draw from one sequence in document order. For example, a group holding two
    // items, followed by an item, gives orders 1, 2, 3, 4, and both inner items get container id
    // 1.
    order++;

    i.getId().setItemOrder(order);

    RootObject root = (RootObject) context.get("root");

    if (ITEM_GROUP.equals(reader.getNodeName())) {
      i.setContainer(true);
      // Kept before the children are read, because each child's call increments order again.
      final int newContainerId = order;

      i.setProductGroup(root.getProductGroupById(Integer.valueOf(reader.getAttribute(GROUP_ID))));

      i.setName(reader.getAttribute(NAME));
      i.setAmount(Double.valueOf(reader.getAttribute(AMOUNT)));
      // Group elements must carry a vat attribute; Double.valueOf throws when it is absent.
      i.setVatRate(Double.valueOf(reader.getAttribute(ATTR_ITEM_GROUP_VAT)));

      i.setBill(bill);
      bill.addBillItem(i);

      while (reader.hasMoreChildren()) {
        getBillItem(reader, context, bill, newContainerId);
      }

    } else {
      // Zero is the top-level marker, and every order is at least 1, so only nested items get a
      // container id.
      if (containerId != 0) {
        i.setContainerId(containerId);
      }

      final String productId = reader.getAttribute(PRODUCT_ID);
      final String groupId = reader.getAttribute(GROUP_ID);

      if (productId != null) {
        // the product SKU becomes the custom id
        Product p = root.getProductById(productId);
        i.setProduct(p);
        // A product-id that matches no loaded product is kept as the custom id.
        i.setCustomId(p != null ? p.getSku() : productId);
      }

      // Optional for items; it is looked up only when present.
      if (groupId != null) {
        i.setProductGroup(root.getProductGroupById(Integer.valueOf(groupId)));
      }

      // Prices stay 0 when their elements are absent.
      double sell = 0;
      double buy = 0;

      // node deserialization
      while (reader.hasMoreChildren()) {
        reader.moveDown();

        if (NAME.equals(reader.getNodeName())) {
          i.setName(reader.getValue());
        } else if (UNIT.equals(reader.getNodeName())) {
          i.setUnit(reader.getValue());
        } else if (SELL_PRICE.equals(reader.getNodeName())) {
          // old double price to int price
          sell = FormattersHelper.parseDouble(reader.getValue(), SELL_PRICE);
        } else if (BUY_PRICE.equals(reader.getNodeName())) {
          // old double price to int price
          buy = FormattersHelper.parseDouble(reader.getValue(), BUY_PRICE);
        } else if (VAT.equals(reader.getNodeName())) {
          i.setVatRate(Double.valueOf(reader.getValue()));
        } else if (AMOUNT.equals(reader.getNodeName())) {
          i.setAmount(Double.valueOf((reader.getValue())));
        }

        reader.moveUp();
      }

      // Runs after every child is read, so a vat element after the prices still counts. Example:
      // sell-price 8 and vat 0.15 give round(8 * 100 * 1.15) = 920.
      i.setSellPricePerUnitIncVat((int) Math.round(sell * 100 * (1 + i.getVatRate())));
      i.setBuyPricePerUnitIncVat((int) Math.round(buy * 100 * (1 + i.getVatRate())));

      i.setBill(bill);
      bill.addBillItem(i);
    }

    // Balances the moveDown at the start, so the caller's loop continues with the next sibling.
    reader.moveUp();

    return i;
  }
}
