/*
 * Builds an Address from an address element by checking the current child's name against a fixed
 * sequence of optional fields and reading each one that matches. Elements must appear in that
 * order. One that is out of order or unknown is never consumed, so the closing require fails with
 * XmlPullParserException. Absent fields keep the values a new Address starts with.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Address;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddressParser extends AbstractResourceParser<Address> {

	/**
	 * Binds this parser to the address element name and the Address class through the
	 * AbstractResourceParser constructor.
	 */
	public AddressParser() {
                super("address", Address.class);
	}

	/**
	 * The parser must sit on the address start tag, or require throws before anything is read.
	 * Each matched read is followed by nextTag, which moves to the next sibling's start tag or to
	 * the closing address tag.
	 */
	public Address parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "address");
		Address resource = new Address();
        parser.nextTag();
        // On the closing address tag getName returns "address", which matches no check, so all
        // remaining checks fall through to the final require.
        if (parser.getName().equals("id")) {
            // id and id_country are read as integers, deleted as a boolean, and every other field
            // as a string.
            resource.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_customer")) {
            resource.idCustomer = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_manufacturer")) {
            resource.idManufacturer = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_supplier")) {
            resource.idSupplier = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_warehouse")) {
            resource.idWarehouse = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_country")) {
            resource.idCountry = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_state")) {
            resource.idState = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("alias")) {
            resource.alias = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("company")) {
            resource.company = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("lastname")) {
            resource.lastname = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("firstname")) {
            resource.firstname = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("vat_number")) {
            resource.vatNumber = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("address1")) {
            resource.address1 = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("address2")) {
            resource.address2 = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("postcode")) {
            resource.postcode = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("city")) {
            resource.city = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("other")) {
            resource.other = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("phone")) {
            resource.phone = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("phone_mobile")) {
            resource.phoneMobile = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("dni")) {
            resource.dni = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("deleted")) {
            resource.isDeleted = readBooleanFromElement(parser);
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

        // Example: for <address><id>5</id><alias>Home</alias></address>, id becomes 5, the checks
        // in between fail, alias becomes "Home", and the cursor ends on </address>, so this
        // passes. Had alias come before id, the cursor would still be on <id> here and this would
        // throw.
        parser.require(XmlPullParser.END_TAG, null, "address");
		return resource;
	}

}
