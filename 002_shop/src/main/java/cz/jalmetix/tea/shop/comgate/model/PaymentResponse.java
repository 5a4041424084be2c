package cz.jalmetix.tea.shop.comgate.model;

/**
 * Reply to the payment call; the client reads only its HTTP status.
 */
public class PaymentResponse extends ResponseBase {

}
