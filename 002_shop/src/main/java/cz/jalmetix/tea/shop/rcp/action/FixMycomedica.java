/*
 * Repairs paired products between the shop database and a PrestaShop store, and keeps a text log
 * of the changes. runAction only calls putToTrash, which reads SKUs from the log lines written by
 * fix and marks those products as trashed. fix does the full repair for each pair: it copies the
 * price, deletes one store product, gives the other the shop SKU, trashes the eshop record and
 * appends a report to the same log. pair builds those pairs from a product list by name, and
 * printToFile writes them out as CSV.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.struct.Pair;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.evbedor.psjcli.PrestashopClient;

public class FixMycomedica extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.fixMycomedica"; //$NON-NLS-1$
	/**
	 * Shared formatter for report timestamps to the second; getTimeString applies it to the
	 * current time.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The log file that fix appends to and putToTrash reads back.
	 */
	private static final String file = "c:/temp/mycomedica-oprava.txt";

	public FixMycomedica(IWorkbenchWindow window) {
		super(window, ActionMode.Protected);
		setId(ID);
		setActionDefinitionId(ID);
		setText("Fix Mycomedica");
	}

	@Override
	public void runAction() {
		logger.error("Starting fixing Mycomedica");
		putToTrash();
	}

	private void putToTrash() {
		List<String> skus = new ArrayList<String>();
		try {
			List<String> allLines = Files.readAllLines(Path.of(file));
			// For a line such as "... kodem [ABC1] byl nastaven priznak 'smazany' na [true] ...",
			// group 1 is "[ABC1]". It must end at a closing bracket before the second opening
			// bracket, so it stops right after the SKU.
			Pattern p = Pattern.compile(".*(\\[.*\\]).*(\\[.*\\]).*", Pattern.CASE_INSENSITIVE);
			for (String line : allLines) {
				if (line.contains("byl nastaven priznak 'smazany' na")) {
					Matcher matcher = p.matcher(line);
					matcher.find();
					String sku = matcher.group(1);
					// Strips the surrounding brackets, leaving "ABC1".
					sku = sku.substring(1, sku.length() - 1);
					skus.add(sku);
					logger.info(sku);
				}
			}
		} catch (IOException e) {
			logger.error(e, e);
		}

		Shop shop = Shop.getInstance();
		try {
			// Each SKU is saved in its own transaction, so products handled before a failure stay
			// trashed. The first error rolls back only the open transaction and ends the loop.
			for (String sku : skus) {
				shop.beginTransaction();
				Product product = shop.getProductByUserId(sku);
				product.setTrashed(true);
				shop.saveProduct(product);
				shop.endTransaction();
			}
		} catch (Throwable t) {
			logger.error("Error processing transaction");
			shop.rollbackTransaction();
		}


	}

	private void fix(List<Pair<Product, Product>> pairs) {
		Shop shop = Shop.getInstance();
		try {
			for (Pair<Product, Product> pair : pairs) {
				StringBuilder builder = new StringBuilder();
				Product target = pair.value1;
				Product source = pair.value2;
				shop.beginTransaction();
				// Reloads the target inside the transaction so the price is set on the stored
				// record, not on the instance held in the pair.
				target = shop.getProductById(target.getId());
				double oldPrice = target.getSellPriceEshopIncVat();
				target.setSellPriceEshopIncVat(source.getSellPriceIncVat());
				shop.saveProduct(target);
				logger.info("Updated price of [" + target.getSku() + "]");
				shop.endTransaction();
				shop.beginTransaction();
				// Reads the product again in a separate transaction so the report shows the price
				// as stored after the commit.
				Product target2 = shop.getProductById(target.getId());
				double newPrice = target2.getSellPriceEshopIncVat();
				shop.endTransaction();
				builder.append(getTimeString()).append(" Pokladna: Aktualizovana eshop cena produktu [" + target2.getSku() + " - " + target2.getName1() + "] z [" + oldPrice + "] na [" + newPrice + "]").append("\n");

				// The store product keyed by the shop SKU is removed, and the one keyed by the
				// eshop SKU takes the shop SKU as its reference, so the store ends with one
				// product under the shop code.
				PrestashopClient psClient = PrestashopUtils.getClient();
				Integer pId = PrestashopUtils.getPrestashopProductId(target2.getSku());
				org.evbedor.psjcli.generated.Product product = psClient.getProduct(pId);
				psClient.deleteProduct(pId);
				builder.append(getTimeString()).append(" Prestashop: Smazan produkt s ID [" + pId + "] a kodem [" + target2.getSku() + " - " + target2.getName1() + "] z Prestashopu").append("\n");

				psClient = PrestashopUtils.getClient();
				pId = PrestashopUtils.getPrestashopProductId(source.getSku());
				product = psClient.getProduct(pId);
				String oldSku = product.reference;
				product.reference = target2.getSku();
				psClient.updateProduct(product);
				// The reference is fetched back after the update so the report records what the
				// store actually holds.
				String newSku = psClient.getProduct(pId).reference;
				builder.append(getTimeString()).append(" Prestashop: Kod produktu [" + pId + "] v Prestashopu zmenen z [" + oldSku + "] na [" + newSku + "]").append("\n");

				shop.beginTransaction();
				source = shop.getProductById(source.getId());
				source.setTrashed(true);
				shop.saveProduct(source);
				shop.endTransaction();
				logger.info("Set eshop product as trashed [" + source.getSku() + "]");	
				shop.beginTransaction();
				source = shop.getProductById(source.getId());
				shop.endTransaction();
				// This report line carries the SKU in its first brackets; putToTrash depends on
				// that layout and on this exact phrase.
				builder.append(getTimeString()).append(" Pokladna: Produktu s kodem [" + source.getSku() + "] byl nastaven priznak 'smazany' na [" + source.getTrashed() + "] a nebude se jiz synchronizovat na web").append("\n");
				builder.append("--------------------------------------------------------\n");
				// Each pair's report is appended right after its database and store changes, so an
				// IO error here loses only the report, not the changes.
				try {
					Path path = Path.of(file);
					if (!Files.exists(path)) {
						path = Files.createFile(path);
					}
					Files.writeString(path, builder.toString(), StandardOpenOption.APPEND);
				} catch (IOException e) {
					logger.error(e, e);
				}
			}
		} catch (Throwable t) {
			logger.error(t, t);
			shop.rollbackTransaction();
		}

	}

	private String getTimeString() {
		return dateFormat.format(new Date());
	}

	private List<Pair<Product, Product>> pair(List<Product> allProducts) {
		List<Pair<Product, Product>> products = new ArrayList<Pair<Product, Product>>();
		Map<String, List<Product>> productMap = new HashMap<String, List<Product>>();
		// Matches whole SKUs of 3 to 6 characters starting with 9, such as "9123". The next
		// pattern matches 2 to 5 characters starting with E or e, such as "E12".
		Pattern s998p = Pattern.compile("9...?.?.?", Pattern.CASE_INSENSITIVE);
		Pattern e998p = Pattern.compile("E..?.?.?", Pattern.CASE_INSENSITIVE);
		for (Product p : allProducts) {
			Matcher s998m = s998p.matcher(p.getSku());
			Matcher e998m = e998p.matcher(p.getSku());
			// Products with neither kind of SKU are ignored; the rest are grouped by name1.
			if (s998m.matches() || e998m.matches()) {
				logger.info(p.getSku());
				List<Product> list = productMap.get(p.getName1());
				if (list == null) {
					list = new ArrayList<Product>();
					productMap.put(p.getName1(), list);
				} else {
					logger.info("Name [" + p.getName1() + "] already exists");
				}
				list.add(p);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<Product>> entry : productMap.entrySet()) {
			Product shop = null;
			Product eshop = null;
			// Only a name shared by exactly two products, one of each SKU kind, yields a pair,
			// ordered (shop, eshop). Two products of the same kind are dropped without a warning.
			if (entry.getValue().size() == 2) {
				for (Product p : entry.getValue()) {
					Matcher m998mp = s998p.matcher(p.getSku());
					if (m998mp.matches()) {
						shop = p;
					} else {
						Matcher m998dp = e998p.matcher(p.getSku());
						if (m998dp.matches()) {
							eshop = p;
						}
					}
				}
				if (eshop != null && shop != null) {
					logger.info("adding pair for [" + entry.getKey() + "],shop [" + shop.getSku() + "],eshop [" + eshop.getSku() + "]");
					products.add(new Pair<Product, Product>(shop, eshop));
				}
			} else {
				List<Product> value = entry.getValue();
				StringBuilder sb2 = new StringBuilder();
				for (Product p : value) {
					sb2.append(p.getSku()).append(',');
				}
				for (Product p : value) {
					sb.append(p.getSku()).append(';').append(p.getName1());
					sb.append("\n");
				}
				logger.warn("[" + entry.getKey() + "]:[" + sb2.toString()
						+ "] not paired correctly!");
			}
		}
		try {

			Path path = Path.of("c:/temp/not-paired.csv");
			Files.writeString(path,
							sb.toString(), StandardOpenOption.CREATE);
			Files.readString(path);
		} catch (IOException ee) {
			logger.error(ee, ee);
		}

		return products;

	}

	private void printToFile(List<Pair<Product, Product>> products) {
		StringBuilder sb = new StringBuilder();
		for (Pair<Product, Product> pair : products) {
			// Each row is shop SKU;name;eshop SKU;name, in the same order that pair builds.
			sb.append(pair.value1.getSku()).append(';').append(pair.value1.getName1()).append(';');
			sb.append(pair.value2.getSku()).append(';').append(pair.value2.getName1());
			sb.append("\n");
		}
		try {

			Path path = Path.of("c:/temp/paired.csv");
			Files.writeString(path,
							sb.toString(),
							StandardOpenOption.CREATE);
			Files.readString(path);
		} catch (IOException e) {
			logger.error(e, e);
		}
	}
}
