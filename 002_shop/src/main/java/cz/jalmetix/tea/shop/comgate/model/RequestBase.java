/*
 * Adds the secureString field that GsaClient writes into each request it sends.
 */
package cz.jalmetix.tea.shop.comgate.model;

public abstract class RequestBase extends MessageBase {

    private String secureString;

    public String getSecureString() {
        return secureString;
    }

    public void setSecureString(String secureString) {
        this.secureString = secureString;
    }
}
