/*
 * Reads one warehouse element into a Warehouse, taking its scalar fields in a fixed order and then
 * an optional associations block. Inside that block it hands the stocks, carriers and shops
 * containers to their association parsers. Each step checks the current element and advances only
 * on a match, and the method ends by requiring the warehouse closing tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Warehouse;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WarehouseParser extends AbstractResourceParser<Warehouse> {
    public WarehouseParser() {
        super("warehouse", Warehouse.class);
    }

    @Override
    public Warehouse parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "warehouse");
        Warehouse p = new Warehouse();

        // Scalar fields are optional but order-bound: an element that comes before its turn, e.g.
        // name before reference, is never read, and the final require throws
        // XmlPullParserException.
        parser.nextTag();
        if( parser.getName().equals("id") ) {
            p.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_address") ) {
            p.idAddress = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_employee") ) {
            p.idEmployee = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_currency") ) {
            p.idCurrency = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("valuation") ) {
            // valuation and deleted are kept as raw element text, with no numeric or boolean
            // conversion.
            p.valuation = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("deleted") ) {
            p.deleted = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("reference") ) {
            p.reference = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("name") ) {
            p.name = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("management_type") ) {
            p.managementType = readStringFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("associations") ) {
            // Steps onto the first association container, or onto the associations end tag when
            // the block is empty; in the empty case no check below matches and the associations
            // object stays with no lists set.
            parser.nextTag();
            p.associations = new Warehouse.WarehouseAssociations();

            // Each association parser returns with the parser on its container's end tag, as the
            // loops in TagAssociationParser and TaxAssociationParser do, so the nextTag after it
            // lands on the next container or on the associations end tag.
            if( parser.getName().equals("stocks") ) {
                p.associations.stocksAssociation
                        = StockAssociationParser.parse(parser);
                parser.nextTag();
            }

            // Containers are read only in the order stocks, carriers, shops; a carriers block
            // placed before stocks is still read, but a stocks block after carriers is not, and
            // the final require then fails.
            if( parser.getName().equals("carriers") ) {
                p.associations.carriersAssociation
                        = CarrierAssociationParser.parse(parser);
                parser.nextTag();
            }

            if( parser.getName().equals("shops") ) {
                p.associations.shopsAssociation
                        = ShopAssociationParser.parse(parser);
                parser.nextTag();
            }

            // The parser sits on the associations end tag here whether the block was empty or
            // full, so this single step reaches the warehouse end tag that is checked next.
            parser.nextTag(); // skip to end of associations.
        }
        parser.require(XmlPullParser.END_TAG, null, "warehouse");
        return p;
    }
}
