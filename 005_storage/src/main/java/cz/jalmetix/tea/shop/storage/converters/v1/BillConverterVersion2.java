/*
 * Reads a bill element of storage format version 2 into a Bill whose items come from a tree in
 * which item-group elements hold items or further groups. unmarshal reads the bill attributes and
 * stores the bill on the root object taken from the context. getBillItem then recurses over the
 * children and numbers each group and item in document order through the order field. Items inside
 * a group record that group's number as their container id, products and product groups are looked
 * up on the root object, and decimal prices are stored as integer hundredths with VAT added.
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

public class BillConverterVersion2 extends AbstractVersionDependentConverter {

  private static Log log = LogFactory.getLog(BillConverterVersion2.class);

  public static final String ATTR_ID = "id";

  public static final String ATTR_TIMESTAMP = "date";

  public static final String ATTR_ITEM_GROUP_NAME = "name";

  public static final String ATTR_ITEM_GROUP_AMOUNT = "amount";

  public static final String ATTR_ITEM_GROUP_ID = "group-id";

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

  /**
   * Static, so all instances of this converter parse dates through one shared format object built
   * from the XML time pattern.
   */
  private static SimpleDateFormat dateFormat = (SimpleDateFormat) Formatters
      .getXmlTimeFormat();

  /**
   * Helper attribute for generating bill item order value
   */
  private int order;

  /**
   * Instantiate new version converter with specific version text representation (the one encoded in
   * XML) and versions.
   */
  public BillConverterVersion2() {
    super("2", "1.1", "1.1");

  }

  @Override
  public Object unmarshal(final HierarchicalStreamReader reader,
      final UnmarshallingContext context) {
    RootObject root = (RootObject) context.get("root");

    // Restarted for each bill, so item orders begin at 1 for every bill this instance converts.
    order = 0;

    reader.moveDown();

    String id = reader.getAttribute(ATTR_ID);
    String date = reader.getAttribute(ATTR_TIMESTAMP);

    Bill bill = new Bill();
    bill.setId(Integer.valueOf(id));

    // Set before any item is read, so the root already refers to this bill while its items are
    // built.
    root.currentBill = bill;

    Date dateObj = null;

    try {
      dateObj = dateFormat.parse(date);
    } catch (ParseException e) {
      dateObj = new Date();
      log.error("Unparsable date: '" + date + "' with pattern: " + dateFormat);
    }
    bill.setTs(dateObj);

    while (reader.hasMoreChildren()) {
      // Top-level children pass container id 0, meaning they have no enclosing group.
      getBillItem(reader, context, bill, 0);
    }

    reader.moveUp();

    return bill;
  }

  /**
   * Get the bill item or bill item group (container) for deserialization.
   */
  private BillItem getBillItem(HierarchicalStreamReader reader, UnmarshallingContext context,
      Bill bill, int containerId) {
    reader.moveDown();

    BillItem i = new BillItem();
    i.setId(new BillItemId());

    // Incremented before the node kind is checked, so groups and items share one sequence. For
    // example, an item, then a group holding two items, then an item get orders 1, 2, 3, 4, 5, and
    // the two inner items get container id 2.
    order++;

    i.getId().setItemOrder(order);

    RootObject root = (RootObject) context.get("root");

    if (ITEM_GROUP.equals(reader.getNodeName())) {
      i.setContainer(true);

      int newContainerId = order;

      // A group must carry a numeric group-id attribute; if it is missing, Integer.valueOf throws.
      i.setProductGroup(root.getProductGroupById(Integer.valueOf(reader.getAttribute(GROUP_ID))));

      i.setName(reader.getAttribute(NAME));
      i.setAmount(Double.valueOf(reader.getAttribute(AMOUNT)));

      i.setBill(bill);
      bill.addBillItem(i);

      while (reader.hasMoreChildren()) {
        getBillItem(reader, context, bill, newContainerId);
      }

    } else {
      // Zero marks the top level, and orders start at 1, so only items nested in a group get a
      // container id.
      if (containerId != 0) {
        i.setContainerId(containerId);
      }

      String productId = reader.getAttribute(PRODUCT_ID);
      String groupId = reader.getAttribute(GROUP_ID);

      if (productId != null) {
        // the product SKU becomes the custom id
        Product p = root.getProductById(productId);
        i.setProduct(p);
        // getProductById is called for every product-id; an id that matches no loaded product is
        // kept as the custom id.
        i.setCustomId(p != null ? p.getSku() : productId);
      }

      if (groupId != null) {
        i.setProductGroup(root.getProductGroupById(Integer.valueOf(groupId)));
      }

      double sell = 0;
      double buy = 0;

      // node deserialization
      while (reader.hasMoreChildren()) {
        reader.moveDown();

        // Unknown child elements are skipped without error, and the moveUp below still runs for
        // them.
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

      // Computed after all children are read, so the vat element may come after the prices.
      // Example: sell-price 10 with vat 0.2 gives round(10 * 100 * 1.2) = 1200.
      i.setSellPricePerUnitIncVat((int) Math.round(sell * 100 * (1 + i.getVatRate())));

      i.setBuyPricePerUnitIncVat((int) Math.round(buy * 100 * (1 + i.getVatRate())));

      i.setBill(bill);
      bill.addBillItem(i);
    }

    // Leaves this node's element so that the caller's hasMoreChildren loop sees the next sibling.
    reader.moveUp();

    return i;
  }
}
