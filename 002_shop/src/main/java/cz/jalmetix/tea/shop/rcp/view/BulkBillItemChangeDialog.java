/*
 * Modal dialog that asks for a discount and a sell-price basis to apply to several bill items at
 * once. createDialogArea lays out two label-and-input rows in a two-column grid. okPressed parses
 * the inputs into the discount and sellPriceBasedOn fields before the dialog closes, so the
 * getters return entered values only after OK. Until then they keep Java defaults, 0.0 and null.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.model.BillItem;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BulkBillItemChangeDialog extends Dialog {

	private Text discountText;
	private Combo sellPriceBasedOnCombo;

	/**
	 * A fraction, not a percentage: parse divides the entered number by 100.
	 */
	private double discount;
	private BillItem.SellPriceBasedOn sellPriceBasedOn;

	public BulkBillItemChangeDialog(Shell parentShell) {
		super(parentShell);
	}

	private void setDialogTitle(Composite parent) {
		parent.getShell().setText("Hromadná změna položek");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setDialogTitle(parent);

		// Pixel width hints for the label column and for the input column.
		int LABEL_WIDTH_COEFFICIENT = 50;
		int COMBO_WIDTH_COEFFICIENT = 100;

		GridLayout parentLayout = (GridLayout) parent.getLayout();
		// The base Dialog returns a composite that already carries GridLayout and GridData, which
		// is why the casts on it succeed.
		Composite composite = (Composite) super.createDialogArea(parent);

		// setuping layout for dialogs main composite
		((GridLayout) composite.getLayout()).numColumns = 2;
		GridData areaLayoutData = (GridData) composite.getLayoutData();
		areaLayoutData.grabExcessHorizontalSpace = true;
		areaLayoutData.grabExcessVerticalSpace = true;
		areaLayoutData.horizontalAlignment = SWT.FILL;
		areaLayoutData.verticalAlignment = SWT.FILL;

		Label editableFieldLabel = new Label(composite, SWT.RIGHT);
		editableFieldLabel.setText("Sleva: ");
		GridData editableFieldLabelGridData = new GridData();
		editableFieldLabelGridData.widthHint = LABEL_WIDTH_COEFFICIENT;
		editableFieldLabel.setLayoutData(editableFieldLabelGridData);

		discountText = new Text(composite, SWT.BORDER);
		GridData editableFieldTextGridData = new GridData();
		editableFieldTextGridData.widthHint = COMBO_WIDTH_COEFFICIENT;
		discountText.setLayoutData(editableFieldTextGridData);
		// Starts at 0 with all of it selected, so typing replaces it.
		discountText.setText("0");
		discountText.selectAll();

		Label sellPriceBasedOnLabel = new Label(composite, SWT.RIGHT);
		sellPriceBasedOnLabel.setText("Cena: ");
		GridData sellPriceBasedOnLabelGridData = new GridData();
		sellPriceBasedOnLabelGridData.widthHint = LABEL_WIDTH_COEFFICIENT;
		sellPriceBasedOnLabel.setLayoutData(sellPriceBasedOnLabelGridData);

		sellPriceBasedOnCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The items come from getLabels, and parse maps the selected index back through that same
		// array, so both must list the labels in the same order. The combo is read-only and item 0
		// is preselected, so an item is selected when parse reads it.
		sellPriceBasedOnCombo.setItems(BillItem.SellPriceBasedOn.getLabels());
		sellPriceBasedOnCombo.select(0);

		GridData sellPriceBasedOnComboGridData = new GridData();
		sellPriceBasedOnComboGridData.widthHint = COMBO_WIDTH_COEFFICIENT;
		sellPriceBasedOnCombo.setLayoutData(sellPriceBasedOnComboGridData);

		return composite;
	}

	@Override
	protected void okPressed() {
		// Parsing runs before super.okPressed. If Double.parseDouble throws on non-numeric text,
		// super.okPressed is not reached, the dialog stays open and the fields keep their earlier
		// values.
		parse();
		super.okPressed();
	}

	private void parse() {
		// For example, "15" becomes 0.15 and "7.5" becomes 0.075.
		discount = Double.parseDouble(discountText.getText()) / 100d;

		int sellPriceBasedOnIndex = sellPriceBasedOnCombo.getSelectionIndex();
		sellPriceBasedOn = BillItem.SellPriceBasedOn.getSellPriceBasedOnCzechLabel(BillItem.SellPriceBasedOn.getLabels()[sellPriceBasedOnIndex]);
	}

	public double getDiscount() {
		return discount;
	}

	public BillItem.SellPriceBasedOn getSellPriceBasedOn() {
		return sellPriceBasedOn;
	}
}
