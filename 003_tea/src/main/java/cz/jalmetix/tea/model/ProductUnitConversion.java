/*
 * Holds one alternative unit of a product with its barcode, factor to the base unit and note;
 * setters store empty strings as null and reject a factor that is not positive. Identity rests on
 * the database id alone: equals and hashCode use only id, and id 0 counts as not yet stored.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Represents an alternative unit of a product,
 * using a quantity per base unit (es. a box of 24 bottles).
 */
public class ProductUnitConversion implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int id;

    private Product product;

    /** es. "12345678". */
    private String barcode;

    /** es. "box". */
    private String unit;

    /** How many base units are in this unit es. 24 (for a box of 24) */
    private BigDecimal baseUnitFactor;

    /** optional notes */
    private String note;
    
    // ===== Constructors ===========================================
    
    public ProductUnitConversion(ProductUnitConversion productUnitConversion) {
    	super();
    	// Copies field by field; the product and the BigDecimal factor are shared with the source,
    	// not duplicated.
    	this.id = productUnitConversion.id;
    	this.product = productUnitConversion.product;
    	this.barcode = productUnitConversion.barcode;
    	this.unit = productUnitConversion.unit;
    	this.baseUnitFactor = productUnitConversion.baseUnitFactor;
    	this.note = productUnitConversion.note;
    }
    
    public ProductUnitConversion() {
		// Defaults are unit "ks" and factor 1; barcode starts as an empty string, which setBarcode
		// would have stored as null.
		this.barcode = "";
		this.unit = "ks";
		this.baseUnitFactor = BigDecimal.ONE;
	}

	public ProductUnitConversion(Product product, String unit, BigDecimal quantityPerBase) {
		this.product = product;
		this.unit = unit;
		// Goes through the setter, so a zero or negative factor throws IllegalArgumentException
		// and a null one NullPointerException; barcode and note stay null.
		this.setBaseUnitFactor(quantityPerBase);
	}

    // ===== Getters and setters ====================================
    
    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getBarcode() {
        return barcode;
    }

	public void setBarcode(String barcode) {
        this.barcode = (barcode==null || barcode.isEmpty() ? null:barcode);
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BigDecimal getBaseUnitFactor() {
        return baseUnitFactor;
    }

    public void setBaseUnitFactor(BigDecimal quantityPerBase) {
        // The check uses doubleValue, so a factor such as 0.5 passes while 0 or -1 throws.
        if (quantityPerBase.doubleValue() <= 0)
            throw new IllegalArgumentException("quantityPerBase must be > 0");
        this.baseUnitFactor = quantityPerBase;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = (note==null || note.isEmpty() ? null:note);
    }

    @Override
    public boolean equals(Object obj) {
    	if (this == obj)
    		return true;
    	if (obj instanceof ProductUnitConversion) {
    		ProductUnitConversion otherUnitConversion = 
					(ProductUnitConversion) obj;
    		// Id 0 marks an object without a stored id; two such objects are equal only when they
    		// are the same instance, which the first check handles.
    		if (this.id == 0 || otherUnitConversion.id == 0)
    			return false;
    		
    		if (this.id == otherUnitConversion.id)
    			return true;
    	}
		return false;
    }
    
    @Override
    public int hashCode() {
    	int hash = 17;
    	// Hash from id alone, matching equals: id 5 gives 37 × 17 + 5 = 634.
    	hash = 37 * hash + this.getId();
    	return hash;
    }
    
    @Override
    public String toString() {
        
    	// The product appears by its id only, the barcode in quotes or as null, and the note part
    	// is left out when there is none.
    	String prodIdStr = (product!=null) ? String.valueOf(product.getId()):"null";
    	
    	return "ProductUnitConversion{" +
        "id=" + id +
        ", productId=" + prodIdStr +
        ", barcode=" + (barcode==null ? "null" : ("'"+barcode+"'")) +
        ", unit='" + unit + '\'' +
        ", quantityPerBase=" + baseUnitFactor +
        (note != null ? (", note='" + note + '\'') : "") +
        '}';
    }
}
