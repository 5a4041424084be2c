/*
 * Prints the day-closing report: a header with the current time, one block per payment terminal,
 * sales statistics per group for the billing period, and a grand total. printContent sets up the
 * page and cursor, and printClosingData writes all text through printCountAndAmountLine, which
 * pairs a left label with a right-aligned "count x amount" figure. All data comes from the
 * ClosingData passed in; nothing is fetched here.
 */
package cz.jalmetix.tea.shop.rcp.print;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultResponse;
import cz.jalmetix.tea.shop.rcp.action.DayClosingAction;
import cz.jalmetix.tea.shop.rcp.common.BillsStatisticsService;
import cz.jalmetix.tea.shop.rcp.preferences.ComgatePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.printing.Printer;

public class DayClosingPrinter extends AbstractPrintBase {

	private static final Log logger = LogFactory.getLog(DayClosingPrinter.class);

	/**
	 * Holds the terminal results keyed by terminal id, the statistics map and the billing period;
	 * cleared in dispose.
	 */
	private DayClosingAction.ClosingData closingData;

	/**
	 * Response text that marks a terminal closing whose sums matched; any other text is printed as
	 * an error.
	 */
	private static final String TERMINAL_EXPECTED_RESULT = "Soucty sum souhlasi";

	/**
	 * The file-name-style timestamp is taken at construction, while the printed header uses the
	 * time when printing runs.
	 */
	public DayClosingPrinter(Printer printer, Color color, Color color2, Font font, DayClosingAction.ClosingData data) {
		super(printer, color, color2, font, "closing "+DateHelper.formatDateTimeWithMinutesForFilename(new Date()));
		this.closingData = data;
	}

	@Override
	void printContent() {
		// Same page setup as the bill printer, without a logo, so y only moves by the top margin.
		printer.startPage();
		newline();
		x = leftMargin;
		y+=topMargin;
		printClosingData();

		if (y+lineHeight <= bottomMargin) {
			endPage();
		}
		newline();
	}
	
	private void printClosingData() {
		// All content sits in one try block; a failure stops the remaining lines but is only
		// logged, and printContent still finishes the page.
		try {
			newline();
			printSentence("Uzávěrka "+DateHelper.formatReceiptDateTime(new Date()), PrintMode.CENTERED);
			newline();
			// With terminal integration on, an empty result map means no terminal closed at all,
			// so a general error line is printed.
			if (ComgatePreferences.isIntegrationEnabled() && this.closingData.terminalClosingData.size()==0) {
				printSentence("Chyba uzávěrky terminálu.", PrintMode.LEFT_ALIGNED);
			}
			if (ComgatePreferences.isIntegrationEnabled()) {
				printLine('=');
				newline();
			}
			// Terminal ids are sorted so the report order does not depend on the map's iteration
			// order.
			List<String> terminalIds =new ArrayList<>(this.closingData.terminalClosingData.keySet());
			Collections.sort(terminalIds);
			for (String terminalId: terminalIds) {
				printSentence("Uzávěrka terminálu "+terminalId, PrintMode.LEFT_ALIGNED);
				printLine();
				TransactionResultResponse terminalClosingData = this.closingData.terminalClosingData.get(terminalId);
				// A terminal present with a null result failed to close; its amounts are skipped.
				if (terminalClosingData==null) {
					printSentence("Chyba uzávěrky terminálu ", PrintMode.LEFT_ALIGNED);
				} else {
					TransactionResultResponse.BatchTotals batchTotals = terminalClosingData.getBatchTotals();
					printCountAndAmountLine("Prodej", batchTotals.getDebitsCount(), batchTotals.getDebitsAmount());
					printCountAndAmountLine("Vratka", batchTotals.getCreditsCount(), batchTotals.getCreditsAmount());
					if (terminalClosingData.getResponseMessage().equals(TERMINAL_EXPECTED_RESULT)) {
						printSentence("Výsledek: ", PrintMode.LEFT_ALIGNED);
						// Stepping back up a line lets the right-aligned message share the row
						// with the "Výsledek:" label.
						upOneLine();
						printSentence(terminalClosingData.getResponseMessage(), PrintMode.RIGHT_ALIGNED);
					} else {
						// display additional error data
						printSentence("Chyba: "+terminalClosingData.toString(), PrintMode.LETTER_WRAPPED);
					}
				}
				newline();
			}
			
	        Map<String, BillsStatisticsService.BillsStatistics> billsStatistics = this.closingData.billsStatistics;
	        // The period header and per-group blocks are printed only when statistics exist.
	        if (billsStatistics!=null) {
				printLine('=');
	        	newline();
	            printSentence("Součty tržeb od "+this.closingData.billsFrom.format(DateHelper.RECEIPT_DATE_TIME_WITH_SECONDS), PrintMode.LEFT_ALIGNED);
	        	// Leading spaces put "do" directly under "od" on the line above.
	        	printSentence("             do "+this.closingData.billsTo.format(DateHelper.RECEIPT_DATE_TIME_WITH_SECONDS), PrintMode.LEFT_ALIGNED);
	            newline();
		        for (Map.Entry<String, BillsStatisticsService.BillsStatistics> entry : billsStatistics.entrySet()) {
		        	printSentence(entry.getKey(), PrintMode.LEFT_ALIGNED);
		        	BillsStatisticsService.BillsStatistics statistics = entry.getValue();
		    		printLine();
		            printCountAndAmountLine("Hotovost", statistics.countCash, statistics.sellPriceIncVatCash);
		            printCountAndAmountLine("Terminál/karta", statistics.countPaymentTerminalCard, statistics.sellPriceIncVatPaymentTerminalCard);
		            printCountAndAmountLine("Terminál/QR", statistics.countPaymentTerminalQrCode, statistics.sellPriceIncVatPaymentTerminalQrCode);
		            printCountAndAmountLine("Dobírka", statistics.countCashOnDelivery, statistics.sellPriceIncVatCashOnDelivery);
		            printCountAndAmountLine("Platební brána", statistics.countPaymentGateway, statistics.sellPriceIncVatPaymentGateway);
		            printCountAndAmountLine("Převodem", statistics.countBankTransfer, statistics.sellPriceIncVatBankTransfer);
		            printCountAndAmountLine("Neznámý", statistics.countUnknown, statistics.sellPriceIncVatUnknown);
		    		printLine();
		            // An empty label prints the group's overall count and amount without a
		            // caption.
		            printCountAndAmountLine("", statistics.count, statistics.sellPriceIncVat);
		            newline();
		        }
		        newline();
		        newline();
	        }
	    	BillsStatisticsService.BillsStatistics totalBillsStatistics = BillsStatisticsService.sum(billsStatistics);
            // Passing true prints the grand total even when it is zero.
            printCountAndAmountLine("Tržba celkem", totalBillsStatistics.count, totalBillsStatistics.sellPriceIncVat, true);
            newline();
		} catch (Exception e) {
			logger.error(e, e);
		}
		newline();
	}
	
	/**
	 * Prints a label on the left and "count x price" on the right, e.g. 3 and 12550 cents gives
	 * "3x" followed by the price formatted to two decimals and padded to 12; lines with zero or
	 * negative amounts are skipped unless prinZero is set.
	 */
	private void printCountAndAmountLine(String what, int count, int priceCents, boolean prinZero) {
		if (priceCents>0 || prinZero) {
			printSentence((what.isBlank()?"": (what+": ")), PrintMode.LEFT_ALIGNED);
			upOneLine();
			String format = String.format("%sx %12s", count, PriceHelper.formatCentsAsPrice2Decimals(priceCents));
			printSentence(format, PrintMode.RIGHT_ALIGNED);
		}
	}

	/**
	 * Default variant that hides lines without a positive amount.
	 */
	private void printCountAndAmountLine(String what, int count, int priceCents) {
		printCountAndAmountLine(what, count, priceCents, false);
	}

	@Override
	public void dispose() {
		super.dispose();
		closingData = null;
	}

}
