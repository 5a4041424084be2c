/*
 * Turns an SWT Text into a numeric input parsed and formatted by the DecimalFormat passed in. The
 * constructor registers the object as modify, focus, verify and traverse listener, and dispose
 * removes all four. While attached, verification blocks single typed characters that cannot belong
 * to a number. Each edit re-parses the text and tints the background red when parsing fails, and
 * losing focus rewrites the text in the format's canonical form. getDoubleValue and setDoubleValue
 * convert between the text and a double.
 */
package cz.jalmetix.tea.shop.rcp.widgets;

import cz.jalmetix.tea.NumberHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Text;

public class TextDoubleWrapper implements ModifyListener, FocusListener, VerifyListener, TraverseListener, WidgetWrapper {
	private final static Log logger = LogFactory.getLog(TextDoubleWrapper.class);
	/**
	 * One color shared by every instance, created without a device.
	 */
	private final static Color badBackground = new Color(null, 255, 100, 100);
	private Color originalBackground;
	private Text source;
	private DecimalFormat decimalFormat;
	
	public TextDoubleWrapper(Text source, DecimalFormat decimalFormat) {
		assert source != null;
		assert decimalFormat != null;
		this.source = source;
		this.decimalFormat = decimalFormat;
		// Remembered so the background can be restored once the text parses again.
		this.originalBackground = this.source.getBackground();
		this.source.addModifyListener(this);
		this.source.addFocusListener(this);
		this.source.addVerifyListener(this);
		this.source.addTraverseListener(this);
	}
	
	public void dispose() {
		this.source.removeModifyListener(this);
		this.source.removeFocusListener(this);
		this.source.removeVerifyListener(this);
		this.source.removeTraverseListener(this);
	}
	
	@Override
	public Text getWrappedWidget() {
		return source;
	}
	
	public String  getText() {
		return source.getText();
	}
	
	protected void setText(String text) {
		this.source.setText(text);
	}
	
	public double getDoubleValue() throws ParseException {
		// Null or blank text counts as 0 rather than an error, so an empty field is never tinted
		// red.
		double val = 0;
		String s = source.getText();
		if (s != null && ! s.isBlank()) {
			// DecimalFormat.parse reads the longest number at the start and ignores the rest, so
			// "12abc" yields 12. Only text with no number at its start throws.
			val = parse(s);
		}
		return val;
	}
	public void setDoubleValue(double nullableValue) {
			setText(format(nullableValue));
	}
	
	private String format(double s) {
		return decimalFormat.format(s);
	}
	
	private double parse(String s) throws ParseException {
		return decimalFormat.parse(s).doubleValue();
	}
	
	@Override
	public void modifyText(ModifyEvent e) {
		try {
			// The result is discarded; the call only tests whether the current text parses.
			this.getDoubleValue();
			source.setBackground(originalBackground);
		}
		catch (ParseException pe) {
			source.setBackground(badBackground);
		}
	}

	@Override
	public void focusGained(FocusEvent e) {}

	@Override
	public void focusLost(FocusEvent e) {
		// Captured before parsing so the log message shows the text that failed.
		String s = source.getText();
		try {
			double d = this.getDoubleValue();
			String formatted = format(d);
			// Skipping an identical setText avoids firing another modify event. Blank text becomes
			// formatted 0 here, and with a two-decimal pattern using '.', "3.5" becomes "3.50".
			if (! formatted.equals(source.getText())) {
				source.setText(formatted);
			}
		}
		catch (ParseException pe) {
			logger.error("Cannot parse number '"+ s +"'", pe);
		}
	}

	@Override
	public void verifyText(VerifyEvent e) {
		// single typed characters must be usable in a number
		DecimalFormatSymbols dfs = NumberHelper.getDecimalFormat4Digits().getDecimalFormatSymbols();
		// Only one-character insertions are filtered. Pastes and deletions, whose text is empty,
		// pass unchanged.
		if (e.text.length() == 1) {
			char ch = e.text.charAt(0);
			// Allowed: digits, the grouping and decimal separators, the minus sign, the first
			// character of the infinity symbol, and '.' in every locale.
			if (!Character.isDigit(ch) &&
			  dfs.getGroupingSeparator() != ch &&
				dfs.getDecimalSeparator() != ch &&
				dfs.getMinusSign() != ch &&
				dfs.getInfinity().charAt(0) != ch &&
				ch != '.'
				) {
				e.doit = false;
			}
			else e.doit = true;
		}
	}

	@Override
	public void keyTraversed(TraverseEvent e) {
		// Return keeps its traversal, such as activating a dialog's default button. Other
		// traversals are left as SWT decided.
		if (e.detail == SWT.TRAVERSE_RETURN) {
			e.doit = true;
		}
	}
	
}
