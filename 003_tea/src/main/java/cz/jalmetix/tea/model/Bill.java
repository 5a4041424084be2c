/*
 * Models a sale bill that owns a list of BillItem rows. Each row gets a BillItemId made of the
 * bill id and an item order, and the class totals their buy, sell, VAT and profit amounts. Items
 * are added directly through addBillItem or through the createAndAddBillItem factories, which fill
 * item fields from a Product, a ProductGroupItem or a ProductGroup and then hand the item to
 * addBillItem. Container items group other items, which point to them through containerId, and all
 * totals and per-rate maps sum only items whose containerId is 0. roundPrice and
 * roundPriceIfNeeded store a rounding adjustment that the total, profit and per-rate sell-price
 * figures then add in, while the nested PaymentType enum maps between stored integers, canonical
 * names and localized labels.
 */
package cz.jalmetix.tea.model;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.shop.RuntimeShopException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Bill extends BillBase implements Serializable {

    public Bill() {
    }

    /**
     * allows for instantiating one bill based on a provided another bill
     */
    public Bill(Bill bill) {
        // Copies header fields only: billItems keeps the empty list from the field initializer,
        // and documentType and relatedDocumentNumber keep their defaults, so the copy starts with
        // no items.
        this.id = bill.id;
        this.ts = bill.ts;
        this.billSequenceNumber = bill.billSequenceNumber;
        this.sourceId = bill.sourceId;
        this.paymentType = bill.paymentType;
        this.priceRoundingAdjustment = bill.priceRoundingAdjustment;
        this.tip = bill.tip;
        this.paymentTerminalId = bill.paymentTerminalId;
        this.paymentTxId = bill.paymentTxId;
        this.paymentCardType = bill.paymentCardType;
        this.paymentPan = bill.paymentPan;
        this.paymentAuthCode = bill.paymentAuthCode;
        this.paymentSequenceNumber = bill.paymentSequenceNumber;
        this.note = bill.note;
        // A new Entity is built from the source customer, so the two bills do not hold the same
        // customer object; a null customer stays null.
        this.customer = (bill.customer == null) ? null : new Entity(bill.customer);
    }

    @Override
    public void setId(int id) {
        // Also rewrites the bill part of every item's BillItemId, so items added before the id was
        // set keep keys in step with the bill; items added later take the id in addBillItem.
        this.id = id;
        for (BillItem billItem : this.billItems) {
            billItem.getId().setIdBill(id);
        }
    }


    public void addBillItem(BillItem billItem) {
        // An item without an id gets the next order, the highest existing order plus one, so with
        // orders 1 and 3 present it becomes 4; gaps are not reused.
        if (billItem.getId() == null) {
            int itemOrdering = getNextOrderingIndex();
            billItem.setId(new BillItemId(getId(), itemOrdering));
        } else {
            // An item that already has an id keeps its order, but that order must not be held by
            // an item already on the bill, else RuntimeShopException is thrown; only the bill part
            // of its id is overwritten.
            if (conflicts(billItem.getId().getItemOrder())) {
                throw new RuntimeShopException("Cannot add bill item with same ordering-id");
            } else {
                billItem.getId().idBill = getId();
            }
        }
        // The factories below pre-assign an id from getNextOrderingIndex before calling this, so
        // for them the conflict check passes, because max plus one is never taken.
        billItem.setBill(this);
        this.billItems.add(billItem);
    }

    /**
     * Re-applies the VAT rate on each container item through BillItem.setContainerVatRate;
     * non-container items are left unchanged.
     */
    public void updateContainersVatRate() {
        this.billItems.forEach(bi -> {
            if (bi.container) {
                bi.setContainerVatRate();
            }
        });
    }

    private int getNextOrderingIndex() {
        // Starting from 0 makes an empty bill yield 1, so item orders begin at 1.
        int order = 0;
        for (BillItem billItem : this.billItems) {
            if (billItem.getId().getItemOrder() > order) {
                order = billItem.getId().getItemOrder();
            }
        }
        return order + 1;
    }

    /**
     * Linear scan that stops at the first item holding the same order.
     */
    private boolean conflicts(int order) {
        boolean result = false;
        for (BillItem billItem : this.billItems) {
            if (billItem.getId().getItemOrder() == order) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * rounds total sell price to the nearest multiple of 100 (in fillers)
     */
    public void roundPrice() {
        // Rounds half up within each hundred: a total of 12345 has remainder 45 and gets -45
        // (12300), while 12350 has remainder 50 and gets +50 (12400). Only the adjustment is
        // stored, the items stay unchanged, and each call recomputes it from the current items.
        int value = getSellPriceIncVat();
        int remainder = value % 100;
        int roundAmountInFillers = 0;
        if (remainder >= 50) {
            roundAmountInFillers = 100 - remainder;
        } else {
            roundAmountInFillers = -1 * remainder;
        }
        this.priceRoundingAdjustment = roundAmountInFillers;
    }

    public void roundPriceIfNeeded() {
        // Collects each item's sell-price basis; allMatch is also true for an empty bill, so a
        // bill with no items gets adjustment 0.
        List<BillItem.SellPriceBasedOn> sellPriceBasedOn = getBillItems().stream().map(BillItem::getSellPriceBasedOnEnum)
                .collect(Collectors.toList());

        // if all bill-items have "recompute sell-price based on eshop price", do not round
        if (sellPriceBasedOn.stream().allMatch(x -> x == BillItem.SellPriceBasedOn.ESHOP_PRICE)) {
            // do not round
            this.setPriceRoundingAdjustment(0);
        } else {
            // otherwise, round price
            this.roundPrice();
        }
    }

    /**
     * Empties the inherited list in place, so a caller holding the list from getBillItems sees it
     * empty too, and item orders restart at 1 afterwards.
     */
    public void clearItems() {
        this.billItems.clear();
    }

    public BillItem createAndAddBillItem(Product product, BigDecimal amount, int buyPriceIncVat) {
        BillItem item = new BillItem();

        // The key is assigned here rather than left to addBillItem, so the item carries it while
        // its fields are filled; addBillItem then only rewrites the bill part.
        int itemOrdering = getNextOrderingIndex();
        item.setId(new BillItemId(getId(), itemOrdering));
        item.setBill(this);

        item.setProduct(product);

        item.setCustomId(product.getSku());
        item.setUnit(product.getUnit());
        item.setName(product.getName1());
        item.setProductType(product.getType());
        // A non-blank second name is appended after a comma, e.g. name1 Tea and name2 Green give
        // "Tea, Green"; a null or whitespace-only name2 is ignored.
        if ((product.getName2() != null) && (product.getName2().trim().length() > 0)) {
            item.setName(item.getName() + ", " + product.getName2());
        }
        // VAT rate and sell price come from the product itself, while the buy price is the
        // caller's value.
        item.setVatRate(product.getVatRate());
        item.setSellPricePerUnitIncVat(product.getSellPriceIncVat());
        item.setBuyPricePerUnitIncVat(buyPriceIncVat);

        // The BigDecimal amount is handed to setAmount as a double.
        double amountDouble = amount.doubleValue();
        item.setAmount(amountDouble);

        addBillItem(item);

        return item;
    }

    public BillItem createAndAddBillItem(ProductGroupItem groupItem, int buyPriceExcVat) {
        BillItem item = new BillItem();
        Product product = groupItem.getProduct();

        int itemOrdering = getNextOrderingIndex();
        item.setId(new BillItemId(getId(), itemOrdering));
        item.setBill(this);

        item.setProduct(product);
        // Records the group the item belongs to; the amount comes from the group item rather than
        // from a caller argument.
        item.setProductGroup(groupItem.getProductGroup());

        item.setAmount(groupItem.getAmount());

        item.setCustomId(product.getSku());
        item.setUnit(product.getUnit());
        item.setName(product.getName1());
        item.setProductType(product.getType());

        // The group's unified VAT rate replaces the product's own rate, so both prices below are
        // computed at that rate.
        double vatRate = groupItem.getProductGroup().getUnifiedVatRate();
        item.setVatRate(vatRate);

        // Sell price is derived from the product's exc-VAT price at the unified rate instead of
        // its stored inc-VAT price.
        int sellPriceIncVat = PriceHelper.calculatePriceIncVat(product.getSellPriceExcVat(), vatRate);
        item.setSellPricePerUnitIncVat(sellPriceIncVat);

        // The buy price argument first goes through calculatePriceExcVat with the product's own
        // rate, then through calculatePriceIncVat with the unified rate.
        int buyPriceIncVat = PriceHelper.calculatePriceIncVat(
                PriceHelper.calculatePriceExcVat(buyPriceExcVat, product.getVatRate()), vatRate);
        item.setBuyPricePerUnitIncVat(buyPriceIncVat);

        addBillItem(item);

        return item;
    }

    public BillItem createAndAddBillItem(ProductGroup group) {
        BillItem containerItem = new BillItem();

        int itemOrdering = getNextOrderingIndex();
        containerItem.setId(new BillItemId(getId(), itemOrdering));
        containerItem.setBill(this);

        // A container has a group but no product, and no prices are set here; its amount is 1 in
        // unit "ks".
        containerItem.setProductGroup(group);

        containerItem.setAmount(1.0);
        containerItem.setUnit("ks");

        containerItem.setName(group.getName());

        containerItem.setVatRate(group.getUnifiedVatRate());
        // Marks the item as a container, which getChildren and getContainer test when matching it
        // by item order.
        containerItem.setContainer(true);

        addBillItem(containerItem);

        return containerItem;
    }

    public int getBuyPriceIncVat() {
        // Sums per-amount buy prices of items with containerId 0; items pointing at a container by
        // a non-zero containerId are left out of every total in this class, and an empty bill
        // gives 0.
        int result = 0;
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                result += billItem.getBuyPricePerAmountIncVat();
            }
        }
        return result;
    }

    public int getSellPriceIncVat() {
        int result = 0;
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                result += billItem.getSellPricePerAmountIncVat();
            }
        }
        return result;
    }

    public double getBuyPriceExcVat() {
        // Same filter as the int totals, but summed as a double because the per-amount exc-VAT
        // values are doubles.
        double result = 0.0;
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                result += billItem.getBuyPricePerAmountExcVat();
            }
        }
        return result;
    }

    public double getSellPriceExcVat() {
        double result = 0.0;
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                result += billItem.getSellPricePerAmountExcVat();
            }
        }

        return result;
    }

    public int getBuyVat() {
        // VAT sums include neither the rounding adjustment nor the tip.
        int result = 0;
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                result += billItem.getBuyVatPerAmount();
            }
        }
        return result;
    }

    public int getSellVat() {
        int result = 0;
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                result += billItem.getSellVatPerAmount();
            }
        }
        return result;
    }

    List<BillItem> getChildren(BillItem target) {
        List<BillItem> result = new ArrayList<>();
        for (BillItem billItem : this.billItems) {
            // Returns non-container items whose containerId equals the target's item order, in
            // list order; orders from getNextOrderingIndex start at 1, so containerId 0 matches
            // none of them.
            if ((billItem.getContainerId() == target.getId().getItemOrder()) && (!billItem.isContainer())) {
                result.add(billItem);
            }
        }
        return result;
    }

    /**
     * returns "container" for this item, or null
     */
    BillItem getContainer(BillItem billItem) {
        BillItem result = null;
        for (BillItem item : this.billItems) {
            // Takes the first container whose item order equals the item's containerId; no order
            // from getNextOrderingIndex is 0, so containerId 0 yields null.
            if ((billItem.getContainerId() == item.getId().getItemOrder()) && (item.isContainer())) {
                result = item;
                break;
            }
        }
        return result;
    }

    public int getProfitExcVat() {
        int result = 0;
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                result += billItem.getProfitExcVat();
            }
        }
        // The rounding adjustment counts as profit on both the exc-VAT and inc-VAT side, so
        // rounding 12345 down to 12300 lowers profit by 45.
        result += this.priceRoundingAdjustment;
        return result;
    }

    public int getProfitIncVat() {
        int result = 0;
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                result += billItem.getProfitIncVat();
            }
        }
        result += this.priceRoundingAdjustment;
        return result;
    }

    public int getTotalSellPriceIncVat() {
        // Amount to pay is the item sum plus rounding plus tip, e.g. 12345 - 45 + 100 = 12400.
        return getSellPriceIncVat() + this.priceRoundingAdjustment + getTip();
    }

    public double getTotalSellPriceExcVat() {
        // The integer rounding adjustment and tip are added unchanged to the double exc-VAT sum.
        return getSellPriceExcVat() + this.priceRoundingAdjustment + getTip();
    }

    public int getTotalSellVat() {
        // Only item VAT; neither the rounding adjustment nor the tip adds VAT.
        return getSellVat();
    }

    public Map<BigDecimal, Double> getVatRateToSellPriceExcVatMap() {
        Map<BigDecimal, Double> results = new HashMap<>();
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                // The key is the rate times 100 truncated to int, shifted back two places, so a
                // rate of 0.5 becomes 50 and then 0.50 with scale 2; items with the same rate
                // share one entry and their values add up.
                BigDecimal key = new BigDecimal((int) (billItem.getVatRate() * 100)).movePointLeft(2);
                double value = billItem.getSellPricePerAmountExcVat();
                if (results.containsKey(key)) {
                    results.put(key, results.get(key) + value);
                } else {
                    results.put(key, value);
                }
            }
        }

        // A non-zero rounding adjustment is booked under key BigDecimal(0), with the VAT map
        // giving it no VAT.
        if (this.priceRoundingAdjustment != 0) {
            BigDecimal key = new BigDecimal(0);
            if (results.containsKey(key)) {
                double value = results.get(key);
                value += (double) this.priceRoundingAdjustment;
                results.put(key, value);
            } else {
                double value = (double) this.priceRoundingAdjustment;
                results.put(key, value);
            }
        }

        // Keys are sorted ascending by BigDecimal.compareTo and copied into a LinkedHashMap, so
        // callers iterate rates in that order; the HashMap itself keeps none.
        List<BigDecimal> keysList = new ArrayList<>(results.keySet());
        Collections.sort(keysList);
        Map<BigDecimal, Double> results2 = new LinkedHashMap<>();
        for (BigDecimal key : keysList) {
            results2.put(key, results.get(key));
        }

        return results2;
    }

    public Map<BigDecimal, Integer> getVatRateToVatMap() {
        Map<BigDecimal, Integer> results = new HashMap<>();
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                BigDecimal key = new BigDecimal((int) (billItem.getVatRate() * 100)).movePointLeft(2);
                int value = billItem.getSellVatPerAmount();
                if (results.containsKey(key)) {
                    results.put(key, results.get(key) + value);
                } else {
                    results.put(key, value);
                }
            }
        }

        // The rounding adjustment still gets its key here with VAT 0, so this map has the same
        // keys as the two sell-price maps.
        if (this.priceRoundingAdjustment != 0) {
            BigDecimal key = new BigDecimal(0);
            if (results.containsKey(key)) {
                int value = results.get(key);
                value += 0; // (VAT-inc-round-adjustment - (VAT-inc-round-adjustment / (100 + VAT) * 100)) // for 0% ==> "- 0"
                results.put(key, value);
            } else {
                int value = 0; // (VAT-inc-round-adjustment - (VAT-inc-round-adjustment / (100 + VAT) * 100)) // for 0% ==> "- 0"
                results.put(key, value);
            }
        }

        List<BigDecimal> keysList = new ArrayList<>(results.keySet());
        Collections.sort(keysList);
        Map<BigDecimal, Integer> results2 = new LinkedHashMap<>();
        for (BigDecimal key : keysList) {
            results2.put(key, results.get(key));
        }

        return results2;
    }

    public Map<BigDecimal, Integer> getVatRateToSellPriceIncVatMap() {
        Map<BigDecimal, Integer> results = new HashMap<>();
        for (BillItem billItem : this.billItems) {
            if (billItem.containerId == 0) { // only non-container-items' prices count
                BigDecimal key = new BigDecimal((int) (billItem.getVatRate() * 100)).movePointLeft(2);
                int value = billItem.getSellPricePerAmountIncVat();
                if (results.containsKey(key)) {
                    results.put(key, results.get(key) + value);
                } else {
                    results.put(key, value);
                }
            }
        }

        // The inc-VAT rounding entry adds the adjustment as is, so the map's values sum to
        // getTotalSellPriceIncVat minus the tip.
        if (this.priceRoundingAdjustment != 0) {
            BigDecimal key = new BigDecimal(0);
            if (results.containsKey(key)) {
                int value = results.get(key);
                value += this.priceRoundingAdjustment;
                results.put(key, value);
            } else {
                int value = this.priceRoundingAdjustment;
                results.put(key, value);
            }
        }

        List<BigDecimal> keysList = new ArrayList<>(results.keySet());
        Collections.sort(keysList);
        Map<BigDecimal, Integer> results2 = new LinkedHashMap<>();
        for (BigDecimal key : keysList) {
            results2.put(key, results.get(key));
        }

        return results2;
    }

    public PaymentType getPaymentTypeEnum() {
        // Throws RuntimeShopException when the stored integer is outside 0 to 6.
        return PaymentType.getBasedOnDbValue(getPaymentType());
    }

    /**
     * Each constant carries the integer stored on the bill, a canonical name equal to the
     * constant's own name and a label taken from Messages.
     */
    public enum PaymentType {
        UNKNOWN(0, "UNKNOWN", Messages.UNKNOWN),
        CASH(1, "CASH", Messages.CASH),
        PAYMENT_TERMINAL_CARD(2, "PAYMENT_TERMINAL_CARD", Messages.PAYMENT_TERMINAL_CARD),
        PAYMENT_GATEWAY(3, "PAYMENT_GATEWAY", Messages.PAYMENT_GATEWAY),
        BANK_TRANSFER(4, "BANK_TRANSFER", Messages.BANK_TRANSFER),
        CASH_ON_DELIVERY(5, "CASH_ON_DELIVERY", Messages.CASH_ON_DELIVERY),
        PAYMENT_TERMINAL_QR_CODE(6, "PAYMENT_TERMINAL_QR_CODE", Messages.PAYMENT_TERMINAL_QR_CODE),;

        private int dbValue;
        private String localizedValue;
        private String canonicalValue;

        private PaymentType(int dbValue, String canonicalValue, String localizedValue) {
            this.dbValue = dbValue;
            this.canonicalValue = canonicalValue;
            this.localizedValue = localizedValue;
        }

        public int getDbValue() {
            return this.dbValue;
        }

        public String getLocalizedValue() {
            return this.localizedValue;
        }

        /**
         * gets localized value's index (position) in the localized-values-array
         */
        public int getLocalizedValueArrayIndex() {
            // Looks up its own label in getLocalizedValuesArray, whose order differs from
            // declaration order.
            return getLocalizedValueArrayIndex(getLocalizedValue());
        }

        public String getCanonicalValue() {
            return this.canonicalValue;
        }

        /**
         * Maps by an explicit switch rather than by ordinal, so the stored values do not depend on
         * the order the constants are declared in.
         */
        public static PaymentType getBasedOnDbValue(int dbValue) {
            PaymentType result = null;
            switch (dbValue) {
                case 0:
                    result = UNKNOWN;
                    break;
                case 1:
                    result = CASH;
                    break;
                case 2:
                    result = PAYMENT_TERMINAL_CARD;
                    break;
                case 3:
                    result = PAYMENT_GATEWAY;
                    break;
                case 4:
                    result = BANK_TRANSFER;
                    break;
                case 5:
                    result = CASH_ON_DELIVERY;
                    break;
                case 6:
                    result = PAYMENT_TERMINAL_QR_CODE;
                    break;
                default:
                    throw new RuntimeShopException(String.format("dbValue %d does not match any enum counterpart",
                            dbValue));
            }
            return result;
        }

        public static PaymentType getBasedOnLocalizedLabel(String labelValue) {
            PaymentType result = null;
            // Compares labels with equals in a fixed order and returns the first match; a null
            // label throws NullPointerException and an unmatched one throws RuntimeShopException.
            if (labelValue.equals(UNKNOWN.getLocalizedValue())) {
                result = UNKNOWN;
            } else if (labelValue.equals(CASH.getLocalizedValue())) {
                result = CASH;
            } else if (labelValue.equals(PAYMENT_TERMINAL_CARD.getLocalizedValue())) {
                result = PAYMENT_TERMINAL_CARD;
            } else if (labelValue.equals(PAYMENT_TERMINAL_QR_CODE.getLocalizedValue())) {
                result = PAYMENT_TERMINAL_QR_CODE;
            } else if (labelValue.equals(PAYMENT_GATEWAY.getLocalizedValue())) {
                result = PAYMENT_GATEWAY;
            } else if (labelValue.equals(BANK_TRANSFER.getLocalizedValue())) {
                result = BANK_TRANSFER;
            } else if (labelValue.equals(CASH_ON_DELIVERY.getLocalizedValue())) {
                result = CASH_ON_DELIVERY;
            } else {
                throw new RuntimeShopException(String.format("label value %s does not match any enum counterpart",
                        labelValue));
            }
            return result;
        }

        public static PaymentType getBasedOnCanonicalValue(String canonicalValue) {
            PaymentType result = null;
            // Same matching for canonical names, which is case-sensitive, e.g. "CASH" gives CASH
            // while "cash" throws.
            if (canonicalValue.equals(UNKNOWN.getCanonicalValue())) {
                result = UNKNOWN;
            } else if (canonicalValue.equals(CASH.getCanonicalValue())) {
                result = CASH;
            } else if (canonicalValue.equals(PAYMENT_TERMINAL_CARD.getCanonicalValue())) {
                result = PAYMENT_TERMINAL_CARD;
            } else if (canonicalValue.equals(PAYMENT_TERMINAL_QR_CODE.getCanonicalValue())) {
                result = PAYMENT_TERMINAL_QR_CODE;
            } else if (canonicalValue.equals(PAYMENT_GATEWAY.getCanonicalValue())) {
                result = PAYMENT_GATEWAY;
            } else if (canonicalValue.equals(BANK_TRANSFER.getCanonicalValue())) {
                result = BANK_TRANSFER;
            } else if (canonicalValue.equals(CASH_ON_DELIVERY.getCanonicalValue())) {
                result = CASH_ON_DELIVERY;
            } else {
                throw new RuntimeShopException(String.format("canonical value %s does not match any enum counterpart",
                        canonicalValue));
            }
            return result;
        }

        public static String[] getLocalizedValuesArray() {
            // Builds a new array on each call with PAYMENT_TERMINAL_QR_CODE at index 3, before
            // PAYMENT_GATEWAY, so indices here are neither ordinals nor db values: PAYMENT_GATEWAY
            // sits at index 4 but has db value 3.
            String[] localizedValuesArr = new String[]{
                    UNKNOWN.getLocalizedValue(),
                    CASH.getLocalizedValue(),
                    PAYMENT_TERMINAL_CARD.getLocalizedValue(),
                    PAYMENT_TERMINAL_QR_CODE.getLocalizedValue(),
                    PAYMENT_GATEWAY.getLocalizedValue(),
                    BANK_TRANSFER.getLocalizedValue(),
                    CASH_ON_DELIVERY.getLocalizedValue()
            };
            return localizedValuesArr;
        }

        public static int getLocalizedValueArrayIndex(String localizedLabelValue) {
            // Returns the index of the first equal label; a label not in the array also gives 0,
            // which is UNKNOWN's index.
            int counter = 0;
            String[] localizedValuesArr = getLocalizedValuesArray();

            for (int i = 0; i < localizedValuesArr.length; i++) {
                if (localizedValuesArr[i].equals(localizedLabelValue)) {
                    counter = i;
                    break;
                }
            }

            return counter;
        }
    }

    public boolean isSaved() {
        // A bill counts as saved once its id is non-zero; the int field defaults to 0.
        if (this.id != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints the id, then each item through its own toString, one per line.
        StringBuilder sb = new StringBuilder();
        sb.append(this.id).append("\n");
        for (BillItem itm : this.billItems) {
            sb.append(itm).append("\n");
        }
        return sb.toString();
    }
}
