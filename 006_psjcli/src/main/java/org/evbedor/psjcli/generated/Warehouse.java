/*
 * Holds one warehouse as public fields. Scalar IDs and strings sit on the outer class, and three
 * lists of stock, carrier and shop associations sit in the nested WarehouseAssociations. Copying
 * runs top-down: the outer copy constructor copies the scalars and builds a new associations node
 * from the source's node when one exists. It then verifies the whole tree with equals, which
 * descends into the nested equals. Both equals methods treat two null references as equal.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.impl.Helper;

/**
 * The warehouse object.
 *
 */
public class Warehouse {

	/**
	 * Groups the three association lists. Each list starts as an empty ArrayList, so a freshly
	 * built node equals another freshly built node.
	 */
	public static class WarehouseAssociations {

		public WarehouseAssociations() {
		}

		/**
		 * Each list is passed through Helper.copyList. The Warehouse copy constructor calls this
		 * only with a non-null node, so the parameter is not null on that path.
		 */
		public WarehouseAssociations(WarehouseAssociations associations) {
			this.stocksAssociation = Helper.copyList(associations.stocksAssociation);
			this.carriersAssociation = Helper.copyList(associations.carriersAssociation);
			this.shopsAssociation = Helper.copyList(associations.shopsAssociation);
		}

		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}

			if (object == this) {
				return true;
			}

			if (!(object instanceof WarehouseAssociations)) {
				return false;
			}

			// Unlike the outer class, there is no id to check first. All three lists are compared,
			// each matching when both are null or when List.equals agrees, which compares the
			// elements in order.
			boolean result = true;
			WarehouseAssociations o = (WarehouseAssociations) object;

			result &= ((this.stocksAssociation != null) && this.stocksAssociation.equals(o.stocksAssociation))
					|| (this.stocksAssociation == o.stocksAssociation);
			result &= ((this.carriersAssociation != null) && this.carriersAssociation.equals(o.carriersAssociation))
					|| (this.carriersAssociation == o.carriersAssociation);
			result &= ((this.shopsAssociation != null) && this.shopsAssociation.equals(o.shopsAssociation))
					|| (this.shopsAssociation == o.shopsAssociation);
			return result;
		}

		/**
		 * StocksAssociation sub-object.
		 *
		 */

		public List<StockAssociation> stocksAssociation = new ArrayList<StockAssociation>();

		public static final String STOCKS = "stocks";
		/**
		 * CarriersAssociation sub-object.
		 *
		 */

		public List<CarrierAssociation> carriersAssociation = new ArrayList<CarrierAssociation>();

		public static final String CARRIERS = "carriers";
		/**
		 * ShopsAssociation sub-object.
		 *
		 */

		public List<ShopAssociation> shopsAssociation = new ArrayList<ShopAssociation>();
		public static final String SHOPS = "shops";
	}

	public Warehouse() {
	}

	public Warehouse(Warehouse original) {

		this.id = original.id;
		this.idAddress = original.idAddress;
		this.idEmployee = original.idEmployee;
		this.idCurrency = original.idCurrency;
		this.valuation = original.valuation;
		this.deleted = original.deleted;
		this.reference = original.reference;
		this.name = original.name;
		this.managementType = original.managementType;

		// A null associations node is left null rather than replaced by an empty one, so the copy
		// still equals its source.
		if (original.associations != null) {
			this.associations = new WarehouseAssociations(original.associations);
		}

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

		if (!(object instanceof Warehouse)) {
			return false;
		}

		Warehouse o = (Warehouse) object;
		if (this.id != o.id) {
			return false;
		}

		boolean result = true;
		// The cheap int comparisons run before the string fields and the association lists.
		result = this.idAddress == o.idAddress && this.idEmployee == o.idEmployee && this.idCurrency == o.idCurrency;
		if (!result) {
			return false;
		}

		result = (((this.valuation != null) && this.valuation.equals(o.valuation))
				|| (this.valuation == o.valuation));
		result &= (((this.deleted != null) && this.deleted.equals(o.deleted)) || (this.deleted == o.deleted));
		result &= (((this.reference != null) && this.reference.equals(o.reference)) || (this.reference == o.reference));
		result &= (((this.name != null) && this.name.equals(o.name)) || (this.name == o.name));
		result &= (((this.managementType != null) && this.managementType.equals(o.managementType))
				|| (this.managementType == o.managementType));
		if (!result) {
			return false;
		}

		// Associations are compared last, through WarehouseAssociations.equals. A null node equals
		// only another null node.
		result &= (((this.associations != null) && this.associations.equals(o.associations))
				|| (this.associations == o.associations));
		return result;
	}

	/**
	 * Shows the id and name only, so differing associations do not appear in the text.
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
	 * ID of warehouse
	 *
	 */
	public int id;

	/**
	 * The warehouse's address
	 *
	 */
	public int idAddress;

	public final static String ID_ADDRESS = "id_address";
	/**
	 * ID of employee
	 *
	 */
	public int idEmployee;

	public final static String ID_EMPLOYEE = "id_employee";
	/**
	 * ID of currency
	 *
	 */
	public int idCurrency;

	public final static String ID_CURRENCY = "id_currency";
	/**
	 * Whether the product quantities of this warehouse are included in the
	 * valuation
	 *
	 */
	public String valuation;

	public final static String VALUATION = "valuation";
	/**
	 * Whether the warehouse has been deleted
	 *
	 */
	public String deleted;

	public final static String DELETED = "deleted";
	/**
	 * The warehouse's reference
	 *
	 */
	public String reference;

	public final static String REFERENCE = "reference";
	/**
	 * The warehouse's name
	 *
	 */
	public String name;

	public final static String NAME = "name";
	/**
	 * The warehouse's management type
	 *
	 */
	public String managementType;

	public final static String MANAGEMENT_TYPE = "management_type";
	/**
	 * Warehouse associations node
	 *
	 */
	public WarehouseAssociations associations;
}
