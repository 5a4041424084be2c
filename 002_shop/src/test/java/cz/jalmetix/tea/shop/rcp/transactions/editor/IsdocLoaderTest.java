/*
 * Feeds an ISDOC invoice to IsdocLoader, once as a file and once embedded in a PDF, and checks the
 * purchase it fills. Static fields hold the test database's supplier and three products, set up
 * once before all tests, so both tests use the same pairing data. While a test runs, closeDialogs
 * records and closes every shell every 200 ms, so a dialog opened by the loader cannot block the
 * test and shows up in the dialogs list, which is expected to stay empty. assertLine compares one
 * loaded line with the expected product, codes, quantity, unit and amounts.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.TestShop;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Loading an ISDOC invoice into a new purchase, from an .isdoc file and from a PDF carrying it as an
 * attachment: header, amounts, and the pairing of lines with the shop's products (by barcode, by a
 * package barcode, by the seller's code of an earlier purchase; unknown lines stay unpaired; a line
 * of no quantity is left out).
 */
class IsdocLoaderTest
{
	/**
	 * Five invoice lines, one for each pairing case: a product's catalogue barcode, a unit
	 * conversion's package barcode, only a seller's code, no code at all, and a zero quantity.
	 * Amounts include tax, so the kept lines total 363.00 + 224.00 + 181.50 + 60.50 = 829.00.
	 */
	private static final String ISDOC = """
			<?xml version="1.0" encoding="UTF-8"?>
			<Invoice xmlns="http://isdoc.cz/namespace/2013" version="6.0.1">
			  <DocumentType>1</DocumentType>
			  <ID>FV-2024-0042</ID>
			  <IssueDate>2024-03-15</IssueDate>
			  <VATApplicable>true</VATApplicable>
			  <AccountingSupplierParty><Party>
			    <PartyIdentification><ID>27074358</ID></PartyIdentification>
			    <PartyName><Name>Čajovna s.r.o.</Name></PartyName>
			  </Party></AccountingSupplierParty>
			  <InvoiceLines>
			    <InvoiceLine><ID>1</ID>
			      <InvoicedQuantity unitCode="ks">3</InvoicedQuantity>
			      <LineExtensionAmountTaxInclusive>363.00</LineExtensionAmountTaxInclusive>
			      <LineExtensionTaxAmount>63.00</LineExtensionTaxAmount>
			      <UnitPriceTaxInclusive>121.00</UnitPriceTaxInclusive>
			      <ClassifiedTaxCategory><Percent>21</Percent></ClassifiedTaxCategory>
			      <Item><Description>Sencha</Description>
			        <CatalogueItemIdentification><ID>8594000000011</ID></CatalogueItemIdentification>
			        <SellersItemIdentification><ID>S-1</ID></SellersItemIdentification>
			        <StoreBatches>
			          <StoreBatch><Name>L2</Name><ExpirationDate>2026-05-01</ExpirationDate><Quantity>2</Quantity></StoreBatch>
			          <StoreBatch><Name>L1</Name><ExpirationDate>2025-11-30</ExpirationDate><Quantity>1</Quantity></StoreBatch>
			        </StoreBatches>
			      </Item>
			    </InvoiceLine>
			    <InvoiceLine><ID>2</ID>
			      <InvoicedQuantity unitCode="bal">2</InvoicedQuantity>
			      <LineExtensionAmountTaxInclusive>224.00</LineExtensionAmountTaxInclusive>
			      <LineExtensionTaxAmount>24.00</LineExtensionTaxAmount>
			      <UnitPriceTaxInclusive>112.00</UnitPriceTaxInclusive>
			      <ClassifiedTaxCategory><Percent>12</Percent></ClassifiedTaxCategory>
			      <Item><Description>Pu-erh 50 g</Description>
			        <CatalogueItemIdentification><ID>8594000000028</ID></CatalogueItemIdentification>
			      </Item>
			    </InvoiceLine>
			    <InvoiceLine><ID>3</ID>
			      <InvoicedQuantity unitCode="kg">1.5</InvoicedQuantity>
			      <LineExtensionAmountTaxInclusive>181.50</LineExtensionAmountTaxInclusive>
			      <LineExtensionTaxAmount>31.50</LineExtensionTaxAmount>
			      <UnitPriceTaxInclusive>121.00</UnitPriceTaxInclusive>
			      <ClassifiedTaxCategory><Percent>21</Percent></ClassifiedTaxCategory>
			      <Item><Description>Rooibos volný</Description>
			        <SellersItemIdentification><ID>DOD-7</ID></SellersItemIdentification>
			      </Item>
			    </InvoiceLine>
			    <InvoiceLine><ID>4</ID>
			      <InvoicedQuantity unitCode="ks">1</InvoicedQuantity>
			      <LineExtensionAmountTaxInclusive>60.50</LineExtensionAmountTaxInclusive>
			      <LineExtensionTaxAmount>10.50</LineExtensionTaxAmount>
			      <UnitPriceTaxInclusive>60.50</UnitPriceTaxInclusive>
			      <ClassifiedTaxCategory><Percent>21</Percent></ClassifiedTaxCategory>
			      <Item><Description>Dárková krabička</Description></Item>
			    </InvoiceLine>
			    <InvoiceLine><ID>5</ID>
			      <InvoicedQuantity unitCode="ks">0.00</InvoicedQuantity>
			      <LineExtensionAmountTaxInclusive>0.00</LineExtensionAmountTaxInclusive>
			      <LineExtensionTaxAmount>0.00</LineExtensionTaxAmount>
			      <Item><Description>Vzorek zdarma</Description></Item>
			    </InvoiceLine>
			  </InvoiceLines>
			</Invoice>
			""";

	private static Shop shop;
	private static Entity supplier;
	/**
	 * Products the loader is expected to pair lines with; assertLine compares their ids.
	 */
	private static Product sencha, puerh, rooibos;

	/** Titles of the dialogs the loader opened; they are closed at once. */
	private final List<String> dialogs = new ArrayList<>();

	@BeforeAll
	static void fillShop() throws Exception
	{
		shop = TestShop.shop();
		shop.beginTransaction();
		// The supplier's customId equals the invoice's supplier identification, and the loaded
		// transaction is expected to get this seller by it.
		supplier = shop.newEntity();
		supplier.setName("Čajovna s.r.o.");
		supplier.setCustomId("27074358");
		shop.saveEntity(supplier);
		sencha = product("ISDOC-1", "8594000000011", "ks");
		// Counted in grams, with its own barcode, which differs from the package barcode on the
		// invoice.
		puerh = product("ISDOC-2", "8594000000035", "g");
		// One bal of pu-erh is 50 g and carries the invoice's second barcode, so 2 bal are
		// expected to load as 100 g.
		ProductUnitConversion pack = new ProductUnitConversion(puerh, "bal", new BigDecimal("50"));
		pack.setBarcode("8594000000028");
		puerh.addProductUnitConversion(pack);
		// No barcode, so only the seller's code from the earlier purchase can pair it.
		rooibos = product("ISDOC-3", null, "kg");
		shop.saveProduct(sencha);
		shop.saveProduct(puerh);
		shop.saveProduct(rooibos);
		// an earlier purchase from this supplier paired the supplier's code DOD-7 with rooibos
		BusinessTransaction earlier = shop.newTransaction();
		earlier.setSeller(supplier);
		// The transaction is saved before the line is added; the line is then stored by
		// mergeTransaction.
		shop.saveTransaction(earlier);
		// Seller's code DOD-7, 1 kg at 100_00, tied to rooibos.
		earlier.addTransactionLine("DOD-7", null, "Rooibos", BigDecimal.ONE, "kg", 100_00, 0, 0, rooibos);
		shop.mergeTransaction(earlier);
		shop.endTransaction();
	}

	private static Product product(String sku, String barcode, String unit)
	{
		Product product = shop.newProduct();
		product.setSku(sku);
		product.setName1(sku);
		product.setBarcode(barcode);
		product.setUnit(unit);
		product.setTypeEnum(Product.Type.TANGIBLE);
		return product;
	}

	@BeforeEach
	void closeDialogs()
	{
		// Each call closes every open shell of the display and keeps its title, then schedules
		// itself again in 200 ms. The timer fires only while something dispatches events, such as
		// a dialog's own event loop.
		Display display = Display.getDefault();
		for (Shell shell : display.getShells()) {
			dialogs.add(shell.getText());
			shell.close();
		}
		display.timerExec(200, this::closeDialogs);
	}

	@AfterEach
	void stopClosingDialogs()
	{
		Display.getDefault().timerExec(-1, this::closeDialogs);
	}

	@Test
	void isdocFileBecomesPurchase() throws Exception
	{
		File file = new File(TestShop.dir(), "faktura.isdoc");
		Files.writeString(file.toPath(), ISDOC);
		BusinessTransaction transaction = shop.newTransaction();

		// The loader fills the given new transaction in place.
		IsdocLoader.loadIsdocToTransaction(file.getPath(), transaction, null);

		assertEquals(List.of(), dialogs);
		assertEquals(supplier.getId(), transaction.getSeller().getId());
		// Taken from VATApplicable being true in the invoice.
		assertEquals(true, transaction.getSellerVatPayer());
		assertEquals("FV-2024-0042", transaction.getInvoiceId());
		// The issue date at midnight, as a Date.
		assertEquals(DateHelper.toDate(LocalDate.of(2024, 3, 15).atStartOfDay()), transaction.getTimeCreated());
		// Only the file's name is kept, without its directory.
		assertEquals("faktura.isdoc", transaction.getFromFilename());

		List<BusinessTransactionLine> lines = transaction.getLines();
		// Four lines, not five, because the line of zero quantity is dropped.
		assertEquals(4, lines.size());
		// Paired by barcode. 21 % VAT is 2100 in basis points, and 363.00 is 363_00 in hundredths.
		assertLine(lines.get(0), sencha, "S-1", "8594000000011", "3", "ks", 363_00, 63_00, 2100);
		// Of the line's two batches, the one with the earlier expiry date gives the line's expiry.
		assertEquals(LocalDate.of(2025, 11, 30), lines.get(0).getLineDateExpiration());
		// bought in packages of 50 g, counted in grams
		assertLine(lines.get(1), puerh, null, "8594000000035", "100", "g", 224_00, 24_00, 1200);
		// Paired by the seller's code alone, through the earlier purchase from the same seller;
		// the quantity keeps its fraction.
		assertLine(lines.get(2), rooibos, "DOD-7", null, "1.5", "kg", 181_50, 31_50, 2100);
		// A line with no code gets no product, but its description is kept and it has no expiry
		// date.
		assertLine(lines.get(3), null, null, null, "1", "ks", 60_50, 10_50, 2100);
		assertEquals("Dárková krabička", lines.get(3).getLineDescription());
		assertNull(lines.get(3).getLineDateExpiration());
		// Sum of the four lines' tax-inclusive amounts.
		assertEquals(829_00, transaction.getTotalPriceIncVat());
	}

	@Test
	void isdocAttachedToPdfBecomesPurchase() throws Exception
	{
		File pdf = new File(TestShop.dir(), "faktura.pdf");
		byte[] isdoc = ISDOC.getBytes(StandardCharsets.UTF_8);
		// Builds a one-page PDF whose name dictionary holds the invoice as an embedded file,
		// inside a name tree with one child node, where the loader is expected to find it.
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage());
			PDEmbeddedFile embedded = new PDEmbeddedFile(document, new ByteArrayInputStream(isdoc));
			embedded.setSubtype("application/xml");
			embedded.setSize(isdoc.length);
			PDComplexFileSpecification spec = new PDComplexFileSpecification();
			spec.setFile("FV-2024-0042.isdoc");
			spec.setEmbeddedFile(embedded);
			PDEmbeddedFilesNameTreeNode kid = new PDEmbeddedFilesNameTreeNode();
			kid.setNames(Map.of("FV-2024-0042.isdoc", spec));
			PDEmbeddedFilesNameTreeNode tree = new PDEmbeddedFilesNameTreeNode();
			tree.setKids(List.of(kid));
			PDDocumentNameDictionary names = new PDDocumentNameDictionary(document.getDocumentCatalog());
			names.setEmbeddedFiles(tree);
			document.getDocumentCatalog().setNames(names);
			document.save(pdf);
		}
		BusinessTransaction transaction = shop.newTransaction();

		IsdocLoader.loadIsdocFromPdf(pdf.getPath(), transaction, null);

		assertEquals(List.of(), dialogs);
		assertEquals("FV-2024-0042", transaction.getInvoiceId());
		// The recorded file name is the PDF's, not the attachment's.
		assertEquals("faktura.pdf", transaction.getFromFilename());
		assertEquals(4, transaction.getLines().size());
		// One line is enough to show that the package conversion also works on the PDF path.
		assertLine(transaction.getLines().get(1), puerh, null, "8594000000035", "100", "g", 224_00, 24_00, 1200);
	}

	private static void assertLine(BusinessTransactionLine line, Product product, String sku, String barcode,
			String quantity, String unit, int priceIncVat, int vat, int vatRateBps)
	{
		// Compares product ids, which are null on both sides for an unpaired line.
		assertEquals(product == null ? null : product.getId(), line.getProduct() == null ? null : line.getProduct().getId());
		assertEquals(sku, line.getLineSku());
		assertEquals(barcode, line.getLineBarcode());
		// compareTo ignores scale, so 1.5 matches a loaded 1.50 or 1.500; the actual quantity
		// serves as the failure message.
		assertEquals(0, new BigDecimal(quantity).compareTo(line.getLineQuantity()), line.getLineQuantity().toString());
		assertEquals(unit, line.getLineUnit());
		assertEquals(priceIncVat, line.getLinePriceIncVat());
		assertEquals(vat, line.getLineVatAmount());
		assertEquals(vatRateBps, line.getLineVatRateBps());
	}
}
