/*
 * Reads one language element into a new Language, using optional children tested in a fixed order.
 * The id is read as an int; name, iso_code, locale, language_code and the two date formats are
 * read as strings; active and is_rtl are read as booleans. A child in any other position, or with
 * another name, stays current and makes the closing require throw. The constructor registers the
 * element name and the Language class with the base parser.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Language;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LanguageParser extends AbstractResourceParser<Language> {

	public LanguageParser() {
		super("language", Language.class);
	}

	@Override
	public Language parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "language");
		Language resource = new Language();

		// The parser is now on the first child, or directly on the language end tag when the
		// element has no children.
		parser.nextTag(); // to start of tag

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("name")) {
			resource.name = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("iso_code")) {
			resource.isoCode = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("locale")) {
			resource.locale = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("language_code")) {
			resource.languageCode = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("active")) {
			resource.isActive = readBooleanFromElement(parser);
			parser.nextTag();
		}
		// is_rtl maps to isIsRtl: the boolean fields here carry an is prefix even when the tag
		// name already starts with is.
		if (parser.getName().equals("is_rtl")) {
			resource.isIsRtl = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("date_format_lite")) {
			resource.dateFormatLite = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("date_format_full")) {
			resource.dateFormatFull = readStringFromElement(parser);
			parser.nextTag();
		}
		// Reaching this check on anything other than the language end tag means a child was out of
		// order or unknown.
		parser.require(XmlPullParser.END_TAG, null, "language");
		return resource;
	}

}
