/*
 * Reads one shop_url element into a new ShopUrl. The id is read as an int; id_shop, domain,
 * domain_ssl and the two URI parts as strings; active and main as booleans.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ShopUrl;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShopUrlParser extends AbstractResourceParser<ShopUrl>{

	public ShopUrlParser() {
		super("shop_url", ShopUrl.class);
	}
	
	@Override
	public ShopUrl parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "shop_url");
		ShopUrl p = new ShopUrl();
		parser.nextTag();
		
		// Each child is optional but must come in this order, and a missing one leaves its field
		// as new ShopUrl() set it. For children id, domain and virtual_uri, the checks for
		// id_shop, active, main, domain_ssl and physical_uri do not match, and the final require
		// still passes.
		if(parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("id_shop")) {
			p.idShop = readStringFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("active")) {
			p.isActive = readBooleanFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("main")) {
			p.isMain = readBooleanFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("domain")) {
			p.domain = readStringFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("domain_ssl")) {
			p.domainSsl = readStringFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("physical_uri")) {
			p.physicalUri = readStringFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("virtual_uri")) {
			p.virtualUri = readStringFromElement(parser);
			parser.nextTag();
		}
		
		
		parser.require(XmlPullParser.END_TAG, null, "shop_url");
		return p;
	}

}
