package cz.jalmetix.tea.shop.comgate;

public class GsaConstants {

    /**
     * ISO 4217 numeric currency code used as the currencyCode value in payment and refund
     * requests.
     */
    public static int CURRENCY_CZK = 203; // Koruna česká

    public static int CURRENCY_EUR = 978; // Evropský Euro
}
