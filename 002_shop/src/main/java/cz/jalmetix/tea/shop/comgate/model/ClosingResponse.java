package cz.jalmetix.tea.shop.comgate.model;

/**
 * Reply to the closing call; the client reads only its HTTP status.
 */
public class ClosingResponse extends ResponseBase {

}
