/*
 * Reads and writes the top-level stock document with XStream. Writing adds version, user and
 * timestamp attributes, then five wrapper sections in a fixed order: entities, products, groups,
 * bills and transactions. Each element in a section is handed to context.convertAnother. Reading
 * first places a fresh RootObject in the context under "root", so nested converters can resolve
 * ids. It then checks the version attribute and fills the lists section by section. The entity,
 * product and group lookup caches are rebuilt as soon as their section ends, so sections that
 * refer to them must come later in the file.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.shop.storage.formatters.Formatters;

import java.util.ArrayList;
import java.util.Date;

public class RootConverter implements Converter {
	
	public static final String NODE_PRODUCT = "product";
	public static final String NODE_PRODUCTS = "products";
	public static final String NODE_GROUP = "group";
	public static final String NODE_GROUPS = "groups";
	public static final String NODE_BILL = "bill";
	public static final String NODE_BILLS = "bills";
	public static final String NODE_ENTITY = "entity";
	public static final String NODE_ENTITIES = "entities";
	public static final String NODE_TRANSACTION = "transaction";
	public static final String NODE_TRANSACTIONS = "transactions";
	
	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		// The written version "4.6" is the last entry in the list that unmarshal accepts, so a
		// file written here can be read back.
		writer.addAttribute("version", "4.6");
		writer.addAttribute("created-by", System.getProperty("user.name"));
		writer.addAttribute("created", Formatters.getIsoDateTimeFormat().format(new Date()));
		
		RootObject source2 = (RootObject)source;
		// Rebuilds the SKU and group-id lookup maps from the current lists before anything is
		// written; the entity cache is not rebuilt here.
		source2.initProductCache();
		source2.initGroupCache();
		
		// Entities and products are written before transactions. On read, their caches are built
		// when each section closes, which is what lets transaction seller, buyer and product
		// references resolve.
		writer.startNode(NODE_ENTITIES);
		for (Entity e : source2.entities) {
			writer.startNode(NODE_ENTITY);
			context.convertAnother(e);
			writer.endNode();
		}
		writer.endNode();
		
		writer.startNode(NODE_PRODUCTS);
		for (Product p : source2.products) {
			writer.startNode(NODE_PRODUCT);
			context.convertAnother(p);
			writer.endNode();
		}
		writer.endNode();
		
		writer.startNode(NODE_GROUPS);
		for (ProductGroup g : source2.groups) {
			writer.startNode(NODE_GROUP);
			context.convertAnother(g);
			writer.endNode();
		}
		writer.endNode();
		
		writer.startNode(NODE_BILLS);
		for (Bill b : source2.bills) {
			writer.startNode(NODE_BILL);
			context.convertAnother(b);
			writer.endNode();
		}
		writer.endNode();
		
		writer.startNode(NODE_TRANSACTIONS);
		for (BusinessTransaction t : source2.transactions) {
			writer.startNode(NODE_TRANSACTION);
			context.convertAnother(t);
			writer.endNode();
		}
		writer.endNode();
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		RootObject o = new RootObject();
		// Stored before any child is read, because TransactionConverterVersion1 and
		// TransactionConverterVersion2 fetch it with context.get("root") to look up entities and
		// products.
		context.put("root", o);
		
		// Every list starts empty, so a section missing from the file leaves an empty list rather
		// than null. The init*Cache methods call size() on these lists.
		o.entities = new ArrayList<Entity>();
		o.products = new ArrayList<Product>();
		o.groups = new ArrayList<ProductGroup>();
		o.bills = new ArrayList<Bill>();
		o.transactions = new ArrayList<BusinessTransaction>();
		
		// A missing attribute, or any string not in this exact list, throws. For example "3.3" or
		// "4.7" is rejected even though the neighbouring versions are accepted.
		String version = reader.getAttribute("version");
		if (version == null
			|| !(version.equals("1.0")
			|| version.equals("1.1")
			|| version.equals("1.2")
			|| version.equals("1.3")
			|| version.equals("1.4")
			|| version.equals("1.5")
			|| version.equals("1.6")
			|| version.equals("1.7")
			|| version.equals("1.8")
			|| version.equals("1.9")
			|| version.equals("2.0")
			|| version.equals("2.1")
			|| version.equals("2.2")
			|| version.equals("2.3")
			|| version.equals("3.0")
			|| version.equals("3.1")
			|| version.equals("3.2")
			|| version.equals("4.0")
			|| version.equals("4.1")
			|| version.equals("4.2")
			|| version.equals("4.3")
			|| version.equals("4.4")
			|| version.equals("4.5")
			|| version.equals("4.6")
		)) {
			throw new RuntimeException("Incorrect version " + version);
		}
		
		o.version = version;
		
		// Sections are matched by name in whatever order they appear. A child with an unrecognised
		// name is entered and left by moveUp without being read.
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			
			if (NODE_ENTITIES.equals(reader.getNodeName())) {
				while (reader.hasMoreChildren()) {
					// The reader still sits on the wrapper here, so the element converter must
					// move into the child itself and back out, as the transaction converters do.
					Entity e = (Entity)context.convertAnother(o.entities, Entity.class); 
					o.entities.add(e);
				}
				
				// Any later section that calls getEntityById depends on this map existing, so
				// entities must precede transactions in the file.
				o.initEntityCache();
			}
			
			if (NODE_PRODUCTS.equals(reader.getNodeName())) {
				while (reader.hasMoreChildren()) {
					Product p = (Product)context.convertAnother(o.products, Product.class);
					// Each product id is its 0-based position in the file: the first product gets
					// 0, the second 1. Whatever id the element converter set is overwritten.
					p.setId(o.products.size());
					o.products.add(p);
				}
				
				o.initProductCache();
			}
			
			if (NODE_GROUPS.equals(reader.getNodeName())) {
				while (reader.hasMoreChildren()) {
					ProductGroup g = (ProductGroup)context.convertAnother(o.groups, ProductGroup.class);
					o.groups.add(g);
				}
				
				o.initGroupCache();
			}
			
			if (NODE_BILLS.equals(reader.getNodeName())) {
				while (reader.hasMoreChildren()) {
					Bill b = (Bill)context.convertAnother(o.bills, Bill.class);
					o.bills.add(b);
				}
			}
			
			if (NODE_TRANSACTIONS.equals(reader.getNodeName())) {
				while (reader.hasMoreChildren()) {
					BusinessTransaction t = (BusinessTransaction)context.convertAnother(o.transactions, BusinessTransaction.class);
					o.transactions.add(t);
				}
			}
			
			reader.moveUp();
		}
		
		return o;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(Class type) {
		// Accepts RootObject and any subclass.
		return RootObject.class.isAssignableFrom(type);
	}
}
