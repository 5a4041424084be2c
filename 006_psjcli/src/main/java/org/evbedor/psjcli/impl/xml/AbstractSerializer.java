package org.evbedor.psjcli.impl.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Base of all serializers: writes simple leaf elements.
 */
public abstract class AbstractSerializer {

	/**
	 * Writes &lt;tagName&gt;value&lt;/tagName&gt;; a null value gives an empty element.
	 */
	protected static void writeTag(XmlSerializer serializer, String tagName, String value) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, tagName);
		if (value != null) {
			// A null value and an empty string give the same empty element. text() escapes markup
			// characters.
			serializer.text(value);
		}
		serializer.endTag(null, tagName);
	}
}
