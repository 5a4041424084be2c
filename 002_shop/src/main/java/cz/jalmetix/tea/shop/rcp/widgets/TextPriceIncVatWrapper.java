/*
 * Makes an SWT Text act as a price input whose value is a whole number of cents. It uses the same
 * listener pattern as the other wrappers. PriceHelper.parsePriceAsCents turns the text into an
 * int, and formatCentsAsPrice2Decimals turns an int back into text. Every edit re-validates the
 * text and tints the field red when it fails. Losing focus normalises valid text, and dispose
 * detaches all four listeners.
 */
package cz.jalmetix.tea.shop.rcp.widgets;

import cz.jalmetix.tea.PriceHelper;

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

public class TextPriceIncVatWrapper implements ModifyListener, FocusListener, VerifyListener, TraverseListener, WidgetWrapper {
	private final static Log logger = LogFactory.getLog(TextPriceIncVatWrapper.class);
	private final static Color badBackground = new Color(null, 255, 100, 100);
	/**
	 * Background restored whenever the text parses again.
	 */
	private Color originalBackground;
	private Text source;
	
	public TextPriceIncVatWrapper(Text source) {
		assert source != null;
		
		this.source = source;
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
	
	public int getCentsIntValue() throws ParseException {
		// PriceHelper decides every parsing rule, including empty text and any fractional part
		// finer than a cent.
		int val = PriceHelper.parsePriceAsCents(source.getText());
		return val;
	}
	
	/**
	 * val is in whole cents, shown through the two-decimal price formatter.
	 */
	public void setCentsValue(int val) {
			setText(format(val));
	}
	
	private String format(int cents) {
		return PriceHelper.formatCentsAsPrice2Decimals(cents);
	}
	
	@Override
	public void modifyText(ModifyEvent e) {
		try {
			// Called only to learn whether the text parses; the int is discarded.
			this.getCentsIntValue();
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
		// Captured first so the log shows the text that failed.
		String s = source.getText();
		try {
			int val = this.getCentsIntValue();
			String formatted = format(val);
			// Rewrites only when the canonical form differs, which avoids a redundant modify
			// event.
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
		// single typed characters must be usable in a price
		DecimalFormatSymbols dfs = PriceHelper.getPriceFormat().getDecimalFormatSymbols();
		// Multi-character and empty insertions, such as pastes and deletions, bypass this check.
		if (e.text.length() == 1) {
			char ch = e.text.charAt(0);
			// A character passes if it is a digit, a grouping or decimal separator, the minus
			// sign, the first character of the infinity symbol, or '.'.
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
		// Return keeps its traversal; other keys keep SWT's decision.
		if (e.detail == SWT.TRAVERSE_RETURN) {
			e.doit = true;
		}
	}
}
