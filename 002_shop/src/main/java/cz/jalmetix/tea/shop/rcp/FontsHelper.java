/*
 * Provides the monospaced fonts for screen and printer through the shared JFace font registry.
 * Each font is registered under its own key, using the bill preferences' font name, or Courier New
 * when none is set.
 */
package cz.jalmetix.tea.shop.rcp;

import cz.jalmetix.tea.shop.rcp.print.BillPreferences;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class FontsHelper {
	private static final FontRegistry fontRegistry = JFaceResources.getFontRegistry();
	private static final String FONT_KEY_MONOSPACED_UI = "MONOSPACED_UI"; //$NON-NLS-1$
	private static final String FONT_KEY_MONOSPACED_PRINTER = "MONOSPACED_PRINTER"; //$NON-NLS-1$

	public static Font getMonospacedFont() {
		String fontName = BillPreferences.getFontName();
		if (fontName == null) {
			fontName = "Courier New"; //$NON-NLS-1$
		}
		// Registered only once; after that the key keeps its first font, so later changes to the
		// bill font name have no effect for the rest of the run.
		if (!fontRegistry.hasValueFor(FONT_KEY_MONOSPACED_UI)) {
			fontRegistry.put(FONT_KEY_MONOSPACED_UI, new FontData [] {new FontData(fontName, 10, SWT.NORMAL)});
		}
		// The registry owns the returned font, so callers must not dispose it.
		return fontRegistry.get(FONT_KEY_MONOSPACED_UI);
	}

	public static Font getMonospacedPrinterFont() {
		String fontName = BillPreferences.getFontName();
		if (fontName == null) {
			fontName = "Courier New"; //$NON-NLS-1$
		}
		// Size comes from preferences here, while the screen font is always 10 points.
		int fontSize = BillPreferences.getFontSize();
		if (!fontRegistry.hasValueFor(FONT_KEY_MONOSPACED_PRINTER)) {
			fontRegistry.put(FONT_KEY_MONOSPACED_PRINTER, new FontData [] {new FontData(fontName, fontSize, SWT.NORMAL)});
		}
		return fontRegistry.get(FONT_KEY_MONOSPACED_PRINTER);
	}
}
