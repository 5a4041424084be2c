/*
 * Writes sales bills with their items to the BILL and BILL_ITEM tables and reads back sold amounts
 * per product. The constructor prepares four statements on the given connection; insertBill and
 * getSoldAmounts reuse them and close releases them, so calls must not overlap, since parameters
 * are bound on shared statements. An item inside a container is stored with CONTAINER_ID equal to
 * the ITEM_ORDER of its container row in the same bill, and getSoldAmounts relies on that link to
 * scale the item by the container's amount.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.struct.Pair;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BillDAO {

	private static final Log logger = LogFactory.getLog(BillDAO.class);

	/**
	 * Parameter positions for the BILL insert, in the order of its column list and placeholders.
	 */
	private final int BILL_TIMESTAMP = 1; 
	private final int BILL_SEQUENCE_NUMBER = 2; 
	private final int SOURCE_ID = 3; 
	private final int BILL_PAYMENT_TYPE = 4; 
	private final int BILL_PRICE_ROUNDING_ADJUSTMENT = 5; 
	private final int TIP = 6; 
	private final int PAYMENT_TERMINAL_ID = 7; 
	private final int PAYMENT_TX_ID = 8; 
	private final int PAYMENT_CARD_TYPE = 9; 
	private final int PAYMENT_PAN = 10; 
	private final int PAYMENT_SEQUENCE_NUMBER = 11; 
	private final int PAYMENT_AUTH_CODE = 12;
	private final int NOTE = 13;
	private final int ID_CUSTOMER = 14;
	
	/**
	 * Parameter positions for the BILL_ITEM insert; despite the BILL_ prefix they index the item
	 * statement's seventeen placeholders.
	 */
	private final int BILL_ID_BILL = 1;
	private final int BILL_ITEM_ORDER = 2;
	private final int BILL_ID_PRODUCT = 3;
	private final int BILL_ID_GROUP = 4;
	private final int BILL_CUSTOM_ID = 5;
	private final int BILL_NAME = 6;
	private final int BILL_UNIT = 7;
	private final int BILL_PRODUCT_TYPE = 8;
	private final int BILL_CUSTOM_DATA = 9;
	private final int BILL_SELL_PRICE_BASED_ON = 10;
	private final int BILL_APPLIED_DISCOUNT_PERCENT = 11;
	private final int BILL_UNIT_SELL_PRICE_INC_VAT = 12;
	private final int BILL_UNIT_BUY_PRICE_INC_VAT = 13;
	private final int BILL_VAT_RATE = 14;
	private final int BILL_AMOUNT = 15;
	private final int BILL_CONTAINER = 16;
	private final int BILL_CONTAINER_ID = 17;
	
	private PreparedStatement insertBillQuery;
	private PreparedStatement insertBillItemquery;

	private PreparedStatement selectBillItemsQuery;
	private PreparedStatement selectBillItemsContainersQuery;

	/**
	 * If preparing a statement fails the error is only logged, and that statement and every one
	 * after it stay null.
	 */
	public BillDAO(Connection connection) {
		try {
			this.insertBillQuery = connection.prepareStatement(
					"INSERT INTO BILL "	+
					"(ts, " +
					"BILL_SEQUENCE_NUMBER, " +
					"SOURCE_ID, " +
					"PAYMENT_TYPE, " +
					"PRICE_ROUNDING_ADJUSTMENT, " + 
					"TIP, " +
					"PAYMENT_TERMINAL_ID, " +
					"PAYMENT_TX_ID, " +
					"PAYMENT_CARD_TYPE, " +
					"PAYMENT_PAN, " +
					"PAYMENT_SEQUENCE_NUMBER, " +
					"PAYMENT_AUTH_CODE, " +
					"NOTE, " +
					"ID_CUSTOMER) " +
					"VALUES(?, ?, ?, ?, ?, " +
					"?, ?, ?, ?, ?, " +
					"?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS);

			this.insertBillItemquery = connection.prepareStatement(
					"INSERT INTO BILL_ITEM " +
					"(ID_BILL, " +
					"ITEM_ORDER, " +
					"ID_PRODUCT, " +
					"ID_GROUP, " +
					"CUSTOM_ID, " +
					"NAME, " +
					"UNIT, " +
					"PRODUCT_TYPE, " +
					"CUSTOM_DATA, " +
					"SELL_PRICE_BASED_ON, " +
					"APPLIED_DISCOUNT_PERCENT, " +
					"SELL_PRICE_PER_UNIT, " +
					"BUY_PRICE_PER_UNIT, " +
					"VAT_RATE, " +
					"AMOUNT, " +
					"CONTAINER, " +
					"CONTAINER_ID) " +
					"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",Statement.NO_GENERATED_KEYS);
			
			// Non-container item rows joined to their bill and ordered by bill timestamp, so each
			// product's sales list comes out in time order.
			this.selectBillItemsQuery = connection.prepareStatement(
					"SELECT AMOUNT, CONTAINER_ID, ID_BILL, ID_PRODUCT, B.TS FROM BILL_ITEM BI, BILL B WHERE CONTAINER=false AND BI.ID_BILL = B.ID ORDER BY B.TS");
			
			// Container rows with their amount and ITEM_ORDER, the value item rows refer to
			// through CONTAINER_ID.
			this.selectBillItemsContainersQuery = connection.prepareStatement(
					"SELECT AMOUNT, ITEM_ORDER, ID_BILL FROM BILL_ITEM BI, BILL B WHERE CONTAINER=true AND BI.ID_BILL = B.ID");

		} catch (SQLException e) {
			logger.error(e,e);
		}
	}

	public void close() {

		// Each statement is closed in its own try so a failure on one still lets the others close;
		// the fields are then null, so the DAO cannot be used afterwards.
		try {
			insertBillQuery.close();
			insertBillQuery = null;
		} catch (SQLException e) {
			logger.error(e,e);
		} // try

		try {
			insertBillItemquery.close();
			insertBillItemquery = null;
		} catch (SQLException e) {
			logger.error(e,e);
		} // try
		
		try {
			selectBillItemsQuery.close();
			selectBillItemsQuery = null;
		} catch (SQLException e) {
			logger.error(e,e);
		} // try
		
		try {
			selectBillItemsContainersQuery.close();
			selectBillItemsContainersQuery = null;
		} catch (SQLException e) {
			logger.error(e,e);
		} // try

	}

	public void insertBill(Bill bill) {
		try {

			// Bound as a java.sql.Timestamp, so the date and the time of day are passed.
			this.insertBillQuery.setTimestamp(BILL_TIMESTAMP, new Timestamp(bill.getTs().getTime()));
			this.insertBillQuery.setObject(BILL_SEQUENCE_NUMBER, bill.getBillSequenceNumber());
			this.insertBillQuery.setObject(SOURCE_ID, bill.getSourceId());
			this.insertBillQuery.setObject(BILL_PAYMENT_TYPE, bill.getPaymentType());
			this.insertBillQuery.setObject(BILL_PRICE_ROUNDING_ADJUSTMENT, bill.getPriceRoundingAdjustment());
			this.insertBillQuery.setObject(TIP, bill.getTip());
			this.insertBillQuery.setObject(PAYMENT_TERMINAL_ID, bill.getPaymentTerminalId());
			this.insertBillQuery.setObject(PAYMENT_TX_ID, bill.getPaymentTxId());
			this.insertBillQuery.setObject(PAYMENT_CARD_TYPE, bill.getPaymentCardType());
			this.insertBillQuery.setObject(PAYMENT_PAN, bill.getPaymentPan());
			this.insertBillQuery.setObject(PAYMENT_SEQUENCE_NUMBER, bill.getPaymentSequenceNumber());
			this.insertBillQuery.setObject(PAYMENT_AUTH_CODE, bill.getPaymentAuthCode());
			this.insertBillQuery.setObject(NOTE, bill.getNote());
			// A bill without a customer stores a NULL customer id.
			this.insertBillQuery.setObject(ID_CUSTOMER, bill.getCustomer()==null?null:bill.getCustomer().getId());

			this.insertBillQuery.executeUpdate();
			
			// The generated key becomes the bill's id, which must be set before the items because
			// every item row carries it.
			ResultSet rs = insertBillQuery.getGeneratedKeys();
			rs.next();
			bill.setId(rs.getInt(1));
			
			BillItem[] items = bill.getBillItems().toArray(new BillItem[bill.getBillItems().size()]);
			
			// Item orders start at 1; containerOrder holds the order of the latest container seen
			// and stays -1 until one appears.
			int order = 1;
			int containerOrder = -1;
			
			if (items.length > 0) {
				for (int i = 0; i < items.length; ++i) {
					// The checks below do not exclude each other: each matching setter rebinds all
					// seventeen parameters, so the last one that applies decides the row. A
					// container that also has a product is written as a container, and any item
					// with a non-zero containerId is written as an item in a container.
					BillItem item = items[i];
					
					// if not group or container but has ProductID - insert as a product
					if (item.getProduct() != null) {
						setBillItemQueryParamsForBillItem(insertBillItemquery, bill, order, item);
					}
					
					// if Container then set proper values 
					if (item.isContainer()) {
						setBillItemQueryParamsForContainer(insertBillItemquery, bill, order, item);
						// Following items in this container point at this order; for example a
						// container at order 1, then two items inside at orders 2 and 3, both get
						// CONTAINER_ID 1.
						containerOrder = order;
					}
					
					if (!item.isContainer() && item.getProduct() == null) {
						logger.warn("Bill item " + item.getName() + " in bill " + bill.getId() + " (" + bill.getTs().toString() + ") doesn't have Product reference and isn't a container. Inserting as product.");
						setBillItemQueryParamsForBillItem(insertBillItemquery, bill, order, item);
					}
					
					// Only zero versus non-zero matters here: the stored CONTAINER_ID is
					// containerOrder, not the item's own containerId, and is -1 when no container
					// came before the item.
					if (item.getContainerId() != 0) {
						setBillItemQueryParamsForItemInContainer(insertBillItemquery, bill, order, item, containerOrder);
					}
	
					// Each row is executed at once rather than batched; if one fails, whether the
					// bill row and earlier item rows remain depends on the connection's commit
					// mode.
					insertBillItemquery.execute();
					
					++order;
				} // for
			} // if
			
		} catch (SQLException e) {
			// SQL errors are rethrown unchecked with the bill id, timestamp and sequence number;
			// the id is the generated one only if the bill row was already inserted.
			throw new RuntimeException("Unable to insert bill ID " + 
					"[" + bill.getId() + "], " +
					"TS: [" + bill.getTs() + "], " +
					"Seq. #: [" + bill.getBillSequenceNumber() + "]",
					e);
		}
		
	}

	/**
	 * Binds a plain product row: no group, not a container, CONTAINER_ID 0; a missing product or
	 * custom id, and blank custom data, are stored as SQL NULL.
	 */
	private void setBillItemQueryParamsForBillItem(PreparedStatement insertBillItemquery, Bill bill, int order,
			BillItem item) throws SQLException {
		insertBillItemquery.setInt(BILL_ID_BILL, bill.getId());
		insertBillItemquery.setInt(BILL_ITEM_ORDER, order);
		// With no product, the product is stored as NULL.
		if (item.getProduct() != null) {
		insertBillItemquery.setInt(BILL_ID_PRODUCT, item.getProduct().getId());
		} else {
		insertBillItemquery.setNull(BILL_ID_PRODUCT, Types.INTEGER);
		}
		
		insertBillItemquery.setNull(BILL_ID_GROUP, Types.INTEGER);
		if (item.getCustomId() == null) {
			insertBillItemquery.setNull(BILL_CUSTOM_ID, Types.VARCHAR);
		} else {
			insertBillItemquery.setString(BILL_CUSTOM_ID, item.getCustomId());
		}
		insertBillItemquery.setString(BILL_NAME, item.getName());
		insertBillItemquery.setString(BILL_UNIT, item.getUnit());
		// setObject with Types.INTEGER, so a null product type is stored as NULL.
		insertBillItemquery.setObject(BILL_PRODUCT_TYPE, item.getProductType(), Types.INTEGER);
		
		// isBlank treats whitespace-only data like none, storing NULL.
		if (item.getCustomData() == null || item.getCustomData().isBlank()) {
			insertBillItemquery.setString(BILL_CUSTOM_DATA, null);
		} else {
			insertBillItemquery.setString(BILL_CUSTOM_DATA, item.getCustomData());
		}
		
		insertBillItemquery.setInt(BILL_SELL_PRICE_BASED_ON, item.getSellPriceBasedOn());
		insertBillItemquery.setDouble(BILL_APPLIED_DISCOUNT_PERCENT, item.getAppliedDiscountPercent());
		
		// Per-unit prices are bound as whole ints.
		insertBillItemquery.setInt(BILL_UNIT_SELL_PRICE_INC_VAT, item.getSellPricePerUnitIncVat());
		insertBillItemquery.setInt(BILL_UNIT_BUY_PRICE_INC_VAT, item.getBuyPricePerUnitIncVat());
		
		insertBillItemquery.setDouble(BILL_VAT_RATE, item.getVatRate());
		insertBillItemquery.setDouble(BILL_AMOUNT, item.getAmount());
		
		insertBillItemquery.setBoolean(BILL_CONTAINER, false);
		insertBillItemquery.setInt(BILL_CONTAINER_ID, 0);
	}

	/**
	 * Binds a row for an item inside a container: like a plain item, but the product must be
	 * present, custom data is always NULL and CONTAINER_ID is the container row's ITEM_ORDER in
	 * this bill.
	 */
	private void setBillItemQueryParamsForItemInContainer(PreparedStatement insertBillItemquery, Bill bill, int order,
			BillItem item, final int containerOrder) throws SQLException {
		insertBillItemquery.setInt(BILL_ID_BILL, bill.getId());
		insertBillItemquery.setInt(BILL_ITEM_ORDER, order);
		insertBillItemquery.setInt(BILL_ID_PRODUCT, item.getProduct().getId());
		
		insertBillItemquery.setNull(BILL_ID_GROUP, Types.INTEGER);
		insertBillItemquery.setString(BILL_CUSTOM_ID, item.getCustomId());
		insertBillItemquery.setString(BILL_NAME, item.getName());
		insertBillItemquery.setString(BILL_UNIT, item.getUnit());
		insertBillItemquery.setInt(BILL_PRODUCT_TYPE, item.getProductType());
		
		// item in container cannot use custom data
		insertBillItemquery.setString(BILL_CUSTOM_DATA, null);
		
		insertBillItemquery.setInt(BILL_SELL_PRICE_BASED_ON, item.getSellPriceBasedOn());
		insertBillItemquery.setDouble(BILL_APPLIED_DISCOUNT_PERCENT, item.getAppliedDiscountPercent());
		
		insertBillItemquery.setInt(BILL_UNIT_SELL_PRICE_INC_VAT, item.getSellPricePerUnitIncVat());
		insertBillItemquery.setInt(BILL_UNIT_BUY_PRICE_INC_VAT, item.getBuyPricePerUnitIncVat());
		
		insertBillItemquery.setDouble(BILL_VAT_RATE, item.getVatRate());
		insertBillItemquery.setDouble(BILL_AMOUNT, item.getAmount());
		
		insertBillItemquery.setBoolean(BILL_CONTAINER, false);
		insertBillItemquery.setInt(BILL_CONTAINER_ID, containerOrder);
	}

	/**
	 * Binds a container row: it refers to its product group instead of a product, has no unit,
	 * type or custom data, zero unit prices and CONTAINER true; its AMOUNT is what getSoldAmounts
	 * multiplies contained items by.
	 */
	private void setBillItemQueryParamsForContainer(PreparedStatement insertBillItemquery, Bill bill, int order,
			BillItem item) throws SQLException {
		insertBillItemquery.setInt(BILL_ID_BILL, bill.getId());
		insertBillItemquery.setInt(BILL_ITEM_ORDER, order);
		insertBillItemquery.setNull(BILL_ID_PRODUCT, Types.INTEGER);
		insertBillItemquery.setInt(BILL_ID_GROUP, item.getProductGroup().getId());
		
		insertBillItemquery.setNull(BILL_CUSTOM_ID, Types.VARCHAR);
		insertBillItemquery.setString(BILL_NAME, item.getName());
		insertBillItemquery.setNull(BILL_UNIT, Types.VARCHAR);
		insertBillItemquery.setNull(BILL_PRODUCT_TYPE, Types.INTEGER);
		
		insertBillItemquery.setString(BILL_CUSTOM_DATA, null);
		
		insertBillItemquery.setInt(BILL_SELL_PRICE_BASED_ON, item.getSellPriceBasedOn());
		insertBillItemquery.setDouble(BILL_APPLIED_DISCOUNT_PERCENT, item.getAppliedDiscountPercent());
		
		insertBillItemquery.setInt(BILL_UNIT_SELL_PRICE_INC_VAT, 0);
		insertBillItemquery.setInt(BILL_UNIT_BUY_PRICE_INC_VAT, 0);
		
		insertBillItemquery.setDouble(BILL_VAT_RATE, item.getVatRate());
		insertBillItemquery.setDouble(BILL_AMOUNT, item.getAmount());
		
		insertBillItemquery.setBoolean(BILL_CONTAINER, true);
		insertBillItemquery.setInt(BILL_CONTAINER_ID, 0);
	}

	/**
	 * Returns, for each product id, a list of (bill time in epoch milliseconds, amount sold)
	 * pairs. Container rows are loaded first so that item rows read afterwards can be scaled by
	 * their container's amount. On an SQL error the error is logged and whatever was gathered so
	 * far is returned.
	 */
	public HashMap<Integer,List<Pair<Long,Double>>> getSoldAmounts() {
	
		HashMap<Integer, List<Pair<Long,Double>>> soldAmountsByProductID = new HashMap<Integer, List<Pair<Long,Double>>>();
		
		try {
			// load all bill item containers
			{
				// Keyed by bill id, then by the container's ITEM_ORDER, mapping to the container's
				// AMOUNT.
				HashMap<Integer,HashMap<Integer,Double>> containersByBillItem = new HashMap<Integer,HashMap<Integer,Double>>(1024);
				
				ResultSet rs = this.selectBillItemsContainersQuery.executeQuery();
				while (rs.next()) {
					
					double amount = rs.getDouble(1);
					final int order = rs.getInt(2);
					final int billId = rs.getInt(3);
					
					if (!containersByBillItem.containsKey(billId)) {
						containersByBillItem.put(billId, new HashMap<Integer,Double>());
					}
					
					HashMap<Integer,Double> containersById = containersByBillItem.get(billId);
						
					// A duplicate order within a bill is only logged; the later row overwrites the
					// earlier amount.
					if (containersById.containsKey(order)) {
						logger.error("bill " + billId + " already contains container " + order);
					}
					containersById.put(order, amount);
				
				}
				
				// then query for all product
				rs = this.selectBillItemsQuery.executeQuery();
				while (rs.next()) {
					
					double amount = rs.getDouble(1);
					final int containerId = rs.getInt(2);
					final int billId = rs.getInt(3);
					// getInt yields 0 for a NULL product id, so such rows are collected under key
					// 0.
					final int productId = rs.getInt(4);
					final Timestamp ts = rs.getTimestamp(5);
					
					// items inside a container are multiplied by the container amount
					if (containerId != 0) {
						// For example container amount 2 and item amount 3 give 6; if the bill or
						// container is not found the amount becomes 0, so the sale is still listed
						// but counts nothing.
						HashMap<Integer,Double> containersMapById = containersByBillItem.get(billId);
						Double containerAmount = containersMapById == null ? null : containersMapById.get(containerId);
						amount *= (containersMapById == null || containerAmount == null)?0:containerAmount;
					}

					if (!soldAmountsByProductID.containsKey(productId)) {
						soldAmountsByProductID.put(productId, new ArrayList<Pair<Long, Double>>());
					}
					List<Pair<Long, Double>> list = soldAmountsByProductID.get(productId);
					// Rows arrive sorted by bill timestamp, so each product's list is in time
					// order.
					list.add(new Pair<Long, Double>(ts.getTime(), amount));
				}
			}

		} catch (SQLException e) {
			logger.error(e,e);
		}
		
		return soldAmountsByProductID;
	}
	
}
