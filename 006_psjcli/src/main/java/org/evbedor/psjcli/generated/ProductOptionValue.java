/*
 * Holds one option value record: an id, an int group reference, color and position strings and an
 * Integer-keyed name map. The copy constructor assigns every field and takes the map from
 * Helper.copyMap. It then requires equals to report the copy equal to the source, throwing
 * RuntimeException otherwise. equals returns early on an id or group mismatch before comparing the
 * reference fields, and toString prints the id and each non-empty name.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class ProductOptionValue {
	
	public int id;
	
	public static final String ID_ATTRIBUTE_GROUP = "id_attribute_group";
	public int idAttributeGroup;
	
	public static final String COLOR = "color";
	public String color;
	
	public static final String POSITION = "position";
	public String position;
	
	public static final String NAME = "name";
	public Map<Integer, String> name;
	
	
	public ProductOptionValue() {
	}

    /** Copy constructor
     * @param c ProductOptionValue
     */
    public ProductOptionValue(ProductOptionValue c) {
		id = c.id;
		idAttributeGroup = c.idAttributeGroup;
    	color = c.color;
    	position = c.position;
	    name = Helper.copyMap(c.name);
	    
	    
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
        if (!(object instanceof ProductOptionValue)) {
            return false;
        }
        ProductOptionValue o = ((ProductOptionValue) object);
		if (id != o.id) {
            return false;
        }
		
        boolean result = true;
		result = idAttributeGroup == o.idAttributeGroup;
		if(!result) return false;
        // Each reference field passes when both sides are null or when this side's equals accepts
        // the other's value; for example color "red" against null gives false.
        result = (color != null && color.equals(o.color)|| ((color== o.color))); 
        result &= (position != null && position.equals(o.position)|| ((position== o.position))); 
        result &= (name != null && name.equals(o.name)|| ((name== o.name))); 
        
		if(!result) return false;
        
		return result;
    }
	
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
		
		// A null name adds nothing; name must hold no null values, or this throws
		// NullPointerException. Empty entries are not printed.
		if (name != null) {
			for (String nameValue : name.values()) {
				if(nameValue.length() > 0) {
					sb.append(", name=[").append(nameValue).append(']');
				}
			}
		}
		
        return sb.toString();
    }
}
