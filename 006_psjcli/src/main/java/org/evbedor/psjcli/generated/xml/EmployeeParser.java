/*
 * Reads an employee element into an Employee. It covers language, profile, statistics date
 * settings, names, email, password fields, back-office display options, last-seen ids and flags.
 * Children are tested one after another in a fixed sequence, and each is optional. Each is read
 * with a string, integer or boolean helper according to its field, then followed by nextTag to
 * reach the next sibling. A child out of this sequence is never consumed, so the closing require
 * fails with XmlPullParserException.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Employee;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class EmployeeParser.
 */
public class EmployeeParser extends AbstractResourceParser<Employee> {

	public EmployeeParser() {
		super("employee", Employee.class);
	}

	@Override
	public Employee parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Precondition: the parser is on the opening employee tag; anything else makes require
		// throw.
		parser.require(XmlPullParser.START_TAG, null, "employee");
		Employee employee = new Employee();
		// Moves to the first child, or directly to the closing employee tag for an empty element.
		// In that case getName returns "employee", every test below fails, and an Employee holding
		// only constructor defaults is returned.
		parser.nextTag();

		if(parser.getName().equals("id")) {
			employee.id=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_lang")) {
			employee.idLang=readIntFromElement(parser);
			parser.nextTag();
		}
		// This date-like field and the stats ones below are kept as raw strings, and no date
		// parsing happens in this parser.
		if(parser.getName().equals("last_passwd_gen")) {
			employee.lastPasswdGen=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("stats_date_from")) {
			employee.statsDateFrom=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("stats_date_to")) {
			employee.statsDateTo=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("stats_compare_from")) {
			employee.statsCompareFrom=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("stats_compare_to")) {
			employee.statsCompareTo=readStringFromElement(parser);
			parser.nextTag();
		}
		// passwd is stored as the received text.
		if(parser.getName().equals("passwd")) {
			employee.passwd=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("lastname")) {
			employee.lastname=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("firstname")) {
			employee.firstname=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("email")) {
			employee.email=readStringFromElement(parser);
			parser.nextTag();
		}
		// active is the first boolean, and the boolean helper decides how its text maps to true or
		// false.
		if(parser.getName().equals("active")) {
			employee.isActive=readBooleanFromElement(parser);
			parser.nextTag();
		}
		// id_profile is read as a string, although the other ids in this element go through the
		// integer helper.
		if(parser.getName().equals("id_profile")) {
			employee.idProfile=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("bo_color")) {
			employee.boColor=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("default_tab")) {
			employee.defaultTab=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("bo_theme")) {
			employee.boTheme=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("bo_css")) {
			employee.boCss=readStringFromElement(parser);
			parser.nextTag();
		}
		// bo_width goes through the integer helper, unlike the surrounding bo_ string fields.
		if(parser.getName().equals("bo_width")) {
			employee.boWidth=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("bo_menu")) {
			employee.isBoMenu=readBooleanFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("stats_compare_option")) {
			employee.statsCompareOption=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("preselect_date_range")) {
			employee.preselectDateRange=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_last_order")) {
			employee.idLastOrder=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_last_customer_message")) {
			employee.idLastCustomerMessage=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("id_last_customer")) {
			employee.idLastCustomer=readIntFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("reset_password_token")) {
			employee.resetPasswordToken=readStringFromElement(parser);
			parser.nextTag();
		}
		if(parser.getName().equals("reset_password_validity")) {
			employee.resetPasswordValidity=readStringFromElement(parser);
			parser.nextTag();
		}
		// has_enabled_gravatar is the last recognised child, so after its nextTag the parser must
		// be on the closing employee tag.
		if(parser.getName().equals("has_enabled_gravatar")) {
			employee.isHasEnabledGravatar=readBooleanFromElement(parser);
			parser.nextTag();
		}
		// Throws if any child remains unread, including one with an unexpected name.
		parser.require(XmlPullParser.END_TAG, null, "employee");
		return employee;
	}

}
