/*
 * Plain persistent state of a product: fields with getters and setters and no logic. Enum-like
 * values are kept as database integers with their defaults set on the field. The collections start
 * empty and are handed out live. The SKU lives in customId, which is reached only through getSku
 * and setSku.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Persistent fields of a product. Prices are in minor units including VAT, vatRate is a fraction
 * (0.21) and the SKU is kept in customId.
 */
public class ProductBase implements Serializable {

    private static final long serialVersionUID = 1L;

    int id;
    /**
     * Holds the SKU; there is no getCustomId or setCustomId.
     */
    String customId;
    /**
     * Database value of the product type; defaults to tangible.
     */
    int type = Product.Type.TANGIBLE.getDbValue();
    Entity owner;
    String supplierId;
    String barcode;
    /**
     * Both names default to an empty string rather than null.
     */
    String name1 = "";
    String name2 = "";
    String manufacturer;
    String supplier;
    String unit;
    /**
     * A fraction; at 0.21, a 100_00 price including VAT is about 82_64 without it.
     */
    double vatRate;
    int buyPriceIncVat;
    int sellPriceIncVat;
    /**
     * Defaults to 1.0.
     */
    double eshopPricePercent = 1.0;
    double amountMin;
    double amountDefault;
    /**
     * Boxed, starting at 0.0; the setter also accepts null.
     */
    Double amountPhysical = 0.0;
    /**
     * Null until a stock-taking time is set.
     */
    Date stockTakingTs;
    boolean trashed;
    /**
     * Database value; defaults to NOT_SET.
     */
    int orderableIfOutOfStock = Product.OrderableIfOutOfStock.NOT_SET.getDbValue();
    /**
     * List order is kept; the getter returns this live list.
     */
    List<ProductUnitConversion> productUnitConversions = new ArrayList<>();
    /**
     * Hash sets, so membership depends on BillItem's and ProductGroupItem's equals and hashCode.
     */
    Set<BillItem> billItems = new HashSet<>();
    Set<ProductGroupItem> productGroupItems = new HashSet<>();

    public ProductBase() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSku() {
        return customId;
    }

    public void setSku(String sku) {
        this.customId = sku;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getVatRate() {
        return vatRate;
    }

    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }

    public int getBuyPriceIncVat() {
        return buyPriceIncVat;
    }

    public void setBuyPriceIncVat(int buyPriceIncVat) {
        this.buyPriceIncVat = buyPriceIncVat;
    }

    public int getSellPriceIncVat() {
        return sellPriceIncVat;
    }

    public void setSellPriceIncVat(int sellPriceIncVat) {
        this.sellPriceIncVat = sellPriceIncVat;
    }

    public double getEshopPricePercent() {
        return eshopPricePercent;
    }

    public void setEshopPricePercent(double eshopPricePercent) {
        this.eshopPricePercent = eshopPricePercent;
    }

    public double getAmountMin() {
        return amountMin;
    }

    public void setAmountMin(double amountMin) {
        this.amountMin = amountMin;
    }

    public double getAmountDefault() {
        return amountDefault;
    }

    public void setAmountDefault(double amountDefault) {
        this.amountDefault = amountDefault;
    }

    public Double getAmountPhysical() {
        return amountPhysical;
    }

    public void setAmountPhysical(Double amountPhysical) {
        this.amountPhysical = amountPhysical;
    }

    public Date getStockTakingTs() {
        return stockTakingTs;
    }

    public void setStockTakingTs(Date stockTakingTs) {
        this.stockTakingTs = stockTakingTs;
    }

    public boolean getTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    public int getOrderableIfOutOfStock() {
        return orderableIfOutOfStock;
    }

    public void setOrderableIfOutOfStock(int orderableIfOutOfStock) {
        this.orderableIfOutOfStock = orderableIfOutOfStock;
    }

    public List<ProductUnitConversion> getProductUnitConversions() {
        return productUnitConversions;
    }

    /**
     * Replaces the list reference; later changes to the caller's list show up here.
     */
    public void setProductUnitConversions(List<ProductUnitConversion> productUnitConversions) {
        this.productUnitConversions = productUnitConversions;
    }

    public Set<BillItem> getBillItems() {
        return billItems;
    }

    public void setBillItems(Set<BillItem> billItems) {
        this.billItems = billItems;
    }

    public Set<ProductGroupItem> getProductGroupItems() {
        return productGroupItems;
    }

    public void setProductGroupItems(Set<ProductGroupItem> productGroupItems) {
        this.productGroupItems = productGroupItems;
    }
}
