package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Message;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses one "message" element into a Message; fields are matched in a fixed order and each one is
 * optional.
 */
public class MessageParser extends AbstractResourceParser<Message> {

	public MessageParser() {
		super("message", Message.class);
	}

	@Override
	public Message parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {

		// The parser must already sit on the opening "message" tag, or require throws before
		// anything is read.
		parser.require(XmlPullParser.START_TAG, null, "message");

		Message resource = new Message();



		// Begin reading elements

		// begin id
		parser.nextTag();
		// Each field is read only if it is the current tag, so a field that is absent or out of
		// order leaves its default value; a field out of order then reaches the closing require
		// below and fails there.
		if (parser.getName().equals("id")) {
			// The parser is left on this field's end tag; the following nextTag moves on to the
			// next sibling.
			resource.id = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id
		// begin id_cart
		if (parser.getName().equals("id_cart")) {
			resource.idCart = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_cart
		// begin id_order
		if (parser.getName().equals("id_order")) {
			resource.idOrder = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_order
		// begin id_customer
		if (parser.getName().equals("id_customer")) {
			resource.idCustomer = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_customer
		// begin id_employee
		if (parser.getName().equals("id_employee")) {
			resource.idEmployee = readIntFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end id_employee
		// begin message
		if (parser.getName().equals("message")) {
			resource.message = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end message
		// begin private
		if (parser.getName().equals("private")) {
			// A field named "private" is stored as isPrivate, since private is a Java keyword.
			resource.isPrivate = readBooleanFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end private
		// begin date_add
		if (parser.getName().equals("date_add")) {
			resource.dateAdd = readStringFromElement(parser);
			// after begin field
			parser.nextTag();
		}
		// end date_add

		// End reading elements

		parser.require(XmlPullParser.END_TAG, null, "message");

		// Only reached when the cursor sits on the closing "message" tag, so no unknown trailing
		// child is silently skipped.
		return resource;

	}

}
