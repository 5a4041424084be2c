/*
 * Holds the localized strings shared across the shop UI. NLS loads them from a properties bundle
 * into the static fields, and substitute() fills placeholders.
 */
package cz.jalmetix.tea.shop.rcp;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

public class CommonMessages extends NLS {
    private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.rcp.messages"; //$NON-NLS-1$

    private CommonMessages() {
    }

    /**
     * Each public static String is filled by NLS from the bundle key with the same name.
     */
    public static String error;

    public static String warning;

    public static String are_you_sure;

    public static String input_filter;

    public static String ApplicationActionBarAdvisor_menu_help;

    public static String ApplicationActionBarAdvisor_menu_shop;

    public static String ApplicationWorkbenchWindowAdvisor_program_title;

    public static String do_you_want_to_save_changes;

    public static String ApplicationActionBarAdvisor_menu_reports;

    public static String ApplicationActionBarAdvisor_menu_onlineShop;

    static {
        // Runs once when the class loads, before any field is read.
        NLS.initializeMessages(BUNDLE_NAME, CommonMessages.class);
    }

    public static String substitute(String message, Object... arguments) {
        // MessageFormat rules apply: format("Sold {0}", "5") gives "Sold 5", and a single quote
        // starts quoted text.
        return MessageFormat.format(message, arguments);
    }

}
