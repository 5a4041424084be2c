/*
 * Writes an Address as an address element whose children follow the order AddressParser reads them
 * in, so the output can be parsed back. Null string fields are skipped, while id_country and
 * deleted are always written. The serializer is flushed after the closing tag.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Address;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class AddressSerializer extends AbstractResourceSerializer<Address> {

    /**
     * Example: with includeId false and only lastname set among the nullable fields, the children
     * are id_country, lastname and deleted, in that order.
     */
    protected void serializeResource(Address resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException,
            IllegalStateException, IOException {
        serializer.startTag(null, "address");
        // The id is written only when includeId is true; otherwise it is not sent at all.
        if (includeId) {
            writeTag(serializer, "id", String.valueOf(resource.id));
        }
        // A null field drops the element entirely rather than writing an empty tag, so anything
        // left unset on the resource is absent from the output.
        if (resource.idCustomer != null) {
            writeTag(serializer, "id_customer", String.valueOf(resource.idCustomer));
        }
        if (resource.idManufacturer != null) {
            writeTag(serializer, "id_manufacturer", String.valueOf(resource.idManufacturer));
        }
        if (resource.idSupplier != null) {
            writeTag(serializer, "id_supplier", String.valueOf(resource.idSupplier));
        }
        if (resource.idWarehouse != null) {
            writeTag(serializer, "id_warehouse", String.valueOf(resource.idWarehouse));
        }
        // id_country has no null check. String.valueOf turns a value of 21 into "21".
        writeTag(serializer, "id_country", String.valueOf(resource.idCountry));
        if (resource.idState != null) {
            writeTag(serializer, "id_state", String.valueOf(resource.idState));
        }
        if (resource.alias != null) {
            writeTag(serializer, "alias", String.valueOf(resource.alias));
        }
        if (resource.company != null) {
            writeTag(serializer, "company", String.valueOf(resource.company));
        }
        if (resource.lastname != null) {
            writeTag(serializer, "lastname", String.valueOf(resource.lastname));
        }
        if (resource.firstname != null) {
            writeTag(serializer, "firstname", String.valueOf(resource.firstname));
        }
        if (resource.vatNumber != null) {
            writeTag(serializer, "vat_number", String.valueOf(resource.vatNumber));
        }
        if (resource.address1 != null) {
            writeTag(serializer, "address1", String.valueOf(resource.address1));
        }
        if (resource.address2 != null) {
            writeTag(serializer, "address2", String.valueOf(resource.address2));
        }
        if (resource.postcode != null) {
            writeTag(serializer, "postcode", String.valueOf(resource.postcode));
        }
        if (resource.city != null) {
            writeTag(serializer, "city", String.valueOf(resource.city));
        }
        if (resource.other != null) {
            writeTag(serializer, "other", String.valueOf(resource.other));
        }
        if (resource.phone != null) {
            writeTag(serializer, "phone", String.valueOf(resource.phone));
        }
        if (resource.phoneMobile != null) {
            writeTag(serializer, "phone_mobile", String.valueOf(resource.phoneMobile));
        }
        if (resource.dni != null) {
            writeTag(serializer, "dni", String.valueOf(resource.dni));
        }
        // The flag is encoded as a digit: true gives <deleted>1</deleted> and false gives
        // <deleted>0</deleted>.
        writeTag(serializer, "deleted", resource.isDeleted ? "1" : "0");
        if (resource.dateAdd != null) {
            writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
        }
        if (resource.dateUpd != null) {
            writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
        }

        serializer.endTag(null, "address");
		// Flushing pushes whatever the XmlSerializer has buffered to its underlying output once
		// the whole address element is written.
		serializer.flush();
	}

}
