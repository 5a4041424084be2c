package cz.jalmetix.tea.shop.rcp.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.preferences.RcpShopPreferences;

import java.lang.reflect.Field;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * The receipt counter on the shop preference page: a number is saved, other text is refused and
 * leaves the saved counter as it was (needs a display).
 */
class ShopPreferencesDialogueTest
{
	@Test
	void receiptCounterThatIsNoNumberIsNotSaved() throws Exception
	{
		TestShop.dir();
		Shell shell = new Shell(Display.getDefault());
		ShopPreferencesDialogue page = new ShopPreferencesDialogue();
		try {
			page.createControl(shell);
			// The field is private, so it is reached by name. Renaming it fails this test at run
			// time, not at compile time.
			Field field = ShopPreferencesDialogue.class.getDeclaredField("receiptCounterText");
			field.setAccessible(true);
			Text counter = (Text) field.get(page);

			counter.setText("41");
			assertTrue(page.performOk());
			// Refused text makes performOk return false. The counter keeps 41 from the save above.
			counter.setText("41a");
			assertFalse(page.performOk());
			assertEquals(41, new RcpShopPreferences().getReceiptNumber());
		} finally {
			page.dispose();
			shell.dispose();
		}
	}
}
