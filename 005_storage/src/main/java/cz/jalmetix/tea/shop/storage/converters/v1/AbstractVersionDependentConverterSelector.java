/*
 * Registers with XStream for one model type and passes each call on to one of several
 * version-specific converters. The constructor creates each listed class through its no-arg
 * constructor, sorts the instances newest first, and uses the newest one for marshalling. For
 * unmarshalling, the version comes from the RootObject stored under "root" in the unmarshalling
 * context. That object and its version must already be there before any element of this type is
 * read.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Selects appropriate version dependent converter or throws exception if cannot be selected.
 */
public abstract class AbstractVersionDependentConverterSelector implements Converter {
	private static final Log log = LogFactory.getLog(AbstractVersionDependentConverterSelector.class);

	protected List<AbstractVersionDependentConverter> convertersInstances;
	protected Class<?> canConvertClass;
	protected Class<? extends AbstractVersionDependentConverter>[] converterClasses;

	private AbstractVersionDependentConverter marschallingConverter;
	private AbstractVersionDependentConverter unmarschallingConverter;

	public AbstractVersionDependentConverterSelector(Class<?> canConvertClass, Class<? extends AbstractVersionDependentConverter>[] converterClasses) {
		this.canConvertClass = canConvertClass;
		this.converterClasses = converterClasses;
		initializeConverters();
	}

	public void initializeConverters() {
		convertersInstances = new ArrayList<AbstractVersionDependentConverter>();
		// A class that cannot be instantiated is logged and skipped, so the list can be shorter
		// than converterClasses; if none is left, get(0) in getLatestConverter throws.
		for (Class<? extends AbstractVersionDependentConverter> converterClass : converterClasses) {
			try {
				AbstractVersionDependentConverter converterInstance = converterClass.newInstance();
				convertersInstances.add(converterInstance);
			} catch (InstantiationException ex) {
				log.error("Error instantiating converter " + converterClass.getName(), ex);
			} catch (IllegalAccessException ex) {
				log.error("Error instantiating converter " + converterClass.getName(), ex);
			}
		}
		// Reverse natural order puts the highest converterVersion at index 0, so versions 1 to 7
		// end up ordered 7, 6, and so on down to 1.
		Collections.sort(convertersInstances, Collections.reverseOrder());
		marschallingConverter = getLatestConverter();
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		marschallingConverter.marshal(source, writer, context);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		if (unmarschallingConverter == null) {
			// The converter is chosen on first use and kept for every later unmarshal by this
			// instance.
			unmarschallingConverter = selectConverterForVersion(getVersion(context));
		}
		return unmarschallingConverter.unmarshal(reader, context);
	}

	@Override
	public boolean canConvert(Class type) {
		return canConvertClass.isAssignableFrom(type);
	}

	private static BigDecimal getVersion(UnmarshallingContext context) {
		RootObject root = (RootObject) context.get("root");
		// A version string that is not numeric raises NumberFormatException here.
		return new BigDecimal(root.version);
	}

	private AbstractVersionDependentConverter getLatestConverter() {
		return convertersInstances.get(0);
	}

	/**
	 * The scan runs newest first, so where ranges overlap, the highest version that accepts the
	 * document wins; if none accepts it, a RuntimeException is thrown.
	 */
	private AbstractVersionDependentConverter selectConverterForVersion(BigDecimal version) {
		for (AbstractVersionDependentConverter converter : convertersInstances) {
			if (converter.canConvertVersion(version)) {
				return converter;
			}
		}
		log.error("No " + canConvertClass.getName() + " converter for version " + version + " found");
		throw new RuntimeException("Unsupported version " + version);
	}
}
