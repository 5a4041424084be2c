/*
 * Holds one shared column registry for conversion tables, built once when the class is
 * initialized. The builder is keyed by the ProductUnitConversionColumn enum. The four definitions
 * are added in the order barcode, unit, factor, note.
 */
package cz.jalmetix.tea.shop.rcp.productunitconversion;

import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinitionRegistry;

/**
 * Registr {@link cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinition} pro {@link ProductUnitConversion}.
 */
public class ProductUnitConversionRegistry {

	public static final TableColumnDefinitionRegistry<ProductUnitConversion, ProductUnitConversionColumn> REGISTRY;

	static {
		TableColumnDefinitionRegistry.Builder<ProductUnitConversion, ProductUnitConversionColumn> builder =
				new TableColumnDefinitionRegistry.Builder<>(ProductUnitConversionColumn.class);
		builder
			.add(new BarcodeColumnDefinition())
			.add(new UnitColumnDefinition())
			.add(new BaseUnitFactorColumnDefinition())
			.add(new NoteColumnDefinition())
		;
		REGISTRY = builder.build();
	}
}
