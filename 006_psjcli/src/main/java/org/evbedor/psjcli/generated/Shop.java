/*
 * Holds one shop record whose group and category references are strings rather than ints, plus two
 * flags and three more strings. The copy constructor assigns every field and throws
 * RuntimeException unless equals then judges the copy and the source equal. equals stops at the
 * first failing stage: id, then the two flags together, then the five strings with null-safe
 * checks. toString shows the id and the name.
 */
package org.evbedor.psjcli.generated;

public class Shop {
	
	public int id;
	
	public static final String ID_SHOP_GROUP = "id_shop_group";
	public String idShopGroup;
	
	public static final String ID_CATEGORY = "id_category";
	public String idCategory;
	
	public static final String ACTIVE = "active";
	public boolean isActive;
	
	public static final String DELETED = "deleted";
	public boolean isDeleted;
	
	public static final String NAME = "name";
	public String name;
	
	public static final String COLOR = "color";
	public String color;
	
	public static final String THEME_NAME ="theme_name";
	public String themeName;
	
	public Shop() {
	}

    /** Copy constructor
     * @param c Shop
     */
    public Shop(Shop c) {
    	id = c.id;
    	idShopGroup = c.idShopGroup;
    	idCategory = c.idCategory;
    	isActive = c.isActive;
    	isDeleted = c.isDeleted;
    	name = c.name;
    	color = c.color;
    	themeName = c.themeName;
		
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
        if (!(object instanceof Shop)) {
            return false;
        }
        Shop o = ((Shop) object);
		if (id != o.id) {
            return false;
        }
		
        boolean result = true;
        
        result = isActive == o.isActive;
        result &= isDeleted == o.isDeleted;
        if(result == false) return false;
        
        // The earlier stage has already returned on false, so this overwrite starts the string
        // stage fresh; one differing string, such as color "blue" against "green", makes the whole
        // result false.
        result = (idShopGroup != null && idShopGroup.equals(o.idShopGroup)|| ((idShopGroup== o.idShopGroup))); 
        result &= (idCategory != null && idCategory.equals(o.idCategory)|| ((idCategory== o.idCategory))); 
        result &= (name != null && name.equals(o.name)|| ((name== o.name))); 
        result &= (color != null && color.equals(o.color)|| ((color== o.color))); 
        result &= (themeName != null && themeName.equals(o.themeName)|| ((themeName== o.themeName)));         
		
		if(result == false) return false;
        
		
        return result;
    }
	
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=[").append(id).append(']');
        // A null name is appended as the text null, giving the string ID=[3], name=[null] for id
        // 3.
        sb.append(", name=[").append(name).append(']');
        
        return sb.toString();
    }
}
