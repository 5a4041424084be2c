/*
 * Writes a PriceRange as a price_range element in the order PriceRangeParser reads it. The id is
 * written only when withId is set, and id_carrier only when it is not null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.PriceRange;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class PriceRangeSerializer extends AbstractResourceSerializer<PriceRange> {

	@Override
	protected void serializeResource(PriceRange resource, XmlSerializer serializer, boolean withId, boolean createOrUpdate)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "price_range");
		if(withId) {
			writeTag(serializer, "id", String.valueOf(resource.id));
		}

		if (resource.idCarrier != null) {
			writeTag(serializer, "id_carrier", String.valueOf(resource.idCarrier));
		}

		// Both delimiters are always written; String.valueOf turns 5.5f into 5.5 and 10f into
		// 10.0.
		writeTag(serializer, "delimiter1", String.valueOf(resource.delimiter1));

		writeTag(serializer, "delimiter2", String.valueOf(resource.delimiter2));
		serializer.endTag(null, "price_range");
		serializer.flush();
	}

}
