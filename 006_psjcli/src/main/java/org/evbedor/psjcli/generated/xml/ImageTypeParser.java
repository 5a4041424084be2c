/*
 * Reads one image_type element into a new ImageType: id as an int, name and dimensions as strings,
 * and five booleans named categories, products, manufacturers, suppliers and stores. Children are
 * optional and are tested by name in a fixed order, each once. The closing require confirms that
 * the parser ended on the image_type end tag. The constructor gives the base parser the element
 * name and the ImageType class.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.ImageType;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageTypeParser extends AbstractResourceParser<ImageType> {

	public ImageTypeParser() {
		super("image_type", ImageType.class);
	}

	@Override
	public ImageType parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "image_type");
		ImageType resource = new ImageType();

		// The parser lands on the first child or, for an empty element, on the closing tag.
		parser.nextTag(); // to start of tag

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("name")) {
			resource.name = readStringFromElement(parser);
			parser.nextTag();
		}
		// width and height keep their text as strings, so no number conversion happens here.
		if (parser.getName().equals("width")) {
			resource.width = readStringFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("height")) {
			resource.height = readStringFromElement(parser);
			parser.nextTag();
		}
		// Order matters. If products came before categories, the categories test would fail,
		// products would match, and the now-current categories tag would stay unmatched, so the
		// end-tag check would throw.
		if (parser.getName().equals("categories")) {
			resource.isCategories = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("products")) {
			resource.isProducts = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("manufacturers")) {
			resource.isManufacturers = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("suppliers")) {
			resource.isSuppliers = readBooleanFromElement(parser);
			parser.nextTag();
		}
		if (parser.getName().equals("stores")) {
			resource.isStores = readBooleanFromElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, "image_type");
		return resource;
	}

}
