/*
 * Runs SwitchFullscreenAction twice on a real, opened SWT shell behind a proxied IWorkbenchWindow,
 * and checks that the first run makes the shell full screen and the second makes it maximized
 * again.
 */
package cz.jalmetix.tea.shop.rcp.action;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.jupiter.api.Test;

/**
 * The full-screen key shows the window full screen, not minimized, and a second press maximizes it
 * again (needs a display).
 */
class SwitchFullscreenActionTest
{
	@Test
	void togglesFullScreenAndBack()
	{
		Shell shell = new Shell(Display.getDefault());
		try {
			shell.open();
			// The proxy answers getShell with the open shell and returns null for every other
			// window method, so the test passes only while the action uses nothing from the window
			// but its shell.
			IWorkbenchWindow window = (IWorkbenchWindow) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { IWorkbenchWindow.class }, (proxy, method, args) -> method.getName().equals("getShell") ? shell : null);
			SwitchFullscreenAction action = new SwitchFullscreenAction(window);

			action.runAction();
			assertTrue(shell.getFullScreen());
			assertFalse(shell.getMinimized());

			action.runAction();
			assertFalse(shell.getFullScreen());
			assertTrue(shell.getMaximized());
		} finally {
			// Disposing in finally frees the native shell even when an assertion fails.
			shell.dispose();
		}
	}
}
