/*
 * Writes a ProductGroup as an element with id and name attributes and one item child per group
 * item, and reads it back. Unlike the product converters, it implements Converter directly and has
 * no version range. Items refer to products only by sku. unmarshal resolves each sku through the
 * RootObject stored in the context under "root", so the group's products must already be known
 * there when groups are read.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;

import java.util.List;

public class ProductGroupConverter implements Converter {
	public static final String ATTR_ID = "id";
	public static final String ATTR_NAME = "name";

	public static final String NODE_ITEM = "item";
	
	public static final String PRODUCT_ID = "product-id";
	public static final String AMOUNT = "amount";

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
		ProductGroup productGroup = (ProductGroup) o;

		writer.addAttribute(ATTR_ID, String.valueOf(productGroup.getId()));
		writer.addAttribute(ATTR_NAME, productGroup.getName());
		
		for (ProductGroupItem pgi : (List<ProductGroupItem>) (List) productGroup.getProductGroupItems()) {
			writer.startNode(NODE_ITEM);

			// getProduct must not return null for any item, or this line throws.
			writer.addAttribute(PRODUCT_ID, String.valueOf(pgi.getProduct().getSku()));
			writer.addAttribute(AMOUNT, String.valueOf(pgi.getAmount()));

			writer.endNode();
		}
		
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// The reader must be on the node that wraps the group element. The method moves down into
		// that element first and moves up before returning.
		reader.moveDown();

		ProductGroup productGroup = new ProductGroup();

		String id = reader.getAttribute(ATTR_ID);
		String name = reader.getAttribute(ATTR_NAME);

		// Integer.valueOf throws NumberFormatException when the id attribute is missing or not
		// numeric.
		productGroup.setId(Integer.valueOf(id));
		productGroup.setName(name);

		RootObject root = (RootObject) context.get("root");
		
		// The counter is pre-incremented, so items are numbered from 1 in document order: the
		// first child gets 1 and the third gets 3.
		int itemOrder = 0;
		
		while (reader.hasMoreChildren()) {
			// Every child is treated as an item whatever its element name, and the amount is
			// parsed with Double.valueOf.
			reader.moveDown();

			String productId = reader.getAttribute(PRODUCT_ID);
			Product product = root.getProductById(productId);

			ProductGroupItem pgi = productGroup.newProductGroupItem(product);
			
			pgi.setItemOrder(++itemOrder);
			pgi.setAmount(Double.valueOf(reader.getAttribute(AMOUNT)));

			productGroup.addProductGroupItem(pgi);

			reader.moveUp();
		}

		reader.moveUp();

		return productGroup;
	}

	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class c) {
		return ProductGroup.class.isAssignableFrom(c);
	}

}
