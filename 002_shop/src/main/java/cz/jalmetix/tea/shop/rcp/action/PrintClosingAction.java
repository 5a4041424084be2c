/*
 * Prints day-closing data on a background thread. A caller must pass the data through
 * setDayClosingData before runAction, because runAction returns without printing while the field
 * is empty. The font is built from the preferred name and size, and the printer comes from
 * preferences or a print dialog. PrintThread prints through DayClosingPrinter and disposes the
 * printer. The data is cleared after each print, so every print needs a fresh setDayClosingData.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.rcp.print.BillPreferences;
import cz.jalmetix.tea.shop.rcp.print.DayClosingPrinter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class PrintClosingAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.printDayClosing"; //$NON-NLS-1$
	private DayClosingAction.ClosingData dayClosingData;

	public PrintClosingAction(IWorkbenchWindow window) {
		super(window, ActionMode.Protected);
		setId(ID);
		setActionDefinitionId(ID);
		setText(ActionMessages.PrintBill_action_name);
		setToolTipText(ActionMessages.PrintBill_action_tooltip);
	}

	public void setDayClosingData(cz.jalmetix.tea.shop.rcp.action.DayClosingAction.ClosingData dayClosingData) {
		this.dayClosingData = dayClosingData;
	}

	@Override
	public void runAction() {
		if (dayClosingData == null) {
			return;
		}
		Color foreground = window.getShell().getDisplay().getSystemColor(SWT.COLOR_BLACK);
		Color background = window.getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE);
		int fontSize = getFontSize();
		String fontName = getFontName();
		// A new Font is created on every run from the configured name and size.
		Font font = new Font(window.getShell().getDisplay(), fontName, fontSize, SWT.NORMAL);
		Printer printer = BillPreferences.getPreselectedPrinter();
		if (printer == null) {
			PrintDialog printDialog = new PrintDialog(window.getShell(), SWT.NULL);
			PrinterData data = printDialog.open();
			// Cancelling the print dialog ends the action before the data is cleared, so the data
			// stays set for a later run.
			if (data == null) return;
			if (data.printToFile) {
				data.fileName = "print.out"; //$NON-NLS-1$
			} 
			printer = new Printer(data);
        }
		new PrintThread(printer, foreground, background, font, dayClosingData).start();
		// Cleared once the thread holds its own reference, so running again does nothing until new
		// data is set.
		dayClosingData = null;
	}

	@Override
	public void dispose() {
		dayClosingData = null;
		super.dispose();
	}

	private int getFontSize() {
		return BillPreferences.getFontSize();
	}
	
	private String getFontName() {
		return BillPreferences.getFontName();
	}

	/**
	 * Prints away from the UI thread using the data captured at construction, and disposes the
	 * printer when done.
	 */
	private class PrintThread extends Thread {

		private DayClosingAction.ClosingData dayClosingData;

		private Printer printer;

		private Color foreground;

		private Color background;

		private Font font;

		public PrintThread(Printer printer, Color foreground, Color background, Font font, DayClosingAction.ClosingData data) {
			super("printing"); //$NON-NLS-1$
			this.printer = printer;
			this.foreground = foreground;
			this.background = background;
			this.font = font;
			this.dayClosingData = data;
		}

		@Override
		public void run() {
			DayClosingPrinter apiPrinter = new DayClosingPrinter(printer, foreground, background, font, dayClosingData);
			apiPrinter.print();
			apiPrinter.dispose();
			printer.dispose();
		}
		
	}
}
