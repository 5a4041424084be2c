/*
 * Writes one resource of type T as a UTF-8 XML document with a prestashop root, in the layout the
 * resource parsers read. serialize opens the document and root, calls the subclass's
 * serializeResource inside the root, then closes and flushes. XmlPullParserException and
 * IOException become XmlProcessingException. The static helpers write localized-text and
 * association blocks for subclasses to use.
 */
package org.evbedor.psjcli.impl.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Abstract class for serializing resources by creating an XML representation, usually for sending a POST or PUT request.
 *
 */
public abstract class AbstractResourceSerializer<T> extends AbstractSerializer {
	 
	protected abstract void serializeResource(T resource, XmlSerializer serializer, boolean includeId, boolean includeReadOnlyFields) throws IllegalArgumentException, IllegalStateException, IOException;

	protected static XmlSerializer createSerializer(OutputStream output) throws XmlPullParserException, IOException {
		XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
		serializer.setOutput(output, "utf-8");
		return serializer;
	}
	

	public void serialize(T resource, OutputStream outputStream) throws XmlProcessingException {
		// Defaults to including the id and the read-only fields.
		serialize(resource, outputStream, true, true);
	}
	
	public void serialize(T resource, OutputStream outputStream, boolean includeId, boolean includeReadOnlyFields) throws XmlProcessingException {
		
		try {
			XmlSerializer serializer = createSerializer(outputStream);
			
			// Declares utf-8 to match the output encoding set in createSerializer, with standalone
			// set to true.
			serializer.startDocument("utf-8", true);
	
			serializer.startTag(null, "prestashop");
			
			serializeResource(resource, serializer, includeId, includeReadOnlyFields);
			
			serializer.endTag(null, "prestashop");
			// Flush pushes buffered output to the stream; the stream itself is left open for the
			// caller.
			serializer.flush();
		} catch (XmlPullParserException e) {
			throw new XmlProcessingException("Serializer exception", e);
		} catch (IOException e) {
			throw new XmlProcessingException("IO exception", e);
		}
	}
	
	protected static void writeLocalizedString(XmlSerializer serializer, String tag, Map<Integer, String> localizedValues) throws IllegalArgumentException, IllegalStateException, IOException {

		// A null map writes nothing at all, while an empty map writes an empty element. Tag name
		// with {1=A} gives <name><language id="1">A</language></name>, with entries in the map's
		// iteration order.
		if (localizedValues != null) {
			
			serializer.startTag(null, tag);
			
			Iterator<Entry<Integer, String>> iterator = localizedValues.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<Integer, String> entry = iterator.next();
			
				Integer key = entry.getKey();
				String value = entry.getValue();

				serializer.startTag(null, "language");
				serializer.attribute(null, "id", key.toString());
				serializer.text(value);
				serializer.endTag(null, "language");
			}
			
			serializer.endTag(null, tag);
		}
	}
	
	protected static void writeAssociation(XmlSerializer serializer, String tag, String associationTag, String valueTag, List<Integer> values) throws IllegalArgumentException, IllegalStateException, IOException {

		// Unlike writeLocalizedString, the wrapper is written even for a null list, giving an
		// empty element. Tag categories, associationTag category, valueTag id and [4, 9] give
		// <categories><category><id>4</id></category><category><id>9</id></category></categories>.
		serializer.startTag(null, tag);
		
		if (values != null) {
			Iterator<Integer> iterator = values.iterator();
			while (iterator.hasNext()) {
				Integer value = iterator.next();
				
				serializer.startTag(null, associationTag);
				
				serializer.startTag(null, valueTag);
				// A null list element makes toString throw NullPointerException.
				serializer.text(value.toString());
				serializer.endTag(null, valueTag);
				
				serializer.endTag(null, associationTag);
			}
		}
		
		serializer.endTag(null, tag);
		
	}
	
	/*
	 * Writes associations whose elements hold two values each: the map key and the map value.
	 */
	protected static void writeAssociation(XmlSerializer serializer, String tag, String associationTag, String [] valueTags, Map<Integer, Integer> values) throws IllegalArgumentException, IllegalStateException, IOException {
		
		// valueTags needs at least two names: index 0 wraps the key and index 1 wraps the value,
		// and any further names are unused. With associationTag x, valueTags {a, b} and {3=7}, the
		// entry becomes <x><a>3</a><b>7</b></x> inside tag.
		serializer.startTag(null, tag);
		
		if (values != null) {
			Iterator<Entry<Integer, Integer>> iterator = values.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<Integer, Integer> entry = iterator.next();
				
				Integer key = entry.getKey();
				Integer value = entry.getValue();
				
				serializer.startTag(null, associationTag);
				
				serializer.startTag(null, valueTags[0]);
				serializer.text(key.toString());
				serializer.endTag(null, valueTags[0]);

				serializer.startTag(null, valueTags[1]);
				serializer.text(value.toString());
				serializer.endTag(null, valueTags[1]);
				
				serializer.endTag(null, associationTag);
			}
		}
		
		serializer.endTag(null, tag);
		
	}
	

}
