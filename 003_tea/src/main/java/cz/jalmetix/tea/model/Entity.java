/*
 * Extends EntityBase with a copy constructor and the EntityRole enum, which interprets the integer
 * role field as supplier or customer. Each role has three forms: the stored integer, a canonical
 * English name and a Czech display label. Static lookups map each form back to its constant and
 * throw RuntimeShopException on unmatched input. The one exception is the array-index lookup,
 * which falls back to 0.
 */
package cz.jalmetix.tea.model;

import cz.jalmetix.tea.shop.RuntimeShopException;

public class Entity extends EntityBase {

	public Entity() {
	}

	/**
	 * Copy constructor
	 *
	 * @param other The entity to copy
	 */
	public Entity(Entity other) {
		// Copies id, VAT-payer flag, custom id, name and role by plain assignment from the
		// source's getters.
		this.id = other.getId();
		this.vatPayer = other.getVatPayer();
		this.customId = other.getCustomId();
		this.name = other.getName();
		this.role = other.getRole();
	}

	public EntityRole getRoleEnum() {
		// Throws RuntimeShopException when the role field holds any value other than 20 or 30.
		return EntityRole.getBasedOnDbValue(getRole());
	}

	public enum EntityRole {
		SUPPLIER(20, "SUPPLIER", "Dodavatel"),
		CUSTOMER(30, "CUSTOMER", "Zákazník"),
		;

		private int dbValue;
		private String canonicalValue;
		private String localizedValue;

		private EntityRole(int dbValue, String canonicalValue, String localizedValue) {
			this.dbValue = dbValue;
			this.canonicalValue = canonicalValue;
			this.localizedValue = localizedValue;
		}

		public int getDbValue() {
			return dbValue;
		}

		public String getLocalizedValue() {
			return localizedValue;
		}
		
		/**
		 * Position of this constant's label in getLocalizedValuesArray: SUPPLIER is 0 and CUSTOMER
		 * is 1.
		 */
		public int getLocalizedValueArrayIndex() {
			return getLocalizedValueArrayIndex(getLocalizedValue());
		}

		public String getCanonicalValue() {
			return canonicalValue;
		}
		
		public static EntityRole getBasedOnDbValue(final int value) {
			switch (value) {
			case 20: return SUPPLIER;
			case 30: return CUSTOMER;
			default: throw new RuntimeShopException(String.format("dbValue %d does not match any enum counterpart", value));
			}
		}

		/**
		 * A null label throws NullPointerException from the first equals call, before the
		 * RuntimeShopException branch is reached.
		 */
		public static EntityRole getBasedOnLocalizedLabel(final String label) {
			if (label.equals(SUPPLIER.getLocalizedValue())) {
				return SUPPLIER;
			}
			else if (label.equals(CUSTOMER.getLocalizedValue())) {
				return CUSTOMER;
			}
			else {
				throw new RuntimeShopException(String.format("label value %s does not match any enum counterpart", label));
			}
		}

		public static EntityRole getBasedOnCanonicalValue(final String canonical) {
			if (canonical.equals(SUPPLIER.getCanonicalValue())) {
				return SUPPLIER;
			}
			else if (canonical.equals(CUSTOMER.getCanonicalValue())) {
				return CUSTOMER;
			}
			else {
				throw new RuntimeShopException(String.format("canonical value %s does not match any enum counterpart", canonical));
			}
		}

		/**
		 * The order follows declaration order, which the index lookups depend on. A new array is
		 * built on each call, so callers may modify the one they get.
		 */
		public static String[] getLocalizedValuesArray() {
			return new String[] { SUPPLIER.getLocalizedValue(), CUSTOMER.getLocalizedValue() };
		}
		
		public static int getLocalizedValueArrayIndex(final String localizedValue) {
			final String[] localizedValuesArray = getLocalizedValuesArray();
			for (int i=0; i<localizedValuesArray.length; i++) {
				final String localizedValueFromArray = localizedValuesArray[i];
				if (localizedValueFromArray.equals(localizedValue)) {
					return i;
				}
			}
			// An unmatched or null label yields 0, the same index as SUPPLIER.
			return 0;
		}
	}
}
