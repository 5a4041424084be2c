/*
 * Writes a Guest as a guest element, with children in the same order that GuestParser tests them.
 * The id depends on includeId. The three other ids are always written as decimal text, and each of
 * the eight booleans is always written as 1 or 0. The four string fields are written only when
 * they are non-null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Guest;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class GuestSerializer extends AbstractResourceSerializer<Guest> {

	@Override
	protected void serializeResource(Guest resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "guest");
		// With includeId false, no id element is written at all, not even an empty one.
		if (includeId) writeTag(serializer, "id", String.valueOf(resource.id));
		writeTag(serializer, "id_customer", String.valueOf(resource.idCustomer));
		writeTag(serializer, "id_operating_system", String.valueOf(resource.idOperatingSystem));
		writeTag(serializer, "id_web_browser", String.valueOf(resource.idWebBrowser));
		// Booleans are never skipped, so a guest whose flags are all false still writes eight
		// elements containing 0.
		writeTag(serializer, "javascript", resource.isJavascript ? "1" : "0");
		// A null string field produces no element; on the parsing side every child is optional, so
		// the gap is simply skipped there.
		if (resource.screenResolutionX != null) {
			writeTag(serializer, "screen_resolution_x", String.valueOf(resource.screenResolutionX));
		}
		if (resource.screenResolutionY != null) {
			writeTag(serializer, "screen_resolution_y", String.valueOf(resource.screenResolutionY));
		}
		if (resource.screenColor != null) {
			writeTag(serializer, "screen_color", String.valueOf(resource.screenColor));
		}
		writeTag(serializer, "sun_java", resource.isSunJava ? "1" : "0");
		writeTag(serializer, "adobe_flash", resource.isAdobeFlash ? "1" : "0");
		writeTag(serializer, "adobe_director", resource.isAdobeDirector ? "1" : "0");
		writeTag(serializer, "apple_quicktime", resource.isAppleQuicktime ? "1" : "0");
		writeTag(serializer, "real_player", resource.isRealPlayer ? "1" : "0");
		writeTag(serializer, "windows_media", resource.isWindowsMedia ? "1" : "0");
		if (resource.acceptLanguage != null) {
			writeTag(serializer, "accept_language", String.valueOf(resource.acceptLanguage));
		}
		writeTag(serializer, "mobile_theme", resource.isMobileTheme ? "1" : "0");
		serializer.endTag(null, "guest");
		// Flushing after the closing tag pushes the complete element to the output.
		serializer.flush();
	}

}
