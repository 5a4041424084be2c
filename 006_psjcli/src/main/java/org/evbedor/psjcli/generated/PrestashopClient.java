/*
 * Gives typed access to a PrestaShop shop's web service, with fetch-by-id, filtered list, create,
 * update and delete calls for each resource path. Every call follows the same route: check the
 * argument with Validation, build a URL with ResourceUrlBuilder from the inherited apiBaseUrl and
 * a fixed path segment, create new parser and serializer objects for that resource type, and hand
 * everything to the HTTP helpers of AbstractPrestashopClient. Reads need only a parser, writes
 * need a serializer and a parser, and deletes need neither. This class declares no fields, so the
 * only shared state is whatever the superclass keeps from the constructor. Every public method
 * declares PrestashopClientException.
 */
package org.evbedor.psjcli.generated;

import java.net.URL;
import java.util.List;

import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.xml.AddressParser;
import org.evbedor.psjcli.generated.xml.AddressSerializer;
import org.evbedor.psjcli.generated.xml.CarrierParser;
import org.evbedor.psjcli.generated.xml.CarrierSerializer;
import org.evbedor.psjcli.generated.xml.CartParser;
import org.evbedor.psjcli.generated.xml.CartRuleParser;
import org.evbedor.psjcli.generated.xml.CartRuleSerializer;
import org.evbedor.psjcli.generated.xml.CartSerializer;
import org.evbedor.psjcli.generated.xml.CategoryParser;
import org.evbedor.psjcli.generated.xml.CategorySerializer;
import org.evbedor.psjcli.generated.xml.CombinationParser;
import org.evbedor.psjcli.generated.xml.CombinationSerializer;
import org.evbedor.psjcli.generated.xml.ConfigurationParser;
import org.evbedor.psjcli.generated.xml.ConfigurationSerializer;
import org.evbedor.psjcli.generated.xml.ContactParser;
import org.evbedor.psjcli.generated.xml.ContactSerializer;
import org.evbedor.psjcli.generated.xml.ContentParser;
import org.evbedor.psjcli.generated.xml.ContentSerializer;
import org.evbedor.psjcli.generated.xml.CountryParser;
import org.evbedor.psjcli.generated.xml.CountrySerializer;
import org.evbedor.psjcli.generated.xml.CurrencyParser;
import org.evbedor.psjcli.generated.xml.CurrencySerializer;
import org.evbedor.psjcli.generated.xml.CustomerMessageParser;
import org.evbedor.psjcli.generated.xml.CustomerMessageSerializer;
import org.evbedor.psjcli.generated.xml.CustomerParser;
import org.evbedor.psjcli.generated.xml.CustomerSerializer;
import org.evbedor.psjcli.generated.xml.CustomerThreadParser;
import org.evbedor.psjcli.generated.xml.CustomerThreadSerializer;
import org.evbedor.psjcli.generated.xml.CustomizationFieldParser;
import org.evbedor.psjcli.generated.xml.CustomizationFieldSerializer;
import org.evbedor.psjcli.generated.xml.CustomizationParser;
import org.evbedor.psjcli.generated.xml.CustomizationSerializer;
import org.evbedor.psjcli.generated.xml.DeliveryParser;
import org.evbedor.psjcli.generated.xml.DeliverySerializer;
import org.evbedor.psjcli.generated.xml.EmployeeParser;
import org.evbedor.psjcli.generated.xml.EmployeeSerializer;
import org.evbedor.psjcli.generated.xml.GroupParser;
import org.evbedor.psjcli.generated.xml.GroupSerializer;
import org.evbedor.psjcli.generated.xml.GuestParser;
import org.evbedor.psjcli.generated.xml.GuestSerializer;
import org.evbedor.psjcli.generated.xml.ImageTypeParser;
import org.evbedor.psjcli.generated.xml.ImageTypeSerializer;
import org.evbedor.psjcli.generated.xml.LanguageParser;
import org.evbedor.psjcli.generated.xml.LanguageSerializer;
import org.evbedor.psjcli.generated.xml.ManufacturerParser;
import org.evbedor.psjcli.generated.xml.ManufacturerSerializer;
import org.evbedor.psjcli.generated.xml.MessageParser;
import org.evbedor.psjcli.generated.xml.MessageSerializer;
import org.evbedor.psjcli.generated.xml.OrderCarrierParser;
import org.evbedor.psjcli.generated.xml.OrderCarrierSerializer;
import org.evbedor.psjcli.generated.xml.OrderCartRuleParser;
import org.evbedor.psjcli.generated.xml.OrderCartRuleSerializer;
import org.evbedor.psjcli.generated.xml.OrderDetailParser;
import org.evbedor.psjcli.generated.xml.OrderDetailSerializer;
import org.evbedor.psjcli.generated.xml.OrderHistoryParser;
import org.evbedor.psjcli.generated.xml.OrderHistorySerializer;
import org.evbedor.psjcli.generated.xml.OrderInvoiceParser;
import org.evbedor.psjcli.generated.xml.OrderInvoiceSerializer;
import org.evbedor.psjcli.generated.xml.OrderParser;
import org.evbedor.psjcli.generated.xml.OrderPaymentParser;
import org.evbedor.psjcli.generated.xml.OrderPaymentSerializer;
import org.evbedor.psjcli.generated.xml.OrderSerializer;
import org.evbedor.psjcli.generated.xml.OrderSlipParser;
import org.evbedor.psjcli.generated.xml.OrderSlipSerializer;
import org.evbedor.psjcli.generated.xml.OrderStateParser;
import org.evbedor.psjcli.generated.xml.OrderStateSerializer;
import org.evbedor.psjcli.generated.xml.PriceRangeParser;
import org.evbedor.psjcli.generated.xml.PriceRangeSerializer;
import org.evbedor.psjcli.generated.xml.ProductFeatureParser;
import org.evbedor.psjcli.generated.xml.ProductFeatureSerializer;
import org.evbedor.psjcli.generated.xml.ProductFeatureValueParser;
import org.evbedor.psjcli.generated.xml.ProductFeatureValueSerializer;
import org.evbedor.psjcli.generated.xml.ProductOptionParser;
import org.evbedor.psjcli.generated.xml.ProductOptionSerializer;
import org.evbedor.psjcli.generated.xml.ProductOptionValueParser;
import org.evbedor.psjcli.generated.xml.ProductOptionValueSerializer;
import org.evbedor.psjcli.generated.xml.ProductParser;
import org.evbedor.psjcli.generated.xml.ProductSerializer;
import org.evbedor.psjcli.generated.xml.ProductSupplierParser;
import org.evbedor.psjcli.generated.xml.ProductSupplierSerializer;
import org.evbedor.psjcli.generated.xml.ShopGroupParser;
import org.evbedor.psjcli.generated.xml.ShopGroupSerializer;
import org.evbedor.psjcli.generated.xml.ShopParser;
import org.evbedor.psjcli.generated.xml.ShopSerializer;
import org.evbedor.psjcli.generated.xml.ShopUrlParser;
import org.evbedor.psjcli.generated.xml.ShopUrlSerializer;
import org.evbedor.psjcli.generated.xml.SpecificPriceParser;
import org.evbedor.psjcli.generated.xml.SpecificPriceRuleParser;
import org.evbedor.psjcli.generated.xml.SpecificPriceRuleSerializer;
import org.evbedor.psjcli.generated.xml.SpecificPriceSerializer;
import org.evbedor.psjcli.generated.xml.StateParser;
import org.evbedor.psjcli.generated.xml.StateSerializer;
import org.evbedor.psjcli.generated.xml.StockAvailableParser;
import org.evbedor.psjcli.generated.xml.StockAvailableSerializer;
import org.evbedor.psjcli.generated.xml.StockMovementReasonParser;
import org.evbedor.psjcli.generated.xml.StockMovementReasonSerializer;
import org.evbedor.psjcli.generated.xml.StockMvtParser;
import org.evbedor.psjcli.generated.xml.StockMvtSerializer;
import org.evbedor.psjcli.generated.xml.StockParser;
import org.evbedor.psjcli.generated.xml.StockSerializer;
import org.evbedor.psjcli.generated.xml.StoreParser;
import org.evbedor.psjcli.generated.xml.StoreSerializer;
import org.evbedor.psjcli.generated.xml.SupplierParser;
import org.evbedor.psjcli.generated.xml.SupplierSerializer;
import org.evbedor.psjcli.generated.xml.SupplyOrderDetailParser;
import org.evbedor.psjcli.generated.xml.SupplyOrderDetailSerializer;
import org.evbedor.psjcli.generated.xml.SupplyOrderHistoryParser;
import org.evbedor.psjcli.generated.xml.SupplyOrderHistorySerializer;
import org.evbedor.psjcli.generated.xml.SupplyOrderParser;
import org.evbedor.psjcli.generated.xml.SupplyOrderReceiptHistoryParser;
import org.evbedor.psjcli.generated.xml.SupplyOrderReceiptHistorySerializer;
import org.evbedor.psjcli.generated.xml.SupplyOrderSerializer;
import org.evbedor.psjcli.generated.xml.SupplyOrderStateParser;
import org.evbedor.psjcli.generated.xml.SupplyOrderStateSerializer;
import org.evbedor.psjcli.generated.xml.TagParser;
import org.evbedor.psjcli.generated.xml.TagSerializer;
import org.evbedor.psjcli.generated.xml.TaxParser;
import org.evbedor.psjcli.generated.xml.TaxRuleGroupParser;
import org.evbedor.psjcli.generated.xml.TaxRuleGroupSerializer;
import org.evbedor.psjcli.generated.xml.TaxRuleParser;
import org.evbedor.psjcli.generated.xml.TaxRuleSerializer;
import org.evbedor.psjcli.generated.xml.TaxSerializer;
import org.evbedor.psjcli.generated.xml.TranslatedConfigurationParser;
import org.evbedor.psjcli.generated.xml.TranslatedConfigurationSerializer;
import org.evbedor.psjcli.generated.xml.WarehouseParser;
import org.evbedor.psjcli.generated.xml.WarehouseProductLocationParser;
import org.evbedor.psjcli.generated.xml.WarehouseProductLocationSerializer;
import org.evbedor.psjcli.generated.xml.WarehouseSerializer;
import org.evbedor.psjcli.generated.xml.WeightRangeParser;
import org.evbedor.psjcli.generated.xml.WeightRangeSerializer;
import org.evbedor.psjcli.generated.xml.ZoneParser;
import org.evbedor.psjcli.generated.xml.ZoneSerializer;
import org.evbedor.psjcli.impl.AbstractPrestashopClient;
import org.evbedor.psjcli.impl.ResourceUrlBuilder;
import org.evbedor.psjcli.impl.Validation;

/**
 * Adds no fields of its own, and each apiBaseUrl below is inherited. The five-method blocks are
 * ordered by URL path segment, not by class name. That is why CustomizationField sits among the
 * product_ paths and Order follows OrderState ("order_states" sorts before "orders").
 */
public class PrestashopClient extends AbstractPrestashopClient {

	/**
	 * Both values go unchanged to AbstractPrestashopClient, and this constructor checks neither;
	 * every method below builds its URL from the inherited apiBaseUrl field.
	 */
	public PrestashopClient(String apiBaseUrl, String token) {
		super(apiBaseUrl, token);
	}

	/**
	 * Reads one address. For example, getAddress(7) passes 7 to Validation.IsZeroOrGreater, builds
	 * the "addresses" URL for id 7, and returns what getResource yields with a new AddressParser.
	 */
	public Address getAddress(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		// Same URL shape as updateAddress and deleteAddress: the "addresses" segment plus an id,
		// passed to the three-argument buildUrlForResource.
		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "addresses", id);
		// A new parser is made on every call, so no parser instance is shared between calls
		// through this class.
		AddressParser parser = new AddressParser();

		Address resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists addresses. getParams must pass Validation.NotNull and is handed whole to
	 * buildUrlForResourceCollection, so whatever options it carries shape the collection URL.
	 */
	public List<Address> getAddressCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "addresses", getParams);
		AddressParser parser = new AddressParser();

		// getResourceCollection receives the same AddressParser type that getAddress uses, so
		// single and listed addresses are read by identical parsing code.
		List<Address> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates an address with POST. The URL comes from the two-argument buildUrlForResource and
	 * carries no id, unlike the get, update and delete URLs.
	 */
	public Address createAddress(Address address) throws PrestashopClientException {
		Validation.NotNull(address, "address");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "addresses");
		AddressSerializer serializer = new AddressSerializer();
		AddressParser parser = new AddressParser();

		// The serializer and parser both go to sendResource; callers get back the Address that
		// sendResource returns, not the argument they passed in.
		Address returnedResource = super.sendResource("POST", url, address, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates with PUT. Only the address object itself is null-checked, and the URL id is read
	 * from address.id, so that field decides which stored record is addressed.
	 */
	public Address updateAddress(Address address) throws PrestashopClientException {
		Validation.NotNull(address, "address");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "addresses", address.id);
		AddressSerializer serializer = new AddressSerializer();
		AddressParser parser = new AddressParser();

		Address returnedResource = super.sendResource("PUT", url, address, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes by id after the same IsZeroOrGreater check as getAddress. No parser or serializer is
	 * built, and the method returns nothing.
	 */
	public void deleteAddress(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "addresses", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one carrier: the id goes through IsZeroOrGreater, then getResource reads the
	 * "carriers" URL for it with a new CarrierParser.
	 */
	public Carrier getCarrier(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "carriers", id);
		CarrierParser parser = new CarrierParser();

		Carrier resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists carriers from the "carriers" collection URL. A null getParams is stopped by NotNull
	 * before any URL is built.
	 */
	public List<Carrier> getCarrierCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "carriers", getParams);
		CarrierParser parser = new CarrierParser();

		List<Carrier> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new carrier to the id-less "carriers" URL, passing a CarrierSerializer for the body
	 * and a CarrierParser for the returned resource.
	 */
	public Carrier createCarrier(Carrier carrier) throws PrestashopClientException {
		Validation.NotNull(carrier, "carrier");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "carriers");
		CarrierSerializer serializer = new CarrierSerializer();
		CarrierParser parser = new CarrierParser();

		Carrier returnedResource = super.sendResource("POST", url, carrier, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the carrier to the "carriers" URL built from carrier.id; the id field is not
	 * range-checked here, only the object's nullness.
	 */
	public Carrier updateCarrier(Carrier carrier) throws PrestashopClientException {
		Validation.NotNull(carrier, "carrier");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "carriers", carrier.id);
		CarrierSerializer serializer = new CarrierSerializer();
		CarrierParser parser = new CarrierParser();

		Carrier returnedResource = super.sendResource("PUT", url, carrier, serializer, parser);
		return returnedResource;
	}

	/**
	 * Removes the carrier with the given id through deleteResource; the id check and URL match
	 * getCarrier exactly.
	 */
	public void deleteCarrier(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "carriers", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one cart rule from the "cart_rules" path; the id is validated first, and the parse is
	 * done by a fresh CartRuleParser.
	 */
	public CartRule getCartRule(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "cart_rules", id);
		CartRuleParser parser = new CartRuleParser();

		CartRule resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Returns the cart rules selected by getParams, which must be non-null and is turned into the
	 * "cart_rules" collection URL by ResourceUrlBuilder.
	 */
	public List<CartRule> getCartRuleCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "cart_rules", getParams);
		CartRuleParser parser = new CartRuleParser();

		List<CartRule> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Sends a new cart rule by POST to "cart_rules" without an id; the value returned is
	 * sendResource's result, read with CartRuleParser.
	 */
	public CartRule createCartRule(CartRule cartRule) throws PrestashopClientException {
		Validation.NotNull(cartRule, "cartRule");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "cart_rules");
		CartRuleSerializer serializer = new CartRuleSerializer();
		CartRuleParser parser = new CartRuleParser();

		CartRule returnedResource = super.sendResource("POST", url, cartRule, serializer, parser);
		return returnedResource;
	}

	/**
	 * Sends the cart rule by PUT; the target record comes from cartRule.id, so that field should
	 * hold the id of an existing rule.
	 */
	public CartRule updateCartRule(CartRule cartRule) throws PrestashopClientException {
		Validation.NotNull(cartRule, "cartRule");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "cart_rules", cartRule.id);
		CartRuleSerializer serializer = new CartRuleSerializer();
		CartRuleParser parser = new CartRuleParser();

		CartRule returnedResource = super.sendResource("PUT", url, cartRule, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a cart rule by id; the "cart_rules" URL is built exactly as in getCartRule, after
	 * the same IsZeroOrGreater check.
	 */
	public void deleteCartRule(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "cart_rules", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one cart from the "carts" path. Validation of the id happens before the URL or
	 * parser exists, so a rejected id builds neither.
	 */
	public Cart getCart(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "carts", id);
		CartParser parser = new CartParser();

		Cart resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists carts. getParams goes straight to buildUrlForResourceCollection with the "carts"
	 * segment after the NotNull check.
	 */
	public List<Cart> getCartCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "carts", getParams);
		CartParser parser = new CartParser();

		List<Cart> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a cart by POST to the "carts" URL, which has no id; the CartSerializer and
	 * CartParser are both new for this call.
	 */
	public Cart createCart(Cart cart) throws PrestashopClientException {
		Validation.NotNull(cart, "cart");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "carts");
		CartSerializer serializer = new CartSerializer();
		CartParser parser = new CartParser();

		Cart returnedResource = super.sendResource("POST", url, cart, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a cart by PUT to the "carts" URL for cart.id, with a CartSerializer for the outgoing
	 * object and a CartParser for the result.
	 */
	public Cart updateCart(Cart cart) throws PrestashopClientException {
		Validation.NotNull(cart, "cart");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "carts", cart.id);
		CartSerializer serializer = new CartSerializer();
		CartParser parser = new CartParser();

		Cart returnedResource = super.sendResource("PUT", url, cart, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the cart with the given id; nothing is parsed, so the call yields no value even when
	 * the request succeeds.
	 */
	public void deleteCart(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "carts", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one category: IsZeroOrGreater on the id, then a "categories" URL for it, then
	 * getResource with a new CategoryParser.
	 */
	public Category getCategory(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "categories", id);
		CategoryParser parser = new CategoryParser();

		Category resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists categories from the "categories" collection URL, shaped by the non-null getParams, and
	 * parsed with the same parser type as getCategory.
	 */
	public List<Category> getCategoryCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "categories", getParams);
		CategoryParser parser = new CategoryParser();

		List<Category> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new category to "categories"; the id-less URL overload is used because the record
	 * has no id yet on this path.
	 */
	public Category createCategory(Category category) throws PrestashopClientException {
		Validation.NotNull(category, "category");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "categories");
		CategorySerializer serializer = new CategorySerializer();
		CategoryParser parser = new CategoryParser();

		Category returnedResource = super.sendResource("POST", url, category, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the category to the URL for category.id, so changing that field before the call
	 * redirects the update to another record.
	 */
	public Category updateCategory(Category category) throws PrestashopClientException {
		Validation.NotNull(category, "category");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "categories", category.id);
		CategorySerializer serializer = new CategorySerializer();
		CategoryParser parser = new CategoryParser();

		Category returnedResource = super.sendResource("PUT", url, category, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a category by id after the IsZeroOrGreater check, using the same "categories" URL
	 * shape as get and update.
	 */
	public void deleteCategory(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "categories", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one combination by id from the "combinations" path, parsing the reply with a new
	 * CombinationParser.
	 */
	public Combination getCombination(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "combinations", id);
		CombinationParser parser = new CombinationParser();

		Combination resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists combinations. The non-null getParams is the only input to the collection URL besides
	 * the base URL and the "combinations" segment.
	 */
	public List<Combination> getCombinationCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "combinations", getParams);
		CombinationParser parser = new CombinationParser();

		List<Combination> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a combination with POST to the id-less "combinations" URL, returning what
	 * sendResource produces with CombinationParser.
	 */
	public Combination createCombination(Combination combination) throws PrestashopClientException {
		Validation.NotNull(combination, "combination");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "combinations");
		CombinationSerializer serializer = new CombinationSerializer();
		CombinationParser parser = new CombinationParser();

		Combination returnedResource = super.sendResource("POST", url, combination, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a combination with PUT; the URL id is combination.id, and only the object reference
	 * passes through NotNull.
	 */
	public Combination updateCombination(Combination combination) throws PrestashopClientException {
		Validation.NotNull(combination, "combination");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "combinations", combination.id);
		CombinationSerializer serializer = new CombinationSerializer();
		CombinationParser parser = new CombinationParser();

		Combination returnedResource = super.sendResource("PUT", url, combination, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the combination with the given id; no serializer or parser is needed, because
	 * nothing is sent or read back here.
	 */
	public void deleteCombination(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "combinations", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one configuration entry from the "configurations" path after the IsZeroOrGreater check
	 * on its id.
	 */
	public Configuration getConfiguration(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "configurations", id);
		ConfigurationParser parser = new ConfigurationParser();

		Configuration resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists configuration entries through the "configurations" collection URL; getParams must be
	 * non-null and is passed on whole.
	 */
	public List<Configuration> getConfigurationCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "configurations", getParams);
		ConfigurationParser parser = new ConfigurationParser();

		List<Configuration> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new configuration entry to "configurations"; ConfigurationSerializer handles the
	 * argument and ConfigurationParser the reply.
	 */
	public Configuration createConfiguration(Configuration configuration) throws PrestashopClientException {
		Validation.NotNull(configuration, "configuration");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "configurations");
		ConfigurationSerializer serializer = new ConfigurationSerializer();
		ConfigurationParser parser = new ConfigurationParser();

		Configuration returnedResource = super.sendResource("POST", url, configuration, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the configuration entry to the URL built from configuration.id, overwriting that stored
	 * entry with the serialized object.
	 */
	public Configuration updateConfiguration(Configuration configuration) throws PrestashopClientException {
		Validation.NotNull(configuration, "configuration");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "configurations", configuration.id);
		ConfigurationSerializer serializer = new ConfigurationSerializer();
		ConfigurationParser parser = new ConfigurationParser();

		Configuration returnedResource = super.sendResource("PUT", url, configuration, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a configuration entry by id; the URL matches getConfiguration for the same id.
	 */
	public void deleteConfiguration(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "configurations", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one contact from "contacts", validating the id first and parsing with a fresh
	 * ContactParser.
	 */
	public Contact getContact(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "contacts", id);
		ContactParser parser = new ContactParser();

		Contact resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists contacts from the "contacts" collection URL; a null getParams fails NotNull before the
	 * builder is reached.
	 */
	public List<Contact> getContactCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "contacts", getParams);
		ContactParser parser = new ContactParser();

		List<Contact> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a contact with POST; the URL carries only the "contacts" segment, and the result is
	 * read with ContactParser.
	 */
	public Contact createContact(Contact contact) throws PrestashopClientException {
		Validation.NotNull(contact, "contact");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "contacts");
		ContactSerializer serializer = new ContactSerializer();
		ContactParser parser = new ContactParser();

		Contact returnedResource = super.sendResource("POST", url, contact, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a contact with PUT to the URL for contact.id; serializer and parser are fresh
	 * instances for this call.
	 */
	public Contact updateContact(Contact contact) throws PrestashopClientException {
		Validation.NotNull(contact, "contact");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "contacts", contact.id);
		ContactSerializer serializer = new ContactSerializer();
		ContactParser parser = new ContactParser();

		Contact returnedResource = super.sendResource("PUT", url, contact, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the contact with the given id, after the same non-negative id check that getContact
	 * applies.
	 */
	public void deleteContact(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "contacts", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one Content record. Its path segment is "content_management_system", not a plural of
	 * the class name, so this string must stay in sync with the server's resource name.
	 */
	public Content getContent(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "content_management_system", id);
		ContentParser parser = new ContentParser();

		Content resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists Content records from "content_management_system"; getParams must be non-null and feeds
	 * the collection URL.
	 */
	public List<Content> getContentCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "content_management_system", getParams);
		ContentParser parser = new ContentParser();

		List<Content> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new Content to the id-less "content_management_system" URL, with ContentSerializer
	 * out and ContentParser back.
	 */
	public Content createContent(Content content) throws PrestashopClientException {
		Validation.NotNull(content, "content");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "content_management_system");
		ContentSerializer serializer = new ContentSerializer();
		ContentParser parser = new ContentParser();

		Content returnedResource = super.sendResource("POST", url, content, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the Content to the "content_management_system" URL for content.id; that field chooses
	 * the record that is replaced.
	 */
	public Content updateContent(Content content) throws PrestashopClientException {
		Validation.NotNull(content, "content");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "content_management_system", content.id);
		ContentSerializer serializer = new ContentSerializer();
		ContentParser parser = new ContentParser();

		Content returnedResource = super.sendResource("PUT", url, content, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a Content by id under "content_management_system", building the URL exactly as
	 * getContent does.
	 */
	public void deleteContent(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "content_management_system", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one country from the "countries" path; the id passes IsZeroOrGreater before anything
	 * else happens.
	 */
	public Country getCountry(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "countries", id);
		CountryParser parser = new CountryParser();

		Country resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists countries. The collection URL comes from the "countries" segment and the non-null
	 * getParams, and a CountryParser reads the list.
	 */
	public List<Country> getCountryCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "countries", getParams);
		CountryParser parser = new CountryParser();

		List<Country> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a country with POST to "countries" without an id, returning sendResource's parsed
	 * result.
	 */
	public Country createCountry(Country country) throws PrestashopClientException {
		Validation.NotNull(country, "country");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "countries");
		CountrySerializer serializer = new CountrySerializer();
		CountryParser parser = new CountryParser();

		Country returnedResource = super.sendResource("POST", url, country, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a country with PUT to the URL for country.id, sending it through a new
	 * CountrySerializer.
	 */
	public Country updateCountry(Country country) throws PrestashopClientException {
		Validation.NotNull(country, "country");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "countries", country.id);
		CountrySerializer serializer = new CountrySerializer();
		CountryParser parser = new CountryParser();

		Country returnedResource = super.sendResource("PUT", url, country, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the country with the given id; there is no response parsing, and the method returns
	 * nothing.
	 */
	public void deleteCountry(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "countries", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one currency from "currencies" by id, validated with IsZeroOrGreater and parsed with
	 * CurrencyParser.
	 */
	public Currency getCurrency(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "currencies", id);
		CurrencyParser parser = new CurrencyParser();

		Currency resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists currencies from the "currencies" collection URL that getParams shapes; NotNull guards
	 * getParams.
	 */
	public List<Currency> getCurrencyCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "currencies", getParams);
		CurrencyParser parser = new CurrencyParser();

		List<Currency> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new currency to "currencies", with the id-less URL and a fresh serializer and parser
	 * pair.
	 */
	public Currency createCurrency(Currency currency) throws PrestashopClientException {
		Validation.NotNull(currency, "currency");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "currencies");
		CurrencySerializer serializer = new CurrencySerializer();
		CurrencyParser parser = new CurrencyParser();

		Currency returnedResource = super.sendResource("POST", url, currency, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the currency to the URL for currency.id; only the object is checked, not the id value
	 * it carries.
	 */
	public Currency updateCurrency(Currency currency) throws PrestashopClientException {
		Validation.NotNull(currency, "currency");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "currencies", currency.id);
		CurrencySerializer serializer = new CurrencySerializer();
		CurrencyParser parser = new CurrencyParser();

		Currency returnedResource = super.sendResource("PUT", url, currency, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a currency by id through deleteResource, using the same URL as getCurrency.
	 */
	public void deleteCurrency(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "currencies", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one customer message from the "customer_messages" path, parsing it with a new
	 * CustomerMessageParser.
	 */
	public CustomerMessage getCustomerMessage(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customer_messages", id);
		CustomerMessageParser parser = new CustomerMessageParser();

		CustomerMessage resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists customer messages; the non-null getParams and the "customer_messages" segment together
	 * make the collection URL.
	 */
	public List<CustomerMessage> getCustomerMessageCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "customer_messages", getParams);
		CustomerMessageParser parser = new CustomerMessageParser();

		List<CustomerMessage> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a customer message by POST to the id-less "customer_messages" URL and returns the
	 * parsed result.
	 */
	public CustomerMessage createCustomerMessage(CustomerMessage customerMessage) throws PrestashopClientException {
		Validation.NotNull(customerMessage, "customerMessage");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customer_messages");
		CustomerMessageSerializer serializer = new CustomerMessageSerializer();
		CustomerMessageParser parser = new CustomerMessageParser();

		CustomerMessage returnedResource = super.sendResource("POST", url, customerMessage, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a customer message by PUT to the URL for customerMessage.id, using
	 * CustomerMessageSerializer for the body.
	 */
	public CustomerMessage updateCustomerMessage(CustomerMessage customerMessage) throws PrestashopClientException {
		Validation.NotNull(customerMessage, "customerMessage");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customer_messages", customerMessage.id);
		CustomerMessageSerializer serializer = new CustomerMessageSerializer();
		CustomerMessageParser parser = new CustomerMessageParser();

		CustomerMessage returnedResource = super.sendResource("PUT", url, customerMessage, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a customer message by id after the IsZeroOrGreater check; no parser is created.
	 */
	public void deleteCustomerMessage(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customer_messages", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one customer thread from "customer_threads"; the id is validated before the URL is
	 * built.
	 */
	public CustomerThread getCustomerThread(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customer_threads", id);
		CustomerThreadParser parser = new CustomerThreadParser();

		CustomerThread resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists customer threads from the "customer_threads" collection URL; getParams must pass
	 * NotNull first.
	 */
	public List<CustomerThread> getCustomerThreadCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "customer_threads", getParams);
		CustomerThreadParser parser = new CustomerThreadParser();

		List<CustomerThread> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new customer thread to "customer_threads", pairing CustomerThreadSerializer with
	 * CustomerThreadParser.
	 */
	public CustomerThread createCustomerThread(CustomerThread customerThread) throws PrestashopClientException {
		Validation.NotNull(customerThread, "customerThread");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customer_threads");
		CustomerThreadSerializer serializer = new CustomerThreadSerializer();
		CustomerThreadParser parser = new CustomerThreadParser();

		CustomerThread returnedResource = super.sendResource("POST", url, customerThread, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the customer thread to the URL for customerThread.id, so that field selects the thread
	 * that is replaced.
	 */
	public CustomerThread updateCustomerThread(CustomerThread customerThread) throws PrestashopClientException {
		Validation.NotNull(customerThread, "customerThread");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customer_threads", customerThread.id);
		CustomerThreadSerializer serializer = new CustomerThreadSerializer();
		CustomerThreadParser parser = new CustomerThreadParser();

		CustomerThread returnedResource = super.sendResource("PUT", url, customerThread, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the customer thread with the given id; the URL shape matches getCustomerThread.
	 */
	public void deleteCustomerThread(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customer_threads", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one customer by id from "customers", with a fresh CustomerParser reading the
	 * response.
	 */
	public Customer getCustomer(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customers", id);
		CustomerParser parser = new CustomerParser();

		Customer resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists customers. The "customers" segment sorts after "customer_threads" ('s' comes after
	 * '_'), which is why this block follows the message and thread blocks.
	 */
	public List<Customer> getCustomerCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "customers", getParams);
		CustomerParser parser = new CustomerParser();

		List<Customer> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a customer with POST to "customers"; the URL has no id, and the serializer and
	 * parser are new per call.
	 */
	public Customer createCustomer(Customer customer) throws PrestashopClientException {
		Validation.NotNull(customer, "customer");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customers");
		CustomerSerializer serializer = new CustomerSerializer();
		CustomerParser parser = new CustomerParser();

		Customer returnedResource = super.sendResource("POST", url, customer, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a customer with PUT to the URL for customer.id; that id is used exactly as the
	 * object holds it.
	 */
	public Customer updateCustomer(Customer customer) throws PrestashopClientException {
		Validation.NotNull(customer, "customer");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customers", customer.id);
		CustomerSerializer serializer = new CustomerSerializer();
		CustomerParser parser = new CustomerParser();

		Customer returnedResource = super.sendResource("PUT", url, customer, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a customer by id after IsZeroOrGreater; the call returns nothing.
	 */
	public void deleteCustomer(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customers", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one customization from "customizations" after the id check, parsed with
	 * CustomizationParser.
	 */
	public Customization getCustomization(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customizations", id);
		CustomizationParser parser = new CustomizationParser();

		Customization resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists customizations from the "customizations" collection URL shaped by the non-null
	 * getParams.
	 */
	public List<Customization> getCustomizationCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "customizations", getParams);
		CustomizationParser parser = new CustomizationParser();

		List<Customization> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new customization to the id-less "customizations" URL and returns sendResource's
	 * parsed result.
	 */
	public Customization createCustomization(Customization customization) throws PrestashopClientException {
		Validation.NotNull(customization, "customization");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customizations");
		CustomizationSerializer serializer = new CustomizationSerializer();
		CustomizationParser parser = new CustomizationParser();

		Customization returnedResource = super.sendResource("POST", url, customization, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the customization to the URL for customization.id, serializing it with
	 * CustomizationSerializer.
	 */
	public Customization updateCustomization(Customization customization) throws PrestashopClientException {
		Validation.NotNull(customization, "customization");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customizations", customization.id);
		CustomizationSerializer serializer = new CustomizationSerializer();
		CustomizationParser parser = new CustomizationParser();

		Customization returnedResource = super.sendResource("PUT", url, customization, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the customization with the given id, using the same URL as getCustomization.
	 */
	public void deleteCustomization(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "customizations", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one delivery from the "deliveries" path by validated id, parsed with a new
	 * DeliveryParser.
	 */
	public Delivery getDelivery(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "deliveries", id);
		DeliveryParser parser = new DeliveryParser();

		Delivery resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists deliveries; getParams must be non-null and goes unchanged into the "deliveries"
	 * collection URL.
	 */
	public List<Delivery> getDeliveryCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "deliveries", getParams);
		DeliveryParser parser = new DeliveryParser();

		List<Delivery> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a delivery by POST to "deliveries" without an id, with DeliverySerializer out and
	 * DeliveryParser back.
	 */
	public Delivery createDelivery(Delivery delivery) throws PrestashopClientException {
		Validation.NotNull(delivery, "delivery");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "deliveries");
		DeliverySerializer serializer = new DeliverySerializer();
		DeliveryParser parser = new DeliveryParser();

		Delivery returnedResource = super.sendResource("POST", url, delivery, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a delivery by PUT to the URL for delivery.id; only the object reference is
	 * null-checked.
	 */
	public Delivery updateDelivery(Delivery delivery) throws PrestashopClientException {
		Validation.NotNull(delivery, "delivery");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "deliveries", delivery.id);
		DeliverySerializer serializer = new DeliverySerializer();
		DeliveryParser parser = new DeliveryParser();

		Delivery returnedResource = super.sendResource("PUT", url, delivery, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a delivery by id; no body is sent and no reply is parsed.
	 */
	public void deleteDelivery(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "deliveries", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one employee from "employees"; IsZeroOrGreater runs on the id before the URL and
	 * parser are made.
	 */
	public Employee getEmployee(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "employees", id);
		EmployeeParser parser = new EmployeeParser();

		Employee resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists employees from the "employees" collection URL built from the non-null getParams.
	 */
	public List<Employee> getEmployeeCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "employees", getParams);
		EmployeeParser parser = new EmployeeParser();

		List<Employee> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new employee to "employees", using the two-argument URL overload that takes no id.
	 */
	public Employee createEmployee(Employee employee) throws PrestashopClientException {
		Validation.NotNull(employee, "employee");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "employees");
		EmployeeSerializer serializer = new EmployeeSerializer();
		EmployeeParser parser = new EmployeeParser();

		Employee returnedResource = super.sendResource("POST", url, employee, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the employee to the URL for employee.id, so the object's id field targets the stored
	 * record.
	 */
	public Employee updateEmployee(Employee employee) throws PrestashopClientException {
		Validation.NotNull(employee, "employee");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "employees", employee.id);
		EmployeeSerializer serializer = new EmployeeSerializer();
		EmployeeParser parser = new EmployeeParser();

		Employee returnedResource = super.sendResource("PUT", url, employee, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the employee with the given id, with the URL built as in getEmployee.
	 */
	public void deleteEmployee(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "employees", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one group by id from the "groups" path, parsed with a fresh GroupParser.
	 */
	public Group getGroup(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "groups", id);
		GroupParser parser = new GroupParser();

		Group resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists groups; the collection URL combines the "groups" segment with getParams, which NotNull
	 * guards.
	 */
	public List<Group> getGroupCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "groups", getParams);
		GroupParser parser = new GroupParser();

		List<Group> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a group with POST to the id-less "groups" URL, returning what sendResource gives
	 * back.
	 */
	public Group createGroup(Group group) throws PrestashopClientException {
		Validation.NotNull(group, "group");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "groups");
		GroupSerializer serializer = new GroupSerializer();
		GroupParser parser = new GroupParser();

		Group returnedResource = super.sendResource("POST", url, group, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a group with PUT to the URL for group.id, with a new GroupSerializer for the body.
	 */
	public Group updateGroup(Group group) throws PrestashopClientException {
		Validation.NotNull(group, "group");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "groups", group.id);
		GroupSerializer serializer = new GroupSerializer();
		GroupParser parser = new GroupParser();

		Group returnedResource = super.sendResource("PUT", url, group, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a group by id after the non-negative check, returning nothing.
	 */
	public void deleteGroup(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "groups", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one guest from "guests" by validated id, using a new GuestParser for the reply.
	 */
	public Guest getGuest(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "guests", id);
		GuestParser parser = new GuestParser();

		Guest resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists guests from the "guests" collection URL; a null getParams is rejected before any URL
	 * exists.
	 */
	public List<Guest> getGuestCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "guests", getParams);
		GuestParser parser = new GuestParser();

		List<Guest> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new guest to "guests", where the URL carries no id, and parses the result with
	 * GuestParser.
	 */
	public Guest createGuest(Guest guest) throws PrestashopClientException {
		Validation.NotNull(guest, "guest");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "guests");
		GuestSerializer serializer = new GuestSerializer();
		GuestParser parser = new GuestParser();

		Guest returnedResource = super.sendResource("POST", url, guest, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the guest to the URL for guest.id; that field is not validated here beyond the object
	 * being non-null.
	 */
	public Guest updateGuest(Guest guest) throws PrestashopClientException {
		Validation.NotNull(guest, "guest");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "guests", guest.id);
		GuestSerializer serializer = new GuestSerializer();
		GuestParser parser = new GuestParser();

		Guest returnedResource = super.sendResource("PUT", url, guest, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the guest with the given id through deleteResource.
	 */
	public void deleteGuest(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "guests", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one image type from the "image_types" path after the IsZeroOrGreater check on the
	 * id.
	 */
	public ImageType getImageType(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "image_types", id);
		ImageTypeParser parser = new ImageTypeParser();

		ImageType resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists image types from the "image_types" collection URL, shaped by the non-null getParams.
	 */
	public List<ImageType> getImageTypeCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "image_types", getParams);
		ImageTypeParser parser = new ImageTypeParser();

		List<ImageType> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates an image type by POST to "image_types" without an id, using ImageTypeSerializer and
	 * ImageTypeParser.
	 */
	public ImageType createImageType(ImageType imageType) throws PrestashopClientException {
		Validation.NotNull(imageType, "imageType");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "image_types");
		ImageTypeSerializer serializer = new ImageTypeSerializer();
		ImageTypeParser parser = new ImageTypeParser();

		ImageType returnedResource = super.sendResource("POST", url, imageType, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates an image type by PUT to the URL for imageType.id, which picks the stored record.
	 */
	public ImageType updateImageType(ImageType imageType) throws PrestashopClientException {
		Validation.NotNull(imageType, "imageType");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "image_types", imageType.id);
		ImageTypeSerializer serializer = new ImageTypeSerializer();
		ImageTypeParser parser = new ImageTypeParser();

		ImageType returnedResource = super.sendResource("PUT", url, imageType, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes an image type by id; the URL matches getImageType for the same id.
	 */
	public void deleteImageType(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "image_types", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one language from "languages"; the id is validated, and a fresh LanguageParser reads
	 * the response.
	 */
	public Language getLanguage(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "languages", id);
		LanguageParser parser = new LanguageParser();

		Language resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists languages; getParams must be non-null and feeds the "languages" collection URL
	 * unchanged.
	 */
	public List<Language> getLanguageCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "languages", getParams);
		LanguageParser parser = new LanguageParser();

		List<Language> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new language to "languages" with the id-less URL, returning the parsed result.
	 */
	public Language createLanguage(Language language) throws PrestashopClientException {
		Validation.NotNull(language, "language");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "languages");
		LanguageSerializer serializer = new LanguageSerializer();
		LanguageParser parser = new LanguageParser();

		Language returnedResource = super.sendResource("POST", url, language, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the language to the URL for language.id, serialized with a new LanguageSerializer.
	 */
	public Language updateLanguage(Language language) throws PrestashopClientException {
		Validation.NotNull(language, "language");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "languages", language.id);
		LanguageSerializer serializer = new LanguageSerializer();
		LanguageParser parser = new LanguageParser();

		Language returnedResource = super.sendResource("PUT", url, language, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the language with the given id, with no serializer or parser involved.
	 */
	public void deleteLanguage(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "languages", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one manufacturer from "manufacturers" by validated id, parsed with
	 * ManufacturerParser.
	 */
	public Manufacturer getManufacturer(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "manufacturers", id);
		ManufacturerParser parser = new ManufacturerParser();

		Manufacturer resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists manufacturers from the "manufacturers" collection URL built from the non-null
	 * getParams.
	 */
	public List<Manufacturer> getManufacturerCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "manufacturers", getParams);
		ManufacturerParser parser = new ManufacturerParser();

		List<Manufacturer> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a manufacturer by POST to the id-less "manufacturers" URL, with a fresh serializer
	 * and parser.
	 */
	public Manufacturer createManufacturer(Manufacturer manufacturer) throws PrestashopClientException {
		Validation.NotNull(manufacturer, "manufacturer");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "manufacturers");
		ManufacturerSerializer serializer = new ManufacturerSerializer();
		ManufacturerParser parser = new ManufacturerParser();

		Manufacturer returnedResource = super.sendResource("POST", url, manufacturer, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a manufacturer by PUT to the URL for manufacturer.id; only the object itself is
	 * null-checked.
	 */
	public Manufacturer updateManufacturer(Manufacturer manufacturer) throws PrestashopClientException {
		Validation.NotNull(manufacturer, "manufacturer");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "manufacturers", manufacturer.id);
		ManufacturerSerializer serializer = new ManufacturerSerializer();
		ManufacturerParser parser = new ManufacturerParser();

		Manufacturer returnedResource = super.sendResource("PUT", url, manufacturer, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a manufacturer by id after IsZeroOrGreater; nothing is returned.
	 */
	public void deleteManufacturer(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "manufacturers", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one message from the "messages" path, validating the id and parsing with a new
	 * MessageParser.
	 */
	public Message getMessage(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "messages", id);
		MessageParser parser = new MessageParser();

		Message resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists messages; the "messages" segment and getParams make the collection URL, and NotNull
	 * guards getParams.
	 */
	public List<Message> getMessageCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "messages", getParams);
		MessageParser parser = new MessageParser();

		List<Message> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new message to "messages", without an id in the URL, and returns sendResource's
	 * result.
	 */
	public Message createMessage(Message message) throws PrestashopClientException {
		Validation.NotNull(message, "message");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "messages");
		MessageSerializer serializer = new MessageSerializer();
		MessageParser parser = new MessageParser();

		Message returnedResource = super.sendResource("POST", url, message, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the message to the URL for message.id, so that field decides which message is replaced.
	 */
	public Message updateMessage(Message message) throws PrestashopClientException {
		Validation.NotNull(message, "message");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "messages", message.id);
		MessageSerializer serializer = new MessageSerializer();
		MessageParser parser = new MessageParser();

		Message returnedResource = super.sendResource("PUT", url, message, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the message with the given id, building the URL as getMessage does.
	 */
	public void deleteMessage(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "messages", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one order carrier from "order_carriers"; the id passes IsZeroOrGreater before the
	 * URL is built.
	 */
	public OrderCarrier getOrderCarrier(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_carriers", id);
		OrderCarrierParser parser = new OrderCarrierParser();

		OrderCarrier resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists order carriers from the "order_carriers" collection URL shaped by the non-null
	 * getParams.
	 */
	public List<OrderCarrier> getOrderCarrierCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "order_carriers", getParams);
		OrderCarrierParser parser = new OrderCarrierParser();

		List<OrderCarrier> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates an order carrier with POST to "order_carriers" without an id, parsed back with
	 * OrderCarrierParser.
	 */
	public OrderCarrier createOrderCarrier(OrderCarrier orderCarrier) throws PrestashopClientException {
		Validation.NotNull(orderCarrier, "orderCarrier");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_carriers");
		OrderCarrierSerializer serializer = new OrderCarrierSerializer();
		OrderCarrierParser parser = new OrderCarrierParser();

		OrderCarrier returnedResource = super.sendResource("POST", url, orderCarrier, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates an order carrier with PUT to the URL for orderCarrier.id, using
	 * OrderCarrierSerializer for the body.
	 */
	public OrderCarrier updateOrderCarrier(OrderCarrier orderCarrier) throws PrestashopClientException {
		Validation.NotNull(orderCarrier, "orderCarrier");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_carriers", orderCarrier.id);
		OrderCarrierSerializer serializer = new OrderCarrierSerializer();
		OrderCarrierParser parser = new OrderCarrierParser();

		OrderCarrier returnedResource = super.sendResource("PUT", url, orderCarrier, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes an order carrier by id; no reply is parsed.
	 */
	public void deleteOrderCarrier(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_carriers", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one order cart rule from "order_cart_rules" by validated id with a fresh
	 * OrderCartRuleParser.
	 */
	public OrderCartRule getOrderCartRule(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_cart_rules", id);
		OrderCartRuleParser parser = new OrderCartRuleParser();

		OrderCartRule resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists order cart rules; getParams must be non-null and is passed whole to the collection URL
	 * builder.
	 */
	public List<OrderCartRule> getOrderCartRuleCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "order_cart_rules", getParams);
		OrderCartRuleParser parser = new OrderCartRuleParser();

		List<OrderCartRule> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new order cart rule to the id-less "order_cart_rules" URL and returns the parsed
	 * result.
	 */
	public OrderCartRule createOrderCartRule(OrderCartRule orderCartRule) throws PrestashopClientException {
		Validation.NotNull(orderCartRule, "orderCartRule");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_cart_rules");
		OrderCartRuleSerializer serializer = new OrderCartRuleSerializer();
		OrderCartRuleParser parser = new OrderCartRuleParser();

		OrderCartRule returnedResource = super.sendResource("POST", url, orderCartRule, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the order cart rule to the URL for orderCartRule.id, which chooses the record that is
	 * replaced.
	 */
	public OrderCartRule updateOrderCartRule(OrderCartRule orderCartRule) throws PrestashopClientException {
		Validation.NotNull(orderCartRule, "orderCartRule");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_cart_rules", orderCartRule.id);
		OrderCartRuleSerializer serializer = new OrderCartRuleSerializer();
		OrderCartRuleParser parser = new OrderCartRuleParser();

		OrderCartRule returnedResource = super.sendResource("PUT", url, orderCartRule, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the order cart rule with the given id, after the same check as getOrderCartRule.
	 */
	public void deleteOrderCartRule(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_cart_rules", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one order detail from the "order_details" path, parsed with a new OrderDetailParser.
	 */
	public OrderDetail getOrderDetail(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_details", id);
		OrderDetailParser parser = new OrderDetailParser();

		OrderDetail resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists order details from the "order_details" collection URL; a null getParams fails NotNull
	 * first.
	 */
	public List<OrderDetail> getOrderDetailCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "order_details", getParams);
		OrderDetailParser parser = new OrderDetailParser();

		List<OrderDetail> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates an order detail by POST to "order_details"; the URL has no id, and the serializer
	 * and parser are new.
	 */
	public OrderDetail createOrderDetail(OrderDetail orderDetail) throws PrestashopClientException {
		Validation.NotNull(orderDetail, "orderDetail");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_details");
		OrderDetailSerializer serializer = new OrderDetailSerializer();
		OrderDetailParser parser = new OrderDetailParser();

		OrderDetail returnedResource = super.sendResource("POST", url, orderDetail, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates an order detail by PUT to the URL for orderDetail.id; that id is used as stored in
	 * the object.
	 */
	public OrderDetail updateOrderDetail(OrderDetail orderDetail) throws PrestashopClientException {
		Validation.NotNull(orderDetail, "orderDetail");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_details", orderDetail.id);
		OrderDetailSerializer serializer = new OrderDetailSerializer();
		OrderDetailParser parser = new OrderDetailParser();

		OrderDetail returnedResource = super.sendResource("PUT", url, orderDetail, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes an order detail by id through deleteResource, returning nothing.
	 */
	public void deleteOrderDetail(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_details", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one order history entry from "order_histories" after the IsZeroOrGreater check.
	 */
	public OrderHistory getOrderHistory(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_histories", id);
		OrderHistoryParser parser = new OrderHistoryParser();

		OrderHistory resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists order history entries from the "order_histories" collection URL built from the
	 * non-null getParams.
	 */
	public List<OrderHistory> getOrderHistoryCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "order_histories", getParams);
		OrderHistoryParser parser = new OrderHistoryParser();

		List<OrderHistory> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new order history entry to "order_histories" without an id, with
	 * OrderHistorySerializer and OrderHistoryParser.
	 */
	public OrderHistory createOrderHistory(OrderHistory orderHistory) throws PrestashopClientException {
		Validation.NotNull(orderHistory, "orderHistory");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_histories");
		OrderHistorySerializer serializer = new OrderHistorySerializer();
		OrderHistoryParser parser = new OrderHistoryParser();

		OrderHistory returnedResource = super.sendResource("POST", url, orderHistory, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the order history entry to the URL for orderHistory.id, overwriting that stored entry.
	 */
	public OrderHistory updateOrderHistory(OrderHistory orderHistory) throws PrestashopClientException {
		Validation.NotNull(orderHistory, "orderHistory");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_histories", orderHistory.id);
		OrderHistorySerializer serializer = new OrderHistorySerializer();
		OrderHistoryParser parser = new OrderHistoryParser();

		OrderHistory returnedResource = super.sendResource("PUT", url, orderHistory, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the order history entry with the given id, using the URL shape of getOrderHistory.
	 */
	public void deleteOrderHistory(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_histories", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one order invoice from "order_invoices" by validated id, parsed with
	 * OrderInvoiceParser.
	 */
	public OrderInvoice getOrderInvoice(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_invoices", id);
		OrderInvoiceParser parser = new OrderInvoiceParser();

		OrderInvoice resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists order invoices; getParams is null-checked and then shapes the "order_invoices"
	 * collection URL.
	 */
	public List<OrderInvoice> getOrderInvoiceCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "order_invoices", getParams);
		OrderInvoiceParser parser = new OrderInvoiceParser();

		List<OrderInvoice> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates an order invoice with POST to the id-less "order_invoices" URL and returns
	 * sendResource's result.
	 */
	public OrderInvoice createOrderInvoice(OrderInvoice orderInvoice) throws PrestashopClientException {
		Validation.NotNull(orderInvoice, "orderInvoice");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_invoices");
		OrderInvoiceSerializer serializer = new OrderInvoiceSerializer();
		OrderInvoiceParser parser = new OrderInvoiceParser();

		OrderInvoice returnedResource = super.sendResource("POST", url, orderInvoice, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates an order invoice with PUT to the URL for orderInvoice.id, with a fresh
	 * OrderInvoiceSerializer.
	 */
	public OrderInvoice updateOrderInvoice(OrderInvoice orderInvoice) throws PrestashopClientException {
		Validation.NotNull(orderInvoice, "orderInvoice");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_invoices", orderInvoice.id);
		OrderInvoiceSerializer serializer = new OrderInvoiceSerializer();
		OrderInvoiceParser parser = new OrderInvoiceParser();

		OrderInvoice returnedResource = super.sendResource("PUT", url, orderInvoice, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes an order invoice by id; no serializer or parser is created.
	 */
	public void deleteOrderInvoice(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_invoices", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one order payment from the "order_payments" path, validating the id and parsing with
	 * OrderPaymentParser.
	 */
	public OrderPayment getOrderPayment(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_payments", id);
		OrderPaymentParser parser = new OrderPaymentParser();

		OrderPayment resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists order payments from the "order_payments" collection URL shaped by the non-null
	 * getParams.
	 */
	public List<OrderPayment> getOrderPaymentCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "order_payments", getParams);
		OrderPaymentParser parser = new OrderPaymentParser();

		List<OrderPayment> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new order payment to "order_payments" with no id in the URL, parsed back with a new
	 * parser.
	 */
	public OrderPayment createOrderPayment(OrderPayment orderPayment) throws PrestashopClientException {
		Validation.NotNull(orderPayment, "orderPayment");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_payments");
		OrderPaymentSerializer serializer = new OrderPaymentSerializer();
		OrderPaymentParser parser = new OrderPaymentParser();

		OrderPayment returnedResource = super.sendResource("POST", url, orderPayment, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the order payment to the URL for orderPayment.id; only the object reference is
	 * null-checked.
	 */
	public OrderPayment updateOrderPayment(OrderPayment orderPayment) throws PrestashopClientException {
		Validation.NotNull(orderPayment, "orderPayment");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_payments", orderPayment.id);
		OrderPaymentSerializer serializer = new OrderPaymentSerializer();
		OrderPaymentParser parser = new OrderPaymentParser();

		OrderPayment returnedResource = super.sendResource("PUT", url, orderPayment, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the order payment with the given id after the IsZeroOrGreater check.
	 */
	public void deleteOrderPayment(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_payments", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one order slip. Its segment is the singular "order_slip", unlike most paths here, so
	 * a plural form would point at a different URL.
	 */
	public OrderSlip getOrderSlip(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_slip", id);
		OrderSlipParser parser = new OrderSlipParser();

		OrderSlip resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists order slips from the singular "order_slip" collection URL, with getParams required to
	 * be non-null.
	 */
	public List<OrderSlip> getOrderSlipCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "order_slip", getParams);
		OrderSlipParser parser = new OrderSlipParser();

		List<OrderSlip> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates an order slip with POST to the id-less "order_slip" URL, using OrderSlipSerializer
	 * and OrderSlipParser.
	 */
	public OrderSlip createOrderSlip(OrderSlip orderSlip) throws PrestashopClientException {
		Validation.NotNull(orderSlip, "orderSlip");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_slip");
		OrderSlipSerializer serializer = new OrderSlipSerializer();
		OrderSlipParser parser = new OrderSlipParser();

		OrderSlip returnedResource = super.sendResource("POST", url, orderSlip, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates an order slip with PUT to the "order_slip" URL for orderSlip.id, which selects the
	 * record that is replaced.
	 */
	public OrderSlip updateOrderSlip(OrderSlip orderSlip) throws PrestashopClientException {
		Validation.NotNull(orderSlip, "orderSlip");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_slip", orderSlip.id);
		OrderSlipSerializer serializer = new OrderSlipSerializer();
		OrderSlipParser parser = new OrderSlipParser();

		OrderSlip returnedResource = super.sendResource("PUT", url, orderSlip, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes an order slip by id under "order_slip", building the URL as getOrderSlip does.
	 */
	public void deleteOrderSlip(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_slip", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one order state from "order_states"; the id is validated before the URL and
	 * OrderStateParser are built.
	 */
	public OrderState getOrderState(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_states", id);
		OrderStateParser parser = new OrderStateParser();

		OrderState resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists order states from the "order_states" collection URL built from the non-null getParams.
	 */
	public List<OrderState> getOrderStateCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "order_states", getParams);
		OrderStateParser parser = new OrderStateParser();

		List<OrderState> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new order state to "order_states" without an id, returning the parsed result.
	 */
	public OrderState createOrderState(OrderState orderState) throws PrestashopClientException {
		Validation.NotNull(orderState, "orderState");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_states");
		OrderStateSerializer serializer = new OrderStateSerializer();
		OrderStateParser parser = new OrderStateParser();

		OrderState returnedResource = super.sendResource("POST", url, orderState, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the order state to the URL for orderState.id, serialized with a new
	 * OrderStateSerializer.
	 */
	public OrderState updateOrderState(OrderState orderState) throws PrestashopClientException {
		Validation.NotNull(orderState, "orderState");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_states", orderState.id);
		OrderStateSerializer serializer = new OrderStateSerializer();
		OrderStateParser parser = new OrderStateParser();

		OrderState returnedResource = super.sendResource("PUT", url, orderState, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the order state with the given id; the call returns nothing.
	 */
	public void deleteOrderState(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "order_states", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one order from the "orders" path by validated id, parsed with a fresh OrderParser.
	 */
	public Order getOrder(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "orders", id);
		OrderParser parser = new OrderParser();

		Order resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists orders; getParams must pass NotNull and is passed unchanged into the "orders"
	 * collection URL.
	 */
	public List<Order> getOrderCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "orders", getParams);
		OrderParser parser = new OrderParser();

		List<Order> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates an order with POST to the id-less "orders" URL, sending it through OrderSerializer
	 * and reading the reply with OrderParser.
	 */
	public Order createOrder(Order order) throws PrestashopClientException {
		Validation.NotNull(order, "order");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "orders");
		OrderSerializer serializer = new OrderSerializer();
		OrderParser parser = new OrderParser();

		Order returnedResource = super.sendResource("POST", url, order, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates an order with PUT to the URL for order.id; that field targets the stored order.
	 */
	public Order updateOrder(Order order) throws PrestashopClientException {
		Validation.NotNull(order, "order");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "orders", order.id);
		OrderSerializer serializer = new OrderSerializer();
		OrderParser parser = new OrderParser();

		Order returnedResource = super.sendResource("PUT", url, order, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes an order by id after IsZeroOrGreater, with no response parsing.
	 */
	public void deleteOrder(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "orders", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one price range from "price_ranges" by validated id, parsed with PriceRangeParser.
	 */
	public PriceRange getPriceRange(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "price_ranges", id);
		PriceRangeParser parser = new PriceRangeParser();

		PriceRange resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists price ranges from the "price_ranges" collection URL shaped by the non-null getParams.
	 */
	public List<PriceRange> getPriceRangeCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "price_ranges", getParams);
		PriceRangeParser parser = new PriceRangeParser();

		List<PriceRange> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new price range to "price_ranges", using the URL overload without an id.
	 */
	public PriceRange createPriceRange(PriceRange priceRange) throws PrestashopClientException {
		Validation.NotNull(priceRange, "priceRange");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "price_ranges");
		PriceRangeSerializer serializer = new PriceRangeSerializer();
		PriceRangeParser parser = new PriceRangeParser();

		PriceRange returnedResource = super.sendResource("POST", url, priceRange, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the price range to the URL for priceRange.id, with a fresh PriceRangeSerializer for the
	 * body.
	 */
	public PriceRange updatePriceRange(PriceRange priceRange) throws PrestashopClientException {
		Validation.NotNull(priceRange, "priceRange");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "price_ranges", priceRange.id);
		PriceRangeSerializer serializer = new PriceRangeSerializer();
		PriceRangeParser parser = new PriceRangeParser();

		PriceRange returnedResource = super.sendResource("PUT", url, priceRange, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the price range with the given id, using the same URL as getPriceRange.
	 */
	public void deletePriceRange(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "price_ranges", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one CustomizationField. Its segment is "product_customization_fields", so the block
	 * sits with the product paths even though the class name starts with Customization.
	 */
	public CustomizationField getCustomizationField(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_customization_fields", id);
		CustomizationFieldParser parser = new CustomizationFieldParser();

		CustomizationField resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists customization fields from "product_customization_fields"; getParams must be non-null
	 * and feeds the collection URL.
	 */
	public List<CustomizationField> getCustomizationFieldCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "product_customization_fields", getParams);
		CustomizationFieldParser parser = new CustomizationFieldParser();

		List<CustomizationField> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new customization field to the id-less "product_customization_fields" URL, returning
	 * sendResource's parsed result.
	 */
	public CustomizationField createCustomizationField(CustomizationField customizationField)
			throws PrestashopClientException {
		Validation.NotNull(customizationField, "customizationField");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_customization_fields");
		CustomizationFieldSerializer serializer = new CustomizationFieldSerializer();
		CustomizationFieldParser parser = new CustomizationFieldParser();

		CustomizationField returnedResource = super.sendResource("POST", url, customizationField, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the customization field to the "product_customization_fields" URL for
	 * customizationField.id, which picks the record that is replaced.
	 */
	public CustomizationField updateCustomizationField(CustomizationField customizationField)
			throws PrestashopClientException {
		Validation.NotNull(customizationField, "customizationField");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_customization_fields", customizationField.id);
		CustomizationFieldSerializer serializer = new CustomizationFieldSerializer();
		CustomizationFieldParser parser = new CustomizationFieldParser();

		CustomizationField returnedResource = super.sendResource("PUT", url, customizationField, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a customization field by id under "product_customization_fields", after the
	 * IsZeroOrGreater check.
	 */
	public void deleteCustomizationField(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_customization_fields", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one product feature value from "product_feature_values", validating the id and parsing
	 * with a new ProductFeatureValueParser.
	 */
	public ProductFeatureValue getProductFeatureValue(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_feature_values", id);
		ProductFeatureValueParser parser = new ProductFeatureValueParser();

		ProductFeatureValue resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists product feature values from the "product_feature_values" collection URL built from the
	 * non-null getParams.
	 */
	public List<ProductFeatureValue> getProductFeatureValueCollection(GetParams getParams)
			throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "product_feature_values", getParams);
		ProductFeatureValueParser parser = new ProductFeatureValueParser();

		List<ProductFeatureValue> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a product feature value with POST to "product_feature_values" without an id, using a
	 * fresh serializer and parser.
	 */
	public ProductFeatureValue createProductFeatureValue(ProductFeatureValue productFeatureValue)
			throws PrestashopClientException {
		Validation.NotNull(productFeatureValue, "productFeatureValue");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_feature_values");
		ProductFeatureValueSerializer serializer = new ProductFeatureValueSerializer();
		ProductFeatureValueParser parser = new ProductFeatureValueParser();

		ProductFeatureValue returnedResource = super.sendResource("POST", url, productFeatureValue, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a product feature value with PUT to the URL for productFeatureValue.id; only the
	 * object is null-checked.
	 */
	public ProductFeatureValue updateProductFeatureValue(ProductFeatureValue productFeatureValue)
			throws PrestashopClientException {
		Validation.NotNull(productFeatureValue, "productFeatureValue");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_feature_values", productFeatureValue.id);
		ProductFeatureValueSerializer serializer = new ProductFeatureValueSerializer();
		ProductFeatureValueParser parser = new ProductFeatureValueParser();

		ProductFeatureValue returnedResource = super.sendResource("PUT", url, productFeatureValue, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the product feature value with the given id, returning nothing.
	 */
	public void deleteProductFeatureValue(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_feature_values", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one product feature from "product_features" by validated id, with
	 * ProductFeatureParser reading the reply.
	 */
	public ProductFeature getProductFeature(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_features", id);
		ProductFeatureParser parser = new ProductFeatureParser();

		ProductFeature resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists product features; the "product_features" segment and the non-null getParams make the
	 * collection URL.
	 */
	public List<ProductFeature> getProductFeatureCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "product_features", getParams);
		ProductFeatureParser parser = new ProductFeatureParser();

		List<ProductFeature> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new product feature to the id-less "product_features" URL and returns the parsed
	 * result.
	 */
	public ProductFeature createProductFeature(ProductFeature productFeature) throws PrestashopClientException {
		Validation.NotNull(productFeature, "productFeature");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_features");
		ProductFeatureSerializer serializer = new ProductFeatureSerializer();
		ProductFeatureParser parser = new ProductFeatureParser();

		ProductFeature returnedResource = super.sendResource("POST", url, productFeature, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the product feature to the URL for productFeature.id, serialized with
	 * ProductFeatureSerializer.
	 */
	public ProductFeature updateProductFeature(ProductFeature productFeature) throws PrestashopClientException {
		Validation.NotNull(productFeature, "productFeature");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_features", productFeature.id);
		ProductFeatureSerializer serializer = new ProductFeatureSerializer();
		ProductFeatureParser parser = new ProductFeatureParser();

		ProductFeature returnedResource = super.sendResource("PUT", url, productFeature, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a product feature by id, building the URL exactly as getProductFeature does.
	 */
	public void deleteProductFeature(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_features", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one product option value from "product_option_values" after the IsZeroOrGreater check
	 * on the id.
	 */
	public ProductOptionValue getProductOptionValue(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_option_values", id);
		ProductOptionValueParser parser = new ProductOptionValueParser();

		ProductOptionValue resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists product option values from the "product_option_values" collection URL, with getParams
	 * guarded by NotNull.
	 */
	public List<ProductOptionValue> getProductOptionValueCollection(GetParams getParams)
			throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "product_option_values", getParams);
		ProductOptionValueParser parser = new ProductOptionValueParser();

		List<ProductOptionValue> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new product option value to "product_option_values" with no id, paired with
	 * ProductOptionValueSerializer and ProductOptionValueParser.
	 */
	public ProductOptionValue createProductOptionValue(ProductOptionValue productOptionValue)
			throws PrestashopClientException {
		Validation.NotNull(productOptionValue, "productOptionValue");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_option_values");
		ProductOptionValueSerializer serializer = new ProductOptionValueSerializer();
		ProductOptionValueParser parser = new ProductOptionValueParser();

		ProductOptionValue returnedResource = super.sendResource("POST", url, productOptionValue, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the product option value to the URL for productOptionValue.id, which decides the record
	 * that is replaced.
	 */
	public ProductOptionValue updateProductOptionValue(ProductOptionValue productOptionValue)
			throws PrestashopClientException {
		Validation.NotNull(productOptionValue, "productOptionValue");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_option_values", productOptionValue.id);
		ProductOptionValueSerializer serializer = new ProductOptionValueSerializer();
		ProductOptionValueParser parser = new ProductOptionValueParser();

		ProductOptionValue returnedResource = super.sendResource("PUT", url, productOptionValue, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the product option value with the given id; no serializer or parser is needed.
	 */
	public void deleteProductOptionValue(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_option_values", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one product option from "product_options" by validated id, parsed with a fresh
	 * ProductOptionParser.
	 */
	public ProductOption getProductOption(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_options", id);
		ProductOptionParser parser = new ProductOptionParser();

		ProductOption resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists product options from the "product_options" collection URL shaped by the non-null
	 * getParams.
	 */
	public List<ProductOption> getProductOptionCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "product_options", getParams);
		ProductOptionParser parser = new ProductOptionParser();

		List<ProductOption> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a product option with POST to the id-less "product_options" URL, returning
	 * sendResource's result.
	 */
	public ProductOption createProductOption(ProductOption productOption) throws PrestashopClientException {
		Validation.NotNull(productOption, "productOption");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_options");
		ProductOptionSerializer serializer = new ProductOptionSerializer();
		ProductOptionParser parser = new ProductOptionParser();

		ProductOption returnedResource = super.sendResource("POST", url, productOption, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a product option with PUT to the URL for productOption.id, with a new
	 * ProductOptionSerializer.
	 */
	public ProductOption updateProductOption(ProductOption productOption) throws PrestashopClientException {
		Validation.NotNull(productOption, "productOption");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_options", productOption.id);
		ProductOptionSerializer serializer = new ProductOptionSerializer();
		ProductOptionParser parser = new ProductOptionParser();

		ProductOption returnedResource = super.sendResource("PUT", url, productOption, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a product option by id after the non-negative check.
	 */
	public void deleteProductOption(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_options", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one product supplier link from "product_suppliers", validating the id and parsing with
	 * ProductSupplierParser.
	 */
	public ProductSupplier getProductSupplier(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_suppliers", id);
		ProductSupplierParser parser = new ProductSupplierParser();

		ProductSupplier resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists product suppliers; getParams is null-checked and passed whole into the
	 * "product_suppliers" collection URL.
	 */
	public List<ProductSupplier> getProductSupplierCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "product_suppliers", getParams);
		ProductSupplierParser parser = new ProductSupplierParser();

		List<ProductSupplier> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new product supplier to "product_suppliers" without an id in the URL.
	 */
	public ProductSupplier createProductSupplier(ProductSupplier productSupplier) throws PrestashopClientException {
		Validation.NotNull(productSupplier, "productSupplier");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_suppliers");
		ProductSupplierSerializer serializer = new ProductSupplierSerializer();
		ProductSupplierParser parser = new ProductSupplierParser();

		ProductSupplier returnedResource = super.sendResource("POST", url, productSupplier, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the product supplier to the URL for productSupplier.id; that field is used as-is.
	 */
	public ProductSupplier updateProductSupplier(ProductSupplier productSupplier) throws PrestashopClientException {
		Validation.NotNull(productSupplier, "productSupplier");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_suppliers", productSupplier.id);
		ProductSupplierSerializer serializer = new ProductSupplierSerializer();
		ProductSupplierParser parser = new ProductSupplierParser();

		ProductSupplier returnedResource = super.sendResource("PUT", url, productSupplier, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the product supplier with the given id through deleteResource.
	 */
	public void deleteProductSupplier(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "product_suppliers", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one product from the "products" path by validated id, parsed with a new
	 * ProductParser.
	 */
	public Product getProduct(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "products", id);
		ProductParser parser = new ProductParser();

		Product resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists products from the "products" collection URL built from the non-null getParams.
	 */
	public List<Product> getProductCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "products", getParams);
		ProductParser parser = new ProductParser();

		List<Product> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a product with POST to the id-less "products" URL, with ProductSerializer out and
	 * ProductParser back.
	 */
	public Product createProduct(Product product) throws PrestashopClientException {
		Validation.NotNull(product, "product");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "products");
		ProductSerializer serializer = new ProductSerializer();
		ProductParser parser = new ProductParser();

		Product returnedResource = super.sendResource("POST", url, product, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a product with PUT to the URL for product.id; only the product reference passes
	 * through NotNull.
	 */
	public Product updateProduct(Product product) throws PrestashopClientException {
		Validation.NotNull(product, "product");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "products", product.id);
		ProductSerializer serializer = new ProductSerializer();
		ProductParser parser = new ProductParser();

		Product returnedResource = super.sendResource("PUT", url, product, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a product by id, with the URL built as in getProduct; nothing is returned.
	 */
	public void deleteProduct(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "products", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one shop group from "shop_groups" after IsZeroOrGreater, parsed with ShopGroupParser.
	 */
	public ShopGroup getShopGroup(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shop_groups", id);
		ShopGroupParser parser = new ShopGroupParser();

		ShopGroup resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists shop groups from the "shop_groups" collection URL; a null getParams is rejected first.
	 */
	public List<ShopGroup> getShopGroupCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "shop_groups", getParams);
		ShopGroupParser parser = new ShopGroupParser();

		List<ShopGroup> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new shop group to "shop_groups" with the id-less URL and returns the parsed result.
	 */
	public ShopGroup createShopGroup(ShopGroup shopGroup) throws PrestashopClientException {
		Validation.NotNull(shopGroup, "shopGroup");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shop_groups");
		ShopGroupSerializer serializer = new ShopGroupSerializer();
		ShopGroupParser parser = new ShopGroupParser();

		ShopGroup returnedResource = super.sendResource("POST", url, shopGroup, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the shop group to the URL for shopGroup.id, using a fresh ShopGroupSerializer.
	 */
	public ShopGroup updateShopGroup(ShopGroup shopGroup) throws PrestashopClientException {
		Validation.NotNull(shopGroup, "shopGroup");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shop_groups", shopGroup.id);
		ShopGroupSerializer serializer = new ShopGroupSerializer();
		ShopGroupParser parser = new ShopGroupParser();

		ShopGroup returnedResource = super.sendResource("PUT", url, shopGroup, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the shop group with the given id, with no body sent and none parsed.
	 */
	public void deleteShopGroup(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shop_groups", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one shop URL record from "shop_urls" by validated id; the resource type is ShopUrl,
	 * not java.net.URL.
	 */
	public ShopUrl getShopUrl(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shop_urls", id);
		ShopUrlParser parser = new ShopUrlParser();

		ShopUrl resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists shop URL records from the "shop_urls" collection URL shaped by the non-null getParams.
	 */
	public List<ShopUrl> getShopUrlCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "shop_urls", getParams);
		ShopUrlParser parser = new ShopUrlParser();

		List<ShopUrl> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a shop URL record by POST to "shop_urls" without an id, using ShopUrlSerializer and
	 * ShopUrlParser.
	 */
	public ShopUrl createShopUrl(ShopUrl shopUrl) throws PrestashopClientException {
		Validation.NotNull(shopUrl, "shopUrl");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shop_urls");
		ShopUrlSerializer serializer = new ShopUrlSerializer();
		ShopUrlParser parser = new ShopUrlParser();

		ShopUrl returnedResource = super.sendResource("POST", url, shopUrl, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a shop URL record by PUT to the URL for shopUrl.id; the local variable url is the
	 * request address, not this record.
	 */
	public ShopUrl updateShopUrl(ShopUrl shopUrl) throws PrestashopClientException {
		Validation.NotNull(shopUrl, "shopUrl");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shop_urls", shopUrl.id);
		ShopUrlSerializer serializer = new ShopUrlSerializer();
		ShopUrlParser parser = new ShopUrlParser();

		ShopUrl returnedResource = super.sendResource("PUT", url, shopUrl, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a shop URL record by id after the IsZeroOrGreater check.
	 */
	public void deleteShopUrl(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shop_urls", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one shop from the "shops" path, validating the id and parsing with a new ShopParser.
	 */
	public Shop getShop(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shops", id);
		ShopParser parser = new ShopParser();

		Shop resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists shops; the "shops" segment sorts after "shop_urls", which fixes its place after the
	 * two shop_ blocks.
	 */
	public List<Shop> getShopCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "shops", getParams);
		ShopParser parser = new ShopParser();

		List<Shop> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new shop to the id-less "shops" URL and returns what sendResource produces.
	 */
	public Shop createShop(Shop shop) throws PrestashopClientException {
		Validation.NotNull(shop, "shop");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shops");
		ShopSerializer serializer = new ShopSerializer();
		ShopParser parser = new ShopParser();

		Shop returnedResource = super.sendResource("POST", url, shop, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the shop to the URL for shop.id, so that id chooses the shop that is replaced.
	 */
	public Shop updateShop(Shop shop) throws PrestashopClientException {
		Validation.NotNull(shop, "shop");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shops", shop.id);
		ShopSerializer serializer = new ShopSerializer();
		ShopParser parser = new ShopParser();

		Shop returnedResource = super.sendResource("PUT", url, shop, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the shop with the given id, using the same URL as getShop.
	 */
	public void deleteShop(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "shops", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one specific price rule from "specific_price_rules" by validated id, parsed with
	 * SpecificPriceRuleParser.
	 */
	public SpecificPriceRule getSpecificPriceRule(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "specific_price_rules", id);
		SpecificPriceRuleParser parser = new SpecificPriceRuleParser();

		SpecificPriceRule resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists specific price rules from the "specific_price_rules" collection URL built from the
	 * non-null getParams.
	 */
	public List<SpecificPriceRule> getSpecificPriceRuleCollection(GetParams getParams)
			throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "specific_price_rules", getParams);
		SpecificPriceRuleParser parser = new SpecificPriceRuleParser();

		List<SpecificPriceRule> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a specific price rule with POST to "specific_price_rules" without an id, using new
	 * serializer and parser objects.
	 */
	public SpecificPriceRule createSpecificPriceRule(SpecificPriceRule specificPriceRule)
			throws PrestashopClientException {
		Validation.NotNull(specificPriceRule, "specificPriceRule");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "specific_price_rules");
		SpecificPriceRuleSerializer serializer = new SpecificPriceRuleSerializer();
		SpecificPriceRuleParser parser = new SpecificPriceRuleParser();

		SpecificPriceRule returnedResource = super.sendResource("POST", url, specificPriceRule, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a specific price rule with PUT to the URL for specificPriceRule.id; only the object
	 * is null-checked.
	 */
	public SpecificPriceRule updateSpecificPriceRule(SpecificPriceRule specificPriceRule)
			throws PrestashopClientException {
		Validation.NotNull(specificPriceRule, "specificPriceRule");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "specific_price_rules", specificPriceRule.id);
		SpecificPriceRuleSerializer serializer = new SpecificPriceRuleSerializer();
		SpecificPriceRuleParser parser = new SpecificPriceRuleParser();

		SpecificPriceRule returnedResource = super.sendResource("PUT", url, specificPriceRule, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a specific price rule by id, returning nothing.
	 */
	public void deleteSpecificPriceRule(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "specific_price_rules", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one specific price from "specific_prices" after the id check, with a fresh
	 * SpecificPriceParser.
	 */
	public SpecificPrice getSpecificPrice(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "specific_prices", id);
		SpecificPriceParser parser = new SpecificPriceParser();

		SpecificPrice resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists specific prices; getParams must be non-null and shapes the "specific_prices"
	 * collection URL.
	 */
	public List<SpecificPrice> getSpecificPriceCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "specific_prices", getParams);
		SpecificPriceParser parser = new SpecificPriceParser();

		List<SpecificPrice> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new specific price to the id-less "specific_prices" URL and returns the parsed
	 * result.
	 */
	public SpecificPrice createSpecificPrice(SpecificPrice specificPrice) throws PrestashopClientException {
		Validation.NotNull(specificPrice, "specificPrice");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "specific_prices");
		SpecificPriceSerializer serializer = new SpecificPriceSerializer();
		SpecificPriceParser parser = new SpecificPriceParser();

		SpecificPrice returnedResource = super.sendResource("POST", url, specificPrice, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the specific price to the URL for specificPrice.id, serialized with
	 * SpecificPriceSerializer.
	 */
	public SpecificPrice updateSpecificPrice(SpecificPrice specificPrice) throws PrestashopClientException {
		Validation.NotNull(specificPrice, "specificPrice");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "specific_prices", specificPrice.id);
		SpecificPriceSerializer serializer = new SpecificPriceSerializer();
		SpecificPriceParser parser = new SpecificPriceParser();

		SpecificPrice returnedResource = super.sendResource("PUT", url, specificPrice, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the specific price with the given id, building the URL as getSpecificPrice does.
	 */
	public void deleteSpecificPrice(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "specific_prices", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one state from the "states" path by validated id, parsed with a new StateParser.
	 */
	public State getState(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "states", id);
		StateParser parser = new StateParser();

		State resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists states from the "states" collection URL, with getParams guarded by NotNull.
	 */
	public List<State> getStateCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "states", getParams);
		StateParser parser = new StateParser();

		List<State> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a state by POST to "states" without an id, with StateSerializer out and StateParser
	 * back.
	 */
	public State createState(State state) throws PrestashopClientException {
		Validation.NotNull(state, "state");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "states");
		StateSerializer serializer = new StateSerializer();
		StateParser parser = new StateParser();

		State returnedResource = super.sendResource("POST", url, state, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a state by PUT to the URL for state.id; that field targets the stored record.
	 */
	public State updateState(State state) throws PrestashopClientException {
		Validation.NotNull(state, "state");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "states", state.id);
		StateSerializer serializer = new StateSerializer();
		StateParser parser = new StateParser();

		State returnedResource = super.sendResource("PUT", url, state, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a state by id after IsZeroOrGreater; no parser is built.
	 */
	public void deleteState(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "states", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one stock-available record from "stock_availables", validating the id and parsing with
	 * StockAvailableParser.
	 */
	public StockAvailable getStockAvailable(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_availables", id);
		StockAvailableParser parser = new StockAvailableParser();

		StockAvailable resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists stock-available records from the "stock_availables" collection URL shaped by the
	 * non-null getParams.
	 */
	public List<StockAvailable> getStockAvailableCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "stock_availables", getParams);
		StockAvailableParser parser = new StockAvailableParser();

		List<StockAvailable> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new stock-available record to "stock_availables" using the URL overload without an
	 * id.
	 */
	public StockAvailable createStockAvailable(StockAvailable stockAvailable) throws PrestashopClientException {
		Validation.NotNull(stockAvailable, "stockAvailable");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_availables");
		StockAvailableSerializer serializer = new StockAvailableSerializer();
		StockAvailableParser parser = new StockAvailableParser();

		StockAvailable returnedResource = super.sendResource("POST", url, stockAvailable, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the stock-available record to the URL for stockAvailable.id, with a fresh
	 * StockAvailableSerializer.
	 */
	public StockAvailable updateStockAvailable(StockAvailable stockAvailable) throws PrestashopClientException {
		Validation.NotNull(stockAvailable, "stockAvailable");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_availables", stockAvailable.id);
		StockAvailableSerializer serializer = new StockAvailableSerializer();
		StockAvailableParser parser = new StockAvailableParser();

		StockAvailable returnedResource = super.sendResource("PUT", url, stockAvailable, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the stock-available record with the given id, returning nothing.
	 */
	public void deleteStockAvailable(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_availables", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one stock movement reason from "stock_movement_reasons" by validated id, parsed with
	 * StockMovementReasonParser.
	 */
	public StockMovementReason getStockMovementReason(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_movement_reasons", id);
		StockMovementReasonParser parser = new StockMovementReasonParser();

		StockMovementReason resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists stock movement reasons from the "stock_movement_reasons" collection URL; getParams
	 * must be non-null.
	 */
	public List<StockMovementReason> getStockMovementReasonCollection(GetParams getParams)
			throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "stock_movement_reasons", getParams);
		StockMovementReasonParser parser = new StockMovementReasonParser();

		List<StockMovementReason> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a stock movement reason with POST to the id-less "stock_movement_reasons" URL and
	 * returns the parsed result.
	 */
	public StockMovementReason createStockMovementReason(StockMovementReason stockMovementReason)
			throws PrestashopClientException {
		Validation.NotNull(stockMovementReason, "stockMovementReason");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_movement_reasons");
		StockMovementReasonSerializer serializer = new StockMovementReasonSerializer();
		StockMovementReasonParser parser = new StockMovementReasonParser();

		StockMovementReason returnedResource = super.sendResource("POST", url, stockMovementReason, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a stock movement reason with PUT to the URL for stockMovementReason.id, which picks
	 * the stored record.
	 */
	public StockMovementReason updateStockMovementReason(StockMovementReason stockMovementReason)
			throws PrestashopClientException {
		Validation.NotNull(stockMovementReason, "stockMovementReason");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_movement_reasons", stockMovementReason.id);
		StockMovementReasonSerializer serializer = new StockMovementReasonSerializer();
		StockMovementReasonParser parser = new StockMovementReasonParser();

		StockMovementReason returnedResource = super.sendResource("PUT", url, stockMovementReason, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a stock movement reason by id, with the URL built as in getStockMovementReason.
	 */
	public void deleteStockMovementReason(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_movement_reasons", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one StockMvt; its segment is "stock_movements", so the class name and path differ and
	 * only this string ties them together.
	 */
	public StockMvt getStockMvt(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_movements", id);
		StockMvtParser parser = new StockMvtParser();

		StockMvt resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists StockMvt records from the "stock_movements" collection URL, built from the non-null
	 * getParams.
	 */
	public List<StockMvt> getStockMvtCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "stock_movements", getParams);
		StockMvtParser parser = new StockMvtParser();

		List<StockMvt> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new StockMvt to "stock_movements" without an id, using StockMvtSerializer and
	 * StockMvtParser.
	 */
	public StockMvt createStockMvt(StockMvt stockMvt) throws PrestashopClientException {
		Validation.NotNull(stockMvt, "stockMvt");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_movements");
		StockMvtSerializer serializer = new StockMvtSerializer();
		StockMvtParser parser = new StockMvtParser();

		StockMvt returnedResource = super.sendResource("POST", url, stockMvt, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the StockMvt to the "stock_movements" URL for stockMvt.id; only the object is
	 * null-checked.
	 */
	public StockMvt updateStockMvt(StockMvt stockMvt) throws PrestashopClientException {
		Validation.NotNull(stockMvt, "stockMvt");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_movements", stockMvt.id);
		StockMvtSerializer serializer = new StockMvtSerializer();
		StockMvtParser parser = new StockMvtParser();

		StockMvt returnedResource = super.sendResource("PUT", url, stockMvt, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a StockMvt by id under "stock_movements" after the IsZeroOrGreater check.
	 */
	public void deleteStockMvt(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stock_movements", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one stock record from the "stocks" path by validated id, parsed with a fresh
	 * StockParser.
	 */
	public Stock getStock(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stocks", id);
		StockParser parser = new StockParser();

		Stock resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists stock records; getParams passes NotNull and then shapes the "stocks" collection URL.
	 */
	public List<Stock> getStockCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "stocks", getParams);
		StockParser parser = new StockParser();

		List<Stock> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a stock record by POST to the id-less "stocks" URL, returning sendResource's result.
	 */
	public Stock createStock(Stock stock) throws PrestashopClientException {
		Validation.NotNull(stock, "stock");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stocks");
		StockSerializer serializer = new StockSerializer();
		StockParser parser = new StockParser();

		Stock returnedResource = super.sendResource("POST", url, stock, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a stock record by PUT to the URL for stock.id, with a new StockSerializer for the
	 * body.
	 */
	public Stock updateStock(Stock stock) throws PrestashopClientException {
		Validation.NotNull(stock, "stock");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stocks", stock.id);
		StockSerializer serializer = new StockSerializer();
		StockParser parser = new StockParser();

		Stock returnedResource = super.sendResource("PUT", url, stock, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the stock record with the given id; nothing is parsed.
	 */
	public void deleteStock(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stocks", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one store from "stores", validating the id and parsing with StoreParser.
	 */
	public Store getStore(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stores", id);
		StoreParser parser = new StoreParser();

		Store resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists stores from the "stores" collection URL built from the non-null getParams.
	 */
	public List<Store> getStoreCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "stores", getParams);
		StoreParser parser = new StoreParser();

		List<Store> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new store to "stores" with no id in the URL, and parses the reply.
	 */
	public Store createStore(Store store) throws PrestashopClientException {
		Validation.NotNull(store, "store");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stores");
		StoreSerializer serializer = new StoreSerializer();
		StoreParser parser = new StoreParser();

		Store returnedResource = super.sendResource("POST", url, store, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the store to the URL for store.id; that field decides which store is replaced.
	 */
	public Store updateStore(Store store) throws PrestashopClientException {
		Validation.NotNull(store, "store");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stores", store.id);
		StoreSerializer serializer = new StoreSerializer();
		StoreParser parser = new StoreParser();

		Store returnedResource = super.sendResource("PUT", url, store, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a store by id, using the same URL as getStore.
	 */
	public void deleteStore(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "stores", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one supplier from the "suppliers" path by validated id, parsed with a new
	 * SupplierParser.
	 */
	public Supplier getSupplier(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "suppliers", id);
		SupplierParser parser = new SupplierParser();

		Supplier resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists suppliers; the "suppliers" segment and getParams, which NotNull guards, make the
	 * collection URL.
	 */
	public List<Supplier> getSupplierCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "suppliers", getParams);
		SupplierParser parser = new SupplierParser();

		List<Supplier> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a supplier with POST to the id-less "suppliers" URL, with SupplierSerializer and
	 * SupplierParser.
	 */
	public Supplier createSupplier(Supplier supplier) throws PrestashopClientException {
		Validation.NotNull(supplier, "supplier");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "suppliers");
		SupplierSerializer serializer = new SupplierSerializer();
		SupplierParser parser = new SupplierParser();

		Supplier returnedResource = super.sendResource("POST", url, supplier, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a supplier with PUT to the URL for supplier.id, using the id exactly as the object
	 * holds it.
	 */
	public Supplier updateSupplier(Supplier supplier) throws PrestashopClientException {
		Validation.NotNull(supplier, "supplier");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "suppliers", supplier.id);
		SupplierSerializer serializer = new SupplierSerializer();
		SupplierParser parser = new SupplierParser();

		Supplier returnedResource = super.sendResource("PUT", url, supplier, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the supplier with the given id; the call returns nothing.
	 */
	public void deleteSupplier(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "suppliers", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one supply order detail from "supply_order_details" after the IsZeroOrGreater check,
	 * parsed with SupplyOrderDetailParser.
	 */
	public SupplyOrderDetail getSupplyOrderDetail(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_details", id);
		SupplyOrderDetailParser parser = new SupplyOrderDetailParser();

		SupplyOrderDetail resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists supply order details from the "supply_order_details" collection URL shaped by the
	 * non-null getParams.
	 */
	public List<SupplyOrderDetail> getSupplyOrderDetailCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "supply_order_details", getParams);
		SupplyOrderDetailParser parser = new SupplyOrderDetailParser();

		List<SupplyOrderDetail> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new supply order detail to "supply_order_details" without an id, with a fresh
	 * serializer and parser.
	 */
	public SupplyOrderDetail createSupplyOrderDetail(SupplyOrderDetail supplyOrderDetail)
			throws PrestashopClientException {
		Validation.NotNull(supplyOrderDetail, "supplyOrderDetail");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_details");
		SupplyOrderDetailSerializer serializer = new SupplyOrderDetailSerializer();
		SupplyOrderDetailParser parser = new SupplyOrderDetailParser();

		SupplyOrderDetail returnedResource = super.sendResource("POST", url, supplyOrderDetail, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the supply order detail to the URL for supplyOrderDetail.id; only the object is
	 * null-checked.
	 */
	public SupplyOrderDetail updateSupplyOrderDetail(SupplyOrderDetail supplyOrderDetail)
			throws PrestashopClientException {
		Validation.NotNull(supplyOrderDetail, "supplyOrderDetail");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_details", supplyOrderDetail.id);
		SupplyOrderDetailSerializer serializer = new SupplyOrderDetailSerializer();
		SupplyOrderDetailParser parser = new SupplyOrderDetailParser();

		SupplyOrderDetail returnedResource = super.sendResource("PUT", url, supplyOrderDetail, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a supply order detail by id through deleteResource.
	 */
	public void deleteSupplyOrderDetail(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_details", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one supply order history entry from "supply_order_histories" by validated id with
	 * SupplyOrderHistoryParser.
	 */
	public SupplyOrderHistory getSupplyOrderHistory(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_histories", id);
		SupplyOrderHistoryParser parser = new SupplyOrderHistoryParser();

		SupplyOrderHistory resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists supply order history entries from the "supply_order_histories" collection URL;
	 * getParams must be non-null.
	 */
	public List<SupplyOrderHistory> getSupplyOrderHistoryCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "supply_order_histories", getParams);
		SupplyOrderHistoryParser parser = new SupplyOrderHistoryParser();

		List<SupplyOrderHistory> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a supply order history entry with POST to the id-less "supply_order_histories" URL
	 * and returns the parsed result.
	 */
	public SupplyOrderHistory createSupplyOrderHistory(SupplyOrderHistory supplyOrderHistory)
			throws PrestashopClientException {
		Validation.NotNull(supplyOrderHistory, "supplyOrderHistory");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_histories");
		SupplyOrderHistorySerializer serializer = new SupplyOrderHistorySerializer();
		SupplyOrderHistoryParser parser = new SupplyOrderHistoryParser();

		SupplyOrderHistory returnedResource = super.sendResource("POST", url, supplyOrderHistory, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a supply order history entry with PUT to the URL for supplyOrderHistory.id, which
	 * picks the stored entry.
	 */
	public SupplyOrderHistory updateSupplyOrderHistory(SupplyOrderHistory supplyOrderHistory)
			throws PrestashopClientException {
		Validation.NotNull(supplyOrderHistory, "supplyOrderHistory");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_histories", supplyOrderHistory.id);
		SupplyOrderHistorySerializer serializer = new SupplyOrderHistorySerializer();
		SupplyOrderHistoryParser parser = new SupplyOrderHistoryParser();

		SupplyOrderHistory returnedResource = super.sendResource("PUT", url, supplyOrderHistory, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the supply order history entry with the given id, building the URL as the getter
	 * does.
	 */
	public void deleteSupplyOrderHistory(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_histories", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one supply order receipt history entry from "supply_order_receipt_histories",
	 * validating the id and parsing with a new parser.
	 */
	public SupplyOrderReceiptHistory getSupplyOrderReceiptHistory(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_receipt_histories", id);
		SupplyOrderReceiptHistoryParser parser = new SupplyOrderReceiptHistoryParser();

		SupplyOrderReceiptHistory resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists receipt history entries from the "supply_order_receipt_histories" collection URL built
	 * from the non-null getParams.
	 */
	public List<SupplyOrderReceiptHistory> getSupplyOrderReceiptHistoryCollection(GetParams getParams)
			throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "supply_order_receipt_histories",
				getParams);
		SupplyOrderReceiptHistoryParser parser = new SupplyOrderReceiptHistoryParser();

		List<SupplyOrderReceiptHistory> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new receipt history entry to "supply_order_receipt_histories" without an id, using
	 * SupplyOrderReceiptHistorySerializer and its parser.
	 */
	public SupplyOrderReceiptHistory createSupplyOrderReceiptHistory(SupplyOrderReceiptHistory supplyOrderReceiptHistory)
			throws PrestashopClientException {
		Validation.NotNull(supplyOrderReceiptHistory, "supplyOrderReceiptHistory");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_receipt_histories");
		SupplyOrderReceiptHistorySerializer serializer = new SupplyOrderReceiptHistorySerializer();
		SupplyOrderReceiptHistoryParser parser = new SupplyOrderReceiptHistoryParser();

		SupplyOrderReceiptHistory returnedResource = super.sendResource("POST", url, supplyOrderReceiptHistory,
				serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the receipt history entry to the URL for supplyOrderReceiptHistory.id; that field
	 * selects the record that is replaced.
	 */
	public SupplyOrderReceiptHistory updateSupplyOrderReceiptHistory(SupplyOrderReceiptHistory supplyOrderReceiptHistory)
			throws PrestashopClientException {
		Validation.NotNull(supplyOrderReceiptHistory, "supplyOrderReceiptHistory");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_receipt_histories",
				supplyOrderReceiptHistory.id);
		SupplyOrderReceiptHistorySerializer serializer = new SupplyOrderReceiptHistorySerializer();
		SupplyOrderReceiptHistoryParser parser = new SupplyOrderReceiptHistoryParser();

		SupplyOrderReceiptHistory returnedResource = super.sendResource("PUT", url, supplyOrderReceiptHistory,
				serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a receipt history entry by id after IsZeroOrGreater; nothing is returned.
	 */
	public void deleteSupplyOrderReceiptHistory(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_receipt_histories", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one supply order state from "supply_order_states" by validated id, parsed with
	 * SupplyOrderStateParser.
	 */
	public SupplyOrderState getSupplyOrderState(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_states", id);
		SupplyOrderStateParser parser = new SupplyOrderStateParser();

		SupplyOrderState resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists supply order states from the "supply_order_states" collection URL, with getParams
	 * guarded by NotNull.
	 */
	public List<SupplyOrderState> getSupplyOrderStateCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "supply_order_states", getParams);
		SupplyOrderStateParser parser = new SupplyOrderStateParser();

		List<SupplyOrderState> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a supply order state by POST to the id-less "supply_order_states" URL and returns
	 * the parsed result.
	 */
	public SupplyOrderState createSupplyOrderState(SupplyOrderState supplyOrderState)
			throws PrestashopClientException {
		Validation.NotNull(supplyOrderState, "supplyOrderState");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_states");
		SupplyOrderStateSerializer serializer = new SupplyOrderStateSerializer();
		SupplyOrderStateParser parser = new SupplyOrderStateParser();

		SupplyOrderState returnedResource = super.sendResource("POST", url, supplyOrderState, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a supply order state by PUT to the URL for supplyOrderState.id, with a fresh
	 * SupplyOrderStateSerializer.
	 */
	public SupplyOrderState updateSupplyOrderState(SupplyOrderState supplyOrderState)
			throws PrestashopClientException {
		Validation.NotNull(supplyOrderState, "supplyOrderState");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_states", supplyOrderState.id);
		SupplyOrderStateSerializer serializer = new SupplyOrderStateSerializer();
		SupplyOrderStateParser parser = new SupplyOrderStateParser();

		SupplyOrderState returnedResource = super.sendResource("PUT", url, supplyOrderState, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the supply order state with the given id; no serializer or parser is made.
	 */
	public void deleteSupplyOrderState(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_order_states", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one supply order from "supply_orders"; this block follows the other supply_order_
	 * blocks because "supply_orders" sorts after them.
	 */
	public SupplyOrder getSupplyOrder(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_orders", id);
		SupplyOrderParser parser = new SupplyOrderParser();

		SupplyOrder resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists supply orders from the "supply_orders" collection URL shaped by the non-null
	 * getParams.
	 */
	public List<SupplyOrder> getSupplyOrderCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "supply_orders", getParams);
		SupplyOrderParser parser = new SupplyOrderParser();

		List<SupplyOrder> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new supply order to "supply_orders" without an id, with SupplyOrderSerializer out
	 * and SupplyOrderParser back.
	 */
	public SupplyOrder createSupplyOrder(SupplyOrder supplyOrder) throws PrestashopClientException {
		Validation.NotNull(supplyOrder, "supplyOrder");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_orders");
		SupplyOrderSerializer serializer = new SupplyOrderSerializer();
		SupplyOrderParser parser = new SupplyOrderParser();

		SupplyOrder returnedResource = super.sendResource("POST", url, supplyOrder, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the supply order to the URL for supplyOrder.id; only the object reference is
	 * null-checked.
	 */
	public SupplyOrder updateSupplyOrder(SupplyOrder supplyOrder) throws PrestashopClientException {
		Validation.NotNull(supplyOrder, "supplyOrder");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_orders", supplyOrder.id);
		SupplyOrderSerializer serializer = new SupplyOrderSerializer();
		SupplyOrderParser parser = new SupplyOrderParser();

		SupplyOrder returnedResource = super.sendResource("PUT", url, supplyOrder, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a supply order by id, using the same URL as getSupplyOrder.
	 */
	public void deleteSupplyOrder(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "supply_orders", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one tag from the "tags" path by validated id, parsed with a new TagParser.
	 */
	public Tag getTag(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tags", id);
		TagParser parser = new TagParser();

		Tag resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists tags from the "tags" collection URL; a null getParams fails NotNull before the URL is
	 * built.
	 */
	public List<Tag> getTagCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "tags", getParams);
		TagParser parser = new TagParser();

		List<Tag> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a tag with POST to the id-less "tags" URL, returning sendResource's result.
	 */
	public Tag createTag(Tag tag) throws PrestashopClientException {
		Validation.NotNull(tag, "tag");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tags");
		TagSerializer serializer = new TagSerializer();
		TagParser parser = new TagParser();

		Tag returnedResource = super.sendResource("POST", url, tag, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a tag with PUT to the URL for tag.id, serialized with a fresh TagSerializer.
	 */
	public Tag updateTag(Tag tag) throws PrestashopClientException {
		Validation.NotNull(tag, "tag");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tags", tag.id);
		TagSerializer serializer = new TagSerializer();
		TagParser parser = new TagParser();

		Tag returnedResource = super.sendResource("PUT", url, tag, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the tag with the given id, with no reply parsed.
	 */
	public void deleteTag(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tags", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one tax rule group from "tax_rule_groups", validating the id and parsing with
	 * TaxRuleGroupParser.
	 */
	public TaxRuleGroup getTaxRuleGroup(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tax_rule_groups", id);
		TaxRuleGroupParser parser = new TaxRuleGroupParser();

		TaxRuleGroup resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists tax rule groups from the "tax_rule_groups" collection URL built from the non-null
	 * getParams.
	 */
	public List<TaxRuleGroup> getTaxRuleGroupCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "tax_rule_groups", getParams);
		TaxRuleGroupParser parser = new TaxRuleGroupParser();

		List<TaxRuleGroup> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new tax rule group to "tax_rule_groups" with no id in the URL, and returns the
	 * parsed result.
	 */
	public TaxRuleGroup createTaxRuleGroup(TaxRuleGroup taxRuleGroup) throws PrestashopClientException {
		Validation.NotNull(taxRuleGroup, "taxRuleGroup");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tax_rule_groups");
		TaxRuleGroupSerializer serializer = new TaxRuleGroupSerializer();
		TaxRuleGroupParser parser = new TaxRuleGroupParser();

		TaxRuleGroup returnedResource = super.sendResource("POST", url, taxRuleGroup, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the tax rule group to the URL for taxRuleGroup.id; that field targets the stored group.
	 */
	public TaxRuleGroup updateTaxRuleGroup(TaxRuleGroup taxRuleGroup) throws PrestashopClientException {
		Validation.NotNull(taxRuleGroup, "taxRuleGroup");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tax_rule_groups", taxRuleGroup.id);
		TaxRuleGroupSerializer serializer = new TaxRuleGroupSerializer();
		TaxRuleGroupParser parser = new TaxRuleGroupParser();

		TaxRuleGroup returnedResource = super.sendResource("PUT", url, taxRuleGroup, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a tax rule group by id after the IsZeroOrGreater check.
	 */
	public void deleteTaxRuleGroup(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tax_rule_groups", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one tax rule from "tax_rules" by validated id, with a new TaxRuleParser reading the
	 * reply.
	 */
	public TaxRule getTaxRule(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tax_rules", id);
		TaxRuleParser parser = new TaxRuleParser();

		TaxRule resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists tax rules; getParams must be non-null and goes unchanged into the "tax_rules"
	 * collection URL.
	 */
	public List<TaxRule> getTaxRuleCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "tax_rules", getParams);
		TaxRuleParser parser = new TaxRuleParser();

		List<TaxRule> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a tax rule by POST to the id-less "tax_rules" URL, using TaxRuleSerializer and
	 * TaxRuleParser.
	 */
	public TaxRule createTaxRule(TaxRule taxRule) throws PrestashopClientException {
		Validation.NotNull(taxRule, "taxRule");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tax_rules");
		TaxRuleSerializer serializer = new TaxRuleSerializer();
		TaxRuleParser parser = new TaxRuleParser();

		TaxRule returnedResource = super.sendResource("POST", url, taxRule, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a tax rule by PUT to the URL for taxRule.id; only the object is null-checked.
	 */
	public TaxRule updateTaxRule(TaxRule taxRule) throws PrestashopClientException {
		Validation.NotNull(taxRule, "taxRule");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tax_rules", taxRule.id);
		TaxRuleSerializer serializer = new TaxRuleSerializer();
		TaxRuleParser parser = new TaxRuleParser();

		TaxRule returnedResource = super.sendResource("PUT", url, taxRule, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the tax rule with the given id, building the URL as getTaxRule does.
	 */
	public void deleteTaxRule(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "tax_rules", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one tax from "taxes"; that segment sorts after "tax_rules", which places this block
	 * after the two tax_ blocks.
	 */
	public Tax getTax(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "taxes", id);
		TaxParser parser = new TaxParser();

		Tax resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists taxes from the "taxes" collection URL shaped by the non-null getParams.
	 */
	public List<Tax> getTaxCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "taxes", getParams);
		TaxParser parser = new TaxParser();

		List<Tax> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new tax to "taxes" without an id, with a fresh serializer and parser.
	 */
	public Tax createTax(Tax tax) throws PrestashopClientException {
		Validation.NotNull(tax, "tax");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "taxes");
		TaxSerializer serializer = new TaxSerializer();
		TaxParser parser = new TaxParser();

		Tax returnedResource = super.sendResource("POST", url, tax, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the tax to the URL for tax.id, so that id chooses the tax that is replaced.
	 */
	public Tax updateTax(Tax tax) throws PrestashopClientException {
		Validation.NotNull(tax, "tax");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "taxes", tax.id);
		TaxSerializer serializer = new TaxSerializer();
		TaxParser parser = new TaxParser();

		Tax returnedResource = super.sendResource("PUT", url, tax, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a tax by id; the call returns nothing.
	 */
	public void deleteTax(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "taxes", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one translated configuration from "translated_configurations" by validated id,
	 * parsed with TranslatedConfigurationParser.
	 */
	public TranslatedConfiguration getTranslatedConfiguration(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "translated_configurations", id);
		TranslatedConfigurationParser parser = new TranslatedConfigurationParser();

		TranslatedConfiguration resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists translated configurations from the "translated_configurations" collection URL;
	 * getParams must pass NotNull.
	 */
	public List<TranslatedConfiguration> getTranslatedConfigurationCollection(GetParams getParams)
			throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "translated_configurations", getParams);
		TranslatedConfigurationParser parser = new TranslatedConfigurationParser();

		List<TranslatedConfiguration> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a translated configuration with POST to the id-less "translated_configurations" URL
	 * and returns the parsed result.
	 */
	public TranslatedConfiguration createTranslatedConfiguration(TranslatedConfiguration translatedConfiguration)
			throws PrestashopClientException {
		Validation.NotNull(translatedConfiguration, "translatedConfiguration");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "translated_configurations");
		TranslatedConfigurationSerializer serializer = new TranslatedConfigurationSerializer();
		TranslatedConfigurationParser parser = new TranslatedConfigurationParser();

		TranslatedConfiguration returnedResource = super.sendResource("POST", url, translatedConfiguration, serializer,
				parser);
		return returnedResource;
	}

	/**
	 * Updates a translated configuration with PUT to the URL for translatedConfiguration.id, using
	 * TranslatedConfigurationSerializer.
	 */
	public TranslatedConfiguration updateTranslatedConfiguration(TranslatedConfiguration translatedConfiguration)
			throws PrestashopClientException {
		Validation.NotNull(translatedConfiguration, "translatedConfiguration");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "translated_configurations",
				translatedConfiguration.id);
		TranslatedConfigurationSerializer serializer = new TranslatedConfigurationSerializer();
		TranslatedConfigurationParser parser = new TranslatedConfigurationParser();

		TranslatedConfiguration returnedResource = super.sendResource("PUT", url, translatedConfiguration, serializer,
				parser);
		return returnedResource;
	}

	/**
	 * Deletes the translated configuration with the given id through deleteResource.
	 */
	public void deleteTranslatedConfiguration(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "translated_configurations", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one warehouse product location from "warehouse_product_locations" after the id check,
	 * parsed with a new parser.
	 */
	public WarehouseProductLocation getWarehouseProductLocation(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "warehouse_product_locations", id);
		WarehouseProductLocationParser parser = new WarehouseProductLocationParser();

		WarehouseProductLocation resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists warehouse product locations from the "warehouse_product_locations" collection URL
	 * built from the non-null getParams.
	 */
	public List<WarehouseProductLocation> getWarehouseProductLocationCollection(GetParams getParams)
			throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "warehouse_product_locations", getParams);
		WarehouseProductLocationParser parser = new WarehouseProductLocationParser();

		List<WarehouseProductLocation> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new warehouse product location to "warehouse_product_locations" without an id,
	 * pairing its serializer and parser.
	 */
	public WarehouseProductLocation createWarehouseProductLocation(WarehouseProductLocation warehouseProductLocation)
			throws PrestashopClientException {
		Validation.NotNull(warehouseProductLocation, "warehouseProductLocation");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "warehouse_product_locations");
		WarehouseProductLocationSerializer serializer = new WarehouseProductLocationSerializer();
		WarehouseProductLocationParser parser = new WarehouseProductLocationParser();

		WarehouseProductLocation returnedResource = super.sendResource("POST", url, warehouseProductLocation,
				serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the warehouse product location to the URL for warehouseProductLocation.id, which
	 * selects the stored record.
	 */
	public WarehouseProductLocation updateWarehouseProductLocation(WarehouseProductLocation warehouseProductLocation)
			throws PrestashopClientException {
		Validation.NotNull(warehouseProductLocation, "warehouseProductLocation");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "warehouse_product_locations",
				warehouseProductLocation.id);
		WarehouseProductLocationSerializer serializer = new WarehouseProductLocationSerializer();
		WarehouseProductLocationParser parser = new WarehouseProductLocationParser();

		WarehouseProductLocation returnedResource = super.sendResource("PUT", url, warehouseProductLocation,
				serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a warehouse product location by id, with the URL built as in the getter.
	 */
	public void deleteWarehouseProductLocation(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "warehouse_product_locations", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one warehouse from "warehouses" by validated id; this block follows
	 * warehouse_product_locations because '_' sorts before 's'.
	 */
	public Warehouse getWarehouse(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "warehouses", id);
		WarehouseParser parser = new WarehouseParser();

		Warehouse resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists warehouses from the "warehouses" collection URL, with getParams guarded by NotNull.
	 */
	public List<Warehouse> getWarehouseCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "warehouses", getParams);
		WarehouseParser parser = new WarehouseParser();

		List<Warehouse> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a warehouse by POST to the id-less "warehouses" URL, with WarehouseSerializer out
	 * and WarehouseParser back.
	 */
	public Warehouse createWarehouse(Warehouse warehouse) throws PrestashopClientException {
		Validation.NotNull(warehouse, "warehouse");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "warehouses");
		WarehouseSerializer serializer = new WarehouseSerializer();
		WarehouseParser parser = new WarehouseParser();

		Warehouse returnedResource = super.sendResource("POST", url, warehouse, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a warehouse by PUT to the URL for warehouse.id; only the object reference is
	 * null-checked.
	 */
	public Warehouse updateWarehouse(Warehouse warehouse) throws PrestashopClientException {
		Validation.NotNull(warehouse, "warehouse");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "warehouses", warehouse.id);
		WarehouseSerializer serializer = new WarehouseSerializer();
		WarehouseParser parser = new WarehouseParser();

		Warehouse returnedResource = super.sendResource("PUT", url, warehouse, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the warehouse with the given id; no serializer or parser is created.
	 */
	public void deleteWarehouse(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "warehouses", id);

		super.deleteResource(url);
	}

	/**
	 * Reads one weight range from "weight_ranges", validating the id and parsing with a fresh
	 * WeightRangeParser.
	 */
	public WeightRange getWeightRange(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "weight_ranges", id);
		WeightRangeParser parser = new WeightRangeParser();

		WeightRange resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists weight ranges from the "weight_ranges" collection URL shaped by the non-null
	 * getParams.
	 */
	public List<WeightRange> getWeightRangeCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "weight_ranges", getParams);
		WeightRangeParser parser = new WeightRangeParser();

		List<WeightRange> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * POSTs a new weight range to "weight_ranges" using the URL overload without an id.
	 */
	public WeightRange createWeightRange(WeightRange weightRange) throws PrestashopClientException {
		Validation.NotNull(weightRange, "weightRange");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "weight_ranges");
		WeightRangeSerializer serializer = new WeightRangeSerializer();
		WeightRangeParser parser = new WeightRangeParser();

		WeightRange returnedResource = super.sendResource("POST", url, weightRange, serializer, parser);
		return returnedResource;
	}

	/**
	 * PUTs the weight range to the URL for weightRange.id, serialized with a new
	 * WeightRangeSerializer.
	 */
	public WeightRange updateWeightRange(WeightRange weightRange) throws PrestashopClientException {
		Validation.NotNull(weightRange, "weightRange");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "weight_ranges", weightRange.id);
		WeightRangeSerializer serializer = new WeightRangeSerializer();
		WeightRangeParser parser = new WeightRangeParser();

		WeightRange returnedResource = super.sendResource("PUT", url, weightRange, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes a weight range by id after IsZeroOrGreater, returning nothing.
	 */
	public void deleteWeightRange(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "weight_ranges", id);

		super.deleteResource(url);
	}

	/**
	 * Fetches one zone from the "zones" path by validated id, parsed with a new ZoneParser; this
	 * is the last block in path order.
	 */
	public Zone getZone(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "zones", id);
		ZoneParser parser = new ZoneParser();

		Zone resource = super.getResource(url, parser);
		return resource;
	}

	/**
	 * Lists zones; getParams must be non-null and shapes the "zones" collection URL.
	 */
	public List<Zone> getZoneCollection(GetParams getParams) throws PrestashopClientException {
		Validation.NotNull(getParams, "getParams");

		URL url = ResourceUrlBuilder.buildUrlForResourceCollection(apiBaseUrl, "zones", getParams);
		ZoneParser parser = new ZoneParser();

		List<Zone> resourceCollection = super.getResourceCollection(url, parser);
		return resourceCollection;
	}

	/**
	 * Creates a zone with POST to the id-less "zones" URL, returning the Zone that sendResource
	 * yields.
	 */
	public Zone createZone(Zone zone) throws PrestashopClientException {
		Validation.NotNull(zone, "zone");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "zones");
		ZoneSerializer serializer = new ZoneSerializer();
		ZoneParser parser = new ZoneParser();

		Zone returnedResource = super.sendResource("POST", url, zone, serializer, parser);
		return returnedResource;
	}

	/**
	 * Updates a zone with PUT to the URL for zone.id, so that field decides which zone is
	 * replaced.
	 */
	public Zone updateZone(Zone zone) throws PrestashopClientException {
		Validation.NotNull(zone, "zone");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "zones", zone.id);
		ZoneSerializer serializer = new ZoneSerializer();
		ZoneParser parser = new ZoneParser();

		Zone returnedResource = super.sendResource("PUT", url, zone, serializer, parser);
		return returnedResource;
	}

	/**
	 * Deletes the zone with the given id, using the same URL as getZone; nothing is parsed or
	 * returned.
	 */
	public void deleteZone(int id) throws PrestashopClientException {
		Validation.IsZeroOrGreater(id, "id");

		URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "zones", id);

		super.deleteResource(url);
	}
}
