/*
 * Stand-in for the PrestaShop web service (not PrestaShop itself): a small HTTP server, written from the calls
 * that the client library 006_psjcli makes, that keeps the records of the resources this project uses in memory.
 * It answers with a 401 Basic challenge until the API key is sent as the user name, serves one record or a
 * collection (display, filter, sort), creates, changes and deletes records, writes each record's elements in the
 * order the client's parsers read them, and answers a missing record with 404 and an empty body.
 * Start: java -cp stubs/prestashop/target/classes cz.jalmetix.tea.stubs.prestashop.PrestashopStandIn PORT KEY SEED.xml
 */
package cz.jalmetix.tea.stubs.prestashop;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PrestashopStandIn
{
	/** Resource (URL path) to the element name of one record. */
	private static final Map<String, String> RECORD_NAMES = new LinkedHashMap<>();

	/** Element name of a record to its children, in the order the client's parser reads them. */
	private static final Map<String, List<String>> FIELDS = new HashMap<>();

	/** Element name of a record to the wrappers inside its associations, in parser order. */
	private static final Map<String, List<String>> ASSOCIATIONS = new HashMap<>();

	static {
		define("products", "product", "id id_manufacturer id_supplier id_category_default new cache_default_attribute id_default_image id_default_combination id_tax_rules_group position_in_category manufacturer_name quantity type id_shop_default reference supplier_reference location width height depth weight quantity_discount ean13 isbn upc mpn cache_is_pack cache_has_attachments is_virtual state additional_delivery_times delivery_in_stock delivery_out_stock product_type on_sale online_only ecotax minimal_quantity low_stock_threshold low_stock_alert price wholesale_price unity unit_price unit_price_ratio additional_shipping_cost customizable text_fields uploadable_files active redirect_type id_type_redirected available_for_order available_date show_condition condition show_price indexed visibility advanced_stock_management date_add date_upd pack_stock_type meta_description meta_keywords meta_title link_rewrite name description description_short available_now available_later associations",
				"categories images combinations product_option_values product_features tags stock_availables attachments accessories product_bundle");
		define("categories", "category", "id id_parent level_depth nb_products_recursive active id_shop_default is_root_category position date_add date_upd name link_rewrite description additional_description meta_title meta_description meta_keywords associations",
				"categories products");
		define("cart_rules", "cart_rule", "id id_customer date_from date_to description quantity quantity_per_user priority partial_use code minimum_amount minimum_amount_tax minimum_amount_currency minimum_amount_shipping country_restriction carrier_restriction group_restriction cart_rule_restriction product_restriction shop_restriction free_shipping reduction_percent reduction_amount reduction_tax reduction_currency reduction_product reduction_exclude_special gift_product gift_product_attribute highlight active date_add date_upd name", null);
		define("stock_availables", "stock_available", "id id_product id_product_attribute id_shop id_shop_group quantity depends_on_stock out_of_stock location", null);
		define("orders", "order", "id id_address_delivery id_address_invoice id_cart id_currency id_lang id_customer id_carrier current_state module invoice_number invoice_date delivery_number delivery_date valid date_add date_upd shipping_number note id_shop_group id_shop secure_key payment recyclable gift gift_message mobile_theme total_discounts total_discounts_tax_incl total_discounts_tax_excl total_paid total_paid_tax_incl total_paid_tax_excl total_paid_real total_products total_products_wt total_shipping total_shipping_tax_incl total_shipping_tax_excl carrier_tax_rate total_wrapping total_wrapping_tax_incl total_wrapping_tax_excl round_mode round_type conversion_rate reference associations",
				"order_rows");
		define("order_states", "order_state", "id unremovable delivery hidden send_email module_name invoice color logable shipped paid pdf_delivery pdf_invoice deleted name template", null);
		define("manufacturers", "manufacturer", "id active link_rewrite name date_add date_upd description short_description meta_title meta_description meta_keywords associations", "addresses");
		define("suppliers", "supplier", "id link_rewrite name active date_add date_upd description meta_title meta_description meta_keywords", null);
		define("taxes", "tax", "id rate active deleted name", null);
		define("tax_rules", "tax_rule", "id id_tax_rules_group id_state id_country zipcode_from zipcode_to id_tax behavior description", null);
		define("tax_rule_groups", "tax_rule_group", "id name active deleted date_add date_upd", null);
		define("product_features", "product_feature", "id position name", null);
		define("product_feature_values", "product_feature_value", "id id_feature custom value", null);
		define("countries", "country", "id id_zone id_currency call_prefix iso_code active contains_states need_identification_number need_zip_code zip_code_format display_tax_label name", null);
	}

	private static void define(String resource, String recordName, String fields, String associations)
	{
		RECORD_NAMES.put(resource, recordName);
		FIELDS.put(recordName, List.of(fields.split(" ")));
		if (associations != null) {
			ASSOCIATIONS.put(recordName, List.of(associations.split(" ")));
		}
	}

	private final HttpServer server;

	private final String expectedAuthorization;

	/** Resource to its records by id; a record maps each child element name to the element. */
	private final Map<String, TreeMap<Integer, Map<String, Element>>> records = new HashMap<>();

	/** Owner document of all stored and computed elements. */
	private final Document document;

	/**
	 * Starts the server on the given port (0 picks a free one) with the records of the seed, an XML document in
	 * the web service's own form: &lt;prestashop&gt;&lt;products&gt;&lt;product&gt;…&lt;/products&gt;…&lt;/prestashop&gt;.
	 */
	public static PrestashopStandIn start(int port, String apiKey, InputStream seed) throws Exception
	{
		return new PrestashopStandIn(port, apiKey, seed);
	}

	private PrestashopStandIn(int port, String apiKey, InputStream seed) throws Exception
	{
		for (String resource : RECORD_NAMES.keySet()) {
			records.put(resource, new TreeMap<>());
		}
		document = parse(seed);
		for (Element list : childElements(document.getDocumentElement())) {
			TreeMap<Integer, Map<String, Element>> resourceRecords = records.get(list.getTagName());
			if (resourceRecords == null) {
				throw new IllegalArgumentException("Unknown resource in seed: " + list.getTagName());
			}
			for (Element record : childElements(list)) {
				Map<String, Element> fields = toFields(record);
				resourceRecords.put(Integer.valueOf(fields.get("id").getTextContent()), fields);
			}
		}
		expectedAuthorization = "Basic " + Base64.getEncoder().encodeToString((apiKey + ":").getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/", this::handle);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 3) {
			System.err.println("Usage: PrestashopStandIn PORT API_KEY SEED.xml");
			System.exit(2);
		}
		try (InputStream seed = new FileInputStream(args[2])) {
			PrestashopStandIn standIn = start(Integer.parseInt(args[0]), args[1], seed);
			System.out.println("PrestaShop stand-in: http://127.0.0.1:" + standIn.getPort() + "/api");
		}
	}

	private synchronized void handle(HttpExchange exchange) throws IOException
	{
		try {
			if (!expectedAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Welcome to PrestaShop Webservice, please enter the authentication key as the login. No password required.\"");
				reply(exchange, 401, null);
				return;
			}
			// /api/{resource}/ or /api/{resource}/{id}
			String[] path = exchange.getRequestURI().getRawPath().substring("/api/".length()).split("/");
			String resource = path[0];
			String recordName = RECORD_NAMES.get(resource);
			if (recordName == null || path.length > 2) {
				reply(exchange, 404, null);
				return;
			}
			TreeMap<Integer, Map<String, Element>> resourceRecords = records.get(resource);
			Integer id = path.length == 2 ? Integer.valueOf(path[1]) : null;
			String method = exchange.getRequestMethod();
			if (id == null && method.equals("GET")) {
				reply(exchange, 200, collection(resource, recordName, resourceRecords, query(exchange.getRequestURI().getRawQuery())));
			}
			else if (id == null && method.equals("POST")) {
				Map<String, Element> fields = toFields(body(exchange, recordName));
				id = resourceRecords.isEmpty() ? 1 : resourceRecords.lastKey() + 1;
				setField(fields, "id", String.valueOf(id));
				stamp(recordName, fields, true);
				addMissingLanguages(resourceRecords, fields);
				// as the web service does, the record holds every field of its resource, empty where the body left it out
				for (String field : FIELDS.get(recordName)) {
					if (!fields.containsKey(field)) {
						setField(fields, field, "");
					}
				}
				if (resource.equals("categories")) {
					// a category's depth is computed by the service, one below its parent's
					Map<String, Element> parent = resourceRecords.get(parseId(text(fields, "id_parent")));
					setField(fields, "level_depth", String.valueOf(parent == null ? 0 : parseId(text(parent, "level_depth")) + 1));
				}
				resourceRecords.put(id, fields);
				if (resource.equals("products")) {
					createStockAvailable(id);
				}
				reply(exchange, 201, single(recordName, fields));
			}
			else if (id == null || !resourceRecords.containsKey(id)) {
				reply(exchange, 404, null);
			}
			else if (method.equals("GET")) {
				reply(exchange, 200, single(recordName, resourceRecords.get(id)));
			}
			else if (method.equals("PUT")) {
				Map<String, Element> fields = resourceRecords.get(id);
				// PUT merges the sent fields into the stored record here, while the PrestaShop web
				// service treats PUT as a full replacement and leaves partial changes to PATCH.
				fields.putAll(toFields(body(exchange, recordName)));
				setField(fields, "id", String.valueOf(id));
				stamp(recordName, fields, false);
				reply(exchange, 200, single(recordName, fields));
			}
			else if (method.equals("DELETE")) {
				resourceRecords.remove(id);
				if (resource.equals("products")) {
					String productId = String.valueOf(id);
					records.get("stock_availables").values().removeIf(s -> text(s, "id_product").equals(productId));
				}
				reply(exchange, 200, null);
			}
			else {
				// HEAD and PATCH, which the PrestaShop web service supports, get 405 here.
				reply(exchange, 405, null);
			}
		}
		catch (Exception e) {
			reply(exchange, 400, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><prestashop><errors><error><message>" + escape(String.valueOf(e)) + "</message></error></errors></prestashop>");
		}
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException
	{
		if (body == null) {
			exchange.sendResponseHeaders(status, -1);
		}
		else {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}

	/** Query parameters: display, filter[field] and sort, each with its value in brackets. */
	private static Map<String, String> query(String rawQuery)
	{
		Map<String, String> params = new LinkedHashMap<>();
		if (rawQuery != null) {
			for (String param : rawQuery.split("&")) {
				int eq = param.indexOf('=');
				String value = URLDecoder.decode(param.substring(eq + 1), StandardCharsets.UTF_8);
				if (value.startsWith("[") && value.endsWith("]")) {
					value = value.substring(1, value.length() - 1);
				}
				params.put(URLDecoder.decode(param.substring(0, eq), StandardCharsets.UTF_8), value);
			}
		}
		return params;
	}

	private String collection(String resource, String recordName, TreeMap<Integer, Map<String, Element>> resourceRecords, Map<String, String> params)
	{
		List<Map<String, Element>> selected = new ArrayList<>();
		for (Map<String, Element> fields : resourceRecords.values()) {
			boolean matches = true;
			for (Map.Entry<String, String> param : params.entrySet()) {
				String key = param.getKey();
				if (key.startsWith("filter[")) {
					// Only exact equality is tested. The PrestaShop web service also reads [a|b]
					// alternatives, [a,b] ranges and %[text]% substring filters, which here match
					// only a field whose text is literally the value inside the brackets. The
					// limit parameter is parsed but ignored, so every match is returned.
					matches &= text(fields, key.substring("filter[".length(), key.length() - 1)).equals(param.getValue());
				}
			}
			if (matches) {
				selected.add(fields);
			}
		}
		String sort = params.get("sort");
		if (sort != null) {
			// one key: field_ASC or field_DESC
			int underscore = sort.lastIndexOf('_');
			String field = sort.substring(0, underscore);
			int sign = sort.substring(underscore + 1).equalsIgnoreCase("DESC") ? -1 : 1;
			selected.sort((a, b) -> sign * compare(text(a, field), text(b, field)));
		}
		String display = params.get("display");
		// Without display, each record is written as an element holding an id child; the
		// PrestaShop web service instead lists bare elements with id and xlink:href attributes.
		List<String> shown = display == null ? List.of("id") : display.equals("full") ? FIELDS.get(recordName) : List.of(display.split(","));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><prestashop><").append(resource).append('>');
		for (Map<String, Element> fields : selected) {
			writeRecord(xml, recordName, fields, shown);
		}
		return xml.append("</").append(resource).append("></prestashop>").toString();
	}

	private String single(String recordName, Map<String, Element> fields)
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><prestashop>");
		writeRecord(xml, recordName, fields, FIELDS.get(recordName));
		return xml.append("</prestashop>").toString();
	}

	private static int compare(String a, String b)
	{
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		}
		catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	/** Writes the record's shown fields in parser order, with the fields the server itself keeps. */
	private void writeRecord(StringBuilder xml, String recordName, Map<String, Element> fields, List<String> shown)
	{
		Map<String, Element> all = new HashMap<>(fields);
		String id = text(fields, "id");
		if (recordName.equals("product")) {
			Map<String, Element> manufacturer = records.get("manufacturers").get(parseId(text(fields, "id_manufacturer")));
			setField(all, "manufacturer_name", manufacturer == null ? "" : text(manufacturer, "name"));
			List<Map<String, Element>> stocks = select("stock_availables", "id_product", id);
			setField(all, "quantity", stocks.isEmpty() ? "0" : text(stocks.get(0), "quantity"));
			all.put("associations", associations(recordName, fields.get("associations"), "stock_availables", stocks, "stock_available", "id", "id_product_attribute"));
		}
		else if (recordName.equals("category")) {
			Element associations = associations(recordName, fields.get("associations"), "categories", select("categories", "id_parent", id), "category", "id");
			List<Map<String, Element>> products = new ArrayList<>();
			for (Map<String, Element> product : records.get("products").values()) {
				Element categories = child(product.get("associations"), "categories");
				if (categories != null && childElements(categories).stream().anyMatch(c -> c.getTextContent().equals(id))) {
					products.add(product);
				}
			}
			all.put("associations", associations(recordName, associations, "products", products, "product", "id"));
		}
		xml.append('<').append(recordName).append('>');
		for (String field : FIELDS.get(recordName)) {
			if (shown.contains(field) && all.containsKey(field)) {
				writeElement(xml, all.get(field));
			}
		}
		xml.append("</").append(recordName).append('>');
	}

	private List<Map<String, Element>> select(String resource, String field, String value)
	{
		List<Map<String, Element>> selected = new ArrayList<>();
		for (Map<String, Element> fields : records.get(resource).values()) {
			if (text(fields, field).equals(value)) {
				selected.add(fields);
			}
		}
		return selected;
	}

	/**
	 * A new associations element holding all the record's wrappers in parser order, with the given wrapper made from
	 * the given records (one entry each, holding the named fields).
	 */
	private Element associations(String recordName, Element stored, String wrapper, List<Map<String, Element>> entries, String entryName, String... entryFields)
	{
		Element associations = document.createElement("associations");
		for (String name : ASSOCIATIONS.get(recordName)) {
			if (name.equals(wrapper)) {
				Element computed = document.createElement(wrapper);
				for (Map<String, Element> entry : entries) {
					Element item = document.createElement(entryName);
					for (String field : entryFields) {
						Element value = document.createElement(field);
						value.setTextContent(text(entry, field));
						item.appendChild(value);
					}
					computed.appendChild(item);
				}
				associations.appendChild(computed);
			}
			else {
				// every wrapper, an empty one when the record has none
				associations.appendChild(child(stored, name) != null ? child(stored, name).cloneNode(true) : document.createElement(name));
			}
		}
		return associations;
	}

	private void createStockAvailable(int productId)
	{
		TreeMap<Integer, Map<String, Element>> stocks = records.get("stock_availables");
		int id = stocks.isEmpty() ? 1 : stocks.lastKey() + 1;
		Map<String, Element> fields = new HashMap<>();
		String[] values = { "id", String.valueOf(id), "id_product", String.valueOf(productId), "id_product_attribute", "0", "id_shop", "1", "id_shop_group", "0", "quantity", "0", "depends_on_stock", "0", "out_of_stock", "2" };
		for (int i = 0; i < values.length; i += 2) {
			setField(fields, values[i], values[i + 1]);
		}
		stocks.put(id, fields);
	}

	/** Sets date_add (on creation) and date_upd to now where the resource has them. */
	private void stamp(String recordName, Map<String, Element> fields, boolean created)
	{
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (FIELDS.get(recordName).contains("date_upd")) {
			setField(fields, "date_upd", now);
			if (created) {
				setField(fields, "date_add", now);
			}
		}
	}

	/**
	 * As PrestaShop does, a new record holds every multilingual field, with an empty text for each language: the
	 * fields the body left out are copied, emptied, from the first record of the resource.
	 */
	private static void addMissingLanguages(TreeMap<Integer, Map<String, Element>> resourceRecords, Map<String, Element> fields)
	{
		if (resourceRecords.isEmpty()) {
			return;
		}
		for (Map.Entry<String, Element> field : resourceRecords.firstEntry().getValue().entrySet()) {
			if (!fields.containsKey(field.getKey()) && child(field.getValue(), "language") != null) {
				Element empty = (Element) field.getValue().cloneNode(true);
				childElements(empty).forEach(language -> language.setTextContent(""));
				fields.put(field.getKey(), empty);
			}
		}
	}

	private void setField(Map<String, Element> fields, String name, String value)
	{
		Element element = document.createElement(name);
		element.setTextContent(value);
		fields.put(name, element);
	}

	private Element body(HttpExchange exchange, String recordName) throws Exception
	{
		Element record = child(parse(exchange.getRequestBody()).getDocumentElement(), recordName);
		if (record == null) {
			throw new IllegalArgumentException("The body holds no <" + recordName + ">");
		}
		return record;
	}

	private Document parse(InputStream in) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}

	/** The record's child elements by name, adopted into the stand-in's own document. */
	private Map<String, Element> toFields(Element record)
	{
		Map<String, Element> fields = new LinkedHashMap<>();
		for (Element field : childElements(record)) {
			fields.put(field.getTagName(), field.getOwnerDocument() == document ? field : (Element) document.importNode(field, true));
		}
		return fields;
	}

	private static int parseId(String text)
	{
		try {
			return Integer.parseInt(text);
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Text of a field; for a multilingual field the texts of its languages joined. Missing fields give "". */
	private static String text(Map<String, Element> fields, String name)
	{
		Element field = fields.get(name);
		return field == null ? "" : field.getTextContent();
	}

	private static Element child(Element parent, String name)
	{
		if (parent != null) {
			for (Element element : childElements(parent)) {
				if (element.getTagName().equals(name)) {
					return element;
				}
			}
		}
		return null;
	}

	private static List<Element> childElements(Node parent)
	{
		List<Element> elements = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elements.add((Element) node);
			}
		}
		return elements;
	}

	/** Writes an element as it is stored; the text of a leaf verbatim, the blank text between elements left out. */
	private static void writeElement(StringBuilder xml, Element element)
	{
		xml.append('<').append(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			xml.append(' ').append(attributes.item(i).getNodeName()).append("=\"").append(escape(attributes.item(i).getNodeValue())).append('"');
		}
		xml.append('>');
		List<Element> children = childElements(element);
		if (children.isEmpty()) {
			// Text is entity-escaped here, while the PrestaShop web service wraps values in CDATA
			// sections; both parse to the same text.
			xml.append(escape(element.getTextContent()));
		}
		for (Element child : children) {
			writeElement(xml, child);
		}
		xml.append("</").append(element.getTagName()).append('>');
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
