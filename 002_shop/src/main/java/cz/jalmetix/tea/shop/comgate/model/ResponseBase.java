package cz.jalmetix.tea.shop.comgate.model;

/**
 * Bounds the types that GsaClient.sendRequest may parse a response into.
 */
public class ResponseBase extends MessageBase {

}
