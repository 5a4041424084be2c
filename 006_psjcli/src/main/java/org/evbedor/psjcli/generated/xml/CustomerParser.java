/*
 * Parses one customer XML element into a Customer, reading scalar children in a fixed order and
 * then an optional associations block whose groups list is handed to GroupAssociationParser. Each
 * recognized child is read with a type-specific helper (int, string, boolean or float). After each
 * one nextTag is called, so the cursor sits on the next unread tag. The method must start on the
 * customer start tag and end on the customer end tag, and require enforces both.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Customer;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerParser extends AbstractResourceParser<Customer> {
	
	/**
	 * Gives the base parser the customer element name and the Customer class.
	 */
	public CustomerParser() {
		super("customer", Customer.class);
	}
	
	@Override
	public Customer parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "customer");	
		Customer p = new Customer();
					// Moves from the customer start tag to its first child, which the checks below
					// expect.
					parser.nextTag();
			// Each check is tried once, top to bottom, so children must come in this order. A
			// missing child leaves its field at the default, and the next check sees the same tag.
			if (parser.getName().equals("id")) { p.id = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_default_group")) { p.idDefaultGroup = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_lang")) { p.idLang = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("newsletter_date_add")) { p.newsletterDateAdd = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("ip_registration_newsletter")) { p.ipRegistrationNewsletter = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("last_passwd_gen")) { p.lastPasswdGen = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("secure_key")) { p.secureKey = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("deleted")) { p.isDeleted = readBooleanFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("passwd")) { p.passwd = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("lastname")) { p.lastname = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("firstname")) { p.firstname = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("email")) { p.email = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_gender")) { p.idGender = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("birthday")) { p.birthday = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("newsletter")) { p.isNewsletter = readBooleanFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("optin")) { p.isOptin = readBooleanFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("website")) { p.website = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("company")) { p.company = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("siret")) { p.siret = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("ape")) { p.ape = readStringFromElement(parser); parser.nextTag(); }
			// outstanding_allow_amount is the only child read as a float here.
			if (parser.getName().equals("outstanding_allow_amount")) { p.outstandingAllowAmount = readFloatFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("show_public_prices")) { p.isShowPublicPrices = readBooleanFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_risk")) { p.idRisk = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("max_payment_days")) { p.maxPaymentDays = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("active")) { p.isActive = readBooleanFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("note")) { p.note = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("is_guest")) { p.isIsGuest = readBooleanFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_shop")) { p.idShop = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_shop_group")) { p.idShopGroup = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("date_add")) { p.dateAdd = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("date_upd")) { p.dateUpd = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("reset_password_token")) { p.resetPasswordToken = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("reset_password_validity")) { p.resetPasswordValidity = readStringFromElement(parser); parser.nextTag(); }
				// The associations element is optional. When present, a CustomerAssociations
				// object is created even if no groups child follows.
				if (parser.getName().equals("associations")) {
			parser.nextTag();
		p.associations = new Customer.CustomerAssociations();
			// The groups list is parsed by GroupAssociationParser. The nextTag here and the one
			// below assume it returns on the groups end tag, stepping to the associations end tag
			// and then to the customer end tag.
			if (parser.getName().equals("groups")) { p.associations.groupsAssociation = GroupAssociationParser.parse(parser); parser.nextTag(); }
		parser.nextTag();		
		}
		
				// A child that is unknown or out of order stops the checks on a tag other than the
				// customer end tag, and require then throws.
				parser.require(XmlPullParser.END_TAG, null, "customer");
		return p;
	}

}
