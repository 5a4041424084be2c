package cz.jalmetix.tea.shop.comgate.model.enums;

/**
 * Card-operation state. Disconnected requires a new connect before any further Sending or
 * Receiving, and Finished marks the end of the operation.
 */
public enum OperationStatus
{
    /** The status when no card function is executed */
    Idle,

    /**
     * During card search
     */
    WaitForCard,

    /** During verification of PIN */
    WaitForPin,

    /** During card connect */
    Connecting,

    /** Connected to the card and ready for data exchange */
    Connected,

    /** Disconnected from the card. New connect must be done for data exchange */
    Disconnected,

    /** Sending data to the card */
    Sending,

    /** Receiving data from the card */
    Receiving,

    /** The card operation has finished */
    Finished

}
