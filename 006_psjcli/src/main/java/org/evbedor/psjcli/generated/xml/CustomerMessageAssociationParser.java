/*
 * Reads customer_message association entries, each holding one id, from an enclosing element.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.CustomerMessageAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerMessageAssociationParser extends AbstractParser {

	/**
	 * Starts on the container's start tag. Each pass takes one customer_message, steps to its id
	 * child, reads it, and steps on to the entry's end tag. The loop stops when nextTag reaches
	 * the container's end tag, where the parser is left.
	 */
	public static List<CustomerMessageAssociation> parse(XmlPullParser parser) 
			throws XmlPullParserException, IOException {		
		List<CustomerMessageAssociation> associationList = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			// The list is made lazily, so a container with no entries returns null rather than an
			// empty list.
			if (associationList == null) {
				associationList = new ArrayList<CustomerMessageAssociation>();
			}
			CustomerMessageAssociation association = new CustomerMessageAssociation();
			parser.nextTag();
			association.id = readStringFromElement(parser);	
			associationList.add(association);
			parser.nextTag();
		}
		return associationList;
	}
	
}
