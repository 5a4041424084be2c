/*
 * Base type holding the message that explains why a product stayed unlinked.
 */
package cz.jalmetix.tea.prestashop.synchronizer;

public class AbstractSolitaryProduct {
	public final String reason;
	
	public AbstractSolitaryProduct(String reason) {
		this.reason = reason;
	}
}
