/*
 * Writes one Stock as a stock XML element, in the order StockParser reads it. The warehouse,
 * product, attribute, physical quantity and price fields are always written. The other string
 * fields are written only when non-null, and the id only when includeId is set.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Stock;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class StockSerializer extends AbstractResourceSerializer<Stock> {
	
	@Override
	protected void serializeResource(Stock p, XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
			serializer.startTag(null, "stock");

			if (includeId) {
				writeTag(serializer, "id", String.valueOf(p.id));
			}

			writeTag(serializer, "id_warehouse", String.valueOf(p.idWarehouse));

			writeTag(serializer, "id_product", String.valueOf(p.idProduct));

			writeTag(serializer, "id_product_attribute", String.valueOf(p.idProductAttribute));

			// real_quantity is the only field here that also depends on includeReadOnly, so it is
			// left out unless the caller asks for read-only fields too.
			if (includeReadOnly && p.realQuantity != null)
				writeTag(serializer, "real_quantity", String.valueOf(p.realQuantity));

			if (p.reference != null)
				writeTag(serializer, "reference", String.valueOf(p.reference));

			if (p.ean13 != null)
				writeTag(serializer, "ean13", String.valueOf(p.ean13));

			if (p.isbn != null)
				writeTag(serializer, "isbn", String.valueOf(p.isbn));

			if (p.upc != null)
				writeTag(serializer, "upc", String.valueOf(p.upc));

			if (p.mpn != null)
				writeTag(serializer, "mpn", String.valueOf(p.mpn));

			writeTag(serializer, "physical_quantity", String.valueOf(p.physicalQuantity));

			if (p.usableQuantity != null)
				writeTag(serializer, "usable_quantity", String.valueOf(p.usableQuantity));

			writeTag(serializer, "price_te", String.valueOf(p.priceTe));

			serializer.endTag(null, "stock");
			// Pushes the finished element to the serializer's destination.
			serializer.flush();
	}
}
