/*
 * Holds one tax rule as public fields: rule, group, state, country and tax IDs, a zip code range,
 * a behavior code and a description. Every field but id has a constant beside it holding its
 * snake_case key. The copy constructor duplicates each field and then checks the result with
 * equals, so equals decides what counts as a faithful copy.
 */
package org.evbedor.psjcli.generated;

/**
 * The tax rule object.
 * 
 */
public class TaxRule {

	public TaxRule() {
	}

	/**
	 * Copies each field directly. Strings are shared by reference, and equals compares them by
	 * content. Throws RuntimeException if the new object does not equal its source.
	 */
	public TaxRule(TaxRule original) {

		this.id = original.id;
		this.idTaxRulesGroup = original.idTaxRulesGroup;
		this.idState = original.idState;
		this.idCountry = original.idCountry;
		this.zipcodeFrom = original.zipcodeFrom;
		this.zipcodeTo = original.zipcodeTo;
		this.idTax = original.idTax;
		this.behavior = original.behavior;
		this.description = original.description;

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

		if (!(object instanceof TaxRule)) {
			return false;
		}

		TaxRule o = (TaxRule) object;
		// The id is checked first, so rules with different ids fail without comparing anything
		// else.
		if (this.id != o.id) {
			return false;
		}

		boolean result = true;
		result = this.idTaxRulesGroup == o.idTaxRulesGroup && this.idState == o.idState && this.idCountry == o.idCountry
				&& this.idTax == o.idTax && this.behavior == o.behavior;
		if (!result) {
			return false;
		}

		// Null-safe string test: two values match when both are null or when equals agrees. For
		// example, null against "1000" fails both halves, so the rules are unequal.
		result = (((this.zipcodeFrom != null) && this.zipcodeFrom.equals(o.zipcodeFrom))
				|| (this.zipcodeFrom == o.zipcodeFrom));
		result &= (((this.zipcodeTo != null) && this.zipcodeTo.equals(o.zipcodeTo))
				|| (this.zipcodeTo == o.zipcodeTo));
		result &= (((this.description != null) && this.description.equals(o.description))
				|| (this.description == o.description));
		if (!result) {
			return false;
		}

		return result;
	}

	/**
	 * Prints only the id, for example ID=[7], so two unequal rules with the same id print alike.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		return sb.toString();
	}

	/**
	 * ID of tax rules group associated
	 * 
	 */
	public int idTaxRulesGroup;
	public final static String ID_TAX_RULES_GROUP = "id_tax_rules_group";

	/**
	 * ID of the state where the rule is applied
	 * 
	 */
	public int idState;
	public final static String ID_STATE = "id_state";

	/**
	 * ID of country where the rule is applied
	 * 
	 */
	public int idCountry;
	public final static String ID_COUNTRY = "id_country";

	/**
	 * First zip code in the range
	 * 
	 */
	public String zipcodeFrom;
	public final static String ZIPCODE_FROM = "zipcode_from";

	/**
	 * Last zip code in the range
	 * 
	 */
	public String zipcodeTo;
	public final static String ZIPCODE_TO = "zipcode_to";

	/**
	 * ID of tax
	 * 
	 */
	public int idTax;
	public final static String ID_TAX = "id_tax";

	/**
	 * Tax behavior
	 * 
	 */
	public int behavior;
	public final static String BEHAVIOR = "behavior";
	/**
	 * tax rule ID
	 * 
	 */
	public int id;

	public final static String DESCRIPTION = "description";
	/**
	 * tax rule description
	 * 
	 */
	public String description;
}
