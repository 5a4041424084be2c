package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.struct.Pair;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JDBC access to business transactions and their lines on the given connection; statements are
 * prepared once and reused, so call close() when done. Only lines with a product and a delivery
 * time are read.
 */
public class BusinessTransactionDAO {

	private static final Log logger = LogFactory.getLog(BusinessTransactionDAO.class);

	/**
	 * One purchase line: delivery time (epoch ms), quantity in base units, cost per base unit
	 * excluding VAT, VAT rate in basis points and the optional expiration date.
	 */
	public record SimpleLineRecord(long timestamp, BigDecimal baseQuantity, BigDecimal costPerBaseUnitExcVat,
			int lineVatRateBps, LocalDate lineExpiration) {
	}

	/**
	 * Shared by both readers. Lines without a product and transactions not yet delivered are
	 * skipped, so TIME_DELIVERED is never null in the rows read.
	 */
	private static final String FROM_DELIVERED_LINES = " FROM BUSINESS_TRANSACTION_LINE L"
			+ " JOIN BUSINESS_TRANSACTION T ON L.ID_TRANSACTION = T.ID"
			+ " WHERE L.ID_PRODUCT IS NOT NULL AND T.TIME_DELIVERED IS NOT NULL";

	private PreparedStatement transactionInsert;
	private PreparedStatement lineInsert;
	private PreparedStatement selectLinesAsc;
	private PreparedStatement selectLinesDesc;

	public BusinessTransactionDAO(Connection connection) {
		try {
			// Generated keys are requested so insertTransaction can read back the new transaction
			// id.
			transactionInsert = connection.prepareStatement("INSERT INTO BUSINESS_TRANSACTION "
					+ "(CUSTOM_ID, INVOICE_ID, SELLER_VAT_PAYER, ID_SELLER, ID_BUYER, TIME_CREATED, TIME_DELIVERED, "
					+ "TIME_DELIVERY_EXPECTED, TIME_PAID, FROM_FILENAME) VALUES(?,?,?,?,?,?,?,?,?,?)",
					Statement.RETURN_GENERATED_KEYS);
			// The column order here fixes the parameter indices 1 to 17 used in insertTransaction.
			lineInsert = connection.prepareStatement("INSERT INTO BUSINESS_TRANSACTION_LINE "
					+ "(ID_TRANSACTION, LINE_POSITION, ID_PRODUCT, LINE_SKU, LINE_BARCODE, LINE_DESCRIPTION, LINE_QUANTITY, "
					+ "LINE_UNIT, LINE_PRICE_INC_VAT, LINE_VAT_AMOUNT, LINE_VAT_RATE_BPS, LINE_DATE_EXPIRATION, "
					+ "LINE_TO_BASE_FACTOR, BASE_QUANTITY, COST_PER_BASE_UNIT_EXC_VAT, ALLOCATABLE, CAPITALIZED_TO_INVENTORY) "
					+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", Statement.NO_GENERATED_KEYS);
			// Transaction id and line position break ties, so lines with the same delivery time
			// come in a stable order.
			selectLinesAsc = connection.prepareStatement("SELECT L.ID_PRODUCT, T.TIME_DELIVERED, L.BASE_QUANTITY"
					+ FROM_DELIVERED_LINES + " ORDER BY T.TIME_DELIVERED ASC, L.ID_TRANSACTION, L.LINE_POSITION");
			// Same tie-break as the ascending query. Only the primary key direction differs.
			selectLinesDesc = connection.prepareStatement("SELECT L.ID_PRODUCT, T.TIME_DELIVERED, L.BASE_QUANTITY, "
					+ "L.COST_PER_BASE_UNIT_EXC_VAT, L.LINE_VAT_RATE_BPS, L.LINE_DATE_EXPIRATION"
					+ FROM_DELIVERED_LINES + " ORDER BY T.TIME_DELIVERED DESC, L.ID_TRANSACTION, L.LINE_POSITION");
		} catch (SQLException e) {
			logger.error(e, e);
		}
	}

	public void close() {
		// Each statement is closed in its own try, so one failing close does not keep the others
		// open.
		for (PreparedStatement statement : new PreparedStatement[] { transactionInsert, lineInsert, selectLinesAsc,
				selectLinesDesc }) {
			try {
				statement.close();
			} catch (SQLException e) {
				logger.error(e, e);
			}
		}
		transactionInsert = null;
		lineInsert = null;
		selectLinesAsc = null;
		selectLinesDesc = null;
	}

	/**
	 * Writes the transaction with a new generated id, which is stored back on it, then its lines
	 * under that id. Seller, buyer and products must already be in the database.
	 */
	public void insertTransaction(BusinessTransaction tx) {
		try {
			transactionInsert.setString(1, tx.getCustomId());
			transactionInsert.setString(2, tx.getInvoiceId());
			transactionInsert.setBoolean(3, tx.getSellerVatPayer());
			// setObject with Types.INTEGER writes SQL NULL when there is no seller or buyer.
			transactionInsert.setObject(4, tx.getSeller() == null ? null : tx.getSeller().getId(), Types.INTEGER);
			transactionInsert.setObject(5, tx.getBuyer() == null ? null : tx.getBuyer().getId(), Types.INTEGER);
			transactionInsert.setTimestamp(6, toTimestamp(tx.getTimeCreated()));
			transactionInsert.setTimestamp(7, toTimestamp(tx.getTimeDelivered()));
			transactionInsert.setTimestamp(8, toTimestamp(tx.getTimeDeliveryExpected()));
			transactionInsert.setTimestamp(9, toTimestamp(tx.getTimePaid()));
			transactionInsert.setString(10, tx.getFromFilename());
			transactionInsert.executeUpdate();
			ResultSet rs = transactionInsert.getGeneratedKeys();
			// The insert makes one row, and its first generated column is the new id.
			rs.next();
			tx.setId(rs.getInt(1));

			for (BusinessTransactionLine line : tx.getLines()) {
				// Uses the id just generated, so every line row points at this header.
				lineInsert.setInt(1, tx.getId());
				lineInsert.setInt(2, line.getId().getLinePosition());
				lineInsert.setObject(3, line.getProduct() == null ? null : line.getProduct().getId(), Types.INTEGER);
				lineInsert.setString(4, line.getLineSku());
				lineInsert.setString(5, line.getLineBarcode());
				lineInsert.setString(6, line.getLineDescription());
				lineInsert.setBigDecimal(7, line.getLineQuantity());
				lineInsert.setString(8, line.getLineUnit());
				lineInsert.setInt(9, line.getLinePriceIncVat());
				lineInsert.setInt(10, line.getLineVatAmount());
				lineInsert.setInt(11, line.getLineVatRateBps());
				// A missing expiration is stored as NULL. Otherwise the LocalDate becomes a
				// java.sql.Date of the same day.
				lineInsert.setDate(12, line.getLineDateExpiration() == null ? null : java.sql.Date.valueOf(line.getLineDateExpiration()));
				lineInsert.setBigDecimal(13, line.getLineToBaseFactor());
				lineInsert.setBigDecimal(14, line.getBaseQuantity());
				lineInsert.setBigDecimal(15, line.getCostPerBaseUnitExcVat());
				lineInsert.setBoolean(16, line.isAllocatable());
				lineInsert.setBoolean(17, line.isCapitalizedToInventory());
				lineInsert.executeUpdate();
			}
		} catch (SQLException e) {
			// Wrapped in an unchecked exception carrying the transaction's custom id, so callers
			// need not declare SQLException.
			throw new RuntimeException("Unable to insert transaction " + tx.getCustomId(), e);
		}
	}

	/**
	 * Maps each product id to (delivery time in ms, base quantity) pairs, oldest first; on SQL
	 * error a partial map is returned.
	 */
	public HashMap<Integer, List<Pair<Long, Double>>> getAllTransactionItemsDataOrderedByDeliveryTimeAsc() {
		HashMap<Integer, List<Pair<Long, Double>>> result = new HashMap<>();
		try (ResultSet rs = selectLinesAsc.executeQuery()) {
			while (rs.next()) {
				// A NULL base quantity is read as 0.0.
				BigDecimal quantity = rs.getBigDecimal(3);
				// Rows arrive sorted by delivery time, so each product's list fills oldest first.
				result.computeIfAbsent(rs.getInt(1), k -> new ArrayList<>())
						.add(new Pair<Long, Double>(rs.getTimestamp(2).getTime(), quantity == null ? 0.0 : quantity.doubleValue()));
			}
		} catch (SQLException e) {
			logger.error(e, e);
		}
		return result;
	}

	/**
	 * Maps each product id to its purchase lines, newest first; lines delivered at the same time
	 * stay next to each other. On SQL error a partial map is returned.
	 */
	public HashMap<Integer, List<SimpleLineRecord>> getAllTransactionLinesDataOrderedByDeliveryTimeDesc() {
		HashMap<Integer, List<SimpleLineRecord>> result = new HashMap<>();
		try (ResultSet rs = selectLinesDesc.executeQuery()) {
			while (rs.next()) {
				// A NULL expiration stays null. The BigDecimal columns also come back null for SQL
				// NULL, and the VAT rate comes back as 0.
				java.sql.Date expiration = rs.getDate(6);
				result.computeIfAbsent(rs.getInt(1), k -> new ArrayList<>())
						.add(new SimpleLineRecord(rs.getTimestamp(2).getTime(), rs.getBigDecimal(3), rs.getBigDecimal(4),
								rs.getInt(5), expiration == null ? null : expiration.toLocalDate()));
			}
		} catch (SQLException e) {
			logger.error(e, e);
		}
		return result;
	}

	private static Timestamp toTimestamp(Date date) {
		// Null stays null. Otherwise the millisecond value is copied into a new Timestamp.
		return date == null ? null : new Timestamp(date.getTime());
	}
}
