package cz.jalmetix.tea.shop.comgate.model;

/**
 * Reply to the refund call; the client reads only its HTTP status.
 */
public class RefundResponse extends ResponseBase {

}
