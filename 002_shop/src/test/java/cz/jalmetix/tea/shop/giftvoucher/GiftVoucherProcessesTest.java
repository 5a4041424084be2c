/*
 * Runs the gift-voucher processes against a PrestashopStandIn server on a free local port and
 * against the test shop, then reads the resulting cart rules back through the client to check each
 * step. The setup writes the server's URL and key into the configuration preferences before the
 * shop and products exist. Both tests share the two voucher products and the server. Each process
 * gets a fresh ProcessContext holding the code, the value and optionally a bill, and its report is
 * compared as a string.
 */
package cz.jalmetix.tea.shop.giftvoucher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.prestashop.preferences.PrestashopPreferences;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.TestShop;
import cz.jalmetix.tea.shop.giftvoucher.process.AbstractProcess;
import cz.jalmetix.tea.shop.giftvoucher.process.ProcessContext;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleActivate;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleCreateDeactivated;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleDelete;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleRedeem;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCartRuleRedeemUndo;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCheckCanBuy;
import cz.jalmetix.tea.shop.giftvoucher.process.impl.ProcessCheckCanRedeem;
import cz.jalmetix.tea.stubs.prestashop.PrestashopStandIn;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.List;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.generated.CartRule;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

/**
 * The gift-voucher processes in the order the bill editor runs them (AddProductToBillAction, the bill's save,
 * DeleteBillItemAction and the closing of an unsaved bill), against the PrestaShop stand-in and the test shop.
 */
class GiftVoucherProcessesTest
{
	/**
	 * Voucher value in haléře, so 300_00 is 300 crowns; the redeem product carries the same amount
	 * negated.
	 */
	private static final int VALUE = 300_00;

	private static PrestashopStandIn webShop;

	private static Shop shop;

	private static Product voucher, redeem;

	@BeforeAll
	static void start() throws Exception
	{
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed again so the
		// server can take it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Preferences node = ConfigurationScope.INSTANCE.getNode(PrestashopPreferences.SCOPE_QUALIFIER);
		node.put(PrestashopPreferences.PRESTASHOP_API_URL_KEY, "http://127.0.0.1:" + port + "/api");
		// The key must equal the one the server is started with on the next line.
		node.put(PrestashopPreferences.PRESTASHOP_API_KEY_KEY, "KEY");
		webShop = PrestashopStandIn.start(port, "KEY", PrestashopStandIn.class.getResourceAsStream("seed.xml"));
		shop = TestShop.shop();
		// Products are saved inside a shop transaction, the same bracket the test uses around
		// saving a bill.
		shop.beginTransaction();
		voucher = product("DP300", Product.Type.GIFT_VOUCHER, VALUE);
		redeem = product("DP300U", Product.Type.GIFT_VOUCHER_REDEEM, -VALUE);
		shop.endTransaction();
	}

	@AfterAll
	static void stop()
	{
		webShop.stop();
	}

	private static Product product(String sku, Product.Type type, int price)
	{
		Product product = shop.newProduct();
		product.setSku(sku);
		product.setName1(sku);
		product.setUnit("ks");
		product.setTypeEnum(type);
		product.setSellPriceIncVat(price);
		shop.saveProduct(product);
		return product;
	}

	/** A new bill as the bill editor opens it (its editor slot as the sequence number). */
	private static Bill bill()
	{
		Bill bill = shop.newBill();
		bill.setBillSequenceNumber(1);
		return bill;
	}

	private static Bill bill(Product product, String code)
	{
		Bill bill = bill();
		bill.createAndAddBillItem(product, BigDecimal.ONE, product.getSellPriceIncVat()).setCustomData(code);
		return bill;
	}

	/** Runs the process as its dialog does; gives the steps' report, empty when every step went through. */
	private static String run(AbstractProcess process, String code, int value, Bill bill)
	{
		ProcessContext context = new ProcessContext().setVoucherCode(code).setVoucherValue(value);
		if (bill != null) {
			context.setBill(bill);
		}
		process.execute(context);
		// An empty string stands for success, so a failing step shows its whole report in the
		// assertion message.
		return process.getResult().isOk() ? "" : process.getResult().toString();
	}

	private static CartRule cartRule(String code) throws Exception
	{
		GetParams get = new GetParams();
		get.filter.put("code", code);
		List<CartRule> rules = PrestashopUtils.getClient().getCartRuleCollection(get);
		// The filtered collection serves only for the id; the full rule is then fetched by it, and
		// null means no rule has this code.
		return rules.isEmpty() ? null : PrestashopUtils.getClient().getCartRule(rules.get(0).id);
	}

	@Test
	void soldVoucherIsActivatedOnSaveRedeemedOnceAndUndone() throws Exception
	{
		String code = "N3A-BCD-EFG";
		// selling: the code is checked, then its cart rule is created deactivated
		Bill sale = bill(voucher, code);
		// The buy check runs on a new empty bill, not on the sale, and passes while no rule with
		// this code exists.
		assertEquals("", run(new ProcessCheckCanBuy(), code, VALUE, bill()));
		assertEquals("", run(new ProcessCartRuleCreateDeactivated(), code, VALUE, sale));
		assertFalse(cartRule(code).isActive);
		// the bill is saved, then the rule is activated
		shop.beginTransaction();
		shop.saveBill(sale);
		shop.endTransaction();
		assertEquals("", run(new ProcessCartRuleActivate(), code, VALUE, sale));
		assertTrue(cartRule(code).isActive);
		// Once the rule is active, the same code can no longer be bought, and the report names the
		// sale's bill number.
		assertTrue(run(new ProcessCheckCanBuy(), code, VALUE, bill()).contains("Použit na účtu " + sale.getBillSequenceNumber()));

		// redeeming (the redeem product's price negated, as AddProductToBillAction passes it) uses it up
		Bill payment = bill();
		// The redeem price is -30000, so its negation passes 30000, the same amount as VALUE.
		assertEquals("", run(new ProcessCheckCanRedeem(), code, -redeem.getSellPriceIncVat(), payment));
		assertEquals("", run(new ProcessCartRuleRedeem(), code, VALUE, payment));
		assertEquals(0, cartRule(code).quantity);
		// With the quantity used up, a second redeem check fails on the usage count.
		assertTrue(run(new ProcessCheckCanRedeem(), code, VALUE, payment).contains("Neplatný počet uplatnění 0/0. Má být 1/1"));
		assertTrue(run(new ProcessCheckCanRedeem(), "N3X-XXX-XXX", VALUE, payment).contains("Nebyl koupen"));
		// A code that differs only in its prefix fails the prefix step of the report.
		assertTrue(run(new ProcessCheckCanRedeem(), "N5A-BCD-EFG", VALUE, payment).contains("\u274C\tPrefix"));

		// the redeem item deleted (or its bill closed unsaved): the value in haléře, as the editor passes it
		bill(redeem, code);
		// Undoing with the same 30000 restores one use, checked by the quantity going back to 1.
		assertEquals("", run(new ProcessCartRuleRedeemUndo(), code, -redeem.getSellPriceIncVat(), payment));
		assertEquals(1, cartRule(code).quantity);
	}

	@Test
	void voucherItemDeletedRemovesItsCartRule() throws Exception
	{
		String code = "N3K-LMN-PQR";
		Bill sale = bill(voucher, code);
		assertEquals("", run(new ProcessCartRuleCreateDeactivated(), code, VALUE, sale));
		// A rule that exists, even a deactivated one, makes the buy check fail.
		assertTrue(run(new ProcessCheckCanBuy(), code, VALUE, bill()).contains("Počet pravidel je 1, ale má být 0."));
		// Deleting needs only the code: the value is 0 and there is no bill.
		assertEquals("", run(new ProcessCartRuleDelete(), code, 0, null));
		assertEquals(null, cartRule(code));
	}
}
