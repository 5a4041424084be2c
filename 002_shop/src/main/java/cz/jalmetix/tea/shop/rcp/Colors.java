/*
 * Holds shared SWT colors and one FormColors instance, created when the class first loads. They
 * stay alive until dispose() is called.
 */
package cz.jalmetix.tea.shop.rcp;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;

public class Colors {
	/**
	 * Display.getCurrent() returns null outside the UI thread, so the class must first be loaded
	 * on the UI thread.
	 */
	public static final Color NICE_GREEN_COLOR = new Color(Display.getCurrent(), 231,255,223);
	public static final Color NICE_RED_COLOR = new Color(Display.getCurrent(), 255,240,240);
	public static final Color LIGHT_GREY_COLOR = new Color(Display.getCurrent(), 180,180,180);
	public static final Color INTENSE_RED_COLOR = new Color(Display.getCurrent(), 255,50,50);
	public static final Color BLACK = new Color(Display.getCurrent(), 0,0,0);

	public static final FormColors FORM_COLORS = new FormColors(Display.getCurrent());
	static {
		// Marks the instance as shared, so form toolkits that use it do not dispose it themselves.
		FORM_COLORS.markShared();
	}

	/**
	 * Frees every resource above; none of them may be used afterwards.
	 */
	public final static void dispose() {
		NICE_GREEN_COLOR.dispose();
		NICE_RED_COLOR.dispose();
		LIGHT_GREY_COLOR.dispose();
		FORM_COLORS.dispose();
		INTENSE_RED_COLOR.dispose();
		BLACK.dispose();
	}
}
