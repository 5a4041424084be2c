/*
 * Parses XML documents rooted at a prestashop element into objects of type T, either one resource
 * or a list of them. parse and parseList wrap parser and IO errors in XmlProcessingException and
 * delegate to parsePrestashop or parsePrestashopList, which call the subclass's parseResource for
 * each resource element. The static helpers decode localized text and association blocks; like
 * parseResource, each one finishes on the end tag of the element it consumed.
 */
package org.evbedor.psjcli.impl.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Abstract class for parsing resources by parsing individual tags.
 */
public abstract class AbstractResourceParser<T> extends AbstractParser {

	/**
	 * @return object representation of the resource, e.g. Product 
	 */
	protected abstract T parseResource(XmlPullParser parser) throws IOException, XmlPullParserException;
	
	protected String resourceName;
	protected Class resourceClass;
	
	public AbstractResourceParser(String resourceName, Class resourceClass) {
		super();
		this.resourceName = resourceName;
		this.resourceClass = resourceClass;
	}

    public T parse(InputStream input) throws XmlProcessingException {
    	try {
			XmlPullParser parser = createParser(input);
			parser.nextTag();
			return parsePrestashop(parser);
		} catch (XmlPullParserException e) {
			throw new XmlProcessingException("Parser exception", e);
		} catch (IOException e) {
			throw new XmlProcessingException("IO exception", e);
		}
    }

	public List<T> parseList(InputStream input) throws XmlProcessingException {
		try {
			XmlPullParser parser = createParser(input);
			parser.nextTag();
			return parsePrestashopList(parser);
		} catch (XmlPullParserException e) {
			throw new XmlProcessingException("Parser exception", e);
		} catch (IOException e) {
			throw new XmlProcessingException("IO exception", e);
		}
	}


	protected T parsePrestashop(XmlPullParser parser) throws XmlPullParserException, IOException {
		
		parser.require(XmlPullParser.START_TAG, null, "prestashop");
		parser.nextTag();
		// parseResource starts on the resource start tag and must end on its end tag, so that the
		// following nextTag reaches the closing root.
		T resource = parseResource(parser);
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, null, "prestashop");
		return resource;
	}
	
	protected List<T> parsePrestashopList(XmlPullParser parser) throws XmlPullParserException, IOException {

		parser.require(XmlPullParser.START_TAG, null, "prestashop");
		List<T> retval = new ArrayList<T>();
		
		// Steps onto the wrapper element that holds the items, such as <products> in
		// <prestashop><products><product>. The loop then walks that wrapper's children.
		parser.nextTag();
		String name;		
		
		// The loop ends at the wrapper's end tag, so each parsed or skipped child must leave the
		// cursor on its own end tag; text events are ignored.
		while (parser.next() != XmlPullParser.END_TAG) {

			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			name = parser.getName();
			
			if (name.equals(resourceName )) {
				T resource = parseResource(parser);
				retval.add(resource);
			}
			else {
				skip(parser);
			}
			
		}
		
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, null, "prestashop");

		return retval;
	}
	

	protected static XmlPullParser createParser(InputStream input) throws XmlPullParserException {
		
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(input, null);
		return parser;
	}

	protected static Map<Integer, String> parseLocalizedTextElement(XmlPullParser parser) throws XmlPullParserException, IOException {

		Map<Integer, String> localizedStrings = null;
		String tagName = parser.getName();
		parser.require(XmlPullParser.START_TAG, null, tagName);
		
		parser.nextTag();
		// An element with no language children, such as <name></name>, lands on its own end tag
		// here, and the method returns null rather than an empty map.
		if (parser.getName().equals("language")) {
			
			parser.require(XmlPullParser.START_TAG, null, "language");
			localizedStrings = new LinkedHashMap<Integer, String>();
			// Each round reads the id, then the text, which ends on </language>, and nextTag moves
			// on to the next language or the enclosing end tag. Two languages with ids 1 and 2
			// holding A and B give {1=A, 2=B} in document order; a repeated id keeps the last
			// text.
			while (parser.getEventType() != XmlPullParser.END_TAG && parser.getName().equals("language")) {
				
				int languageId = readIntFromAttribute(parser, "id");
				String localizedString = readStringFromElement(parser);
				localizedStrings.put(languageId, localizedString);
				
				parser.nextTag();
			}
		}
		
		parser.require(XmlPullParser.END_TAG, null, tagName);
		return localizedStrings;
	}
	
	
	protected static List<Integer> parseAssociationListOfIntegers(XmlPullParser parser) throws XmlPullParserException, IOException {

		List<Integer> result = null;
		
		// Parse children
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			// Starts on the association's start tag. Each round enters a child, then its single
			// value element, reads the integer and steps to the child's end tag. No children
			// yields null, not an empty list.
			if (result == null) {
				result = new ArrayList<Integer>();
			}
			
			parser.nextTag();
			Integer id = readIntFromElement(parser);
			
			result.add(id);
			
			parser.nextTag();
		}
		
		return result;
	}
	
	protected static Map<Integer, Integer> parseAssociationDictionaryOfIntegerInteger(XmlPullParser parser) throws XmlPullParserException, IOException {

		Map<Integer, Integer> result = null;
		
		// Parse children
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			
			if (result == null) {
				result = new LinkedHashMap<Integer, Integer>();
			}
			
			// Each child holds two value elements, read in order as key and then value;
			// <x><a>3</a><b>7</b></x> adds 3=7, and a repeated key overwrites the earlier entry.
			parser.nextTag();
			Integer key = readIntFromElement(parser);
			parser.nextTag();
			Integer value = readIntFromElement(parser);
			
			result.put(key, value);
				
			parser.nextTag();
		}
		return result;
	}
	
	public Class getResourceClass() {
		return resourceClass;
	}

}
