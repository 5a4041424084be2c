/*
 * Reads the category references inside an association container into a list, with one
 * CategoryAssociation per child, each keeping only the text of its inner element as the id.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.CategoryAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CategoryAssociationParser extends AbstractParser {
    /**
     * Must start on the container's start tag, and it ends on the container's end tag. Each loop
     * step enters one child, reads its single inner element without checking that element's name,
     * then moves to the child's end tag. Returns null, not an empty list, when the container has
     * no children.
     */
    public static List<CategoryAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {

        List<CategoryAssociation> associations = null;
        
        while (parser.nextTag() == XmlPullParser.START_TAG) {
        	if (associations == null)
        		associations = new ArrayList<CategoryAssociation>();
        	
            CategoryAssociation association = new CategoryAssociation();
            
            parser.nextTag();
            String id = readStringFromElement(parser);
            association.id = id;
            
            associations.add(association);
            
            parser.nextTag();
        }  
        return associations;
    }

    

}
