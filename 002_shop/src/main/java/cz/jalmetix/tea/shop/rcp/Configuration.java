/*
 * Process-wide singleton for locale, currency symbol and a hackMode flag.
 */
package cz.jalmetix.tea.shop.rcp;

import java.util.Locale;

public class Configuration {
	private static final Configuration me = new Configuration();

    /**
     * Only stored and returned here; defaults to false.
     */
    private boolean hackMode;

	private Configuration() {}

	public static Configuration getInstance() {
		return me;
	}

	public Locale getLocale() {
		// Read on every call, so a change to the JVM default locale takes effect at once.
		return Locale.getDefault();
	}

	public String getCurrency() {
		return Messages.Configuration_currencySymbol;
	}

    /**
     * @return Returns the hackMode.
     */
    public boolean isHackMode() {
        return hackMode;
    }

    /**
     * @param hackMode Sets the hackMode.
     */
    public void setHackMode(boolean hackMode) {
        this.hackMode = hackMode;
    }
}
