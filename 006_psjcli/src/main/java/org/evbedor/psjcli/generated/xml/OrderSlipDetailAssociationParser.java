package org.evbedor.psjcli.generated.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.evbedor.psjcli.generated.OrderSlipDetailAssociation;
import org.evbedor.psjcli.impl.xml.AbstractParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * AUTO-GENERATED class. Do not edit it manually.
 * <p>
 * XML parser for an OrderSlip.OrderSlipDetail bean
 * 
 */
public class OrderSlipDetailAssociationParser extends AbstractParser {

	/**
	 * Parses the XML from an OrderSlip.OrderSlipDetail bean
	 * 
	 * @param parser   the XML parser
	 * @return list of parsed OrderSlip.OrderSlipDetail beans
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static List<OrderSlipDetailAssociation> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		List<OrderSlipDetailAssociation> res = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (res==null) res = new ArrayList<OrderSlipDetailAssociation>();
			OrderSlipDetailAssociation current = new OrderSlipDetailAssociation();
            parser.nextTag();
            current.id = readStringFromElement(parser);
            parser.nextTag();
            current.idOrderDetail = readStringFromElement(parser);
            parser.nextTag();
            current.productQuantity = readStringFromElement(parser);
            parser.nextTag();
            current.amountTaxExcl = readStringFromElement(parser);
            parser.nextTag();
            current.amountTaxIncl = readStringFromElement(parser);
            res.add(current);
            parser.nextTag(); //end of one order_slip_detail
		}
        //end of <order_slip_details/>
		return res;
	}
}
