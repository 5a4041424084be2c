/*
 * Holds one contact: id, email, a customer-service flag and two Integer-keyed text maps. The copy
 * constructor assigns the scalars, copies the maps through Helper.copyMap and then requires the
 * new object to equal the source, throwing RuntimeException otherwise. equals compares id, then
 * the flag, then email and the maps null-safely. toString lists the id and each non-empty name.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class Contact {

	public int id;
	
	public static final String EMAIL = "email";	
	public String email;
	
	public static final String CUSTOMER_SERVICE = "customer_service";	
	public boolean isCustomerService;
	
	public static final String NAME = "name";	
	public Map<Integer, String> name;
	
	public static final String DESCRIPTION = "description";	
	public Map<Integer, String> description;
	public Contact() {
	}
	
	public Contact(Contact o) {
		id = o.id;
		email = o.email;
		isCustomerService = o.isCustomerService;
		name = Helper.copyMap(o.name);
		description = Helper.copyMap(o.description);
		// Throws when the copy differs from o, for example if a helper copy of a map drops an
		// entry.
		if(!equals(o)) {
			throw new RuntimeException("Copy was not successfull");
		}
	}

	@Override
	public boolean equals(Object object) {
		// check for null
		if (object == null) {
			return false;
		}
		// check for same instance
		if (object == this) {
			return true;
		}
		// check for class of the object
		if (!(object instanceof Contact)) {
			return false;
		}
		// compare fields
		Contact o = (Contact) object;
		if (this.id != o.id) {
			return false;
		}
		boolean result = true;
		result = (this.isCustomerService == o.isCustomerService);
		if (!result) {
			return false;
		}
		result = (((this.email!= null)&&this.email.equals(o.email))||((this.email == null)&&(o.email == null)))
				&&(((this.name!= null)&&this.name.equals(o.name))||((this.name == null)&&(o.name == null)))
				&&(((this.description!= null)&&this.description.equals(o.description))||((this.description == null)&&(o.description == null)));
		if (!result) {
			return false;
		}
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(this.id).append("]");
		// Needs name non-null and each value non-null, else NullPointerException. Empty values are
		// skipped: id 5 with {1=Sales, 2=} gives ID=[5], name=[Sales].
		for (String name: this.name.values()) {
			if (name.length() > 0) {
				sb.append(", name=[").append(name).append("]");
			}
		}
		return sb.toString();
	}
	
}
