/*
 * Builds the column descriptors for a viewer that shows bill items held in TreeNode objects. Each
 * factory method pairs a header, a label provider and, for editable columns, an EditingSupport,
 * and adds an alignment and a width. The label providers read the BillItem inside the node and
 * format it: amounts with four digits, prices stored in cents with two decimals, and VAT rates and
 * discounts stored as fractions shown as percentages. They share a row background that depends on
 * whether the item is a container, belongs to a container, or stands alone. Most editing supports
 * write the parsed input back to the BillItem, update the parent container's VAT rate, recalculate
 * the sell price, round the bill, refresh the row and ask the BillEditor to update its price
 * labels; amount edits instead hand the node to the viewer's content provider.
 */
package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.shop.ProductCostService;
import cz.jalmetix.tea.shop.rcp.editor.BillEditor;

import java.text.ParseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class BillItemColumnSupport {
	
	/**
	 * Read-only column: no editing support is passed, so the ID and its product or group icon can
	 * only be displayed.
	 */
	public static TableColumnDescriptor createIdColumnDescriptor() {
		return new TableColumnDescriptor(2L,
				MessagesColumnNames.Product_id, 
				new IdLabelProvider(),
				null, null, SWT.LEFT, 110, null);
	}
	
	public static TableColumnDescriptor createNameColumnDescriptor() {
		return new TableColumnDescriptor(2L,
				MessagesColumnNames.BillItem_name, 
				new NameLabelProvider(),
				null, null, SWT.LEFT, 200, null);
	}
	
	public static TableColumnDescriptor createUnitColumnDescriptor() {
		return new TableColumnDescriptor(2L,
				MessagesColumnNames.Product_unit,
				new UnitLabelProvider(),
				null, null, SWT.LEFT, 100, null);
	}
	
	/**
	 * The amount column is editable, and the AmountEditing is bound to the given viewer and
	 * BillEditor.
	 */
	public static TableColumnDescriptor createAmountColumnDescriptor(ColumnViewer viewer, BillEditor editor) {
		AmountEditing editing = new AmountEditing(viewer, editor);
		return new TableColumnDescriptor(2L,
				MessagesColumnNames.Product_amount, 
				new AmountLabelProvider(),
				editing,
				null, SWT.RIGHT, 100, null);
	}
	
	/**
	 * Shows the applied discount as a percentage and lets the user type a new one through
	 * DiscountPercentEditing.
	 */
	public static TableColumnDescriptor createAppliedDiscountColumnDescriptor(ColumnViewer viewer, BillEditor editor) {
		return new TableColumnDescriptor(2L,
				"Sleva", 
				new DiscountPercentLabelProvider(),
				new DiscountPercentEditing(viewer, editor),
				null, SWT.RIGHT, 100, null);
	}
	
	/**
	 * Editing the price including VAT does not store a price; SellPricePerUnitEditing turns the
	 * typed price into a discount against the item's base price.
	 */
	public static TableColumnDescriptor createSellPricePerUnitColumnDescriptor(ColumnViewer viewer, BillEditor editor) {
		return new TableColumnDescriptor(2L, 
				MessagesColumnNames.Common_sellPriceIncVat,
				new SellPricePerUnitLabelProvider(),
				new SellPricePerUnitEditing(viewer, editor),
				null, SWT.RIGHT, 100, null);
	}
	
	/**
	 * Read-only; the value is computed on display from the price including VAT and the VAT rate.
	 */
	public static TableColumnDescriptor createSellVatBasePerUnitColumnDescriptor(ColumnViewer viewer, BillEditor editor) {
		return new TableColumnDescriptor(2L, 
				MessagesColumnNames.Common_sellPriceExcVat,
				new SellVatBasePerUnitLabelProvider(),
				null, null, SWT.RIGHT, 100, null);
	}
	
	/**
	 * editor.getOriginalBill() is called while the descriptor is built, so editor and its original
	 * bill must not be null here.
	 */
	public static TableColumnDescriptor createBuyVatBaseColumnDescriptor(ColumnViewer viewer, BillEditor editor) {
		EditingSupport buyPriceEditing = editor.getOriginalBill().isSaved() ? null : null;
		return new TableColumnDescriptor(2L, 
				MessagesColumnNames.Common_buyPriceExcVat,
				new BuyVatBasePerUnitLabelProvider(),
				buyPriceEditing,
				null, SWT.RIGHT, 100, null);
	}
	
	public static TableColumnDescriptor createVatRateColumnDescriptor() {
		return new TableColumnDescriptor(2L, 
				MessagesColumnNames.Common_vatRate,
				new VatRateLabelProvider(),
				null, null, SWT.RIGHT, 100, null);
	}
	
	/**
	 * Read-only column showing the VAT on the whole line amount, formatted from cents.
	 */
	public static TableColumnDescriptor createSellVatPerAmountColumnDescriptor() {
		return new TableColumnDescriptor(2L, 
				MessagesColumnNames.Common_vatRate,
				new SellVatPerAmountLabelProvider(),
				null, null, SWT.RIGHT, 100, null);
	}
	
	public static TableColumnDescriptor createTotalPriceColumnDescriptor() {
		return new TableColumnDescriptor(2L, 
				MessagesColumnNames.Common_total,
				new SellPricePerAmountLabelProvider(),
				null, null, SWT.RIGHT, 100, null);
	}
	
	/**
	 * The pricing-type column is a combo box, and the editing support refuses rows that belong to
	 * a container.
	 */
	public static TableColumnDescriptor createSellPriceBasedOnColumnDescriptor(ColumnViewer viewer, BillEditor editor) {
		SellPriceBasedOnEditing editing = new SellPriceBasedOnEditing(viewer, editor);
		return new TableColumnDescriptor(2L, 
				"Typ ceny",
				new SellPriceBasedOnLabelProvider(),
				editing,
				null, SWT.RIGHT, 90, null);
	}


	/**
	 * Edits the quantity as text. A validator rejects text that does not parse, and the cell
	 * editor tells the BillEditor when editing gains and loses focus.
	 */
	public static class AmountEditing extends EditingSupport {
		private static final Log logger = LogFactory.getLog(BillItemColumnSupport.AmountEditing.class);
		
		private NumericCellEditor cellEditor;
		private BillEditor editor;
		/** amount formated for cell editor */
		private String amount;
		
		public AmountEditing(ColumnViewer viewer, BillEditor editor) {
			super(viewer);
			this.editor = editor;
			// Any viewer that is not a TableViewer is cast to TreeViewer, so other ColumnViewer
			// types fail with ClassCastException.
			if(viewer instanceof TableViewer) cellEditor = new NumericCellEditor(((TableViewer) viewer).getTable());
			else cellEditor = new NumericCellEditor(((TreeViewer) viewer).getTree());
			cellEditor.setValidator(new AmountValidator());
		}
		

		protected boolean canEdit(Object element) {
			return true;	
		}

		protected CellEditor getCellEditor(Object element) {
			return cellEditor;
		}

		protected Object getValue(Object element) {
			// Formats with four digits, matching what parseTextTo4DigitDouble reads back, so
			// isSame can compare the plain strings.
			amount = NumberHelper.formatDoubleTo4Digits(((BillItem) ((TreeNode) element).value).getAmount());
			return amount;
		}

		protected void setValue(Object element, Object newValue) {
			// A null value is ignored and leaves the item unchanged.
			if(newValue == null) return;
			TreeNode<BillItem> node = (TreeNode<BillItem>) element;
			// If the typed text equals the current formatted amount, nothing is set and the
			// content provider is not notified.
			if(isSame(node, (String) newValue)) {
				logger.debug("Previous and new value [" + node + "] is the same -> not setting it");
				return;
			}
			BillItem value = node.value;
			double d = 0;
			try { 
				value.setAmount(NumberHelper.parseTextTo4DigitDouble((String) newValue)); 
				// A child's amount can change its container's VAT rate, so the parent is updated
				// before the content provider is told.
				if(node.parent != null && node.parent.value != null) {
					node.parent.value.setContainerVatRate();
				}
				// The viewer's content provider must be a BillItemTreeContentProvider, or this
				// cast throws ClassCastException. Unlike the other editing supports, no refresh or
				// label update happens here; the notified provider takes it from there.
				BillItemTreeContentProvider.class.cast(getViewer().getContentProvider()).amountOfBillItemChanged(node);
			} catch(ParseException ex) {
				logger.warn("Cannot parse " + newValue, ex);
			}
		}
		
		
		private boolean isSame(TreeNode<BillItem> node, String text) {
			return ((String)getValue(node)).equals(text);
		}
		
		/**
		 * A plain text editor whose focus changes are reported to the BillEditor.
		 */
		private class NumericCellEditor extends TextCellEditor {
			public NumericCellEditor(Composite composite) {
				super(composite);
			}
			
			@Override
			protected void editOccured(ModifyEvent e) {
				super.editOccured(e);
			}
			
			@Override
			protected void doSetFocus() {
				super.doSetFocus();
				// editingStarted runs after the text control has focus, and editingEnded below
				// runs after focus is lost, so the two calls come in pairs.
				AmountEditing.this.editor.editingStarted();
			}
			
			@Override
			protected void focusLost() {
				super.focusLost();
				AmountEditing.this.editor.editingEnded();
			}
		}
		
		
		/**
		 * Under the ICellEditorValidator contract, null means valid and a string is the error
		 * message the cell editor holds.
		 */
		private class AmountValidator implements ICellEditorValidator {
			public String isValid(Object value) {
				String text = (String) value;
				try {
					NumberHelper.parseTextTo4DigitDouble(text);
					return null;
				} catch(ParseException e) {
					String message = "Value ["+value+"] is not a number";
					logger.warn(message);
					return message;
				}
			} 	
		}
	}


	/**
	 * Shared base for every label provider in this class. It gives a row its background by item
	 * kind.
	 */
	private static class BillItemRow extends ColumnLabelProvider {
		/**
		 * Colours come from Display.getCurrent(), so providers must be constructed on the UI
		 * thread, where a current display exists.
		 */
		private Color backgroundGroup = new Color(Display.getCurrent(), 239, 239, 239);
		private Color backgroundGroupProduct = new Color(Display.getCurrent(), 248, 248, 248);
		@Override
		public Color getBackground(Object element) {
			TreeNode<BillItem> node = (TreeNode<BillItem>) element;
			// The container check comes first: containers get the darker grey (239), items with a
			// non-zero containerId get the lighter grey (248), and all other items return null,
			// the viewer's default background.
			if(node.getValue().isContainer()) {
				return backgroundGroup;
			} else if(node.getValue().getContainerId() != 0) {
				return backgroundGroupProduct;
			} else {
				return null;
			}
		}
	}


	public static class AmountLabelProvider extends BillItemRow {
		public String getText(Object element) {
			return NumberHelper.formatDoubleTo4Digits(((BillItem) ((TreeNode) element).value).getAmount());
		}
	}

	public static class IdLabelProvider extends BillItemRow {
		/**
		 * Both icons are created per provider instance from the plugin's bundle and released in
		 * dispose.
		 */
		private Image product = AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/editors/product.gif").createImage();
		private Image group = AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/editors/group.gif").createImage();
		@Override
		public String getText(Object element) {
			return ((BillItem) ((TreeNode) element).value).getCustomId();
		}
		@Override
		public Image getImage(Object element) {
			if(((BillItem) ((TreeNode) element).value).isContainer()) {
				return group;
			} else {
				return product;
			}
		}
		@Override
		public void dispose() {
			// Disposes the two images this provider created before the base class cleans up.
			product.dispose();
			group.dispose();
			super.dispose();
		}
	}

	public static class NameLabelProvider extends BillItemRow {
		@Override
		public String getText(Object element) {
			BillItem value = ((BillItem) ((TreeNode) element).value);
			String name = value.getName();
			// Custom data, when present, is appended in parentheses, e.g. name "Tea" with data
			// "gift" shows "Tea (gift)".
			if(value.getCustomData() != null) name += " (" + value.getCustomData() + ")";
			return name;
		}
	}
	
	public static class SellPriceBasedOnLabelProvider extends BillItemRow {
		public String getText(Object element) {
			return ((BillItem) ((TreeNode) element).value).getSellPriceBasedOnEnum().getCzechLabel();
		}
	}

	public static class SellPricePerUnitLabelProvider extends BillItemRow {
		public String getText(Object element) {
			// The price is held in cents and shown with two decimals.
			return PriceHelper.formatCentsAsPrice2Decimals(((BillItem) ((TreeNode) element).value).getSellPricePerUnitIncVat());
		}
	}

	public static class SellPricePerAmountLabelProvider extends BillItemRow {
		public String getText(Object element) {
			return PriceHelper.formatCentsAsPrice2Decimals(((BillItem) ((TreeNode) element).value).getSellPricePerAmountIncVat());
		}
	}
	
	public static class SellVatBasePerUnitLabelProvider extends BillItemRow {
		public String getText(Object element) {
			TreeNode<BillItem> node = ((TreeNode<BillItem>) element);
			// The VAT base is the price including VAT divided by 1 plus the fractional rate.
			// Example: 12100 cents at rate 0.21 gives 10000 cents.
			return PriceHelper.formatCentsAsPrice2Decimals(
					node.value.getSellPricePerUnitIncVat()/(1+node.value.getVatRate()));
		}
	}
	
	public static class BuyVatBasePerUnitLabelProvider extends BillItemRow {
		public String getText(Object element) {
			TreeNode<BillItem> node = ((TreeNode<BillItem>) element);
			// Same derivation as the sell VAT base, applied to the buy price including VAT.
			return PriceHelper.formatCentsAsPrice2Decimals(
					node.value.getBuyPricePerUnitIncVat()/(1+node.value.getVatRate()));
		}
	}
	
	public static class SellVatPerAmountLabelProvider extends BillItemRow {
		public String getText(Object element) {
			return PriceHelper.formatCentsAsPrice2Decimals(((BillItem) ((TreeNode) element).value).getSellVatPerAmount());
		}
			
	}

	public static class VatRateLabelProvider extends BillItemRow {
		public String getText(Object element) {
			// The rate is stored as a fraction and scaled to percent, e.g. 0.21 is shown as 21
			// followed by "%".
			return PriceHelper.formatVatRate(((BillItem) ((TreeNode) element).value).getVatRate()*100) + "%";
		}
	}
	
	public static class UnitLabelProvider extends BillItemRow {
		public String getText(Object element) {
			return ((BillItem) ((TreeNode) element).value).getUnit();
		}
	}
	
	public static class DiscountPercentLabelProvider extends BillItemRow {
		public String getText(Object element) {
			// The discount is a stored fraction scaled to percent, e.g. 0.15 is shown as 15
			// followed by "%".
			return NumberHelper.formatDiscountPercent(((BillItem) ((TreeNode) element).value).getAppliedDiscountPercent()*100) + "%";
		}
	}
	
	/**
	 * Lets the user type a discount percentage, which is stored as a fraction and then drives the
	 * row's sell price and the bill totals.
	 */
	public static class DiscountPercentEditing extends EditingSupport {
		private static final Log logger = LogFactory.getLog(DiscountPercentEditing.class);
		private BillEditor editor;
		/**
		 * Holds the last edited node; it is set and read only within setValue.
		 */
		private TreeNode<BillItem> node;
		private TextCellEditor cellEditor;
		public DiscountPercentEditing(ColumnViewer viewer, BillEditor editor) {
			super(viewer);
			this.editor = editor;
			if(viewer instanceof TableViewer) cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
			else cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
		}

		@Override
		protected boolean canEdit(Object element) {
			return true; 
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return cellEditor;
		}

		@Override
		protected Object getValue(Object element) {
			// The editor text has no "%" sign, unlike the label, so the user edits the bare
			// number.
			return NumberHelper.formatDiscountPercent(((BillItem) ((TreeNode) element).value).getAppliedDiscountPercent()*100);
		}

		@Override
		protected void setValue(Object element, Object newValue) {
			if(newValue == null) return;
			node = ((TreeNode<BillItem>) element);
			BillItem value = node.value;
			// The typed text is read as a percentage, not a fraction.
			double discountPercent = NumberHelper.parseDiscountPercent((String) newValue);
			// keep the discount within 0..100 %
			double limited = discountPercent > 100 ? 100 : discountPercent;
			// The clamped percentage is stored as a fraction. Example: 120 becomes 100 and then
			// 1.0, -5 becomes 0, and 15 becomes 0.15.
			value.setAppliedDiscountPercent((limited < 0 ? 0 : limited) / 100);
			// The steps run in order: the container VAT rate first, then the sell price from the
			// new discount, then bill rounding, so the refreshed row and labels show final values.
			if(node.parent != null && node.parent.value != null) {
				node.parent.value.setContainerVatRate();
			}
			node.getValue().recalculateSellPrice();
			value.getBill().roundPriceIfNeeded();
			getViewer().refresh(element);
			editor.setPricesOnLabels();
		}
	}
	
	/**
	 * Lets the user type a sell price including VAT. The price is stored as the discount that
	 * yields it from the base price chosen by the item's pricing type.
	 */
	public static class SellPricePerUnitEditing extends EditingSupport {
		private static final Log logger = LogFactory.getLog(SellPricePerUnitEditing.class);
		private final ProductCostService productCostService = ProductCostService.getInstance();
		private BillEditor editor;
		private TreeNode<BillItem> node;
		private TextCellEditor cellEditor;
		public SellPricePerUnitEditing(ColumnViewer viewer, BillEditor editor) {
			super(viewer);
			this.editor = editor;
			if(viewer instanceof TableViewer) cellEditor = new TextCellEditor(((TableViewer) viewer).getTable());
			else cellEditor = new TextCellEditor(((TreeViewer) viewer).getTree());
		}

		@Override
		protected boolean canEdit(Object element) {
			return true; 
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return cellEditor;
		}

		@Override
		protected Object getValue(Object element) {
			return PriceHelper.formatCentsAsPrice2Decimals(((BillItem) ((TreeNode) element).value).getSellPricePerUnitIncVat());
		}

		@Override
		protected void setValue(Object element, Object newValue) {
			if(newValue == null) return;
			node = ((TreeNode<BillItem>) element);
			BillItem value = node.value;
			try {
				int baseSellPriceIncVat = getBaseSellPriceIncVat(value);
				// The new discount is derived from the typed price against the base price: 1 -
				// typed/base. Example: base 20000 cents, typed 150.00 (15000 cents) gives 0.25. A
				// base of zero has no discount to give that price, so the item is left as it was.
				if(baseSellPriceIncVat == 0) {
					logger.error("No base price to derive a discount from for item " + value.getName());
					return;
				}
				double newDiscount = 1-Double.valueOf(PriceHelper.parsePriceAsCents((String) newValue))/baseSellPriceIncVat;
				/**odstraneni aritmeticke nepresnosti**/
				newDiscount = (Math.round(newDiscount * 1e6))/1e6;
				value.setAppliedDiscountPercent(newDiscount);
				// As with a typed discount, the container's VAT rate and the bill rounding follow.
				if(node.parent != null && node.parent.value != null) {
					node.parent.value.setContainerVatRate();
				}
				value.recalculateSellPrice();
				value.getBill().roundPriceIfNeeded();
			} catch (ParseException ex) {
				logger.error("Cannot parse number", ex);
			}
			// The refresh runs even after a parse failure, so the cell shows the unchanged stored
			// price again.
			getViewer().refresh(element);
			editor.setPricesOnLabels();
		}
		
		/**dosadi hodnotu, na kterou se vztahuje sleva**/
		private int getBaseSellPriceIncVat(BillItem item) {
			// The base depends on the pricing type. Containers use their product group's prices
			// rounded to whole cents, and other items use their product's price. BUY_PRICE takes
			// the cost including VAT from ProductCostService, rounded. Any other type leaves 0,
			// which setValue treats as having no base.
			int basePrice = 0;
			switch(item.getSellPriceBasedOnEnum()) {
			case STANDARD_PRICE:
				basePrice = item.isContainer() ? (int)Math.round(item.getProductGroup().getSellPriceIncVat()) : item.getProduct().getSellPriceIncVat();
				break;
			case ESHOP_PRICE:
				basePrice = item.isContainer() ? (int)Math.round(item.getProductGroup().getSellPriceEshopIncVat()) : item.getProduct().getSellPriceEshopIncVat();
				break;
			case BUY_PRICE:
				basePrice = item.isContainer() ? 
						(int)Math.round(productCostService.getCostIncVat(item.getProductGroup()).doubleValue()) : 
							(int)Math.round(productCostService.getCostIncVat(item.getProduct()).doubleValue());
				break;
			default:
				break;
			}
			return basePrice;
		}
	}
	
	/**
	 * Chooses which price, such as the standard, e-shop or buy price, the item's discount is
	 * applied to, through a combo box of labels.
	 */
	public static class SellPriceBasedOnEditing extends EditingSupport {
		private BillEditor editor;
		private TreeNode<BillItem> node;
		private ComboBoxCellEditor cellEditor;
		public SellPriceBasedOnEditing(ColumnViewer viewer, BillEditor editor) {
			super(viewer);
			this.editor = editor;
			// The combo index is the enum's db value minus 1, so the labels must come in db-value
			// order starting at 1.
			String[] labels = BillItem.SellPriceBasedOn.getLabels();
			if(viewer instanceof TableViewer) cellEditor = new ComboBoxCellEditor(((TableViewer) viewer).getTable(), labels);
			else cellEditor = new ComboBoxCellEditor(((TreeViewer) viewer).getTree(), labels);
		}
		
		@Override
		protected boolean canEdit(Object element) {
			// Items inside a container (non-zero containerId) cannot change their pricing type.
			if(((BillItem) ((TreeNode) element).getValue()).getContainerId() != 0) return false;
			return true; 
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return cellEditor;
		}

		@Override
		protected Object getValue(Object element) {
			// Maps db value to combo index, e.g. db value 1 selects the first label.
			return ((BillItem) ((TreeNode) element).getValue()).getSellPriceBasedOnEnum().getDbValue()-1;
		}

		@Override
		protected void setValue(Object element, Object newValue) {
			if(newValue == null) return;
			node = ((TreeNode<BillItem>) element);
			BillItem value = node.value;
			// Reverses the mapping: combo index 0 becomes db value 1.
			BillItem.SellPriceBasedOn newSellPriceBasedOn = BillItem.SellPriceBasedOn.getSellPriceBasedOn(((Integer)newValue)+1);
			if(value.getSellPriceBasedOnEnum() != newSellPriceBasedOn) {
				value.setSellPriceBasedOnEnum(newSellPriceBasedOn);
				// Only a real change resets the discount to 0, so the new sell price starts at the
				// new base price, and the container's VAT rate is updated to match.
				value.setAppliedDiscountPercent(0);
				if((node).parent != null && (node).parent.value!=null) {
    					node.parent.value.setContainerVatRate();
				}
			}
			// Recalculation, rounding and the label update run even when the type did not change.
			value.recalculateSellPrice();
			value.getBill().roundPriceIfNeeded();
			getViewer().refresh(element);
			editor.setPricesOnLabels();
		}
	}
	
}
