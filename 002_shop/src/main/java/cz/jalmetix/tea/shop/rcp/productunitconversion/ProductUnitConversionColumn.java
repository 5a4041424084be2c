package cz.jalmetix.tea.shop.rcp.productunitconversion;

/**
 * Sloupce převodů jednotek produktu.
 */
public enum ProductUnitConversionColumn {
	
	BARCODE,
	UNIT,
	BASE_UNIT_FACTOR,
	NOTE
	;
}
