/*
 * Holds one record of public fields (an id, an int feature reference, a custom flag and an
 * Integer-keyed string map), with a copy constructor that checks its own work through equals and a
 * toString that prints only the id. The copy constructor fills every field, then calls equals
 * against the source and throws RuntimeException if they differ, so equals must cover every field
 * the constructor copies.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class ProductFeatureValue  {
    
    public int id;
    
    public static final String ID_FEATURE = "id_feature";
    public int idFeature;
    
    public static final String CUSTOM = "custom";
    public boolean isCustom;
    
    public static final String VALUE = "value";
	public Map<Integer, String> value;
	    
    
    public ProductFeatureValue() {
		
    }

	/**
     * Copy constructor
     * @param c ProductFeatureValue
     */ 
    public ProductFeatureValue(ProductFeatureValue c) {
		id = c.id;
		idFeature = c.idFeature;
		isCustom = c.isCustom;
	    value = Helper.copyMap(c.value);
		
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
        if (!(object instanceof ProductFeatureValue)) {
            return false;
        }
        ProductFeatureValue o = ((ProductFeatureValue) object);
		if (id != o.id) {
            return false;
        }
		
	
        boolean result = true;
		result = (idFeature == o.idFeature);
		result &= (isCustom == o.isCustom);
		if(result == false) return false;
	 
		// Both null counts as equal; a null value against a non-null one is unequal whichever side
		// holds the null.
		result &= (value != null && value.equals(o.value)|| ((value== o.value)));
		if(result == false) return false;
	
        return result;
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
		
        return sb.toString();
    }
    
}
