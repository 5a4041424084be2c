/*
 * Aggregates an array of bills into totals grouped by each bill's source id, then can merge those
 * groups into one grand total. computeStatisticsBySource keeps one BillsStatistics per distinct
 * source and adds each bill's count, timestamp range, buy and sell prices with and without VAT,
 * sell VAT, and an income-and-count pair for its payment type; sum folds the per-source values
 * into a fresh object.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.model.Bill;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BillsStatisticsService {
	
	/**
	 * Each array element must be a Bill or the cast throws. Example: two bills without a source,
	 * paid cash 250 and by card 400 incl. VAT, give key "" with count 2, sellPriceIncVat 650, cash
	 * 250 with countCash 1, and card 400 with countPaymentTerminalCard 1.
	 */
	public static Map<String, BillsStatistics> computeStatisticsBySource(Object[] bills) {
		Map<String, BillsStatistics> statisticsBySource = new HashMap<String, BillsStatistics>();
		for (Object object : bills) {
			Bill bill = (Bill) object;
			// A null source id is grouped under the empty string, so those bills share a key with
			// any bill whose id is empty.
			String source = bill.getSourceId() == null ? "" : bill.getSourceId();
			BillsStatistics s;
			if (statisticsBySource.containsKey(source) == false) {
				s = new BillsStatistics();
				statisticsBySource.put(source, s) ;
			}
			else {
				s = statisticsBySource.get(source);
			}
			s.count++;
			// A bill with a timestamp equal to the stored one leaves the stored date as it is.
			if (s.oldestBillDate == null || s.oldestBillDate.after(bill.getTs())) {
				s.oldestBillDate = bill.getTs();
			}
			if (s.newestBillDate == null || s.newestBillDate.before(bill.getTs())) {
				s.newestBillDate = bill.getTs();
			}
			double bEx = bill.getBuyPriceExcVat();
			double sEx = bill.getTotalSellPriceExcVat();
			s.buyPriceExcVat += bEx;
			s.sellPriceExcVat += sEx;
			int bIn = bill.getBuyPriceIncVat();
			int sIn = bill.getTotalSellPriceIncVat();
			s.buyPriceIncVat += bIn;
			s.sellPriceIncVat += sIn;
			int sVat = bill.getTotalSellVat();
			
			s.sellVat += sVat;

			// compute income by payment type
			if (bill.getPaymentTypeEnum() == Bill.PaymentType.UNKNOWN) {
				s.sellPriceIncVatUnknown += sIn;
				s.countUnknown++;
			} else if (bill.getPaymentTypeEnum() == Bill.PaymentType.CASH) {
				s.sellPriceIncVatCash += sIn;
				s.countCash++;
			} else if (bill.getPaymentTypeEnum() == Bill.PaymentType.PAYMENT_TERMINAL_CARD) {
				s.sellPriceIncVatPaymentTerminalCard += sIn;
				s.countPaymentTerminalCard++;
			} else if (bill.getPaymentTypeEnum() == Bill.PaymentType.PAYMENT_TERMINAL_QR_CODE) {
				s.sellPriceIncVatPaymentTerminalQrCode += sIn;
				s.countPaymentTerminalQrCode++;
			} else if (bill.getPaymentTypeEnum() == Bill.PaymentType.PAYMENT_GATEWAY) {
				s.sellPriceIncVatPaymentGateway += sIn;
				s.countPaymentGateway++;
			} else if (bill.getPaymentTypeEnum() == Bill.PaymentType.BANK_TRANSFER) {
				s.sellPriceIncVatBankTransfer += sIn;
				s.countBankTransfer++;
			} else if (bill.getPaymentTypeEnum() == Bill.PaymentType.CASH_ON_DELIVERY) {
				s.sellPriceIncVatCashOnDelivery += sIn;
				s.countCashOnDelivery++;
			}
		}
		return statisticsBySource;
	}
	
	/**
	 * An empty map returns all-zero sums and null dates; otherwise the earliest oldest date and
	 * the latest newest date across sources become the total's range.
	 */
	public static BillsStatistics sum(Map<String, BillsStatistics> statistics) {
		BillsStatistics total = new BillsStatistics();
		for (BillsStatistics s : statistics.values()) {
			if (total.oldestBillDate == null || total.oldestBillDate.after(s.oldestBillDate) ) {
				total.oldestBillDate = s.oldestBillDate;
			}
			if (total.newestBillDate == null || total.newestBillDate.before(s.newestBillDate) ) {
				total.newestBillDate = s.newestBillDate;
			}
			total.count+= s.count;
			total.buyPriceExcVat += s.buyPriceExcVat;
			total.buyPriceIncVat += s.buyPriceIncVat;
			total.sellPriceExcVat += s.sellPriceExcVat;
			total.sellPriceIncVat += s.sellPriceIncVat;
			total.sellVat += s.sellVat;

			total.sellPriceIncVatBankTransfer += s.sellPriceIncVatBankTransfer;
			total.sellPriceIncVatCash += s.sellPriceIncVatCash;
			total.sellPriceIncVatCashOnDelivery += s.sellPriceIncVatCashOnDelivery;
			total.sellPriceIncVatPaymentGateway += s.sellPriceIncVatPaymentGateway;
			total.sellPriceIncVatPaymentTerminalCard += s.sellPriceIncVatPaymentTerminalCard;
			total.sellPriceIncVatPaymentTerminalQrCode += s.sellPriceIncVatPaymentTerminalQrCode;
			total.sellPriceIncVatUnknown += s.sellPriceIncVatUnknown;
		}
		return total;
	}
	
	
	/**
	 * Holds running sums; incl.-VAT amounts are ints and excl.-VAT amounts doubles, matching the
	 * Bill getters they come from, and the dates stay null until a bill is added.
	 */
	public static class BillsStatistics {
		public Date oldestBillDate;
		public Date newestBillDate;
		public double buyPriceExcVat;
		public double sellPriceExcVat;
		public int buyPriceIncVat;
		public int sellPriceIncVat;
		public int sellVat;
		public int sellPriceIncVatUnknown;
		public int sellPriceIncVatCash;
		public int sellPriceIncVatPaymentTerminalCard;
		public int sellPriceIncVatPaymentTerminalQrCode;
		public int sellPriceIncVatPaymentGateway;
		public int sellPriceIncVatBankTransfer;
		public int sellPriceIncVatCashOnDelivery;
		public int countUnknown;
		public int countCash;
		public int countPaymentTerminalCard;
		public int countPaymentTerminalQrCode;
		public int countPaymentGateway;
		public int countBankTransfer;
		public int countCashOnDelivery;
		public int count;
	}
}
