/*
 * Names one store batch with its expiration date and quantity.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import java.math.BigDecimal;
import java.time.LocalDate;

public record IsdocItemStoreBatch (
		String name, LocalDate expirationDate,
		BigDecimal quantity
	) {}
