/*
 * Builds the shared column registry for business transaction line tables once, when the class is
 * loaded. Each column definition is added to a builder typed by the line model and the
 * BusinessTransactionLineColumn enum. Named groups then list which enum constants belong together.
 * build() turns the builder into REGISTRY. A new column needs its definition added to the chain
 * below and its constant listed in the groups that should contain it.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor.columns;

import static cz.jalmetix.tea.shop.rcp.transactions.editor.columns.BusinessTransactionLineColumn.*;

import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.shop.rcp.common.table.TableColumnDefinitionRegistry;

public class BusinessTransactionLineColumnRegistry {
    /**
     * Assigned exactly once, by the static block below. Because it is static final, every reader
     * shares this one instance, and Java guarantees it is set before any code outside the class
     * can read it.
     */
    public static final TableColumnDefinitionRegistry<BusinessTransactionLine, BusinessTransactionLineColumn> REGISTRY;

    static {
        TableColumnDefinitionRegistry.Builder<BusinessTransactionLine, BusinessTransactionLineColumn> builder = new TableColumnDefinitionRegistry.Builder<>(BusinessTransactionLineColumn.class);
        // Blank lines split the chain into blocks: document-line columns, base quantity and
        // product identity columns, average-cost columns, last-cost columns, sell prices, and the
        // allocatable column.
        builder.add(new LinePositionColumnDefinition())
                .add(new LineSkuColumnDefinition())
                .add(new LineBarcodeColumnDefinition())
                .add(new LineDescriptionColumnDefinition())
                .add(new LineQuantityColumnDefinition())
                .add(new LineUnitColumnDefinition())
                .add(new LinePricePerLineUnitExcVatColumnDefinition())
                .add(new LinePricePerLineUnitIncVatColumnDefinition())
                .add(new LinePriceExcVatColumnDefinition())
                .add(new LinePriceIncVatColumnDefinition())
                .add(new LineVatRateColumnDefinition())
                .add(new LineVatAmountColumnDefinition())
                .add(new LineExpirationDateColumnDefinition())
                .add(new LineToBaseFactorColumnDefinition())

                .add(new BaseQuantityColumnDefinition())
                .add(new ProductBaseUnitColumnDefinition())
                .add(new CostPerBaseUnitExcVatColumnDefinition())
                .add(new CostPerBaseUnitIncVatColumnDefinition())
                .add(new ProductSkuColumnDefinition())
                .add(new ProductNameColumnDefinition())

                .add(new AvgCostPerBaseUnitExcVatColumnDefinition())
                .add(new AvgCostPerBaseUnitExcVatDiffColumnDefinition())
                .add(new AvgCostPerBaseUnitIncVatColumnDefinition())
                .add(new ProductProfitMarginPercentAvgCostColumnDefinition())

                .add(new LastCostPerBaseUnitExcVatColumnDefinition())
                .add(new LastCostPerBaseUnitExcVatDiffColumnDefinition())
                .add(new LastCostPerBaseUnitIncVatColumnDefinition())
                .add(new ProductProfitMarginPercentLastCostColumnDefinition())

                .add(new ProductSellPriceExcVatColumnDefinition())
                .add(new ProductSellPriceIncVatColumnDefinition())

                .add(new AllocatableColumnDefinition());
        // Each group call takes a label and a list of enum constants, and one constant may sit in
        // several groups. LINE_VAT_RATE, for example, appears in all five groups.
        builder.group("Naskladnění",
                LINE_SKU, LINE_DESCRIPTION,
                LINE_PRICE_PER_LINE_UNIT_EXC_VAT, LINE_PRICE_INC_VAT, LINE_VAT_RATE, LINE_VAT_AMOUNT,
                LINE_QUANTITY, LINE_UNIT, LINE_TO_BASE_FACTOR, LINE_DATE_EXPIRATION,
                PRODUCT_SKU, PRODUCT_NAME, BASE_QUANTITY, PRODUCT_BASE_UNIT, COST_PER_BASE_UNIT_EXC_VAT,
                ALLOCATABLE);
        // Both pricing groups have the same shape. They hold VAT rate, product identity, and the
        // line's cost with and without VAT. Then come a reference cost, its difference, its
        // VAT-inclusive form, the margin against it, and the two sell prices. This group uses the
        // average-cost constants.
        builder.group("Cenotvorba - prům. náklad",
                LINE_VAT_RATE,
                PRODUCT_SKU, PRODUCT_NAME,
                COST_PER_BASE_UNIT_EXC_VAT, COST_PER_BASE_UNIT_INC_VAT,
                AVG_COST_PER_BASE_UNIT_EXC_VAT, AVG_COST_PER_BASE_UNIT_EXC_VAT_DIFF, AVG_COST_PER_BASE_UNIT_INC_VAT,
                PRODUCT_PROFIT_MARGIN_PERCENT_AVG_COST, PRODUCT_SELL_PRICE_EXC_VAT, PRODUCT_SELL_PRICE_INC_VAT);
        // Mirrors the previous group position by position, with the LAST_COST constants and the
        // last-cost margin in place of the average-cost ones.
        builder.group("Cenotvorba - posl. náklad",
                LINE_VAT_RATE,
                PRODUCT_SKU, PRODUCT_NAME,
                COST_PER_BASE_UNIT_EXC_VAT, COST_PER_BASE_UNIT_INC_VAT,
                LAST_COST_PER_BASE_UNIT_EXC_VAT, LAST_COST_PER_BASE_UNIT_EXC_VAT_DIFF, LAST_COST_PER_BASE_UNIT_INC_VAT,
                PRODUCT_PROFIT_MARGIN_PERCENT_LAST_COST, PRODUCT_SELL_PRICE_EXC_VAT, PRODUCT_SELL_PRICE_INC_VAT);
        // Holds only LINE_ constants, i.e. values taken from the document line itself, with no
        // product or cost-history columns.
        builder.group("Faktura",
                LINE_SKU, LINE_BARCODE, LINE_DESCRIPTION,
                LINE_SKU, LINE_QUANTITY, LINE_UNIT,
                LINE_PRICE_PER_LINE_UNIT_EXC_VAT, LINE_PRICE_EXC_VAT, LINE_VAT_RATE, LINE_VAT_AMOUNT,
                LINE_PRICE_PER_LINE_UNIT_INC_VAT, LINE_PRICE_INC_VAT, LINE_DATE_EXPIRATION);
        // The only group that lists LINE_POSITION.
        builder.group("Vše",
                ALLOCATABLE, BASE_QUANTITY, COST_PER_BASE_UNIT_EXC_VAT, COST_PER_BASE_UNIT_INC_VAT,
                LINE_BARCODE, LINE_DATE_EXPIRATION, LINE_DESCRIPTION, LINE_POSITION, LINE_PRICE_EXC_VAT, LINE_PRICE_INC_VAT,
                LINE_PRICE_PER_LINE_UNIT_EXC_VAT, LINE_PRICE_PER_LINE_UNIT_INC_VAT, LINE_QUANTITY, LINE_SKU,
                LINE_TO_BASE_FACTOR, LINE_UNIT, LINE_VAT_AMOUNT, LINE_VAT_RATE,
                PRODUCT_SKU, PRODUCT_BASE_UNIT, PRODUCT_NAME,
                PRODUCT_PROFIT_MARGIN_PERCENT_AVG_COST, PRODUCT_SELL_PRICE_EXC_VAT, PRODUCT_SELL_PRICE_INC_VAT
        );
        // The static block runs once, so every table that reads REGISTRY sees this single built
        // instance.
        REGISTRY = builder.build();
    }
}
