/*
 * Reads one tag element into a Tag, taking id, id_lang and name when present, and requires the
 * element to close right after them.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Tag;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagParser extends AbstractResourceParser<Tag> {
    public TagParser() {
        super("tag", Tag.class);
    }

    @Override
    public Tag parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "tag");
        Tag p = new Tag();

        // Each check looks only at the current element and advances only on a match, so missing
        // fields are skipped; a field out of order, e.g. name before id, is never read and makes
        // the closing require throw XmlPullParserException.
        parser.nextTag();
        if( parser.getName().equals("id") ) {
            p.id = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("id_lang") ) {
            p.idLang = readIntFromElement(parser);
            parser.nextTag();
        }
        if( parser.getName().equals("name") ) {
            p.name = readStringFromElement(parser);
            parser.nextTag();
        }

        // An empty tag element reaches this check at once and returns a Tag with default fields.
        parser.require(XmlPullParser.END_TAG, null, "tag");
        return p;
    }
}
