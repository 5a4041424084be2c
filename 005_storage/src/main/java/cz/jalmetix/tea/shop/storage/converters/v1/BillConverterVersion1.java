/*
 * Reads a bill element of storage format version 1 into a Bill. It steps into the bill node and
 * takes the id and ISO date-time attributes. It then hands every child element to the context's
 * BillItem conversion and attaches each result to the bill. The root object stored under "root" in
 * the unmarshalling context is shared with those nested conversions.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BillConverterVersion1 extends AbstractVersionDependentConverter {

  private static Log log = LogFactory.getLog(BillConverterVersion1.class);

  public static final String ATTR_ID = "id";
  public static final String ATTR_TIMESTAMP = "date";

  public static final String ATTR_ITEM_GROUP_NAME = "name";
  public static final String ATTR_ITEM_GROUP_AMOUNT = "amount";
  public static final String ATTR_ITEM_GROUP_ID = "group-id";

  public static final String NODE_ITEM = "item";
  public static final String NODE_ITEM_GROUP = "item-group";

  private static SimpleDateFormat dateFormat = (SimpleDateFormat) Formatters
      .getIsoDateTimeFormat();

  /**
   * Instantiate new version converter with specific version text
   * representation (the one encoded in XML) and versions.
   */
  public BillConverterVersion1() {
    super("1", "1.0", "1.0");
  }

  /**
   * Deserialize a new Bill object with its items.
   */
  @Override
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {

    RootObject root = (RootObject) context.get("root");

    reader.moveDown();

    String id = reader.getAttribute(ATTR_ID);
    String date = reader.getAttribute(ATTR_TIMESTAMP);

    Bill bill = new Bill();
    // A missing or non-numeric id attribute makes Integer.valueOf throw NumberFormatException,
    // which stops the whole bill from loading.
    bill.setId(Integer.valueOf(id));

    Date dateObj = null;
    // An unparsable date does not stop loading: the bill gets the current time instead and the bad
    // text is logged.
    try {
      dateObj = dateFormat.parse(date);
    } catch (ParseException e) {
      dateObj = new Date();
      log.error("Unparsable date: '" + date + "' with pattern: " + dateFormat);
    }
    bill.setTs(dateObj);

    // Reset before the children are converted, so the nested item conversions of each bill start
    // from the same order value.
    root.order = 0;
    while (reader.hasMoreChildren()) {
      BillItem i = (BillItem) context.convertAnother(bill, BillItem.class);

      i.setBill(bill);
      bill.addBillItem(i);

    }

    reader.moveUp();

    return bill;
  }

}
