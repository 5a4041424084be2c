/*
 * Declares two callbacks, for the start and the end of filtering.
 */
package cz.jalmetix.tea.shop.rcp.view;

public interface FilterEventListener {
	public void filteringStarted();
	public void filteringFinished();
}
