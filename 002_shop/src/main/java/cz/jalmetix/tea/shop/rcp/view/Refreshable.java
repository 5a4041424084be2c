/*
 * Lets an action ask a view to reload and redraw its contents.
 */
package cz.jalmetix.tea.shop.rcp.view;

public interface Refreshable {
	public void refresh();
}
