/*
 * Builds a Carrier from a carrier element by matching the current child against a fixed, ordered
 * list of optional fields. Each field is read with a type-specific helper, then the parser steps
 * to the next tag. A missing element leaves its field at the value a new Carrier starts with. One
 * that is out of order or unrecognised stays under the cursor, and the closing require then throws
 * XmlPullParserException.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Carrier;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CarrierParser extends AbstractResourceParser<Carrier> {

	/**
	 * Passes the carrier element name and the Carrier class to the AbstractResourceParser
	 * constructor.
	 */
	public CarrierParser() {
                super("carrier", Carrier.class);
	}

	/**
	 * The parser must be on the carrier start tag. For an empty element the first nextTag lands
	 * straight on </carrier>, every check fails, and a Carrier with no fields read is returned.
	 */
	public Carrier parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "carrier");
		Carrier resource = new Carrier();
        parser.nextTag();
        if (parser.getName().equals("id")) {
            resource.id = readIntFromElement(parser);
            parser.nextTag();
        }
        // deleted, is_module, active, is_free, shipping_handling and range_behavior are read as
        // booleans. shipping_method, max_width, max_height, max_depth and grade are integers, and
        // max_weight is a float.
        if (parser.getName().equals("deleted")) {
            resource.isDeleted = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("is_module")) {
            resource.isIsModule = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_tax_rules_group")) {
            resource.idTaxRulesGroup = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_reference")) {
            resource.idReference = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("name")) {
            resource.name = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("active")) {
            resource.isActive = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("is_free")) {
            resource.isIsFree = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("url")) {
            resource.url = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("shipping_handling")) {
            resource.isShippingHandling = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("shipping_external")) {
            resource.shippingExternal = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("range_behavior")) {
            resource.isRangeBehavior = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("shipping_method")) {
            resource.shippingMethod = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("max_width")) {
            resource.maxWidth = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("max_height")) {
            resource.maxHeight = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("max_depth")) {
            resource.maxDepth = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("max_weight")) {
            resource.maxWeight = readFloatFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("grade")) {
            resource.grade = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("external_module_name")) {
            resource.externalModuleName = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("need_range")) {
            resource.needRange = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("position")) {
            resource.position = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("delay")) {
            // delay is read with parseLocalizedTextElement instead of a plain text reader, the
            // counterpart of writeLocalizedString in CarrierSerializer.
            resource.delay = parseLocalizedTextElement(parser);
            parser.nextTag();
        }

        // Example: <carrier><name>Post</name><delay>…</delay></carrier> sets name and delay and
        // ends here on </carrier>. If the two are swapped, name is still under the cursor after
        // delay is read, so this require throws.
        parser.require(XmlPullParser.END_TAG, null, "carrier");
		return resource;
	}

}
