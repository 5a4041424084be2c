/*
 * Holds one thread record of integer references and strings, plus an optional
 * CustomerThreadAssociations that carries a list of CustomerMessageAssociation entries. equals
 * goes through id, then the integer references, then the strings, then associations, stopping at
 * the first stage that fails. The copy constructor copies the scalars and strings and rebuilds
 * associations only when the source has them. It then verifies the finished object with equals and
 * throws a RuntimeException on a mismatch. toString prints just the id.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.impl.Helper;

public class CustomerThread {
		public int id;
	public int idLang;
	public static final String ID_LANG = "id_lang";
	public int idShop;
	public static final String ID_SHOP = "id_shop";
	public int idCustomer;
	public static final String ID_CUSTOMER = "id_customer";
	public int idOrder;
	public static final String ID_ORDER = "id_order";
	public int idProduct;
	public static final String ID_PRODUCT = "id_product";
	public int idContact;
	public static final String ID_CONTACT = "id_contact";
	public String email;
	public static final String EMAIL = "email";
	public String token;
	public static final String TOKEN = "token";
	public String status;
	public static final String STATUS = "status";
	public String dateAdd;
	public static final String DATE_ADD = "date_add";
	public String dateUpd;
	public static final String DATE_UPD = "date_upd";
	public CustomerThreadAssociations associations;

	/**
	 * customerMessagesAssociation starts as an empty list, so a freshly built instance equals
	 * another fresh one; its key constant is customer_messages.
	 */
	public static class CustomerThreadAssociations {
		public List<CustomerMessageAssociation> customerMessagesAssociation = new ArrayList<CustomerMessageAssociation>();
		public static final String CUSTOMER_MESSAGES = "customer_messages";

		@Override
		public boolean equals(Object arg) {
			if (arg == null){return false;}
			if (arg == this) {return true;}
			if (!(arg instanceof CustomerThreadAssociations)) {return false;}
			boolean res = true;
			CustomerThreadAssociations inst = (CustomerThreadAssociations) arg;

			// Matches when both lists are the same object, both null, or equal element by element
			// in order, which relies on the equals of CustomerMessageAssociation.
			res = res && ((customerMessagesAssociation != null && customerMessagesAssociation.equals(inst.customerMessagesAssociation)) || customerMessagesAssociation == inst.customerMessagesAssociation);
			if (!res) {return false;}

			return res;
		}

		public CustomerThreadAssociations(){};

		/**
		 * Routes the list through Helper.copyList and does no equality check of its own, since the
		 * enclosing CustomerThread copy constructor covers it. arg must be non-null.
		 */
		public CustomerThreadAssociations(CustomerThreadAssociations arg){
			customerMessagesAssociation = Helper.copyList(arg.customerMessagesAssociation);
		}
	}


	@Override
	public boolean equals(Object arg) {
		if (arg == null){return false;}
		if (arg == this) {return true;}
		if (!(arg instanceof CustomerThread)) {return false;}
		boolean res = true;
		CustomerThread inst = (CustomerThread) arg;

		if (id != inst.id) {return false;}
		res = res && (idLang == inst.idLang)
			&& (idShop == inst.idShop)
			&& (idCustomer == inst.idCustomer)
			&& (idOrder == inst.idOrder)
			&& (idProduct == inst.idProduct)
			&& (idContact == inst.idContact);
		if (!res) {return false;}

		res = res && ((email != null && email.equals(inst.email)) || email == inst.email)
			&& ((token != null && token.equals(inst.token)) || token == inst.token)
			&& ((status != null && status.equals(inst.status)) || status == inst.status)
			&& ((dateAdd != null && dateAdd.equals(inst.dateAdd)) || dateAdd == inst.dateAdd)
			&& ((dateUpd != null && dateUpd.equals(inst.dateUpd)) || dateUpd == inst.dateUpd);
		if (!res) {return false;}

		// A thread without associations matches only another thread without them; one with an
		// empty list does not match one with null.
		res = res && ((associations != null && associations.equals(inst.associations)) || associations == inst.associations);

		return res;
	}


	public CustomerThread(){};

	public CustomerThread(CustomerThread arg){
		id = arg.id;
		idLang = arg.idLang;
		idShop = arg.idShop;
		idCustomer = arg.idCustomer;
		idOrder = arg.idOrder;
		idProduct = arg.idProduct;
		idContact = arg.idContact;
		email = arg.email;
		token = arg.token;
		status = arg.status;
		dateAdd = arg.dateAdd;
		dateUpd = arg.dateUpd;
		// Skipped when the source has no associations, which leaves this field null so the check
		// below still matches.
		if(arg.associations != null) associations = new CustomerThreadAssociations(arg.associations);

		if(!equals(arg)) throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(id).append(']');
		return sb.toString();
	}


}
