/*
 * Reads one warehouse_product_location element into a WarehouseProductLocation. It takes id,
 * product id, product attribute id, warehouse id and location when present, checking them in that
 * fixed order, and then requires the closing tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.WarehouseProductLocation;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WarehouseProductLocationParser extends AbstractResourceParser<WarehouseProductLocation> {
    public WarehouseProductLocationParser() {
        super("warehouse_product_location", WarehouseProductLocation.class);
    }

    @Override
    public WarehouseProductLocation parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "warehouse_product_location");
        WarehouseProductLocation p = new WarehouseProductLocation();

        // Each check advances only on a match, so absent fields keep their defaults. For example,
        // an element holding only id_warehouse 2 and location A1 skips the first three checks,
        // sets both fields and passes the end check. If location came before id_warehouse,
        // id_warehouse would never be read and the final require would throw
        // XmlPullParserException.
        parser.nextTag();
        if( parser.getName().equals("id") ) {
            p.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_product") ) {
            p.idProduct = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_product_attribute") ) {
            p.idProductAttribute = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_warehouse") ) {
            p.idWarehouse = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("location") ) {
            // location is kept as the raw element text; only the id fields are read as numbers.
            p.location = readStringFromElement(parser);
            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, null, "warehouse_product_location");
        return p;
    }
}
