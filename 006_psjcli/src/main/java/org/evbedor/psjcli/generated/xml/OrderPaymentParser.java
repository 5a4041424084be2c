package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.OrderPayment;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * AUTO-GENERATED class. Do not edit it manually.
 * <p>
 * Parser for XML resource "order_payment"
 * 
 */
public class OrderPaymentParser extends AbstractResourceParser<OrderPayment> {
	
	public OrderPaymentParser() {
		super("order_payment", OrderPayment.class);
	}

	public OrderPayment parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "order_payment");
		OrderPayment res = new OrderPayment();
        parser.nextTag();
        if (parser.getName().equals("id")) {
			res.id = readIntFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("order_reference")) {
			res.orderReference = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("id_currency")) {
			res.idCurrency = readIntFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("amount")) {
			res.amount = readDoubleFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("payment_method")) {
			res.paymentMethod = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("conversion_rate")) {
			res.conversionRate = readFloatFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("transaction_id")) {
			res.transactionId = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("card_number")) {
			res.cardNumber = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("card_brand")) {
			res.cardBrand = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("card_expiration")) {
			res.cardExpiration = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("card_holder")) {
			res.cardHolder = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("date_add")) {
			res.dateAdd = readStringFromElement(parser);
        	parser.nextTag();
        }
        if (parser.getName().equals("id_employee")) {
			res.idEmployee = readIntFromElement(parser);
        	parser.nextTag();
        }
		parser.require(XmlPullParser.END_TAG, null, "order_payment");
		return res;
	}
	
}
