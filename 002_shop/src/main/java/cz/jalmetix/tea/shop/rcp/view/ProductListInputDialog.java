/*
 * Dialog that asks for an include and an exclude filter pattern, placed in one group box with a
 * help text beneath. The entered strings are copied out in close. Callers read them through the
 * getters after open returns, when the text widgets no longer exist.
 */
package cz.jalmetix.tea.shop.rcp.view;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ProductListInputDialog extends Dialog {

	private Text includeFilter;

	private Text excludeFilter;

	private String includeFilterString = "";
	private String excludeFilterString = "";

	public ProductListInputDialog(Shell shell) {
		super(shell);
	}

	@Override
	public Control createDialogArea(Composite parent) {
		parent.getShell().setText(Messages.ProductListInputDialog_title);
		Composite main = (Composite) super.createDialogArea(parent);
		// The cast relies on Dialog's dialog area using a GridLayout. One column stacks the filter
		// group vertically.
		GridLayout mainLayout = (GridLayout) main.getLayout();
		mainLayout.numColumns = 1;
		createFilters(main);
		return main;
	}

	private void createFilters(Composite parent) {
		Group filters = new Group(parent, SWT.NONE);
		filters.setText(Messages.SharedInputDialog_idFilters);
		// Two columns pair each label with its text field. The help label spans both columns and
		// wraps within 300 pixels.
		GridLayout filterLayout = new GridLayout(2, false);
		filters.setLayout(filterLayout);
		GridData filterData = new GridData();
		filterData.minimumWidth = 4;
		filterData.grabExcessHorizontalSpace = true;
		filterData.horizontalAlignment = SWT.FILL;
		filters.setLayoutData(filterData);
		Label include = new Label(filters, SWT.NONE);
		include.setText(Messages.SharedInputDialog_includeFilter);
		includeFilter = new Text(filters, SWT.BORDER);
		// The include field starts as "*" and the exclude field starts empty. If close never runs,
		// getIncludeFilter returns "" rather than "*".
		includeFilter.setText("*");
		GridData data4 = new GridData();
		data4.grabExcessHorizontalSpace = true;
		data4.horizontalAlignment = SWT.FILL;
		includeFilter.setLayoutData(data4);
		Label exclude = new Label(filters, SWT.NONE);
		exclude.setText(Messages.SharedInputDialog_exludeFilter);
		excludeFilter = new Text(filters, SWT.BORDER);
		excludeFilter.setText("");
		GridData data5 = new GridData();
		data5.grabExcessHorizontalSpace = true;
		data5.horizontalAlignment = SWT.FILL;
		excludeFilter.setLayoutData(data5);
		Label help = new Label(filters, SWT.WRAP);
		help.setText(Messages.SharedInputDialog_filterHelp);
		GridData data6 = new GridData();
		data6.horizontalSpan = 2;
		data6.widthHint = 300;
		help.setLayoutData(data6);
	}

	@Override
	public boolean close() {
		// close runs on OK, on Cancel and on closing the window. The texts are read before
		// super.close disposes the widgets, so Cancel still hands back whatever was typed.
		includeFilterString = includeFilter.getText();
		excludeFilterString = excludeFilter.getText();
		return super.close();
	}

	public String getIncludeFilter() {
		return includeFilterString;
	}

	public String getExcludeFilter() {
		return excludeFilterString;
	}
}
