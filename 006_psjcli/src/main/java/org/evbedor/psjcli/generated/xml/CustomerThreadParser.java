/*
 * Parses one customer_thread element into a CustomerThread, reading its scalar children in a fixed
 * order and then an optional associations block whose customer_messages list comes from
 * CustomerMessageAssociationParser.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.CustomerThread;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerThreadParser extends AbstractResourceParser<CustomerThread> {
	
	public CustomerThreadParser() {
		super("customer_thread", CustomerThread.class);
	}
	
	@Override
	public CustomerThread parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Throws XmlPullParserException unless the parser is on the customer_thread start tag.
		parser.require(XmlPullParser.START_TAG, null, "customer_thread");	
		CustomerThread p = new CustomerThread();
					parser.nextTag();
			// Each check runs once, in order, consuming its element and advancing with nextTag.
			// Absent children keep their defaults.
			if (parser.getName().equals("id")) { p.id = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_lang")) { p.idLang = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_shop")) { p.idShop = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_customer")) { p.idCustomer = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_order")) { p.idOrder = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_product")) { p.idProduct = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_contact")) { p.idContact = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("email")) { p.email = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("token")) { p.token = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("status")) { p.status = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("date_add")) { p.dateAdd = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("date_upd")) { p.dateUpd = readStringFromElement(parser); parser.nextTag(); }
				// Trace: nextTag reaches customer_messages and the association parser returns on
				// its end tag. The next nextTag reaches the associations end tag, and the closing
				// one reaches the customer_thread end tag that require checks.
				if (parser.getName().equals("associations")) {
			parser.nextTag();
		// The associations object is created whenever the element exists, even without
		// customer_messages. An empty customer_messages leaves the list null.
		p.associations = new CustomerThread.CustomerThreadAssociations();
			if (parser.getName().equals("customer_messages")) { p.associations.customerMessagesAssociation = CustomerMessageAssociationParser.parse(parser); parser.nextTag(); }
		parser.nextTag();		
		}
		
				parser.require(XmlPullParser.END_TAG, null, "customer_thread");
		return p;
	}

}
