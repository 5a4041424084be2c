/*
 * Reads one supplier XML element into a new Supplier by checking each expected child name in turn,
 * reading the child and stepping to the next tag. Children may be missing, but those present must
 * follow this order or the closing require throws.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Supplier;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SupplierParser extends AbstractResourceParser<Supplier> {

	public SupplierParser() {
		super("supplier", Supplier.class);
	}

	@Override
	public Supplier parseResource(XmlPullParser parser) throws XmlPullParserException, IOException  {
		parser.require(XmlPullParser.START_TAG, null, "supplier");
		Supplier p = new Supplier();

		// Moves to the first child, or to the supplier end tag when there are none, which yields
		// an empty Supplier.
		parser.nextTag();
		if (parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("link_rewrite")) {
			p.linkRewrite = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("name")) {
			p.name = readStringFromElement(parser);
			parser.nextTag();
		}

		// active is kept as a string here, unlike Store, where it is read as a boolean.
		if (parser.getName().equals("active")) {
			p.active = readStringFromElement(parser);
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

		// The description and the three meta fields are localized text, parsed with
		// parseLocalizedTextElement.
		if (parser.getName().equals("description")) {
			p.description = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("meta_title")) {
			p.metaTitle = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("meta_description")) {
			p.metaDescription = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("meta_keywords")) {
			p.metaKeywords = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		parser.require(XmlPullParser.END_TAG, null, "supplier");
		return p;
	}
}
