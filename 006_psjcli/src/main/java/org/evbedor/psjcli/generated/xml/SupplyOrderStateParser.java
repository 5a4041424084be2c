/*
 * Builds a SupplyOrderState from a supply_order_state XML element, reading children in a fixed
 * order. It reads five flags through the boolean reader, a color string, and a localized name. The
 * parser must start on the element's start tag and end on its end tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrderState;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SupplyOrderStateParser extends
		AbstractResourceParser<SupplyOrderState> {
	public SupplyOrderStateParser() {
		super("supply_order_state", SupplyOrderState.class);
	}

	@Override
	public SupplyOrderState parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "supply_order_state");
		SupplyOrderState resource = new SupplyOrderState();
		parser.nextTag();

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		// Element names drop the is prefix that the fields carry; for example, delivery_note fills
		// isDeliveryNote.
		if (parser.getName().equals("delivery_note")) {
			resource.isDeliveryNote = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("editable")) {
			resource.isEditable = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("receipt_state")) {
			resource.isReceiptState = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("pending_receipt")) {
			resource.isPendingReceipt = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("enclosed")) {
			resource.isEnclosed = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("color")) {
			resource.color = readStringFromElement(parser);
			parser.nextTag();
		}

		// name goes through parseLocalizedTextElement rather than the plain string reader. After
		// it, the parser is expected on the supply_order_state end tag.
		if (parser.getName().equals("name")) {
			resource.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		parser.require(XmlPullParser.END_TAG, null, "supply_order_state");
		return resource;
	}
}
