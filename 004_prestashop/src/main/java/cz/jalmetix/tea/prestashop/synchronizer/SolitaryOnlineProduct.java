/*
 * Pairs an online product that could not be linked with the reason message explaining why.
 */
package cz.jalmetix.tea.prestashop.synchronizer;

import cz.jalmetix.tea.prestashop.OnlineProductWrapper;

public class SolitaryOnlineProduct extends AbstractSolitaryProduct {
	public final OnlineProductWrapper psProductWrapper;

	public SolitaryOnlineProduct(String reason, OnlineProductWrapper psProductWrapper) {
		super(reason);
		this.psProductWrapper = psProductWrapper;
	}
}
