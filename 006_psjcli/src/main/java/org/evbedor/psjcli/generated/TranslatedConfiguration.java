/*
 * Holds one configuration entry whose value is kept per language ID in a map, plus a name, dates,
 * and shop and shop group IDs, each beside a constant holding its snake_case key. The copy
 * constructor passes the map through Helper.copyMap and assigns the other fields directly. It then
 * checks the copy with equals and throws RuntimeException on a mismatch.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * The configuration object.
 *
 */
public class TranslatedConfiguration {

	/**
	 * ID of configuration
	 *
	 */
	public int id;

	public final static String VALUE = "value";
	/**
	 * The configuration value, per language ID
	 *
	 */
	public Map<Integer, String> value;

	public final static String DATE_ADD = "date_add";
	/**
	 * The add date
	 *
	 */
	public String dateAdd;

	public final static String DATE_UPD = "date_upd";
	/**
	 * The update time
	 *
	 */
	public String dateUpd;

	public final static String NAME = "name";
	/**
	 * The configuration name
	 *
	 */
	public String name;

	public final static String ID_SHOP_GROUP = "id_shop_group";
	/**
	 * ID of the shop group associated
	 *
	 */
	public int idShopGroup;

	public final static String ID_SHOP = "id_shop";
	/**
	 * The shop ID associated
	 *
	 */
	public int idShop;

	public TranslatedConfiguration() {
	}

	public TranslatedConfiguration(TranslatedConfiguration original) {

		this.id = original.id;
		// Equals compares the maps with Map.equals, so whatever Helper.copyMap returns must hold
		// the same language-to-string entries or this constructor throws.
		this.value = Helper.copyMap(original.value);
		this.dateAdd = original.dateAdd;
		this.dateUpd = original.dateUpd;
		this.name = original.name;
		this.idShopGroup = original.idShopGroup;
		this.idShop = original.idShop;

		if (!equals(original))
			throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (object == this) {
			return true;
		}

		if (!(object instanceof TranslatedConfiguration)) {
			return false;
		}

		TranslatedConfiguration o = (TranslatedConfiguration) object;
		if (this.id != o.id) {
			return false;
		}

		boolean result = true;
		result = this.idShopGroup == o.idShopGroup && this.idShop == o.idShop;
		if (!result) {
			return false;
		}

		// Maps match when both are null or hold equal entries. For example, {1="Yes"} against
		// {1="Yes", 2="Oui"} is unequal because the second map has an extra language.
		result = (((this.value != null) && this.value.equals(o.value)) || (this.value == o.value));
		result &= (((this.dateAdd != null) && this.dateAdd.equals(o.dateAdd)) || (this.dateAdd == o.dateAdd));
		result &= (((this.dateUpd != null) && this.dateUpd.equals(o.dateUpd)) || (this.dateUpd == o.dateUpd));
		result &= (((this.name != null) && this.name.equals(o.name)) || (this.name == o.name));
		if (!result) {
			return false;
		}

		return result;
	}

	/**
	 * Shows the id and name only, for example ID=[3], name=[null] when no name is set. The
	 * per-language values are left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		sb.append(", name=[");
		sb.append(this.name);
		sb.append(']');
		return sb.toString();
	}
}
