/*
 * Round-trips shop data through the zipped XML storage format and checks that nothing is lost.
 * fillShop clears the singleton Shop and fills it with one record of each kind. describe flattens
 * a ModelDataHolder into text that can be compared. The main test exports the data, writes it,
 * inspects the XML with XPath, reads it back, imports it and compares the two descriptions. Two
 * further tests cover a file that is not an archive and a hand-written file in format 4.3.
 */
package cz.jalmetix.tea.shop.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cz.jalmetix.tea.model.Bill;
import cz.jalmetix.tea.model.BillItem;
import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.model.ProductGroupItem;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.TestShop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * Save data (DataSaveAction) and load data (DataLoadAction) on a database the test fills.
 */
class DataExportImportTest
{
	/**
	 * JUnit gives each test a fresh temporary directory and removes it afterwards, so archives
	 * written by one test are never seen by another.
	 */
	@TempDir
	File dir;

	@BeforeAll
	static void environment()
	{
		// Runs once before the first test of the class; its return value is not used here, while
		// MainTest uses it as the folder that holds the database.
		TestShop.dir();
	}

	/**
	 * Empties the shop (loading an empty file), then saves a supplier, a tea without barcode sold by
	 * weight and in packs, a pot, a gift set, a bill and a purchase.
	 */
	static void fillShop() throws Exception
	{
		Shop shop = Shop.getInstance();
		// Importing a holder whose five lists are all empty is used to clear what earlier tests
		// stored; the later check for exactly two group items depends on it.
		ModelDataHolder empty = new ModelDataHolder();
		empty.setEntities(List.of());
		empty.setProducts(List.of());
		empty.setGroups(List.of());
		empty.setBills(List.of());
		empty.setTransactions(List.of());
		shop.beginTransaction();
		shop.importData(empty);
		shop.endTransaction();

		shop.beginTransaction();
		Entity supplier = shop.newEntity();
		supplier.setName("Čajovna s.r.o.");
		supplier.setCustomId("S-1");
		supplier.setVatPayer(true);
		shop.saveEntity(supplier);
		Entity customer = shop.newEntity();
		customer.setName("Jana Nováková");
		customer.setRole(Entity.EntityRole.CUSTOMER.getDbValue());
		shop.saveEntity(customer);

		// Tea has 12 % VAT and prices in whole cents per gram (buy 150, sell 300), plus a pack
		// unit 'bal' worth 50 base units.
		Product tea = product("T-100", "Sencha", "g", 0.12, 150, 300);
		tea.setName2("Japonsko");
		tea.addProductUnitConversion(new ProductUnitConversion(tea, "bal", new BigDecimal("50")));
		shop.saveProduct(tea);
		Product pot = product("K-200", "Konvička", "ks", 0.21, 20000, 45000);
		pot.setBarcode("8590001");
		shop.saveProduct(pot);

		ProductGroup set = shop.newProductGroup();
		set.setName("Dárková sada");
		// The group is saved while still empty and is merged only once its items, 50 g of tea and
		// one pot, have been added.
		shop.saveProductGroup(set);
		for (Product p : List.of(tea, pot)) {
			ProductGroupItem item = set.newProductGroupItem(p);
			item.setAmount(p == tea ? 50 : 1);
			set.addProductGroupItem(item);
		}
		shop.mergeProductGroup(set);

		Bill bill = shop.newBill();
		bill.setPaymentType(Bill.PaymentType.CASH.getDbValue());
		bill.setCustomer(customer);
		// 100 g of tea is sold on its own; with the 50 g inside the set this gives the 850 g of
		// stock checked later (1000 bought minus 150).
		bill.createAndAddBillItem(tea, new BigDecimal("100"), 150);
		// The set becomes a container item. Each group item then gets its own bill item at its
		// product's buy price, linked to the container through the container's item order.
		BillItem container = bill.createAndAddBillItem(set);
		for (ProductGroupItem groupItem : set.getProductGroupItems()) {
			bill.createAndAddBillItem(groupItem, groupItem.getProduct().getBuyPriceIncVat())
					.setContainerId(container.getId().getItemOrder());
		}
		shop.saveBill(bill);

		BusinessTransaction purchase = shop.newTransaction();
		purchase.setSeller(supplier);
		purchase.setCustomId("FA-7");
		purchase.setTimeDelivered(new Date());
		// As with the group, the purchase is saved before its lines exist and merged after they
		// are added.
		shop.saveTransaction(purchase);
		// The figures agree: 168000 cents including 12 % VAT minus 18000 VAT leaves 150000, which
		// is 150 cents per gram over 1000 g.
		purchase.addTransactionLine("T-100", null, "Sencha", new BigDecimal("1000"), "g", 168000, 18000, 1200, tea);
		// 48400 cents minus 8400 of 21 % VAT leaves 40000, which is 20000 cents for each of the 2
		// pots.
		purchase.addTransactionLine("K-200", "8590001", "Konvička", new BigDecimal("2"), "ks", 48400, 8400, 2100, pot);
		purchase.recalculatCostPerBaseUnitExcVat();
		shop.mergeTransaction(purchase);
		shop.endTransaction();
	}

	/**
	 * Creates a product but does not save it, so the caller can add more fields before
	 * saveProduct; prices are whole cents including VAT and vat is a fraction such as 0.21.
	 */
	static Product product(String sku, String name, String unit, double vat, int buy, int sell)
	{
		Product p = Shop.getInstance().newProduct();
		p.setSku(sku);
		p.setName1(name);
		p.setUnit(unit);
		p.setVatRate(vat);
		p.setBuyPriceIncVat(buy);
		p.setSellPriceIncVat(sell);
		return p;
	}

	@Test
	void saveWritesEveryRecordAndLoadRestoresThem() throws Exception
	{
		fillShop();
		Shop shop = Shop.getInstance();
		File zip = new File(dir, "data.zip");
		// osw must be closed before the archive is reopened below, or the zip cannot be read.
		OutputStreamWriter osw = IoHelper.getOutputStreamFromZip(zip);
		shop.beginTransaction();
		ModelDataHolder exported = shop.exportData();
		shop.endTransaction();
		// The data is described before writing, so the final comparison is against the database
		// content, not against what the writer left behind.
		String saved = describe(exported);
		new XmlIoImpl().writeTo(osw, exported);
		osw.close();

		String xml;
		try (ZipFile zf = new ZipFile(zip)) {
			// Only the first entry is checked; the XML is expected under that single name.
			ZipEntry entry = zf.entries().nextElement();
			assertEquals("tea-vitae.xml", entry.getName());
			xml = new String(zf.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new org.xml.sax.InputSource(new StringReader(xml)));
		XPath x = XPathFactory.newInstance().newXPath();
		// Files written now carry version 4.6; the older-format test below feeds version 4.3.
		assertEquals("4.6", x.evaluate("/tea-vitae/@version", doc));
		assertEquals("Čajovna s.r.o.", x.evaluate("//entity[@custom-id='S-1']/@name", doc));
		// bought 1000 g, sold 100 g alone and 50 g in the set
		assertEquals("850", x.evaluate("//product[@id='T-100']/amount-computed", doc));
		assertEquals("bal", x.evaluate("//product[@id='T-100']//conversion/@unit", doc));
		assertEquals("8590001", x.evaluate("//product[@id='K-200']/@barcode", doc));
		assertEquals("2", x.evaluate("count(/tea-vitae/groups/group/item)", doc));
		// In the bill's item group the pot comes second, because the group items were added tea
		// first.
		assertEquals("K-200", x.evaluate("//bill/items/item-group/item[2]/@product-id", doc));
		// 12 % VAT is stored as 1200 basis points.
		assertEquals("1200", x.evaluate("//transaction//line[@sku='T-100']/@vat-rate-bps", doc));

		InputStreamReader reader = IoHelper.getInputStreamFromZip(zip);
		ModelDataHolder read = new XmlIoImpl().readFrom(reader);
		reader.close();
		shop.beginTransaction();
		shop.importData(read, null);
		shop.endTransaction();

		shop.beginTransaction();
		String loaded = describe(shop.exportData());
		shop.endTransaction();
		// The description includes entity ids, so equality means the ids as well as every listed
		// field survive the save and load.
		assertEquals(saved, loaded);
	}

	/**
	 * Every record with its parts and the fields the file carries: times to the second, and no unit
	 * for a container (an item-group holds none).
	 */
	static String describe(ModelDataHolder data)
	{
		// String.join writes a null field as the text 'null', so absent values such as a missing
		// barcode compare without checks. Every purchase must have a seller and every line a
		// product, since getSku and getName are called on them unchecked.
		StringBuilder s = new StringBuilder();
		for (Entity e : data.getEntities()) {
			s.append(String.join(" ", "entity", "" + e.getId(), e.getCustomId() == null ? "(no custom id)" : e.getCustomId(), e.getName(), "" + e.getRole(), "" + e.getVatPayer(), "\n"));
		}
		for (Product p : data.getProducts()) {
			s.append(String.join(" ", "product", p.getSku(), p.getName1(), p.getName2(), p.getUnit(), p.getBarcode(), "" + p.getType(),
					"" + p.getVatRate(), "" + p.getBuyPriceIncVat(), "" + p.getSellPriceIncVat(), "\n"));
			for (ProductUnitConversion c : p.getProductUnitConversions()) {
				// stripTrailingZeros followed by toPlainString prints both 50 and 50.00 as 50, so
				// a change of scale in the file does not count as a difference.
				s.append(String.join(" ", " conversion", c.getUnit(), c.getBarcode(), c.getBaseUnitFactor().stripTrailingZeros().toPlainString(), "\n"));
			}
		}
		for (ProductGroup g : data.getGroups()) {
			s.append("group ").append(g.getName()).append('\n');
			for (ProductGroupItem i : g.getProductGroupItems()) {
				s.append(String.join(" ", " item", i.getProduct().getSku(), "" + i.getAmount(), "\n"));
			}
		}
		for (Bill b : data.getBills()) {
			s.append(String.join(" ", "bill", DateHelper.formatIsoDateTimeWithSeconds(b.getTs()), "" + b.getPaymentType(),
					"" + b.getTotalSellPriceIncVat(), b.getCustomer() == null ? null : b.getCustomer().getName(), "\n"));
			for (BillItem i : b.getBillItems()) {
				s.append(String.join(" ", " item", i.getCustomId(), i.getName(), i.isContainer() ? "" : i.getUnit(), "" + i.getAmount(), "" + i.getSellPricePerUnitIncVat(),
						"" + i.getBuyPricePerUnitIncVat(), "" + i.getVatRate(), "" + i.isContainer(), "" + i.getContainerId(),
						"" + i.getProductType(), i.getProduct() == null ? null : i.getProduct().getSku(), "\n"));
			}
		}
		for (BusinessTransaction t : data.getTransactions()) {
			s.append(String.join(" ", "purchase", t.getCustomId(), t.getSeller().getName(), DateHelper.formatIsoDateTimeWithSeconds(t.getTimeDelivered()), "\n"));
			for (BusinessTransactionLine l : t.getLines()) {
				s.append(String.join(" ", " line", l.getLineSku(), l.getLineBarcode(), l.getLineDescription(), l.getLineQuantity().stripTrailingZeros().toPlainString(),
						l.getLineUnit(), "" + l.getLinePriceIncVat(), "" + l.getLineVatAmount(), "" + l.getLineVatRateBps(), l.getProduct().getSku(),
						l.getBaseQuantity().stripTrailingZeros().toPlainString(), l.getCostPerBaseUnitExcVat().stripTrailingZeros().toPlainString(), "\n"));
			}
		}
		return s.toString();
	}

	@Test
	void loadRefusesAFileThatIsNoArchive() throws Exception
	{
		File xml = new File(dir, "tea-vitae.xml");
		// A bare XML document with a valid root element is still refused, because it is not inside
		// a zip.
		Files.writeString(xml.toPath(), "<tea-vitae version=\"4.6\"/>");
		// An unreadable archive is reported as null, not as an exception.
		assertNull(IoHelper.getInputStreamFromZip(xml));
	}

	/** A file of format 4.3 (bills of converter 6, purchases of converter 2) as an older version wrote it. */
	@Test
	void loadReadsAnOlderFormatVersion() throws Exception
	{
		File zip = new File(dir, "old.zip");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			// Uses the entry name the loader looks for, the same name the first test finds in the
			// archive.
			zos.putNextEntry(new ZipEntry(IoHelper.ZIP_FILENAME));
			Writer w = new OutputStreamWriter(zos, StandardCharsets.UTF_8);
			// Old layout: prices and amounts are child elements, VAT is a fraction, the payment
			// type reads PAYMENT_TERMINAL, and transaction items carry a per-unit price-sell and
			// vat instead of line attributes.
			w.write("<tea-vitae version=\"4.3\"><entities><entity id=\"3\" name=\"Dodavatel\" vat-payer=\"true\" custom-id=\"D\" role=\"SUPPLIER\"/></entities>"
					+ "<products><product id=\"P1\" type=\"TANGIBLE\"><name1>Oolong</name1><name2></name2><unit>g</unit>"
					+ "<buy-price>200</buy-price><sell-price>500</sell-price><vat>0.21</vat><amount-min>0</amount-min>"
					+ "<amount-default>50</amount-default><amount-physical>0</amount-physical></product></products><groups/>"
					+ "<bills><bill id=\"1\" date=\"2020-03-04T10:20:30\" payment-type=\"PAYMENT_TERMINAL\"><items><item product-id=\"P1\">"
					+ "<name>Oolong</name><unit>g</unit><sell-price>500</sell-price><buy-price>200</buy-price><vat-rate>0.21</vat-rate>"
					+ "<amount>20.0</amount></item></items></bill></bills>"
					+ "<transactions><transaction seller-id=\"3\" time-delivered=\"2020-03-01 08:00:00\"><items>"
					+ "<item product-id=\"P1\" amount=\"100\" price-sell=\"242\" vat=\"0.21\"/></items></transaction></transactions></tea-vitae>");
			// The writer buffers its text, and closing zos at the end of the try does not flush w,
			// so this flush is what puts the XML into the entry.
			w.flush();
		}
		InputStreamReader reader = IoHelper.getInputStreamFromZip(zip);
		ModelDataHolder read = new XmlIoImpl().readFrom(reader);
		reader.close();

		Product oolong = read.getProducts().get(0);
		// Prices in the 4.3 file are kept unchanged as cents.
		assertEquals("P1 Oolong 200 500", oolong.getSku() + " " + oolong.getName1() + " " + oolong.getBuyPriceIncVat() + " " + oolong.getSellPriceIncVat());
		Bill bill = read.getBills().get(0);
		// The old value PAYMENT_TERMINAL is read as PAYMENT_TERMINAL_CARD.
		assertEquals(Bill.PaymentType.PAYMENT_TERMINAL_CARD, bill.getPaymentTypeEnum());
		// 20 g at 500 cents gives 10000 cents, although the amount is written as 20.0.
		assertEquals(10000, bill.getTotalSellPriceIncVat());
		// product-id P1 on the bill item resolves to the product that was read, not to a copy of
		// it.
		assertEquals(oolong, bill.getBillItems().get(0).getProduct());
		BusinessTransactionLine line = read.getTransactions().get(0).getLines().get(0);
		// The transaction's seller-id 3 resolves to the entity with id 3.
		assertEquals("Dodavatel", read.getTransactions().get(0).getSeller().getName());
		// 100 g at 2.42 incl. 21 % VAT: 242.00 of which 42.00 VAT, cost 2.00 (200 cents) per gram
		assertEquals("2100 24200 4200 200", line.getLineVatRateBps() + " " + line.getLinePriceIncVat() + " " + line.getLineVatAmount()
				+ " " + line.getCostPerBaseUnitExcVat().stripTrailingZeros().toPlainString());
	}
}
