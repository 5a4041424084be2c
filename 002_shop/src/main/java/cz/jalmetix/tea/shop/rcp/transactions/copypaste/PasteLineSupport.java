/*
 * Reads transaction lines back from the clipboard. It prefers the in-application selection and
 * falls back to tab-separated text in the format CopyLineSupport writes. Each instance owns an SWT
 * Clipboard, which dispose releases.
 */
package cz.jalmetix.tea.shop.rcp.transactions.copypaste;

import cz.jalmetix.tea.model.BusinessTransactionLine;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;

public class PasteLineSupport {

    private final Clipboard clipboard;

    public PasteLineSupport(Display display) {
        clipboard = new Clipboard(display);
    }

    public void dispose() {
        clipboard.dispose();
    }

    public List<BusinessTransactionLine> readFromClipboard() {
        if (clipboard.getContents(LocalSelectionTransfer.getTransfer()) != null) {

            // The clipboard only signals that a local selection is present; the objects themselves
            // are read from the LocalSelectionTransfer, so the pasted lines are the ones that were
            // copied.
            ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
            if (selection instanceof IStructuredSelection ss) {
                return ss.toList();
            }
        }

        Object contents = clipboard.getContents(TextTransfer.getInstance());
        if (contents instanceof String str && !str.isBlank()) {
            return parseTabSeparatedValues(str);
        } else {
            return List.of();
        }
    }

    private static List<BusinessTransactionLine> parseTabSeparatedValues(String tsv) {
        // \R splits on any line break, including CRLF. Example: "SKU\tDescription\nA1\tGreen tea"
        // yields one line with SKU A1. Rows without a tab are skipped, columns after the second
        // are ignored, and the -1 limit keeps an empty description as an empty string.
        String[] rows = tsv.split("\\R");

        List<BusinessTransactionLine> lines = new ArrayList<>();
        for (int i = 1; i < rows.length; i++) { // start from 1 to skip header
            String[] values = rows[i].split("\\t", -1);

            if (values.length >= 2) {
                BusinessTransactionLine line = new BusinessTransactionLine();
                line.setLineSku(values[0]);
                line.setLineDescription(values[1]);
                lines.add(line);
            }
        }
        return lines;
    }
}
