/*
 * Reads a customization element into a Customization: first its scalar children in a fixed order,
 * then an optional associations block. Inside that block, the two list parsers consume the
 * customized_data_text_fields and customized_data_images wrappers. Each returns with the parser on
 * its wrapper's closing tag, which is why every call is followed by nextTag. All children must
 * appear in the order tested here, and any of them may be absent.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Customization;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class CustomizationParser.
 */
public class CustomizationParser extends AbstractResourceParser<Customization> {

	public CustomizationParser() {
		super("customization", Customization.class);
	}

	@Override
	public Customization parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Precondition: the parser sits on the opening customization tag.
		parser.require(XmlPullParser.START_TAG, null, "customization");
		Customization customization = new Customization();
		parser.nextTag();

		if(parser.getName().equals("id")) {
			customization.id=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_address_delivery")) {
			customization.idAddressDelivery=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_cart")) {
			customization.idCart=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_product")) {
			customization.idProduct=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_product_attribute")) {
			customization.idProductAttribute=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("quantity")) {
			customization.quantity=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("quantity_refunded")) {
			customization.quantityRefunded=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("quantity_returned")) {
			customization.quantityReturned=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("in_cart")) {
			customization.isInCart=readBooleanFromElement(parser);
			parser.nextTag();
		}
		// nextTag enters associations and moves to its first child, or straight to the closing
		// associations tag when the block is empty. In the empty case neither test below matches,
		// yet the holder object is still created with no lists.
		if(parser.getName().equals("associations")) {
			parser.nextTag();
			customization.associations=new Customization.CustomizationAssociations();
			if(parser.getName().equals("customized_data_text_fields")) {
				// The list parser returns null when the wrapper holds no entries, so this field
				// can stay null even though the wrapper was present.
				customization.associations.customizedDataTextFieldsAssociation = CustomizedDataTextFieldAssociationParser.parse(parser);
				parser.nextTag();
			}
			if(parser.getName().equals("customized_data_images")) {
				customization.associations.customizedDataImagesAssociation = CustomizedDataImageAssociationParser.parse(parser);
				parser.nextTag();
			}
			// Steps from the closing associations tag to the closing customization tag, which the
			// require below checks. Any other child left inside associations would make that check
			// fail.
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "customization");
		return customization;
	}

}
