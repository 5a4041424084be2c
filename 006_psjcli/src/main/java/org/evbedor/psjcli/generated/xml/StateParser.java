/*
 * Reads a state XML element into a State object using a pull parser. Optional children are matched
 * in a fixed order: id, id_zone, id_country, iso_code, name, active. Each match is read and the
 * parser moves on.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.State;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StateParser extends AbstractResourceParser<State> {
	
	public StateParser() {
		super("state", State.class);
	}

	@Override
	public State parseResource(XmlPullParser parser)
	        throws XmlPullParserException, IOException {
		// The parser must start on the state start tag.
		parser.require(XmlPullParser.START_TAG, null, "state");
		State p = new State();
		// Moves to the first child, or to the closing state tag when the element is empty.
		parser.nextTag();
		if (parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_zone")) {
			p.idZone = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_country")) {
			p.idCountry = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("iso_code")) {
			p.isoCode = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("name")) {
			p.name = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("active")) {
			p.isActive = readBooleanFromElement(parser);
			parser.nextTag();
		}
		// A child that is unknown or out of order stays current and makes this require throw.
		parser.require(XmlPullParser.END_TAG, null, "state");
		return p;
	}

}
