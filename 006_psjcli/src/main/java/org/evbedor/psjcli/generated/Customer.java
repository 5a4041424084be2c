/*
 * Holds one record of personal, account and shop fields, plus an optional nested
 * CustomerAssociations that carries a list of GroupAssociation entries. equals runs in four
 * stages: id, then the numeric and boolean fields, then the strings, then associations, returning
 * false as soon as one stage fails. The copy constructor assigns every scalar and string from its
 * source and builds a new CustomerAssociations only when the source has one. It then checks itself
 * against the source with equals and throws a RuntimeException on any mismatch. toString prints
 * only id and leaves every other field out of the text.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.impl.Helper;

public class Customer {
		public int id;
	/**
	 * Held as a String while the other id references below are ints, so equals compares it in the
	 * string stage rather than with ==.
	 */
	public String idDefaultGroup;
	public static final String ID_DEFAULT_GROUP = "id_default_group";
	public int idLang;
	public static final String ID_LANG = "id_lang";
	public String newsletterDateAdd;
	public static final String NEWSLETTER_DATE_ADD = "newsletter_date_add";
	public String ipRegistrationNewsletter;
	public static final String IP_REGISTRATION_NEWSLETTER = "ip_registration_newsletter";
	public String lastPasswdGen;
	public static final String LAST_PASSWD_GEN = "last_passwd_gen";
	public String secureKey;
	public static final String SECURE_KEY = "secure_key";
	public boolean isDeleted;
	public static final String DELETED = "deleted";
	public String passwd;
	public static final String PASSWD = "passwd";
	public String lastname;
	public static final String LASTNAME = "lastname";
	public String firstname;
	public static final String FIRSTNAME = "firstname";
	public String email;
	public static final String EMAIL = "email";
	public int idGender;
	public static final String ID_GENDER = "id_gender";
	public String birthday;
	public static final String BIRTHDAY = "birthday";
	public boolean isNewsletter;
	public static final String NEWSLETTER = "newsletter";
	public boolean isOptin;
	public static final String OPTIN = "optin";
	public String website;
	public static final String WEBSITE = "website";
	public String company;
	public static final String COMPANY = "company";
	public String siret;
	public static final String SIRET = "siret";
	public String ape;
	public static final String APE = "ape";
	/**
	 * Compared with == in equals: a NaN amount never matches across two objects, so copying such a
	 * customer throws, whereas 0.0f and -0.0f match.
	 */
	public float outstandingAllowAmount;
	public static final String OUTSTANDING_ALLOW_AMOUNT = "outstanding_allow_amount";
	public boolean isShowPublicPrices;
	public static final String SHOW_PUBLIC_PRICES = "show_public_prices";
	public int idRisk;
	public static final String ID_RISK = "id_risk";
	public int maxPaymentDays;
	public static final String MAX_PAYMENT_DAYS = "max_payment_days";
	public boolean isActive;
	public static final String ACTIVE = "active";
	public String note;
	public static final String NOTE = "note";
	/**
	 * Pairs with the key constant is_guest; the field name gains a second is because every boolean
	 * field here carries that prefix.
	 */
	public boolean isIsGuest;
	public static final String IS_GUEST = "is_guest";
	public int idShop;
	public static final String ID_SHOP = "id_shop";
	public int idShopGroup;
	public static final String ID_SHOP_GROUP = "id_shop_group";
	public String dateAdd;
	public static final String DATE_ADD = "date_add";
	public String dateUpd;
	public static final String DATE_UPD = "date_upd";
	public String resetPasswordToken;
	public static final String RESET_PASSWORD_TOKEN = "reset_password_token";
	public String resetPasswordValidity;
	public static final String RESET_PASSWORD_VALIDITY = "reset_password_validity";
	/**
	 * Null unless assigned; equals treats two null associations as equal and a null against a
	 * non-null as different.
	 */
	public CustomerAssociations associations;

	/**
	 * Wraps the group list for a customer. The list starts empty rather than null, and GROUPS
	 * names its key even though the field is called groupsAssociation.
	 */
	public static class CustomerAssociations {
		public List<GroupAssociation> groupsAssociation = new ArrayList<GroupAssociation>();
		public static final String GROUPS = "groups";

		@Override
		public boolean equals(Object arg) {
			if (arg == null){return false;}
			if (arg == this) {return true;}
			if (!(arg instanceof CustomerAssociations)) {return false;}
			boolean res = true;
			CustomerAssociations inst = (CustomerAssociations) arg;

			// List equality here depends on element order and on how GroupAssociation defines
			// equals.
			res = res && ((groupsAssociation != null && groupsAssociation.equals(inst.groupsAssociation)) || groupsAssociation == inst.groupsAssociation);
			if (!res) {return false;}

			return res;
		}

		public CustomerAssociations(){};

		/**
		 * Takes the list from Helper.copyList and, unlike the outer copy constructor, does not
		 * verify the result with equals; the outer constructor checks the whole tree afterwards.
		 */
		public CustomerAssociations(CustomerAssociations arg){
			groupsAssociation = Helper.copyList(arg.groupsAssociation);
		}
	}


	@Override
	public boolean equals(Object arg) {
		if (arg == null){return false;}
		if (arg == this) {return true;}
		if (!(arg instanceof Customer)) {return false;}
		boolean res = true;
		Customer inst = (Customer) arg;

		// id is checked alone first, so records with different ids are rejected before any other
		// field is read.
		if (id != inst.id) {return false;}
		res = res && (idLang == inst.idLang)
			&& (isDeleted == inst.isDeleted)
			&& (idGender == inst.idGender)
			&& (isNewsletter == inst.isNewsletter)
			&& (isOptin == inst.isOptin)
			&& (outstandingAllowAmount == inst.outstandingAllowAmount)
			&& (isShowPublicPrices == inst.isShowPublicPrices)
			&& (idRisk == inst.idRisk)
			&& (maxPaymentDays == inst.maxPaymentDays)
			&& (isActive == inst.isActive)
			&& (isIsGuest == inst.isIsGuest)
			&& (idShop == inst.idShop)
			&& (idShopGroup == inst.idShopGroup);
		if (!res) {return false;}

		res = res && ((idDefaultGroup != null && idDefaultGroup.equals(inst.idDefaultGroup)) || idDefaultGroup == inst.idDefaultGroup)
			&& ((newsletterDateAdd != null && newsletterDateAdd.equals(inst.newsletterDateAdd)) || newsletterDateAdd == inst.newsletterDateAdd)
			&& ((ipRegistrationNewsletter != null && ipRegistrationNewsletter.equals(inst.ipRegistrationNewsletter)) || ipRegistrationNewsletter == inst.ipRegistrationNewsletter)
			&& ((lastPasswdGen != null && lastPasswdGen.equals(inst.lastPasswdGen)) || lastPasswdGen == inst.lastPasswdGen)
			&& ((secureKey != null && secureKey.equals(inst.secureKey)) || secureKey == inst.secureKey)
			&& ((passwd != null && passwd.equals(inst.passwd)) || passwd == inst.passwd)
			&& ((lastname != null && lastname.equals(inst.lastname)) || lastname == inst.lastname)
			&& ((firstname != null && firstname.equals(inst.firstname)) || firstname == inst.firstname)
			&& ((email != null && email.equals(inst.email)) || email == inst.email)
			&& ((birthday != null && birthday.equals(inst.birthday)) || birthday == inst.birthday)
			&& ((website != null && website.equals(inst.website)) || website == inst.website)
			&& ((company != null && company.equals(inst.company)) || company == inst.company)
			&& ((siret != null && siret.equals(inst.siret)) || siret == inst.siret)
			&& ((ape != null && ape.equals(inst.ape)) || ape == inst.ape)
			&& ((note != null && note.equals(inst.note)) || note == inst.note)
			&& ((dateAdd != null && dateAdd.equals(inst.dateAdd)) || dateAdd == inst.dateAdd)
			&& ((dateUpd != null && dateUpd.equals(inst.dateUpd)) || dateUpd == inst.dateUpd)
			&& ((resetPasswordToken != null && resetPasswordToken.equals(inst.resetPasswordToken)) || resetPasswordToken == inst.resetPasswordToken)
			&& ((resetPasswordValidity != null && resetPasswordValidity.equals(inst.resetPasswordValidity)) || resetPasswordValidity == inst.resetPasswordValidity);
		if (!res) {return false;}

		// This last stage has no early return because its result is returned directly.
		res = res && ((associations != null && associations.equals(inst.associations)) || associations == inst.associations);

		return res;
	}


	public Customer(){};

	public Customer(Customer arg){
		id = arg.id;
		idDefaultGroup = arg.idDefaultGroup;
		idLang = arg.idLang;
		newsletterDateAdd = arg.newsletterDateAdd;
		ipRegistrationNewsletter = arg.ipRegistrationNewsletter;
		lastPasswdGen = arg.lastPasswdGen;
		secureKey = arg.secureKey;
		isDeleted = arg.isDeleted;
		passwd = arg.passwd;
		lastname = arg.lastname;
		firstname = arg.firstname;
		email = arg.email;
		idGender = arg.idGender;
		birthday = arg.birthday;
		isNewsletter = arg.isNewsletter;
		isOptin = arg.isOptin;
		website = arg.website;
		company = arg.company;
		siret = arg.siret;
		ape = arg.ape;
		outstandingAllowAmount = arg.outstandingAllowAmount;
		isShowPublicPrices = arg.isShowPublicPrices;
		idRisk = arg.idRisk;
		maxPaymentDays = arg.maxPaymentDays;
		isActive = arg.isActive;
		note = arg.note;
		isIsGuest = arg.isIsGuest;
		idShop = arg.idShop;
		idShopGroup = arg.idShopGroup;
		dateAdd = arg.dateAdd;
		dateUpd = arg.dateUpd;
		resetPasswordToken = arg.resetPasswordToken;
		resetPasswordValidity = arg.resetPasswordValidity;
		// When the source has no associations, this field keeps its default null, which equals
		// then matches against the source's null.
		if(arg.associations != null) associations = new CustomerAssociations(arg.associations);

		// Runs after every field is set; run any earlier, it would compare against unset defaults
		// and throw for any source with non-default values.
		if(!equals(arg)) throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(id).append(']');
		return sb.toString();
	}


}
