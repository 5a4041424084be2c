/*
 * Writes a product group and its items to the PRODUCT_GROUP and PRODUCT_GROUP_ITEM tables, using
 * two statements prepared once on the given connection. InsertGroup inserts the group row, reads
 * its generated key and stores it on the model, then inserts one item row per group item. close
 * releases both statements, after which the object cannot insert again.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductGroupDAO {

	private static final Log logger = LogFactory.getLog(ProductGroupDAO.class);

	/**
	 * Parameter positions in the item insert; GROUP_ID also serves as the single NAME position of
	 * the group insert.
	 */
	private static final int GROUP_ID = 1;
	private static final int PRODUCT_ID = 2;
	private static final int ITEM_ORDER = 3;
	private static final int AMOUNT = 4;

	private PreparedStatement productGroupInsert = null;
	private PreparedStatement productGroupItemInsert = null;

	/**
	 * If preparing fails, the error is only logged and the statements stay null.
	 */
	public ProductGroupDAO(Connection connection) {
		try {
			productGroupInsert = connection.prepareStatement("INSERT INTO PRODUCT_GROUP (NAME) VALUES(?)",
					Statement.RETURN_GENERATED_KEYS);
			productGroupItemInsert = connection.prepareStatement(
					"INSERT INTO PRODUCT_GROUP_ITEM (ID_GROUP, ID_PRODUCT, ITEM_ORDER, AMOUNT) VALUES(?,?,?,?)",
					Statement.NO_GENERATED_KEYS);
		} catch (SQLException e) {
			logger.error(e, e);
		}
	}

	public void InsertGroup(ProductGroup productGroup) {
		try {

			productGroupInsert.setString(GROUP_ID, productGroup.getName());

			productGroupInsert.executeUpdate();
			ResultSet result = productGroupInsert.getGeneratedKeys();

			// The generated key of the row just inserted becomes the new group id.
			result.next();
			int productGroupId = result.getInt(1);
			productGroup.setId(productGroupId);

			int index = 0;
			for (ProductGroupItem item : productGroup.getProductGroupItems()) {
				// Items get ITEM_ORDER 1, 2, 3 and so on, in the order getProductGroupItems
				// returns them.
				index++;
				productGroupItemInsert.setInt(GROUP_ID, productGroupId);
				productGroupItemInsert.setInt(PRODUCT_ID, item.getProduct().getId());
				productGroupItemInsert.setInt(ITEM_ORDER, index);
				productGroupItemInsert.setDouble(AMOUNT, item.getAmount());
				productGroupItemInsert.executeUpdate();
			}

		} catch (SQLException e) {
			// Any SQL failure becomes an unchecked exception naming the group; rows already
			// inserted are not undone here.
			throw new RuntimeException("Unable to insert group " + productGroup.getName(), e);
		}

	}

	/**
	 * Each statement is closed in its own try, so a failure on the first still lets the second be
	 * closed.
	 */
	public void close() {
		try {
			productGroupInsert.close();
			productGroupInsert = null;
		} catch (SQLException e) {
			logger.error(e, e);
		}

		try {
			productGroupItemInsert.close();
			productGroupItemInsert = null;
		} catch (SQLException e) {
			logger.error(e, e);
		}
	}
}
