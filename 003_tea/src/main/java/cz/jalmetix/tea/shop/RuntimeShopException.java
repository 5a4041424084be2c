/*
 * Unchecked shop failure that carries either a message or a wrapped cause.
 */
package cz.jalmetix.tea.shop;

public class RuntimeShopException extends RuntimeException {

	public RuntimeShopException(String msg) {
		super(msg);
	}

	public RuntimeShopException(Throwable e) {
		super(e);
	}

}
