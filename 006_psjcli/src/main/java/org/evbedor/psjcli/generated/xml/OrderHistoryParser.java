/*
 * Reads one <order_history> element from an XmlPullParser into a new OrderHistory, checking its
 * children in a fixed sequence: id, id_employee, id_order_state, id_order, date_add. Each child is
 * optional. A child that appears out of that order is not matched, and the final require then
 * throws because the parser is not on the closing order_history tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderHistory;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrderHistoryParser extends AbstractResourceParser<OrderHistory> {

	public OrderHistoryParser() {
		super("order_history", OrderHistory.class);
	}

	@Override
	public OrderHistory parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "order_history");

		OrderHistory p = new OrderHistory();
		
		// Moves onto the first child; for an empty element this lands straight on the closing tag,
		// and no check below matches.
		parser.nextTag();

	if (parser.getName().equals("id")) {		
			p.id = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_employee")) {		
			p.idEmployee = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_order_state")) {		
			p.idOrderState = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("id_order")) {		
			p.idOrder = readIntFromElement(parser);
			parser.nextTag();
	}

	if (parser.getName().equals("date_add")) {		
			p.dateAdd = readStringFromElement(parser);
			parser.nextTag();
	}

		parser.require(XmlPullParser.END_TAG, null, "order_history");

		return p;
	}
}
