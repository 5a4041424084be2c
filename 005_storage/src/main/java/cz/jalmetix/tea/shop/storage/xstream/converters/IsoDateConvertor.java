/*
 * Serializes every java.util.Date, including subclasses, for XStream as a "date" attribute holding
 * only year, month and day, while unmarshalling returns null.
 */
package cz.jalmetix.tea.shop.storage.xstream.converters;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IsoDateConvertor implements Converter {
	/**
	 * The pattern keeps no hours, minutes or seconds, and formatting uses the JVM's default time
	 * zone.
	 */
	private SimpleDateFormat dateFormat;
	
	public IsoDateConvertor(){
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		Date actualDate = (Date)source;
		// The value goes on the current element as an attribute, so the element gets no text
		// content.
		writer.addAttribute("date", this.dateFormat.format(actualDate));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// Reading dates back is not supported
		return null;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class type) {
		// isAssignableFrom also claims subclasses such as java.sql.Timestamp.
		return Date.class.isAssignableFrom(type); 
	}
}
