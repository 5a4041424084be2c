/*
 * Reads a weight_range XML element into a new WeightRange, picking up optional id, id_carrier,
 * delimiter1 and delimiter2 children in that order. The parser must sit on the weight_range start
 * tag and is left on its end tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.WeightRange;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Resource parser: WeightRangeParser
 */
public class WeightRangeParser extends AbstractResourceParser<WeightRange> {

    public WeightRangeParser() {
        super("weight_range", WeightRange.class);
    }

    @Override
    public WeightRange parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.require(XmlPullParser.START_TAG, null, "weight_range");
        WeightRange weightRange = new WeightRange();
        // Each check below reads a child only when it is the current tag, so absent children are
        // simply skipped. A child that is unknown or out of this order is never consumed, and the
        // closing require then throws XmlPullParserException.
        parser.nextTag();
        if (parser.getName().equals("id")) {
            weightRange.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("id_carrier")) {
            weightRange.idCarrier = readStringFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("delimiter1")) {
            weightRange.delimiter1 = readFloatFromElement(parser);
            parser.nextTag();
        }
        if (parser.getName().equals("delimiter2")) {
            weightRange.delimiter2 = readFloatFromElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, "weight_range");

        return weightRange;
    }

}
