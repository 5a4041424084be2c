import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.jalmetix.tea.pos.ShopData;
import cz.jalmetix.tea.pos.reports.xslt.ReportProcessor;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The report program: the product list of codes 123 and 022, inside the test platform.
 */
class MainTest
{
	@Test
	void makesTheProductListOfTheCodesItNames() throws Exception
	{
		ShopData.load();
		File html = new File(ReportProcessor.getReportDirectory(), "product-list.html");
		// Deleting the old report first means the rows asserted below can only come from this run
		// of the program.
		html.delete();

		// With no arguments the program writes product-list.html into the report directory,
		// overwriting nothing left from before.
		Main.main(new String[0]);

		// the pot was sold 3 times and never bought
		assertEquals(List.of("Kód | Název | Výrobce | Jednotka | Skladem | Minimum | DPH | Nákupní cena | Prodejní cena | Sklad v nákupních cenách | Sklad v prodejních cenách",
				"022 | Konvička |  | ks | -3 | 0 | 21 % | 200,00 | 450,00 | -600,00 | -1 350,00",
				"123 | Sencha |  | g | 800 | 0 | 12 % | 1,50 | 3,00 | 1 200,00 | 2 400,00",
				"Celkem | 600,00 | 1 050,00"), ShopData.rows(html));
	}
}
