/*
 * Registers the Entity type with the version selector, with EntityConverterVersion1 as its only
 * version-specific converter.
 */
package cz.jalmetix.tea.shop.storage.converters.v1;

import cz.jalmetix.tea.model.Entity;

public class EntityConverter extends AbstractVersionDependentConverterSelector {

	private static Class<? extends AbstractVersionDependentConverter>[] converterClasses = new Class[] {
			EntityConverterVersion1.class };

	public EntityConverter() {
		super(Entity.class, converterClasses);
	}

}
