/*
 * Reads one manufacturer element into a new Manufacturer, including its localized text fields and
 * a nested associations block whose addresses list is handed to AddressAssociationParser. Children
 * are optional and are tested by name in a fixed order, each once, so the closing require throws
 * if anything else remains. The constructor gives the base parser the element name and the
 * Manufacturer class.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Manufacturer;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ManufacturerParser extends AbstractResourceParser<Manufacturer> {

	public ManufacturerParser() {
		super("manufacturer", Manufacturer.class);
	}

	@Override
	public Manufacturer parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "manufacturer");
		Manufacturer resource = new Manufacturer();

		parser.nextTag(); // to start of tag

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}
		// active is kept as a string here, not as a boolean flag, and the serializer writes it
		// back through String.valueOf.
		if (parser.getName().equals("active")) {
			resource.active = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("link_rewrite")) {
			resource.linkRewrite = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("name")) {
			resource.name = readStringFromElement(parser);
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
		// The description and meta fields hold text in several languages, so each goes through the
		// localized text helper rather than a plain string read.
		if (parser.getName().equals("description")) {
			resource.description = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("short_description")) {
			resource.shortDescription = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("meta_title")) {
			resource.metaTitle = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("meta_description")) {
			resource.metaDescription = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("meta_keywords")) {
			resource.metaKeywords = parseLocalizedTextElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("associations")) {
			// Entering associations always creates the holder. A present but empty block therefore
			// yields a non-null associations object whose address list stays as its constructor
			// set it.
			parser.nextTag(); // to start of association
			resource.associations = new Manufacturer.ManufacturerAssociations();
			if (parser.getName().equals("addresses")) {
				resource.associations.addressesAssociation = AddressAssociationParser.parse(parser);
				// Two nextTag calls follow the address list, one inside the associations block and
				// one after it, before the closing require checks for the manufacturer end tag.
				parser.nextTag();
			}
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "manufacturer");
		return resource;
	}

}
