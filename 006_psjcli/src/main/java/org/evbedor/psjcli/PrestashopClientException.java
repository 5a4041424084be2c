/*
 * Checked exception for client failures, with a message that is either literal or built by
 * String.format, and an optional wrapped cause.
 */
package org.evbedor.psjcli;

/**
 * Exception thrown during work of API client.
 */
public class PrestashopClientException extends Exception {
  /**
   * A single String argument binds here rather than to the varargs overload, so any '%' in it
   * stays literal.
   */
  public PrestashopClientException(final String message) {
    super(message);
  }

  public PrestashopClientException(final String format, final Object... arguments) {
    super(String.format(format, arguments));
  }

  public PrestashopClientException(Exception innerException, final String message) {
    super(message, innerException);
  }

  public PrestashopClientException(Exception innerException, final String format, final Object... arguments) {
    super(String.format(format, arguments), innerException);
  }
}
