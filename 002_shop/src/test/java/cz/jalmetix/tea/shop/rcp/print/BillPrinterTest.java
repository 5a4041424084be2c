/*
 * Prints a bill and a day closing through GTK's "Print to File" printer into a PDF in the test
 * directory, then reads the PDF back with PDFBox as positioned text lines. readLines drives the
 * event loop until the file can be parsed, because the print job finishes there, and records each
 * line's text with its left and right x. Bill widths are measured against the first dash separator
 * line, which spans the printable width. The day closing checks compare text only, with separator
 * lines dropped and runs of spaces collapsed.
 */
package cz.jalmetix.tea.shop.rcp.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultResponse;
import cz.jalmetix.tea.shop.rcp.FontsHelper;
import cz.jalmetix.tea.shop.rcp.action.DayClosingAction;
import cz.jalmetix.tea.shop.rcp.common.BillsStatisticsService;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * The printed layout of a bill, through BillPrinter and AbstractPrintBase on GTK's "Print to File"
 * printer, and the printer font before any bill setting is saved (needs a display).
 */
class BillPrinterTest
{
	/**
	 * Six copies of one phrase, far longer than a bill line, so the name has to wrap over several
	 * lines.
	 */
	private static final String LONG_NAME = "Darjeeling First Flush Castleton Moonlight Special ".repeat(6).strip();

	/** One printed line: its text and where it starts and ends across the page. */
	record Line(String text, float left, float right) {}

	@Test
	void billLayout() throws Exception
	{
		TestShop.dir();
		// Puts a two-line header into the application's configuration preferences; each header
		// line is expected on its own printed line.
		ConfigurationScope.INSTANCE.getNode("cz.jalmetix.tea.shop.rcp.application").put(BillPreferences.BILL_HEADER, "Čajovna U Dvou\nPraha 1");
		Display display = Display.getDefault();
		// orElseThrow fails the test where no printer of that name exists.
		PrinterData data = Arrays.stream(Printer.getPrinterList()).filter(p -> "Print to File".equals(p.name)).findFirst().orElseThrow();
		File pdf = new File(TestShop.dir(), "bill.pdf");
		data.printToFile = true;
		data.fileName = pdf.getPath();

		Bill bill = new Bill();
		bill.setTs(new Date());
		bill.setBillSequenceNumber(42);
		bill.setPaymentType(Bill.PaymentType.CASH.getDbValue());
		// Prices are in hundredths. 450_00 times quantity 2 is expected to print as 900,00 or
		// 900.00, depending on the locale's decimal separator.
		bill.createAndAddBillItem(product("Sencha", 12_00), BigDecimal.ONE, 50_00);
		bill.createAndAddBillItem(product(LONG_NAME, 450_00), BigDecimal.valueOf(2), 200_00);

		Printer printer = new Printer(data);
		// A 28-point font is passed straight to BillPrinter and is not saved as a bill setting.
		Font font = new Font(display, "Monospace", 28, SWT.NORMAL);
		BillPrinter billPrinter = new BillPrinter(printer, display.getSystemColor(SWT.COLOR_BLACK),
				display.getSystemColor(SWT.COLOR_WHITE), font, bill, "Na shledanou");
		billPrinter.print();
		billPrinter.dispose();
		printer.dispose();
		font.dispose();
		List<Line> lines = readLines(display, pdf);
		// no font is saved in the bill settings, so bills print in the default size
		assertEquals(10, FontsHelper.getMonospacedPrinterFont().getFontData()[0].getHeight());

		// The first line of 20 or more dashes gives the print width, and charWidth is one
		// character of it. For example, 40 dashes over 200 points give 5 points, which serves as
		// the tolerance below.
		Line dashes = lines.stream().filter(l -> l.text().matches("-{20,}")).findFirst().orElseThrow();
		float width = dashes.right() - dashes.left();
		float charWidth = width / dashes.text().length();
		// multi-line header: one printed line each, left aligned
		assertEquals("Čajovna U Dvou", lines.get(0).text());
		assertEquals("Praha 1", lines.get(1).text());
		// The header is left aligned with the separator, within one point.
		assertEquals(dashes.left(), lines.get(1).left(), 1);
		assertTrue(lines.get(2).text().startsWith("Daňový doklad č. "), lines.get(2).text());

		// a name longer than the line is wrapped at letters, its price line is right aligned
		int nameLine = indexOf(lines, "Darjeeling");
		int priceLine = indexOf(lines, "450");
		// More than one line lies between the start of the name and its price line, so the name
		// was wrapped.
		assertTrue(priceLine > nameLine + 1);
		String name = "";
		for (Line part : lines.subList(nameLine, priceLine)) {
			assertEquals(dashes.left(), part.left(), 1);
			// Each wrapped part starts at the left edge and ends no more than one character past
			// the separator's right edge.
			assertTrue(part.right() <= dashes.right() + charWidth, part.text());
			name += part.text();
		}
		// Spaces are removed on both sides so that where the wrap falls relative to a space does
		// not matter.
		assertEquals(LONG_NAME.replace(" ", ""), name.replace(" ", ""));
		Line prices = lines.get(priceLine);
		assertTrue(prices.text().endsWith("900,00") || prices.text().endsWith("900.00"), prices.text());
		// The price line ends at the separator's right edge and starts more than one character in,
		// so it is right aligned, not full width.
		assertEquals(dashes.right(), prices.right(), charWidth);
		assertTrue(prices.left() > dashes.left() + charWidth);

		// the custom sentence is centred
		Line sentence = lines.get(indexOf(lines, "Na shledanou"));
		// Centred means the gap to the separator's left edge equals the gap to its right edge,
		// within one character. The next check rules out a full-width line, which would also pass
		// this one.
		assertEquals(dashes.left() - sentence.left(), sentence.right() - dashes.right(), charWidth);
		assertTrue(sentence.left() > dashes.left() + charWidth);
	}

	@Test
	void dayClosingLayout() throws Exception
	{
		// Terminal results are added out of id order, and TERM4 has a null result, to check the
		// sorting and the error line.
		DayClosingAction.ClosingData data = new DayClosingAction.ClosingData();
		data.billsFrom = LocalDateTime.of(2026, 12, 12, 0, 0);
		data.billsTo = LocalDateTime.of(2026, 12, 12, 23, 59, 59);
		data.terminalClosingData.put("TERM2", closing(0, 0, 0, 0, "Soucty sum souhlasi"));
		data.terminalClosingData.put("TERM1", closing(2, 350_00, 1, 50_00, "Soucty sum souhlasi"));
		data.terminalClosingData.put("TERM3", closing(1, 10_00, 0, 0, "Soucty nesouhlasi"));
		data.terminalClosingData.put("TERM4", null);
		// statistics per source of the bills, as DayClosingAction computes them
		data.billsStatistics = BillsStatisticsService.computeStatisticsBySource(new Bill[] {
				bill("Pokladna 1", Bill.PaymentType.CASH, 120_00), bill("Pokladna 1", Bill.PaymentType.CASH, 80_00),
				bill("Pokladna 1", Bill.PaymentType.PAYMENT_TERMINAL_CARD, 350_00) });

		List<String> text = print(pdf -> new DayClosingPrinter(pdf,
				Display.getDefault().getSystemColor(SWT.COLOR_BLACK), Display.getDefault().getSystemColor(SWT.COLOR_WHITE),
				new Font(Display.getDefault(), "Monospace", 10, SWT.NORMAL), data));

		// terminals in the order of their ids, each with its batch totals and result
		int term1 = text.indexOf("Uzávěrka terminálu TERM1");
		// The three lines after the TERM1 heading: 2 debits of 350_00 print as 2x 350.00, 1 credit
		// of 50_00 as 1x 50.00, then the response message. Runs of spaces are collapsed so that
		// padding does not matter.
		assertEquals(List.of("Prodej: 2x 350.00", "Vratka: 1x 50.00", "Výsledek: Soucty sum souhlasi"),
				text.subList(term1 + 1, term1 + 4).stream().map(l -> l.replaceAll(" +", " ")).toList());
		// TERM2 follows TERM1's block, though it was added first.
		assertEquals("Uzávěrka terminálu TERM2", text.get(term1 + 4));
		// A result whose message differs from TERM1's and TERM2's gets a line starting with Chyba:
		// two lines below its heading.
		assertTrue(text.get(text.indexOf("Uzávěrka terminálu TERM3") + 2).startsWith("Chyba: "), text.toString());
		// A null result prints the closing error line right under the heading.
		assertEquals("Chyba uzávěrky terminálu", text.get(text.indexOf("Uzávěrka terminálu TERM4") + 1));
		// the sales of the interval per source and payment type, then the total
		int sales = text.indexOf("Pokladna 1");
		// The heading of the interval's sales sits two lines above the source name.
		assertTrue(text.get(sales - 2).startsWith("Součty tržeb od 12.12.2026 0:00:00"), text.toString());
		// For Pokladna 1 by payment type: cash 120.00 + 80.00 gives 2x 200.00, card gives 1x
		// 350.00, and the source's sum is 3x 550.00.
		assertEquals(List.of("Hotovost: 2x 200.00", "Terminál/karta: 1x 350.00", "3x 550.00"),
				text.subList(sales + 1, sales + 4).stream().map(l -> l.replaceAll(" +", " ")).toList());
		// Total over all sources; here there is only the one source.
		assertEquals("Tržba celkem: 3x 550.00", text.get(sales + 4).replaceAll(" +", " "));
	}

	private static TransactionResultResponse closing(int debits, int debitsAmount, int credits, int creditsAmount, String message)
	{
		// One terminal's closing: counts and amounts of debits and credits, with amounts in
		// hundredths, plus the response message.
		TransactionResultResponse.BatchTotals totals = new TransactionResultResponse.BatchTotals();
		totals.setDebitsCount(debits);
		totals.setDebitsAmount(debitsAmount);
		totals.setCreditsCount(credits);
		totals.setCreditsAmount(creditsAmount);
		TransactionResultResponse result = new TransactionResultResponse();
		result.setBatchTotals(totals);
		result.setResponseMessage(message);
		return result;
	}

	private static Bill bill(String source, Bill.PaymentType paymentType, int price)
	{
		// A bill from the given source, stamped now, with one item of the given price.
		Bill bill = new Bill();
		bill.setTs(new Date());
		bill.setSourceId(source);
		bill.setPaymentType(paymentType.getDbValue());
		bill.createAndAddBillItem(product("Sencha", price), BigDecimal.ONE, price / 2);
		return bill;
	}

	/** The lines of what the printer made by the given function prints to a new file. */
	private static List<String> print(java.util.function.Function<Printer, AbstractPrintBase> create) throws IOException
	{
		// The same printer setup as in billLayout, writing closing.pdf instead.
		PrinterData data = Arrays.stream(Printer.getPrinterList()).filter(p -> "Print to File".equals(p.name)).findFirst().orElseThrow();
		File pdf = new File(TestShop.dir(), "closing.pdf");
		data.printToFile = true;
		data.fileName = pdf.getPath();
		Printer printer = new Printer(data);
		AbstractPrintBase printBase = create.apply(printer);
		printBase.print();
		printBase.dispose();
		printer.dispose();
		// without the separator lines
		return readLines(Display.getDefault(), pdf).stream().map(Line::text).filter(l -> !l.matches("[-=]+")).toList();
	}

	private static Product product(String name, int sellPriceIncVat)
	{
		// A product whose SKU and name are both the given text, at 21 % VAT.
		Product product = new Product();
		product.setSku(name);
		product.setName1(name);
		product.setUnit("ks");
		product.setVatRate(0.21);
		product.setSellPriceIncVat(sellPriceIncVat);
		return product;
	}

	private static int indexOf(List<Line> lines, String prefix)
	{
		// Returns the index of the first line that starts with the prefix. When no line does, the
		// test fails and the message lists all lines.
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).text().startsWith(prefix)) {
				return i;
			}
		}
		throw new AssertionError(prefix + " not printed: " + lines);
	}

	/**
	 * The lines of the first page of the printed file, waiting for GTK to write it.
	 */
	private static List<Line> readLines(Display display, File pdf) throws IOException
	{
		// Gives GTK up to 20 seconds to write the file.
		long end = System.currentTimeMillis() + 20_000;
		while (System.currentTimeMillis() < end) {
			while (display.readAndDispatch()) {
				// GTK finishes the job from the event loop
			}
			// An empty file has not been written yet. A partial file makes loadPDF or getText
			// throw, and the catch below sends the loop round again.
			if (pdf.length() > 0) {
				try (PDDocument document = Loader.loadPDF(pdf)) {
					List<Line> lines = new ArrayList<>();
					// Each writeString call is one run of text and is taken as one line: left is
					// the first glyph's x, and right is the last glyph's x plus its width.
					PDFTextStripper stripper = new PDFTextStripper() {
						@Override
						protected void writeString(String text, List<TextPosition> positions)
						{
							TextPosition last = positions.get(positions.size() - 1);
							lines.add(new Line(text.strip(), positions.get(0).getXDirAdj(), last.getXDirAdj() + last.getWidthDirAdj()));
						}
					};
					// Sorting by position yields lines from top to bottom, so list indexes follow
					// the printed order.
					stripper.setSortByPosition(true);
					// Only the first page is read.
					stripper.setEndPage(1);
					stripper.getText(document);
					return lines;
				} catch (IOException e) {
					// not complete yet
				}
			}
			// A 100 ms timer wakes display.sleep, so the file is checked at least every 100 ms
			// even when no other events arrive.
			display.timerExec(100, () -> {});
			display.sleep();
		}
		// assertNotNull on null always fails, ending the test with this message; the return is
		// never reached.
		assertNotNull(null, "nothing printed to " + pdf);
		return null;
	}
}
