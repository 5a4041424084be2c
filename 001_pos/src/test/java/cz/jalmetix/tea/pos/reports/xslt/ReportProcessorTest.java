/*
 * Loads the ShopData shop once, then makes each of the four reports through ReportProcessor. Each
 * test compares the table rows of the written HTML with figures derived from that shop's prices
 * and amounts.
 */
package cz.jalmetix.tea.pos.reports.xslt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.jalmetix.tea.pos.ShopData;
import cz.jalmetix.tea.pos.reports.xslt.impl.BillSummaryReport;
import cz.jalmetix.tea.pos.reports.xslt.impl.DailyRevenueReport;
import cz.jalmetix.tea.pos.reports.xslt.impl.MonthlyRevenueReport;
import cz.jalmetix.tea.pos.reports.xslt.impl.ProductListReport;
import cz.jalmetix.tea.shop.DateHelper;

import java.io.File;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The four reports as the report actions make them, on the shop of ShopData, inside the test
 * platform (the reports directory lies in its user location).
 */
class ReportProcessorTest
{
	@BeforeAll
	static void data() throws Exception
	{
		ShopData.load();
	}

	/**
	 * Turns a local date and time in ISO form into the Date that the report constructors take.
	 */
	private static Date at(String time)
	{
		return DateHelper.toDate(LocalDateTime.parse(time));
	}

	/**
	 * Besides returning the rows, checks that the report is written into the reports directory
	 * under a name built from the report and its interval.
	 */
	private static List<String> report(XsltReport report, String fileName) throws Exception
	{
		File html = new ReportProcessor().createReport(report, new NullProgressMonitor());
		assertEquals(new File(ReportProcessor.getReportDirectory(), fileName), html);
		return ShopData.rows(html);
	}

	@Test
	void billSummarySumsEachProductOfTheIntervalPassingTheFilters() throws Exception
	{
		// Net revenue divides by one plus the VAT rate: tea 570,00 / 1,12 = 508,93, and pots 1
		// 350,00 / 1,21 = 1 115,70.
		List<String> rows = report(new BillSummaryReport(at("2024-01-01T00:00"), at("2024-02-29T23:59"), "*", "9*"),
				"bill-summary-20240101T0000-20240229T2359.html");
		// tea 100 + 50 + 2×20 g, pots 1 + 2; the voucher is excluded, December is outside
		assertEquals(List.of("Kód | Název | Množství | Jednotka | Tržba s DPH | Tržba bez DPH | Nákup s DPH | Zisk s DPH",
				"022 | Konvička | 3 | ks | 1 350,00 | 1 115,70 | 600,00 | 750,00",
				"123 | Sencha | 190 | g | 570,00 | 508,93 | 285,00 | 285,00",
				"Celkem | 1 920,00 | 1 624,63 | 885,00 | 1 035,00"), rows);
	}

	@Test
	void dailyRevenueSumsEachDayOfTheInterval() throws Exception
	{
		// The first day holds two bills, and its net revenue is 450,00 / 1,12 + 450,00 / 1,21 =
		// 401,79 + 371,90 = 773,69.
		List<String> rows = report(new DailyRevenueReport(at("2024-01-05T00:00"), at("2024-01-31T23:59"), "*", ""),
				"daily-revenue-20240105-20240131.html");
		assertEquals(List.of("Den | Účtenek | Tržba s DPH | Tržba bez DPH | Nákup s DPH | Zisk s DPH",
				"2024-01-05 | 2 | 900,00 | 773,69 | 425,00 | 475,00",
				"2024-01-20 | 1 | 620,00 | 607,14 | 60,00 | 560,00",
				"Celkem | 3 | 1 520,00 | 1 380,83 | 485,00 | 1 035,00"), rows);
	}

	@Test
	void monthlyRevenueSumsEachMonthOfTheInterval() throws Exception
	{
		// The include patterns are separated by a comma. The pots match neither, so the last month
		// has no row even though the interval spans the year, and the file is named after the
		// start year.
		List<String> rows = report(new MonthlyRevenueReport(at("2023-12-01T00:00"), at("2024-12-31T23:59"), "1*, 5*", ""),
				"monthly-revenue-2023.html");
		// only tea (123): 10 g in December, 150 + 40 g in January
		assertEquals(List.of("Měsíc | Účtenek | Tržba s DPH | Tržba bez DPH | Nákup s DPH | Zisk s DPH",
				"2023-12 | 1 | 30,00 | 26,79 | 15,00 | 15,00",
				"2024-01 | 3 | 570,00 | 508,93 | 285,00 | 285,00",
				"Celkem | 4 | 600,00 | 535,71 | 300,00 | 300,00"), rows);
	}

	@Test
	void productListShowsStockAndPricesOfTheFilteredProducts() throws Exception
	{
		// Codes starting with 0 are excluded, so the pot is missing. Stock value is 800 g × 1,50 =
		// 1 200,00 at buy prices and 800 g × 3,00 = 2 400,00 at sell prices.
		List<String> rows = report(new ProductListReport("", "*", "0*"), "product-list.html");
		// 1000 g bought, 10 + 100 + 50 + 40 g sold
		assertEquals(List.of("Kód | Název | Výrobce | Jednotka | Skladem | Minimum | DPH | Nákupní cena | Prodejní cena | Sklad v nákupních cenách | Sklad v prodejních cenách",
				"123 | Sencha |  | g | 800 | 0 | 12 % | 1,50 | 3,00 | 1 200,00 | 2 400,00",
				"999 | Poukaz |  | ks | 0 | 0 | 0 % | 0,00 | 500,00 | 0,00 | 0,00",
				"Celkem | 1 200,00 | 2 400,00"), rows);
	}
}
