/*
 * Reads a bill element of storage format version 3 into a Bill whose items arrive as a tree: item
 * elements sit directly under the bill or inside item-group elements, which can nest. unmarshal
 * reads the id and date attributes, records the bill on the root object from the context and loops
 * over the children. The recursive getBillItem numbers each node through the order field and
 * resolves products and product groups through that root object. Groups also carry a VAT rate
 * attribute, and item prices are rebuilt as integer hundredths including VAT.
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

public class BillConverterVersion3 extends AbstractVersionDependentConverter {

  private static Log log = LogFactory.getLog(BillConverterVersion3.class);

  public static final String ATTR_ID = "id";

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

  /**
   * An instance field, so each converter object owns its own date format rather than sharing one
   * across instances.
   */
  private SimpleDateFormat dateFormat = (SimpleDateFormat) Formatters.getXmlTimeFormat();

  /**
   * Helper attribute for generating bill item order value
   */
  private int order;

  /**
   * Instantiate new version converter with specific version text representation (the one encoded in
   * XML) and versions.
   */
  public BillConverterVersion3() {
    super("3", "1.2", "1.4");
  }

  @Override
  public Object unmarshal(final HierarchicalStreamReader reader,
      final UnmarshallingContext context) {
    RootObject root = (RootObject) context.get("root");

    // The order field is shared by unmarshal and every recursive getBillItem call, so it must be
    // reset here before the first item of each bill.
    order = 0;

    reader.moveDown();

    final String id = reader.getAttribute(ATTR_ID);
    final String date = reader.getAttribute(ATTR_TIMESTAMP);

    final Bill bill = new Bill();
    // Integer.valueOf throws NumberFormatException when the id attribute is absent or not a whole
    // number.
    bill.setId(Integer.valueOf(id));

    root.currentBill = bill;

    Date dateObj = null;

    try {
      // On failure the bill gets the current time and the text is logged, so a damaged date never
      // stops the load.
      dateObj = dateFormat.parse(date);
    } catch (ParseException e) {
      dateObj = new Date();
      log.error("Unparsable date: '" + date + "' with pattern: " + dateFormat);
    }
    bill.setTs(dateObj);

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

    order++;

    i.getId().setItemOrder(order);

    RootObject root = (RootObject) context.get("root");

    if (ITEM_GROUP.equals(reader.getNodeName())) {
      i.setContainer(true);
      // Captured now because the recursive calls for the children keep advancing order; they
      // receive this value as their container id.
      final int newContainerId = order;

      i.setProductGroup(root.getProductGroupById(Integer.valueOf(reader.getAttribute(GROUP_ID))));

      i.setName(reader.getAttribute(NAME));
      i.setAmount(Double.valueOf(reader.getAttribute(AMOUNT)));
      // A group element must also carry a vat attribute; Double.valueOf throws if it is missing.
      i.setVatRate(Double.valueOf(reader.getAttribute(ATTR_ITEM_GROUP_VAT)));

      i.setBill(bill);
      bill.addBillItem(i);

      while (reader.hasMoreChildren()) {
        getBillItem(reader, context, bill, newContainerId);
      }

    } else {
      // Top-level calls pass 0 and orders start at 1, so a nonzero value always names a real
      // enclosing group.
      if (containerId != 0) {
        i.setContainerId(containerId);
      }

      final String productId = reader.getAttribute(PRODUCT_ID);
      final String groupId = reader.getAttribute(GROUP_ID);

      if (productId != null) {
        // the product SKU becomes the custom id
        Product p = root.getProductById(productId);
        i.setProduct(p);
        // An unknown product-id is kept as the custom id.
        i.setCustomId(p != null ? p.getSku() : productId);
      }

      // An item's own group-id is optional and is resolved only when present.
      if (groupId != null) {
        i.setProductGroup(root.getProductGroupById(Integer.valueOf(groupId)));
      }

      // A price stays 0 when its element is absent, so that price is stored as 0.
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

      // VAT is applied after the loop, so the order of the child elements does not matter.
      // Example: sell-price 25 and vat 0.2 give round(25 * 100 * 1.2) = 3000.
      i.setSellPricePerUnitIncVat((int) Math.round(sell * 100 * (1 + i.getVatRate())));
      i.setBuyPricePerUnitIncVat((int) Math.round(buy * 100 * (1 + i.getVatRate())));

      i.setBill(bill);
      bill.addBillItem(i);
    }

    // Must balance the moveDown at the start, or the next sibling would be read as a child of this
    // node.
    reader.moveUp();

    return i;
  }
}
