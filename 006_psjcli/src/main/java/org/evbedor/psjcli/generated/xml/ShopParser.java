/*
 * Reads one shop element into a new Shop, matching its children by name in a fixed order and
 * skipping any that are absent.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Shop;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShopParser extends AbstractResourceParser<Shop>{

	public ShopParser() {
		super("shop", Shop.class);
	}
	
	@Override
	public Shop parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "shop");
		Shop p = new Shop();
		parser.nextTag();
		
		if(parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}
		
		// Unlike id, which is read as an int, id_shop_group and id_category are read with
		// readStringFromElement and stored as strings.
		if(parser.getName().equals("id_shop_group")) {
			p.idShopGroup = readStringFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("id_category")) {
			p.idCategory = readStringFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("active")) {
			p.isActive = readBooleanFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("deleted")) {
			p.isDeleted = readBooleanFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("name")) {
			p.name = readStringFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("color")) {
			p.color = readStringFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("theme_name")) {
			p.themeName = readStringFromElement(parser);
			parser.nextTag();
		}
		
		
		// Succeeds only if every child was taken up by the checks above. An unknown or misplaced
		// child leaves the parser off this end tag, and require throws XmlPullParserException.
		parser.require(XmlPullParser.END_TAG, null, "shop");
		return p;
	}

}
