/*
 * Writes one Customer as a customer XML element, with children in the order CustomerParser reads
 * them and an optional associations block at the end, then flushes. The base serializer supplies
 * writeTag and calls serializeResource with includeId. Object fields are skipped when null,
 * numeric fields are written on every call, and booleans are written as 1 or 0.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Customer;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class CustomerSerializer extends AbstractResourceSerializer<Customer> {

 	@Override
	protected void serializeResource(Customer resource,
			XmlSerializer serializer, boolean includeId, boolean includeReadOnly)
			throws IllegalArgumentException, IllegalStateException, IOException {
 		
		serializer.startTag(null, "customer");
	 // With includeId false, the id element is left out entirely rather than written empty.
	 if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
		if (resource.idDefaultGroup != null) writeTag(serializer, "id_default_group", String.valueOf(resource.idDefaultGroup));
	// id_lang has no null check, unlike the string fields around it. The same holds for id_gender,
	// id_risk, max_payment_days, id_shop and id_shop_group.
	writeTag(serializer, "id_lang", String.valueOf(resource.idLang));
		if (resource.newsletterDateAdd != null) writeTag(serializer, "newsletter_date_add", String.valueOf(resource.newsletterDateAdd));
		if (resource.ipRegistrationNewsletter != null) writeTag(serializer, "ip_registration_newsletter", String.valueOf(resource.ipRegistrationNewsletter));
		if (resource.lastPasswdGen != null) writeTag(serializer, "last_passwd_gen", String.valueOf(resource.lastPasswdGen));
		if (resource.secureKey != null) writeTag(serializer, "secure_key", String.valueOf(resource.secureKey));
 	// Booleans map to 1 and 0, so isDeleted true produces <deleted>1</deleted>.
 	writeTag(serializer, "deleted", resource.isDeleted ? "1" : "0");
		if (resource.passwd != null) writeTag(serializer, "passwd", String.valueOf(resource.passwd));
		if (resource.lastname != null) writeTag(serializer, "lastname", String.valueOf(resource.lastname));
		if (resource.firstname != null) writeTag(serializer, "firstname", String.valueOf(resource.firstname));
		if (resource.email != null) writeTag(serializer, "email", String.valueOf(resource.email));
		
	writeTag(serializer, "id_gender", String.valueOf(resource.idGender));
		if (resource.birthday != null) writeTag(serializer, "birthday", String.valueOf(resource.birthday));
 	writeTag(serializer, "newsletter", resource.isNewsletter ? "1" : "0");
 	writeTag(serializer, "optin", resource.isOptin ? "1" : "0");
		if (resource.website != null) writeTag(serializer, "website", String.valueOf(resource.website));
		if (resource.company != null) writeTag(serializer, "company", String.valueOf(resource.company));
		if (resource.siret != null) writeTag(serializer, "siret", String.valueOf(resource.siret));
		if (resource.ape != null) writeTag(serializer, "ape", String.valueOf(resource.ape));
		
	// String.valueOf gives the float's Java decimal form, so 1500 is written as 1500.0.
	writeTag(serializer, "outstanding_allow_amount", String.valueOf(resource.outstandingAllowAmount));
 	writeTag(serializer, "show_public_prices", resource.isShowPublicPrices ? "1" : "0");
	writeTag(serializer, "id_risk", String.valueOf(resource.idRisk));
	writeTag(serializer, "max_payment_days", String.valueOf(resource.maxPaymentDays));
 	writeTag(serializer, "active", resource.isActive ? "1" : "0");
		if (resource.note != null) writeTag(serializer, "note", String.valueOf(resource.note));
 	writeTag(serializer, "is_guest", resource.isIsGuest ? "1" : "0");
	writeTag(serializer, "id_shop", String.valueOf(resource.idShop));
	writeTag(serializer, "id_shop_group", String.valueOf(resource.idShopGroup));
		if (resource.dateAdd != null) writeTag(serializer, "date_add", String.valueOf(resource.dateAdd));
		if (resource.dateUpd != null) writeTag(serializer, "date_upd", String.valueOf(resource.dateUpd));
		if (resource.resetPasswordToken != null) writeTag(serializer, "reset_password_token", String.valueOf(resource.resetPasswordToken));
		if (resource.resetPasswordValidity != null) writeTag(serializer, "reset_password_validity", String.valueOf(resource.resetPasswordValidity));
		// When associations is null, no associations element is written at all. When present, the
		// groups list goes through GroupAssociationSerializer under a groups wrapper.
		if (resource.associations != null) {
				serializer.startTag(null, "associations");
					GroupAssociationSerializer.serialize(serializer, resource.associations.groupsAssociation, "groups");
	serializer.endTag(null, "associations");
		}
// CustomerParser checks children in a fixed sequence, so reordering the writes above breaks
// reading this output back.
serializer.endTag(null, "customer");
	// Flushing makes sure the whole element reaches the output before returning.
	serializer.flush();
	}
	
}
