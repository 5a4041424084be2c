/*
 * Holds one record that mixes a plain name with three maps (names, symbol, pattern), strings, a
 * float rate and boolean flags, each paired with a key constant. equals checks id, then the float
 * and the flags, then the strings and maps null-tolerantly. The copy constructor assigns each
 * field, routes the maps through Helper.copyMap, and verifies the result with equals, throwing a
 * RuntimeException on a mismatch. toString shows id and the single name.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class Currency {
		public int id;
	/**
	 * Separate from the single string name below; equals compares the two separately and the copy
	 * constructor assigns them separately.
	 */
	public Map<Integer,String> names;
	public static final String NAMES = "names";
	public String name;
	public static final String NAME = "name";
	public Map<Integer,String> symbol;
	public static final String SYMBOL = "symbol";
	public String isoCode;
	public static final String ISO_CODE = "iso_code";
	public String numericIsoCode;
	public static final String NUMERIC_ISO_CODE = "numeric_iso_code";
	public String precision;
	public static final String PRECISION = "precision";
	/**
	 * Compared with ==, so a NaN rate never matches between two objects and would make the copy
	 * constructor throw, while 0.0f and -0.0f count as equal.
	 */
	public float conversionRate;
	public static final String CONVERSION_RATE = "conversion_rate";
	public boolean isDeleted;
	public static final String DELETED = "deleted";
	public boolean isActive;
	public static final String ACTIVE = "active";
	public boolean isUnofficial;
	public static final String UNOFFICIAL = "unofficial";
	public boolean isModified;
	public static final String MODIFIED = "modified";
	public Map<Integer,String> pattern;
	public static final String PATTERN = "pattern";


	@Override
	public boolean equals(Object arg) {
		if (arg == null){return false;}
		if (arg == this) {return true;}
		if (!(arg instanceof Currency)) {return false;}
		boolean res = true;
		Currency inst = (Currency) arg;

		if (id != inst.id) {return false;}
		res = res && (conversionRate == inst.conversionRate)
			&& (isDeleted == inst.isDeleted)
			&& (isActive == inst.isActive)
			&& (isUnofficial == inst.isUnofficial)
			&& (isModified == inst.isModified);
		if (!res) {return false;}

		res = res && ((names != null && names.equals(inst.names)) || names == inst.names)
			&& ((name != null && name.equals(inst.name)) || name == inst.name)
			&& ((symbol != null && symbol.equals(inst.symbol)) || symbol == inst.symbol)
			&& ((isoCode != null && isoCode.equals(inst.isoCode)) || isoCode == inst.isoCode)
			&& ((numericIsoCode != null && numericIsoCode.equals(inst.numericIsoCode)) || numericIsoCode == inst.numericIsoCode)
			&& ((precision != null && precision.equals(inst.precision)) || precision == inst.precision)
			&& ((pattern != null && pattern.equals(inst.pattern)) || pattern == inst.pattern);
		if (!res) {return false;}

		return res;
	}


	public Currency(){};

	/**
	 * arg must be non-null, since its fields are read directly.
	 */
	public Currency(Currency arg){
		id = arg.id;
		names = Helper.copyMap(arg.names);
		name = arg.name;
		symbol = Helper.copyMap(arg.symbol);
		isoCode = arg.isoCode;
		numericIsoCode = arg.numericIsoCode;
		precision = arg.precision;
		conversionRate = arg.conversionRate;
		isDeleted = arg.isDeleted;
		isActive = arg.isActive;
		isUnofficial = arg.isUnofficial;
		isModified = arg.isModified;
		pattern = Helper.copyMap(arg.pattern);

		if(!equals(arg)) throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(id).append(']');
		// name is appended even when null; for id 3 this gives ID=[3], name=[null].
		sb.append(", name=[").append(name).append(']');
		return sb.toString();
	}


}
