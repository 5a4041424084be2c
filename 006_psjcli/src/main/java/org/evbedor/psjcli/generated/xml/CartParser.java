/*
 * Builds a Cart from a cart element by checking each child against a fixed, ordered set of
 * optional fields. It then reads an optional associations block and hands its cart_rows list to
 * CartRowAssociationParser. Anything unexpected or out of order stays under the cursor and makes
 * the final require throw XmlPullParserException.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Cart;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CartParser extends AbstractResourceParser<Cart> {

	/**
	 * Hands the cart element name and the Cart class to the AbstractResourceParser constructor.
	 */
	public CartParser() {
                super("cart", Cart.class);
	}

	public Cart parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "cart");
		Cart resource = new Cart();
        parser.nextTag();
        if (parser.getName().equals("id")) {
            resource.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_address_delivery")) {
            // The id and the reference fields through id_carrier are read as integers. The
            // recyclable, gift, mobile_theme and allow_seperated_package flags are booleans, and
            // the rest are strings.
            resource.idAddressDelivery = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_address_invoice")) {
            resource.idAddressInvoice = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_currency")) {
            resource.idCurrency = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_customer")) {
            resource.idCustomer = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_guest")) {
            resource.idGuest = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_lang")) {
            resource.idLang = readIntFromElement(parser);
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
        if (parser.getName().equals("id_carrier")) {
            resource.idCarrier = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("recyclable")) {
            resource.isRecyclable = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("gift")) {
            resource.isGift = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("gift_message")) {
            resource.giftMessage = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("mobile_theme")) {
            resource.isMobileTheme = readBooleanFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("delivery_option")) {
            resource.deliveryOption = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("secure_key")) {
            resource.secureKey = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("allow_seperated_package")) {
            resource.isAllowSeperatedPackage = readBooleanFromElement(parser);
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
        // associations must be the last child. The parser steps into it, and the CartAssociations
        // holder is created even when no cart_rows element follows.
        if (parser.getName().equals("associations")) {
            parser.nextTag();
            resource.associations = new Cart.CartAssociations();
            if (parser.getName().equals("cart_rows")) {
                // CartRowAssociationParser returns with the cursor on </cart_rows>, or returns
                // null if that list had no rows. The nextTag after it moves to </associations>.
                resource.associations.cartRowsAssociation = CartRowAssociationParser.parse(parser);
                parser.nextTag();
            }
            // This step leaves the block by moving from </associations> to </cart>. For an empty
            // associations element the cursor is already on </associations>, so the same step
            // still lands on </cart>.
            parser.nextTag();
        }

        // Reaching </cart> here shows every child was consumed in order. An associations block
        // whose first child is not cart_rows leaves the cursor inside it, and parsing fails with
        // XmlPullParserException.
        parser.require(XmlPullParser.END_TAG, null, "cart");
		return resource;
	}

}
