/*
 * Holds one configuration entry made of int ids and strings, with no maps or associations. The
 * copy constructor assigns every field directly and then requires the copy to equal the source,
 * throwing RuntimeException otherwise. equals compares id, then idShopGroup and idShop, then the
 * four strings null-safely; toString shows id and name.
 */
package org.evbedor.psjcli.generated;

public class Configuration {

	public int id;
	
	public static final String VALUE = "value";	
	public String value;
	
	public static final String NAME = "name";	
	public String name;
	
	public static final String ID_SHOP_GROUP = "id_shop_group";	
	public int idShopGroup;
	
	public static final String ID_SHOP = "id_shop";	
	public int idShop;
	
	public static final String DATE_ADD = "date_add";	
	public String dateAdd;
	
	public static final String DATE_UPD = "date_upd";	
	public String dateUpd;
	public Configuration() {
	}
	
	/**
	 * Copies only primitives and immutable strings, so the self-check fails only if a field
	 * compared in equals is not assigned here.
	 */
	public Configuration(Configuration o) {
		id = o.id;
		value = o.value;
		name = o.name;
		idShopGroup = o.idShopGroup;
		idShop = o.idShop;
		dateAdd = o.dateAdd;
		dateUpd = o.dateUpd;
		if(!equals(o)) {
			throw new RuntimeException("Copy was not successfull");
		}
	}

	@Override
	public boolean equals(Object object) {
		// check for null
		if (object == null) {
			return false;
		}
		// check for same instance
		if (object == this) {
			return true;
		}
		// check for class of the object
		if (!(object instanceof Configuration)) {
			return false;
		}
		// compare fields
		Configuration o = (Configuration) object;
		if (this.id != o.id) {
			return false;
		}
		boolean result = true;
		result = ((this.idShopGroup == o.idShopGroup) && (this.idShop == o.idShop));
		if (!result) {
			return false;
		}
		// value and name are compared with String.equals, so case and spacing matter; a pair
		// matches when both sides are null or this side equals the other.
		result = (((this.value!= null)&&this.value.equals(o.value))||((this.value == null)&&(o.value == null)))
				&&(((this.name!= null)&&this.name.equals(o.name))||((this.name == null)&&(o.name == null)))
				&&(((this.dateAdd!= null)&&this.dateAdd.equals(o.dateAdd))||((this.dateAdd == null)&&(o.dateAdd == null)))
				&&(((this.dateUpd!= null)&&this.dateUpd.equals(o.dateUpd))||((this.dateUpd == null)&&(o.dateUpd == null)));
		if (!result) {
			return false;
		}
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(this.id).append("]");
		// A null name prints as name=[null].
		sb.append(", name=[").append(this.name).append("]");
		return sb.toString();
	}
	
}
