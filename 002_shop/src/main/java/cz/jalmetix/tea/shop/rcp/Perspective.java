/*
 * Sets up the initial workbench layout, which only makes the editor area visible.
 */
package cz.jalmetix.tea.shop.rcp;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(true);
    }
}
