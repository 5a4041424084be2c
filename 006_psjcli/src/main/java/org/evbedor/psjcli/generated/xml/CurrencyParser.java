/*
 * Reads a currency element into a new Currency, taking optional fields in a fixed order: id,
 * localized names, plain name, localized symbol, ISO codes, precision, conversion rate, four
 * boolean flags and a localized pattern. A child out of order or unknown is not consumed, so the
 * closing require throws XmlPullParserException.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Currency;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CurrencyParser extends AbstractResourceParser<Currency> {

	public CurrencyParser() {
		super("currency", Currency.class);
	}

	@Override
	public Currency parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "currency");
		Currency resource = new Currency();

		parser.nextTag();

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		// Names and name are distinct exact matches: names goes through the localized reader and
		// name through the plain string reader, and names must come first.
		if (parser.getName().equals("names")) {
			resource.names = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("name")) {
			resource.name = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("symbol")) {
			resource.symbol = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("iso_code")) {
			resource.isoCode = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("numeric_iso_code")) {
			resource.numericIsoCode = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("precision")) {
			resource.precision = readStringFromElement(parser);
			parser.nextTag();
		}

		// Apart from id, conversion_rate is the only numeric field, and it uses the float reader.
		if (parser.getName().equals("conversion_rate")) {
			resource.conversionRate = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("deleted")) {
			resource.isDeleted = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("active")) {
			resource.isActive = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("unofficial")) {
			resource.isUnofficial = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("modified")) {
			resource.isModified = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("pattern")) {
			resource.pattern = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		// This is also the exit for an empty element: the cursor starts on </currency>, matches no
		// field name and falls straight through.
		parser.require(XmlPullParser.END_TAG, null, "currency");

		return resource;
	}
}
