/*
 * Writes a Combination as a combination element through an XmlSerializer, emitting children in the
 * same order CombinationParser checks for them. Reference-valued fields are written only when
 * non-null, while id_product, ecotax, weight, minimal_quantity and the two flags are always
 * written, with booleans as 1 or 0. The id is written only when the caller asks for it, and the
 * serializer is flushed once the element is closed.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Combination;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CombinationSerializer extends AbstractResourceSerializer<Combination> {

	@Override
	protected void serializeResource(Combination obj, XmlSerializer serializer, boolean serializeId, boolean serializeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "combination");

		// With serializeId false the id is left out; the parser still accepts the result because
		// every child check there is optional.
		if (serializeId) {
			writeTag(serializer, "id", String.valueOf(obj.id));
		}
		writeTag(serializer, "id_product", String.valueOf(obj.idProduct));
		if(obj.ean13 != null) {
			writeTag(serializer, "ean13", String.valueOf(obj.ean13));
		}
		if(obj.isbn != null) {
			writeTag(serializer, "isbn", String.valueOf(obj.isbn));
		}
		if(obj.upc != null) {
			writeTag(serializer, "upc", String.valueOf(obj.upc));
		}
		if(obj.mpn != null) {
			writeTag(serializer, "mpn", String.valueOf(obj.mpn));
		}
		if(obj.reference != null) {
			writeTag(serializer, "reference", String.valueOf(obj.reference));
		}
		if(obj.supplierReference != null) {
			writeTag(serializer, "supplier_reference", String.valueOf(obj.supplierReference));
		}
		if(obj.wholesalePrice != null) {
			writeTag(serializer, "wholesale_price", String.valueOf(obj.wholesalePrice));
		}
		if(obj.price != null) {
			writeTag(serializer, "price", String.valueOf(obj.price));
		}
		// Written without a null check; for example, a weight of 2.5 goes out as the text 2.5
		// through String.valueOf.
		writeTag(serializer, "ecotax", String.valueOf(obj.ecotax));
		writeTag(serializer, "weight", String.valueOf(obj.weight));
		if(obj.unitPriceImpact != null) {
			writeTag(serializer, "unit_price_impact", String.valueOf(obj.unitPriceImpact));
		}
		writeTag(serializer, "minimal_quantity", String.valueOf(obj.minimalQuantity));
		if(obj.lowStockThreshold != null) {
			writeTag(serializer, "low_stock_threshold", String.valueOf(obj.lowStockThreshold));
		}
		// For example, isLowStockAlert true gives <low_stock_alert>1</low_stock_alert>.
		writeTag(serializer, "low_stock_alert", obj.isLowStockAlert ? "1" : "0");
		writeTag(serializer, "default_on", obj.isDefaultOn ? "1" : "0");
		if(obj.availableDate != null) {
			writeTag(serializer, "available_date", String.valueOf(obj.availableDate));
		}
		if(obj.availableNow != null) {
			writeLocalizedString(serializer, "available_now", obj.availableNow);
		}
		if(obj.availableLater != null) {
			writeLocalizedString(serializer, "available_later", obj.availableLater);
		}

		// Both association serializers are called whenever associations is non-null, each given
		// the element name the parser looks for, with product_option_values before images.
		if(obj.associations != null) {
			// Start writing associations
			serializer.startTag(null, "associations");

			// Product option value association
			ProductOptionValueAssociationSerializer.serialize(serializer, obj.associations.productOptionValuesAssociation, "product_option_values");

			// Images association
			ImageAssociationSerializer.serialize(serializer, obj.associations.imagesAssociation, "images");

			serializer.endTag(null, "associations");
		}

		serializer.endTag(null, "combination");
		// Flushing here pushes the finished element to the serializer's output rather than leaving
		// it buffered.
		serializer.flush();
	}
}
