/*
 * Reads one category XML element into a Category. It checks each child once in a fixed order and
 * converts it with the inherited int, string, boolean or localized-text helpers. An optional
 * associations block is handed to CategoryAssociationParser and ProductAssociationParser, which
 * fill its two lists. The parser must start on the category start tag and ends on its end tag. An
 * unknown or out-of-order child leaves every later check unmatched and makes the final require
 * throw.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.impl.xml.AbstractResourceParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CategoryParser extends AbstractResourceParser<Category> {

	public CategoryParser() {
		super("category", Category.class);
	}
	
	@Override
	public Category parseResource(XmlPullParser parser)
	throws XmlPullParserException, IOException {
		
		parser.require(XmlPullParser.START_TAG, null, "category");
		
		Category p = new Category();
		
		// Moves to the first child. For an empty category it lands on the end tag instead, all
		// checks fail without effect, and the require passes.
		parser.nextTag();
		if (parser.getName().equals("id")) {
            p.id = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("id_parent")) {
            p.idParent = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("level_depth")) {
            p.levelDepth = readIntFromElement(parser);
			parser.nextTag();
        }
    		if (parser.getName().equals("nb_products_recursive")) {
            p.nbProductsRecursive = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("active")) {
            p.isActive = readBooleanFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("id_shop_default")) {
            p.idShopDefault = readIntFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("is_root_category")) {
            p.isIsRootCategory = readBooleanFromElement(parser);
			parser.nextTag();
        }
    		if (parser.getName().equals("position")) {
            p.position = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("date_add")) {
            p.dateAdd = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("date_upd")) {
            p.dateUpd = readStringFromElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("name")) {
            p.name = parseLocalizedTextElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("link_rewrite")) {
            p.linkRewrite = parseLocalizedTextElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("description")) {
            p.description = parseLocalizedTextElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("additional_description")) {
            p.additionalDescription = parseLocalizedTextElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("meta_title")) {
            p.metaTitle = parseLocalizedTextElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("meta_description")) {
            p.metaDescription = parseLocalizedTextElement(parser);
			parser.nextTag();
        }
			if (parser.getName().equals("meta_keywords")) {
            p.metaKeywords = parseLocalizedTextElement(parser);
			parser.nextTag();
        }
			// After stepping into associations, the lists object is created even when the block
			// has no children. So a parsed category that has an associations element always gets a
			// non-null associations value.
			if (parser.getName().equals("associations")) {
			parser.nextTag();
	

		p.associations = new Category.CategoryAssociations();		    
			if (parser.getName().equals("categories")) {
		  // The list parser consumes the whole categories element and leaves the cursor on its end
		  // tag. nextTag then moves to the products start tag or to the associations end tag.
		  p.associations.categoriesAssociation = CategoryAssociationParser.parse(parser);
          parser.nextTag();
        }
			if (parser.getName().equals("products")) {
		  p.associations.productsAssociation = ProductAssociationParser.parse(parser);
          parser.nextTag();
        }
		// Steps from the associations end tag to the category end tag. For an empty associations
		// block, the nextTag above lands on its end tag, neither list check matches, and this call
		// reaches the category end tag.
		parser.nextTag();
	}
	
		
		parser.require(XmlPullParser.END_TAG, null, "category");
		
		return p;
	}

}
