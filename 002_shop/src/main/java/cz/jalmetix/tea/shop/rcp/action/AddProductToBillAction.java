package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.giftvoucher.GiftVoucherUsageEnum;
import cz.jalmetix.tea.shop.giftvoucher.ui.GiftVoucherProcessDialog;
import cz.jalmetix.tea.shop.giftvoucher.ui.GiftVoucherProcessDialogCreator;
import cz.jalmetix.tea.shop.rcp.common.TreeNode;
import cz.jalmetix.tea.shop.rcp.editor.BillEditor;
import cz.jalmetix.tea.shop.rcp.view.ProductChooserDialog;

import java.math.BigDecimal;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * pouze pusti okno pro vyber produktu ale pridani je na editoru {@link BillEditor}
 *
 */
public class AddProductToBillAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction{

	public static final String ID = "cz.jalmetix.tea.rcp.addBillItem";

	/** editor ve kterem se daji polozky pridat */
	private BillEditor editor;

	/** pocatecni filtr do dialogu ktery vybira produkty do uctenky */
	private String initialFilter;

	public AddProductToBillAction(IWorkbenchWindow window, BillEditor editor) {
		super(window,ActionMode.Protected );
		this.editor = editor;
		setId(ID);
		setActionDefinitionId(ID);

		setText(ActionMessages.AddProductToBillAction_action_name);
		setToolTipText(ActionMessages.AddProductToBillAction_action_tooltip);

		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));

	}

	/**
	 * pocatecni filtr do dialogu ktery vybira produkty do uctenky */
	public void setInitialFilter(String initialFilter) {
		this.initialFilter = initialFilter;
	}

	@Override
	public void runAction() {
		ProductChooserDialog dialog = new ProductChooserDialog(window.getShell(), ProductChooserDialog.COLUMNS_WITH_AMOUNT_AND_PRICE);
		dialog.setInitialFilter(initialFilter);
		int dialogResult = dialog.open();

		if (dialogResult == Window.OK){
			Product prod = dialog.getSelectedProduct();
			String filter = dialog.getFilter();


			if (prod != null){

				String giftVoucherCode = null;
				if (prod.getTypeEnum() == Product.Type.GIFT_VOUCHER || 
					prod.getTypeEnum() == Product.Type.GIFT_VOUCHER_REDEEM) {
				
					// A GIFT_VOUCHER product is sold (BUY). A GIFT_VOUCHER_REDEEM product is taken
					// in payment (REDEEM), and its price is passed negated.
					GiftVoucherUsageEnum giftVoucherUsage = prod.getTypeEnum() == Product.Type.GIFT_VOUCHER ? GiftVoucherUsageEnum.BUY : GiftVoucherUsageEnum.REDEEM;

					GiftVoucherProcessDialog giftVoucherProcessDialog; // Vytvoří správný typ dialogu podle usage 
					if (giftVoucherUsage == GiftVoucherUsageEnum.BUY) {

						giftVoucherProcessDialog = GiftVoucherProcessDialogCreator.createGiftVoucherCodeInputForBuyDialog(
								window.getShell(),
								giftVoucherUsage,
								prod.getSellPriceIncVat(),
								this.editor.getContentProvider().getBill()
							);

					} else {

						giftVoucherProcessDialog = GiftVoucherProcessDialogCreator.createGiftVoucherCodeInputForRedeemDialog(
								window.getShell(),
								giftVoucherUsage,
								prod.getSellPriceIncVat() * -1, // TODO zeptat se, jak se to definovalo u AGIS
								this.editor.getContentProvider().getBill()
							);
					}

					if (giftVoucherProcessDialog.open() == Window.OK) {

						giftVoucherCode = giftVoucherProcessDialog.getGiftVoucherCode();
					}

					// Cancelling the dialog or entering a blank code ends the action, and no bill
					// item is added.
					if (giftVoucherCode == null || giftVoucherCode.isBlank()) { // Pokud není code, ukončíme akci

						return;
					}
										
					// The second dialog runs only after a code is known. For BUY it creates a
					// deactivated cart rule, and for REDEEM it redeems the code in PrestaShop.
					if(giftVoucherUsage == GiftVoucherUsageEnum.BUY){						
						// dialog, ktery vygeneruje cart rule v prestashopu
						giftVoucherProcessDialog = GiftVoucherProcessDialogCreator.createDeactivatedCartRule(
							window.getShell(),
							giftVoucherCode,
							prod.getSellPriceIncVat(),
							this.editor.getContentProvider().getBill()
						);

					}
					else{						
						//tady vlastne proste zakazu cart rule v prestashopu
						giftVoucherProcessDialog = GiftVoucherProcessDialogCreator.redeemInPrestashop(
							window.getShell(),
							giftVoucherCode,
							prod.getSellPriceIncVat() * -1, // TODO zeptat se, jak se to definovalo u AGIS
							this.editor.getContentProvider().getBill()
						);
					}




					// If the second step is not confirmed, nothing is added to the bill.
					if (giftVoucherProcessDialog.open() != Window.OK) {

						return;
					}

				}
				// Gift vouchers reach this point only after both dialogs returned OK and a
				// non-blank code was given. For other products the code stays null.
				BigDecimal quantitityToAdd = determineQuantityToAdd(prod, filter);
				TreeNode treeNode = editor.getContentProvider().addProduct(prod, quantitityToAdd, giftVoucherCode);
				editor.setFocusToBillItem(treeNode);
				editor.modifyText(null);
			}
		}

	}

	/** zjisti, jake mnozstvi pridat: dle prevodu jednotek odpovidajiciho filtru, jinak vychozi mnozstvi produktu */
	private BigDecimal determineQuantityToAdd(Product prod, String filter) {
		// Every conversion is checked and the last match wins. The filter is compared
		// case-sensitively as a prefix of the barcode, and an empty filter is treated as
		// no filter.
		BigDecimal result = null;
		if (filter != null && !filter.isEmpty() && prod.getProductUnitConversions().size() > 0){
			for (ProductUnitConversion puc : (List<ProductUnitConversion>) (List) prod.getProductUnitConversions()){
				// For example, a filter of "859" matches barcode "8591234" and adds that
				// conversion's base unit factor.
				if (puc.getBarcode().regionMatches(false, 0, filter, 0, filter.length())){
					result = puc.getBaseUnitFactor();
				}
			}
		}
		// With no filter, no conversions or no match, the product's default amount is used.
		if (result == null){
			result = BigDecimal.valueOf(prod.getAmountDefault());
		}
		return result;
	}
}
