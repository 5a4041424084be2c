/*
 * Compares the local shop's products and product groups with the web shop's item list and pushes
 * price and visibility corrections to the web shop's API. runAction reads the API base URL from
 * preferences and fetches the items as XML. OnlineProductsReport pairs each item with a local
 * product or group and sorts the pairs into same-price, update, big-difference and visibility
 * lists. After the user confirms and enters credentials, each update is POSTed, and an HTML
 * summary is written and opened in an external browser. Dialogs run on the UI thread through
 * Display.syncExec, and their answers come back through volatile fields.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.PriceHelper;
import cz.jalmetix.tea.model.Product;
import cz.jalmetix.tea.model.ProductGroup;
import cz.jalmetix.tea.pos.reports.xslt.ReportProcessor;
import cz.jalmetix.tea.shop.ProductQuantityService;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.view.UserNamePasswordDialog;
import cz.jalmetix.tea.shop.rcp.web.WebShopPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UpdateWebPricesAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.updateWebPrices"; //$NON-NLS-1$

	private static final Log logger = LogFactory.getLog(UpdateWebPricesAction.class);
	/**
	 * Set at the start of every runAction call; the three URL getters append API paths to it, so
	 * they only give usable URLs after that assignment.
	 */
	private String shopApiUrl;
	
	/**
	 * These four are written inside syncExec runnables on the UI thread and read afterwards by the
	 * thread running runAction; volatile makes those writes visible there.
	 */
	private volatile boolean runAction;
	private volatile int userNameDialogRetval;
	private volatile String userName;
	private volatile String passwordMd5;

	public UpdateWebPricesAction(final IWorkbenchWindow window) {
		// The base class is given NewThreadWithMonitor, and runAction receives the progress
		// monitor that drives the task name and worked units below.
		super(window, ActionMode.NewThreadWithMonitor);
		setId(ID);
		setText(ActionMessages.UpdateWebShopPrices_action_name);
		setToolTipText(ActionMessages.UpdateWebShopPrices_action_tooltip);
	}
	
	/**
	 * Steps run in a fixed order: URL check, fetch and classification, confirmation, credentials,
	 * price updates, visibility updates, then the HTML report. Each step depends on the state the
	 * previous one left behind.
	 */
	@Override
	protected void runAction(IProgressMonitor monitor) throws Throwable {
		
		shopApiUrl = WebShopPreferences.getUrl();
		// A missing URL ends the run after the warning, before any transaction has begun, so the
		// finally block below is never reached.
		if (shopApiUrl == null || shopApiUrl.isEmpty()) {
			Display.getDefault().syncExec(new Runnable() {

				public void run() {
					MessageDialog.openWarning(window.getShell(), "Missing URL", "Web Shop URL not specified");
				}
			});
			return;
		}

		// The transaction is opened before products are read. Early returns for a declined
		// confirmation or a cancelled login still pass through finally and end it normally.
		final Shop shop = Shop.getInstance();
		boolean rollbackOccurred = false;
		try {
			shop.beginTransaction();

			// fetchOnlineProducts returns an empty list on connection or parse failure, so the
			// report then simply holds no pairs. A malformed numeric attribute, however, throws
			// and lands in the catch below.
			final OnlineProductsReport report = createReport(shop.getAllProducts(false), shop.getAllProductGroups(), fetchOnlineProducts() );
			
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					// The count adds both list sizes, so a pair needing both a price and a
					// visibility change is counted twice here.
					runAction = MessageDialog.openQuestion(
							window.getShell(), 
							CommonMessages.are_you_sure, 
							report.updatePrice.size() + report.updateVisibility.size() + " updates. Do you want to continue?");
				}
			});

			if (!runAction) return;

			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					UserNamePasswordDialog dialog = new UserNamePasswordDialog(window.getShell());
					userNameDialogRetval = dialog.open();
					userName = dialog.getUserName();
					passwordMd5 = dialog.getMd5Password();
				}
			});
			
			// Only CANCEL stops the run; any other dialog result continues with whatever user name
			// and hashed password the dialog returned.
			if (userNameDialogRetval == Window.CANCEL){
				return;
			}
			
			// The total matches the two loops below, each of which reports one unit of work per
			// pair.
			monitor.beginTask("Updating...", 
					report.updatePrice.size() +
					report.updateVisibility.size());

			
			for (UpdateWorkUnit unit : report.updatePrice){
				monitor.setTaskName("Updating price of " + unit.getPokladnaLongName() + "...");
				OnlineProduct webProduct = unit.onlineProduct;
				double oldPokladnaPrice = unit.getPokladnaPrice();
				updateProductPrice(unit, userName, passwordMd5);
				// The difference is the current web price minus the local price that was just
				// sent. Web 120 and local 100 give +20, added to sumDecreased because the web
				// price drops to 100. Web 100 and local 150 give -30, added to sumIncreased as 30.
				double diff = webProduct.price - oldPokladnaPrice;
				if (diff>0) {
					report.sumDecreased += diff;
				}
				else {
					report.sumIncreased += Math.abs(diff);
				}
				monitor.worked(1);
				// Pauses 100 ms between requests, so calls to the web API are spaced out one at a
				// time.
				Thread.sleep(100);
			}
			for (UpdateWorkUnit unit : report.updateVisibility){
				monitor.setTaskName("Updating visibility of " + unit.getPokladnaLongName() + "...");
				updateProductVisibility(unit, userName, passwordMd5);				
				monitor.worked(1);
				Thread.sleep(100);
			}
			
			monitor.done();
			
			// The report is written only after both loops, so each updateResult has already been
			// filled in by the POST calls.
			createAndOpenReport(report);

		} catch (Throwable e) {
			// Any failure rolls back and is rethrown to the caller. The flag stops finally from
			// also calling endTransaction on the rolled-back transaction.
			shop.rollbackTransaction();
			rollbackOccurred = true;
			logger.error("Error during fetching product(s). Transaction rollbacked.");
			throw e;
		}
		finally {
			if (!rollbackOccurred) {
				shop.endTransaction();
			}
		}
		
	}
	
	/**
	 * Writes updateReport.html into the report directory, replacing any earlier file, then opens
	 * it in the workbench's external browser. Strings from the web or the local shop go through
	 * html(); counts and formatted prices are written directly.
	 */
	private void createAndOpenReport(OnlineProductsReport report) throws Exception {
		File reportDirectory = ReportProcessor.getReportDirectory();
		File f = new File(reportDirectory, "updateReport.html");
		FileOutputStream fo = new FileOutputStream(f);
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fo, Charset.forName("UTF-8")));
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.write("<html>");
		out.write("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head>");
		out.write("<body>");
		
		out.write("<h1>Základní metriky</h1>");
		out.write("Produktů v Pokladně: " + report.getProductsCount() + "</br>");
		out.write("Produktů na webu: " + report.getOnlineProductsCount() + "</br>");
		out.write("Produktů na webu s kódem: " + report.onlineProductsCountWithCode + "</br>");
		// The share is truncated by the int cast: 45 paired of 120 items gives 37.5 and prints 37.
		// With no web items the pair count is also zero, 0.0/0 is NaN, and the cast prints 0.
		out.write("Mapovatelných z Pokladny na web: " + report.pairedProducts.size() + " (" + (int)((double)report.pairedProducts.size() / report.getOnlineProductsCount() * 100d) + "% webových produktů)</br>");
		out.write("Z toho Produktů na webu se souhlasící cenou: " + report.productsWithSamePrice.size() + "</br>");
		out.write("Produktů na webu s kódem s cenovým rozdílem > 50%: " + report.productsWithBigPriceDifference.size() + "</br>");
		out.write("Produktů na webu s kódem s cenovým rozdílem < 50%: " + report.updatePrice.size() + "</br>");
		out.write("<h1>Produkty s duplicitním kódem (" + report.productsWithDuplicateIds.size() + ")</h1>");
		out.write("<table border='1'>");
		// Each duplicated code gets one row listing every web item that shares it, each as a link
		// to that item's edit page.
		for (Map.Entry<String, List<OnlineProduct>> duplicate : report.productsWithDuplicateIds.entrySet()) {
			out.write("<tr>");
			out.write("<td valign='top'>" + html(duplicate.getKey()) + "</td>");
			out.write("<td>");
			for (OnlineProduct product : duplicate.getValue()) {
				out.write("<a href='http://admin.teashop.example/index.php/item/edit/item_id/" + html(product.itemId) + "'>");
				out.write(html(product.name));
				out.write("</a>");
				out.write(", ");
			}
			out.write("</td>");
			out.write("</tr>");
		}
		out.write("</table>");
		
		out.write("<h1>Kódy chybějící v Pokladně (" + report.codesMissingInPokladna.size() + ")</h1>");
		out.write("<table border='1'>");
		for (Map.Entry<String, OnlineProduct> duplicate : report.codesMissingInPokladna.entrySet()) {
			out.write("<tr>");
			out.write("<td>" + html(duplicate.getKey()) + "</td>");
			out.write("<td><a href='http://admin.teashop.example/index.php/item/edit/item_id/" + html(duplicate.getValue().itemId) + "'>" + html(duplicate.getValue().name) + "</a></td>");
			out.write("</tr>");
		}
		out.write("</table>");
		
		out.write("<h1>Produkty s rozdílem ceny větším než 50% (" + report.productsWithBigPriceDifference.size() + ")</h1>");
		out.write("<table border='1'>");
		out.write("<tr><th>ID</th><th>Název v Pokl.</th><th>Cena Pokl.</th><th>Název Web</th><th>Cena Web</th><th>Nová cena</th><th>Rozdíl ceny %</th></tr>");
		for (UpdateWorkUnit unit : report.productsWithBigPriceDifference) {
			out.write("<tr>");
			out.write("<td>" + html(unit.getCustomId()) + "</td><td>" + html(unit.getName()) + "</td><td align='right'>" + PriceHelper.formatBaseUnitPrice(unit.getPokladnaPrice()) + "/" + html(unit.getUnit()) + "</td><!--td>" + html(unit.getUnit()) + "</td-->");
			out.write("<td><a href='http://admin.teashop.example/index.php/item/edit/item_id/" + html(unit.onlineProduct.itemId) + "'>" + html(unit.onlineProduct.name) + "</a></td>");
			out.write("<td align='right'>" + PriceHelper.formatBaseUnitPrice(unit.onlineProduct.price) + "/" + html(unit.onlineProduct.getUnit()) + "</td><!--td>" + html(unit.onlineProduct.unit) + "</td-->");
			// The percentage is truncated toward zero, so a difference of -0.333 prints as -33%.
			out.write("<td align='right'>" + unit.getNewPriceString() + "</td><td align='right'>" + (int)(unit.getPriceDiffPercent() * 100d) + "%</td>");
			out.write("</tr>");
		}
		out.write("</table>");

		out.write("<h1>Seznam aktualizovaných cen produktů (" + report.updatePrice.size() + ")</h1>");
		out.write("<table border='1'>");
		out.write("<tr><th>ID</th><th>Název v Pokladně</th><th>Název na webu</th><th>Nová cena</th><th>Stará Cena</th><th>Rozdíl ceny %</th><th>Výsledek aktualizace</th></tr>");
		for (UpdateWorkUnit unit : report.updatePrice) {
			out.write("<tr>");
			out.write("<td>" + html(unit.getCustomId()) + "</td><td>" + html(unit.getName()) + "</td><td><a href='http://admin.teashop.example/index.php/item/edit/item_id/" + html(unit.onlineProduct.itemId) + "'>" + html(unit.onlineProduct.name) + "</a></td>");
			out.write("<td align='right'>" + unit.getNewPriceString() + "</td><td align='right'>" + unit.getOldPriceString() + "</td><td align='right'>" + (int)(unit.getPriceDiffPercent() * 100d) + "%</td>");
			out.write("<td>" + html(unit.updateResult) + "</td>");
			out.write("</tr>");
		}
		out.write("</table>");

		out.write("<h1>Seznam aktualizovaných viditelností produktů (" + report.updateVisibility.size() + ")</h1>");
		out.write("<table border='1'>");
		out.write("<tr><th>ID</th><th>Název v Pokladně</th><th>Název na webu</th><th>Stará Viditelnost</th><th>Nová Viditelnost</th><th>Výsledek aktualizace</th></tr>");
		for (UpdateWorkUnit unit : report.updateVisibility) {
			out.write("<tr>");
			out.write("<td>" + html(unit.getCustomId()) + "</td><td>" + html(unit.getName()) + "</td><td><a href='http://admin.teashop.example/index.php/item/edit/item_id/" + html(unit.onlineProduct.itemId) + "'>" + html(unit.onlineProduct.name) + "</a></td>");
			// The old value is the web item's current flag; the new value comes from the local
			// stock quantity.
			out.write("<td align='right'>" + unit.geOldVisibilityString() + "</td><td align='right'>" + unit.getNewVisibilityString() + "</td>");
			out.write("<td>" + html(unit.updateResult) + "</td>");
			out.write("</tr>");
		}
		out.write("</table>");
		
		out.write("</body></html>");
		out.close();
		PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(f.toURI().toURL());
	}

	/**
	 * Sends a GET to the price endpoint and turns every item element into an OnlineProduct.
	 * Connection or parse failures are logged and yield an empty list.
	 */
	private List<OnlineProduct> fetchOnlineProducts() {
		
		Document doc = null;
		try {
			URL url = new URL(getFetchPricesUrl());

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			doc = loadXml(conn.getInputStream());
			if (doc == null) {
				return new ArrayList<OnlineProduct>();
			}
		} catch (Exception e) {
			logger.error("Unable to fetch prices", e);
			return new ArrayList<OnlineProduct>();
		}
		
		List<OnlineProduct> retList = new ArrayList<OnlineProduct>();
		NodeList categories = doc.getElementsByTagName("item");
		for (int catIndex = 0; catIndex < categories.getLength(); catIndex++)
		{
			Node n = categories.item(catIndex);
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				Element e = (Element) n;
				String itemId = e.getAttribute("itemId");
				String priceStr = e.getAttribute("price");
				String codeStr = e.getAttribute("code");
				String nameStr = e.getAttribute("name");
				String unit = e.getAttribute("unit");
				// The attribute read is not inside the try above. A missing or non-numeric cat1id
				// or price throws NumberFormatException out of this method, which triggers the
				// rollback in runAction.
				int cat1id = Integer.parseInt( e.getAttribute("cat1id") );
				String feature1 = e.getAttribute("feature1");
				// An item counts as visible only when the attribute is exactly "1"; any other
				// value means hidden.
				boolean visible = e.getAttribute("visible").equals("1");
				retList.add(new OnlineProduct(itemId, Double.parseDouble(priceStr), codeStr, nameStr, unit, cat1id, feature1, visible));
			}
		}

		return retList;
	}
	
	/**
	 * POSTs a form-encoded body with user, hashed password, itemId, new price and name to the
	 * update endpoint. It stores the whole response, with line breaks removed, in
	 * unit.updateResult. On any exception the failure is only logged and updateResult stays null,
	 * which the report prints as "null".
	 */
	private void updateProductPrice(UpdateWorkUnit unit, String userName, String passwordMd5) {

		String result = "";
		
		try {
			URL url = new URL(getUpdatePriceUrl());

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("POST");

			OutputStream output = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));

			OnlineProduct prod = unit.onlineProduct;
			// The new price is the local price converted to web units and formatted by
			// roundToTwoDecimals, for example 100 becoming "100.00".
			String newPriceStr = unit.getNewPriceString();
			writer.write(
					"user="+ formValue(userName) +
					"&password=" + formValue(passwordMd5) +
					"&itemId=" + formValue(prod.itemId) +
					"&price=" + formValue(newPriceStr) +
					"&name=" + formValue(prod.name));
			writer.flush();
			writer.close();
			
			BufferedReader resultReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = resultReader.readLine()) != null){
				  result += line;
			}
			unit.updateResult = result;
			resultReader.close();
			
			logger.info("Updated price of " + prod.itemId + " Result: " + result);
			
		} catch (Exception e) {
			logger.error("Unable to fetch prices", e);
		}
	}

	/**
	 * Same request flow as updateProductPrice, but it sends the visibility flag computed from
	 * local stock ("1" or "0") to the visibility endpoint.
	 */
	private void updateProductVisibility(UpdateWorkUnit unit, String userName, String passwordMd5) {

		String result = "";
		
		try {
			URL url = new URL(getUpdateVisibilityUrl());

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("POST");

			OutputStream output = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));

			OnlineProduct prod = unit.onlineProduct;
			String newVisibleStr = unit.getNewVisibilityString();
			writer.write(
					"user="+ formValue(userName) +
					"&password=" + formValue(passwordMd5) +
					"&itemId=" + formValue(prod.itemId) +
					"&visible=" + formValue(newVisibleStr)
					);
			writer.flush();
			writer.close();
			
			BufferedReader resultReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = resultReader.readLine()) != null){
				  result += line;
			}
			unit.updateResult = result;
			resultReader.close();
			
			logger.info("Updated visibility of " + prod.itemId + " Result: " + result);
			
		} catch (Exception e) {
			logger.error("Unable to fetch prices", e);
		}
	}

	// form value encoded with the same charset the request writer uses
	private static String formValue(String value) throws IOException {
		// String.valueOf turns a null into the text "null" rather than throwing.
		return URLEncoder.encode(String.valueOf(value), Charset.defaultCharset().name());
	}

	// text value written into the HTML report
	private static String html(String value) {
		// A null value becomes "null". The five escaped characters let values sit inside element
		// text and the single-quoted href attributes without ending them.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Each getter joins shopApiUrl and a fixed path, so all three depend on runAction having set
	 * shopApiUrl first.
	 */
	private String getFetchPricesUrl() {
		return shopApiUrl + "/api/getPrices.php";
	}
	private String getUpdatePriceUrl() {
		return shopApiUrl + "/api/updatePrice.php";
	}
	private String getUpdateVisibilityUrl() {
		return shopApiUrl + "/api/updateVisibility.php";
	}
		

	/**
	 * Decodes the stream as UTF-8 whatever the response declares. It returns the parsed DOM, or
	 * null after logging a parse, IO or configuration error; fetchOnlineProducts treats that null
	 * as an empty list.
	 */
	public Document loadXml(InputStream inputStream) {
		try {
			InputStreamReader reader=new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource(reader);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs from the remote document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is);
			return doc;
		} catch (SAXException e) {
			logger.error("Unable to fetch prices", e);
		} catch (IOException e) {
			logger.error("Unable to fetch prices", e);
		} catch (ParserConfigurationException e) {
			logger.error("Unable to fetch prices", e);
		}
		return null;
	}
	
	private OnlineProductsReport createReport(List<Product> products, List<ProductGroup> groups, List<OnlineProduct> onlineProducts) {
		// init must run before any list of the report is read; the constructor only creates empty
		// collections.
		OnlineProductsReport report = new OnlineProductsReport(products, groups, onlineProducts);
		report.init();
		return report;
	}
	
	/**
	 * Pairs one web item with either a local product or a product group; the other reference stays
	 * null. Every accessor branches on product != null to choose which side to use.
	 */
	private class UpdateWorkUnit {
		public Product product;
		public ProductGroup group;
		public OnlineProduct onlineProduct;
		public String updateResult;
		
		public UpdateWorkUnit(Product prod, OnlineProduct onProd) {
			product = prod;
			onlineProduct = onProd;
		}

		public UpdateWorkUnit(ProductGroup prodGroup, OnlineProduct onProd) {
			group = prodGroup;
			onlineProduct = onProd;
		}

		private double getPokladnaPrice() {
			// Gives the local price in the web item's unit, rounded to a whole number. It is -1
			// when a product's unit cannot be converted.
			return (product != null ? onlineProduct.getWebPriceFromProduct(product) : onlineProduct.getWebPriceFromProductGroup(group));
		}

		
		public String getUnit() {
			if (product != null) {
				return product.getUnit();
			}
			else return "";
		}

		public String getCustomId() {
			if (product != null) {
				return product.getSku();
			}
			else return "";
		}

		public String getName() {
			if (product != null) {
				return product.getName1();
			}
			else {
				return group.getName();
			}
		}

		public String getPokladnaLongName() {
			if (product != null) {
				return product.getSku() + " " + product.getName1();
			}
			else {
				return group.getName();
			}
		}

		public double getPriceDiffPercent() {
			double pokladnaPrice = getPokladnaPrice();
			double webPrice = onlineProduct.price;
			// Both branches come to local/web - 1, positive when the local price is higher. Local
			// 150 against web 100 gives 0.5, and local 80 against web 100 gives -0.2. A local
			// price of -1 against web 100 gives -1.01.
			return (pokladnaPrice > webPrice ? pokladnaPrice / webPrice - 1d : (1d-pokladnaPrice/webPrice)*-1d );
		}
		
		public boolean shouldUpdatePrice() {
			// The change must be strictly under 50% in either direction. Exactly 0.5, as in 150
			// against 100, goes to the big-difference list instead.
			return (Math.abs(getPriceDiffPercent()) < 0.5 ? true : false );
		}
		
		public boolean isOnlineVisibilityCorrect() {
			if (product != null) {
				double quantity = ProductQuantityService.getInstance().getQuantity(product);
				// && binds before ||, so visibility is correct when the product is in stock and
				// visible, or out of stock and hidden.
				return (quantity > 0 && onlineProduct.visible || quantity <= 0 && !onlineProduct.visible  ? true : false ); 
			}
			else {
				// visibility is checked for products only
				return true;
			}
		}
		
		public boolean isSamePrice() {
			// Because the local side is already rounded to a whole number, a web price of 99.6
			// against local 100 counts as the same, while 99.4 does not.
			return (Math.abs(onlineProduct.price - getPokladnaPrice()) < 0.5 ? true : false );
		}
		
		public String getNewPriceString() {
			return roundToTwoDecimals(getPokladnaPrice());
		}
		
		/**
		 * Groups always give "1". They never reach the visibility list, though, because
		 * isOnlineVisibilityCorrect is always true for them.
		 */
		public String getNewVisibilityString() {
			if (product != null) {
				double quantity = ProductQuantityService.getInstance().getQuantity(product); 
				if (quantity > 0) {
					return "1";
				}
				else {
					return "0";
				}
			}
			else {
				return "1";
			}
		}

		public String geOldVisibilityString() {
			if (onlineProduct.visible) {
				return "1";
			}
			else {
				return "0";
			}
		}

		public String getOldPriceString() {
			return roundToTwoDecimals(onlineProduct.price);
		}

		/**
		 * DecimalFormat() uses the default locale's symbols, so the separator may be a comma.
		 * "#####.00" drops a leading zero: 1234.5 gives "1234.50", 0.5 gives ".50" and -1 gives
		 * "-1.00".
		 */
		public String roundToTwoDecimals(double d) {
			DecimalFormat df = new DecimalFormat();
            df.setRoundingMode(RoundingMode.HALF_UP);
            df.applyPattern("#####.00");
            return df.format(d);
	    }
	}
	
	
	/**
	 * Holds the inputs and the classified results. The lists are filled by init and the price sums
	 * are added later by runAction.
	 */
	private class OnlineProductsReport {
		
		private List<Product> products;
		private List<OnlineProduct> onlineProducts;
		private List<ProductGroup> groups;
		
		/**
		 * After init this counts the codes used by exactly one web item, not every item that has a
		 * code.
		 */
		public int onlineProductsCountWithCode;
		public HashMap<String, List<OnlineProduct>> productsWithDuplicateIds;
		public HashMap<String, OnlineProduct> codesMissingInPokladna;
		public List<UpdateWorkUnit> pairedProducts;
		public List<UpdateWorkUnit> productsWithSamePrice;
		public List<UpdateWorkUnit> productsWithBigPriceDifference;
		public List<UpdateWorkUnit> updatePrice;
		public List<UpdateWorkUnit> updateVisibility;
		
		public double sumIncreased;
		public double sumDecreased;
		
		public OnlineProductsReport(List<Product> products, List<ProductGroup> groups, List<OnlineProduct> onlineProducts) {
			this.products = products;
			this.groups = groups;
			this.onlineProducts = onlineProducts;
			productsWithDuplicateIds = new HashMap<String, List<OnlineProduct>>();
			codesMissingInPokladna = new HashMap<String, OnlineProduct>();
			pairedProducts = new ArrayList<UpdateWorkUnit>();
			productsWithSamePrice = new ArrayList<UpdateWorkUnit>();
			productsWithBigPriceDifference = new ArrayList<UpdateWorkUnit>();
			updatePrice = new ArrayList<UpdateWorkUnit>();
			updateVisibility = new ArrayList<UpdateWorkUnit>();
		}
		
		/**
		 * Groups web items by code, or by name when the code is empty; items with neither are
		 * ignored. Codes used once are matched to local products by SKU; the rest are recorded as
		 * duplicates. Names used once are matched to a local product with a unique name, else to a
		 * product group of that name; names used more than once and unmatched names are dropped
		 * without being recorded.
		 */
		public void init() {
			
			HashMap<String, List<OnlineProduct>> onlineProductsWithCodeUnique1 = new HashMap<String, List<OnlineProduct>>();
			HashMap<String, List<OnlineProduct>> onlineProductsWithNameUnique = new HashMap<String, List<OnlineProduct>>();

			for (OnlineProduct o : onlineProducts) {
				if (o.code != null && o.code.length() > 0) {
					List<OnlineProduct> prodWithCode;
					if (onlineProductsWithCodeUnique1.containsKey(o.code)) {
						prodWithCode = onlineProductsWithCodeUnique1.get(o.code);
					} else {
						prodWithCode = new ArrayList<OnlineProduct>();
						onlineProductsWithCodeUnique1.put(o.code, prodWithCode);
					}
					prodWithCode.add(o);
				}
				else {
					if (o.name != null && o.name.length() > 0) {
						List<OnlineProduct> prodWithName;
						if (onlineProductsWithNameUnique.containsKey(o.name)) {
							prodWithName = onlineProductsWithNameUnique.get(o.name);
						} else {
							prodWithName = new ArrayList<OnlineProduct>();
							onlineProductsWithNameUnique.put(o.name, prodWithName);
						}
						prodWithName.add(o);
						
					}
				}
			}
			
			
			HashMap<String, OnlineProduct> onlineProductsWithCodeUnique2 = new HashMap<String, OnlineProduct>();

			for(Map.Entry<String, List<OnlineProduct>> entry : onlineProductsWithCodeUnique1.entrySet()){
				if (entry.getValue().size() == 1){
					onlineProductsWithCodeUnique2.put(entry.getKey(), entry.getValue().get(0));
				}
				else {
					AddDuplicateId(entry.getValue());
				}
			}
			
			HashMap<String, OnlineProduct> onlineProductsWithNameUnique2 = new HashMap<String, OnlineProduct>();

			for(Map.Entry<String, List<OnlineProduct>> entry : onlineProductsWithNameUnique.entrySet()){
				if (entry.getValue().size() == 1){
					onlineProductsWithNameUnique2.put(entry.getKey(), entry.getValue().get(0));
				}
			}
			
			
			HashMap<String, Product> productsMap = new HashMap<String, Product>();
			for (Product p : products) {
				// A later product with the same SKU replaces the earlier one in this index.
				productsMap.put(p.getSku(), p);
			}
			
			HashMap<String, ProductGroup> groupsMap = new HashMap<String, ProductGroup>();
			for (ProductGroup g : groups) {
				groupsMap.put(g.getName(), g);
			}
			
			HashMap<String, Product> productsByNameUnique = new HashMap<String, Product>();
			List<String> nameDuplicates = new ArrayList<String>();
			for (Product p : products) {
				// The first product with a name is kept and later ones only record the name;
				// removing those names then drops the first product too. Names A, A, B leave only
				// B.
				if (productsByNameUnique.containsKey(p.getName1())) {
					nameDuplicates.add(p.getName1());
				}
				else {
					productsByNameUnique.put(p.getName1(), p);
				}					
			}
			
			for (String s : nameDuplicates) {
				productsByNameUnique.remove(s);
			}
			
			
			for(Map.Entry<String, OnlineProduct> entry : onlineProductsWithCodeUnique2.entrySet()){
				Product p = productsMap.get(entry.getKey());
				if (p==null) {
					// A unique web code with no matching local SKU is reported as missing locally
					// and is not updated.
					codesMissingInPokladna.put(entry.getKey(), entry.getValue());
				}
				else {
					addPairedProducts(new UpdateWorkUnit(p, entry.getValue()));
				}
			}
			
			for(Map.Entry<String, OnlineProduct> entry : onlineProductsWithNameUnique2.entrySet()){
				Product p = productsByNameUnique.get(entry.getKey());
				if (p != null) {
					addPairedProducts(new UpdateWorkUnit(p, entry.getValue()));
				}
				else {
					ProductGroup g = groupsMap.get(entry.getKey());
					if (g != null) {
						addPairedProducts(new UpdateWorkUnit(g, entry.getValue()));
					}
				}
			}

			onlineProductsCountWithCode = onlineProductsWithCodeUnique2.size();
		}
		
		private int getProductsCount() {
			return products.size();
		}
		private int getOnlineProductsCount() {
			return onlineProducts.size();
		}
		
		/**
		 * Adds one item under its code, creating the list the first time that code is seen.
		 */
		private void AddDuplicateId(OnlineProduct onlineProduct) {
			List<OnlineProduct> op;
			if (productsWithDuplicateIds.containsKey(onlineProduct.code)) {
				op = productsWithDuplicateIds.get(onlineProduct.code);
			}
			else {
				op = new ArrayList<OnlineProduct>();
				productsWithDuplicateIds.put(onlineProduct.code, op);
			}
			op.add(onlineProduct);
		}

		private void AddDuplicateId(List<OnlineProduct> group) {
			for (OnlineProduct p : group) {
				AddDuplicateId(p);
			}
		}
		
		/**
		 * Every pair is counted once in pairedProducts and lands in exactly one of the same-price,
		 * update or big-difference lists. The visibility check is separate, so a pair can also be
		 * queued for a visibility update.
		 */
		private void addPairedProducts(UpdateWorkUnit unit) {
			pairedProducts.add(unit);
			if (unit.isSamePrice()) {
				productsWithSamePrice.add(unit);
			}
			else {
				if (unit.shouldUpdatePrice()) {
					updatePrice.add(unit);
				}						
				else {
					productsWithBigPriceDifference.add(unit);
				}					
			}
			
			// update visibility only for successfully paired products
			if (!unit.isOnlineVisibilityCorrect()) {
				updateVisibility.add(unit);
			}	
		}
	}
	
	/**
	 * Immutable values read from one item element of the fetched XML.
	 */
	private class OnlineProduct {
		public final String itemId;
		private final double price;
		public final String code;
		public final String name;
		public final String unit;
		public final int cat1id;
		public final String feature1;
		public final boolean visible;
		
		public OnlineProduct(String itemId, double price, String code, String name, String unit, int cat1id, String feature1, boolean visible) {
			this.itemId = itemId;
			this.price = price;
			this.code = code; 
			this.name = name;
			this.unit = unit;
			this.cat1id = cat1id;
			this.feature1 = feature1;
			this.visible = visible;
		}
		
		/**
		 * Uses the sell price directly when the units match. For a local "kg" product and a web
		 * "g" item in category 1, a sell price of 50000 with feature1 "50" gives 50000/100/1000 =
		 * 0.5 per gram, times 50, which is 25. Any other unit pair, or an unparsable feature1,
		 * leaves -1. Math.round then rounds the result to a whole number.
		 */
		public double getWebPriceFromProduct(Product p) {
			double onlinePrice = -1;
			try {
				if (p.getUnit().equals(unit)) {
					onlinePrice = p.getSellPriceIncVat();
				}
				else if (p.getUnit().equals("kg") && unit.equals("g") && cat1id == 1) {
					// kilogram price converted to a package of feature1 grams
					double gramsInPackage = Double.parseDouble(feature1);
					double pricePerGram = p.getSellPriceIncVat() / 100d / 1000d;
					double packagePrice = pricePerGram * gramsInPackage;
					onlinePrice = packagePrice;
				}
			}
			catch(Exception e) {
				logger.error("Unable to convert price of item [" + itemId + "] for unit [" + p.getUnit() + "]", e);
			}
			
			return Math.round(onlinePrice);
		}
		
		public double getWebPriceFromProductGroup(ProductGroup g) {
			double onlinePrice = -1;
			// Group prices are used as they are, only rounded to a whole number.
			onlinePrice = g.getSellPriceIncVat();
			return Math.round(onlinePrice);
		}
		
		/**
		 * Builds the unit text shown in the report; categories other than 1 and 4 show the bare
		 * unit.
		 */
		public String getUnit() {
			String result = unit; 
			if (cat1id == 1) {
				// package size in grams
				result += " (" + feature1 + " g)";
			}
			else if (cat1id == 4) {
				// package volume in millilitres
				result += " (" + feature1 + " ml)";
			}
			return result;
		}
	}
	

}
