/*
 * Holds a tax: a float rate, active and deleted values kept as strings, and a name per Integer
 * key. The copy constructor copies the fields, duplicates the name map through Helper.copyMap,
 * then checks itself with equals and throws on a mismatch.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * PrestaShop Tax.
 *
 */
public class Tax {

	// Attributes/Fields
	public int id;

	// Params
	public static final String RATE = "rate";
	public float rate;

	public static final String ACTIVE = "active";
	/**
	 * active and deleted are compared with String.equals, so "1" and "true" do not match.
	 */
	public String active;

	public static final String DELETED = "deleted";
	public String deleted;

	/** Localizable */
	public static final String NAME = "name";
	public Map<Integer, String> name;


	public Tax() {}

	// Copy Constructor
	public Tax(Tax original) {
		this.id = original.id;
		this.rate = original.rate;
		this.active = original.active;
		this.deleted = original.deleted;
		this.name = Helper.copyMap(original.name);

		if(!this.equals(original)) throw new RuntimeException("Copy was not successfull");
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object == this) {
			return true;
		}
		if (!(object instanceof Tax)) {
			return false;
		}
		Tax o = (Tax) object;

		// Simple checks and comparisons first.
		if ( this.id != o.id )  {return false;}

		boolean result = true;
		// The rate is compared exactly as a float, so a NaN rate never equals itself and would
		// make the copy constructor throw.
		result = this.rate == o.rate;

		if(!result) return false;

		// Checks involving strings and other complex data types
		result = ((this.active != null && this.active.equals(o.active))  || this.active == o.active) &&
		((this.deleted != null && this.deleted.equals(o.deleted))  || this.deleted == o.deleted) &&
		((this.name != null && this.name.equals(o.name))  || this.name == o.name);

		if(!result) return false;
		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		if(this.name != null)
		{
			// Each non-empty name is appended in the map's iteration order, e.g. id 2 with
			// {1="VAT"} prints "ID=[2], name=[VAT]".
			for(String nameValue : this.name.values())
			{
				if(nameValue.length() > 0 )
				{
					sb.append(", name=[");
					sb.append(nameValue);
					sb.append(']');
				}
			}
		}
		return sb.toString();
	}
}
