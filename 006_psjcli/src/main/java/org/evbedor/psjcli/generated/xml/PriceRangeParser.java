/*
 * Reads one price_range element into a new PriceRange: id as an int, id_carrier as a string, and
 * delimiter1 and delimiter2 as floats. Each child is optional but must come in that order. Any
 * other child leaves the parser off the closing tag, and the final require throws.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.PriceRange;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PriceRangeParser extends AbstractResourceParser<PriceRange> {
	
	public PriceRangeParser() {
		 super("price_range", PriceRange.class);
	}
	
	@Override
	public PriceRange parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "price_range");
		
		PriceRange price_range = new PriceRange();

		// Moves to the first child, or to the closing tag if there are no children.
		parser.nextTag();
		if(parser.getName().equals("id")) {
			price_range.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("id_carrier")) {
			price_range.idCarrier = readStringFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("delimiter1")) {
			price_range.delimiter1 = readFloatFromElement(parser);
			parser.nextTag();
		}

		if(parser.getName().equals("delimiter2")) {
			price_range.delimiter2 = readFloatFromElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "price_range");
		
		return price_range;
	}

}
