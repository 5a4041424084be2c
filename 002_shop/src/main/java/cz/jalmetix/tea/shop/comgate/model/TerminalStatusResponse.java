/*
 * Gson fills these fields from the terminal's JSON by matching field names. A key missing from the
 * JSON leaves its field at the Java default: null for Strings and 0 for dateTime and isOnline.
 * isOnline is an int rather than a boolean, so it holds whatever number the JSON carries.
 */
package cz.jalmetix.tea.shop.comgate.model;

public class TerminalStatusResponse extends ResponseBase {

    private String terminalId;
    private long dateTime;
    private int isOnline;
    private String onlineStatus;

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
