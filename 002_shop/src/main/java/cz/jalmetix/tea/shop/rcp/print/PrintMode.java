package cz.jalmetix.tea.shop.rcp.print;

/**
 * How {@link AbstractPrintBase#printSentence(String, PrintMode)} places a text on its line.
 */
public enum PrintMode {
	/**
	 * These three only place the line. A line too wide for the page runs past the margin.
	 */
	LEFT_ALIGNED, RIGHT_ALIGNED, CENTERED,
	/** Left aligned, wrapped at any letter where the line is full. */
	LETTER_WRAPPED
}
