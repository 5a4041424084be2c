/*
 * Reads one group element from a pull parser into a new Group, filling one field per recognised
 * child. The children are optional and are tested by name in one fixed order, each at most once. A
 * child that is out of that order, or has any other name, is left current, and the closing require
 * then throws. The constructor passes the element name and the Group class to the base parser.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Group;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupParser extends AbstractResourceParser<Group> {

	public GroupParser() {
		super("group", Group.class);
	}

	@Override
	public Group parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "group");
		Group resource = new Group();

		// The parser now sits on the first child, or on the closing group tag if the element is
		// empty.
		parser.nextTag(); // to start of tag

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}
		// After each read, nextTag moves to the start of the next sibling or to the closing group
		// tag, ready for the next name test.
		if (parser.getName().equals("reduction")) {
			resource.reduction = readFloatFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("price_display_method")) {
			resource.priceDisplayMethod = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("show_prices")) {
			resource.isShowPrices = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("date_add")) {
			resource.dateAdd = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("date_upd")) {
			resource.dateUpd = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("name")) {
			// name holds text in several languages, so it goes through the localized helper
			// instead of a plain string read.
			resource.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "group");
		return resource;
	}

}
