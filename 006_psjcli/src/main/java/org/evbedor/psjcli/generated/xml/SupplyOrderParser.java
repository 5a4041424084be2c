/*
 * Builds a SupplyOrder from a supply_order XML element. It reads the scalar children in a fixed
 * order, then an optional associations block whose supply_order_details list is handed to
 * SupplyOrderDetailAssociationParser. The parser must start on the supply_order start tag and is
 * left on its end tag, which is checked before returning.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.SupplyOrder;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SupplyOrderParser extends AbstractResourceParser<SupplyOrder> {
	public SupplyOrderParser() {
		super("supply_order", SupplyOrder.class);
	}

	@Override
	public SupplyOrder parseResource(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "supply_order");
		SupplyOrder resource = new SupplyOrder();
		parser.nextTag();

		// As in the other resource parsers, each block takes its child only when it is the current
		// tag. Out-of-order children are therefore not read, and the closing require fails.
		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_supplier")) {
			resource.idSupplier = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_lang")) {
			resource.idLang = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_warehouse")) {
			resource.idWarehouse = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_supply_order_state")) {
			resource.idSupplyOrderState = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_currency")) {
			resource.idCurrency = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("supplier_name")) {
			resource.supplierName = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("reference")) {
			resource.reference = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("date_delivery_expected")) {
			resource.dateDeliveryExpected = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("total_te")) {
			resource.totalTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("total_with_discount_te")) {
			resource.totalWithDiscountTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("total_ti")) {
			resource.totalTi = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("total_tax")) {
			resource.totalTax = readDoubleFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("discount_rate")) {
			resource.discountRate = readFloatFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("discount_value_te")) {
			resource.discountValueTe = readDoubleFromElement(parser);
			parser.nextTag();
		}

		// is_template is stored in isIsTemplate through the boolean reader; SupplyOrderSerializer
		// writes it back as 1 or 0.
		if (parser.getName().equals("is_template")) {
			resource.isIsTemplate = readBooleanFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("date_add")) {
			resource.dateAdd = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("date_upd")) {
			resource.dateUpd = readStringFromElement(parser);
			parser.nextTag();
		}

		// Entering associations creates the holder even when the block has no children. A present
		// but empty block therefore yields non-null associations with no detail list.
		if (parser.getName().equals("associations")) {
			// Steps from the associations start tag to its first child, or straight to its end tag
			// when the block is empty.
			parser.nextTag();
			resource.associations = new SupplyOrder.SupplyOrderAssociations();

			if (parser.getName().equals("supply_order_details")) {
				resource.associations.supplyOrderDetailsAssociation = SupplyOrderDetailAssociationParser
						.parse(parser);
				parser.nextTag();
			}

			// Steps past the associations end tag. For an empty block, the nextTag above lands on
			// that end tag and the name check fails. This call then moves to the supply_order end
			// tag.
			parser.nextTag();
		}

		parser.require(XmlPullParser.END_TAG, null, "supply_order");
		return resource;
	}
}
