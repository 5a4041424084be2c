/*
 * Prints one bill on a background thread. The bill comes from setBill or, failing that, from the
 * single selected element of the bills view, and the printer comes from preferences or a print
 * dialog. runAction hands both to PrintThread, which prints through BillPrinter and disposes the
 * printer when done. It then clears the bill, so the next run starts from the selection again.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.shop.rcp.FontsHelper;
import cz.jalmetix.tea.shop.rcp.print.BillPreferences;
import cz.jalmetix.tea.shop.rcp.print.BillPrinter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class PrintBillAction extends AbstractBaseActionWithSelectionListener<Bill> implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.printBill"; //$NON-NLS-1$
	private Bill bill;
	private String customSentence;

	public PrintBillAction(IWorkbenchWindow window) {
		super(window, ActionMode.Protected, "cz.jalmetix.tea.shop.rcp.views.bills"); //$NON-NLS-1$
		setId(ID);
		setActionDefinitionId(ID);
		setText(ActionMessages.PrintBill_action_name);
		setToolTipText(ActionMessages.PrintBill_action_tooltip);
	}

	/**
	 * Only a selection of exactly one bill counts as a valid selection for this action.
	 */
	protected boolean isDesiredSelectionCount(int selectionCount) {
		if (selectionCount == 1) {
			return true;
		}
		return false;
	}


	@Override
	public void runAction() {
		// A bill set through setBill takes precedence over the view selection.
		if (bill == null && this.isSomethingSelected()) {
			bill = getFirstSelectedElement();
		}
		if (bill == null) {
			return;
		}
		Color foreground = window.getShell().getDisplay().getSystemColor(SWT.COLOR_BLACK);
		Color background = window.getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE);
		Font font = FontsHelper.getMonospacedPrinterFont();
		Printer printer = BillPreferences.getPreselectedPrinter();
		if (printer == null) {
			PrintDialog printDialog = new PrintDialog(window.getShell(), SWT.NULL);
			PrinterData data = printDialog.open();
			// Cancelling the print dialog ends the action without printing.
			if (data == null) return;
			if (data.printToFile) {
				// When printing to a file, output goes to a fixed file name.
				data.fileName = "print.out"; //$NON-NLS-1$
			} 
			printer = new Printer(data);
        }
		new PrintThread(printer, foreground, background, font, bill).start();
		// Cleared after the thread starts, so a bill set for one print is not reused by the next.
		bill = null;
	}

	@Override
	public void dispose() {
		bill = null;
		super.dispose();
	}

	public Bill getBill() {
		return bill;
	}

	public void setBill(Bill bill) {
		this.bill = bill;
	}
	
	public void setCustomSentence(String sentence) {
		this.customSentence = sentence;
	}

	/**
	 * Prints away from the UI thread; it owns the printer and disposes it after printing.
	 */
	private class PrintThread extends Thread {

		private Bill bill;

		private Printer printer;

		private Color foreground;

		private Color background;

		private Font font;

		public PrintThread(Printer printer, Color foreground, Color background, Font font, Bill bill) {
			super("printing"); //$NON-NLS-1$
			this.printer = printer;
			this.foreground = foreground;
			this.background = background;
			this.font = font;
			this.bill = bill;
		}

		@Override
		public void run() {
			// customSentence is read from the enclosing action when the thread runs, not when the
			// thread was created.
			BillPrinter apiPrinter = new BillPrinter(printer, foreground, background, font, bill, customSentence);
			apiPrinter.print();
			apiPrinter.dispose();
			printer.dispose();
		}
		
	}
}
