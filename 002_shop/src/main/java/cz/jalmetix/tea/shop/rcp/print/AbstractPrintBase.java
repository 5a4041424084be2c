package cz.jalmetix.tea.shop.rcp.print;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;

/**
 * Base of the printouts: runs one print job and prints texts line by line within the printable
 * area of the printer. Subclasses start the first page and lay out the content in
 * {@link #printContent()}; a page that is full is ended, and the next one is started when
 * something more is printed.
 */
public abstract class AbstractPrintBase {

	protected Printer printer;
	protected GC gc;
	protected int x, y;
	protected int leftMargin, rightMargin, topMargin, bottomMargin;
	protected int lineHeight;

	private final Color foreground;
	private final Color background;
	private final Font font;
	private final String jobName;

	// Fonts and colours used on the printer must belong to the printer device.
	private Font printerFont;
	private Color printerForeground;
	private Color printerBackground;
	private boolean pageOpen;

	protected AbstractPrintBase(Printer printer, Color foreground, Color background, Font font, String jobName) {
		this.printer = printer;
		this.foreground = foreground;
		this.background = background;
		this.font = font;
		this.jobName = jobName;
	}

	/**
	 * The method is package-private, so subclasses must live in this package.
	 */
	abstract void printContent();

	public void print() {
		// If the job is refused, nothing is created. gc stays null and dispose() does nothing.
		if (!printer.startJob(jobName)) {
			return;
		}
		// The margins are the edges of the printable area in printer pixels.
		Rectangle clientArea = printer.getClientArea();
		leftMargin = clientArea.x;
		rightMargin = clientArea.x + clientArea.width;
		topMargin = clientArea.y;
		bottomMargin = clientArea.y + clientArea.height;

		gc = new GC(printer);
		printerFont = new Font(printer, font.getFontData());
		printerForeground = new Color(printer, foreground.getRGB());
		printerBackground = new Color(printer, background.getRGB());
		gc.setFont(printerFont);
		gc.setForeground(printerForeground);
		gc.setBackground(printerBackground);
		// Line height comes from the printer font, so spacing matches what is drawn.
		lineHeight = gc.getFontMetrics().getHeight();

		x = leftMargin;
		y = 0;
		// Subclasses start the first page themselves.
		pageOpen = true;
		printContent();
		// This closes the last page. If newline() already ended it, this does nothing.
		endPage();
		printer.endJob();
	}

	protected void newline() {
		x = leftMargin;
		y += lineHeight;
		// The page ends as soon as the next line would pass the bottom. The next print starts a
		// new page at topMargin.
		if (y + lineHeight > bottomMargin) {
			endPage();
		}
	}

	protected void newHalfLine() {
		x = leftMargin;
		// Integer division: a line height of 25 moves down 12.
		y += lineHeight / 2;
		if (y + lineHeight > bottomMargin) {
			endPage();
		}
	}

	protected void upOneLine() {
		// Never ends or reopens a page. If the page was already ended, the next print still starts
		// at the top of a new page.
		y -= lineHeight;
	}

	protected void endPage() {
		if (pageOpen) {
			printer.endPage();
			pageOpen = false;
		}
	}

	/**
	 * Prints a line of dashes across the page.
	 */
	protected void printLine() {
		printLine('-');
	}

	protected void printLine(char c) {
		// The count is how many copies fit the width. An area 2000 wide with a 20-wide dash gives
		// 100.
		int count = (rightMargin - leftMargin) / gc.stringExtent(String.valueOf(c)).x;
		printSentence(String.valueOf(c).repeat(count), PrintMode.LEFT_ALIGNED);
	}

	/**
	 * Prints the text and moves to the next line; each line of a text with line separators is
	 * placed on its own line.
	 */
	protected void printSentence(String text, PrintMode mode) {
		// Any line break splits the text. An empty text still prints one empty line, but trailing
		// empty lines are dropped.
		for (String line : text.split("\\R")) {
			if (mode == PrintMode.LETTER_WRAPPED) {
				int start = 0;
				// The text is cut before the first letter that would overflow. If 10 letters fit,
				// 25 letters print as 10, 10 and 5. A single letter wider than the area is printed
				// anyway.
				for (int end = 1; end < line.length(); end++) {
					if (gc.stringExtent(line.substring(start, end + 1)).x > rightMargin - leftMargin) {
						printAligned(line.substring(start, end), PrintMode.LEFT_ALIGNED);
						start = end;
					}
				}
				printAligned(line.substring(start), PrintMode.LEFT_ALIGNED);
			} else {
				printAligned(line, mode);
			}
		}
	}

	private void printAligned(String line, PrintMode mode) {
		// A page is started only when something is printed, so no empty page is ever opened.
		if (!pageOpen) {
			printer.startPage();
			pageOpen = true;
			y = topMargin;
		}
		int width = gc.stringExtent(line).x;
		if (mode == PrintMode.RIGHT_ALIGNED) {
			// Lines are never cut. A line wider than the area starts left of the margin when right
			// aligned and overflows both sides when centred.
			x = rightMargin - width;
		} else if (mode == PrintMode.CENTERED) {
			x = leftMargin + (rightMargin - leftMargin - width) / 2;
		} else {
			x = leftMargin;
		}
		gc.drawString(line, x, y, true);
		newline();
	}

	/**
	 * Releases what the job created; the printer and the font passed in stay with the caller.
	 */
	public void dispose() {
		// gc is null before print() or after a first dispose(), so calling dispose() twice is
		// harmless.
		if (gc != null) {
			gc.dispose();
			printerFont.dispose();
			printerForeground.dispose();
			printerBackground.dispose();
			gc = null;
		}
	}
}
