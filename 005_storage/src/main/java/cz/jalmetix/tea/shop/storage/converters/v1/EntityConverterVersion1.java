/*
 * Writes an Entity as attributes of the current node and reads one back from a child element,
 * filling in defaults for the vat-payer and role attributes when they are absent.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.shop.storage.formatters.FormattersHelper;

public class EntityConverterVersion1 extends AbstractVersionDependentConverter {

	public static final String ATTR_ID = "id";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_VAT_PAYER = "vat-payer";
	public static final String ATTR_CUSTOM_ID = "custom-id";
	public static final String ATTR_ROLE = "role";

	public EntityConverterVersion1() {
		super("1.0", "3.1", "4.6");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(Class type) {
		// Accepts Entity and any subclass of it.
		return Entity.class.isAssignableFrom(type);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		Entity entity = (Entity) source;
		writer.addAttribute(ATTR_ID, String.valueOf(entity.getId()));
		writer.addAttribute(ATTR_NAME, entity.getName());
		writer.addAttribute(ATTR_VAT_PAYER, String.valueOf(entity.getVatPayer()));
		// The custom id goes through the inherited helper, while the other attributes are always
		// written.
		writeIfNotNullOrEmpty(writer, ATTR_CUSTOM_ID, entity.getCustomId());
		writer.addAttribute(ATTR_ROLE, entity.getRoleEnum().getCanonicalValue());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// Reads from the first child element and moves back up before returning, whereas marshal
		// writes onto the current node itself.
		reader.moveDown();
		Entity entity = new Entity();

		entity.setId(FormattersHelper.parseInt(reader.getAttribute(ATTR_ID), ATTR_ID));
		entity.setName(reader.getAttribute(ATTR_NAME));
		String vatPayer = reader.getAttribute(ATTR_VAT_PAYER);
		// An absent vat-payer means true; otherwise Boolean.valueOf gives true only for "true" in
		// any letter case, so any other text means false.
		if (vatPayer == null) {
			entity.setVatPayer(true);
		} else {
			entity.setVatPayer(Boolean.valueOf(vatPayer));
		}
		entity.setCustomId(reader.getAttribute(ATTR_CUSTOM_ID));
		String role = reader.getAttribute(ATTR_ROLE);
		// A missing or blank role defaults to SUPPLIER.
		if (role != null && !role.isBlank()) {
			entity.setRole(Entity.EntityRole.getBasedOnCanonicalValue(role).getDbValue());
		} else {
			entity.setRole(Entity.EntityRole.SUPPLIER.getDbValue());
		}
		reader.moveUp();
		return entity;
	}

}
