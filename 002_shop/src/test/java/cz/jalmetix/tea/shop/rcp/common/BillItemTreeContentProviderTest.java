package cz.jalmetix.tea.shop.rcp.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.rcp.editor.BillEditor;

import java.math.BigDecimal;
import java.util.Date;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The items of a bill as the bill editor's tree edits them: a new bill filled with products and a
 * group, a saved bill opened for editing, and prices and discounts typed into its cells (needs a
 * display).
 */
class BillItemTreeContentProviderTest
{
	private static Product tea;

	private static Product teapot;

	private static ProductGroup set;

	@BeforeAll
	static void createProducts()
	{
		Shop shop = TestShop.shop();
		shop.beginTransaction();
		tea = product(shop, "T-1", 0.12, 120_00);
		teapot = product(shop, "T-2", 0.21, 450_00);
		set = shop.newProductGroup();
		set.setName("Sada");
		for (Product product : new Product[] { tea, teapot }) {
			ProductGroupItem item = set.newProductGroupItem(product);
			item.setAmount(1.0);
			set.addProductGroupItem(item);
		}
		shop.saveProductGroup(set);
		shop.endTransaction();
	}

	private static Product product(Shop shop, String sku, double vatRate, int sellPriceIncVat)
	{
		Product product = new Product();
		product.setSku(sku);
		product.setName1(sku);
		product.setName2("");
		product.setUnit("ks");
		product.setTypeEnum(Product.Type.TANGIBLE);
		product.setVatRate(vatRate);
		product.setSellPriceIncVat(sellPriceIncVat);
		product.setBuyPriceIncVat(sellPriceIncVat / 2);
		shop.saveProduct(product);
		return product;
	}

	@Test
	void newBillWithProductsAndGroup()
	{
		BillItemTreeContentProvider provider = new BillItemTreeContentProvider(new Bill());
		assertFalse(provider.isChanged());

		// a product counted in pieces added twice is one line of 2; a group added twice is one
		// container of 2 holding its products
		provider.addProduct(tea, BigDecimal.ONE, null);
		provider.addProduct(tea, BigDecimal.ONE, null);
		provider.addProductGroup(set);
		BillItem container = provider.addProductGroup(set).getValue();
		Bill bill = provider.getBill();
		assertTrue(provider.isChanged());
		assertEquals(2, provider.getElements(null).length);
		assertEquals(4, bill.getBillItems().size());
		assertEquals(2.0, bill.getBillItems().get(0).getAmount());
		assertEquals(2.0, container.getAmount());
		assertEquals(0.21, container.getVatRate(), 1e-9);
		int groupTotal = bill.getTotalSellPriceIncVat() - 240_00;
		assertTrue(groupTotal > 0, String.valueOf(groupTotal));

		// deleting the container takes its products with it
		provider.removeBillItem(container);
		assertEquals(1, bill.getBillItems().size());
		assertEquals(240_00, bill.getTotalSellPriceIncVat());
	}

	@Test
	void typedPriceOfAnItemInAGroupOrOfAnItemPricedAtZero()
	{
		BillItemTreeContentProvider provider = new BillItemTreeContentProvider(new Bill());
		TreeNode<BillItem> container = provider.addProductGroup(set);
		TreeNode<BillItem> teapotNode = container.getChildren()[1];
		TreeViewer viewer = new TreeViewer(new Shell(Display.getDefault()));
		BillEditor editor = new BillEditor() {
			@Override
			public void setPricesOnLabels()
			{
			}
		};

		// a price typed for an item of the group: the bill total is rounded to whole crowns again
		new BillItemColumnSupport.SellPricePerUnitEditing(viewer, editor).setValue(teapotNode, "49,70");
		assertEquals(49_70, teapotNode.getValue().getSellPricePerUnitIncVat());
		assertEquals(0, provider.getBill().getTotalSellPriceIncVat() % 100);

		// an item priced at 0 has no discount that gives a typed price
		Product free = new Product();
		free.setSku("T-0");
		free.setUnit("ks");
		free.setTypeEnum(Product.Type.TANGIBLE);
		TreeNode<BillItem> freeNode = provider.addProduct(free, BigDecimal.ONE, null);
		new BillItemColumnSupport.SellPricePerUnitEditing(viewer, editor).setValue(freeNode, "10");
		assertEquals(0.0, freeNode.getValue().getAppliedDiscountPercent());
	}

	@Test
	void savedBillOpenedForEditingKeepsItsProductTypes()
	{
		Bill saved = new Bill();
		saved.setTs(new Date());
		saved.createAndAddBillItem(tea, BigDecimal.valueOf(2), 60_00);

		BillItem edited = new BillItemTreeContentProvider(saved).getBill().getBillItems().get(0);
		// the editor saves these copies: PRODUCT_TYPE must not turn null
		assertEquals(Product.Type.TANGIBLE.getDbValue(), edited.getProductType());
		assertEquals(2.0, edited.getAmount());
	}
}
