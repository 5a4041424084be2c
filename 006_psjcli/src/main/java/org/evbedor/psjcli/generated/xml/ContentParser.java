/*
 * Reads a content element into a new Content, taking the optional id, category id, position,
 * indexation and active strings and then several localized text fields in a fixed order. A child
 * out of order or unknown is not consumed and makes the closing require throw
 * XmlPullParserException.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Content;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentParser extends AbstractResourceParser<Content> {

	public ContentParser() {
		super("content", Content.class);
	}

	@Override
	public Content parseResource(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "content");
		Content resource = new Content();

		parser.nextTag();

		if (parser.getName().equals("id")) {
			resource.id = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("id_cms_category")) {
			resource.idCmsCategory = readIntFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("position")) {
			resource.position = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("indexation")) {
			resource.indexation = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("active")) {
			resource.active = readStringFromElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("meta_description")) {
			resource.metaDescription = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("meta_keywords")) {
			resource.metaKeywords = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("meta_title")) {
			resource.metaTitle = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("head_seo_title")) {
			resource.headSeoTitle = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		if (parser.getName().equals("link_rewrite")) {
			resource.linkRewrite = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		// The event-type check is needed because the resource's own closing tag is also named
		// content. When this field is absent the cursor sits on </content>, and a name test alone
		// would treat that end tag as the field. For example, with <content><id>3</id></content>
		// the cursor reaches </content> here and must fall through to the require.
		if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("content")) {
			resource.content = parseLocalizedTextElement(parser);
			parser.nextTag();
		}

		parser.require(XmlPullParser.END_TAG, null, "content");

		return resource;
	}
}
