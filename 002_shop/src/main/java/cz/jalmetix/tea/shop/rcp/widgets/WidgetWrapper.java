/*
 * Shared interface giving callers access to the Text behind any wrapper.
 */
package cz.jalmetix.tea.shop.rcp.widgets;

import org.eclipse.swt.widgets.Text;

public interface WidgetWrapper {
	
	public Text getWrappedWidget();
	
}
