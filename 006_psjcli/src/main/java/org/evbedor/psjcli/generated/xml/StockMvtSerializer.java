/*
 * Writes one StockMvt as a stock_mvt XML element, with the children in the same order
 * StockMvtParser reads them. Keeping this order matters because the parser only matches children
 * in sequence. Nullable fields appear only when set, a group of numeric fields is always written,
 * and the id appears only when includeId is true.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.StockMvt;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class StockMvtSerializer extends AbstractResourceSerializer<StockMvt> {
	
	@Override
	protected void serializeResource(StockMvt p, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
			serializer.startTag(null, "stock_mvt");

			// Only includeId decides whether the id is written; its value is not checked, so
			// whatever p.id holds is output.
			if (includeId) {
				writeTag(serializer, "id", String.valueOf(p.id));
			}

			if (p.idProduct != null)
				writeTag(serializer, "id_product", String.valueOf(p.idProduct));

			if (p.idProductAttribute != null)
				writeTag(serializer, "id_product_attribute", String.valueOf(p.idProductAttribute));

			if (p.idWarehouse != null)
				writeTag(serializer, "id_warehouse", String.valueOf(p.idWarehouse));

			if (p.idCurrency != null)
				writeTag(serializer, "id_currency", String.valueOf(p.idCurrency));

			if (p.managementType != null)
				writeTag(serializer, "management_type", String.valueOf(p.managementType));

			// These id fields have no null check, so each one appears in every output whatever its
			// value.
			writeTag(serializer, "id_employee", String.valueOf(p.idEmployee));

			writeTag(serializer, "id_stock", String.valueOf(p.idStock));

			writeTag(serializer, "id_stock_mvt_reason", String.valueOf(p.idStockMvtReason));

			writeTag(serializer, "id_order", String.valueOf(p.idOrder));

			writeTag(serializer, "id_supply_order", String.valueOf(p.idSupplyOrder));

			if (p.productName != null)
				writeLocalizedString(serializer, "product_name", p.productName);

			if (p.ean13 != null)
				writeTag(serializer, "ean13", String.valueOf(p.ean13));

			if (p.upc != null)
				writeTag(serializer, "upc", String.valueOf(p.upc));

			if (p.reference != null)
				writeTag(serializer, "reference", String.valueOf(p.reference));

			if (p.mpn != null)
				writeTag(serializer, "mpn", String.valueOf(p.mpn));

			// physical_quantity and the three price fields below are likewise written
			// unconditionally.
			writeTag(serializer, "physical_quantity", String.valueOf(p.physicalQuantity));

			if (p.sign != null)
				writeTag(serializer, "sign", String.valueOf(p.sign));

			writeTag(serializer, "last_wa", String.valueOf(p.lastWa));

			writeTag(serializer, "current_wa", String.valueOf(p.currentWa));

			writeTag(serializer, "price_te", String.valueOf(p.priceTe));

			if (p.dateAdd != null)
				writeTag(serializer, "date_add", String.valueOf(p.dateAdd));

			serializer.endTag(null, "stock_mvt");
			// Flushing after the end tag pushes the complete element to the destination before the
			// call returns.
			serializer.flush();
	}
}
