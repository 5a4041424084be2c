package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderSlip;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * AUTO-GENERATED class. Do not edit it manually.
 * <p>
 * Parser for XML resource "order_slip"
 * 
 */
public class OrderSlipParser extends AbstractResourceParser<OrderSlip> {
	
	public OrderSlipParser() {
		super("order_slip", OrderSlip.class);
	}

	public OrderSlip parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "order_slip");
		OrderSlip res = new OrderSlip();
        parser.nextTag();
        if (parser.getName().equals("id")) {
			res.id = readIntFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("id_customer")) {
			res.idCustomer = readIntFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("id_order")) {
			res.idOrder = readIntFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("conversion_rate")) {
			res.conversionRate = readFloatFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("total_products_tax_excl")) {
			res.totalProductsTaxExcl = readFloatFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("total_products_tax_incl")) {
			res.totalProductsTaxIncl = readFloatFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("total_shipping_tax_excl")) {
			res.totalShippingTaxExcl = readFloatFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("total_shipping_tax_incl")) {
			res.totalShippingTaxIncl = readFloatFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("amount")) {
			res.amount = readFloatFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("shipping_cost")) {
			res.shippingCost = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("shipping_cost_amount")) {
			res.shippingCostAmount = readFloatFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("partial")) {
			res.partial = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("date_add")) {
			res.dateAdd = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("date_upd")) {
			res.dateUpd = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("order_slip_type")) {
			res.orderSlipType = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("associations")) {
        	parser.nextTag();
			res.associations = new OrderSlip.OrderSlipAssociations();
	        if (parser.getName().equals("order_slip_details")) {
		        res.associations.orderSlipDetailsAssociation = OrderSlipDetailAssociationParser.parse(parser);
		        parser.nextTag();
		    }
        	parser.nextTag();
    	}
		parser.require(XmlPullParser.END_TAG, null, "order_slip");
		return res;
	}
	
}
