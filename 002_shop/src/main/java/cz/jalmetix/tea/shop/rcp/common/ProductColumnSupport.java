/*
 * Builds the product columns shown in the shop's JFace table and tree viewers. Each column is one
 * bit of a long, and createColumnDescriptor turns a bit into a TableColumnDescriptor that bundles
 * a label provider, an optional editing support and a sorter taken from the nested classes. Every
 * label provider extends ProductRow, which casts rows to Product and tints the background by stock
 * level; every sorter calls set on the TableColumnSorter base and then compares the pair it
 * stored. Most editing supports follow one sequence: parse or trim the cell text, skip unchanged
 * values, ask for confirmation, set the field and merge the product inside a Shop transaction that
 * is rolled back on failure, then repaint the row. Computed quantities, costs and expirations come
 * from three service singletons shared by all nested classes, and the Prestashop category column
 * listens to shared category collections so it can refresh the viewer or its combo items when they
 * change.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.PrestashopCategoryUtils;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.collections.PrestashopCategoriesCollection;
import cz.jalmetix.tea.prestashop.collections.PrestashopCollectionListener;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.ProductExpirationService;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.Configuration;
import cz.jalmetix.tea.shop.rcp.I8NHelper;
import cz.jalmetix.tea.shop.rcp.view.TableColumnSorter;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.evbedor.psjcli.generated.Category;

/**
 * Only static members live at this level; viewers work with the nested classes once
 * createColumnDescriptor has wired them into a descriptor.
 */
public class ProductColumnSupport {
    /**
     * Shared by the nested sorters and editing supports that declare no logger of their own;
     * ProductCategoryLabelProvider and CategoryEditing each declare a field of the same name that
     * hides this one, so their messages go to their own log categories.
     */
    private static final Log logger = LogFactory.getLog(ProductColumnSupport.class);

    /**
     * Group keys passed as the last constructor argument of some descriptors: the statistics
     * columns, the Prestashop category column, the three profit columns and the price columns.
     * Columns without a group use the constructor form that omits it.
     */
    public static final String COLUMN_GROUP_STATISTICS = "statsGroup";
    public static final String COLUMN_GROUP_PRESTASHOP = "psGroup";
    public static final String COLUMN_GROUP_REVENUE = "revenueGroup";
    public static final String COLUMN_GROUP_PRICE = "priceGroup";

    /**
     * Each column id is one distinct bit of a long, so several ids can be OR-ed into one mask by
     * getCompoundMask and still be told apart, e.g. COLUMN_ID | COLUMN_NAME1 = 0x102.
     * createColumnDescriptor compares with ==, so it must receive a single bit, never such a mask.
     * The value 0x01 is not assigned to any column.
     */
    public static final long COLUMN_ID = 0x02L;
    public static final long COLUMN_SUPPLIER_ID = 0x04L;
    public static final long COLUMN_BARCODE = 0x08L;
    public static final long COLUMN_OWNER = 0x10L;
    public static final long COLUMN_PRODUCT_TYPE = 0x20L;
    public static final long COLUMN_MANUFACTURER = 0x40L;
    public static final long COLUMN_SUPPLIER = 0x80L;
    public static final long COLUMN_NAME1 = 0x100L;
    public static final long COLUMN_NAME2 = 0x200L;
    public static final long COLUMN_AMOUNT = 0x100000L;
    public static final long COLUMN_AMOUNT_MIN = 0x200000L;
    public static final long COLUMN_AMOUNT_STOCK_TAKING = 0x400000L;
    public static final long COLUMN_AMOUNT_DEFAULT = 0x800000L;
    public static final long COLUMN_STOCK_TAKING_DATE = 0x1000000L;
    public static final long COLUMN_UNIT = 0x2000000L;
    public static final long COLUMN_BUY_PRICE_INC_VAT_DIFF = 0x10000000L;
    public static final long COLUMN_BUY_PRICE_INC_VAT2 = 0x20000000L;
    public static final long COLUMN_VAT = 0x40000000L;
    public static final long COLUMN_BUY_PRICE_EXC_VAT = 0x80000000L;
    public static final long COLUMN_BUY_PRICE_INC_VAT = 0x100000000L;
    public static final long COLUMN_SELL_PRICE_EXC_VAT = 0x200000000L;
    public static final long COLUMN_SELL_PRICE_INC_VAT = 0x400000000L;
    public static final long COLUMN_SELL_PRICE_INC_VAT_PER_DEFAULT_AMOUNT = 0x800000000L;
    public static final long COLUMN_SELL_PRICE_ESHOP_INC_VAT = 0x1000000000L;
    public static final long COLUMN_SELL_PRICE_ESHOP_PERCENT = 0x2000000000L;
    public static final long COLUMN_PROFIT_INC_VAT = 0x10000000000L;
    public static final long COLUMN_PROFIT_EXC_VAT = 0x20000000000L;
    public static final long COLUMN_PROFIT_MARGIN_PERCENT = 0x40000000000L;
    public static final long COLUMN_OUT_OF_STOCK_IN_MONTHS = 0x4000000000000L;
    public static final long COLUMN_SKU_SOLD = 0x8000000000000L;
    public static final long COLUMN_TOTAL_SOLD = 0x10000000000000L;
    public static final long COLUMN_TOTAL_SOLD2 = 0x20000000000000L;
    public static final long COLUMN_TOTAL_SELLING_FOR_MONTHS = 0x40000000000000L;
    public static final long COLUMN_AVG_SOLD_PER_MONTH = 0x80000000000000L;
    public static final long COLUMN_EXPIRES_IN_MONTHS = 0x100000000000000L;

    /**
     * Bit 60 is the highest one assigned; the sign bit stays clear, so any compound mask built
     * from these constants is a positive long.
     */
    public static final long COLUMN_PS_CATEGORY = 0x1000000000000000L;

    /**
     * The order of this list is the order of the array from getAllColumnDescriptors. Each of its
     * 32 bits has a branch in createColumnDescriptor, so that array holds no null entries.
     * COLUMN_SELL_PRICE_EXC_VAT and COLUMN_SELL_PRICE_INC_VAT_PER_DEFAULT_AMOUNT are not listed,
     * yet createColumnDescriptor still builds them when asked directly. Arrays.asList gives a
     * fixed-size list, so add and remove throw UnsupportedOperationException.
     */
    public static final List<Long> COLUMN_SET_ALL = Arrays.asList(COLUMN_ID, COLUMN_BARCODE, COLUMN_OWNER, COLUMN_PRODUCT_TYPE,
            COLUMN_SUPPLIER_ID, COLUMN_SUPPLIER, COLUMN_MANUFACTURER,
            COLUMN_NAME1, COLUMN_NAME2,
            COLUMN_UNIT, COLUMN_VAT,
            COLUMN_AMOUNT, COLUMN_AMOUNT_DEFAULT, COLUMN_AMOUNT_MIN, COLUMN_AMOUNT_STOCK_TAKING,
            COLUMN_STOCK_TAKING_DATE,
            COLUMN_BUY_PRICE_EXC_VAT, COLUMN_BUY_PRICE_INC_VAT, COLUMN_BUY_PRICE_INC_VAT2, COLUMN_BUY_PRICE_INC_VAT_DIFF,
            COLUMN_SELL_PRICE_INC_VAT,
            COLUMN_SELL_PRICE_ESHOP_INC_VAT, COLUMN_SELL_PRICE_ESHOP_PERCENT,
            COLUMN_PROFIT_INC_VAT, COLUMN_PROFIT_EXC_VAT, COLUMN_PROFIT_MARGIN_PERCENT,
            COLUMN_SKU_SOLD, COLUMN_TOTAL_SOLD, COLUMN_OUT_OF_STOCK_IN_MONTHS, COLUMN_AVG_SOLD_PER_MONTH,
            COLUMN_EXPIRES_IN_MONTHS, COLUMN_PS_CATEGORY);

    /**
     * Bits picked out by getDefault, in this order; as a mask they give 0x2 | 0x100 | 0x100000 |
     * 0x400000000 = 0x400100102.
     */
    public static final List<Long> COLUMN_SET_DEFAULT = Arrays.asList(COLUMN_ID, COLUMN_NAME1, COLUMN_AMOUNT,
            COLUMN_SELL_PRICE_INC_VAT);

    /**
     * Singletons looked up once when the class is initialised and shared by every nested class;
     * label providers, sorters and ProductRow.getBackground call them each time a cell is painted
     * or a column is sorted.
     */
    private static ProductQuantityService quantityService = ProductQuantityService.getInstance();
    private static ProductCostService costService = ProductCostService.getInstance();
    private static ProductExpirationService expirationService = ProductExpirationService.getInstance();

    /**
     * Maps one column bit to a descriptor with freshly created label provider, editing support (or
     * null) and sorter, so two calls never share instances. Only the AMOUNT_DEFAULT, NAME1, NAME2
     * and SELL_PRICE_EXC_VAT branches test viewer for null and then leave the column read-only;
     * the other editable branches hand it straight to an editing support constructor, which needs
     * a TableViewer or TreeViewer. Matching uses ==, so an unknown bit or a compound mask returns
     * null.
     */
    public static TableColumnDescriptor createColumnDescriptor(long columnBit, ColumnViewer viewer) {
        TableColumnDescriptor desc = null;
        // The stock amount is computed by the quantity service rather than stored on the product,
        // so this column gets no editing support.
        if (columnBit == COLUMN_AMOUNT) {
            desc = new TableColumnDescriptor(COLUMN_AMOUNT, MessagesColumnNames.Product_amount, new AmountLabelProvider(),
                    null, new AmountSorter(), SWT.RIGHT, 70, new ColumnPixelData(50));
        } else if (columnBit == COLUMN_AMOUNT_DEFAULT) {
            // The one-argument AmountDefaultEditing constructor creates a non-persisting editor:
            // edits change only the in-memory product and are never merged through Shop.
            desc = new TableColumnDescriptor(COLUMN_AMOUNT_DEFAULT, MessagesColumnNames.Product_amountDefault,
                    new AmountDefaultLabelProvider(),
                    viewer == null ? null : new AmountDefaultEditing(viewer), new AmountDefaultSorter(), SWT.RIGHT, 70,
                    new ColumnPixelData(50));
        } else if (columnBit == COLUMN_AMOUNT_MIN) {
            desc = new TableColumnDescriptor(COLUMN_AMOUNT_MIN, MessagesColumnNames.Product_amountMin,
                    new AmountMinLabelProvider(),
                    new AmountMinEditing(viewer), new AmountMinSorter(), SWT.RIGHT, 70, new ColumnPixelData(50));
        } else if (columnBit == COLUMN_AMOUNT_STOCK_TAKING) {
            // Whether the stock-taking amount is editable is read from Configuration.isHackMode()
            // once, when the descriptor is built; changing the flag later does not add or remove
            // editing on a column that already exists. This editor also saves without asking for
            // confirmation.
            desc = new TableColumnDescriptor(COLUMN_AMOUNT_STOCK_TAKING, "Množství Inventura",
                    new AmountPhysicalLabelProvider(),
                    Configuration.getInstance().isHackMode() ? new AmountPhysicalEditing(viewer) : null,
                    new AmountPhysicalSorter(), SWT.RIGHT, 70, new ColumnPixelData(50));
        } else if (columnBit == COLUMN_STOCK_TAKING_DATE) {
            // The stock-taking date is display-only; its sorter compares whole seconds and puts
            // undated products first.
            desc = new TableColumnDescriptor(COLUMN_STOCK_TAKING_DATE, "Datum Inventury", new StockTakingDateLabelProvider(),
                    null,
                    new StockTakingDateSorter(), SWT.RIGHT, 100, new ColumnPixelData(50));
        } else if (columnBit == COLUMN_BARCODE) {
            desc = new TableColumnDescriptor(COLUMN_BARCODE, MessagesColumnNames.Product_barcode,
                    new BarcodeLabelProvider(),
                    new BarcodeEditing(viewer), new BarcodeSorter(), SWT.LEFT, 70, new ColumnPixelData(70));
        } else if (columnBit == COLUMN_BUY_PRICE_EXC_VAT) {
            desc = new TableColumnDescriptor(COLUMN_BUY_PRICE_EXC_VAT, MessagesColumnNames.Common_buyPriceExcVat,
                    new BuyPriceExcVatLabelProvider(), new BuyPriceExcVatEditing(viewer), new BuyPriceExcVatSorter(), SWT.RIGHT, 70,
                    new ColumnPixelData(70), COLUMN_GROUP_PRICE);
        } else if (columnBit == COLUMN_BUY_PRICE_INC_VAT) {
            desc = new TableColumnDescriptor(COLUMN_BUY_PRICE_INC_VAT, MessagesColumnNames.Common_buyPriceIncVat,
                    new BuyPriceIncVatLabelProvider(), null,
                    new BuyPriceIncVatSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_PRICE);
        } else if (columnBit == COLUMN_BUY_PRICE_INC_VAT2) {
            // The only column in COLUMN_SET_ALL that gets null as its sorter; its text is the
            // average cost of the remaining stock from the cost service.
            desc = new TableColumnDescriptor(COLUMN_BUY_PRICE_INC_VAT2, "Nákup s DPH skutečný",
                    new BuyPriceWeightedAverageIncVatLabelProvider(), null,
                    null, SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_PRICE);
        } else if (columnBit == COLUMN_BUY_PRICE_INC_VAT_DIFF) {
            // Shows the average remaining-stock cost minus the product's buy price including VAT;
            // the same difference, with a large value for products without cost data, drives its
            // sorter.
            desc = new TableColumnDescriptor(COLUMN_BUY_PRICE_INC_VAT_DIFF, "Rozdíl",
                    new BuyPriceOldAndNewDiffLabelProvider(), null,
                    new OldAndNewPriceDiffSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_PRICE);
        } else if (columnBit == COLUMN_ID) {
            // Both the label and the sorter of this column use the product's SKU, not getId(); the
            // statistics columns key their service lookups by getId().
            desc = new TableColumnDescriptor(COLUMN_ID, MessagesColumnNames.Product_id, new IdLabelProvider(), null,
                    new IdSorter(), SWT.LEFT, 60, new ColumnPixelData(60));
        } else if (columnBit == COLUMN_MANUFACTURER) {
            desc = new TableColumnDescriptor(COLUMN_MANUFACTURER, MessagesColumnNames.Product_manufacturer,
                    new ManufacturerLabelProvider(),
                    new ManufacturerEditing(viewer), new ManufacturerSorter(), SWT.LEFT, 120, new ColumnPixelData(120));
        } else if (columnBit == COLUMN_NAME1) {
            // ColumnWeightData on the name columns makes them share the width left after the
            // fixed-pixel columns with the other weighted columns, in proportion to their weights.
            desc = new TableColumnDescriptor(COLUMN_NAME1, MessagesColumnNames.Product_name1, new Name1LabelProvider(),
                    viewer == null ? null : new Name1Editing(viewer), new Name1Sorter(), SWT.LEFT, 150, new ColumnWeightData(50));
        } else if (columnBit == COLUMN_NAME2) {
            desc = new TableColumnDescriptor(COLUMN_NAME2, MessagesColumnNames.Product_name2, new Name2LabelProvider(),
                    viewer == null ? null : new Name2Editing(viewer), new Name2Sorter(), SWT.LEFT, 150,
                    new ColumnWeightData(50));
        } else if (columnBit == COLUMN_OUT_OF_STOCK_IN_MONTHS) {
            desc = new TableColumnDescriptor(COLUMN_OUT_OF_STOCK_IN_MONTHS, MessagesColumnNames.Product_outOfStockInMonths,
                    new OutOfStockEstimateLabelProvider(), null,
                    new OutOfStockEstimateSorter(), SWT.RIGHT, 70, new ColumnWeightData(70), COLUMN_GROUP_STATISTICS);
        } else if (columnBit == COLUMN_OWNER) {
            desc = new TableColumnDescriptor(COLUMN_OWNER, "Vlastník", new OwnerLabelProvider(), null, new OwnerSorter(),
                    SWT.RIGHT,
                    120, new ColumnWeightData(120));
        } else if (columnBit == COLUMN_PRODUCT_TYPE) {
            desc = new TableColumnDescriptor(COLUMN_PRODUCT_TYPE, "Typ", new ProductTypeLabelProvider(), null,
                    new ProductTypeSorter(), SWT.RIGHT, 100, new ColumnWeightData(100));
        } else if (columnBit == COLUMN_PS_CATEGORY) {
            // The label provider is built first because the same instance goes to CategorySorter,
            // so sorting compares exactly the text the column shows. Its constructor registers it
            // on two shared Prestashop collections, and CategoryEditing registers too, so each
            // call of this branch adds more registrations until they are removed.
            ProductCategoryLabelProvider labelProvider = new ProductCategoryLabelProvider(viewer);
            desc = new TableColumnDescriptor(COLUMN_PS_CATEGORY, MessagesColumnNames.PS_ProductDefaultCategory, labelProvider,
                    new CategoryEditing(viewer), new CategorySorter(labelProvider), SWT.LEFT, 140,
                    new ColumnPixelData(140),
                    COLUMN_GROUP_PRESTASHOP);
        } else if (columnBit == COLUMN_PROFIT_EXC_VAT) {
            desc = new TableColumnDescriptor(COLUMN_PROFIT_EXC_VAT, MessagesColumnNames.Common_profitExcVat,
                    new ProfitExcVatLabelProvider(),
                    null, new ProfitExcVatSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_REVENUE);
        } else if (columnBit == COLUMN_PROFIT_INC_VAT) {
            desc = new TableColumnDescriptor(COLUMN_PROFIT_INC_VAT, MessagesColumnNames.Common_profitIncVat,
                    new ProfitIncVatLabelProvider(),
                    null, new ProfitIncVatSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_REVENUE);
        } else if (columnBit == COLUMN_PROFIT_MARGIN_PERCENT) {
            desc = new TableColumnDescriptor(COLUMN_PROFIT_MARGIN_PERCENT, MessagesColumnNames.Common_profitMarginPercent,
                    new ProfitMarginPercentLabelProvider(), null, new ProfitMarginPercentSorter(), SWT.RIGHT
                    , 70, new ColumnPixelData(70), COLUMN_GROUP_REVENUE);
        } else if (columnBit == COLUMN_SELL_PRICE_EXC_VAT) {
            // Unlike the buy price column, the sell price excluding VAT gets editing only when a
            // viewer is given; without one the column is read-only.
            desc = new TableColumnDescriptor(COLUMN_SELL_PRICE_EXC_VAT, MessagesColumnNames.Common_sellPriceExcVat,
                    new SellPriceExcVatLabelProvider(), viewer == null ? null : new SellPriceExcVatEditing(viewer),
                    new SellPriceExcVatSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_PRICE);
        } else if (columnBit == COLUMN_SELL_PRICE_INC_VAT) {
            desc = new TableColumnDescriptor(COLUMN_SELL_PRICE_INC_VAT, MessagesColumnNames.Common_sellPriceIncVat,
                    new SellPriceIncVatLabelProvider(), null,
                    new SellPriceIncVatSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_PRICE);
        } else if (columnBit == COLUMN_SELL_PRICE_ESHOP_INC_VAT) {
            desc = new TableColumnDescriptor(COLUMN_SELL_PRICE_ESHOP_INC_VAT, MessagesColumnNames.Common_sellPriceEshopIncVat,
                    new SellPriceEshopIncVatLabelProvider(), null, new SellPriceEshopIncVatSorter(), SWT.RIGHT, 70,
                    new ColumnPixelData(70), COLUMN_GROUP_PRICE);
        } else if (columnBit == COLUMN_SELL_PRICE_ESHOP_PERCENT) {
            desc = new TableColumnDescriptor(COLUMN_SELL_PRICE_ESHOP_PERCENT, MessagesColumnNames.Common_eshopPricePercent,
                    new EshopPricePercentLabelProvider(),
                    null, new EshopPricePercentSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_PRICE);
        } else if (columnBit == COLUMN_SELL_PRICE_INC_VAT_PER_DEFAULT_AMOUNT) {
            desc = new TableColumnDescriptor(COLUMN_SELL_PRICE_INC_VAT_PER_DEFAULT_AMOUNT,
                    MessagesColumnNames.Common_sellPriceIncVatPerDefaultAmount,
                    new SellPriceIncVatPerDefaultAmountLabelProvider(), null,
                    new SellPriceIncVatPerDefaultAmountLabelSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_PRICE);
        } else if (columnBit == COLUMN_SKU_SOLD) {
            desc = new TableColumnDescriptor(COLUMN_SKU_SOLD, MessagesColumnNames.Product_SkuSold, new SkuOnBillCount(),
                    null,
                    new SkuOnBillCountSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_STATISTICS);
        } else if (columnBit == COLUMN_SUPPLIER) {
            desc = new TableColumnDescriptor(COLUMN_SUPPLIER, MessagesColumnNames.Product_supplier,
                    new SupplierLabelProvider(),
                    new SupplierEditing(viewer), new SupplierSorter(), SWT.LEFT, 120, new ColumnPixelData(120));
        } else if (columnBit == COLUMN_SUPPLIER_ID) {
            desc = new TableColumnDescriptor(COLUMN_SUPPLIER_ID, MessagesColumnNames.Product_supplierId,
                    new SupplierIdLabelProvider(),
                    new SupplierIdEditing(viewer), new SupplierIdSorter(), SWT.LEFT, 60, new ColumnPixelData(60));
        } else if (columnBit == COLUMN_TOTAL_SOLD) {
            desc = new TableColumnDescriptor(COLUMN_TOTAL_SOLD, MessagesColumnNames.Product_TotalSold,
                    new TotalAmountSold(), null,
                    new TotalAmountSoldSorter(), SWT.RIGHT, 70, new ColumnPixelData(70), COLUMN_GROUP_STATISTICS);
        } else if (columnBit == COLUMN_AVG_SOLD_PER_MONTH) {
            desc = new TableColumnDescriptor(COLUMN_AVG_SOLD_PER_MONTH, "Prům. měsíční prodej",
                    new AverageSoldPerMonthLabelProvider(), null, new AverageSoldPerMonthSorter(), SWT.RIGHT, 70,
                    new ColumnPixelData(70), COLUMN_GROUP_STATISTICS);
        } else if (columnBit == COLUMN_UNIT) {
            desc = new TableColumnDescriptor(COLUMN_UNIT, MessagesColumnNames.Product_unit, new UnitLabelProvider(),
                    new UnitEditing(viewer), new UnitSorter(), SWT.LEFT, 70, new ColumnPixelData(70));
        } else if (columnBit == COLUMN_VAT) {
            desc = new TableColumnDescriptor(COLUMN_VAT, MessagesColumnNames.Common_vatRate, new VatRateLabelProvider(),
                    new VatRateEditing(viewer),
                    new VatRateSorter(), SWT.RIGHT, 70, new ColumnPixelData(70));
        } else if (columnBit == COLUMN_EXPIRES_IN_MONTHS) {
            // This branch uses the constructor form with a second string after the header. Its
            // label shows months (days / 30) while its sorter orders by the raw day count, which
            // gives the same order as the shown value.
            desc = new TableColumnDescriptor(COLUMN_EXPIRES_IN_MONTHS, "Expiruje za",
                    "Počet měsíců do expirace nejstaršího kusu",
                    new ExpiresInMonthsLabelProvider(), null, new ExpiresInDaysSorter(), SWT.RIGHT, 70,
                    new ColumnPixelData(70));
        }
        // Stays null when no branch matched.
        return desc;
    }

    /**
     * Builds one descriptor per bit of COLUMN_SET_ALL, in that list's order, passing the same
     * viewer to all; since several of those columns build editing without a null check, viewer
     * must be a TableViewer or TreeViewer here. Each call creates a new
     * ProductCategoryLabelProvider and CategoryEditing, both registered as collection listeners.
     */
    public static TableColumnDescriptor[] getAllColumnDescriptors(ColumnViewer viewer) {
        List<TableColumnDescriptor> list = new ArrayList<TableColumnDescriptor>();
        for (long columnBitEach : COLUMN_SET_ALL) {
            list.add(createColumnDescriptor(columnBitEach, viewer));
        }
        return list.toArray(new TableColumnDescriptor[list.size()]);
    }

    /**
     * ORs the bits of a column set into one mask; an empty list gives 0 and a repeated bit changes
     * nothing, e.g. [COLUMN_ID, COLUMN_ID, COLUMN_OWNER] gives 0x12. The loop unboxes each Long,
     * so a null element throws NullPointerException.
     */
    public static long getCompoundMask(List<Long> set) {
        long mask = 0;
        for (long each : set) {
            mask |= each;
        }
        return mask;
    }

    /**
     * Picks from descs the descriptors whose bit is in COLUMN_SET_DEFAULT, ordered by that list
     * rather than by descs. Bits absent from descs are skipped, and a bit present twice in descs
     * is added twice. Every element of descs is dereferenced, so it must not contain null. With
     * the array from getAllColumnDescriptors the result is ID, NAME1, AMOUNT, SELL_PRICE_INC_VAT.
     */
    public static TableColumnDescriptor[] getDefault(TableColumnDescriptor[] descs) {
        List<TableColumnDescriptor> list = new ArrayList<TableColumnDescriptor>();
        for (long columnBit : COLUMN_SET_DEFAULT) {
            for (TableColumnDescriptor each : descs) {
                if (each.getColumnBit() == columnBit) {
                    list.add(each);
                }
            }
        }
        return list.toArray(new TableColumnDescriptor[list.size()]);
    }

    /**
     * Orders by VAT rate, then by SKU for rates that come out equal. set stores the pair in the
     * base fields first and second, which the comparison then reads.
     */
    public static class VatRateSorter extends TableColumnSorter<Product> {
        /**
         * Collator from I8NHelper so SKUs compare by locale rules rather than raw char codes; each
         * sorter instance holds its own.
         */
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Scaled by 100 and truncated: rates 21 and 15 give 600, but rates differing by less
            // than 0.01, such as 21.004 and 21, give 0 and fall through to the SKU comparison.
            int res = (int) (100 * (first.getVatRate() - second.getVatRate()));
            if (res == 0) {
                res = col.compare(first.getSku(), second.getSku());
            }
            return res;
        }
    }

    public static class VatRateLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return NumberHelper.formatDoubleTo4Digits(product.getVatRate());
        }

    }

    /**
     * Edits the VAT rate as text and, once the user confirms, stores it through Shop. The other
     * text editing supports below repeat this sequence for their own field.
     */
    public static class VatRateEditing extends EditingSupport {

        private TextCellEditor cellEditor;

        /**
         * The cell editor is parented on the viewer's table or tree and reused for every row. Any
         * viewer that is not a TableViewer is cast to TreeViewer, so other ColumnViewer types fail
         * here with ClassCastException, and a null viewer fails as well.
         */
        public VatRateEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            // Returns the same 4-digit text the label shows, so the edit starts from the displayed
            // value; TextCellEditor works on String values.
            return NumberHelper.formatDoubleTo4Digits(((Product) element).getVatRate());
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                // The current rate goes in as the parser's second argument; the parsed result is
                // then compared exactly with the stored rate, so any difference at all counts as a
                // change.
                double newValue = NumberHelper.parseTextTo4DigitDouble((String) value, product.getVatRate());
                if (product.getVatRate() != newValue) {
                    // Nothing is saved unless the user answers yes; declining leaves the product
                    // as it was.
                    if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                            CommonMessages.are_you_sure,
                            CommonMessages.do_you_want_to_save_changes)) {
                        Shop shop = Shop.getInstance();
                        try {
                            // The setter runs inside the transaction right before mergeProduct, so
                            // the changed field is what gets merged; endTransaction is reached
                            // only if the merge did not throw.
                            shop.beginTransaction();
                            product.setVatRate(newValue);
                            shop.mergeProduct(product);
                            shop.endTransaction();
                        } catch (Throwable th) {
                            shop.rollbackTransaction();
                            throw th;
                        }
                        // Repaints only this element, with all its labels, after a successful
                        // commit.
                        getViewer().update(element, null);
                    }
                }
            } catch (Throwable th) {
                // Parse, cast and persistence errors all end here; they are logged and no dialog
                // reports them.
                logger.error("Cannot update vat", th);
            }
        }

    }

    public static class UnitSorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return col.compare(first.getUnit(), second.getUnit());
        }
    }

    public static class UnitLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return product.getUnit();
        }

    }

    public static class UnitEditing extends EditingSupport {

        private TextCellEditor cellEditor;

        public UnitEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            return ((Product) element).getUnit();
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                String unit = (String) value;
                unit = unit.trim();
                // The input is trimmed before comparing, so typing ' kg ' over a stored 'kg'
                // counts as unchanged and nothing is asked or saved.
                if (!product.getUnit().equals(unit)) {
                    if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                            CommonMessages.are_you_sure,
                            CommonMessages.do_you_want_to_save_changes)) {
                        Shop shop = Shop.getInstance();
                        try {
                            shop.beginTransaction();
                            product.setUnit(unit);
                            shop.mergeProduct(product);
                            shop.endTransaction();
                        } catch (Throwable th) {
                            shop.rollbackTransaction();
                            throw th;
                        }
                        getViewer().update(element, null);
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update unit", th);
            }
        }

    }

    /**
     * Orders by the total sold quantity from the quantity service, looked up by getId().
     */
    public static class TotalAmountSoldSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // The cast applies to the difference before the factor of 100, so sold quantities 3.7
            // and 3.2 give (int) 0.5 = 0 and compare equal, while 5.0 and 3.2 give 1 * 100 = 100.
            int res = (int) (quantityService.getSoldQuantity(first.getId()) - quantityService.getSoldQuantity(second.getId()))
                    * 100;
            return res;
        }
    }

    public static class TotalAmountSold extends ProductRow {

        @Override
        public String getText(Product product) {
            return NumberHelper.formatDoubleTo4Digits(quantityService.getSoldQuantity(product.getId()));
        }

    }

    /**
     * Null suppliers are compared as empty strings, so they sort together with blank ones.
     */
    public static class SupplierSorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return col.compare(first.getSupplier() == null ? "" : first.getSupplier(),
                    second.getSupplier() == null ? "" : second.getSupplier());
        }
    }

    public static class SupplierLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return product.getSupplier();
        }

    }

    public static class SupplierIdSorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return col.compare(first.getSupplierId() == null ? "" : first.getSupplierId(),
                    second.getSupplierId() == null ? "" : second.getSupplierId());
        }
    }

    public static class SupplierIdLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return product.getSupplierId();
        }

    }

    /**
     * Edits the supplier id; unlike SupplierEditing, blank input is stored as null.
     */
    public static class SupplierIdEditing extends EditingSupport {

        private TextCellEditor cellEditor;

        public SupplierIdEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            // A null id is shown as an empty string because the text cell editor holds String
            // values.
            String supplierId = ((Product) element).getSupplierId();
            return supplierId == null ? "" : supplierId;
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                String supplierId = (String) value;
                supplierId = supplierId.trim();
                // Blank or whitespace-only input means no id and becomes null, so clearing the
                // cell removes the id.
                if (supplierId.isEmpty()) {
                    supplierId = null;
                }
                // Saves only if at least one side is non-null and they differ: null to null is
                // skipped, null to 'A12' and 'A12' to null are saved after confirmation, 'A12' to
                // 'A12' is skipped.
                if (product.getSupplierId() != null || supplierId != null) {
                    if (product.getSupplierId() == null
                            || !product.getSupplierId().equals(supplierId)) {
                        if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                                CommonMessages.are_you_sure,
                                CommonMessages.do_you_want_to_save_changes)) {
                            Shop shop = Shop.getInstance();
                            try {
                                shop.beginTransaction();
                                product.setSupplierId(supplierId);
                                shop.mergeProduct(product);
                                shop.endTransaction();
                            } catch (Throwable th) {
                                shop.rollbackTransaction();
                                throw th;
                            }
                            getViewer().update(element, null);
                        }
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update supplier", th);
            }
        }

    }

    /**
     * Edits the supplier name; the trimmed text is saved as given, so clearing the cell stores an
     * empty string rather than null.
     */
    public static class SupplierEditing extends EditingSupport {

        private TextCellEditor cellEditor;

        public SupplierEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            return ((Product) element).getSupplier();
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                String supplier = (String) value;
                supplier = supplier.trim();
                // The trimmed input is never null, so equals is called on it; a stored null
                // therefore always counts as a change, even when the new text is empty.
                if (!supplier.equals(product.getSupplier())) {
                    if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                            CommonMessages.are_you_sure,
                            CommonMessages.do_you_want_to_save_changes)) {
                        Shop shop = Shop.getInstance();
                        try {
                            shop.beginTransaction();
                            product.setSupplier(supplier);
                            shop.mergeProduct(product);
                            shop.endTransaction();
                        } catch (Throwable th) {
                            shop.rollbackTransaction();
                            throw th;
                        }
                        getViewer().update(element, null);
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update supplier", th);
            }
        }

    }

    /**
     * Products without a stock-taking date count as time 0 and sort before dated ones in ascending
     * order.
     */
    public static class StockTakingDateSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            Date first = this.first.getStockTakingTs();
            Date second = this.second.getStockTakingTs();
            // Each timestamp is cut to whole seconds before subtracting, so 1500 ms and 1999 ms
            // both become 1 and compare equal, while dates 90 seconds apart give 90.
            return (int) ((first == null ? 0 : first.getTime()) / 1000 - (second == null ? 0 : second.getTime()) / 1000);
        }
    }

    public static class StockTakingDateLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            Date date = product.getStockTakingTs();
            if (date == null) {
                // '?' marks a product that has no stock-taking date yet.
                return "?";
            }
            return DateHelper.formatLocalDateTime(date);
        }

    }

    /**
     * Orders by the sold count from the quantity service; the count is an Integer that may be
     * null.
     */
    public static class SkuOnBillCountSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            Integer firstCount = quantityService.getSoldCount(first.getId());
            Integer secondCount = quantityService.getSoldCount(second.getId());
            // With both counts present the plain int difference is returned, e.g. 7 and 3 give 4;
            // if either is null the base class compareForNull decides.
            if (firstCount != null && secondCount != null) {
                return firstCount.intValue() - secondCount.intValue();
            } else {
                return compareForNull(firstCount, secondCount);
            }
        }
    }

    public static class SkuOnBillCount extends ProductRow {

        @Override
        public String getText(Product product) {
            return quantityService.getSoldCount(product.getId()) + " x";
        }
    }

    /**
     * The price difference is integral, so no cast is needed; multiplying by 1000 keeps its sign,
     * which is all that a comparison result conveys.
     */
    public static class SellPriceIncVatSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return (first.getSellPriceIncVat() - second.getSellPriceIncVat()) * 1000;
        }
    }

    /**
     * Orders by the price of the default amount, sell price including VAT times getAmountDefault,
     * the value its label shows.
     */
    public static class SellPriceIncVatPerDefaultAmountLabelSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Scaled by 1000 and truncated: totals 125 and 124.9 give 100, while totals less than
            // 0.001 apart compare equal.
            return (int) ((first.getSellPriceIncVat() * first.getAmountDefault()
                    - second.getSellPriceIncVat() * second.getAmountDefault()) * 1000.0);
        }
    }

    /**
     * Shows the sell price including VAT multiplied by the default amount, e.g. 250 times 0.5
     * gives 125 before formatting.
     */
    public static class SellPriceIncVatPerDefaultAmountLabelProvider extends ProductRow {

        @Override
        public String getText(Product product) {
            return PriceHelper.formatCentsAsPrice2Decimals(product.getSellPriceIncVat() * product.getAmountDefault());
        }

    }

    public static class SellPriceIncVatLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return PriceHelper.formatCentsAsPrice2Decimals(product.getSellPriceIncVat());
        }

    }

    /**
     * Orders by the double sell price excluding VAT.
     */
    public static class SellPriceExcVatSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Scaled by 100 and truncated, so prices closer than 0.01, e.g. 10.004 and 10.0,
            // compare equal.
            return (int) (100 * (first.getSellPriceExcVat() - second.getSellPriceExcVat()));
        }
    }

    public static class SellPriceExcVatLabelProvider extends ProductRow {
        @Override

        public String getText(Product product) {
            return PriceHelper.formatCentsAsPrice3Decimals(product.getSellPriceExcVat());
        }

    }

    /**
     * Edits the sell price excluding VAT as 3-decimal text, the same format its label uses.
     */
    public static class SellPriceExcVatEditing extends EditingSupport {

        private TextCellEditor cellEditor;

        public SellPriceExcVatEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            return PriceHelper.formatCentsAsPrice3Decimals(((Product) element).getSellPriceExcVat());
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                double newValue = PriceHelper.parsePriceExcVatAsCents((String) value, product.getSellPriceExcVat());
                // A tolerance of 0.05 is handed to NumberHelper.isSameDouble; only when it reports
                // a difference is the user asked and the price saved.
                if (!NumberHelper.isSameDouble(product.getSellPriceExcVat(), newValue, 0.05)) {
                    if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                            CommonMessages.are_you_sure,
                            CommonMessages.do_you_want_to_save_changes)) {
                        Shop shop = Shop.getInstance();
                        try {
                            shop.beginTransaction();
                            product.setSellPriceExcVat(newValue);
                            shop.mergeProduct(product);
                            shop.endTransaction();
                        } catch (Throwable th) {
                            shop.rollbackTransaction();
                            throw th;
                        }
                        getViewer().update(element, null);
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update sell price", th);
            }
        }

    }

    /**
     * Same integral-difference scheme as SellPriceIncVatSorter, applied to the e-shop price.
     */
    public static class SellPriceEshopIncVatSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return (first.getSellPriceEshopIncVat() - second.getSellPriceEshopIncVat()) * 1000;
        }
    }

    public static class SellPriceEshopIncVatLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return PriceHelper.formatCentsAsPrice2Decimals(product.getSellPriceEshopIncVat());
        }

    }

    /**
     * Orders by profit margin percent, a double.
     */
    public static class ProfitMarginPercentSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Scaled by 100000 before truncation: 0.123456 and 0.12345 give (int) 0.6 = 0 and
            // compare equal, so only margins at least 0.00001 apart keep their order.
            return (int) (100000 * (first.getProfitMarginPercent() - second.getProfitMarginPercent()));
        }
    }

    public static class ProfitMarginPercentLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return PriceHelper.formatBaseUnitPrice(product.getProfitMarginPercent());
        }

    }

    public static class ProfitIncVatSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return (first.getProfitIncVat() - second.getProfitIncVat()) * 100;
        }
    }

    public static class ProfitIncVatLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return PriceHelper.formatCentsAsPrice2Decimals(product.getProfitIncVat());
        }

    }

    /**
     * Orders by profit excluding VAT, a double.
     */
    public static class ProfitExcVatSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Scaled by 100 and truncated, so profits closer than 0.01 compare equal.
            return (int) (100 * (first.getProfitExcVat() - second.getProfitExcVat()));
        }
    }

    public static class ProfitExcVatLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return PriceHelper.formatCentsAsPrice3Decimals(product.getProfitExcVat());
        }

    }

    /**
     * Sorts by the Czech label of the product type, the same text the column shows, so the order
     * follows the label alphabetically rather than the enum order.
     */
    public static class ProductTypeSorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return col.compare(first.getTypeEnum().getCzechLabel(), second.getTypeEnum().getCzechLabel());
        }
    }

    public static class ProductTypeLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return product.getTypeEnum().getCzechLabel();
        }

    }

    /**
     * Base of every label provider here: it turns the viewer's Object element into a Product for
     * the typed getText and tints the row by stock level. The two colours are created per provider
     * instance from Display.getCurrent(), which returns null when called off a UI thread, so build
     * providers on the UI thread.
     */
    private static abstract class ProductRow extends ColumnLabelProvider {
        /**
         * Each subclass supplies only this typed variant; the Object overload below casts and
         * delegates to it.
         */
        public abstract String getText(Product product);

        /**
         * Stronger tint for rows both at or below zero and at or below the minimum; lighter tint
         * when only one of the two holds.
         */
        private Color bckgCriticalAmount = new Color(Display.getCurrent(), 255, 230, 230);
        private Color bckgLowAmount = new Color(Display.getCurrent(), 255, 240, 240);

        /**
         * Every element in these columns must be a Product, otherwise the cast throws
         * ClassCastException.
         */
        public String getText(Object element) {
            return getText((Product) element);
        }

        /**
         * Each column has its own provider, so every column repeats this quantity lookup. Amount 0
         * with minimum 2 meets both tests and gets the strong tint; amount 1 with minimum 2 is
         * only critical and gets the light tint; amount 5 with minimum 2 returns null, leaving the
         * default background.
         */
        public Color getBackground(Object element) {
            Product product = (Product) element;
            boolean amountCritical = false;
            double amount = quantityService.getQuantity(product);
            // The test is at or below, so an amount equal to the minimum already counts as
            // critical.
            if (amount <= product.getAmountMin()) {
                amountCritical = true;
            }
            boolean amountZero = false;
            if (amount <= 0) {
                amountZero = true;
            }
            if (amountZero && amountCritical) {
                return bckgCriticalAmount;
            } else if (amountZero || amountCritical) {
                return bckgLowAmount;
            } else {
                return null;
            }
        }
    }

    /**
     * Shows a product's default Prestashop category as a formatted path, read from the shared
     * categories collection and the product default-category collection; it listens to both so the
     * whole viewer is refreshed when their data changes.
     */
    public static class ProductCategoryLabelProvider extends ProductRow
            implements PrestashopCollectionListener {
        static final Log logger = LogFactory.getLog(ProductCategoryLabelProvider.class);
        /**
         * Kept so modified() can refresh the viewer this column belongs to.
         */
        ColumnViewer viewer;

        public ProductCategoryLabelProvider(ColumnViewer viewer) {
            this.viewer = viewer;
            // Listeners are registered before any refresh is started, so a background refresh that
            // completes at once still notifies this provider.
            PrestashopUtils.getCategoriesCollection().addListener(this);
            PrestashopUtils.getProductDefaultCategoryCollection().addListener(this);
            // Only invalid collections are refreshed, and in the background, so construction does
            // not wait for the data.
            if (!PrestashopUtils.getCategoriesCollection().isValid()) {
                PrestashopUtils.getCategoriesCollection().refreshInBackground();
            }
            if (!PrestashopUtils.getProductDefaultCategoryCollection().isValid()) {
                PrestashopUtils.getProductDefaultCategoryCollection().refreshInBackground();
            }
        }

        @Override
        public String getText(Product product) {
            // Until both collections are valid every row shows '?', which also makes
            // CategorySorter treat all rows as equal.
            if (!PrestashopUtils.getCategoriesCollection().isValid()
                    || !PrestashopUtils.getProductDefaultCategoryCollection()
                    .isValid()) {
                return "?";
            }
            // The product is matched to its default category by SKU; getPathToRoot and
            // formatCategoryPath turn that category into the text shown in the cell.
            Category cat = PrestashopUtils.getProductDefaultCategoryCollection()
                    .getByReference(product.getSku());
            List<Category> path = PrestashopUtils.getCategoriesCollection().getPathToRoot(cat);
            return PrestashopCategoriesCollection.formatCategoryPath(path);

        }

        /**
         * Called when the column is disposed: runs the standard label provider dispose() and then
         * unregisters from both collections, so later changes no longer refresh this viewer.
         */
        @Override
        public void dispose(ColumnViewer viewer, ViewerColumn column) {
            dispose();
            PrestashopUtils.getCategoriesCollection().removeListener(this);
            PrestashopUtils.getProductDefaultCategoryCollection().removeListener(this);
        }

        /**
         * Called by the collections when their data changes; it returns early unless both are
         * valid, since getText would show '?' anyway. syncExec runs the refresh on the UI thread
         * whatever thread the callback comes from and blocks the caller until it is done; a
         * failing refresh is logged, not thrown back to the collection.
         */
        @Override
        public void modified(Integer version) {
            if (!PrestashopUtils.getCategoriesCollection().isValid()
                    || !PrestashopUtils.getProductDefaultCategoryCollection()
                    .isValid()) {
                return;
            }
            logger.info("modified() callback executed");
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    long started = System.nanoTime();
                    try {
                        viewer.refresh();
                    } catch (Throwable th) {
                        logger.error(th, th);
                    }
                    long finished = System.nanoTime();
                    // Elapsed nanoseconds divided by 1000000 give whole milliseconds, e.g.
                    // 25400000 ns logs 25.
                    logger.info(
                            "modified() callback finished in " + (int) ((finished - started) / 1000000l));
                }
            });
        }
    }

    /**
     * Sorts by owner name when both owners exist; if either is null the base compareForNull
     * decides. The locals first and second hide the base fields, hence this.first and this.second
     * to reach the products.
     */
    public static class OwnerSorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            Entity first = this.first.getOwner();
            Entity second = this.second.getOwner();
            if (first != null && second != null) {
                return col.compare(first.getName(), second.getName());
            } else {
                return compareForNull(first, second);
            }
        }
    }

    public static class OwnerLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            // A product without an owner shows an empty cell.
            return product.getOwner() == null ? "" : product.getOwner().getName();
        }

    }

    /**
     * An unknown estimate is replaced by -1.0, so products without one sort before any real
     * estimate in ascending order. Double.compareTo keeps even tiny differences in order, unlike
     * the scaled int sorters.
     */
    public static class OutOfStockEstimateSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            Optional<Double> first = quantityService.getOutOfStockEstimateInMonths(this.first);
            Optional<Double> second = quantityService.getOutOfStockEstimateInMonths(this.second);
            return Double.valueOf(first.isEmpty() ? -1.0 : first.get())
                    .compareTo(Double.valueOf(second.isEmpty() ? -1.0 : second.get()));
        }
    }

    public static class OutOfStockEstimateLabelProvider extends ProductRow {

        @Override
        public String getText(Product product) {
            Optional<Double> months = quantityService.getOutOfStockEstimateInMonths(product);
            if (months.isEmpty()) {
                return "?";
            }
            double estimate = months.get();
            // Estimates above 1 are rounded to whole months, e.g. 2.6 shows 3 and 1.4 shows 1;
            // values of 1 or less, including 0 and negatives, go through PriceHelper.formatVatRate
            // instead.
            if (estimate > 1) {
                return String.valueOf(Math.round(estimate));
            } else {
                return PriceHelper.formatVatRate(estimate);
            }
        }

    }

    /**
     * Orders by average remaining-stock cost minus buy price including VAT, the value
     * BuyPriceOldAndNewDiffLabelProvider shows; the locals first and second hide the base fields.
     */
    public static class OldAndNewPriceDiffSorter extends TableColumnSorter<Product> {
        /**
         * Used in place of a missing average cost, so such products get a huge difference and sort
         * after those with cost data in ascending order.
         */
        private static final BigDecimal BIG_VALUE = BigDecimal.valueOf(9999999);

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            Optional<BigDecimal> first = costService.getAverageCostOfRemainingStockIncVat(this.first);
            BigDecimal value1 = first.isPresent() ? first.get() : BIG_VALUE;
            double buyPrice1 = this.first.getBuyPriceIncVat();
            double firstDiff = value1.doubleValue() - buyPrice1;
            Optional<BigDecimal> second = costService.getAverageCostOfRemainingStockIncVat(this.second);
            BigDecimal value2 = second.isPresent() ? second.get() : BIG_VALUE;
            double buyPrice2 = this.second.getBuyPriceIncVat();
            double secondDiff = value2.doubleValue() - buyPrice2;
            // Average 12.5 against buy price 12 gives 0.5; a product without cost data and buy
            // price 10 gives 9999999 - 10 = 9999989; (0.5 - 9999989) * 100 truncates to
            // -999998850, so the first sorts earlier. Differences closer than 0.01 compare equal.
            return (int) ((firstDiff - secondDiff) * 100.0);
        }
    }

    public static class Name2Sorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return col.compare(first.getName2(), second.getName2());
        }
    }

    public static class Name2LabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return product.getName2();
        }

    }

    /**
     * Edits the second product name; the trimmed text is saved only when it differs from the
     * stored name and the user confirms.
     */
    public static class Name2Editing extends EditingSupport {

        private TextCellEditor cellEditor;

        public Name2Editing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            return ((Product) element).getName2();
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                String newName = (String) value;
                newName = newName.trim();
                // The stored name is the receiver of equals, so it is expected to be non-null;
                // whitespace around the input never counts as a change.
                if (!product.getName2().equals(newName)) {
                    if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                            CommonMessages.are_you_sure,
                            CommonMessages.do_you_want_to_save_changes)) {
                        Shop shop = Shop.getInstance();
                        try {
                            shop.beginTransaction();
                            product.setName2(newName);
                            shop.mergeProduct(product);
                            shop.endTransaction();
                        } catch (Throwable th) {
                            shop.rollbackTransaction();
                            throw th;
                        }
                        getViewer().update(element, null);
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update name2", th);
            }
        }

    }

    public static class Name1Sorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return col.compare(first.getName1(), second.getName1());
        }
    }

    public static class Name1LabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return product.getName1();
        }

    }

    /**
     * Same flow as Name2Editing, applied to the first name.
     */
    public static class Name1Editing extends EditingSupport {

        private TextCellEditor cellEditor;

        public Name1Editing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            return ((Product) element).getName1();
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                String newName = (String) value;
                newName = newName.trim();
                if (!product.getName1().equals(newName)) {
                    if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                            CommonMessages.are_you_sure,
                            CommonMessages.do_you_want_to_save_changes)) {
                        Shop shop = Shop.getInstance();
                        try {
                            shop.beginTransaction();
                            product.setName1(newName);
                            shop.mergeProduct(product);
                            shop.endTransaction();
                        } catch (Throwable th) {
                            shop.rollbackTransaction();
                            throw th;
                        }
                        getViewer().update(element, null);
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update name1", th);
            }
        }

    }

    /**
     * Null manufacturers compare as empty strings and sort with blank ones.
     */
    public static class ManufacturerSorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return col.compare(first.getManufacturer() == null ? "" : first.getManufacturer(),
                    second.getManufacturer() == null ? "" : second.getManufacturer());
        }
    }

    public static class ManufacturerLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return product.getManufacturer();
        }

    }

    /**
     * Edits the manufacturer; as in SupplierEditing, cleared input is stored as an empty string,
     * not null.
     */
    public static class ManufacturerEditing extends EditingSupport {

        private TextCellEditor cellEditor;

        public ManufacturerEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            return ((Product) element).getManufacturer();
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                String newManufacturer = (String) value;
                newManufacturer = newManufacturer.trim();
                // Calling equals on the trimmed input makes a stored null differ from any input,
                // including an empty one.
                if (!newManufacturer.equals(product.getManufacturer())) {
                    if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                            CommonMessages.are_you_sure,
                            CommonMessages.do_you_want_to_save_changes)) {
                        Shop shop = Shop.getInstance();
                        try {
                            shop.beginTransaction();
                            product.setManufacturer(newManufacturer);
                            shop.mergeProduct(product);
                            shop.endTransaction();
                        } catch (Throwable th) {
                            shop.rollbackTransaction();
                            throw th;
                        }
                        getViewer().update(element, null);
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update manufacturer", th);
            }
        }

    }

    /**
     * Sorts by SKU with the locale collator, matching the text IdLabelProvider shows.
     */
    public static class IdSorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return col.compare(first.getSku(), second.getSku());
        }
    }

    public static class IdLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return product.getSku();
        }

    }

    /**
     * Shows the days until expiration from the expiration service as months of 30 days with one
     * decimal, e.g. 45 days gives 1.5; '?' when the service returns no value.
     */
    public static class ExpiresInMonthsLabelProvider extends ProductRow {

        @Override
        public String getText(Product product) {
            Optional<Integer> daysUntil = expirationService.getExpiresInDays(product);
            if ((daysUntil).isEmpty()) {
                return "?";
            }
            return NumberHelper.formatDoubleTo1Digit(daysUntil.get() / 30.0);
        }
    }

    /**
     * Typed on Integer instead of Product: set receives day counts, so the base fields first and
     * second hold those counts, not products.
     */
    public static class ExpiresInDaysSorter extends TableColumnSorter<Integer> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            Optional<Integer> first = expirationService.getExpiresInDays(p1);
            Optional<Integer> second = expirationService.getExpiresInDays(p2);
            set(first.isEmpty() ? 9999 : first.get(), second.isEmpty() ? 9999 : second.get());
            // Missing expirations count as 9999 days and sort after real day counts in ascending
            // order; Integer.compare avoids scaling and truncation, e.g. 30 against 45 gives -1.
            return Integer.compare(this.first, this.second);
        }
    }

    public static class EshopPricePercentSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Same 100000 scaling as ProfitMarginPercentSorter: percentages closer than 0.00001
            // compare equal.
            return (int) (100000 * (first.getEshopPricePercent() - second.getEshopPricePercent()));
        }
    }

    public static class EshopPricePercentLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return NumberHelper.formatDoubleTo6Digits(product.getEshopPricePercent());
        }
    }

    /**
     * Sorts products by the formatted path of their default category.
     */
    public static class CategorySorter extends TableColumnSorter<String> {
        Collator col = null;
        ProductCategoryLabelProvider categoryLabelProvider;

        /**
         * Must receive the ProductCategoryLabelProvider of the same column, so sorting uses
         * exactly the path text that column shows.
         */
        public CategorySorter(ProductCategoryLabelProvider categoryLabelProvider) {
            this.categoryLabelProvider = categoryLabelProvider;
            col = I8NHelper.getCollator();
        }

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            set(categoryLabelProvider.getText((Product) one),
                    categoryLabelProvider.getText((Product) two));
            // Null texts compare as empty strings; while either collection is invalid both texts
            // are '?' and the result is 0.
            return col.compare(first == null ? "" : first, second == null ? "" : second);
        }
    }

    /**
     * Lets the user choose a product's default category from a combo of formatted category paths
     * and writes the choice to Prestashop in the background. It listens to the categories
     * collection so the combo list follows category changes.
     */
    public static class CategoryEditing extends EditingSupport
            implements PrestashopCollectionListener {
        static final Log logger = LogFactory.getLog(CategoryEditing.class);

        /**
         * Created once with the list known at construction; modified() later replaces its items.
         */
        ComboBoxCellEditor cellEditor;
        /**
         * Formatted category paths in combo order; the combo's value is an index into this list,
         * so list and combo must change together, as modified() does on the UI thread.
         */
        List<String> items = new ArrayList<String>();

        public CategoryEditing(ColumnViewer viewer) {
            super(viewer);
            PrestashopUtils.getCategoriesCollection().addListener(this);
            // While the categories are not yet valid, items stays empty and the combo starts with
            // no entries until modified() fills it. With isHackMode() every formatted category is
            // offered, otherwise the list from getLeaveCategoriesFormatted.
            if (PrestashopUtils.getCategoriesCollection().isValid()) {
                if (Configuration.getInstance().isHackMode()) {
                    items = PrestashopCategoryUtils.getAllCategoriesFormatted();
                } else {
                    items = PrestashopCategoryUtils.getLeaveCategoriesFormatted();
                }
            }
            // Same TableViewer or TreeViewer choice as the text editors; the item array is a copy
            // of items taken at this moment.
            if (viewer instanceof TableViewer) {
                this.cellEditor = new ComboBoxCellEditor(((TableViewer) viewer).getTable(),
                        items.toArray(new String[items.size()]));
            } else {
                this.cellEditor = new ComboBoxCellEditor(((TreeViewer) viewer).getTree(), items.toArray(new String[items.size()]));
            }
        }

        /**
         * Editing is refused until both collections are valid, because getValue and setValue look
         * up the current category through them.
         */
        @Override
        protected boolean canEdit(Object element) {
            if (!PrestashopUtils.getCategoriesCollection().isValid()
                    || !PrestashopUtils.getProductDefaultCategoryCollection()
                    .isValid()) {
                return false;
            }
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        /**
         * Returns the index of the product's current path in items, or -1 when that path is not
         * offered, e.g. a category outside the getLeaveCategoriesFormatted list when isHackMode()
         * is off; the combo then opens with no selection.
         */
        @Override
        protected Object getValue(Object element) {
            Product product = (Product) element;
            Category defaultCategory = PrestashopUtils.getProductDefaultCategoryCollection()
                    .getByReference(product.getSku());
            List<Category> path = PrestashopUtils.getCategoriesCollection().getPathToRoot(defaultCategory);
            String categoryPath = PrestashopCategoriesCollection.formatCategoryPath(path);
            return items.indexOf(categoryPath);
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            Integer newPosIdx = (Integer) value;
            // -1 means no combo entry is selected, for instance text typed into the combo that
            // matches no entry; nothing is changed.
            if (newPosIdx.intValue() == -1) {
                return;
            }
            // The chosen path is read from items, and the current path is rebuilt as in getValue,
            // so the two can be compared as text.
            String newPath = items.get(newPosIdx);
            Category defaultCategory = PrestashopUtils.getProductDefaultCategoryCollection()
                    .getByReference(product.getSku());
            List<Category> path = PrestashopUtils.getCategoriesCollection().getPathToRoot(defaultCategory);
            String oldPath = PrestashopCategoriesCollection.formatCategoryPath(path);
            try {
                // Equal paths mean the same entry was picked again, so nothing is asked or sent.
                if (!oldPath.equals(newPath)) {
                    if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                            CommonMessages.are_you_sure,
                            CommonMessages.do_you_want_to_save_changes)) {
                        logger.info("Starting updating default category");
                        // The local default-category entry is dropped and the row repainted on the
                        // UI thread first; the remote update and the refreshed entry follow from
                        // the background task.
                        PrestashopUtils.getProductDefaultCategoryCollection()
                                .removeByReference(product.getSku());
                        getViewer().update(element, null);

                        // Runs off the UI thread: resolves the Prestashop product id from the SKU,
                        // parses newPath back into categories, sends the update and stores the
                        // returned product in the collection. Errors are logged, and the row is
                        // repainted either way.
                        Runnable background = new Runnable() {
                            @Override
                            public void run() {
                                long started = System.nanoTime();
                                try {
                                    Integer productId = PrestashopUtils.getProductDefaultCategoryCollection()
                                            .getIdByReference(product.getSku());
                                    List<Category> path = PrestashopUtils.getCategoriesCollection().parsePath(newPath);
                                    // The last category of the parsed path supplies the new
                                    // default category id; an empty parse result makes get(-1)
                                    // throw, which the catch below logs.
                                    Integer newCategoryId = path.get(path.size() - 1).id;
                                    org.evbedor.psjcli.generated.Product updatedProduct = PrestashopCategoryUtils
                                            .updateDefaultCategory(productId, newCategoryId);
                                    PrestashopUtils.getProductDefaultCategoryCollection().refresh(updatedProduct);
                                } catch (Throwable th) {
                                    logger.error("Cannot update default category: " + th, th);
                                }
                                long finished = System.nanoTime();
                                // Viewer access belongs on the UI thread, so the repaint goes
                                // through syncExec, which blocks this worker until it has run.
                                Display.getDefault().syncExec(new Runnable() {
                                    @Override
                                    public void run() {
                                        getViewer().update(element, null);
                                    }
                                });
                                // Duration is logged in milliseconds as a double, e.g. 1250000 ns
                                // logs 1.25.
                                logger.info(
                                        "Finished updating default category. Duration: " + (finished - started) / 1000000.0);
                            }
                        };
                        // Submitted to the shared SchedulingThreadPool, so setValue returns
                        // without waiting for the remote call.
                        SchedulingThreadPool.POOL.submit(background);
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update default category: " + th, th);
            }
        }

        /**
         * Rebuilds the path list on the calling thread, outside syncExec, then swaps it in on the
         * UI thread, where getValue and setValue also run. It is ignored while the categories
         * collection is invalid; unlike canEdit, it does not check the default-category
         * collection.
         */
        @Override
        public void modified(Integer version) {
            if (PrestashopUtils.getCategoriesCollection().isValid()) {
                logger.info("Callback started");
                final List<String> all;
                if (Configuration.getInstance().isHackMode()) {
                    all = PrestashopCategoryUtils.getAllCategoriesFormatted();
                } else {
                    all = PrestashopCategoryUtils.getLeaveCategoriesFormatted();
                }
                Display.getDefault().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        long started = System.nanoTime();
                        items = all;
                        // Once the viewer's control is disposed, this editor unregisters itself
                        // here instead of updating the combo; in this class this is where its
                        // listener is removed.
                        if (getViewer().getControl().isDisposed()) {
                            PrestashopUtils.getCategoriesCollection().removeListener(CategoryEditing.this);
                        } else {
                            cellEditor.setItems(items.toArray(new String[items.size()]));
                        }
                        long finished = System.nanoTime();
                        logger.info(
                                "Callback finished in " + (int) ((finished - started) / 1000000l) + " ms");
                    }
                });
            }
        }

    }

    /**
     * Shows the average cost of the remaining stock including VAT; an empty Optional is passed on
     * unchanged, so the formatter decides how an unknown cost looks.
     */
    public static class BuyPriceWeightedAverageIncVatLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            Optional<BigDecimal> price = costService.getAverageCostOfRemainingStockIncVat(product);
            return PriceHelper.formatOptionalCentsAsPrice2Decimals(price);
        }
    }

    public static class BuyPriceOldAndNewDiffLabelProvider extends ProductRow {

        @Override
        public String getText(Product product) {
            Optional<BigDecimal> price = costService.getAverageCostOfRemainingStockIncVat(product);
            // 9999 is used only so the subtraction can run when the cost is missing; in that case
            // the result is dropped and an empty Optional is formatted, so that number never
            // appears in the cell.
            BigDecimal newPrice = price.isPresent() ? price.get() : BigDecimal.valueOf(9999);
            BigDecimal diff = newPrice.subtract(BigDecimal.valueOf(product.getBuyPriceIncVat()));
            // Average 125 and buy price 120 give a difference of 5, which goes to the formatter
            // wrapped in an Optional.
            return PriceHelper.formatOptionalCentsAsPrice2Decimals(price.isPresent() ? Optional.of(diff) : Optional.empty());
        }
    }

    public static class BuyPriceIncVatSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Integral difference scaled by 100; only its sign matters for the order.
            return (first.getBuyPriceIncVat() - second.getBuyPriceIncVat()) * 100;
        }
    }

    public static class BuyPriceIncVatLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return PriceHelper.formatCentsAsPrice2Decimals(product.getBuyPriceIncVat());
        }
    }

    public static class BuyPriceExcVatSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Scaled by 100 and truncated, so buy prices closer than 0.01 compare equal.
            return (int) (100 * (first.getBuyPriceExcVat() - second.getBuyPriceExcVat()));
        }
    }

    public static class BuyPriceExcVatLabelProvider extends ProductRow {

        @Override
        public String getText(Product product) {
            return PriceHelper.formatCentsAsPrice3Decimals(product.getBuyPriceExcVat());
        }
    }

    /**
     * Edits the buy price excluding VAT with the same parsing, 0.05 tolerance, confirmation and
     * transaction as SellPriceExcVatEditing.
     */
    public static class BuyPriceExcVatEditing extends EditingSupport {
        private TextCellEditor cellEditor;

        public BuyPriceExcVatEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            return PriceHelper.formatCentsAsPrice3Decimals(((Product) element).getBuyPriceExcVat());
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                double newValue = PriceHelper.parsePriceExcVatAsCents((String) value, product.getBuyPriceExcVat());
                if (!NumberHelper.isSameDouble(product.getBuyPriceExcVat(), newValue, 0.05)) {
                    if (MessageDialog.openQuestion(getViewer().getControl().getShell(), CommonMessages.are_you_sure,
                            CommonMessages.do_you_want_to_save_changes)) {
                        Shop shop = Shop.getInstance();
                        try {
                            shop.beginTransaction();
                            product.setBuyPriceExcVat(newValue);
                            shop.mergeProduct(product);
                            shop.endTransaction();
                        } catch (Throwable th) {
                            shop.rollbackTransaction();
                            throw th;
                        }
                        getViewer().update(element, null);
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update buy price", th);
            }
        }

    }

    /**
     * Null barcodes compare as empty strings and sort with blank ones.
     */
    public static class BarcodeSorter extends TableColumnSorter<Product> {
        Collator col = I8NHelper.getCollator();

        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            return col.compare(first.getBarcode() == null ? "" : first.getBarcode(),
                    second.getBarcode() == null ? "" : second.getBarcode());
        }
    }

    public static class BarcodeLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return product.getBarcode();
        }

    }

    /**
     * Edits the barcode; as in SupplierIdEditing, blank input clears it to null.
     */
    public static class BarcodeEditing extends EditingSupport {

        private TextCellEditor cellEditor;

        public BarcodeEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            String barcode = ((Product) element).getBarcode();
            return barcode == null ? "" : barcode;
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                String barcode = (String) value;
                barcode = barcode.trim();
                if (barcode.isEmpty()) {
                    barcode = null;
                }
                // Skips null to null and equal values; any other pair, e.g. '123' to null or null
                // to '123', is saved after confirmation.
                if (product.getBarcode() != null || barcode != null) {
                    if (product.getBarcode() == null
                            || !product.getBarcode().equals(barcode)) {
                        if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                                CommonMessages.are_you_sure,
                                CommonMessages.do_you_want_to_save_changes)) {
                            Shop shop = Shop.getInstance();
                            try {
                                shop.beginTransaction();
                                product.setBarcode(barcode);
                                shop.mergeProduct(product);
                                shop.endTransaction();
                            } catch (Throwable th) {
                                shop.rollbackTransaction();
                                throw th;
                            }
                            getViewer().update(element, null);
                        }
                    }
                }
            } catch (Throwable th) {
                logger.error("Cannot update barcode", th);
            }
        }

    }

    /**
     * Orders by average monthly sold quantity from the quantity service; the locals first and
     * second hide the base fields, which is why this.first is used.
     */
    public static class AverageSoldPerMonthSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            Optional<Double> first = quantityService.getSoldQuantityMonthlyAverage(this.first.getId());
            Optional<Double> second = quantityService.getSoldQuantityMonthlyAverage(this.second.getId());
            // Products without an average get -1.0 and so sort before every product that has one
            // in ascending order.
            double first2 = first.isEmpty() ? -1.0 : first.get();
            double second2 = second.isEmpty() ? -1.0 : second.get();
            // Scaled by 100 and truncated: averages 2.5 and 2.004 give 49, while 0.004 and 0 give
            // 0 and compare equal.
            return (int) ((first2 - second2) * 100.0);
        }
    }

    public static class AverageSoldPerMonthLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            Optional<Double> estimate = quantityService.getSoldQuantityMonthlyAverage(product.getId());
            if (estimate.isEmpty()) {
                return "?";
            }
            double estimateValue = estimate.get();
            // From 10 upward the average is rounded to a whole number, e.g. 12.4 shows 12; smaller
            // values go through PriceHelper.formatVatRate.
            if (estimateValue >= 10) {
                return String.valueOf(Math.round(estimateValue));
            } else {
                return PriceHelper.formatVatRate(estimateValue);
            }
        }
    }

    public static class AmountSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Compares the same computed quantity the Amount column shows; differences under 0.01,
            // e.g. 2.5 against 2.4999, truncate to 0 and compare equal.
            return (int) (100.0 * (quantityService.getQuantity(first) - quantityService.getQuantity(second)));
        }
    }

    public static class AmountPhysicalSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // getAmountPhysical returns a boxed number that is unboxed here; differences are
            // scaled by 100 and truncated like the other amount sorters.
            return (int) (100.0 * (first.getAmountPhysical() - second.getAmountPhysical()));
        }
    }

    public static class AmountPhysicalLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return NumberHelper.formatDoubleTo4Digits(product.getAmountPhysical());
        }
    }

    /**
     * Edits the stock-taking amount and is only created when isHackMode() is on; unlike the other
     * editors it writes without a confirmation dialog.
     */
    public static class AmountPhysicalEditing extends EditingSupport {

        private TextCellEditor cellEditor;

        public AmountPhysicalEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            // Uses the Object overload of the formatter because the stored amount is boxed.
            return NumberHelper.formatDoubleObjectTo4Digits(((Product) element).getAmountPhysical());
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                // The stored amount is unboxed with doubleValue() both for the parser argument and
                // for the exact comparison below.
                double newAmount = NumberHelper.parseTextTo4DigitDouble((String) value, product.getAmountPhysical().doubleValue());
                if (product.getAmountPhysical().doubleValue() != newAmount) {
                    Shop shop = Shop.getInstance();
                    try {
                        shop.beginTransaction();
                        product.setAmountPhysical(newAmount);
                        shop.mergeProduct(product);
                        shop.endTransaction();
                    } catch (Throwable th) {
                        shop.rollbackTransaction();
                        throw th;
                    }
                    getViewer().update(element, null);
                }
            } catch (Throwable th) {
                logger.error("Cannot update physical amount", th);
            }
        }

    }

    public static class AmountMinSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Scaled by 100 and truncated, so minimum amounts closer than 0.01 compare equal.
            return (int) (100 * (first.getAmountMin() - second.getAmountMin()));
        }
    }

    public static class AmountMinLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return NumberHelper.formatDoubleTo4Digits(product.getAmountMin());
        }
    }

    /**
     * Edits the minimum amount, which also drives the warning tint in ProductRow.getBackground;
     * after a save, repainting the row applies the new tint.
     */
    public static class AmountMinEditing extends EditingSupport {

        private TextCellEditor cellEditor;

        public AmountMinEditing(ColumnViewer viewer) {
            super(viewer);
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            return NumberHelper.formatDoubleTo4Digits(((Product) element).getAmountMin());
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                double newMinAmount = NumberHelper.parseTextTo4DigitDouble((String) value, product.getAmountMin());
                // An exactly equal value returns early, before any dialog.
                if (product.getAmountMin() == newMinAmount) {
                    return;
                }
                if (MessageDialog.openQuestion(getViewer().getControl().getShell(),
                        CommonMessages.are_you_sure,
                        CommonMessages.do_you_want_to_save_changes)) {
                    Shop shop = Shop.getInstance();
                    try {
                        shop.beginTransaction();
                        product.setAmountMin(newMinAmount);
                        shop.mergeProduct(product);
                        shop.endTransaction();
                    } catch (Throwable th) {
                        shop.rollbackTransaction();
                        throw th;
                    }
                    getViewer().update(element, null);
                }
            } catch (Throwable th) {
                logger.error("Cannot update min amount", th);
            }
        }

    }

    /**
     * Shows the computed quantity from the quantity service, the same value ProductRow compares
     * with the minimum for the tint.
     */
    public static class AmountLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return NumberHelper.formatDoubleTo4Digits(quantityService.getQuantity(product));
        }
    }

    public static class AmountDefaultSorter extends TableColumnSorter<Product> {
        @Override
        public int compare(Viewer viewer, Object one, Object two) {
            Product p1 = (Product) one;
            Product p2 = (Product) two;
            set(p1, p2);
            // Scaled by 100 and truncated, so default amounts closer than 0.01 compare equal.
            return (int) (100 * (first.getAmountDefault() - second.getAmountDefault()));
        }
    }

    public static class AmountDefaultLabelProvider extends ProductRow {
        @Override
        public String getText(Product product) {
            return NumberHelper.formatDoubleTo4Digits(product.getAmountDefault());
        }
    }

    /**
     * Edits the default amount; it either only changes the product in memory or, when persisting
     * is set, confirms and merges like the other editors.
     */
    public static class AmountDefaultEditing extends EditingSupport {

        private TextCellEditor cellEditor;
        /**
         * False for the one-argument constructor, which is the one createColumnDescriptor uses.
         */
        private boolean persisting;

        public AmountDefaultEditing(ColumnViewer viewer) {
            this(viewer, false);
        }

        /**
         * persisting is fixed for the lifetime of the editor.
         */
        public AmountDefaultEditing(ColumnViewer viewer, boolean persisting) {
            super(viewer);
            this.persisting = persisting;
            if (viewer instanceof TableViewer) {
                this.cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
            } else {
                this.cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
            }
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return cellEditor;
        }

        @Override
        protected Object getValue(Object element) {
            return NumberHelper.formatDoubleTo4Digits(((Product) element).getAmountDefault());
        }

        @Override
        protected void setValue(Object element, Object value) {
            Product product = (Product) element;
            try {
                double newDefaultAmount = NumberHelper.parseTextTo4DigitDouble((String) value, product.getAmountDefault());
                // Non-persisting mode sets the value on the in-memory product and repaints the row
                // even when it is unchanged, with no dialog and no transaction; the repaint also
                // updates the price-per-default-amount column, which multiplies by this value.
                if (!persisting) {
                    product.setAmountDefault(newDefaultAmount);
                    getViewer().update(element, null);
                    return;
                }
                // In persisting mode an unchanged value ends here, before any dialog.
                if (product.getAmountDefault() == newDefaultAmount) {
                    return;
                }
                if (MessageDialog.openQuestion(getViewer().getControl().getShell(), CommonMessages.are_you_sure,
                        CommonMessages.do_you_want_to_save_changes)) {
                    Shop shop = Shop.getInstance();
                    try {
                        shop.beginTransaction();
                        product.setAmountDefault(newDefaultAmount);
                        shop.mergeProduct(product);
                        shop.endTransaction();
                    } catch (Throwable th) {
                        shop.rollbackTransaction();
                        throw th;
                    }
                    getViewer().update(element, null);
                }
            } catch (Throwable th) {
                logger.error("Cannot update default amount", th);
            }
        }

    }

}
