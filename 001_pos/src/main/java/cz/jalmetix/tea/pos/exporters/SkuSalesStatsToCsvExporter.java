/*
 * Writes sales history to a semicolon-separated UTF-8 CSV file with a header row, CRLF line
 * endings and quotes only where a value needs them. Rows come from walking the product list and,
 * for each product, the sale points that the map holds under its SKU. Any failure is logged rather
 * than thrown, so the caller gets no signal and the file may be left partly written.
 */
package cz.jalmetix.tea.pos.exporters;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Statistics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SkuSalesStatsToCsvExporter {
	private final static Log logger = LogFactory.getLog(SkuSalesStatsToCsvExporter.class);

	public void exportSalesToCsv(File fileToExportTo, List<Product> products,
			Map<String, List<Statistics.SalePoint>> salesPointsForSkus) {
		final CSVFormat format = CSVFormat.Builder.create().setHeader("SKU", "Name", "Quantity", "RevenueIncVat",
				"ProfitIncVat", "DiscountPercent", "PaymentType", "SellPriceType", "Timestamp", "Manufacturer",
				"Supplier").setDelimiter(';').setQuote('"').setQuoteMode(QuoteMode.MINIMAL).setRecordSeparator("\r\n")
				.build();
		try (OutputStream outputStream = new FileOutputStream(fileToExportTo);
				Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
				final CSVPrinter printer = new CSVPrinter(writer, format)) {
			for (Product product : products) {
				final String sku = product.getSku();
				// Row order follows the product list. A product with no map entry yields no rows,
				// and map entries whose SKU matches no listed product are never written.
				for (Statistics.SalePoint salePoint : salesPointsForSkus.getOrDefault(sku, Collections.emptyList())) {
					// Revenue and profit are held in minor units and converted to major units
					// before formatting. A null manufacturer or supplier becomes an empty cell.
					printer.printRecord(sku, product.getName1(),
							NumberHelper.CSV_DECIMAL.format(salePoint.quantity()),
							NumberHelper.CSV_DECIMAL
									.format(PriceHelper.convertMinorToMajor(salePoint.totalSellPriceIncVatCents())),
							NumberHelper.CSV_DECIMAL
									.format(PriceHelper.convertMinorToMajor(salePoint.totalProfitIncVatCents())),
							NumberHelper.CSV_DECIMAL.format(salePoint.appliedDiscountPercent()),
							salePoint.paymentType(), salePoint.sellPriceType(),
							salePoint.when().format(DateHelper.CSV_DATE_TIME),
							product.getManufacturer() == null ? "" : product.getManufacturer(),
							product.getSupplier() == null ? "" : product.getSupplier());
				}
			}
		} catch (Exception e) {
			// Try-with-resources closes the printer, writer and stream before this runs, so rows
			// written before the error stay in the file.
			logger.error(e, e);
		}
	}
}
