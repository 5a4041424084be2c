package cz.jalmetix.tea.shop.rcp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Driving SWT dialogs and waiting for the UI thread in tests.
 */
public final class UiTestHelper
{
	private UiTestHelper()
	{
	}

	/** Presses the button with this label in the next dialog that opens over the owner shell. */
	public static void answer(Shell owner, String label)
	{
		Display display = owner.getDisplay();
		// Polls every 50 ms, since a modal open blocks its caller; answer must therefore be called
		// before the dialog opens.
		display.timerExec(50, new Runnable() {
			@Override
			public void run()
			{
				for (Shell dialog : display.getShells()) {
					// The owner is skipped so that a button with the same label on it is never
					// pressed.
					Button button = dialog == owner ? null : button(dialog, label);
					if (button != null) {
						button.notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	private static Button button(Composite composite, String label)
	{
		for (Control control : composite.getChildren()) {
			// The mnemonic marker is removed, so "&Yes" matches "Yes".
			if (control instanceof Button button && button.getText().replace("&", "").equals(label)) {
				return button;
			}
			Button inner = control instanceof Composite c ? button(c, label) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** Runs the event loop until the condition holds, at most 20 s. */
	public static void waitFor(BooleanSupplier condition)
	{
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 20_000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (!display.readAndDispatch()) {
				// The timer wakes sleep, so the condition is checked again at least every 20 ms
				// even when no events come.
				display.timerExec(20, () -> {});
				display.sleep();
			}
		}
	}
}
