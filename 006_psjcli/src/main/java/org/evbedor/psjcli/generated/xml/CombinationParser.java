/*
 * Reads one combination element from an XmlPullParser into a new Combination. Each child element
 * is checked in a fixed order, and a match fills its field through the base class's int, string,
 * double, float, boolean or localized-text reader. An absent element is skipped and its field
 * keeps whatever the new object holds. Each name is tested only once, so children must arrive in
 * this order; an out-of-order or unknown element stops the sequence and makes the closing require
 * throw XmlPullParserException. An optional associations block is handed to the product option
 * value and image association parsers.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Combination;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CombinationParser extends AbstractResourceParser<Combination> {

	public CombinationParser() {
		super("combination", Combination.class);
	}

	@Override
	public Combination parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		// The parser must already sit on the combination start tag, or require throws
		// XmlPullParserException. The nextTag call below then moves to the first child or, for an
		// empty element, straight to the closing tag.
		parser.require(XmlPullParser.START_TAG, null, "combination");
		Combination resource = new Combination();

		parser.nextTag();

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_product")) {
			resource.idProduct = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("ean13")) {
			resource.ean13 = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("isbn")) {
			resource.isbn = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("upc")) {
			resource.upc = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("mpn")) {
			resource.mpn = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("reference")) {
			resource.reference = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("supplier_reference")) {
			resource.supplierReference = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("wholesale_price")) {
			resource.wholesalePrice = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("price")) {
			resource.price = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("ecotax")) {
			resource.ecotax = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("weight")) {
			resource.weight = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("unit_price_impact")) {
			resource.unitPriceImpact = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("minimal_quantity")) {
			resource.minimalQuantity = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("low_stock_threshold")) {
			resource.lowStockThreshold = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("low_stock_alert")) {
			resource.isLowStockAlert = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("default_on")) {
			resource.isDefaultOn = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("available_date")) {
			resource.availableDate = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("available_now")) {
			resource.availableNow = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("available_later")) {
			resource.availableLater = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("associations")) {
			parser.nextTag(); // Move to the first child element of associations

			// The associations object is created as soon as the block is entered, so it is
			// non-null even when the block has no children.
			resource.associations = new Combination.CombinationAssociations();

			if (parser.getName().equals("product_option_values")) {
				// Parse the product option value association
				resource.associations.productOptionValuesAssociation = ProductOptionValueAssociationParser.parse(parser);
				parser.nextTag(); // Move to the next element in the associations container
			}

			if (parser.getName().equals("images")) {
				// Parse the image association
				resource.associations.imagesAssociation = ImageAssociationParser.parse(parser);
				parser.nextTag(); // Move to the next element in the associations container
			}

			// Trace for an empty <associations/>: the earlier nextTag lands on its end tag,
			// neither child name matches, and this call moves on to the combination end tag that
			// the final require expects.
			parser.nextTag(); // Step past the associations container
		}

		// Fails with XmlPullParserException when a child was left unread, for example a tag out of
		// order or one not known here.
		parser.require(XmlPullParser.END_TAG, null, "combination");

		return resource;
	}
}
