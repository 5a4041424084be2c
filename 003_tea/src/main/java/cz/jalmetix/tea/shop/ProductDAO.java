/*
 * Writes new products and their unit conversions to the database through two prepared statements
 * built once on the given connection. Each insert binds the object's fields by fixed parameter
 * index, runs the update and copies the generated key back into the object as its id. A conversion
 * refers to its product by that id, so a product is inserted before its conversions, and close is
 * called once all inserts are done.
 */
package cz.jalmetix.tea.shop;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductUnitConversion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductDAO {
	private static final Log logger = LogFactory.getLog(ProductDAO.class);
	
	private PreparedStatement productInsert;
	/**
	 * Each index is the 1-based position of its column in the INSERT column list below, so adding,
	 * removing or reordering a column means renumbering these constants.
	 */
	private static final int CUSTOM_ID = 1;
	private static final int TYPE = 2;
	private static final int ID_OWNER = 3;
	private static final int SUPPLIER_ID = 4;
	private static final int NAME1 = 5;
	private static final int NAME2 = 6;
	private static final int MANUFACTURER = 7;
	private static final int SUPPLIER = 8;
	private static final int UNIT = 9;
	private static final int VAT_RATE = 10;
	/**
	 * Index 11 fills the BUY_PRICE column and index 12 fills SELL_PRICE; the values bound there
	 * are the inc-VAT prices of the product.
	 */
	private static final int BUY_PRICE_INC_VAT = 11;
	private static final int SELL_PRICE_INC_VAT = 12;
	private static final int ESHOP_PRICE_PERCENT = 13;
	private static final int AMOUNT_MIN = 14;
	private static final int AMOUNT_DEFAULT = 15;
	private static final int BARCODE = 16;
	private static final int TRASHED = 17;
	private static final int ORDERABLE_IF_OUT_OF_STOCK = 18;
	private static final int AMOUNT_PHYSICAL = 19;
	private static final int STOCK_TAKING_TS = 20;
	
	private PreparedStatement pucInsert;
	/**
	 * Positions in the PRODUCT_UNIT_CONVERSION column list, counted the same way as the product
	 * indexes.
	 */
	private static final int PUC_ID_PRODUCT = 1;
	private static final int PUC_BARCODE = 2;
	private static final int PUC_UNIT = 3;
	private static final int PUC_BASE_UNIT_FACTOR = 4;
	private static final int PUC_NOTE = 5;
	
	/**
	 * A failure to prepare either statement is logged, not thrown, so the DAO is still
	 * constructed.
	 */
	public ProductDAO(Connection con) {
		try {
			productInsert = con.prepareStatement("INSERT INTO PRODUCT "
					+ "(CUSTOM_ID, TYPE, ID_OWNER, SUPPLIER_ID, NAME1, NAME2, MANUFACTURER, SUPPLIER, UNIT, VAT_RATE, "
					+ "BUY_PRICE, SELL_PRICE, ESHOP_PRICE_PERCENT, AMOUNT_MIN, AMOUNT_DEFAULT, BARCODE, TRASHED, ORDERABLE_IF_OUT_OF_STOCK, "
					+ "AMOUNT_PHYSICAL, STOCK_TAKING_TS) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
					, Statement.RETURN_GENERATED_KEYS);

			pucInsert = con.prepareStatement("INSERT INTO PRODUCT_UNIT_CONVERSION "
					+ "(ID_PRODUCT, BARCODE, UNIT, BASE_UNIT_FACTOR, NOTE) VALUES(?,?,?,?,?)"
					, Statement.RETURN_GENERATED_KEYS);
		
		} catch (SQLException ex) {
			logger.error(ex, ex);
		}
	}
	
	/**
	 * Releases both statements and sets the fields to null, so no insert can run on this DAO
	 * afterwards.
	 */
	public void close() {
		try {
			productInsert.close();
			productInsert = null;
			pucInsert.close();
			pucInsert = null;
		} catch (SQLException ex) {
			logger.error(ex, ex);
		}
	}
	
	
	public void insertProduct(Product product) {
		try {
			productInsert.setString(CUSTOM_ID, product.getSku());
			productInsert.setInt(TYPE, product.getType());
			// A product without an owner binds SQL NULL, since setObject receives null instead of
			// an id.
			productInsert.setObject(ID_OWNER, product.getOwner() == null ? null : product.getOwner().getId()); 
			productInsert.setString(SUPPLIER_ID, product.getSupplierId());
			productInsert.setString(BARCODE, product.getBarcode());
			productInsert.setString(NAME1, product.getName1());
			productInsert.setString(NAME2, product.getName2());
			productInsert.setString(MANUFACTURER, product.getManufacturer());
			productInsert.setString(SUPPLIER, product.getSupplier());
			productInsert.setString(UNIT, product.getUnit());
			productInsert.setDouble(VAT_RATE, product.getVatRate());
			productInsert.setDouble(BUY_PRICE_INC_VAT, product.getBuyPriceIncVat());
			productInsert.setDouble(SELL_PRICE_INC_VAT, product.getSellPriceIncVat());
			productInsert.setDouble(ESHOP_PRICE_PERCENT, product.getEshopPricePercent());
			productInsert.setDouble(AMOUNT_MIN, product.getAmountMin());
			productInsert.setDouble(AMOUNT_DEFAULT, product.getAmountDefault());
			productInsert.setBoolean(TRASHED, product.getTrashed());
			productInsert.setInt(ORDERABLE_IF_OUT_OF_STOCK, product.getOrderableIfOutOfStock());
			productInsert.setDouble(AMOUNT_PHYSICAL, product.getAmountPhysical());
			// Bound as a java.sql.Timestamp, so the stock-taking time of day is passed too.
			productInsert.setTimestamp(STOCK_TAKING_TS, product.getStockTakingTs() == null ? null : new Timestamp(product.getStockTakingTs().getTime()));
			
			productInsert.executeUpdate();
			// The first column of the generated-keys row is taken as the new id; without this the
			// product keeps its previous id.
			ResultSet rs = productInsert.getGeneratedKeys();
			rs.next();
			product.setId(rs.getInt(1));
			
		} catch (SQLException ex) {
			// The error is logged with identifying fields and rethrown unchecked with the
			// SQLException as cause, so the caller sees the failure.
			logger.error("Unable to insert product [" + product.getSku() + "], barcode [" + product.getBarcode() + "], name [" + product.getName1() + "]");
			throw new RuntimeException("Unable to insert product " + product.getSku(), ex);
		}
	}
	
	
	public void insertProductUnitConversion(ProductUnitConversion puc) {
		try {
			// Reads the id written by insertProduct, so the product must be inserted first.
			pucInsert.setInt(PUC_ID_PRODUCT, puc.getProduct().getId());
			pucInsert.setString(PUC_BARCODE, puc.getBarcode());
			pucInsert.setString(PUC_UNIT, puc.getUnit());
			pucInsert.setBigDecimal(PUC_BASE_UNIT_FACTOR, puc.getBaseUnitFactor());
			pucInsert.setString(PUC_NOTE, puc.getNote());
			
			pucInsert.executeUpdate();
			ResultSet rs = pucInsert.getGeneratedKeys();
			rs.next();
			// The conversion gets its generated id the same way as a product.
			puc.setId(rs.getInt(1));
			
		} catch (SQLException ex) {
			// The id logged here is the value the conversion held before this call, since a failed
			// insert assigns none.
			logger.error("Unable to insert ProductUnitConversion [" + puc.getId() + "], barcode [" + puc.getBarcode() + "]");
			throw new RuntimeException("Unable to insert ProductUnitConversion " + puc.getId(), ex);
		}		
	}
	
}
