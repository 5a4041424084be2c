/*
 * Response that carries a terminal id in addition to what ResponseBase holds.
 */
package cz.jalmetix.tea.shop.comgate.model;

public class InfoResponse extends ResponseBase {

    private String terminalId;

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
