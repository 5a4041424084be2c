/*
 * Reads the combination references inside an association container into a list of
 * CombinationAssociation objects, each holding only the text of its child's single inner element
 * as the id.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.CombinationAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CombinationAssociationParser extends AbstractParser {
    /**
     * Must start on the container's start tag. Each loop step enters one child, reads its first
     * inner element, then moves to the child's end tag. The result is null when the container is
     * empty, and the parser ends on the container's end tag.
     */
    public static List<CombinationAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {

        List<CombinationAssociation> associations = null;
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
        	if (associations == null)
        		associations = new ArrayList<CombinationAssociation>();
        	
            CombinationAssociation association = new CombinationAssociation();
            
            parser.nextTag();
            String id = readStringFromElement(parser);
            association.id = id;
            
            associations.add(association);
            
            parser.nextTag();
        }  
        return associations;
    }

    

}
