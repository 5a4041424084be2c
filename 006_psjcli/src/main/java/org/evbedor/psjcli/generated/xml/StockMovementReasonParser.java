/*
 * Reads a stock_movement_reason XML element into a StockMovementReason object. Optional children
 * are matched in a fixed order, and the last of them is a localized name handled by a separate
 * helper.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.StockMovementReason;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StockMovementReasonParser extends AbstractResourceParser<StockMovementReason> {
	
	public StockMovementReasonParser() {
		super("stock_movement_reason", StockMovementReason.class);
	}

	@Override
	public StockMovementReason parseResource(XmlPullParser parser)
	        throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "stock_movement_reason");
		StockMovementReason p = new StockMovementReason();
		parser.nextTag();
		// Each block runs only if the current child has that name. After reading, the parser moves
		// to the next tag, so the order of these blocks is the required element order.
		if (parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("sign")) {
			p.sign = readStringFromElement(parser);
			parser.nextTag();
		}
		// deleted and both dates are stored as plain strings, without conversion.
		if (parser.getName().equals("deleted")) {
			p.deleted = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("date_add")) {
			p.dateAdd = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("date_upd")) {
			p.dateUpd = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("name")) {
			// name goes through parseLocalizedTextElement instead of readStringFromElement, and
			// nothing is tested after it.
			p.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		// This throws if any child was not consumed by the checks above.
		parser.require(XmlPullParser.END_TAG, null, "stock_movement_reason");
		return p;
	}

}
