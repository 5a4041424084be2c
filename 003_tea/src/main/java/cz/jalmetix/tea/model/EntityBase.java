/*
 * Plain persistent state of a business partner with identity by database id. equals compares ids,
 * but an id of 0 is never equal to another object, so unsaved entities are equal only to
 * themselves. hashCode is derived from the id alone, which keeps it consistent with equals.
 */
package cz.jalmetix.tea.model;

import java.io.Serializable;

/**
 * Persistent fields of a business partner (supplier or customer); role holds an EntityRole db
 * value.
 */
public class EntityBase implements Serializable {

	private static final long serialVersionUID = 1L;

	int id;
	String customId;
	String name;
	/**
	 * Stores the role's database value; defaults to supplier.
	 */
	int role = Entity.EntityRole.SUPPLIER.getDbValue();
	boolean vatPayer;

	public EntityBase() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public boolean getVatPayer() {
		return vatPayer;
	}

	public void setVatPayer(boolean vatPayer) {
		this.vatPayer = vatPayer;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof allows subclass instances with the same id to compare equal.
		if (!(obj instanceof EntityBase)) {
			return false;
		}
		// Unsaved entities (id 0) equal only themselves.
		return id != 0 && id == ((EntityBase) obj).getId();
	}

	@Override
	public int hashCode() {
		// Example: id 5 gives 629 + 5 = 634; unsaved entities all share 629 but stay unequal.
		return 37 * 17 + id;
	}
}
