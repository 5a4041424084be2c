/*
 * Represents a supply order state: five boolean flags, a colour string and a name per Integer key.
 * The copy constructor copies the flags and colour, duplicates the name map through
 * Helper.copyMap, then checks itself with equals and throws on a mismatch. toString prints the id
 * followed by each non-empty name.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

/**
 * PrestaShop Supply Order State.
 *
 */
public class SupplyOrderState {

	// Attributes/Fields
	public int id;

	// Params
	public static final String DELIVERY_NOTE = "delivery_note";
	public boolean isDeliveryNote;

	public static final String EDITABLE = "editable";
	public boolean isEditable;

	public static final String RECEIPT_STATE = "receipt_state";
	public boolean isReceiptState;

	public static final String PENDING_RECEIPT = "pending_receipt";
	public boolean isPendingReceipt;

	public static final String ENCLOSED = "enclosed";
	public boolean isEnclosed;

	public static final String COLOR = "color";
	public String color;

	/** Localizable */
	public static final String NAME = "name";
	/**
	 * Map.equals, used in equals, compares key-value pairs regardless of map type or order, so two
	 * states match only with the same keys mapped to equal names.
	 */
	public Map<Integer, String> name;


	public SupplyOrderState() {}

	// Copy Constructor
	public SupplyOrderState(SupplyOrderState original) {
		this.id = original.id;
		this.isDeliveryNote = original.isDeliveryNote;
		this.isEditable = original.isEditable;
		this.isReceiptState = original.isReceiptState;
		this.isPendingReceipt = original.isPendingReceipt;
		this.isEnclosed = original.isEnclosed;
		this.color = original.color;
		// A null source map is passed to Helper.copyMap as is; the self-check below then needs the
		// result to be Map.equals to the source, or both to be null.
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
		if (!(object instanceof SupplyOrderState)) {
			return false;
		}
		SupplyOrderState o = (SupplyOrderState) object;

		// Simple checks and comparisons first.
		if ( this.id != o.id )  {return false;}

		boolean result = true;
		result = this.isDeliveryNote == o.isDeliveryNote &&
		this.isEditable == o.isEditable &&
		this.isReceiptState == o.isReceiptState &&
		this.isPendingReceipt == o.isPendingReceipt &&
		this.isEnclosed == o.isEnclosed;

		if(!result) return false;

		// Checks involving strings and other complex data types
		result = ((this.color != null && this.color.equals(o.color))  || this.color == o.color) &&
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
			// Values come in the map's own iteration order and empty strings are skipped, so
			// {1="Pending", 2=""} with id 4 prints "ID=[4], name=[Pending]".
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
