/*
 * Carries the outcome of a card transaction as plain mutable fields with getters and setters, plus
 * three nested holders for EMV data, a currency-conversion offer and batch totals. Nothing
 * validates or links the fields: each setter stores its argument as given and each getter returns
 * it unchanged, so no order of calls is required. Fields that are never set keep Java defaults
 * (null, 0 or false). The one piece of logic is the static getResultCodeCzechDescription, which
 * turns a responseCode string into a Czech label using the code constants declared at the top.
 */
package cz.jalmetix.tea.shop.comgate.model;

import java.util.List;

public class TransactionResultResponse extends ResponseBase
{
    /**
     * Response codes that getResultCodeCzechDescription recognises; the comparisons there are
     * exact and case-sensitive, so "ok" would not match this value.
     */
    public static String ResponseCodeOK = "OK";
    public static String ResponseCodeCANCELLED = "CANCELLED";
    public static String ResponseCodeEMV_USER_CANCEL = "EMV_USER_CANCEL";
    public static String ResponseCodeNoCardTimeout = "NoCardTimeout";
    /**
     * Unlike the four codes above, this one is never compared by equality; it gets its label
     * through the startsWith("Declined") branch, as does any other code with that prefix.
     */
    public static String ResponseCodeDeclinedGeneral = "DeclinedGeneral";

    private String aid;
    private String aosa;

    private String appLabel;

    private String cardInputType;

    private EmvResponseData emvResponseData;

    private String par; //Payment Account Reference

    /**
     * An int field left unset reads as 0, so a zero here cannot be told apart from a value that
     * was never supplied.
     */
    private int panSequenceNumber;

    private String sequenceNumber;

    private DccOffer dccOffer;

    private int availableBalance;

    /**
     * Stays null unless setBatchTotals is called; callers reading nested totals must handle a null
     * holder.
     */
    private BatchTotals batchTotals;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAosa() {
        return aosa;
    }

    public void setAosa(String aosa) {
        this.aosa = aosa;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getCardInputType() {
        return cardInputType;
    }

    public void setCardInputType(String cardInputType) {
        this.cardInputType = cardInputType;
    }

    public EmvResponseData getEmvResponseData() {
        return emvResponseData;
    }

    public void setEmvResponseData(EmvResponseData emvResponseData) {
        this.emvResponseData = emvResponseData;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public int getPanSequenceNumber() {
        return panSequenceNumber;
    }

    public void setPanSequenceNumber(int panSequenceNumber) {
        this.panSequenceNumber = panSequenceNumber;
    }

    public DccOffer getDccOffer() {
        return dccOffer;
    }

    public void setDccOffer(DccOffer dccOffer) {
        this.dccOffer = dccOffer;
    }

    public int getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(int availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public BatchTotals getBatchTotals() {
        return batchTotals;
    }

    public void setBatchTotals(BatchTotals batchTotals) {
        this.batchTotals = batchTotals;
    }

    public static class EmvResponseData {
        private int smartCardScheme;
        private String authorisationResponseCode;
    }

    /**
     * The long values convertedAmount, rate and ecbRate are each declared beside a matching int
     * exponent field; nothing in this class combines a value with its exponent.
     */
    public static class DccOffer {
        private String type;
        private String currency;
        private int amountExponent;
        private long convertedAmount;
        private int rateExponent;
        private long rate;
        private String language;
        private int ecbRateExponent;
        private long ecbRate;
        private int markup;
        private int currencyCode;
    }

    /**
     * Each count and amount pair (debits, credits, adjs) is set independently; no totals are
     * derived and nothing keeps a count consistent with its amount.
     */
    public static class BatchTotals {
        private int shiftNumber;
        private int batchNumber;

        private int debitsCount;
        private int debitsAmount;
        private int creditsCount;
        private int creditsAmount;
        private int adjsCount;
        private int adjsAmount;

        public int getShiftNumber() {
            return shiftNumber;
        }

        public void setShiftNumber(int shiftNumber) {
            this.shiftNumber = shiftNumber;
        }

        public int getBatchNumber() {
            return batchNumber;
        }

        public void setBatchNumber(int batchNumber) {
            this.batchNumber = batchNumber;
        }

        public int getDebitsCount() {
            return debitsCount;
        }

        public void setDebitsCount(int debitsCount) {
            this.debitsCount = debitsCount;
        }

        public int getDebitsAmount() {
            return debitsAmount;
        }

        public void setDebitsAmount(int debitsAmount) {
            this.debitsAmount = debitsAmount;
        }

        public int getCreditsCount() {
            return creditsCount;
        }

        public void setCreditsCount(int creditsCount) {
            this.creditsCount = creditsCount;
        }

        public int getCreditsAmount() {
            return creditsAmount;
        }

        public void setCreditsAmount(int creditsAmount) {
            this.creditsAmount = creditsAmount;
        }

        public int getAdjsCount() {
            return adjsCount;
        }

        public void setAdjsCount(int adjsCount) {
            this.adjsCount = adjsCount;
        }

        public int getAdjsAmount() {
            return adjsAmount;
        }

        public void setAdjsAmount(int adjsAmount) {
            this.adjsAmount = adjsAmount;
        }
    }

    /**
     * Like the other int fields, this defaults to 0, so an absent amount and a zero amount look
     * the same to callers.
     */
    private int amount;

    private String authCode;

    private int currency;

    /**
     * The list is stored by reference, so later changes to the caller's list also show through
     * getCvmTypeList.
     */
    private List<String> cvmTypeList;

    private String dateTimeServer;

    private String dateTimeTerminal;

    private String expiration;

    private String externalTransactionId;

    private String invoiceNumber;

    /**
     * This flag and the separate reversal field below are independent; setting one leaves the
     * other untouched.
     */
    private boolean isReversed;

    private String merchantIdAcquirer;

    private String merchantIdIssuer;

    private String merchantMessage;

    private String monetToken;

    private String pan;

    private String refundId;

    private String responseCode;

    private String responseMessage;

    /**
     * Read through isReversal() and written through setReversal(); it is distinct from the
     * isReversed field, which isReversed() and setReversed() use.
     */
    private boolean reversal;

    private String terminalIdAcquirer;

    private String terminalIdIssuer;

    private String transactionId;

    private String transactionType;

    private List<String> tokens;

    private String brand;

    private String cardHolderMessage;

    private String dccResult;

    private int surcharge;

    private int tipAmount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    /**
     * Returns the stored list itself, so callers can modify this object's contents through it; it
     * is null if never set.
     */
    public List<String> getCvmTypeList() {
        return cvmTypeList;
    }

    public void setCvmTypeList(List<String> cvmTypeList) {
        this.cvmTypeList = cvmTypeList;
    }

    public String getDateTimeServer() {
        return dateTimeServer;
    }

    public void setDateTimeServer(String dateTimeServer) {
        this.dateTimeServer = dateTimeServer;
    }

    public String getDateTimeTerminal() {
        return dateTimeTerminal;
    }

    public void setDateTimeTerminal(String dateTimeTerminal) {
        this.dateTimeTerminal = dateTimeTerminal;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Returns the isReversed field, not reversal; the two accessor pairs differ by one letter, so
     * pick the right pair when reading response data.
     */
    public boolean isReversed() {
        return isReversed;
    }

    /**
     * Writes the isReversed field directly; the parameter name differs, so no this-qualifier is
     * needed.
     */
    public void setReversed(boolean reversed) {
        isReversed = reversed;
    }

    public String getMerchantIdAcquirer() {
        return merchantIdAcquirer;
    }

    public void setMerchantIdAcquirer(String merchantIdAcquirer) {
        this.merchantIdAcquirer = merchantIdAcquirer;
    }

    public String getMerchantIdIssuer() {
        return merchantIdIssuer;
    }

    public void setMerchantIdIssuer(String merchantIdIssuer) {
        this.merchantIdIssuer = merchantIdIssuer;
    }

    public String getMonetToken() {
        return monetToken;
    }

    public void setMonetToken(String monetToken) {
        this.monetToken = monetToken;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Holds the code string that getResultCodeCzechDescription expects; it is null until set, and
     * passing that null to the static method throws.
     */
    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public boolean isReversal() {
        return reversal;
    }

    public void setReversal(boolean reversal) {
        this.reversal = reversal;
    }

    public String getTerminalIdAcquirer() {
        return terminalIdAcquirer;
    }

    public void setTerminalIdAcquirer(String terminalIdAcquirer) {
        this.terminalIdAcquirer = terminalIdAcquirer;
    }

    public String getTerminalIdIssuer() {
        return terminalIdIssuer;
    }

    public void setTerminalIdIssuer(String terminalIdIssuer) {
        this.terminalIdIssuer = terminalIdIssuer;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Returns the stored list itself, not a copy; a null result means setTokens was never called.
     */
    public List<String> getTokens() {
        return tokens;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setTokens(List<String> tokens) {
        this.tokens = tokens;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCardHolderMessage() {
        return cardHolderMessage;
    }

    public void setCardHolderMessage(String cardHolderMessage) {
        this.cardHolderMessage = cardHolderMessage;
    }

    public String getDccResult() {
        return dccResult;
    }

    public void setDccResult(String dccResult) {
        this.dccResult = dccResult;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public String getMerchantMessage() {
        return merchantMessage;
    }

    public void setMerchantMessage(String merchantMessage) {
        this.merchantMessage = merchantMessage;
    }

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    /**
     * Stored as given; no total in this class adds surcharge or tipAmount to amount.
     */
    public int getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(int surcharge) {
        this.surcharge = surcharge;
    }

    public int getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(int tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * Picks a Czech label by testing the code in a fixed order and appending the original code in
     * parentheses to every result except the bare "OK". For example, "CANCELLED" gives the
     * cancelled label followed by "(CANCELLED)". "DeclinedGeneral" passes the four equality tests
     * without a match and then hits the prefix test, giving the declined label followed by
     * "(DeclinedGeneral)". "Timeout" matches nothing and falls to the generic error label, giving
     * "Chyba (Timeout)". The argument must be non-null, because the first code.equals call throws
     * NullPointerException on null.
     */
    public static String getResultCodeCzechDescription(String code) {
        // The exact-match checks run before the prefix check. A new code that begins with
        // "Declined" and needs its own label must therefore be tested above the startsWith branch,
        // or the prefix branch will catch it first.
        if (code.equals(ResponseCodeOK)) return "OK";
        else if (code.equals(ResponseCodeCANCELLED)) return "Zrušeno (" + ResponseCodeCANCELLED + ")";
        else if (code.equals(ResponseCodeEMV_USER_CANCEL)) return "Zrušeno uživatelem (" + ResponseCodeEMV_USER_CANCEL + ")";
        else if (code.equals(ResponseCodeNoCardTimeout)) return "Vypršel časový limit (" + ResponseCodeNoCardTimeout + ")";
        else if (code.startsWith("Declined")) return "Zamítnuto (" + code + ")";
        else return "Chyba (" + code + ")";
    }

}
