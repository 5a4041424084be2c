/*
 * Reads a zone XML element into a new Zone, taking optional id, name and active children only in
 * that order. The parser must start on the zone start tag and ends on its end tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Zone;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Resource parser: ZoneParser
 */
public class ZoneParser extends AbstractResourceParser<Zone> {

    public ZoneParser() {
        super("zone", Zone.class);
    }

    @Override
    public Zone parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.require(XmlPullParser.START_TAG, null, "zone");
        Zone zone = new Zone();
        parser.nextTag();
        if (parser.getName().equals("id")) {
            zone.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("name")) {
            zone.name = readStringFromElement(parser);
            parser.nextTag();
        }
        // The active element fills isActive through readBooleanFromElement. If it were placed
        // before name or id it would not be matched, and the final require would throw.
        if (parser.getName().equals("active")) {
            zone.isActive = readBooleanFromElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, "zone");

        return zone;
    }

}
