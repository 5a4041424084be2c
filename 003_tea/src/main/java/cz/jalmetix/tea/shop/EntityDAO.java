/*
 * Inserts Entity rows into the ENTITY table through one prepared statement. The statement is
 * created in the constructor and reused for every insertEntity call until close releases it. The
 * constructor only logs a preparation failure, so the field then stays null.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.model.Entity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntityDAO {
    private static final Log logger = LogFactory.getLog(EntityDAO.class);

    /**
     * One-based JDBC parameter indices that follow the column order of the INSERT statement.
     */
    private static final int ID = 1;
    private static final int CUSTOM_ID = 2;
    private static final int NAME = 3;
    private static final int ROLE = 4;
    private static final int VAT_PAYER = 5;

    private PreparedStatement insertEntityQuery;

    public EntityDAO(Connection connection) {
        try {
            insertEntityQuery = connection.prepareStatement("INSERT INTO ENTITY (ID, CUSTOM_ID, NAME, ROLE, VAT_PAYER) VALUES(?,?,?,?,?)",
                    PreparedStatement.NO_GENERATED_KEYS);
        } catch (SQLException e) {
            logger.error(e, e);
        }
    }

    public void insertEntity(Entity entity) {
        try {
            insertEntityQuery.setInt(ID, entity.getId());
            insertEntityQuery.setString(CUSTOM_ID, entity.getCustomId());
            insertEntityQuery.setString(NAME, entity.getName());
            insertEntityQuery.setInt(ROLE, entity.getRole());
            insertEntityQuery.setBoolean(VAT_PAYER, entity.getVatPayer());
            // A failure is logged with the entity's id and name and rethrown unchecked, so one bad
            // row stops the caller unless the caller catches it.
            insertEntityQuery.executeUpdate();
        } catch (SQLException e) {
            logger.error("Unable to insert entity [" + entity.getId() + "], name [" + entity.getName() + "]");
            throw new RuntimeException("Unable to insert entity " + entity.getId(), e);
        }
    }

    public void close() {
        try {
            insertEntityQuery.close();
            // Nulling the field after a successful close keeps later calls from reusing a closed
            // statement.
            insertEntityQuery = null;
        } catch (SQLException e) {
            logger.error("Unable to close insertEntityQuery", e);
        }
    }
}
