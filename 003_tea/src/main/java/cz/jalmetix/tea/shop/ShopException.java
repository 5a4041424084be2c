/*
 * Checked shop failure with a message and, optionally, its cause.
 */
package cz.jalmetix.tea.shop;

public class ShopException extends Exception {

	public ShopException(String msg) {
		super(msg);
	}

	public ShopException(String msg, Throwable e) {
		super(msg, e);
	}

}
