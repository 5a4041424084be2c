/*
 * Eclipse NLS holder. When the class loads, the static block fills each public static String field
 * from the messages bundle by matching field names to keys. The substitute method then fills a
 * pattern's placeholders through MessageFormat.
 */
package cz.jalmetix.tea.model;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "cz.jalmetix.tea.model.messages"; //$NON-NLS-1$

    public static String UNKNOWN;

    public static String CASH;
    public static String PAYMENT_TERMINAL_CARD;
    public static String PAYMENT_TERMINAL_QR_CODE;
    public static String PAYMENT_GATEWAY;
    public static String BANK_TRANSFER;
    public static String CASH_ON_DELIVERY;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }

    public static String substitute (final String pattern, final Object... arguments) {
        return MessageFormat.format(pattern, arguments);
    }
}
