package cz.jalmetix.tea.shop.rcp.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * The bulk product editor's rule for a field: "$" stands for the product's old value and the
 * expression, with a decimal comma, is evaluated by the matheclipse evaluator (its save runs this
 * per product inside the workbench's progress dialog).
 */
class ProductBulkEditorTest
{
	@Test
	void dollarIsTheOldValueInExpressionsAndTexts() throws Exception
	{
		ProductBulkEditor editor = new ProductBulkEditor();
		// These are private methods reached by name, so renaming either one breaks this test.
		Method number = ProductBulkEditor.class.getDeclaredMethod("getDouble", String.class, double.class);
		number.setAccessible(true);
		// 605 × 1.1 = 665.5. The comma is the decimal separator.
		assertEquals(665.5, (double) number.invoke(editor, "$*1,1", 605.0), 1e-9);
		assertEquals(2.0, (double) number.invoke(editor, "$+2", 0.0), 1e-9);
		// An expression without $ ignores the old value.
		assertEquals(12.0, (double) number.invoke(editor, "12", 605.0), 1e-9);

		Method text = ProductBulkEditor.class.getDeclaredMethod("processTemplateWithNullDefault", String.class, String.class);
		text.setAccessible(true);
		// The method is static, so it is invoked without an instance.
		assertEquals("Fukujyu s.r.o.", text.invoke(null, "Fukujyu", "$ s.r.o."));
		// A null old value with the template "$" stays null, not the text "null".
		assertEquals(null, text.invoke(null, null, "$"));
	}
}
