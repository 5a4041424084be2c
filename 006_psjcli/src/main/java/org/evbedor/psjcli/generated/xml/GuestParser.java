/*
 * Reads one guest element into a new Guest: id fields, browser and plug-in flags, screen data and
 * the accept language. The children are tested by name in one fixed order, each at most once. A
 * missing child leaves its field as new Guest() set it. Any other child that is still current when
 * the sequence ends makes the closing require throw. The constructor registers the guest element
 * name and the Guest class with the base parser.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Guest;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuestParser extends AbstractResourceParser<Guest> {

	public GuestParser() {
		super("guest", Guest.class);
	}

	@Override
	public Guest parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "guest");
		Guest resource = new Guest();

		// The parser is now on the first child, or on the closing guest tag when there are no
		// children.
		parser.nextTag(); // to start of tag

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}
		// The three id_ children are read as ints, like id itself.
		if (parser.getName().equals("id_customer")) {
			resource.idCustomer = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_operating_system")) {
			resource.idOperatingSystem = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("id_web_browser")) {
			resource.idWebBrowser = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("javascript")) {
			resource.isJavascript = readBooleanFromElement(parser);
			parser.nextTag();
		}
		// Screen resolution and color are read as strings, not numbers, so their text is kept
		// exactly as given.
		if (parser.getName().equals("screen_resolution_x")) {
			resource.screenResolutionX = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("screen_resolution_y")) {
			resource.screenResolutionY = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("screen_color")) {
			resource.screenColor = readStringFromElement(parser);
			parser.nextTag();
		}
		// The plug-in children all go through the boolean reader; GuestSerializer writes these
		// fields back as 1 or 0.
		if (parser.getName().equals("sun_java")) {
			resource.isSunJava = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("adobe_flash")) {
			resource.isAdobeFlash = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("adobe_director")) {
			resource.isAdobeDirector = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("apple_quicktime")) {
			resource.isAppleQuicktime = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("real_player")) {
			resource.isRealPlayer = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("windows_media")) {
			resource.isWindowsMedia = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("accept_language")) {
			resource.acceptLanguage = readStringFromElement(parser);
			parser.nextTag();
		}
		// For example, if a guest has only id, javascript and mobile_theme, those three fields are
		// set. Every other test fails after one name comparison, and the parser ends on the guest
		// end tag.
		if (parser.getName().equals("mobile_theme")) {
			resource.isMobileTheme = readBooleanFromElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "guest");
		return resource;
	}

}
