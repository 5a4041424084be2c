package cz.jalmetix.tea.shop.comgate.model;

/**
 * Reply to the confirm call; the client reads only its HTTP status.
 */
public class ConfirmResponse extends ResponseBase {

}
