/*
 * Builds a SupplyOrderReceiptHistory from a supply_order_receipt_history XML element. Starting
 * from its start tag, children are taken in a fixed order. Each one present goes into its field
 * through the int or string reader, and the parser must end on the element's end tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrderReceiptHistory;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SupplyOrderReceiptHistoryParser extends
		AbstractResourceParser<SupplyOrderReceiptHistory> {
	public SupplyOrderReceiptHistoryParser() {
		super("supply_order_receipt_history", SupplyOrderReceiptHistory.class);
	}

	@Override
	public SupplyOrderReceiptHistory parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null,
				"supply_order_receipt_history");
		SupplyOrderReceiptHistory resource = new SupplyOrderReceiptHistory();
		parser.nextTag();

		// Skipped children keep their field defaults. If quantity is omitted, for instance, the
		// check for it fails and the date_add check runs on the same tag.
		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_supply_order_detail")) {
			resource.idSupplyOrderDetail = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_employee")) {
			resource.idEmployee = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_supply_order_state")) {
			resource.idSupplyOrderState = readIntFromElement(parser);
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

		if (parser.getName().equals("quantity")) {
			resource.quantity = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("date_add")) {
			resource.dateAdd = readStringFromElement(parser);
			parser.nextTag();
		}

		// Fails if an unknown or out-of-order child left the parser elsewhere.
		parser.require(XmlPullParser.END_TAG, null,
				"supply_order_receipt_history");
		return resource;
	}
}
