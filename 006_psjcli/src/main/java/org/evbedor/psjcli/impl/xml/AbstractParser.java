/*
 * Static helpers that read typed values from an XmlPullParser positioned on a start tag, shared by
 * the resource parsers. The element readers all go through readText, so they finish on the
 * element's end tag and callers can continue from a known position. skip does the same for a whole
 * subtree, while the attribute readers leave the cursor where it is.
 */
package org.evbedor.psjcli.impl.xml;

import java.io.IOException;
import java.math.BigDecimal;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Abstract class offering various helper functions for parsing.
 */
public abstract class AbstractParser {

	/**
	 * Skips tag (if we can call it a tag) whose cursor has been set to.
	 */
	public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		
		// The depth count below assumes the current tag is the one being skipped, so any other
		// event is rejected.
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}

		int depth = 1;
		// Counts nesting so the loop stops on the end tag that matches the start tag; for
		// <a><b/></a> depth goes 1, 2, 1, 0.
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;

			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

	protected static int readIntFromElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		String value = readStringFromElement(parser);
		// An empty element yields an empty string here, which Integer.parseInt rejects with
		// NumberFormatException.
		int intValue = Integer.parseInt(value);
		return intValue;
	}
	
	protected static String readStringFromElement(XmlPullParser parser) throws IOException, XmlPullParserException {

		String text = readText(parser);
		return text;
	}
	
	protected static boolean readBooleanFromElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		String elementValue = readStringFromElement(parser);
		// Only the exact text 1 is true; 0, true or an empty element all give false.
		boolean booleanValue = elementValue.equals("1");
		return booleanValue;
	}

	protected static boolean readBooleanFromAttribute(XmlPullParser parser, String attributeName) throws IOException, XmlPullParserException {
		
		String attributeValue = parser.getAttributeValue(null, attributeName);
		// Unlike the element form, this accepts true in any letter case, and a missing attribute
		// (null) gives false.
		boolean booleanValue = Boolean.parseBoolean(attributeValue);
		return booleanValue;
	}

	protected static float readFloatFromElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		String elementValue = readStringFromElement(parser);
		float floatValue = Float.parseFloat(elementValue);
		return floatValue;
	}
	
	protected static float readFloatFromAttribute(XmlPullParser parser, String attributeName) throws IOException, XmlPullParserException {
		
		String attributeValue = parser.getAttributeValue(null, attributeName);
		float floatValue = Float.parseFloat(attributeValue);
		return floatValue;
	}
	
	
	protected static double readDoubleFromElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		String elementValue = readStringFromElement(parser);
		double doubleValue = Double.parseDouble(elementValue);
		return doubleValue;
	}
	
	protected static Integer readIntegerFromElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		String elementValue = readStringFromElement(parser);
		
		// Empty content maps to null instead of failing, so <id></id> gives null and <id>5</id>
		// gives 5.
		if (elementValue.isEmpty()) {
			return null;
		}
		else {
			return Integer.parseInt(elementValue);
		}
	}
	
	protected static int readIntFromAttribute(XmlPullParser parser, String attributeName) throws IOException, XmlPullParserException {

		String attributeValue = parser.getAttributeValue(null, attributeName);
		int intValue = Integer.parseInt(attributeValue);
		return intValue;
	}
	
	protected static BigDecimal readBigDecimalFromElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		String elementValue = readStringFromElement(parser);
		BigDecimal bigDecimalValue = new BigDecimal(elementValue);
		return bigDecimalValue;
	}
	
	
	protected static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		String result = "";
		// For <a></a> the first next already returns the end tag and the result stays empty; for
		// <a>x</a> nextTag steps from the text to the end tag.
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}

}
