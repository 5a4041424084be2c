/*
 * Reads a contact element into a new Contact, taking the optional id, email, customer-service flag
 * and the localized name and description in that order. A child out of order or unknown is never
 * consumed, so the closing require then fails with XmlPullParserException.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Contact;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContactParser extends AbstractResourceParser<Contact> {

	public ContactParser() {
		super("contact", Contact.class);
	}

	@Override
	public Contact parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "contact");
		Contact resource = new Contact();

		parser.nextTag();

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("email")) {
			resource.email = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("customer_service")) {
			resource.isCustomerService = readBooleanFromElement(parser);
			parser.nextTag();
		}

		// Name and description go through the localized-text reader rather than the plain string
		// one, matching the serializer's writeLocalizedString calls.
		if (parser.getName().equals("name")) {
			resource.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("description")) {
			resource.description = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		parser.require(XmlPullParser.END_TAG, null, "contact");

		return resource;
	}
}
