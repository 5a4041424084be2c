package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.OrderRowAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * AUTO-GENERATED class. Do not edit it manually.
 * <p>
 * XML parser for an Order.OrderRow bean
 * 
 */
public class OrderRowAssociationParser extends AbstractParser {

	/**
	 * Parses the XML from an Order.OrderRow bean
	 * 
	 * @param parser   the XML parser
	 * @return list of parsed Order.OrderRow beans
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static List<OrderRowAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<OrderRowAssociation> res = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (res==null) res = new ArrayList<OrderRowAssociation>();
			OrderRowAssociation current = new OrderRowAssociation();
            parser.nextTag();
            current.id = readStringFromElement(parser);
            parser.nextTag();
            current.productId = readStringFromElement(parser);
            parser.nextTag();
            current.productAttributeId = readStringFromElement(parser);
            parser.nextTag();
            current.productQuantity = readStringFromElement(parser);
            parser.nextTag();
            current.productName = readStringFromElement(parser);
            parser.nextTag();
            current.productReference = readStringFromElement(parser);
            parser.nextTag();
            current.productEan13 = readStringFromElement(parser);
            parser.nextTag();
            current.productIsbn = readStringFromElement(parser);
            parser.nextTag();
            current.productUpc = readStringFromElement(parser);
            parser.nextTag();
            current.productPrice = readStringFromElement(parser);
            parser.nextTag();
            current.idCustomization = readStringFromElement(parser);
            parser.nextTag();
            current.unitPriceTaxIncl = readStringFromElement(parser);
            parser.nextTag();
            current.unitPriceTaxExcl = readStringFromElement(parser);
            res.add(current);
            parser.nextTag(); //end of one order_row
		}
        //end of <order_rows/>
		return res;
	}
}
