/*
 * Holds one zone with an id, a name and an active flag. The copy constructor copies all three and
 * throws RuntimeException unless equals confirms that the copy matches.
 */
package org.evbedor.psjcli.generated;

/**
 * The zone object.
 *
 */
public class Zone {

	/**
	 * ID of zone
	 *
	 */
	public int id;

	public final static String NAME = "name";
	/**
	 * Zone name
	 *
	 */
	public String name;

	public final static String ACTIVE = "active";
	/**
	 * Whether the zone is active
	 *
	 */
	public boolean isActive;

	public Zone() {
	}

	public Zone(Zone original) {

		this.id = original.id;
		this.name = original.name;
		this.isActive = original.isActive;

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

		if (!(object instanceof Zone)) {
			return false;
		}

		Zone o = (Zone) object;
		if (this.id != o.id) {
			return false;
		}

		boolean result = true;
		// After the id, the flag is tested before the name. The null-safe name check treats two
		// null names as equal.
		result = this.isActive == o.isActive;
		if (!result) {
			return false;
		}

		result = (((this.name != null) && this.name.equals(o.name)) || (this.name == o.name));
		if (!result) {
			return false;
		}

		return result;
	}

	/**
	 * Prints the id and name, for example ID=[4], name=[null] when no name is set.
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
}
