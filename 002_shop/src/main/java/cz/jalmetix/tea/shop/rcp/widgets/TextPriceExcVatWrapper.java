/*
 * Makes an SWT Text act as a price input whose value is a double number of cents. It uses the same
 * listener pattern as TextDoubleWrapper. PriceHelper.parsePriceAsCents2Decimals parses the text
 * and formatCentsAsPrice3Decimals formats it. Blank text gets no special handling here; it goes
 * straight to PriceHelper. Each edit re-parses and tints the field red on failure, and losing
 * focus rewrites the text in canonical form.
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

public class TextPriceExcVatWrapper implements ModifyListener, FocusListener, VerifyListener, TraverseListener, WidgetWrapper {
	private final static Log logger = LogFactory.getLog(TextPriceExcVatWrapper.class);
	private final static Color badBackground = new Color(null, 255, 100, 100);
	/**
	 * Background restored whenever the text parses again.
	 */
	private Color originalBackground;
	private Text source;
	
	public TextPriceExcVatWrapper(Text source) {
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
	
	public double getCentsDoubleValue() throws ParseException {
		// All parsing rules, including how empty or blank text is treated, come from PriceHelper.
		double val = PriceHelper.parsePriceAsCents2Decimals(source.getText());
		return val;
	}
	
	/**
	 * val is in cents. The text shows it through the three-decimal price formatter.
	 */
	public void setCentsValue(double val) {
			setText(format(val));
	}
	
	private String format(double cents) {
		return PriceHelper.formatCentsAsPrice3Decimals(cents);
	}
	
	@Override
	public void modifyText(ModifyEvent e) {
		try {
			// Parse used only as a validity test; the value is thrown away.
			this.getCentsDoubleValue();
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
		String s = source.getText();
		try {
			double val = this.getCentsDoubleValue();
			String formatted = format(val);
			// Compared with the captured s, which still equals the field's text. An identical
			// setText would only fire a redundant modify event.
			if (! formatted.equals(s)) {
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
		// Only one-character insertions are checked. Pasted text and deletions are not filtered.
		if (e.text.length() == 1) {
			char ch = e.text.charAt(0);
			// Allowed: digits, grouping and decimal separators, minus sign, first character of the
			// infinity symbol, and '.' in every locale.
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
		// Return traversal is kept; other traversal keys are left as SWT set them.
		if (e.detail == SWT.TRAVERSE_RETURN) {
			e.doit = true;
		}
	}
}
