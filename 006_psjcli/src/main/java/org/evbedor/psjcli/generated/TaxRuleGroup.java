package org.evbedor.psjcli.generated;

/**
 * The tax rules group object.
 * 
 */
public class TaxRuleGroup {

	public TaxRuleGroup() {
	}

	/**
	 * Name and both dates are Strings, so assigning them shares immutable values.
	 */
	public TaxRuleGroup(TaxRuleGroup original) {

		this.id = original.id;
		this.name = original.name;
		this.isActive = original.isActive;
		this.isDeleted = original.isDeleted;
		this.dateAdd = original.dateAdd;
		this.dateUpd = original.dateUpd;

		// Throws if any field compared by equals was not carried over above.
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

		if (!(object instanceof TaxRuleGroup)) {
			return false;
		}

		TaxRuleGroup o = (TaxRuleGroup) object;
		if (this.id != o.id) {
			return false;
		}

		boolean result = true;
		result = this.isActive == o.isActive && this.isDeleted == o.isDeleted;
		if (!result) {
			return false;
		}

		// The dates are compared as text, so one moment written in two formats counts as
		// different.
		result = (((this.name != null) && this.name.equals(o.name)) || (this.name == o.name));
		result &= (((this.dateAdd != null) && this.dateAdd.equals(o.dateAdd)) || (this.dateAdd == o.dateAdd));
		result &= (((this.dateUpd != null) && this.dateUpd.equals(o.dateUpd)) || (this.dateUpd == o.dateUpd));
		if (!result) {
			return false;
		}

		return result;
	}

	/**
	 * Prints id and name only.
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

	/**
	 * Tax rules group ID
	 * 
	 */
	public int id;
	/**
	 * Group name, for when you have many rules attached to a tax rules group
	 * 
	 */
	public String name;

	public final static String NAME = "name";
	/**
	 * Whether the tax rules group is active
	 * 
	 */
	public boolean isActive;

	public final static String ACTIVE = "active";
	/**
	 * Whether the tax rules group is deleted
	 * 
	 */
	public boolean isDeleted;

	public final static String DELETED = "deleted";
	/**
	 * Date add
	 * 
	 */
	public String dateAdd;
	public final static String DATE_ADD = "date_add";
	/**
	 * Date upd
	 * 
	 */
	public String dateUpd;

	public final static String DATE_UPD = "date_upd";
}
