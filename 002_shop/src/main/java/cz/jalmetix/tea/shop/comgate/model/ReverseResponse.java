package cz.jalmetix.tea.shop.comgate.model;

/**
 * Reply to the reverse call; the client reads only its HTTP status.
 */
public class ReverseResponse extends ResponseBase {

}
