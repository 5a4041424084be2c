/*
 * Reads one order_state XML element into a new OrderState, setting a field for each child it
 * recognises. Every child is optional, but the checks run once each in a fixed order, and each
 * match is followed by nextTag to reach the next child. The parse ends by requiring the closing
 * order_state tag, so an unknown or out-of-order child makes require throw XmlPullParserException.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderState;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrderStateParser extends AbstractResourceParser<OrderState> {
	
	public OrderStateParser() {
		 super("order_state", OrderState.class);
	}
	
	@Override
	public OrderState parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		// The parser must be on the order_state start tag when this is called; otherwise require
		// throws.
		parser.require(XmlPullParser.START_TAG, null, "order_state");
		
		OrderState order_state = new OrderState();

		// Moves to the first child, or straight to the closing order_state tag if the element is
		// empty; getName then returns order_state and none of the checks below match.
		parser.nextTag();
		if(parser.getName().equals("id")) {
			order_state.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("unremovable")) {
			order_state.isUnremovable = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("delivery")) {
			order_state.isDelivery = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("hidden")) {
			order_state.isHidden = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("send_email")) {
			order_state.isSendEmail = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("module_name")) {
			order_state.moduleName = readStringFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("invoice")) {
			order_state.isInvoice = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("color")) {
			order_state.color = readStringFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("logable")) {
			order_state.isLogable = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("shipped")) {
			order_state.isShipped = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("paid")) {
			order_state.isPaid = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("pdf_delivery")) {
			order_state.isPdfDelivery = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("pdf_invoice")) {
			order_state.isPdfInvoice = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("deleted")) {
			order_state.isDeleted = readBooleanFromElement(parser);
			parser.nextTag();
		}

		// name and template are localized texts, so they are read with parseLocalizedTextElement
		// rather than a plain value reader.
		if(parser.getName().equals("name")) {
			order_state.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("template")) {
			order_state.template = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		// Example: with children paid then id, the id check is skipped and paid is matched. The
		// parser then stops on the id start tag, so this require throws.
		parser.require(XmlPullParser.END_TAG, null, "order_state");
		
		return order_state;
	}

}
