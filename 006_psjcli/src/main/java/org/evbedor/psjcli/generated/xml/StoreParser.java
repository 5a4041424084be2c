/*
 * Reads one store XML element into a new Store. Children are matched by name in a fixed sequence,
 * and each match is read with the helper for its type and followed by nextTag, so the next check
 * sees the following sibling. Missing children are skipped. An unexpected or reordered child is
 * left unread and makes the final require throw.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Store;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StoreParser extends AbstractResourceParser<Store> {

	public StoreParser() {
		super("store", Store.class);
	}

	@Override
	public Store parseResource(XmlPullParser parser) throws XmlPullParserException, IOException  {
		// Precondition: the parser is positioned on the store start tag.
		parser.require(XmlPullParser.START_TAG, null, "store");
		Store p = new Store();

		parser.nextTag();
		if (parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_country")) {
			p.idCountry = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_state")) {
			p.idState = readStringFromElement(parser);
			parser.nextTag();
		}

		// hours, name, address1, address2 and note are all parsed as localized text through
		// parseLocalizedTextElement.
		if (parser.getName().equals("hours")) {
			p.hours = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("postcode")) {
			p.postcode = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("city")) {
			p.city = readStringFromElement(parser);
			parser.nextTag();
		}

		// Latitude and longitude are kept as strings; no numeric conversion is done here.
		if (parser.getName().equals("latitude")) {
			p.latitude = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("longitude")) {
			p.longitude = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("phone")) {
			p.phone = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("fax")) {
			p.fax = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("email")) {
			p.email = readStringFromElement(parser);
			parser.nextTag();
		}

		// The active element fills the boolean isActive field through readBooleanFromElement;
		// StoreSerializer writes it back as 1 or 0.
		if (parser.getName().equals("active")) {
			p.isActive = readBooleanFromElement(parser);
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
			p.name = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("address1")) {
			p.address1 = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("address2")) {
			p.address2 = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("note")) {
			p.note = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		// Succeeds only when every child present has been matched, which includes the case of an
		// empty store element.
		parser.require(XmlPullParser.END_TAG, null, "store");
		return p;
	}
}
