/*
 * Sends a single top-level checkOnline flag, which is false unless set, together with
 * secureString.
 */
package cz.jalmetix.tea.shop.comgate.model;

public class TerminalStatusRequest extends RequestBase {

    private boolean checkOnline;

    public boolean isCheckOnline() {
        return checkOnline;
    }

    public void setCheckOnline(boolean checkOnline) {
        this.checkOnline = checkOnline;
    }
}
