package org.evbedor.psjcli.impl.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for parsing images.
 * Only the image ID is read from the response.
 */
public class ImageParser extends AbstractResourceParser<Integer> {

	public ImageParser() {
		super("image", Integer.class);
	}

	@Override
	protected Integer parseResource(XmlPullParser parser) throws IOException,
			XmlPullParserException {
	
		parser.require(XmlPullParser.START_TAG, null, "image");
		
		String imageId = null;
		String name;
		
		while (parser.next() != XmlPullParser.END_TAG) {

			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			name = parser.getName();
			if (name.equals("id")) {
				
				imageId = readStringFromElement(parser);
			}
			else {
				skip(parser);
			}

		}

		parser.require(XmlPullParser.END_TAG, null, "image");
		name = parser.getName();
		
		// Not a general solution: moves on to the next start tag, expected to be
		// the "content" element following "image", and skips it.
		while (parser.getEventType() != XmlPullParser.START_TAG) {
			parser.next();
			name = parser.getName();
		}
		
		name = parser.getName();
		parser.require(XmlPullParser.START_TAG, null, "content");
		skip(parser);
		parser.require(XmlPullParser.END_TAG, null, "content");
		
		// Throws NumberFormatException when no id element was present, since imageId is then null.
		return Integer.parseInt(imageId);
	}
}
