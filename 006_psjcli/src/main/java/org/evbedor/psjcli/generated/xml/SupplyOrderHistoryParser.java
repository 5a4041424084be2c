/*
 * Builds a SupplyOrderHistory from a supply_order_history XML element, starting on its start tag
 * and ending on its end tag. Children are matched one by one in a fixed order. Each one present
 * goes into its field through the int or string reader, and the parser then advances.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrderHistory;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SupplyOrderHistoryParser extends
		AbstractResourceParser<SupplyOrderHistory> {
	public SupplyOrderHistoryParser() {
		super("supply_order_history", SupplyOrderHistory.class);
	}

	@Override
	public SupplyOrderHistory parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "supply_order_history");
		SupplyOrderHistory resource = new SupplyOrderHistory();
		parser.nextTag();

		// An absent child leaves its field at the default, and the next check sees the same tag. A
		// child out of this order is not consumed.
		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_supply_order")) {
			resource.idSupplyOrder = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_employee")) {
			resource.idEmployee = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_state")) {
			resource.idState = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("employee_firstname")) {
			resource.employeeFirstname = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("employee_lastname")) {
			resource.employeeLastname = readStringFromElement(parser);
			parser.nextTag();
		}

		// date_add is kept as the text of the element; no date parsing happens here.
		if (parser.getName().equals("date_add")) {
			resource.dateAdd = readStringFromElement(parser);
			parser.nextTag();
		}

		// Throws if any child was left unconsumed.
		parser.require(XmlPullParser.END_TAG, null, "supply_order_history");
		return resource;
	}
}
