/*
 * Puts the selected transaction lines on the clipboard in two forms at once. One is the selection
 * object itself, for pasting inside the application; the other is tab-separated text with a header
 * row, for other programs. Each instance owns an SWT Clipboard, which dispose releases.
 */
package cz.jalmetix.tea.shop.rcp.transactions.copypaste;

import cz.jalmetix.tea.model.BusinessTransactionLine;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

public class CopyLineSupport {

    private final Clipboard clipboard;

    public CopyLineSupport(Display display) {
        clipboard = new Clipboard(display);
    }

    public void dispose() {
        clipboard.dispose();
    }

    public List<BusinessTransactionLine> getSelectedLines(IStructuredSelection selection) {
        // The raw list is returned unchecked, so the selection must hold only
        // BusinessTransactionLine objects; otherwise the cast fails later, inside
        // toTabSeparatedValues.
        return selection.toList();
    }

    public void copy(IStructuredSelection selection) {
        // The selection is stored for pasting inside this application and marked on the system
        // clipboard, next to the plain text; a copy in another application replaces both.
        LocalSelectionTransfer.getTransfer().setSelection(selection);
        LocalSelectionTransfer.getTransfer().setSelectionSetTime(System.currentTimeMillis());

        String tsv = toTabSeparatedValues(getSelectedLines(selection));
        clipboard.setContents(new Object[] { selection, tsv },
                new Transfer[] { LocalSelectionTransfer.getTransfer(), TextTransfer.getInstance() });
    }

    private static String toTabSeparatedValues(List<BusinessTransactionLine> lines) {
        // Example: two lines, A1/Green tea and B2/Oolong, give "SKU\tDescription\nA1\tGreen
        // tea\nB2\tOolong". An empty selection gives only the header followed by a newline.
        String header = "SKU" + "\t" + "Description";

        String collectedLines = lines
                .stream()
                .map(d -> d.getLineSku() + "\t" + d.getLineDescription())
                .collect(Collectors.joining("\n"));

        return header + "\n" + collectedLines;
    }
}
