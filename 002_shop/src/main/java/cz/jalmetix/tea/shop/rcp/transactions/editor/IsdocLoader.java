/*
 * Parses ISDOC XML with DOM, matching elements by their local names, and first collects every
 * invoice line into records. Then, inside one shop transaction, it looks up the seller by the IČO
 * of the supplier party and pairs each line with a product before adding it to the given purchase.
 * Header fields are set on the purchase only after that. Both public entry points turn any failure
 * into a logged error and an error dialog.
 */
package cz.jalmetix.tea.shop.rcp.transactions.editor;

import cz.jalmetix.tea.model.BusinessTransaction;
import cz.jalmetix.tea.model.BusinessTransactionLine;
import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductUnitConversion;
import cz.jalmetix.tea.shop.DateHelper;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.common.PDNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an ISDOC invoice, from an .isdoc file or from the ISDOC attachment of a PDF invoice, into a
 * purchase: the seller (by its IČO), the invoice number, the issue date, the file name and one line
 * per invoice line, paired with a product of the shop where one is found.
 */
public class IsdocLoader {

	private static final Log logger = LogFactory.getLog(IsdocLoader.class);

	public static void loadIsdocToTransaction(String path, BusinessTransaction transaction, Shell shell) {
		try (InputStream in = new FileInputStream(path)) {
			loadIsdoc(in, path, transaction, shell);
		} catch (Exception e) {
			// Any failure, including malformed XML or numbers, ends here: nothing is rethrown, and
			// the user sees the message.
			logger.error("Error loading ISDOC " + path, e);
			MessageDialog.openError(shell, CommonMessages.error, "Chyba načtení ISDOC " + path + ": " + e.getMessage());
		}
	}

	public static void loadIsdocFromPdf(String path, BusinessTransaction transaction, Shell shell) {
		try (PDDocument pdf = Loader.loadPDF(new File(path))) {
			// A PDF without a name dictionary has no embedded files, so it is reported as holding
			// no ISDOC.
			PDDocumentNameDictionary names = pdf.getDocumentCatalog().getNames();
			PDEmbeddedFile isdoc = names == null ? null : findIsdoc(names.getEmbeddedFiles());
			if (isdoc == null) {
				MessageDialog.openError(shell, CommonMessages.error, "PDF " + path + " neobsahuje ISDOC.");
				return;
			}
			// The path passed on is the PDF's own, so the purchase records the PDF file name.
			try (InputStream in = isdoc.createInputStream()) {
				loadIsdoc(in, path, transaction, shell);
			}
		} catch (Exception e) {
			logger.error("Error loading ISDOC from PDF " + path, e);
			MessageDialog.openError(shell, CommonMessages.error, "Chyba načtení ISDOC z PDF " + path + ": " + e.getMessage());
		}
	}

	/**
	 * The first embedded file named *.isdoc, searched through the whole name tree.
	 */
	private static PDEmbeddedFile findIsdoc(PDNameTreeNode<PDComplexFileSpecification> node) throws Exception {
		if (node == null) {
			return null;
		}
		if (node.getNames() != null) {
			for (PDComplexFileSpecification spec : node.getNames().values()) {
				// The Unicode file name is preferred over the plain one, and the extension test
				// ignores case, so "INVOICE.ISDOC" also matches.
				String name = spec.getFileUnicode() != null ? spec.getFileUnicode() : spec.getFilename();
				if (name != null && name.toLowerCase().endsWith(".isdoc")) {
					return spec.getEmbeddedFileUnicode() != null ? spec.getEmbeddedFileUnicode() : spec.getEmbeddedFile();
				}
			}
		}
		// Kids are searched depth first, in order, after this node's own names; a null node ends
		// the search on that branch.
		if (node.getKids() != null) {
			for (PDNameTreeNode<PDComplexFileSpecification> kid : node.getKids()) {
				PDEmbeddedFile found = findIsdoc(kid);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void loadIsdoc(InputStream in, String path, BusinessTransaction transaction, Shell shell) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for getLocalName, which child() and children() match on;
		// without it, those names would come back null.
		factory.setNamespaceAware(true);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// External entities and external DTDs are not loaded, so the parse reads only the given
		// stream.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		Element invoice = factory.newDocumentBuilder().parse(in).getDocumentElement();

		List<IsdocInvoiceLine> lines = new ArrayList<>();
		// A missing InvoiceLines element gives an empty list, so such an invoice adds no lines.
		for (Element line : children(child(invoice, "InvoiceLines"), "InvoiceLine")) {
			List<IsdocItemStoreBatch> batches = new ArrayList<>();
			// A missing batch date or quantity stays null, but a present one must be an ISO date
			// or a decimal, otherwise parsing throws.
			for (Element batch : children(child(line, "Item", "StoreBatches"), "StoreBatch")) {
				String expiration = text(batch, "ExpirationDate");
				String quantity = text(batch, "Quantity");
				batches.add(new IsdocItemStoreBatch(text(batch, "Name"),
						expiration == null ? null : LocalDate.parse(expiration),
						quantity == null ? null : new BigDecimal(quantity)));
			}
			// Without InvoicedQuantity, the next call throws NullPointerException, which aborts
			// the load before any line is added. Its unitCode attribute becomes the line's unit,
			// and DOM returns an empty string when that attribute is absent.
			Element quantity = child(line, "InvoicedQuantity");
			lines.add(new IsdocInvoiceLine(text(line, "Item", "CatalogueItemIdentification", "ID"),
					text(line, "Item", "SellersItemIdentification", "ID"),
					text(line, "Item", "BuyersItemIdentification", "ID"),
					text(line, "Item", "Description"),
					toMinorUnits(text(line, "UnitPriceTaxInclusive")),
					toMinorUnits(text(line, "ClassifiedTaxCategory", "Percent")),
					new BigDecimal(quantity.getTextContent().trim()),
					quantity.getAttribute("unitCode"),
					toMinorUnits(text(line, "LineExtensionAmountTaxInclusive")),
					toMinorUnits(text(line, "LineExtensionTaxAmount")),
					batches));
		}

		// The IČO is the party identification of the supplier party, matched against the entities'
		// custom id.
		String ico = text(invoice, "AccountingSupplierParty", "Party", "PartyIdentification", "ID");
		Entity seller = null;
		Shop shop = Shop.getInstance();
		try {
			shop.beginTransaction();
			// The seller is looked up before the lines so that pairing by earlier purchases can
			// use its id.
			seller = ico == null ? null : shop.getEntityByCustomId(ico);
			// Only a supplier can be chosen as the seller of a purchase.
			if (seller != null && seller.getRoleEnum() != Entity.EntityRole.SUPPLIER) {
				seller = null;
			}
			for (IsdocInvoiceLine line : lines) {
				addLine(shop, transaction, seller, line);
			}
			shop.endTransaction();
		} catch (RuntimeException e) {
			// A runtime failure rolls the shop transaction back and is rethrown to the entry
			// point, which shows it.
			shop.rollbackTransaction();
			throw e;
		}

		// The header fields are reached only when every line was added without error.
		if (seller != null) {
			transaction.setSeller(seller);
		} else {
			MessageDialog.openWarning(shell, CommonMessages.warning, "Dodavatel s IČO " + ico + " není mezi dodavateli.");
		}
		// parseBoolean gives false for a missing element or for any text other than "true" in any
		// letter case.
		transaction.setSellerVatPayer(Boolean.parseBoolean(text(invoice, "VATApplicable")));
		transaction.setInvoiceId(text(invoice, "ID"));
		String issueDate = text(invoice, "IssueDate");
		if (issueDate != null) {
			// The issue date becomes midnight local time; without one, the purchase keeps its
			// current creation time.
			transaction.setTimeCreated(DateHelper.toDate(LocalDate.parse(issueDate).atStartOfDay()));
		}
		transaction.setFromFilename(new File(path).getName());
	}

	/**
	 * Pairs the line with a product: by its barcode, by the barcode of a package of a product (the
	 * line is then counted in the product's unit), or by the seller's code or description that an
	 * earlier purchase from this seller was paired on. Unpaired lines stay without a product.
	 */
	private static void addLine(Shop shop, BusinessTransaction transaction, Entity seller, IsdocInvoiceLine line) {
		String barcode = line.catalogueItemIdentification();
		// The catalogue identification is treated as a barcode and is first tried against each
		// product's own barcode.
		Product product = barcode == null ? null : shop.getProductByBarCode(barcode);
		if (product == null && barcode != null) {
			// Falls back to a package barcode for the line's unit; the matching conversion then
			// rewrites the line into the product's base unit.
			product = shop.getProductByBarCodeInUnitConversionTable(barcode, line.unit());
			if (product != null) {
				for (ProductUnitConversion conversion : product.getProductUnitConversions()) {
					if (barcode.equals(conversion.getBarcode()) && line.unit().equals(conversion.getUnit())) {
						// A factor of 10 turns 2 packages at 50000 into 20 units at 5000 each,
						// rounded half up, with the product's barcode and unit. A zero factor
						// throws ArithmeticException here.
						BigDecimal factor = conversion.getBaseUnitFactor();
						line = new IsdocInvoiceLine(line, product.getBarcode(),
								BigDecimal.valueOf(line.unitPriceIncVat()).divide(factor, 0, RoundingMode.HALF_UP).intValue(),
								line.quantity().multiply(factor), product.getUnit());
						// Only the first conversion matching both the barcode and the unit is
						// applied.
						break;
					}
				}
			}
		}
		if (product == null && seller != null && line.sellersItemIdentification() != null) {
			// Pairing by history needs a known seller and counts only when exactly one product was
			// paired before; none or several leave the line unpaired at this step, and the
			// description is tried next.
			product = single(shop.getProductsPreviouslyPairedWithLineBasedOnSku(seller.getId(), line.sellersItemIdentification()));
		}
		if (product == null && seller != null && line.description() != null) {
			product = single(shop.getProductsPreviouslyPairedWithLineBasedOnDescription(seller.getId(), line.description()));
		}

		// The line is added even without a product, and the amounts passed are the invoice line's
		// totals.
		BusinessTransactionLine transactionLine = transaction.addTransactionLine(line.sellersItemIdentification(),
				line.catalogueItemIdentification(), line.description(), line.quantity(), line.unit(),
				line.lineExtensionAmountTaxInclusive(), line.lineExtensionTaxAmount(), line.vatRateBps(), product);
		// The earliest expiration of the line's store batches is the one that counts for the stock.
		if (transactionLine != null) {
			// Batches without an expiration date are skipped; when none has one, the line's
			// expiration is left unchanged.
			line.storeBatches().stream().map(IsdocItemStoreBatch::expirationDate).filter(Objects::nonNull)
					.min(Comparator.naturalOrder()).ifPresent(transactionLine::setLineDateExpiration);
		}
	}

	private static Product single(List<Product> products) {
		return products.size() == 1 ? products.get(0) : null;
	}

	/**
	 * An amount in currency units (or a percentage) in hundredths, e.g. 242.5 gives 24250.
	 */
	private static int toMinorUnits(String amount) {
		// A missing amount counts as 0, and a VAT percent of 21 becomes 2100; intValueExact throws
		// ArithmeticException when the value does not fit an int.
		return amount == null ? 0 : new BigDecimal(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
	}

	/**
	 * The element reached from the parent through child elements of the given local names, or null.
	 */
	private static Element child(Element parent, String... path) {
		Element current = parent;
		for (String name : path) {
			Element found = null;
			// Only the first matching child is taken at each step, and once a step finds nothing,
			// current stays null for the rest of the path.
			for (Node n = current == null ? null : current.getFirstChild(); n != null && found == null; n = n.getNextSibling()) {
				if (n instanceof Element && name.equals(n.getLocalName())) {
					found = (Element) n;
				}
			}
			current = found;
		}
		return current;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> result = new ArrayList<>();
		// Looks at direct children only, in document order; a null parent gives an empty list.
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName())) {
				result.add((Element) n);
			}
		}
		return result;
	}

	private static String text(Element parent, String... path) {
		Element element = child(parent, path);
		return element == null ? null : element.getTextContent().trim();
	}
}
