/*
 * Serializes the model through one configured XStream instance. The constructor sets up security,
 * aliases and the version-aware converters. writeTo turns the model into a RootObject via
 * ModelConverter and writes an XML declaration ahead of the document, and readFrom parses a
 * RootObject and moves its five lists into a new ModelDataHolder. The reader and the writer are
 * neither flushed nor closed here.
 */
package cz.jalmetix.tea.shop.storage;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.MXParserDriver;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.shop.storage.converters.v1.BillConverter;
import cz.jalmetix.tea.shop.storage.converters.v1.EntityConverter;
import cz.jalmetix.tea.shop.storage.converters.v1.ProductConverter;
import cz.jalmetix.tea.shop.storage.converters.v1.ProductGroupConverter;
import cz.jalmetix.tea.shop.storage.converters.v1.RootConverter;
import cz.jalmetix.tea.shop.storage.converters.v1.RootObject;
import cz.jalmetix.tea.shop.storage.converters.v1.TransactionConverter;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * IO from and to given Writer and Reader.
 */
public class XmlIoImpl implements XmlIo {
	private static final Log logger = LogFactory.getLog(XmlIoImpl.class);

	private XStream xstream;

	public XmlIoImpl() {
		// MXParserDriver makes XStream read through the XPP pull parser.
		xstream = new XStream(new MXParserDriver());
		// Security setup must come before the allow-list. Only types under cz.jalmetix.tea, plus
		// XStream defaults, may be deserialized.
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { "cz.jalmetix.tea.**" });
		// Model types are resolved with this class's own loader rather than the thread's context
		// loader.
		xstream.setClassLoader(XmlIoImpl.class.getClassLoader());
		// The RootObject is written as a tea-vitae element, and that element name maps back to
		// RootObject on reading.
		xstream.alias("tea-vitae", RootObject.class);
		xstream.alias("product", Product.class);
		xstream.alias("item", ProductGroupItem.class);

		xstream.registerConverter(new RootConverter());
		xstream.registerConverter(new ProductConverter());
		xstream.registerConverter(new ProductGroupConverter());
		xstream.registerConverter(new BillConverter());
		xstream.registerConverter(new EntityConverter());
		xstream.registerConverter(new TransactionConverter());
	}

	@Override
	public ModelDataHolder readFrom(Reader origSource) {
		// The cast expects the document's root element to map to RootObject; any other root raises
		// ClassCastException.
		RootObject root = (RootObject) xstream.fromXML(origSource);
		ModelDataHolder dst = new ModelDataHolder();

		dst.setProducts(root.products);
		dst.setGroups(root.groups);
		dst.setBills(root.bills);
		dst.setEntities(root.entities);
		dst.setTransactions(root.transactions);
		return dst;
	}

	@Override
	public void writeTo(Writer writer, ModelDataHolder srcModel) {
		ModelConverter converter = new ModelConverter();
		RootObject dstModel = converter.convertModel(srcModel);

		try {
			// The declaration names UTF-8, so the writer should encode UTF-8, as IoHelper's
			// writers do; if this write fails it is only logged, and the body is still written.
			writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		} catch (IOException ex) {
			logger.error("Cannot write XML header", ex);
		}
		xstream.toXML(dstModel, writer);
	}

}
