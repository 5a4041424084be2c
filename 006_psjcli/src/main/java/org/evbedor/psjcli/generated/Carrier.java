package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * Field layout and equality rules follow Address; delay is the only map field.
 */
public class Carrier {
	public int id;


	public static final String DELETED = "deleted";
	public boolean isDeleted;



	/**
	 * Whether the carrier is a module.
	 */
	public static final String IS_MODULE = "is_module";
	/**
	 * The doubled "is" prefix comes from adding "is" to the key name "is_module".
	 */
	public boolean isIsModule;



	// Use null if have no value.
	public static final String ID_TAX_RULES_GROUP = "id_tax_rules_group";
	public String idTaxRulesGroup;



	// Use null if have no value.
	public static final String ID_REFERENCE = "id_reference";
	public String idReference;



	// Use null if have no value.
	public static final String NAME = "name";
	public String name;



	public static final String ACTIVE = "active";
	public boolean isActive;



	public static final String IS_FREE = "is_free";
	public boolean isIsFree;



	// Use null if have no value.
	public static final String URL = "url";
	public String url;



	public static final String SHIPPING_HANDLING = "shipping_handling";
	public boolean isShippingHandling;



	// Use null if have no value.
	public static final String SHIPPING_EXTERNAL = "shipping_external";
	public String shippingExternal;



	public static final String RANGE_BEHAVIOR = "range_behavior";
	public boolean isRangeBehavior;



	public static final String SHIPPING_METHOD = "shipping_method";
	public int shippingMethod;



	public static final String MAX_WIDTH = "max_width";
	public int maxWidth;



	public static final String MAX_HEIGHT = "max_height";
	public int maxHeight;



	public static final String MAX_DEPTH = "max_depth";
	public int maxDepth;



	public static final String MAX_WEIGHT = "max_weight";
	/**
	 * maxWeight is compared with ==, so NaN is never equal to itself and a copy holding NaN fails
	 * its own check.
	 */
	public float maxWeight;



	public static final String GRADE = "grade";
	public int grade;



	// Use null if have no value.
	public static final String EXTERNAL_MODULE_NAME = "external_module_name";
	public String externalModuleName;



	// Use null if have no value.
	public static final String NEED_RANGE = "need_range";
	public String needRange;



	// Use null if have no value.
	public static final String POSITION = "position";
	public String position;



	// Use null if have no value.
	public static final String DELAY = "delay";
	/**
	 * Delay values are keyed by an Integer, copied into a new map in the copy constructor.
	 */
	public Map<Integer, String> delay;



	public Carrier() {
	}

	// Copy constructor. Creates resource with equal field values.
	public Carrier(final Carrier object) {
		this.id = object.id;
		this.isDeleted = object.isDeleted;
		this.isIsModule = object.isIsModule;
		this.idTaxRulesGroup = object.idTaxRulesGroup;
		this.idReference = object.idReference;
		this.name = object.name;
		this.isActive = object.isActive;
		this.isIsFree = object.isIsFree;
		this.url = object.url;
		this.isShippingHandling = object.isShippingHandling;
		this.shippingExternal = object.shippingExternal;
		this.isRangeBehavior = object.isRangeBehavior;
		this.shippingMethod = object.shippingMethod;
		this.maxWidth = object.maxWidth;
		this.maxHeight = object.maxHeight;
		this.maxDepth = object.maxDepth;
		this.maxWeight = object.maxWeight;
		this.grade = object.grade;
		this.externalModuleName = object.externalModuleName;
		this.needRange = object.needRange;
		this.position = object.position;
		// The map is copied so that changing the copy's delays leaves the source unchanged.
		this.delay = Helper.copyMap(object.delay);
		// Throws if any copied field, the delay map included, differs from the source.
		if (!this.equals(object))
			throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public boolean equals(final Object object) {
		if (object == null) return false;
		// Check fast if objects are same
		if (object == this) return true;;
		if (!(object instanceof Carrier)) return false;

		Carrier o = (Carrier)object;
		boolean result = true;

		// Primitive types and wrappers
		if (this.id != o.id) return false;

		// Primitive types and wrappers
		result = (this.isDeleted == o.isDeleted) && (this.isIsModule == o.isIsModule) && (this.isActive == o.isActive) && (this.isIsFree == o.isIsFree) && (this.isShippingHandling == o.isShippingHandling) && (this.isRangeBehavior == o.isRangeBehavior) && (this.shippingMethod == o.shippingMethod) && (this.maxWidth == o.maxWidth) && (this.maxHeight == o.maxHeight) && (this.maxDepth == o.maxDepth) && (this.maxWeight == o.maxWeight) && (this.grade == o.grade);
		if (!result) return false;

		// Use equals() for wrapper objects.
		// String fields may be null, so check reference equality too.
		result = (this.idTaxRulesGroup != null && this.idTaxRulesGroup.equals(o.idTaxRulesGroup) || (this.idTaxRulesGroup == o.idTaxRulesGroup)) &&
		(this.idReference != null && this.idReference.equals(o.idReference) || (this.idReference == o.idReference)) &&
		(this.name != null && this.name.equals(o.name) || (this.name == o.name)) &&
		(this.url != null && this.url.equals(o.url) || (this.url == o.url)) &&
		(this.shippingExternal != null && this.shippingExternal.equals(o.shippingExternal) || (this.shippingExternal == o.shippingExternal)) &&
		(this.externalModuleName != null && this.externalModuleName.equals(o.externalModuleName) || (this.externalModuleName == o.externalModuleName)) &&
		(this.needRange != null && this.needRange.equals(o.needRange) || (this.needRange == o.needRange)) &&
		(this.position != null && this.position.equals(o.position) || (this.position == o.position)) &&
		(this.delay != null && this.delay.equals(o.delay) || (this.delay == o.delay));
		if (!result) return false;

		return result;
	}

	// Use only identifying fields in the method.
	// toString should be compact. It may be used in logs and
	// shouldn't contain long strings.
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// primitive types and wrappers
		sb.append("ID=[").append(id).append(']');
		// A name of null prints as "name=[null]".
		sb.append(", name=[").append(name).append(']');
		return sb.toString();
	}
}
