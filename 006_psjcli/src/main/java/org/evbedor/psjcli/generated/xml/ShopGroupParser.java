/*
 * Reads one shop_group element into a new ShopGroup. The id is read as an int, name and color as
 * strings, and the five share, active and deleted flags as booleans.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ShopGroup;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShopGroupParser extends AbstractResourceParser<ShopGroup>{

	public ShopGroupParser() {
		super("shop_group", ShopGroup.class);
	}
	
	@Override
	public ShopGroup parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "shop_group");
		ShopGroup p = new ShopGroup();
		parser.nextTag();
		
		// Children are matched in this exact order, and each one is optional. For a shop_group
		// holding only name and deleted, only name and isDeleted are assigned, and the other
		// fields keep the values new ShopGroup() gave them. A child outside this order stays
		// current, and the final require throws.
		if(parser.getName().equals("id")) {
			p.id = readIntFromElement(parser);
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
		
		if(parser.getName().equals("share_customer")) {
			p.isShareCustomer = readBooleanFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("share_order")) {
			p.isShareOrder = readBooleanFromElement(parser);
			parser.nextTag();
		}
		
		if(parser.getName().equals("share_stock")) {
			p.isShareStock = readBooleanFromElement(parser);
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
		
		
		parser.require(XmlPullParser.END_TAG, null, "shop_group");
		return p;
	}

}
