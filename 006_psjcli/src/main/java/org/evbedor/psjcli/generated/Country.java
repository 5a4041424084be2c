/*
 * Holds one record with integer references, boolean flags, strings and one map of names, each
 * paired with a lower snake case key constant. equals tests id, then the primitives in a single
 * chain, then the strings and the map with null-tolerant checks, and returns false at the first
 * stage that fails. The copy constructor assigns each field from its source and routes name
 * through Helper.copyMap. It throws a RuntimeException if the new object does not equal the
 * source.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class Country {
		public int id;
	public int idZone;
	public static final String ID_ZONE = "id_zone";
	public int idCurrency;
	public static final String ID_CURRENCY = "id_currency";
	public String callPrefix;
	public static final String CALL_PREFIX = "call_prefix";
	public String isoCode;
	public static final String ISO_CODE = "iso_code";
	/**
	 * The key constant drops the is prefix, so isActive pairs with "active"; the other boolean
	 * flags below follow the same pattern.
	 */
	public boolean isActive;
	public static final String ACTIVE = "active";
	public boolean isContainsStates;
	public static final String CONTAINS_STATES = "contains_states";
	public boolean isNeedIdentificationNumber;
	public static final String NEED_IDENTIFICATION_NUMBER = "need_identification_number";
	public boolean isNeedZipCode;
	public static final String NEED_ZIP_CODE = "need_zip_code";
	public String zipCodeFormat;
	public static final String ZIP_CODE_FORMAT = "zip_code_format";
	public boolean isDisplayTaxLabel;
	public static final String DISPLAY_TAX_LABEL = "display_tax_label";
	public Map<Integer,String> name;
	public static final String NAME = "name";


	@Override
	public boolean equals(Object arg) {
		if (arg == null){return false;}
		if (arg == this) {return true;}
		if (!(arg instanceof Country)) {return false;}
		boolean res = true;
		Country inst = (Country) arg;

		if (id != inst.id) {return false;}
		res = res && (idZone == inst.idZone)
			&& (idCurrency == inst.idCurrency)
			&& (isActive == inst.isActive)
			&& (isContainsStates == inst.isContainsStates)
			&& (isNeedIdentificationNumber == inst.isNeedIdentificationNumber)
			&& (isNeedZipCode == inst.isNeedZipCode)
			&& (isDisplayTaxLabel == inst.isDisplayTaxLabel);
		if (!res) {return false;}

		res = res && ((callPrefix != null && callPrefix.equals(inst.callPrefix)) || callPrefix == inst.callPrefix)
			&& ((isoCode != null && isoCode.equals(inst.isoCode)) || isoCode == inst.isoCode)
			&& ((zipCodeFormat != null && zipCodeFormat.equals(inst.zipCodeFormat)) || zipCodeFormat == inst.zipCodeFormat)
			&& ((name != null && name.equals(inst.name)) || name == inst.name);
		if (!res) {return false;}

		return res;
	}


	public Country(){};

	public Country(Country arg){
		id = arg.id;
		idZone = arg.idZone;
		idCurrency = arg.idCurrency;
		callPrefix = arg.callPrefix;
		isoCode = arg.isoCode;
		isActive = arg.isActive;
		isContainsStates = arg.isContainsStates;
		isNeedIdentificationNumber = arg.isNeedIdentificationNumber;
		isNeedZipCode = arg.isNeedZipCode;
		zipCodeFormat = arg.zipCodeFormat;
		isDisplayTaxLabel = arg.isDisplayTaxLabel;
		name = Helper.copyMap(arg.name);

		if(!equals(arg)) throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(id).append(']');
		// Appends one name entry per non-empty map value, in the map's own iteration order; for id
		// 5 and names {1: "France", 2: ""} the result is ID=[5], name=[France]. A null value in
		// the map throws NullPointerException at the length check.
		if (name != null) {
			for (String tmp: name.values()) {
				if(tmp.length() > 0){
					sb.append(", name=[").append(tmp).append(']');
				}
			}
		}
		return sb.toString();
	}


}
