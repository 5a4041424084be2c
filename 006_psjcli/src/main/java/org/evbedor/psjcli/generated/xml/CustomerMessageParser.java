/*
 * Parses one customer_message XML element into a CustomerMessage, mapping each known child element
 * to a field.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.CustomerMessage;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerMessageParser extends AbstractResourceParser<CustomerMessage> {
	
	/**
	 * Passes the element name and target class to the base parser.
	 */
	public CustomerMessageParser() {
		super("customer_message", CustomerMessage.class);
	}
	
	@Override
	public CustomerMessage parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Throws XmlPullParserException unless the parser sits on the customer_message start tag.
		parser.require(XmlPullParser.START_TAG, null, "customer_message");	
		CustomerMessage p = new CustomerMessage();
					parser.nextTag();
			// Each check runs once, in this fixed order. A match reads the value and calls
			// nextTag, so the next check sees the following tag. An absent element leaves its
			// field at its default and falls through.
			if (parser.getName().equals("id")) { p.id = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_employee")) { p.idEmployee = readIntFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("id_customer_thread")) { p.idCustomerThread = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("ip_address")) { p.ipAddress = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("message")) { p.message = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("file_name")) { p.fileName = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("user_agent")) { p.userAgent = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("private")) { p.isPrivate = readBooleanFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("date_add")) { p.dateAdd = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("date_upd")) { p.dateUpd = readStringFromElement(parser); parser.nextTag(); }
			if (parser.getName().equals("read")) { p.isRead = readBooleanFromElement(parser); parser.nextTag(); }
				// A child that is unknown or out of this order is never consumed, so require
				// throws instead of a partial message being returned.
				parser.require(XmlPullParser.END_TAG, null, "customer_message");
		return p;
	}

}
