/*
 * Runs one shop bill as an Eclipse editor: a tree of bill items with editable price, discount and
 * amount columns, and a summary with VAT base, VAT and total per VAT rate, profit, price rounding,
 * tip, payment type and customer. init reads the bill from its BillEditorInput. For a new bill it
 * also picks a free keyboard shortcut slot and a receipt number. createPartControl builds the tree
 * first, because its content provider holds the bill that the summary, the listeners and every
 * later refresh read. Each content change reapplies the bill rules and rounding and then redraws
 * the labels. doSaveInternal picks the payment type, takes a card or QR payment, or offers a
 * refund for returned goods, and stores the bill inside one Shop transaction. It then asks about
 * printing. Closing an unsaved new bill undoes any gift voucher operations its items caused.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.Bill.PaymentType;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.comgate.model.TransactionResultResponse;
import cz.jalmetix.tea.shop.giftvoucher.ui.GiftVoucherProcessDialogCreator;
import cz.jalmetix.tea.shop.preferences.IShopPreferences;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;
import cz.jalmetix.tea.shop.rcp.Colors;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.Configuration;
import cz.jalmetix.tea.shop.rcp.action.AddProductGroupToBillAction;
import cz.jalmetix.tea.shop.rcp.action.AddProductToBillAction;
import cz.jalmetix.tea.shop.rcp.action.BulkBillItemChangeAction;
import cz.jalmetix.tea.shop.rcp.action.DeleteBillItemAction;
import cz.jalmetix.tea.shop.rcp.action.EditProductAction;
import cz.jalmetix.tea.shop.rcp.action.EditProductGroupAction;
import cz.jalmetix.tea.shop.rcp.action.FindNewBillAction;
import cz.jalmetix.tea.shop.rcp.action.PrintBillAction;
import cz.jalmetix.tea.shop.rcp.common.BillItemColumnSupport;
import cz.jalmetix.tea.shop.rcp.common.BillItemTreeContentProvider;
import cz.jalmetix.tea.shop.rcp.common.BillRulesApplicator;
import cz.jalmetix.tea.shop.rcp.common.MessagesColumnNames;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;
import cz.jalmetix.tea.shop.rcp.common.TreeNode;
import cz.jalmetix.tea.shop.rcp.preferences.ComgatePreferences;
import cz.jalmetix.tea.shop.rcp.print.BillPreferences;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * The editor uses fields it does not declare here (form, kit, controls, okButton, cancelButton,
 * separator, parent, dirty, saveExecuted, saveFailed, shiftPressed, partActions). They are
 * inherited, so their setup happens before the methods below run.
 */
public class BillEditor extends EditorBase {

	/**
	 * Editor id, also given to the edit-product and edit-group actions so they can refer back to
	 * this kind of editor.
	 */
	public static final String ID = "cz.jalmetix.tea.shop.rcp.editors.bill";

	private static final Log logger = LogFactory.getLog(BillEditor.class);
	/**
	 * Shared by every bill editor. init reads the next receipt number from it whenever a new bill
	 * editor opens.
	 */
	private static IShopPreferences shopPreferences = new ShopPreferencesProvider().getShopPreferences();
	/**
	 * Counts new bill editors across all instances. The code here only increments it, in init, and
	 * never lowers it when an editor closes.
	 */
	private static int newEditorsOpened = 0; 
	/**
	 * Receipt sequence number taken in init for a new bill, used in the part name and written onto
	 * the bill. It stays 0 for existing bills.
	 */
	private int newEditorIndex;
	/**
	 * Number shown in the part name of a new bill and chosen in init. The value -1 means no slot
	 * was found, 1 to 9 are slots, and 0 stands for the tenth slot.
	 */
	private int shortcutIndex = -1;
	/**
	 * These three indices must match the column order built in initTree. Without hack mode the
	 * columns are id 0, name 1, unit 2, price-based-on 3, discount 4, price per unit 5 and amount
	 * 6. Hack mode inserts three columns after the name, so the constructor adds 3 to each index.
	 */
	private int sellPriceBasedOnColumnIndex = 3;//index of the selling price based on column
	private int discountPercentColumnIndex = 4;//index of the 'add discount' column
	private int amountColumnIndex = 6;//index of the amount column
	/**
	 * Red colour for the big total while a cell is being edited. It is created in
	 * createPartControl and disposed in dispose.
	 */
	private Color sellPriceEditColor;
	/**
	 * Foreground of the big total text as it was when the editor was built, put back by
	 * editingEnded.
	 */
	private Color sellPriceOriginalColor;
	/**
	 * Time the editor was created. The save and close log lines use it to report how many minutes
	 * the bill stayed open.
	 */
	private java.time.LocalDateTime timeOpened;
	/**
	 * Bill as it came from the editor input. doSaveInternal compares its total with the current
	 * bill's total, and a drop means goods were returned and a refund is offered.
	 */
	private Bill editorInputDataBill;
	private TreeViewer treeViewer;
	private BillItemTreeContentProvider contentProvider;

	private DeleteBillItemAction deleteBillItemAction;
	private AddProductToBillAction addProductToBillAction;
	private AddProductGroupToBillAction addGroupToBillAction;
	private EditProductAction editProductAction;
	private EditProductGroupAction editProductGroupAction;
	private PrintBillAction printBillAction;
	private FindNewBillAction findNewBillAction;
	private BulkBillItemChangeAction bulkBillItemChangeAction;
	private Font bigTotalFont;
	private Tree tree;
	private Composite summarySection;
	/**
	 * Four column holders in the summary: 0 holds the VAT bases, 1 the VAT amounts, 2 the totals
	 * per rate and 3 the profit rows.
	 */
	private Composite[] summarySubSections;
	private Label sellPriceExcVatValue;
	private Label sellVatValue;
	private Label sellPriceIncVatValue;
	private Label sellPriceIncVatValueBigLabel;
	private Text sellPriceIncVatValueBigText;
	private Label profitExcVatLabel;
	private Label profitExcVatValue;
	private Label profitIncVatLabel;
	private Label profitIncVatValue;
	private Label paymentTypeLabel;
	private Combo paymentTypeCombo;
	
	/**
	 * Customers in the same order as the items of customerCombo, so a combo selection index picks
	 * the entity at the same position. It stays an empty list if loading fails.
	 */
	List<Entity> allCustomers;
	private Label customerLabel;
	private Combo customerCombo;
	private Label priceRoundingAdjustmentLabel;
	private Label tipLabel;
	private Text tipText;
	/**
	 * These three maps are keyed by VAT rate and hold one summary row each. As LinkedHashMaps they
	 * keep rows in the order their rates first appeared, which is the order the relayout loop
	 * walks.
	 */
	private Map<BigDecimal, LabelForValue> vatRateToSellPriceExcVatLabelMap;
	private Map<BigDecimal, LabelForValue> vatRateToVatLabelMap;
	private Map<BigDecimal, LabelForValue> vatRateToSellPriceIncVatLabelMap;
	private Button addProductButton;
	private Button addGroupButton;

	/**
	 * Set to true once a save has finished. init in other bill editors skips closing editors when
	 * it collects used shortcut slots. The tree's Return handler uses it to tell whether the
	 * editor is going away.
	 */
	private boolean isClosing = false;

	/**
	 * Pairs a caption label and a value label that form one row of a summary holder. The value is
	 * always an amount in cents shown with two decimals.
	 */
	private static class LabelForValue {

		Label labelForValueLabel;
		Label valueLabel;

		/**
		 * The value label is created with the text "0" and gets its real amount here, so a new row
		 * never shows a placeholder.
		 */
		public LabelForValue(int cents, Label labelForValueLabel, Label valueLabel) {
			this.labelForValueLabel = labelForValueLabel;
			this.valueLabel = valueLabel;
			this.valueLabel.setText(PriceHelper.formatCentsAsPrice2Decimals(cents));
		}

		/**
		 * Disposes both labels so the row leaves its grid. refreshVatDetails calls this when a
		 * rate no longer occurs on the bill.
		 */
		public void dispose() {
			this.labelForValueLabel.dispose();
			this.valueLabel.dispose();
		}

		public void updateValue(int cents) {
			this.valueLabel.setText(PriceHelper.formatCentsAsPrice2Decimals(cents));
		}
	}

	/**
	 * The new-bill flag lives on the input, not on the bill, so every check reads it through the
	 * BillEditorInput cast.
	 */
	public boolean isNewBill() {
		return ((BillEditorInput) getEditorInput()).isNewBill();
	}

	/**
	 * Each instance starts with empty rate maps and four empty holder slots, filled later by
	 * createSummarySection. The column indices are fixed once here, because the column set depends
	 * only on hack mode.
	 */
	public BillEditor() {
		super("cz.jalmetix.tea.shop.rcp.views.bills");
		vatRateToSellPriceExcVatLabelMap = new LinkedHashMap<BigDecimal, LabelForValue>();
		vatRateToVatLabelMap = new LinkedHashMap<BigDecimal, LabelForValue>();
		vatRateToSellPriceIncVatLabelMap = new LinkedHashMap<BigDecimal, LabelForValue>();
		summarySubSections = new Composite[4];
		if(Configuration.getInstance().isHackMode()) {
			amountColumnIndex += 3;
			sellPriceBasedOnColumnIndex += 3;
			discountPercentColumnIndex += 3;
		}
		timeOpened = LocalDateTime.now();
	}

	/**
	 * Refuses the save when the bill has no customer and at least one item is priced at the buy
	 * price. It shows an error dialog and returns false. A bill with a customer, or with no
	 * buy-price items, always passes.
	 */
	@Override
	public boolean validates() {
		Bill currentBill = getCurrentBill();
		if(currentBill.getCustomer() == null && currentBill.getBillItems().stream().anyMatch(billItem -> billItem.getSellPriceBasedOnEnum() == BillItem.SellPriceBasedOn.BUY_PRICE)) {
			MessageDialog.openError(parent.getShell(), CommonMessages.error, "Pokud nakupujete za nákupní cenu, musíte identifikovat zákazníka.");
			return false;
		}
		return true;
	}

	/**
	 * Saves the bill in three phases: pick the payment type, run the terminal payment or the
	 * refund inside a transaction and store the bill, then handle gift vouchers, printing and
	 * opening the next bill. A cancelled dialog before the store returns early and leaves the
	 * editor dirty. Cancelling the payment type dialog returns before any transaction starts.
	 */
	@Override
	protected void doSaveInternal() {
		logger.info("doSaveInternal() " + getTitle());

		Bill currentBill = this.getCurrentBill();
		Bill.PaymentType paymentTypeEnum = currentBill.getPaymentTypeEnum();
		// A new bill always gets its payment type from a dialog. The dialog preselects terminal
		// card when the payment integration preference is on, and UNKNOWN otherwise.
		if (isNewBill()) {
			
			PaymentType defaultPaymentType = PaymentType.UNKNOWN;
			if(ComgatePreferences.isIntegrationEnabled()) {
				defaultPaymentType = PaymentType.PAYMENT_TERMINAL_CARD;
			}
			
			//Show dialog with the Payment Type selection
			PaymentTypeSelectionDialogue dialogue = new PaymentTypeSelectionDialogue(getSite().getShell(), defaultPaymentType);
			dialogue.open();
			if (dialogue.getReturnCode() != Window.OK) {
				return;
			}

			paymentTypeEnum = dialogue.getSelectedPaymentType();

		} else {
			// An existing bill only takes the payment type from the combo in hack mode or when the
			// stored type is UNKNOWN. Otherwise it keeps its stored type. The combo lists the
			// localized labels (QR code fourth), so the type is found by its label.
			if(Configuration.getInstance().isHackMode() || editorInputDataBill.getPaymentTypeEnum() == Bill.PaymentType.UNKNOWN) {
				paymentTypeEnum = Bill.PaymentType.getBasedOnLocalizedLabel(paymentTypeCombo.getText());	
			}
		}
		// The chosen type is written to the bill as its database value before the transaction
		// starts. A later rollback therefore does not undo it on the in-memory bill.
		currentBill.setPaymentType(paymentTypeEnum.getDbValue());
		
		Shop shop = null;

		try {
			shop = Shop.getInstance();
			
			// Every early return from here on calls rollbackTransaction first, so a cancelled
			// terminal dialog leaves nothing half stored.
			shop.beginTransaction();
			// For an existing bill, the two totals decide whether a refund dialog appears. For
			// example, an original total of 50000 and a current total of 35000 gives a
			// refundAmount of 15000, shown as 150.00.
			int totalSellPriceIncVat = this.editorInputDataBill.getTotalSellPriceIncVat();
			int currentTotalSellPriceIncVat = currentBill.getTotalSellPriceIncVat();
			
			if (isNewBill()) {
				
				// A card payment always goes through the terminal dialog. A QR code payment does
				// so only while the integration preference is on; otherwise it is saved with no
				// terminal step.
				if(paymentTypeEnum == PaymentType.PAYMENT_TERMINAL_CARD || (paymentTypeEnum == PaymentType.PAYMENT_TERMINAL_QR_CODE && ComgatePreferences.isIntegrationEnabled())) {

					// The total is read before the dialog opens, so the tip computed below
					// compares the charged amount with the bill as it stood when the payment
					// started.
					int totalBeforePayment = currentBill.getTotalSellPriceIncVat();
					
					PaymentTerminalDialogue paymentTerminalDialogue = new PaymentTerminalDialogue(getSite().getShell());
					paymentTerminalDialogue.startPayment(paymentTypeEnum, currentBill.getBillSequenceNumber(), totalBeforePayment);
					// If the terminal dialog ends with anything other than OK, the payment is
					// treated as not made. The transaction is rolled back and the bill stays
					// unsaved.
					if(paymentTerminalDialogue.open() != Window.OK) {
						shop.rollbackTransaction();
						return;
					}
					
					// The terminal's transaction id, terminal id, card number, sequence number,
					// card type and auth code are copied onto the bill. A later refund for this
					// bill uses the stored transaction id.
					TransactionResultResponse transactionResult = paymentTerminalDialogue.getTransactionResult();
					currentBill.setPaymentTxId(transactionResult.getTransactionId());
					currentBill.setPaymentTerminalId(transactionResult.getTerminalIdAcquirer());
					currentBill.setPaymentPan(transactionResult.getPan());
					currentBill.setPaymentSequenceNumber(transactionResult.getSequenceNumber());
					currentBill.setPaymentCardType(transactionResult.getAppLabel());
					currentBill.setPaymentAuthCode(transactionResult.getAuthCode());
					
					//Částka zaplacená nad rámec účtu se bere jako spropitné
					int tip = paymentTerminalDialogue.getAmount() - totalBeforePayment;
					// For example, a total of 48750 charged as 50000 gives a tip of 1250. The tip
					// is stored only when it is positive and no tip was typed in the editor; an
					// undercharge (negative tip) never changes the bill.
					if(tip > 0 && currentBill.getTip() == 0) {
						currentBill.setTip(tip);
					}
					
					// Any non-zero difference, including an undercharge, is logged. The log call
					// has its own try, so a failure there cannot stop the save.
					if(tip != 0 ) {
						try {
							logger.info(String.format("TxId: %s, PAN: %s, Tip: %d", paymentTerminalDialogue.getTransactionId(), transactionResult.getPan(), tip));
						} catch(Exception e) {
							logger.error(e, e);
						}
					}
				}
				
				
			} else if(totalSellPriceIncVat > currentTotalSellPriceIncVat) {
				
				// Records whether the refund went through the terminal. When it stays false, the
				// cash refund question below is asked instead.
				boolean moneyForRefundedTermianl = false;
				
				int refundAmount = totalSellPriceIncVat - currentTotalSellPriceIncVat;
				
				//Při platbě přes terminál se nejdřív nabídne refundace na terminálu
				if((paymentTypeEnum == PaymentType.PAYMENT_TERMINAL_CARD || (paymentTypeEnum == PaymentType.PAYMENT_TERMINAL_QR_CODE && ComgatePreferences.isIntegrationEnabled()) )) {
					
					// Answering no here does not cancel anything. The flow falls through to the
					// cash refund question.
					if(MessageDialog.openQuestion(getSite().getShell(), 
							CommonMessages.are_you_sure, 
							String.format("Zboží bude vráceno na sklad. Chcete vrátit částku %s za vrácené zboží pomocí terminálu?", PriceHelper.formatCentsAsPrice2Decimals(refundAmount))
							)) {
						
						moneyForRefundedTermianl = true;
						
						// Vyzvat k zadání a provedení transakce
						PaymentTerminalDialogue paymentTerminalDialogue = new PaymentTerminalDialogue(getSite().getShell());
						// The refund is tied to the original payment through the transaction id
						// stored on the bill when it was paid.
						paymentTerminalDialogue.startRefund(currentBill.getBillSequenceNumber(), refundAmount, currentBill.getPaymentTxId());
						if(paymentTerminalDialogue.open() != Window.OK) {
							shop.rollbackTransaction();
							return;
						}
						
						//Přídat zmínku o vraceném zboží a refundované částce na terminálu do poznámky
						Date now = new Date();
						// The note records both the value of the returned goods and the amount
						// actually refunded on the terminal, which may differ from the value.
						int refundedOnTerminal = paymentTerminalDialogue.getAmount(); // v haléřích
						TransactionResultResponse transactionResult = paymentTerminalDialogue.getTransactionResult();
						
						// A new remark is appended to an existing note after "; ". A null note
						// starts fresh, so remarks from several returns pile up in order.
						String newNote = (currentBill.getNote() != null ? currentBill.getNote() + "; " : "");
						newNote += String.format("Dne %s vráceno zboží v hodnotě %s Kč. Částka %s Kč byla vrácena na kartu %s. Autorizační kód %s.", 
								DateHelper.formatReceiptDateTime(now),
								PriceHelper.formatCentsAsPrice2Decimals(refundAmount),
								PriceHelper.formatCentsAsPrice2Decimals(refundedOnTerminal),
								transactionResult.getPan(),
								transactionResult.getAuthCode()
							);
						currentBill.setNote(newNote);
					}
				}
				
				// Only adds a note about a cash refund; no money moves in this code. Answering no
				// still lets the save go on, and the bill is stored without a refund remark.
				if(moneyForRefundedTermianl == false) {
				if(MessageDialog.openQuestion(getSite().getShell(), 
						CommonMessages.are_you_sure, 
						String.format("Zboží bude vráceno na sklad. Chcete vrátit částku %s za vrácené zboží v hotovosti?", PriceHelper.formatCentsAsPrice2Decimals(refundAmount))
						)) {
						//Přídat zmínku o vraceném zboží do poznámky
					Date now = new Date();
					String newNote = (currentBill.getNote() != null ? currentBill.getNote() + "; " : "");
					newNote += String.format("Dne %s vráceno zboží v hodnotě %s Kč. Částka %s Kč byla vrácena v hotovosti.", DateHelper.formatReceiptDateTime(now), PriceHelper.formatCentsAsPrice2Decimals(refundAmount), PriceHelper.formatCentsAsPrice2Decimals(refundAmount));
					currentBill.setNote(newNote);
					} 
				}
			} 
			
			// The timestamp of a new bill is the moment of saving, not the moment the editor
			// opened. Existing bills keep their stored timestamp.
			if (isNewBill()) {
				currentBill.setTs(new Date());
			}
			
			// An id of 0 means the bill was never stored, so it is inserted; any other id is
			// merged into the stored row.
			if (currentBill.getId() == 0) {
				shop.saveBill(currentBill);
			} else {
				shop.mergeBill(currentBill);
			}

			// The bill is reloaded by id, so the logging, voucher dialogs and printing below work
			// on the stored state rather than on the editor's copy.
			currentBill = shop.getBillById(currentBill.getId());
			shop.endTransaction();
			// Logging has its own try, so a logging failure after the commit cannot reach the
			// outer catch and mark the save as failed.
			try {
				LocalDateTime now = LocalDateTime.now();
				Duration duration = Duration.between(timeOpened, now);
				this.logger.info("Saved bill ID=[" + getCurrentBill().getId() +  "], Seq #=[" + getCurrentBill().getBillSequenceNumber() + "]! Opened=[" + DateHelper.CSV_DATE_TIME.format(timeOpened) + "], Closed=[" + DateHelper.CSV_DATE_TIME.format(now) + "], Duration opened=[" + String.format("%.1f", ((double) duration.toSeconds()) / 60d) + "] minutes" );
				// Items with no custom id are logged as groups. Other items are logged as products
				// only when their container id is 0, so items nested in a group are not logged
				// again.
				for (BillItem billItem : currentBill.getBillItems()) {
					if (billItem.getCustomId() == null) {
						this.logger.info("Saved group Name=[" + billItem.getName()
						        + "], Quantity=[" + billItem.getAmount() + "], Price based on=[" + billItem.getSellPriceBasedOnEnum() + "]");
					} else {
						if (billItem.getContainerId() == 0) {
							this.logger.info("Saved product ID=[" + billItem.getCustomId()
							        + "], Name=[" + billItem.getName() + "], Quantity=[" + billItem.getAmount() + "], Price based on=[" + billItem.getSellPriceBasedOnEnum() + "]");
						}
					}
				}
			} catch (Throwable t) {
				logger.error(t, t);
			}
			// Marked saved before the voucher dialogs run. If a dialog then throws, the catch sees
			// saveExecuted as true and goes on to printing instead of reporting a failed save.
			this.dirty = false;
			this.saveExecuted = true;
			
			
			
			// Opens one dialog for each non-container gift voucher item, passing the item's custom
			// data and the product's sell price with VAT.
			for (BillItem billItem : currentBill.getBillItems()) {
				if(!billItem.isContainer() && billItem.getProduct().getTypeEnum() == Product.Type.GIFT_VOUCHER) {
					//Dialog pro obsloužení voucheru v eshopu
					GiftVoucherProcessDialogCreator.activateCartRuleDialog(getSite().getShell(), billItem.getCustomData(),
							billItem.getProduct().getSellPriceIncVat(), currentBill).open();
				}
			}
		} catch (Throwable t) {
			logger.error("Error saving bill", t);
			shop.rollbackTransaction();
			MessageDialog.openError(parent.getShell(), CommonMessages.error, Messages.substitute(Messages.BillEditor_error_saving_bill, t.getMessage()));
			// Only a failure before the commit sets saveFailed and stops here. A failure after it
			// still goes on to printing and closing.
			if (!saveExecuted) {
				saveFailed = true;
				return;
			}
		}

		//Dialog pro potvrzení pro tisk účtenky, pokud není zadán shiftPressed
		if (shiftPressed == false) {
			// Holding shift while confirming skips printing
			boolean forcePrint = BillPreferences.getAlwaysPrintBill();
			if (forcePrint == false) {
				forcePrint = MessageDialog.openQuestion(getSite().getShell(), Messages.BillEditor_print_bill, Messages.BillEditor_do_you_want_to_print_bill);	
			}
			
			if (forcePrint) {
				printBillAction.setBill(currentBill);
				printBillAction.run();
			}
		}
		// From here on, init in newly opened bill editors ignores this editor's shortcut slot, so
		// the next new bill can reuse it.
		isClosing = true;
		this.refreshView("cz.jalmetix.tea.shop.rcp.views.bills");
		// The find-new-bill action runs only after a new bill is saved. Saving an existing bill
		// only refreshes the bills view.
		if (isNewBill()) {
			findNewBillAction.run();
		}

	}

	public boolean isClosing() {
		return this.isClosing;
	}

	public int getShortcutIndex() {
		return this.shortcutIndex;
	}

	/**
	 * Number of new bill editors opened so far.
	 */
	public static int getOpenedEditorsCount() {
		return newEditorsOpened;
	}

	public int getNewEditorIndex() {
		return this.newEditorIndex;
	}

	/**
	 * Reads the bill from the input and resets the save and voucher flags for this instance. For a
	 * new bill it also chooses the lowest free shortcut slot among the other open, non-closing new
	 * bill editors and takes the next receipt number.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		BillEditorInput billEditorInput = (BillEditorInput) input;
		this.editorInputDataBill = billEditorInput.getBill();
		this.saveExecuted = false;
		this.giftVouchersReverted = false;
		IEditorReference[] editors = site.getPage().getEditorReferences();

		if (this.isNewBill()) {
			List<Integer> allocatedIndiciInOpenedEditors = new ArrayList<Integer>();
			for (IEditorReference editorReference : editors) {
				if (editorReference.getEditor(false) instanceof BillEditor) {
					// getEditor(false) only looks at editors that are already created. The
					// instanceof test keeps getEditor(true) from being reached for references that
					// are not yet created.
					BillEditor billEditor = (BillEditor) editorReference.getEditor(true);
					if (billEditor.isClosing() == false && billEditor.isNewBill()) {
						allocatedIndiciInOpenedEditors.add(Integer.valueOf(billEditor.getShortcutIndex()));
					}
				}
			}

			// Slot 0 is handled as 10, so the search over 1 to 10 below sees it as taken. For
			// example, editors holding 1, 2 and 0 give the list {1, 2, 10}, and the first free
			// slot is 3.
			if (allocatedIndiciInOpenedEditors.contains(0)) {
				allocatedIndiciInOpenedEditors.remove(Integer.valueOf(0));
				allocatedIndiciInOpenedEditors.add(Integer.valueOf(10));
			}

			if (allocatedIndiciInOpenedEditors.isEmpty() == false) {
				Collections.sort(allocatedIndiciInOpenedEditors);
				// If all of 1 to 10 are taken, no slot is assigned and shortcutIndex stays -1, so
				// the part name gets no shortcut label.
				for (int i = 1; i <= 10; i++) {
					if (!allocatedIndiciInOpenedEditors.contains(Integer.valueOf(i))) {
						this.shortcutIndex = i;
						break;
					}
				}
			} else {
				this.shortcutIndex = 1;
			}

			// The tenth slot is stored and shown as 0.
			if (this.shortcutIndex == 10) {
				this.shortcutIndex = 0;
			}
		}

		if (this.isNewBill()) {
			newEditorsOpened++;
			// The receipt number is taken when the editor opens, not at save, and is written onto
			// the input bill.
			newEditorIndex = shopPreferences.getNextReceiptNumber();
			editorInputDataBill.setBillSequenceNumber(newEditorIndex);
		}
	}

	/**
	 * Builds the editor in a fixed order. initTree must come first because it creates the content
	 * provider that getCurrentBill and the summary read. The summary must exist before the
	 * colours, the layout and the listeners that refer to its controls. setPricesOnLabels runs
	 * last, once every label exists.
	 */
	@Override
	public void createPartControl(Composite parent) {
		try {
			super.createPartControl(parent);

			String newPartName;

			// For example, new bill number 42 in slot 3 gets the bill label, the formatted 42 and
			// "(3)". An existing bill shows its number and timestamp, or only the timestamp when
			// it has no sequence number.
			if (this.isNewBill()) {
				String shortcutLabel = "";
				if (this.getShortcutIndex() != -1) {
					shortcutLabel = "(" + this.getShortcutIndex() + ")";
				}
				newPartName = Messages.BillEditor_bill + " " + NumberHelper.formatDocumentNumber(this.newEditorIndex) + " " + shortcutLabel;
			} else {
				if(editorInputDataBill.getBillSequenceNumber() != null) {
					newPartName = Messages.BillEditor_bill + " " + NumberHelper.formatDocumentNumber(editorInputDataBill.getBillSequenceNumber()) + " (" + DateHelper.formatIsoDateTimeWithSeconds(editorInputDataBill.getTs()) + ")";					
				} else {
					newPartName = Messages.BillEditor_bill + " " + DateHelper.formatIsoDateTimeWithSeconds(editorInputDataBill.getTs());					
				}
			}
			setPartName(newPartName);
			form.setText(newPartName);
			setTitleToolTip(DateHelper.formatIsoDateTimeWithSeconds(editorInputDataBill.getTs()));
			setNamePrefix(Messages.BillEditor_bill);
			initTree();
			this.createButtons();

			addProductButton = createButton(form.getBody(), Messages.BillEditor_btn_add_product);
			addProductButton.setToolTipText(Messages.BillEditor_btn_add_product_tooltip);
			controls.add(addProductButton);
			// A stored bill cannot get new items outside hack mode. executeAddProduct and
			// executeAddGroup enforce the same rule for keyboard shortcuts that bypass the
			// buttons.
			if(getCurrentBill().isSaved() && !Configuration.getInstance().isHackMode()) {
				addProductButton.setEnabled(false);
			}

			
			addGroupButton = createButton(form.getBody(), Messages.BillEditor_btn_add_group);
			addGroupButton.setToolTipText(Messages.BillEditor_btn_add_group_tooltip);
			controls.add(addGroupButton);
			if(getCurrentBill().isSaved() && !Configuration.getInstance().isHackMode()) {
				addGroupButton.setEnabled(false);
			}

			summarySection = kit.createComposite(form.getBody());
			createSummarySection(summarySection);

			// Both colours are disposed in dispose. The original colour is the text's foreground
			// as created by the toolkit.
			this.sellPriceEditColor = new Color(parent.getDisplay(), 240, 40, 40);
			this.sellPriceOriginalColor = sellPriceIncVatValueBigText.getForeground();

			this.controls.add(tree);

			this.addListenersToControls();
			this.setLayout();

			this.makeActions();

			this.setPricesOnLabels();

			getSite().setSelectionProvider(treeViewer);

			// Up and down arrows always move the focus back to the tree
			TraverseListener traverseHandler = new TraverseListener() {
				public void keyTraversed(TraverseEvent e) {
					switch (e.keyCode) {
					case SWT.ARROW_UP:
					case SWT.ARROW_DOWN:
						e.doit = false;
						treeViewer.getTree().setFocus();
						break;
					}
				}
			};

			// The traverse handler goes on every descendant control, nested ones included, so the
			// arrow keys return to the tree from any field.
			List<Control> allControls = new ArrayList<Control>();
			getControls(parent, allControls);
			for(Control control : allControls) {
				control.addTraverseListener(traverseHandler);
			}

			this.setButtonStates();

			// Tab moves from the tree to the summary, then to the two add buttons, then to OK and
			// Cancel. Inside the summary only the tip and the big total take focus, so the labels
			// and combos are skipped.
			form.getBody().setTabList(new Control[] { tree, summarySection, addProductButton, addGroupButton, okButton, cancelButton });
			summarySection.setTabList(new Control[] { tipText, sellPriceIncVatValueBigText });
			parent.setTabList(new Control[]{});
			
		} catch (Exception e) {
			logger.error(e, e);
			throw e;
		}
	}

	/**
	 * Walks the widget tree depth first. A composite's children are added before the composite
	 * itself.
	 */
	private static void getControls(Composite parent, List<Control> result) {
		for(Control control : parent.getChildren()) {
			if(control instanceof Composite) {
				getControls((Composite)control, result);
			}
			result.add(control);
		}
	}

	/**
	 * Lays out the summary with FormLayout. Four grid holders sit side by side on the left. On the
	 * right, the rounding label sits above the tip row, and the tip row sits above the big total.
	 * The customer and payment type combos are stacked to the left of the big total label.
	 */
	private void createSummarySection(Composite summarySection) {

		summarySection.setLayout(new FormLayout());

		sellPriceIncVatValueBigLabel = kit.createLabel(summarySection, MessagesColumnNames.Common_total + ": ");

		sellPriceIncVatValueBigText = kit.createText(summarySection, "0");
		sellPriceIncVatValueBigText.setEnabled(Configuration.getInstance().isHackMode() || isNewBill());
		sellPriceIncVatValueBigText.addFocusListener(new FocusListener() {
			
			// Treats the typed amount as what the customer paid and stores any excess as tip. The
			// tip is cleared before the total is read, so a previous tip does not enter
			// priceToPay. For example, a total of 45000 and a typed "500" give payedValue 50000
			// and a tip of 5000. A payment below the total leaves the tip at 0.
			public void focusLost(FocusEvent e) {
				Bill bill = contentProvider.getBill();
				try {
					int payedValue = PriceHelper.parsePriceAsCents(sellPriceIncVatValueBigText.getText());
					bill.setTip(0);//Reset tip
					int priceToPay = bill.getTotalSellPriceIncVat();
					if(payedValue >= priceToPay) {
						bill.setTip(payedValue - priceToPay);
					}
				} catch (Exception e1) {
					// A parse failure leaves the tip unchanged. setPricesOnLabels then rewrites
					// the field with the total, which discards the bad input.
					logger.error(e1, e1);
				}
				setPricesOnLabels();
			}
			
			public void focusGained(FocusEvent e) {
				sellPriceIncVatValueBigText.selectAll();
			}
		});
		sellPriceIncVatValueBigText.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseUp(MouseEvent e) {
				sellPriceIncVatValueBigText.selectAll();
			}
			
			@Override
			public void mouseDown(MouseEvent e) {}
			
			@Override
			public void mouseDoubleClick(MouseEvent e) {}
		});
		sellPriceIncVatValueBigText.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(TraverseEvent e) {
				// Return in this field does not reach the form's default button. Focus moves to
				// the tree instead, which fires focusLost above and so applies the typed amount.
				if(e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
					setFocus();
				}
			}
		});
		
		paymentTypeLabel = kit.createLabel(summarySection, "Způsob platby: ");
		paymentTypeCombo = new Combo(summarySection, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The combo lists the localized labels in enum order, and the bill's type is selected by
		// its index in that array.
		paymentTypeCombo.setItems(Bill.PaymentType.getLocalizedValuesArray());
		paymentTypeCombo.select(getCurrentBill().getPaymentTypeEnum().getLocalizedValueArrayIndex());
		// && binds tighter than ||, so outside hack mode the combo is enabled only for an existing
		// bill whose stored type is UNKNOWN. A new bill picks its type in the save dialog instead.
		// This matches the branch in doSaveInternal that reads the combo.
		paymentTypeCombo.setEnabled(Configuration.getInstance().isHackMode() || getCurrentBill().getPaymentTypeEnum() == Bill.PaymentType.UNKNOWN && !isNewBill());
		paymentTypeCombo.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// Any change enables OK, so an existing bill can be saved just to set its payment
				// type.
				okButton.setEnabled(true);
			}
		});
		
		// Customers load in their own transaction. On failure the transaction is rolled back and
		// the list stays empty, so the combo has no items.
		allCustomers = Collections.emptyList();
		Shop shop = Shop.getInstance();
		try {
			shop.beginTransaction();
			allCustomers = shop.getEntitiesByRole(Entity.EntityRole.CUSTOMER);
			shop.endTransaction();
		} catch (Exception e) {
			logger.error(e);
			shop.rollbackTransaction();
		}
		List<String> allCustomerNames = allCustomers.stream().map(customer -> customer.getName()).collect(Collectors.toList());
		customerLabel = kit.createLabel(summarySection, "Zákazník: ");
		customerCombo = new Combo(summarySection, SWT.DROP_DOWN | SWT.READ_ONLY);
		customerCombo.setItems(allCustomerNames.toArray(new String[allCustomerNames.size()]));

		// The current customer is matched by name, so with duplicate names the first one is
		// selected. A name not in the list gives index -1, which Combo.select ignores.
		Entity currentCustomer = getCurrentBill().getCustomer();
		if(currentCustomer != null) {			
			int indexInCombo = currentCustomer == null ? 0 : allCustomerNames.indexOf(currentCustomer.getName());
			customerCombo.select(indexInCombo);
		}

		customerCombo.setEnabled(Configuration.getInstance().isHackMode() || isNewBill());
		customerCombo.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// The index points into allCustomers because the combo items were built from that
				// list in the same order.
				int selectionIndex = customerCombo.getSelectionIndex();
				Entity customer = allCustomers.get(selectionIndex);
				getCurrentBill().setCustomer(customer);
			}
		});

		priceRoundingAdjustmentLabel = kit.createLabel(summarySection, Messages.substitute(Messages.BillEditor_price_rounding_adjustment, PriceHelper.formatCentsAsPrice2Decimals(0)));
		tipLabel = kit.createLabel(summarySection, Messages.BillEditor_tip + ": ");
		tipText = kit.createText(summarySection, PriceHelper.formatCentsAsPrice2Decimals(0));
		tipText.setEnabled(Configuration.getInstance().isHackMode() || isNewBill());
		tipText.addFocusListener(new FocusListener() {
			
			// Stores the typed tip in cents. A negative value is clamped to 0, and unreadable text
			// sets the tip to 0; for example "-20" becomes 0. setPricesOnLabels then writes the
			// stored value back into the field.
			public void focusLost(FocusEvent e) {
				int newTip = 0;
				try {
					newTip = PriceHelper.parsePriceAsCents(tipText.getText());
					if(newTip < 0) {
						newTip = 0;
					}
					getCurrentBill().setTip(newTip);
				} catch (Exception e1) {
					logger.error(e1, e1);
					getCurrentBill().setTip(0);
				}
				setPricesOnLabels();
			}
			
			public void focusGained(FocusEvent e) {
				tipText.selectAll();
			}
		});
		tipText.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				tipText.selectAll();

			}

			@Override
			public void mouseDown(MouseEvent e) {}

			@Override
			public void mouseDoubleClick(MouseEvent e) {}
		});
		tipText.addTraverseListener(new TraverseListener() {
			
			@Override
			public void keyTraversed(TraverseEvent e) {
				if(e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
					setFocus();
				}
			}
		});

		// Holders 0 to 2 get their rows from refreshVatDetails, and holder 3 gets the two profit
		// rows below. Each uses two grid columns: caption and value.
		Composite controlHolder1 = kit.createComposite(summarySection);
		Composite controlHolder2 = kit.createComposite(summarySection);
		Composite controlHolder3 = kit.createComposite(summarySection);
		Composite controlHolder4 = kit.createComposite(summarySection);

		summarySubSections[0] = controlHolder1;
		summarySubSections[1] = controlHolder2;
		summarySubSections[2] = controlHolder3;
		summarySubSections[3] = controlHolder4;

		GridLayout controlHolder1Layout = new GridLayout();
		controlHolder1Layout.numColumns = 2;
		controlHolder1.setLayout(controlHolder1Layout);

		GridLayout controlHolder2Layout = new GridLayout();
		controlHolder2Layout.numColumns = 2;
		controlHolder2.setLayout(controlHolder2Layout);

		GridLayout controlHolder3Layout = new GridLayout();
		controlHolder3Layout.numColumns = 2;
		controlHolder3.setLayout(controlHolder3Layout);

		GridLayout controlHolder4Layout = new GridLayout();
		controlHolder4Layout.numColumns = 2;
		controlHolder4.setLayout(controlHolder4Layout);

		// Must run after the holders have layouts and before the profit rows are added. It needs
		// contentProvider, which initTree set up earlier.
		refreshVatDetails();

		profitExcVatLabel = kit.createLabel(controlHolder4, MessagesColumnNames.Common_profitExcVat + ":");
		profitExcVatValue = kit.createLabel(controlHolder4, "0");
		GridData profitExcVatValueLayout = new GridData();
		profitExcVatValueLayout.horizontalAlignment = SWT.END;
		profitExcVatValue.setLayoutData(profitExcVatValueLayout);

		profitIncVatLabel = kit.createLabel(controlHolder4, MessagesColumnNames.Common_profitIncVat + ":");
		profitIncVatValue = kit.createLabel(controlHolder4, "0");
		GridData profitIncVatValueLayout = new GridData();
		profitIncVatValueLayout.horizontalAlignment = SWT.END;
		profitIncVatValue.setLayoutData(profitIncVatValueLayout);

		// Doubles the height of every font entry of the big total. The new Font belongs to this
		// editor and is disposed in dispose.
		FontData[] fontData = sellPriceIncVatValueBigText.getFont().getFontData();
		for (int i = 0; i < fontData.length; ++i) {
			fontData[i].setHeight(fontData[i].getHeight() * 2);
		}
		bigTotalFont = new Font(Display.getDefault(), fontData);
		sellPriceIncVatValueBigText.setFont(bigTotalFont);
		sellPriceIncVatValueBigLabel.setFont(bigTotalFont);

		// The four holders run left to right with 20 pixels between them, each stretched over the
		// full height of the summary.
		FormData fd_1_1 = new FormData();
		fd_1_1.top = new FormAttachment(0, 0);
		fd_1_1.left = new FormAttachment(0);
		fd_1_1.bottom = new FormAttachment(100);
		controlHolder1.setLayoutData(fd_1_1);

		FormData fd_1_2 = new FormData();
		fd_1_2.top = new FormAttachment(0, 0);
		fd_1_2.left = new FormAttachment(controlHolder1, 20);
		fd_1_2.bottom = new FormAttachment(100);
		controlHolder2.setLayoutData(fd_1_2);

		FormData fd_1_3 = new FormData();
		fd_1_3.top = new FormAttachment(0, 0);
		fd_1_3.left = new FormAttachment(controlHolder2, 20);
		fd_1_3.bottom = new FormAttachment(100);
		controlHolder3.setLayoutData(fd_1_3);

		FormData fd_1_4 = new FormData();
		fd_1_4.top = new FormAttachment(0, 0);
		fd_1_4.left = new FormAttachment(controlHolder3, 20);
		fd_1_4.bottom = new FormAttachment(100);
		controlHolder4.setLayoutData(fd_1_4);

		FormData priceRoundingAdjustmentLabelData = new FormData();
		priceRoundingAdjustmentLabelData.right = new FormAttachment(100);
		priceRoundingAdjustmentLabelData.top = new FormAttachment(0, 5);
		// With SWT.DEFAULT alignment the label's bottom attaches 5 pixels above the top of the tip
		// label, stacking it over the tip row.
		priceRoundingAdjustmentLabelData.bottom = new FormAttachment(tipLabel, -5, SWT.DEFAULT);
		priceRoundingAdjustmentLabel.setLayoutData(priceRoundingAdjustmentLabelData);

		FormData tipLabelData = new FormData();
		tipLabelData.right = new FormAttachment(tipText);
		tipLabelData.bottom = new FormAttachment(sellPriceIncVatValueBigText, -5, SWT.DEFAULT);
		tipLabel.setLayoutData(tipLabelData);

		FormData tipTextData = new FormData();
		tipTextData.right = new FormAttachment(100);
		// The tip field's bottom sits 1 pixel above the top of the big total, so it stays right
		// above it at any height.
		tipTextData.bottom = new FormAttachment(sellPriceIncVatValueBigText, -1 * 1);
		tipText.setLayoutData(tipTextData);

		FormData fd_2 = new FormData();
		fd_2.right = new FormAttachment(sellPriceIncVatValueBigText);
		fd_2.bottom = new FormAttachment(100, -5);
		sellPriceIncVatValueBigLabel.setLayoutData(fd_2);

		FormData fd_3 = new FormData();
		fd_3.right = new FormAttachment(100);
		fd_3.bottom = new FormAttachment(100);
		sellPriceIncVatValueBigText.setLayoutData(fd_3);
		
		FormData customerLbl = new FormData();
		customerLbl.right = new FormAttachment(customerCombo);
		customerLbl.bottom = new FormAttachment(paymentTypeCombo);
		customerLabel.setLayoutData(customerLbl);
		
		FormData customerCmb = new FormData();
		// Both combos are 150 pixels wide and end 30 pixels left of the big total label. The
		// customer row sits directly on top of the payment type row.
		customerCmb.right = new FormAttachment(sellPriceIncVatValueBigLabel, -30, SWT.DEFAULT);
		customerCmb.width = 150;
		customerCmb.bottom = new FormAttachment(paymentTypeCombo);
		customerCombo.setLayoutData(customerCmb);
		
		FormData lblPaymentType = new FormData();
		lblPaymentType.right = new FormAttachment(paymentTypeCombo);
		lblPaymentType.bottom = new FormAttachment(100);
		paymentTypeLabel.setLayoutData(lblPaymentType);
		
		FormData cmbPaymentType = new FormData();
		cmbPaymentType.right = new FormAttachment(sellPriceIncVatValueBigLabel, -30, SWT.DEFAULT);
		cmbPaymentType.width = 150;
		cmbPaymentType.bottom = new FormAttachment(100);
		paymentTypeCombo.setLayoutData(cmbPaymentType);
	}

	/**
	 * Creates, updates or removes the per VAT rate rows of the summary
	 * (VAT base, VAT and total) and refreshes the overall totals.
	 */
	private void refreshVatDetails() {

		// Base amounts come as doubles and are rounded to whole cents. For example 12345.6 becomes
		// 12346.
		Map<BigDecimal, Double> vatRateToSellPriceExcVatMap = contentProvider.getBill().getVatRateToSellPriceExcVatMap();

		// Starts as a copy of every rate that has a row. Each rate still on the bill is removed
		// from it, so whatever is left are rates that no longer occur, and their rows are disposed
		// below.
		Map<BigDecimal, LabelForValue> removables = new HashMap<BigDecimal, LabelForValue>(vatRateToSellPriceExcVatLabelMap);
		boolean requiresRelayout_vatBuckets = false;

		// Refresh lines or create new ones ...
		for (Entry<BigDecimal, Double> vatEntry : vatRateToSellPriceExcVatMap.entrySet()) {
			if (vatRateToSellPriceExcVatLabelMap.containsKey(vatEntry.getKey())) {
				// update existing
				LabelForValue lfv = vatRateToSellPriceExcVatLabelMap.get(vatEntry.getKey());
				lfv.updateValue((int) Math.round(vatEntry.getValue()));
			} else {
				// create new
				Label li = kit.createLabel(summarySubSections[0],
				        MessagesColumnNames.Common_vatBase + " " + vatEntry.getKey().movePointRight(2).intValue() + "%:");
				Label lv = kit.createLabel(summarySubSections[0], "0");
				LabelForValue lfv = new LabelForValue((int) Math.round(vatEntry.getValue()), li, lv);
				vatRateToSellPriceExcVatLabelMap.put(vatEntry.getKey(), lfv);
				requiresRelayout_vatBuckets = true;
			}
			removables.remove(vatEntry.getKey());
		}

		for (BigDecimal removableKey : removables.keySet()) {
			LabelForValue removableRateBucket = vatRateToSellPriceExcVatLabelMap.get(removableKey);
			removableRateBucket.dispose();
			vatRateToSellPriceExcVatLabelMap.remove(removableKey);
			requiresRelayout_vatBuckets = true;
		}

		// The total label is disposed and created again on every call. This keeps it the last
		// child of the holder, so GridLayout places it below any rows created in this pass.
		if (sellPriceExcVatValue == null) {
			sellPriceExcVatValue = kit.createLabel(summarySubSections[0], "");
		} else {
			sellPriceExcVatValue.dispose();
			sellPriceExcVatValue = kit.createLabel(summarySubSections[0], "");
		}
		GridData gridData1 = new GridData();
		// The total spans both grid columns and is right aligned under the values.
		gridData1.horizontalSpan = 2;
		gridData1.horizontalAlignment = SWT.END;
		sellPriceExcVatValue.setLayoutData(gridData1);
		sellPriceExcVatValue.setText(PriceHelper.formatCentsAsPrice2Decimals(contentProvider.getBill().getTotalSellPriceExcVat()));

		// Runs only when rows were added or removed. It gives every row a fresh caption layout and
		// a right-aligned value layout.
		if (requiresRelayout_vatBuckets) {
			int labelCount = 1;
			for (LabelForValue lfv : vatRateToSellPriceExcVatLabelMap.values()) {
				if (labelCount > 1) {
					GridData labelLayout = new GridData();
					lfv.labelForValueLabel.setLayoutData(labelLayout);
					GridData valueLayout = new GridData();
					valueLayout.horizontalAlignment = SWT.END;
					lfv.valueLabel.setLayoutData(valueLayout);
				} else {
					labelCount++;
					GridData labelLayout = new GridData();
					lfv.labelForValueLabel.setLayoutData(labelLayout);
					GridData valueLayout = new GridData();
					valueLayout.horizontalAlignment = SWT.END;
					lfv.valueLabel.setLayoutData(valueLayout);
				}
			}
		}

		/* Same for VAT..... */
		Map<BigDecimal, Integer> vatRateToVatMap = contentProvider.getBill().getVatRateToVatMap();
		removables = new HashMap<BigDecimal, LabelForValue>(vatRateToVatLabelMap);
		requiresRelayout_vatBuckets = false;

		// Refresh lines or create new ones ...
		for (Entry<BigDecimal, Integer> vatEntry : vatRateToVatMap.entrySet()) {
			if (vatRateToVatLabelMap.containsKey(vatEntry.getKey())) {
				// update existing
				LabelForValue lfv = vatRateToVatLabelMap.get(vatEntry.getKey());
				lfv.updateValue(vatEntry.getValue());
			} else {
				// create new
				Label li = kit.createLabel(summarySubSections[1], MessagesColumnNames.Common_vatRate + " " + vatEntry.getKey().movePointRight(2).intValue() + "%:");
				Label lv = kit.createLabel(summarySubSections[1], "0");
				LabelForValue lfv = new LabelForValue(vatEntry.getValue(), li, lv);
				vatRateToVatLabelMap.put(vatEntry.getKey(), lfv);
				requiresRelayout_vatBuckets = true;
			}
			removables.remove(vatEntry.getKey());
		}

		for (BigDecimal removableKey : removables.keySet()) {
			LabelForValue removableRateBucket = vatRateToVatLabelMap.get(removableKey);
			removableRateBucket.dispose();
			vatRateToVatLabelMap.remove(removableKey);
			requiresRelayout_vatBuckets = true;
		}

		if (sellVatValue == null) {
			this.sellVatValue = this.kit.createLabel(summarySubSections[1], "");
		} else {
			sellVatValue.dispose();
			this.sellVatValue = this.kit.createLabel(summarySubSections[1], "");
		}
		GridData gridData2 = new GridData();
		gridData2.horizontalSpan = 2;
		gridData2.horizontalAlignment = SWT.END;
		this.sellVatValue.setLayoutData(gridData2);
		this.sellVatValue.setText(PriceHelper.formatCentsAsPrice2Decimals(contentProvider.getBill().getTotalSellVat()));

		if (requiresRelayout_vatBuckets) {
			int labelCount = 1;
			for (LabelForValue lfv : vatRateToVatLabelMap.values()) {
				if (labelCount > 1) {
					GridData labelLayout = new GridData();
					lfv.labelForValueLabel.setLayoutData(labelLayout);
					GridData valueLayout = new GridData();
					valueLayout.horizontalAlignment = SWT.END;
					lfv.valueLabel.setLayoutData(valueLayout);
				} else {
					labelCount++;
					GridData labelLayout = new GridData();
					lfv.labelForValueLabel.setLayoutData(labelLayout);
					GridData valueLayout = new GridData();
					valueLayout.horizontalAlignment = SWT.END;
					lfv.valueLabel.setLayoutData(valueLayout);
				}
			}
		}

		/* Same for Total Price INC VAT..... */

		Map<BigDecimal, Integer> vatRateToTotalPriceIncVatMap = contentProvider.getBill().getVatRateToSellPriceIncVatMap();
		removables = new HashMap<BigDecimal, LabelForValue>(vatRateToSellPriceIncVatLabelMap);
		requiresRelayout_vatBuckets = false;

		// Refresh lines or create new ones ...
		for (Entry<BigDecimal, Integer> vatEntry : vatRateToTotalPriceIncVatMap.entrySet()) {
			if (vatRateToSellPriceIncVatLabelMap.containsKey(vatEntry.getKey())) {
				// update existing
				LabelForValue lfv = vatRateToSellPriceIncVatLabelMap.get(vatEntry.getKey());
				lfv.updateValue(vatEntry.getValue());
			} else {
				// create new
				Label li = kit.createLabel(summarySubSections[2],
				        MessagesColumnNames.Common_total + " " + vatEntry.getKey().movePointRight(2).intValue() + "%:");
				Label lv = kit.createLabel(summarySubSections[2], "0");
				LabelForValue lfv = new LabelForValue(vatEntry.getValue(), li, lv);
				vatRateToSellPriceIncVatLabelMap.put(vatEntry.getKey(), lfv);
				requiresRelayout_vatBuckets = true;
			}
			removables.remove(vatEntry.getKey());
		}

		for (BigDecimal removableKey : removables.keySet()) {
			LabelForValue removableRateBucket = vatRateToSellPriceIncVatLabelMap.get(removableKey);
			removableRateBucket.dispose();
			vatRateToSellPriceIncVatLabelMap.remove(removableKey);
			requiresRelayout_vatBuckets = true;
		}

		if (sellPriceIncVatValue == null) {
			this.sellPriceIncVatValue = this.kit.createLabel(summarySubSections[2], "");
		} else {
			sellPriceIncVatValue.dispose();
			this.sellPriceIncVatValue = this.kit.createLabel(summarySubSections[2], "");
		}
		GridData gridData3 = new GridData();
		gridData3.horizontalSpan = 2;
		gridData3.horizontalAlignment = SWT.END;
		this.sellPriceIncVatValue.setLayoutData(gridData3);
		// The total in the third holder excludes the tip. For example, a total of 50000 with a tip
		// of 2000 shows 480.00.
		this.sellPriceIncVatValue
		        .setText(PriceHelper.formatCentsAsPrice2Decimals(contentProvider.getBill().getTotalSellPriceIncVat() - contentProvider.getBill().getTip()));

		if (requiresRelayout_vatBuckets) {
			int labelCount = 1;
			for (LabelForValue lfv : vatRateToSellPriceIncVatLabelMap.values()) {
				if (labelCount > 1) {
					GridData labelLayout = new GridData();
					lfv.labelForValueLabel.setLayoutData(labelLayout);
					GridData valueLayout = new GridData();
					valueLayout.horizontalAlignment = SWT.END;
					lfv.valueLabel.setLayoutData(valueLayout);
				} else {
					labelCount++;
					GridData labelLayout = new GridData();
					lfv.labelForValueLabel.setLayoutData(labelLayout);
					GridData valueLayout = new GridData();
					valueLayout.horizontalAlignment = SWT.END;
					lfv.valueLabel.setLayoutData(valueLayout);
				}
			}
		}

		// Only the three rate holders are laid out here. The profit holder is laid out by
		// setPricesOnLabels.
		this.summarySubSections[0].layout();
		this.summarySubSections[1].layout();
		this.summarySubSections[2].layout();
	}

	/**
	 * The tree fills the top left, down to the summary and across to the add buttons, with a
	 * height hint of 200. The two buttons stack at the right edge. The summary sits 30 pixels
	 * above the inherited separator.
	 */
	private void setLayout() {

		FormData fd_2 = new FormData();
		fd_2.top = new FormAttachment(0, 0);
		fd_2.left = new FormAttachment(0, 0);
		fd_2.height = 200;
		fd_2.right = new FormAttachment(addProductButton);
		fd_2.bottom = new FormAttachment(summarySection);
		tree.setLayoutData(fd_2);
		
		addProductButton.pack();
		addGroupButton.pack();
		// Both buttons take the wider packed width. For example, widths of 120 and 140 give both
		// buttons 140, so they line up.
		int width = Math.max(addProductButton.getSize().x, addGroupButton.getSize().x);

		FormData addButtonData = new FormData();
		addButtonData.top = new FormAttachment(0, 0);
		addButtonData.right = new FormAttachment(100);
		addButtonData.width = width;
		addProductButton.setLayoutData(addButtonData);
		
		FormData groupButtonData = new FormData();
		groupButtonData.top = new FormAttachment(addProductButton);
		groupButtonData.width = width;
		groupButtonData.right = new FormAttachment(100);
		addGroupButton.setLayoutData(groupButtonData);

		FormData fd_3 = new FormData();
		fd_3.bottom = new FormAttachment(separator, -30);
		fd_3.left = new FormAttachment(0, 0);
		fd_3.right = new FormAttachment(addProductButton);
		summarySection.setLayoutData(fd_3);

	}

	/**
	 * Layout is deferred while every summary value is rewritten and then done once. The big total
	 * and tip fields are overwritten with the bill's values, which replaces anything typed into
	 * them.
	 */
	public void setPricesOnLabels() {

		form.setLayoutDeferred(true);
		refreshVatDetails();

		int bigTotalIncl = contentProvider.getBill().getTotalSellPriceIncVat();
		sellPriceIncVatValueBigText.setText(PriceHelper.formatCentsAsPrice2Decimals(bigTotalIncl));
		
		int priceRoundingAdjustment = contentProvider.getBill().getPriceRoundingAdjustment();
		priceRoundingAdjustmentLabel.setText(Messages.substitute(Messages.BillEditor_price_rounding_adjustment, PriceHelper.formatCentsAsPrice2Decimals(priceRoundingAdjustment)));

		int tip = contentProvider.getBill().getTip();
		tipText.setText(PriceHelper.formatCentsAsPrice2Decimals(tip));
		
		double profitExcVat = contentProvider.getBill().getProfitExcVat();
		profitExcVatValue.setText(PriceHelper.formatCentsAsPrice2Decimals(profitExcVat));
		double profitIncVat = contentProvider.getBill().getProfitIncVat();
		profitIncVatValue.setText(PriceHelper.formatCentsAsPrice2Decimals(profitIncVat));
		
		this.summarySubSections[3].layout();
		form.layout();
		summarySection.layout();
		form.setLayoutDeferred(false);

	}

	/**
	 * Column count and order here must match the column index fields and the TableLayout entries
	 * below and in layoutTable. That gives 9 columns, or 12 in hack mode.
	 */
	private void initTree() {

		this.tree = kit.createTree(form.getBody(), SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		fixDefaultButton(tree);
		treeViewer = new TreeViewer(this.tree);

		createTreeViewerColumn(BillItemColumnSupport.createIdColumnDescriptor());
		createTreeViewerColumn(BillItemColumnSupport.createNameColumnDescriptor());
		if(Configuration.getInstance().isHackMode()) {
			createTreeViewerColumn(BillItemColumnSupport.createBuyVatBaseColumnDescriptor(treeViewer, this));
			createTreeViewerColumn(BillItemColumnSupport.createSellVatBasePerUnitColumnDescriptor(treeViewer, this));
			createTreeViewerColumn(BillItemColumnSupport.createSellVatPerAmountColumnDescriptor());
		}	
		createTreeViewerColumn(BillItemColumnSupport.createUnitColumnDescriptor());
		createTreeViewerColumn(BillItemColumnSupport.createSellPriceBasedOnColumnDescriptor(treeViewer, this));
		createTreeViewerColumn(BillItemColumnSupport.createAppliedDiscountColumnDescriptor(treeViewer, this));
		createTreeViewerColumn(BillItemColumnSupport.createSellPricePerUnitColumnDescriptor(treeViewer, this));
		createTreeViewerColumn(BillItemColumnSupport.createAmountColumnDescriptor(treeViewer, this));
		createTreeViewerColumn(BillItemColumnSupport.createVatRateColumnDescriptor());
		createTreeViewerColumn(BillItemColumnSupport.createTotalPriceColumnDescriptor());

		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);

		contentProvider = new BillItemTreeContentProvider(editorInputDataBill);
		// Runs after every content change. Bill rules apply only when the preference is on and the
		// bill is not stored. The rules run before the refresh so the tree shows their effect, and
		// rounding runs before the labels so the summary shows the rounded total.
		contentProvider.addContentUpdateListener(new Listener() {

			@Override
			public void handleEvent(Event event) {
				if(ShopPreferencesProvider.shopPreferences.getShouldApplyBillRules() && !getCurrentBill().isSaved()) {
					BillRulesApplicator.apply(getCurrentBill());
				}
				treeViewer.refresh();
				setButtonStates();
				getCurrentBill().roundPriceIfNeeded();
				setPricesOnLabels();
			}
		});
		treeViewer.setContentProvider(contentProvider);
		treeViewer.setInput(true);

		// The id column is fixed at 110 pixels and the name column takes all remaining width. The
		// other columns are 80 or 100 pixels, and the true flag makes them resizable.
		TableLayout layout = new TableLayout();
		layout.addColumnData(new ColumnPixelData(110));
		layout.addColumnData(new ColumnWeightData(100, true));
		if(Configuration.getInstance().isHackMode()) {
			layout.addColumnData(new ColumnPixelData(100, true));
			layout.addColumnData(new ColumnPixelData(100, true));
			layout.addColumnData(new ColumnPixelData(100, true));
		}
	    layout.addColumnData(new ColumnPixelData(80, true));
	    layout.addColumnData(new ColumnPixelData(80, true));
	    layout.addColumnData(new ColumnPixelData(80, true));
	    layout.addColumnData(new ColumnPixelData(80, true));
	    layout.addColumnData(new ColumnPixelData(80, true));
	    layout.addColumnData(new ColumnPixelData(80, true));
	    layout.addColumnData(new ColumnPixelData(80, true));

		tree.setLayout(layout);

		{
			// The first element is selected at once, so the arrow, Delete and edit keys work
			// without clicking.
			Object[] elements = contentProvider.getElements(null);
			if (elements.length > 0) {
				this.treeViewer.setSelection(new StructuredSelection(elements[0]));
			}
		}
		
		this.layoutTable();
	}

	/**
	 * Copies the descriptor's title, label provider, editing support and width onto a new column.
	 * Columns appear in the order of these calls.
	 */
	private TreeViewerColumn createTreeViewerColumn(TableColumnDescriptor descriptor) {
		TreeViewerColumn result = new TreeViewerColumn(treeViewer, descriptor.getStyle());
		result.getColumn().setText(descriptor.getColumnName());
		result.setLabelProvider(descriptor.getLabelProvider());
		result.setEditingSupport(descriptor.getEditingSupport());
		result.getColumn().setWidth(descriptor.getWidth());
		return result;

	}

	/**
	 * On every resize the same layout as in initTree is built again and applied, so the name
	 * column absorbs the width change. Any change to the columns must be made in both places.
	 */
	public void layoutTable() {
		this.tree.addControlListener(new ControlListener() {

			@Override
			public void controlResized(ControlEvent e) {
				TableLayout layout0 = new TableLayout();
				
				layout0.addColumnData(new ColumnPixelData(110));
				layout0.addColumnData(new ColumnWeightData(100, true));
				if(Configuration.getInstance().isHackMode()) {
					layout0.addColumnData(new ColumnPixelData(100, true));
					layout0.addColumnData(new ColumnPixelData(100, true));
					layout0.addColumnData(new ColumnPixelData(100, true));
				}
			    layout0.addColumnData(new ColumnPixelData(80, true));
			    layout0.addColumnData(new ColumnPixelData(80, true));
			    layout0.addColumnData(new ColumnPixelData(80, true));
			    layout0.addColumnData(new ColumnPixelData(80, true));
			    layout0.addColumnData(new ColumnPixelData(80, true));
			    layout0.addColumnData(new ColumnPixelData(80, true));
			    layout0.addColumnData(new ColumnPixelData(80, true));

				tree.setLayout(layout0);
				layout0.layout(tree, true);
			}
			
			@Override
			public void controlMoved(ControlEvent e) {
			}
		});
	}

	/**
	 * Creates the editor's actions and registers them as part actions. It also attaches the
	 * keyboard and mouse handlers for the tree, the add buttons and the rounding label, and builds
	 * the tree's context menu.
	 */
	private void makeActions() {

		addProductToBillAction = new AddProductToBillAction(getSite().getWorkbenchWindow(), this);
		addGroupToBillAction = new AddProductGroupToBillAction(getSite().getWorkbenchWindow(), this);
		deleteBillItemAction = new DeleteBillItemAction(getSite().getWorkbenchWindow(), this);
		printBillAction = new PrintBillAction(getSite().getWorkbenchWindow());
		editProductAction = new EditProductAction(getSite().getWorkbenchWindow(), ID);
		editProductGroupAction = new EditProductGroupAction(getSite().getWorkbenchWindow(), ID);
		findNewBillAction = new FindNewBillAction(getSite().getWorkbenchWindow());
		bulkBillItemChangeAction = new BulkBillItemChangeAction(getSite().getWorkbenchWindow(), this);

		this.partActions.add(addProductToBillAction);
		this.partActions.add(addGroupToBillAction);
		this.partActions.add(deleteBillItemAction);
		this.partActions.add(printBillAction);
		this.partActions.add(editProductAction);
		this.partActions.add(editProductGroupAction);
		this.partActions.add(bulkBillItemChangeAction);

		// Only for unsaved bills: the tree turns green while it has focus and red when focus
		// leaves it, showing whether keys go to the tree.
		if (this.getCurrentBill().isSaved() == false) {
			this.tree.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
					tree.setBackground(Colors.NICE_GREEN_COLOR);
				}

				@Override
				public void focusLost(FocusEvent e) {
					tree.setBackground(Colors.NICE_RED_COLOR);
				}
			});
		}

		this.tree.addKeyListener(new KeyListener() {

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {

				// Keeps only letters, digits, '/' and '-' of the typed character. For example 'a'
				// gives "a", while space and Enter give "", so those keys are handled by key code
				// instead.
				String input = String.valueOf(e.character);
				input = input.trim();
				input = input.replaceAll("[^\\p{L}\\p{Nd}/-]", "");

				// && binds tighter than ||. Insert or space without Shift, or any kept character,
				// opens add-product with that character as the filter (empty for Insert and
				// space). Shift with Insert or space adds a group. Shift plus a letter still
				// counts as a kept character.
				if ((e.stateMask & SWT.SHIFT) == 0 && e.keyCode == SWT.INSERT || (e.stateMask & SWT.SHIFT) == 0 && e.keyCode == 32 || input.length() > 0) {
					e.doit = false;

					executeAddProduct(input);
				} else if (e.keyCode == SWT.INSERT || e.keyCode == 32) {
					if ((e.stateMask & SWT.SHIFT) != 0) {
						executeAddGroup();
					}
				} else if (e.keyCode == SWT.ARROW_RIGHT && e.stateMask == 0) {
					e.doit = false;
					IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
					if (selection.size() == 1 && selection.getFirstElement() instanceof TreeNode) {
						treeViewer.editElement(((TreeNode) selection.getFirstElement()), amountColumnIndex);
					}
				} else if (e.keyCode == SWT.ARROW_LEFT && e.stateMask == 0) {
					e.doit = false;
					IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
					if (selection.size() == 1) {
						if (selection.getFirstElement() instanceof TreeNode) {
							treeViewer.editElement(((TreeNode) selection.getFirstElement()), discountPercentColumnIndex);
						}
					} else if (selection.size() > 1) {
						executeBulkBillItemChange();
					}
				} else if (e.keyCode == SWT.DEL) {
					executeRemoveBillItem();
				}
			}
		});

		this.tree.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(TraverseEvent e) {
				// Records Shift for every traversal. doSaveInternal reads it to skip the print
				// question.
				if ((e.stateMask & SWT.SHIFT) != 0) {
					shiftPressed = true;
				} else {
					shiftPressed = false;
				}

				// Return starts the OK action. If the editor is not closing afterwards, for
				// example because the save was cancelled, the traversal is stopped and focus stays
				// in the tree.
				if (e.detail == SWT.TRAVERSE_RETURN) {
					okButtonAction();
					if(!isClosing()) {
						e.doit = false;
						tree.setFocus();
					}
				}
			}
		});

		this.addProductButton.addKeyListener(new KeyListener() {

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Key code 32 is the space bar. The buttons react to space, mouse-up and Return
				// through these listeners.
				if (e.keyCode == 32) {
					executeAddProduct();
				}
			}
		});
		this.addProductButton.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				executeAddProduct();
			}

			@Override
			public void mouseDown(MouseEvent e) {
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}
		});
		this.addProductButton.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					executeAddProduct();
				}
			}
		});

		this.addGroupButton.addKeyListener(new KeyListener() {

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == 32) {
					executeAddGroup();
				}
			}
		});
		this.addGroupButton.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				executeAddGroup();
			}

			@Override
			public void mouseDown(MouseEvent e) {
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}
		});
		this.addGroupButton.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					executeAddGroup();
				}
			}
		});

		// Clicking the rounding label toggles the price rounding
		this.priceRoundingAdjustmentLabel.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
			}

			@Override
			public void mouseDown(MouseEvent e) {
				// A non-zero rounding adjustment is cleared; otherwise the bill is rounded. Either
				// way the summary is redrawn.
				if(BillEditor.this.getCurrentBill().getPriceRoundingAdjustment() != 0) {
					BillEditor.this.getCurrentBill().setPriceRoundingAdjustment(0);
				} else {
					BillEditor.this.getCurrentBill().roundPrice();
				}
				BillEditor.this.refreshVatDetails();
				BillEditor.this.setPricesOnLabels();
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}
		});

		// Add entries appear only for unsaved bills. Registering the menu with the site lets other
		// contributions be added at the "additions" separators.
		MenuManager mgr = new MenuManager("#PopupMenu");
		if (getCurrentBill().isSaved() == false) {
			mgr.add(addProductToBillAction);
			mgr.add(addGroupToBillAction);
		}
		mgr.add(deleteBillItemAction);
		mgr.add(new Separator("additions"));
		mgr.add(editProductAction);
		mgr.add(editProductGroupAction);
		mgr.add(new Separator("additions"));
		mgr.add(bulkBillItemChangeAction);
		Menu menu = mgr.createContextMenu(this.treeViewer.getControl());
		this.treeViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(mgr, this.treeViewer);
	}

	/**
	 * Key handlers reach this even when the add buttons are disabled, so the saved-bill rule is
	 * checked again here.
	 */
	private void executeAddProduct(String filterText) {
		if (getCurrentBill().isSaved() && !Configuration.getInstance().isHackMode()) {
			return;
		}
		addProductToBillAction.setInitialFilter(filterText);
		addProductToBillAction.run();
	}

	private void executeAddProduct() {
		executeAddProduct("");
	}

	private void executeAddGroup() {
		if (getCurrentBill().isSaved() && !Configuration.getInstance().isHackMode()) {
			return;
		}
		addGroupToBillAction.run();
	}

	private void executeBulkBillItemChange() {
		bulkBillItemChangeAction.run();
	}

	/**
	 * Focus is put back on the tree after deleting, so keyboard work can go on.
	 */
	private void executeRemoveBillItem() {
		deleteBillItemAction.run();
		this.tree.setFocus();
	}

	/**
	 * Opens the amount cell editor for the node. A null node is ignored.
	 */
	public void editAmountOfBillItem(TreeNode<BillItem> node) {
		if (node != null) {
			treeViewer.editElement(node, amountColumnIndex);
		}
	}

	public void setFocusToBillItem(TreeNode<BillItem> node) {

		if (node != null) {
			StructuredSelection sl = new StructuredSelection(node);
			treeViewer.setSelection(sl);
		}
	}

	/**
	 * The big total turns red while a cell is being edited, and editingEnded restores the colour
	 * saved at build time.
	 */
	public void editingStarted() {
		sellPriceIncVatValueBigText.setForeground(sellPriceEditColor);
	}

	public void editingEnded() {
		sellPriceIncVatValueBigText.setForeground(sellPriceOriginalColor);
	}

	public BillItemTreeContentProvider getContentProvider() {
		return contentProvider;
	}

	public TreeViewer getTableViewer() {
		return treeViewer;
	}

	/**
	 * OK is enabled whenever the content provider reports a change, or for a new bill that has at
	 * least one item. A new bill with zero items and no change keeps OK disabled.
	 */
	public void setButtonStates() {
		boolean isEnabled = this.contentProvider.isChanged() && getCurrentBill().getSellPriceIncVat() > 0 
				|| this.contentProvider.isChanged() 
				|| isNewBill() && getCurrentBill().getBillItems().size() > 0;
		this.okButton.setEnabled(isEnabled);
	}

	/**
	 * Makes the tree the site's selection provider again, so the actions act on the tree
	 * selection, then focuses the tree.
	 */
	public void setFocus() {
		
		getSite().setSelectionProvider(treeViewer);
		this.tree.setFocus();
	}

	public boolean hasTableFocus() {
		return this.tree.isFocusControl();
	}

	public Bill getOriginalBill() {
		return editorInputDataBill;
	}

	public Bill getCurrentBill() {
		return contentProvider.getBill();
	}
	
	/**
	 * Undoes voucher operations first, then logs the contents of a dirty bill that was never
	 * saved. Each step has its own try, so a failure in one does not stop the other or the close.
	 */
	@Override
	protected void partClosingCallback() {
		super.partClosingCallback();
		try {
			revertAddedGiftVouchersIfNeeded();			
		} catch(RuntimeException e) {
			logger.error(e, e);
		}
		try {
			if (this.isDirty() && !saveExecuted) {
				java.time.LocalDateTime now = LocalDateTime.now();
				Duration duration = Duration.between(timeOpened, now);
				this.logger.info("Closing bill ID=[" + getCurrentBill().getId() +  "], Seq #=[" + getCurrentBill().getBillSequenceNumber() + "] without saving! Opened=[" + DateHelper.CSV_DATE_TIME.format(timeOpened)+ "], Closed=[" + DateHelper.CSV_DATE_TIME.format(now) +
						 "], Duration opened=[" + String.format("%.1f", ((double) duration.toSeconds()) / 60d) + "] minutes" );
				List<BillItem> billItems = getCurrentBill().getBillItems();
				for (BillItem billItem : billItems) {
					// Same split as the save log: items with no custom id are logged as groups,
					// and others only when their container id is 0.
					if (billItem.getCustomId() == null) {
						this.logger.info(
								"Unsaved group Name=[" + billItem.getName() + "], Quantity=[" + billItem.getAmount() + "]");
					} else {
						if (billItem.getContainerId() == 0) {
							this.logger.info("Unsaved product ID=[" + billItem.getCustomId() +
									"], Quantity=[" + billItem.getAmount() + "], Name=[" + billItem.getName() + "]");
						}
					}
				}
			}
		} catch(Throwable t) {
			logger.error(t, t);
		}
	}

	/**
	 * Set once a voucher item has been reverted and reset in init. It keeps the revert dialogs
	 * from opening a second time for the same editor.
	 */
	private boolean giftVouchersReverted = false;
	
	void revertAddedGiftVouchersIfNeeded() {
		// Runs only for a new bill that was never saved and not yet reverted. Container items are
		// skipped. A sold voucher opens the delete dialog, and a redeemed voucher opens the undo
		// dialog with its unit price negated; for example -50000 is passed as 50000.
		if ((isNewBill() && !saveExecuted && !giftVouchersReverted)) {
			for (BillItem billItem : getCurrentBill().getBillItems()) {
				if (billItem.isContainer()) {
					continue;
				}
				String customData = billItem.getCustomData();
				// The price per unit is in haléře, and the redeemed value is passed back negated.
				int sellPricePerUnitIncVat = billItem.getSellPricePerUnitIncVat();
				
				//Dialog pro obsloužení voucheru v eshopu
				if(billItem.getProduct().getTypeEnum() == Product.Type.GIFT_VOUCHER) {					
					GiftVoucherProcessDialogCreator.deleteCartRule(getSite().getShell(),  customData).open();
					giftVouchersReverted = true;
				} else if(billItem.getProduct().getTypeEnum() == Product.Type.GIFT_VOUCHER_REDEEM) {					
					GiftVoucherProcessDialogCreator.redeemUndoInPrestashop(getSite().getShell(), customData, sellPricePerUnitIncVat * -1, getCurrentBill()).open();
					giftVouchersReverted = true;
				}
			}
		}
	}

	/**
	 * Releases the colours, font and content provider owned by this editor and drops its
	 * references to the bill and the viewer before the base class disposes.
	 */
	@Override
	public void dispose() {
		this.sellPriceEditColor.dispose();
		this.sellPriceOriginalColor.dispose();
		this.editorInputDataBill = null;
		this.treeViewer = null;
		this.contentProvider.dispose();
		this.bigTotalFont.dispose();
		super.dispose();
	}
}
