/*
 * Holds one carrier weight range as two float bounds plus a carrier ID kept as a string. The copy
 * constructor copies all four fields and then checks them with equals.
 */
package org.evbedor.psjcli.generated;

/**
 * The weight range object.
 *
 */
public class WeightRange {

	/**
	 * ID of the weight range
	 *
	 */
	public int id;

	public final static String ID_CARRIER = "id_carrier";
	/**
	 * The range start
	 *
	 */
	public float delimiter1;
	public final static String DELIMITER1 = "delimiter1";
	/**
	 * The range end
	 *
	 */
	public float delimiter2;
	public final static String DELIMITER2 = "delimiter2";

	/**
	 * ID of the carrier the range is attached to
	 *
	 */
	public String idCarrier;

	public WeightRange() {
	}

	public WeightRange(WeightRange original) {

		this.id = original.id;
		this.idCarrier = original.idCarrier;
		this.delimiter1 = original.delimiter1;
		this.delimiter2 = original.delimiter2;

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

		if (!(object instanceof WeightRange)) {
			return false;
		}

		WeightRange o = (WeightRange) object;
		if (this.id != o.id) {
			return false;
		}

		boolean result = true;
		// Bounds compare with ==, so 0.0f and -0.0f count as equal. A NaN bound never equals
		// itself, which makes the copy constructor throw for such a range.
		result = this.delimiter1 == o.delimiter1 && this.delimiter2 == o.delimiter2;
		if (!result) {
			return false;
		}

		result = (((this.idCarrier != null) && this.idCarrier.equals(o.idCarrier))
				|| (this.idCarrier == o.idCarrier));
		if (!result) {
			return false;
		}

		return result;
	}

	/**
	 * Prints only the id, for example ID=[2].
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[");
		sb.append(this.id);
		sb.append(']');
		return sb.toString();
	}
}
