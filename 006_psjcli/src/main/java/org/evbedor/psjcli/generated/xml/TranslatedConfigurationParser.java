/*
 * Reads one translated_configuration element into a TranslatedConfiguration. It takes id, a
 * localized value, two date strings, name, shop group id and shop id when present, checking them
 * in that fixed order, and then requires the closing tag. TranslatedConfigurationSerializer writes
 * the children in the same order.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.TranslatedConfiguration;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TranslatedConfigurationParser extends AbstractResourceParser<TranslatedConfiguration> {
    public TranslatedConfigurationParser() {
        super("translated_configuration", TranslatedConfiguration.class);
    }

    @Override
    public TranslatedConfiguration parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "translated_configuration");
        TranslatedConfiguration p = new TranslatedConfiguration();

        // Each check advances only on a match, so absent fields keep their defaults. An element
        // out of sequence, e.g. name before date_add, is never read, and the closing require
        // throws XmlPullParserException.
        parser.nextTag();
        if( parser.getName().equals("id") ) {
            p.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("value") ) {
            // value holds one text per language, so it goes through the localized-text reader
            // instead of the plain string reader used for name.
            p.value = parseLocalizedTextElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("date_add") ) {
            p.dateAdd = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("date_upd") ) {
            p.dateUpd = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("name") ) {
            p.name = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_shop_group") ) {
            p.idShopGroup = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_shop") ) {
            p.idShop = readIntFromElement(parser);
            parser.nextTag();
        }

        // An empty translated_configuration element reaches this check at once and returns an
        // object with every field at its default.
        parser.require(XmlPullParser.END_TAG, null, "translated_configuration");
        return p;
    }
}
