/*
 * Reads a country element into a new Country, taking the optional zone and currency ids, call
 * prefix, ISO code, several boolean flags, the zip code format and a localized name, in a fixed
 * order. Each name is tested only once, so children must arrive in this order; any other tag is
 * left under the cursor and the closing require throws XmlPullParserException.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Country;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CountryParser extends AbstractResourceParser<Country> {

	public CountryParser() {
		super("country", Country.class);
	}

	@Override
	public Country parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "country");
		Country resource = new Country();

		parser.nextTag();

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_zone")) {
			resource.idZone = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_currency")) {
			resource.idCurrency = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("call_prefix")) {
			resource.callPrefix = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("iso_code")) {
			resource.isoCode = readStringFromElement(parser);
			parser.nextTag();
		}

		// Flags are read with the boolean reader; the matching serializer writes them as 1 or 0.
		if (parser.getName().equals("active")) {
			resource.isActive = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("contains_states")) {
			resource.isContainsStates = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("need_identification_number")) {
			resource.isNeedIdentificationNumber = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("need_zip_code")) {
			resource.isNeedZipCode = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("zip_code_format")) {
			resource.zipCodeFormat = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("display_tax_label")) {
			resource.isDisplayTaxLabel = readBooleanFromElement(parser);
			parser.nextTag();
		}

		// Name is the only localized field and the last one checked, so it must come after
		// display_tax_label when both are present.
		if (parser.getName().equals("name")) {
			resource.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		parser.require(XmlPullParser.END_TAG, null, "country");

		return resource;
	}
}
