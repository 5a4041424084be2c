/*
 * Holds a shop group record of two strings and five flags. The copy constructor assigns each field
 * and then checks itself against the source with equals, throwing RuntimeException on a mismatch.
 * equals checks id first, then all five flags in one combined flag, then name and color, each of
 * which passes when both are null or the strings are equal. toString shows the id and the name,
 * printing null for a missing name.
 */
package org.evbedor.psjcli.generated;

public class ShopGroup {
	
	public int id;
	
	public static final String NAME = "name";
	public String name;
	
	public static final String COLOR = "color";
	public String color;
	
	public static final String SHARE_CUSTOMER = "share_customer";
	public boolean isShareCustomer;
	
	public static final String SHARE_ORDER = "share_order";
	public boolean isShareOrder;
	
	public static final String SHARE_STOCK = "share_stock";
	public boolean isShareStock;
	
	public static final String ACTIVE = "active";
	public boolean isActive;
	
	public static final String DELETED = "deleted";
	public boolean isDeleted;
	
	public ShopGroup() {
	}

    /** Copy constructor
     * @param c ShopGroup
     */
    public ShopGroup(ShopGroup c) {
    	id = c.id;
    	name = c.name;
    	color = c.color;
    	isShareCustomer = c.isShareCustomer;
    	isShareOrder = c.isShareOrder;
    	isShareStock = c.isShareStock;
    	isActive = c.isActive;
    	isDeleted = c.isDeleted;
		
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
        if (!(object instanceof ShopGroup)) {
            return false;
        }
        ShopGroup o = ((ShopGroup) object);
		if (id != o.id) {
            return false;
        }
		
        boolean result = true;
        
        // The five flags are combined with &= so every flag is evaluated before the single test
        // below; for example a differing isShareStock alone turns the result false.
        result = isShareCustomer == o.isShareCustomer;
        result &= isShareOrder == o.isShareOrder;
        result &= isShareStock == o.isShareStock;
        result &= isActive == o.isActive;
        result &= isDeleted == o.isDeleted;
        if(result == false) return false;
        
        // A null name on this side matches only a null name on the other side; a non-null name
        // against null fails in String.equals.
        result = (name != null && name.equals(o.name)|| ((name== o.name))); 
        result &= (color != null && color.equals(o.color)|| ((color== o.color))); 
        if(result == false) return false;
        
		
        return result;
    }
	
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
        sb.append(", name=[").append(name).append(']');
        
        return sb.toString();
    }
}
