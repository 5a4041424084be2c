/*
 * Writes an Employee as an employee element, in the same child order the parser expects. Integer
 * fields and the three boolean flags are written unconditionally, with booleans as "1" or "0".
 * String fields are written only when non-null, so an absent value produces no element rather than
 * an empty one. The id is included only when includeId is set.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Employee;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * The Class EmployeeSerializer.
 */
public class EmployeeSerializer extends AbstractResourceSerializer<Employee> {

	@Override
	protected void serializeResource(Employee resource,XmlSerializer serializer,boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "employee");
		// With includeId false the element carries no id child.
		if(includeId) {
			writeTag(serializer,"id", String.valueOf(resource.id));
		}
		writeTag(serializer,"id_lang", String.valueOf(resource.idLang));
		// Each null check skips the element entirely. For a non-null string, String.valueOf
		// returns that same text, so values pass through unchanged.
		if(resource.lastPasswdGen!=null) {
			writeTag(serializer,"last_passwd_gen", String.valueOf(resource.lastPasswdGen));
		}
		if(resource.statsDateFrom!=null) {
			writeTag(serializer,"stats_date_from", String.valueOf(resource.statsDateFrom));
		}
		if(resource.statsDateTo!=null) {
			writeTag(serializer,"stats_date_to", String.valueOf(resource.statsDateTo));
		}
		if(resource.statsCompareFrom!=null) {
			writeTag(serializer,"stats_compare_from", String.valueOf(resource.statsCompareFrom));
		}
		if(resource.statsCompareTo!=null) {
			writeTag(serializer,"stats_compare_to", String.valueOf(resource.statsCompareTo));
		}
		if(resource.passwd!=null) {
			writeTag(serializer,"passwd", String.valueOf(resource.passwd));
		}
		if(resource.lastname!=null) {
			writeTag(serializer,"lastname", String.valueOf(resource.lastname));
		}
		if(resource.firstname!=null) {
			writeTag(serializer,"firstname", String.valueOf(resource.firstname));
		}
		if(resource.email!=null) {
			writeTag(serializer,"email", String.valueOf(resource.email));
		}
		// active is never omitted: true becomes "1" and false "0".
		writeTag(serializer,"active", resource.isActive?"1":"0");
		if(resource.idProfile!=null) {
			writeTag(serializer,"id_profile", String.valueOf(resource.idProfile));
		}
		if(resource.boColor!=null) {
			writeTag(serializer,"bo_color", String.valueOf(resource.boColor));
		}
		if(resource.defaultTab!=null) {
			writeTag(serializer,"default_tab", String.valueOf(resource.defaultTab));
		}
		if(resource.boTheme!=null) {
			writeTag(serializer,"bo_theme", String.valueOf(resource.boTheme));
		}
		if(resource.boCss!=null) {
			writeTag(serializer,"bo_css", String.valueOf(resource.boCss));
		}
		// bo_width and stats_compare_option are written unconditionally, so a width of 0 still
		// produces a bo_width element containing "0".
		writeTag(serializer,"bo_width", String.valueOf(resource.boWidth));
		writeTag(serializer,"bo_menu", resource.isBoMenu?"1":"0");
		writeTag(serializer,"stats_compare_option", String.valueOf(resource.statsCompareOption));
		if(resource.preselectDateRange!=null) {
			writeTag(serializer,"preselect_date_range", String.valueOf(resource.preselectDateRange));
		}
		// The three last-seen ids are likewise always written, as decimal text.
		writeTag(serializer,"id_last_order", String.valueOf(resource.idLastOrder));
		writeTag(serializer,"id_last_customer_message", String.valueOf(resource.idLastCustomerMessage));
		writeTag(serializer,"id_last_customer", String.valueOf(resource.idLastCustomer));
		if(resource.resetPasswordToken!=null) {
			writeTag(serializer,"reset_password_token", String.valueOf(resource.resetPasswordToken));
		}
		if(resource.resetPasswordValidity!=null) {
			writeTag(serializer,"reset_password_validity", String.valueOf(resource.resetPasswordValidity));
		}
		// Written last, matching the position where the parser stops reading.
		writeTag(serializer,"has_enabled_gravatar", resource.isHasEnabledGravatar?"1":"0");
		serializer.endTag(null, "employee");
		// Flushes so the serialized employee reaches the output before returning.
		serializer.flush();
	}

}
