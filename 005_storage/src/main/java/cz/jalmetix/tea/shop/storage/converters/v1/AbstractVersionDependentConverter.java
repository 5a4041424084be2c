/*
 * Base for one version of an XStream converter. Each instance holds its own version number and the
 * closed range of file format versions it can read. The selector orders instances through
 * compareTo, marshals with the newest one, and unmarshals with the first whose range contains the
 * document's version. By default an instance claims no type and refuses to marshal. The static
 * helpers read and write XML attributes and turn parse failures into logged
 * IllegalArgumentExceptions.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.BigDecimalHelper;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;

import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractVersionDependentConverter implements Converter, Comparable<AbstractVersionDependentConverter> {
	private static final Log log = LogFactory.getLog(AbstractVersionDependentConverter.class);

	private BigDecimal converterVersion;
	private BigDecimal canHandleFrom;
	private BigDecimal canHandleTo;

	public AbstractVersionDependentConverter(String converterVersion, String canHandleFrom, String canHandleTo) {
		// Parsing keeps the scale of the text, so "1.0" and "1" compare as equal but are not
		// equals, which matters for equals and hashCode below.
		this(new BigDecimal(converterVersion), new BigDecimal(canHandleFrom), new BigDecimal(canHandleTo));
	}

	public AbstractVersionDependentConverter(BigDecimal converterVersion, BigDecimal canHandleFrom, BigDecimal canHandleTo) {
		this.converterVersion = converterVersion;
		this.canHandleFrom = canHandleFrom;
		this.canHandleTo = canHandleTo;
	}

	/**
	 * Both ends are inclusive. With a range of 1.0 to 2.0, versions 1.0 and 2.0 pass, while 2.1
	 * fails because canHandleTo.compareTo(2.1) is -1. BigDecimal.compareTo returns only -1, 0 or
	 * 1, so the two tests cover every outcome.
	 */
	public boolean canConvertVersion(BigDecimal version) {
		boolean fromOk = canHandleFrom.compareTo(version) == -1 || canHandleFrom.compareTo(version) == 0;
		boolean toOk = canHandleTo.compareTo(version) == 1 || canHandleTo.compareTo(version) == 0;
		if (fromOk && toOk) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean canConvert(Class type) {
		// Returning false means no instance matches any type on its own; the selector decides
		// which types apply and passes calls on to a version.
		return false;
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		// A subclass that is meant to write output has to override this.
		throw new RuntimeException("Please use latest version of converter. This one is obsolete.");
	}

	@Override
	public int compareTo(AbstractVersionDependentConverter o) {
		// Orders by converterVersion alone; the selector sorts in reverse so that the highest
		// version comes first.
		return converterVersion.compareTo(o.getVersion());
	}

	protected BigDecimal getVersion() {
		return converterVersion;
	}

	public String toString() {
		return converterVersion + " <" + canHandleFrom + ", " + canHandleTo + ">";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof AbstractVersionDependentConverter)) {
			return false;
		}

		AbstractVersionDependentConverter other = (AbstractVersionDependentConverter) obj;
		// Equality and the hash use converterVersion alone, so two converters with the same
		// version count as duplicates even if their ranges differ. BigDecimal.equals also compares
		// scale, so versions 1 and 1.0 are unequal here although compareTo treats them as the
		// same.
		return getVersion().equals(other.getVersion());
	}

	@Override
	public int hashCode() {
		return getVersion().hashCode();
	}

	// ---------------------------------------------------------------------
	// static methods
	// ---------------------------------------------------------------------

	static Date readIsoDateTimeAttribute(HierarchicalStreamReader reader, String name) {
		// A missing attribute gives null. A value that is present but malformed is logged and
		// rethrown as IllegalArgumentException, which carries the value and the attribute name.
		String value = reader.getAttribute(name);
		Date date = null;
		if (value != null) {
			try {
				date = Formatters.getIsoDateTimeFormat().parse(value);
			} catch (ParseException ex) {
				String message = "Cannot parse datetime '" + value + "' in attribute '" + name + "'";
				log.error(message, ex);
				throw new IllegalArgumentException(message, ex);
			}
		}
		return date;
	}

	@Deprecated
	static Date readIsoDateAttribute(HierarchicalStreamReader reader, String name) {
		String value = reader.getAttribute(name);
		Date date = null;
		if (value != null) {
			try {
				date = Formatters.getIsoDateFormat().parse(value);
			} catch (ParseException ex) {
				String message = "Cannot parse date '" + value + "' in attribute '" + name + "'";
				log.error(message, ex);
				throw new IllegalArgumentException(message, ex);
			}
		}
		return date;
	}

	/**
	 * The value is parsed with DateHelper.ISO_DATE, and LocalDate.from takes the date fields from
	 * the parsed result; a missing attribute gives null, as with the readers above.
	 */
	static LocalDate readIsoLocalDateAttribute(HierarchicalStreamReader reader, String name) {
		String value = reader.getAttribute(name);
		LocalDate date = null;
		if (value != null) {
			try {
				date = LocalDate.from(DateHelper.ISO_DATE.parse(value));
			} catch (DateTimeParseException ex) {
				String message = "Cannot parse date '" + value + "' in attribute '" + name + "'";
				log.error(message, ex);
				throw new IllegalArgumentException(message, ex);
			}
		}
		return date;
	}

	/**
	 * A null date writes no attribute, and readIsoLocalDateAttribute turns a missing attribute
	 * back into null.
	 */
	static void writeIsoLocalDateAttributeIfNotNullOrEmpty(HierarchicalStreamWriter writer, String name, LocalDate value) {
		if (value != null) {
			writer.addAttribute(name, DateHelper.ISO_DATE.format(value));
		}
	}

	/**
	 * Double.parseDouble takes Java number syntax such as "1.5" or "1e3", with no grouping
	 * separators and no locale handling.
	 */
	static double readDoubleAttribute(HierarchicalStreamReader reader, String name) {
		String value = reader.getAttribute(name);
		double dvalue;
		try {
			dvalue = Double.parseDouble(value);
		} catch (NumberFormatException ex) {
			String message = "Cannot parse double '" + value + "' in attribute '" + name + "'";
			log.error(message, ex);
			throw new IllegalArgumentException(message, ex);
		}
		return dvalue;
	}

	/**
	 * The accepted syntax is set by the shared amount format in Formatters, and the parsed Number
	 * is converted to double.
	 */
	static double readAmountAttribute(HierarchicalStreamReader reader, String name) {
		String value = reader.getAttribute(name);
		double dvalue;
		try {
			dvalue = Formatters.getAmountFormat().parse(value).doubleValue();
		} catch (ParseException ex) {
			String message = "Cannot parse amount '" + value + "' in attribute '" + name + "'";
			log.error(message, ex);
			throw new IllegalArgumentException(message, ex);
		}
		return dvalue;
	}

	static BigDecimal readBigDecimalAttribute3Decimals(HierarchicalStreamReader reader, String name) {
		String value = reader.getAttribute(name);
		BigDecimal dvalue;
		try {
			dvalue = new BigDecimal(value);
			dvalue.setScale(3);
		} catch (NumberFormatException ex) {
			String message = "Cannot parse BigDecimal '" + value + "' in attribute '" + name + "'";
			log.error(message, ex);
			throw new IllegalArgumentException(message, ex);
		}
		return dvalue;
	}

	/**
	 * Text comes from BigDecimalHelper's three-decimal serializer; a null value writes no
	 * attribute.
	 */
	static void writeBigDecimalAttribute3Decimals(HierarchicalStreamWriter writer, String name, BigDecimal value) {
		if (value != null) {
			writer.addAttribute(name, BigDecimalHelper.format3DecimalsForSerialization(value));
		}
	}

	/**
	 * Takes the plain BigDecimal text form and keeps its scale, so "12.50" gives scale 2.
	 */
	static BigDecimal readBigDecimalAttribute(HierarchicalStreamReader reader, String name) {
		String value = reader.getAttribute(name);
		BigDecimal dvalue;
		try {
			dvalue = new BigDecimal(value);
		} catch (NumberFormatException ex) {
			String message = "Cannot parse decimal '" + value + "' in attribute '" + name + "'";
			log.error(message, ex);
			throw new IllegalArgumentException(message, ex);
		}
		return dvalue;
	}

	/**
	 * Six-decimal counterpart of writeBigDecimalAttribute3Decimals; null writes nothing.
	 */
	static void writeBigDecimalAttribute6Decimals(HierarchicalStreamWriter writer, String name, BigDecimal value) {
		if (value != null) {
			writer.addAttribute(name, BigDecimalHelper.format6DecimalsForSerialization(value));
		}
	}

	static BigDecimal readBigDecimalAttribute6Decimals(HierarchicalStreamReader reader, String name) {
		String value = reader.getAttribute(name);
		BigDecimal dvalue;
		try {
			dvalue = new BigDecimal(value);
			dvalue.setScale(6);
		} catch (NumberFormatException ex) {
			String message = "Cannot parse BigDecimal '" + value + "' in attribute '" + name + "'";
			log.error(message, ex);
			throw new IllegalArgumentException(message, ex);
		}
		return dvalue;
	}

	/**
	 * The accepted syntax follows the four-digit-precision format in Formatters, not
	 * Double.parseDouble.
	 */
	static double readFourDigitPrecisionDoubleAttribute(HierarchicalStreamReader reader, String name) {
		String value = reader.getAttribute(name);
		double dvalue;
		try {
			dvalue = Formatters.getFourDigitPrecision().parse(value).doubleValue();
		} catch (ParseException ex) {
			String message = "Cannot parse double '" + value + "' in attribute '" + name + "'";
			log.error(message, ex);
			throw new IllegalArgumentException(message, ex);
		}
		return dvalue;
	}

	/**
	 * Integer.parseInt takes only a plain decimal integer, so "3.0" and values outside the int
	 * range are rejected.
	 */
	static int readIntAttribute(HierarchicalStreamReader reader, String name) {
		String value = reader.getAttribute(name);
		int ivalue;
		try {
			ivalue = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			String message = "Cannot parse integer '" + value + "' in attribute '" + name + "'";
			log.error(message, ex);
			throw new IllegalArgumentException(message, ex);
		}
		return ivalue;
	}

	/**
	 * Null, empty or whitespace-only strings write no attribute, so reading them back finds no
	 * attribute. A value that is kept is written untrimmed.
	 */
	static void writeIfNotNullOrEmpty(HierarchicalStreamWriter writer, String name, String value) {
		if (value != null && value.trim().length() > 0) {
			writer.addAttribute(name, value);
		}
	}

	static void writeBooleanAttribute(HierarchicalStreamWriter writer, String name, boolean value) {
		// We write only when value is TRUE
		if (value) {
			writer.addAttribute(name, String.valueOf(value));
		}
	}

	/**
	 * A missing attribute reads as false through Boolean.valueOf(null), matching
	 * writeBooleanAttribute, which leaves false out. Any text other than "true" in any letter case
	 * also reads as false.
	 */
	static boolean readBooleanAttribute(HierarchicalStreamReader reader, String name) {
		return Boolean.valueOf(reader.getAttribute(name));
	}
}
