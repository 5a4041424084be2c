package cz.jalmetix.tea.shop.comgate.model;

/**
 * Reply to the cancel call; the client reads only its HTTP status.
 */
public class CancelResponse extends ResponseBase {

}
