/*
 * Reads one cart_rule XML element into a CartRule object. parseResource expects the pull parser to
 * be on the cart_rule start tag, and it leaves the parser on that element's end tag. It walks the
 * child elements in one fixed order, tests each name once, and converts the text with the
 * inherited int, string, float, boolean or localized-text helpers. A missing child leaves its
 * field at the value a new CartRule has.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.CartRule;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CartRuleParser extends AbstractResourceParser<CartRule> {

	/**
	 * Passes the root element name and the result class to the base resource parser.
	 */
	public CartRuleParser() {
		super("cart_rule", CartRule.class);
	}
	
	@Override
	public CartRule parseResource(XmlPullParser parser)
	throws XmlPullParserException, IOException {
		
		// Throws an XmlPullParserException unless the current event is the cart_rule start tag, so
		// the caller must first move the parser there.
		parser.require(XmlPullParser.START_TAG, null, "cart_rule");
		
		CartRule p = new CartRule();
		
		// Moves to the first child's start tag. For an empty cart_rule it lands directly on the
		// end tag instead, where getName returns cart_rule, every check below is skipped and the
		// final require passes.
		parser.nextTag();
		// Each check looks only at the current element, and after a read, nextTag steps to the
		// next sibling or to the closing tag. The checks run once and in this order, so an
		// out-of-order or unknown element stops all further matching. For example, if code comes
		// before priority, code is read but priority is never matched, the parser stays on it, and
		// the require at the end throws.
		if (parser.getName().equals("id")) {
            p.id = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("id_customer")) {
            p.idCustomer = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("date_from")) {
            p.dateFrom = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("date_to")) {
            p.dateTo = readStringFromElement(parser);
			parser.nextTag();
        }
    		if (parser.getName().equals("description")) {
            p.description = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("quantity")) {
            p.quantity = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("quantity_per_user")) {
            p.quantityPerUser = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("priority")) {
            p.priority = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("partial_use")) {
            p.isPartialUse = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("code")) {
            p.code = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("minimum_amount")) {
            p.minimumAmount = readFloatFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("minimum_amount_tax")) {
            p.isMinimumAmountTax = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("minimum_amount_currency")) {
            p.minimumAmountCurrency = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("minimum_amount_shipping")) {
            p.isMinimumAmountShipping = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("country_restriction")) {
            p.isCountryRestriction = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("carrier_restriction")) {
            p.isCarrierRestriction = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("group_restriction")) {
            p.isGroupRestriction = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("cart_rule_restriction")) {
            p.isCartRuleRestriction = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("product_restriction")) {
            p.isProductRestriction = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("shop_restriction")) {
            p.isShopRestriction = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("free_shipping")) {
            p.isFreeShipping = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("reduction_percent")) {
            // reduction_percent is kept as raw text, while reduction_amount below is parsed as a
            // float and reduction_currency as an int.
            p.reductionPercent = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("reduction_amount")) {
            p.reductionAmount = readFloatFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("reduction_tax")) {
            p.isReductionTax = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("reduction_currency")) {
            p.reductionCurrency = readIntFromElement(parser);
			parser.nextTag();
        }
    		if (parser.getName().equals("reduction_product")) {
            p.reductionProduct = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("reduction_exclude_special")) {
            p.isReductionExcludeSpecial = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("gift_product")) {
            p.giftProduct = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("gift_product_attribute")) {
            p.giftProductAttribute = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("highlight")) {
            p.isHighlight = readBooleanFromElement(parser);
			parser.nextTag();
        }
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
            // name holds per-language text, so it is read with the localized-text helper rather
            // than as a single string, and it is the last field checked.
            p.name = parseLocalizedTextElement(parser);
			parser.nextTag();
        }
	
		
		// Confirms the walk ended on this element's own end tag. Leftover or unrecognized children
		// make this throw instead of returning a partly filled object.
		parser.require(XmlPullParser.END_TAG, null, "cart_rule");
		
		return p;
	}

}
