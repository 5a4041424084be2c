/*
 * Modal JFace dialog that shows how many products are mapped and asks for the code to start
 * updating from. The text field is filled with the code passed to the constructor. okPressed
 * copies the text back into startFromCode before the dialog closes, and getStartFromCode returns
 * it. After Cancel, getStartFromCode returns the constructor value unchanged.
 */
package cz.jalmetix.tea.shop.rcp.view;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PrestashopUpdateDialog extends Dialog {
	protected final Log logger = LogFactory.getLog(getClass().getName());

	private Text startFromCodeText;
	/**
	 * Holds the initial code until OK is pressed, then the text the user entered.
	 */
	private String startFromCode;
	/**
	 * Used only in the message label.
	 */
	private int toBeUpdatedCount;
	
	public PrestashopUpdateDialog(final Shell parent, final int toBeUpdatedCount, final String startFromCode) {
		super(parent);
		this.toBeUpdatedCount = toBeUpdatedCount;
		this.startFromCode = startFromCode;
	}

	@Override
	protected Control createContents(final Composite parent) {

		// Adds nothing to the JFace default.
		return super.createContents(parent);

	}

	
	private void setDialogTitle(final Composite composite) {
		composite.getShell().setText("Update settings");

	}
	
	@Override
	protected Control createDialogArea(final Composite parent) {
		setDialogTitle(parent);
		GridLayout gridLayout = (GridLayout) parent.getLayout();
		// Widens the left and right margins of the parent to 50 pixels before the dialog area is
		// created inside it.
		gridLayout.marginLeft = 50;
		gridLayout.marginRight = 50;
		GridData data = (GridData) parent.getLayoutData();
		
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.numColumns = 2;
		// Makes the dialog area fill the shell in both directions.
		GridData gdata = (GridData) composite.getLayoutData();
		gdata.grabExcessHorizontalSpace = true;
		gdata.grabExcessVerticalSpace = true;
		gdata.horizontalAlignment = SWT.FILL; 
		gdata.verticalAlignment = SWT.FILL; 
		
		// The message label spans both columns; the "Start From:" label and the text field share
		// the next row.
		Label labelMsg = new Label(composite, SWT.FILL);
		labelMsg.setText(String.valueOf(toBeUpdatedCount) + " products mapped. Enter initial code to start with.");
		GridData labelUrlData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		labelUrlData.horizontalSpan = 2;
		labelMsg.setLayoutData(labelUrlData);
		
		Label label = new Label(composite, SWT.FILL);
		label.setText("Start From:");
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		
		startFromCodeText = new Text(composite, SWT.BORDER);
		GridData textUrlData = new GridData(GridData.FILL_HORIZONTAL);
		startFromCodeText.setLayoutData(textUrlData);
		// startFromCode must not be null, because SWT Text.setText rejects null.
		startFromCodeText.setText(startFromCode);		
		return composite;
	}
	
	@Override
	protected void okPressed() {
		// The text is read before super.okPressed closes the dialog and disposes the field.
		startFromCode = startFromCodeText.getText();
		super.okPressed();
	}
	
	/**
	 * Returns the entered code after OK, or the constructor value otherwise.
	 */
	public String getStartFromCode(){
		return startFromCode;
	}
}
