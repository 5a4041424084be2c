/*
 * Writes a ProductSupplier as a product_supplier element whose children follow the order
 * ProductSupplierParser reads, then flushes the serializer.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ProductSupplier;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ProductSupplierSerializer extends AbstractResourceSerializer<ProductSupplier>{

	@Override
	protected void serializeResource(ProductSupplier resource, XmlSerializer serializer, boolean fillId, boolean fillReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "product_supplier");
		
		// The id appears only when fillId is true. The numeric ids and the price are always
		// written with String.valueOf. The reference is left out when null, so it is never written
		// as the text null.
		if(fillId) writeTag(serializer, "id", String.valueOf(resource.id));
		
		writeTag(serializer, "id_product", String.valueOf(resource.idProduct));
		
		writeTag(serializer, "id_product_attribute", String.valueOf(resource.idProductAttribute));
		
		writeTag(serializer, "id_supplier", String.valueOf(resource.idSupplier));
		
		writeTag(serializer, "id_currency", String.valueOf(resource.idCurrency));
		
		if(resource.productSupplierReference != null)
		writeTag(serializer, "product_supplier_reference", String.valueOf(resource.productSupplierReference));
		
		writeTag(serializer, "product_supplier_price_te", String.valueOf(resource.productSupplierPriceTe));
		
		serializer.endTag(null, "product_supplier");
		
		serializer.flush();
	}

}
