/*
 * Reads a configuration element into a new Configuration, taking id, value, name, shop group id,
 * shop id and the two date strings in that fixed order, each optional. Each name is checked only
 * once, so a child out of order or unknown stays under the cursor and the closing require throws
 * XmlPullParserException.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Configuration;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigurationParser extends AbstractResourceParser<Configuration> {

	public ConfigurationParser() {
		super("configuration", Configuration.class);
	}

	@Override
	public Configuration parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "configuration");
		Configuration resource = new Configuration();

		parser.nextTag();

		// For an empty <configuration/> the cursor is already on the end tag, whose name matches
		// no field, so every check falls through to the final require.
		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("value")) {
			resource.value = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("name")) {
			resource.name = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_shop_group")) {
			resource.idShopGroup = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_shop")) {
			resource.idShop = readIntFromElement(parser);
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

		parser.require(XmlPullParser.END_TAG, null, "configuration");

		return resource;
	}
}
