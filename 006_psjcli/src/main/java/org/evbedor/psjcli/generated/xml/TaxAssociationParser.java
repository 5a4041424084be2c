/*
 * Reads the element the parser is on as a list of tax associations, building one TaxAssociation
 * per child element from that child's single inner element, which it takes as the id.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.TaxAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TaxAssociationParser extends AbstractParser  {

    public static List<TaxAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<TaxAssociation> association_tax
                = null;
        // The loop stops when nextTag meets an end tag instead of another child start, which
        // leaves the parser on the container's end tag; a container with no children returns null,
        // not an empty list.
        while( parser.nextTag() == XmlPullParser.START_TAG ) {
            if( association_tax == null ) {
                association_tax = new ArrayList<TaxAssociation>();
            }
            TaxAssociation current = new TaxAssociation();

            // The inner element's name is not checked, so whichever element comes first inside the
            // child is read as the id.
            parser.nextTag();
            // id
            current.id = readStringFromElement(parser);

            association_tax.add(current);
            parser.nextTag();  // skip to end of tax.
        }
        return association_tax;

    }


}
