/*
 * Holds a supplier link record of int references, a reference string and a double price. The copy
 * constructor assigns each field and then throws RuntimeException unless equals finds the copy
 * equal to the source. equals rejects null, other types and a differing id, then folds the four
 * int references and the price into one flag. Only after that does it check the string with a
 * null-safe test; toString prints just the id.
 */
package org.evbedor.psjcli.generated;

public class ProductSupplier  {
    
    public int id;
    
    public static final String ID_PRODUCT = "id_product";
    public int idProduct;
    
    public static final String ID_PRODUCT_ATTRIBUTE = "id_product_attribute";
    public int idProductAttribute;
    
    public static final String ID_SUPPLIER = "id_supplier";
    public int idSupplier;
    
    public static final String ID_CURRENCY = "id_currency";
    public int idCurrency;
    
    public static final String PRODUCT_SUPPLIER_REFERENCE = "product_supplier_reference";
    public String productSupplierReference;
    
    public static final String PRODUCT_SUPPLIER_PRICE_TE = "product_supplier_price_te";
    public double productSupplierPriceTe;
    
    
    public ProductSupplier() {
    	// Calls the Object constructor explicitly; all fields keep their defaults of 0, 0.0, false
    	// and null.
    	super();
    }
    
    

	/**
	 * Copy constructor
	 * @param c ProductSupplier
	 */
	public ProductSupplier(ProductSupplier c) {
		id = c.id;
		idProduct = c.idProduct;
		idProductAttribute = c.idProductAttribute;
		idSupplier = c.idSupplier;
		idCurrency = c.idCurrency;
		productSupplierReference = c.productSupplierReference;
		productSupplierPriceTe = c.productSupplierPriceTe;
		
		if (!this.equals(c)) {
            throw new RuntimeException("Copy was not successfull");
        }
	}



	public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof ProductSupplier)) {
            return false;
        }
        ProductSupplier o = ((ProductSupplier) object);
		if (id != o.id) {
            return false;
        }
		
	
        boolean result = true;
		result = (idProduct == o.idProduct);
		result &= (idProductAttribute == o.idProductAttribute);
		result &= (idSupplier == o.idSupplier);
		result &= (idCurrency == o.idCurrency);
		// The price uses exact double ==, with no tolerance for rounding differences.
		result &= (productSupplierPriceTe == o.productSupplierPriceTe);
		if(result == false) return false;
	    
		// Since && binds tighter than ||, this reads as (non-null and equals) or same reference;
		// two null references count as equal.
		result = productSupplierReference != null && productSupplierReference.equals(o.productSupplierReference)
				    || (productSupplierReference== o.productSupplierReference);
		if(result == false) return false;
		
		return result;
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
		
        return sb.toString();
    }
    
}
