/*
 * Holds one option record: primitive and string fields, two Integer-keyed string maps and an
 * optional nested ProductOptionAssociations holding a list. The copy constructor fills the fields
 * and builds a nested copy only when the source has associations. It then compares itself to the
 * source with equals and throws RuntimeException on any difference. equals returns early on id,
 * then on the flag, then on the string and map fields, and compares the associations last through
 * the nested class's own equals. toString prints the id followed by every non-empty name entry.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class ProductOption {
	
	public int id;
	
	public static final String IS_COLOR_GROUP = "is_color_group";
	public boolean isIsColorGroup;
	
	public static final String GROUP_TYPE = "group_type";
	public String groupType;
	
	public static final String POSITION = "position";
	public String position;
	
	public static final String NAME = "name";
	public Map<Integer, String> name;
	
	public static final String PUBLIC_NAME = "public_name";
	public Map<Integer, String> publicName;
	

	/**
	 * Wraps the list of value associations; equals compares only that list, with two null lists
	 * counting as equal.
	 */
	public static class ProductOptionAssociations {
		
		public static final String PRODUCT_OPTION_VALUES = "product_option_values";
		public List<ProductOptionValueAssociation> productOptionValuesAssociation = new ArrayList<ProductOptionValueAssociation>();
		
		public ProductOptionAssociations(){
		}
		
		/**
		 * Passing null here throws NullPointerException when the list field is read.
		 */
		public ProductOptionAssociations(ProductOptionAssociations associations){
			productOptionValuesAssociation = Helper.copyList(associations.productOptionValuesAssociation);
		}
		
		public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (object == this) {
                return true;
            }
            if (!(object instanceof ProductOptionAssociations)) {
                return false;
            }
            boolean result = true;
            ProductOptionAssociations o = ((ProductOptionAssociations) object);
                               
		    result &= (productOptionValuesAssociation != null && productOptionValuesAssociation.equals(o.productOptionValuesAssociation)|| ((productOptionValuesAssociation== o.productOptionValuesAssociation))); 
            return result;
        }
	}
	
	public ProductOptionAssociations associations;
	
	public ProductOption() {
	}

    /** Copy constructor
     * @param c ProductOption
     */
    public ProductOption(ProductOption c) {
		id = c.id;
    	isIsColorGroup = c.isIsColorGroup;
    	groupType = c.groupType;
    	position = c.position;
	    name = Helper.copyMap(c.name);
	    publicName = Helper.copyMap(c.publicName);
	    
	    // A source with null associations leaves this field null, which equals then matches
	    // because both sides are null.
	    if (c.associations != null) {
	    	associations = new ProductOptionAssociations(c.associations);
		}
	    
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
        if (!(object instanceof ProductOption)) {
            return false;
        }
        ProductOption o = ((ProductOption) object);
		if (id != o.id) {
            return false;
        }
		
        boolean result = true;
		result = isIsColorGroup == o.isIsColorGroup;
		if(!result) return false;
        
        // Plain assignment is enough here because a false flag result has already returned; from
        // here each &= folds in one null-safe field check.
        result = (groupType != null && groupType.equals(o.groupType)|| ((groupType== o.groupType))); 
        result &= (position != null && position.equals(o.position)|| ((position== o.position))); 
        result &= (name != null && name.equals(o.name)|| ((name== o.name))); 
        result &= (publicName != null && publicName.equals(o.publicName)|| ((publicName== o.publicName))); 
		if(!result) return false;
        
		// When this side is null and the other is not, the reference test fails and the result is
		// false; the nested equals runs only when this side is non-null.
		result &= (associations != null && associations.equals(o.associations)|| ((associations== o.associations))); 
        return result;
    }
	
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
		
		// A null name adds nothing; name must hold no null values, or this throws
		// NullPointerException. Empty names are skipped, so {1="Red", 2=""} with id 5 prints
		// ID=[5], name=[Red].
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
