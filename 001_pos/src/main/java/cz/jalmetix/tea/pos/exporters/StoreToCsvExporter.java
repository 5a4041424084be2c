/*
 * Writes one CSV row per product, covering catalogue fields, stock levels, prices and sales
 * statistics, in the same semicolon, UTF-8, CRLF, minimal-quoting format as the sales exporter.
 * Statistics come from the quantity and cost services; each optional statistic that is empty
 * becomes an empty cell. Errors are logged, not thrown.
 */
package cz.jalmetix.tea.pos.exporters;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.ProductQuantityService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StoreToCsvExporter {
	private final static Log logger = LogFactory.getLog(StoreToCsvExporter.class);

	/**
	 * Both services are fetched through getInstance once, when the exporter is constructed, and
	 * are shared by every export this instance runs.
	 */
	private ProductQuantityService quantityService = ProductQuantityService.getInstance();
	private ProductCostService costService = ProductCostService.getInstance();

	public void exportSalesToCsv(File fileToExportTo, List<Product> products) {
		final CSVFormat format = CSVFormat.Builder.create().setHeader("SKU", "Name1", "Name2", "ProductType",
				"Manufacturer", "Supplier", "Unit", "Trashed", "Quantity", "StockTakingQuantity", "StockTakingDate",
				"QuantitySaleDefault", "MinimumSaleQuantity", "OutOfStockOrderable", "VatRate", "BuyPriceIncVat",
				"SalePriceIncVat", "EshopPriceRatio", "AvgSoldPerMonth", "FirstBought", "FirstSold",
				"OutOfStockEstimateMonths").setDelimiter(';').setQuote('"').setQuoteMode(QuoteMode.MINIMAL)
				.setRecordSeparator("\r\n").build();
		try (OutputStream outputStream = new FileOutputStream(fileToExportTo);
				Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
				final CSVPrinter printer = new CSVPrinter(writer, format)) {
			for (Product product : products) {
				// Each product triggers five service lookups before its row is printed, plus
				// getQuantity inside the row, so export time grows with the number of products and
				// whatever those lookups cost.
				final Optional<BigDecimal> averageCostOfRemainingStockIncVat = costService
						.getAverageCostOfRemainingStockIncVat(product);
				final Optional<Double> soldQuantityMonthlyAverage = quantityService
						.getSoldQuantityMonthlyAverage(product.getId());
				final Optional<LocalDateTime> firstBought = quantityService.getFirstBought(product.getId());
				final Optional<LocalDateTime> firstSold = quantityService.getFirstSold(product.getId());
				final Optional<Double> outOfStockEstimateInMonths = quantityService
						.getOutOfStockEstimateInMonths(product);
				// The 22 values match the 22 header columns in order; adding a column means
				// changing both lists in step. BuyPriceIncVat holds the average cost of the
				// remaining stock, converted from minor units. StockTakingQuantity comes from
				// getAmountPhysical. The stock-taking date uses ISO formatting, while FirstBought
				// and FirstSold use the CSV date-time format.
				printer.printRecord(product.getSku(), product.getName1(), product.getName2(), product.getTypeEnum(),
						product.getManufacturer(), product.getSupplier(), product.getUnit(), product.getTrashed(),
						NumberHelper.CSV_DECIMAL.format(quantityService.getQuantity(product)),
						NumberHelper.CSV_DECIMAL.format(product.getAmountPhysical()),
						product.getStockTakingTs() == null ? ""
								: DateHelper.formatIsoDateTime(product.getStockTakingTs()),
						NumberHelper.CSV_DECIMAL.format(product.getAmountDefault()),
						NumberHelper.CSV_DECIMAL.format(product.getAmountMin()),
						product.getOrderableIfOutOfStockEnum(),
						NumberHelper.CSV_DECIMAL.format(product.getVatRate()),
						averageCostOfRemainingStockIncVat.isPresent()
								? NumberHelper.CSV_DECIMAL
										.format(PriceHelper.convertMinorToMajor(averageCostOfRemainingStockIncVat.get()))
								: "",
						NumberHelper.CSV_DECIMAL.format(PriceHelper.convertMinorToMajor(product.getSellPriceIncVat())),
						NumberHelper.CSV_DECIMAL.format(product.getEshopPricePercent()),
						soldQuantityMonthlyAverage.isPresent()
								? NumberHelper.CSV_DECIMAL.format(soldQuantityMonthlyAverage.get())
								: "",
						firstBought.isPresent() ? firstBought.get().format(DateHelper.CSV_DATE_TIME) : "",
						firstSold.isPresent() ? firstSold.get().format(DateHelper.CSV_DATE_TIME) : "",
						outOfStockEstimateInMonths.isPresent()
								? NumberHelper.CSV_DECIMAL.format(outOfStockEstimateInMonths.get())
								: "");
			}
		} catch (Exception e) {
			// The caller is not told about the failure; rows printed before it remain in the file.
			logger.error(e, e);
		}
	}
}
