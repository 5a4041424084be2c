/*
 * Central static access to the Prestashop web service: builds clients from the preferences, builds
 * back-office, front-office and image links, and keeps lazily filled caches of product ids,
 * features, manufacturers, suppliers, order states and Czech tax data, plus three category
 * collections. Each lookup fills its cache on first use while holding the shared lock, then
 * answers from memory until clearCache empties everything. A static initializer registers a
 * preference listener so that changing the API URL or key clears all caches. Tax lookups chain
 * from rule group to the Czech rule for that group to the tax itself.
 */
package cz.jalmetix.tea.prestashop;

import cz.jalmetix.tea.NumberHelper;
import cz.jalmetix.tea.prestashop.collections.PrestashopCategoriesCollection;
import cz.jalmetix.tea.prestashop.collections.PrestashopDefaultProductCategoryCollection;
import cz.jalmetix.tea.prestashop.collections.PrestashopFullCategoriesCollection;
import cz.jalmetix.tea.prestashop.preferences.PrestashopPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.Manufacturer;
import org.evbedor.psjcli.generated.OrderState;
import org.evbedor.psjcli.generated.Product;
import org.evbedor.psjcli.generated.ProductFeature;
import org.evbedor.psjcli.generated.Supplier;
import org.evbedor.psjcli.generated.Tax;
import org.evbedor.psjcli.generated.TaxRule;
import org.evbedor.psjcli.generated.TaxRuleGroup;

public class PrestashopUtils {

	private static final Log logger = LogFactory.getLog(PrestashopUtils.class);

	/**
	 * Maps product reference to Prestashop id; an empty map counts as not loaded yet.
	 */
	private static Map<String, Integer> productReferenceToId      = new HashMap<>();
	private static Map<Integer, ProductFeature> productFeatures   = new HashMap<>();
	private static Map<Integer, Manufacturer>   manufacturerCache = new HashMap<>();
	private static Map<Integer, Supplier>       supplierCache     = new HashMap<>();

	private static Map<Integer, TaxRuleGroup> taxRuleGroupCache     = new HashMap<>();
	/**
	 * Keyed by tax rule id; holds only rules for the Czech country whose rule group is in
	 * taxRuleGroupCache.
	 */
	private static Map<Integer, TaxRule> czechTaxRuleCache          = new HashMap<>();
	/**
	 * Holds only active taxes that some cached Czech tax rule uses.
	 */
	private static Map<Integer, Tax> taxCache                       = new HashMap<>();

	private static HashMap<Integer, OrderState> orderStatesCache    = new HashMap<Integer, OrderState>();

	private static PrestashopCategoriesCollection categoriesCollection                         = new PrestashopCategoriesCollection();
	private static PrestashopFullCategoriesCollection fullCategoriesCollection                 = new PrestashopFullCategoriesCollection();

	private static PrestashopDefaultProductCategoryCollection productDefaultCategoryCollection = new PrestashopDefaultProductCategoryCollection();
     
	/**
	 * One monitor guards cache fills and reads; Java monitors are reentrant, so nested tax lookups
	 * running under it can take it again.
	 */
	private static Object lock = new Object();

	// Clear caches when the API connection preferences change
	//
	static
	{ 
		final IPropertyChangeListener listener = new IPropertyChangeListener()
		{
            @Override
			public void propertyChange(PropertyChangeEvent event)
            {
				// Only the URL and key trigger a reset, because they choose which shop the cached
				// data came from.
				if (event.getProperty().equals("prestashop-api-url")
					|| event.getProperty().equals("prestashop-api-key"))
				{
					// React to changes
					PrestashopUtils.clearCache();
				}
            }
        };

        // Runs once when the class is loaded, so the listener is registered before any cache can
        // be filled.
        ScopedPreferenceStore store = new ScopedPreferenceStore(ConfigurationScope.INSTANCE, "PrestashopPreferences");
        store.addPropertyChangeListener(listener);
}

	/**
	 * Creates a new client on every call, reading URL and key from the preferences each time, so a
	 * changed setting applies to the next call.
	 */
	public static PrestashopClient getClient()
	{
		PrestashopClient client  = new PrestashopClient(PrestashopPreferences.getApiUrl(),PrestashopPreferences.getApiKey());
		// Read timeout of 2*60*1000 = 120000 ms, that is two minutes.
		client.setReadTimeout(2*60*1000);
		
		return client;
	}
	
	/**
	 * Returns null when no admin URL is set; otherwise the admin product edit page for product.id
	 * with the stored admin token as the token parameter.
	 */
	public static String getBackOfficeUrl(Product product) 
	{
		String result = null;

		String adminUrl =PrestashopPreferences.getAdminUrl();
		
		if (adminUrl != null && adminUrl.length() > 0)
		{	
			String adminToken = PrestashopPreferences.getAdminToken();
		        
		    result = adminUrl + "/index.php?controller=AdminProducts&id_product=" + product.id + "&updateproduct&token=" + adminToken;	
		}
		
		return result;
	}

	/**
	 * Drops everything from the last slash of the API URL on, so a URL ending in /api gives the
	 * part before it, then appends id-rewrite.html; for id 42 and rewrite green-tea the tail is
	 * /42-green-tea.html.
	 */
	public static String getFrontOfficeUrl(Product product) 
	{
		String frontEndUrl =PrestashopPreferences.getApiUrl();
		// Takes whichever value the link-rewrite map iterates first, whatever its language.
		String linkRewrite = product.linkRewrite.values().iterator().next();
		
		String productUrl = frontEndUrl.substring(0, frontEndUrl.lastIndexOf('/')) + '/' + product.id + '-' + linkRewrite + ".html";
				
		return productUrl;
	}
	
	/**
	 * Returns null when the product's image list is null or empty; otherwise the URL of the first
	 * associated image.
	 */
	public static String getImageUrl(Product product)
	{
		String result = null;
		
		if (product.associations.imagesAssociation != null)
		{
			if (product.associations.imagesAssociation.size() > 0)
			{
				String apiUrl = PrestashopPreferences.getApiUrl();
				String apiKey = PrestashopPreferences.getApiKey();
				String imageId = product.associations.imagesAssociation.iterator().next().id;
				
				// Index just past "://", so the API key is spliced in between scheme and host as
				// the URL's user part.
				int hostStart = apiUrl.indexOf("://") + 3;
				result = apiUrl.substring(0, hostStart) + apiKey + '@' + apiUrl.substring(hostStart) + "/images/products/" + product.id + '/' + imageId;
			}
		}
		
		return result;
	}

	public static PrestashopCategoriesCollection getCategoriesCollection()
	{
		return categoriesCollection;
	}

	public static PrestashopFullCategoriesCollection getFullCategoriesCollection()
	{
		return fullCategoriesCollection;
	}

	public static PrestashopDefaultProductCategoryCollection getProductDefaultCategoryCollection()
	{
		return productDefaultCategoryCollection;
	}

	/**
	 * The first call loads id, name and position of every feature in one request, then answers by
	 * id; returns null for unknown ids or an unconfigured API. Because an empty map counts as
	 * unloaded, an empty load is retried on the next call.
	 */
	public static ProductFeature getProductFeature(Integer featureId)	throws PrestashopClientException
	{
		ProductFeature result = null;

		synchronized (lock)
		{
			if (productFeatures.size() == 0)
			{
				logger.info("Caching PS product features");

				if (isApiConnectionConfigured())
				{
					// Builds its own client, without the read timeout getClient sets.
					PrestashopClient client = new PrestashopClient(PrestashopPreferences.getApiUrl(),PrestashopPreferences.getApiKey());
					GetParams params = new GetParams();
					params.display.add("id");
					params.display.add("name");
					params.display.add("position");

					List<ProductFeature> items = client.getProductFeatureCollection(params);

	          	
					for (ProductFeature item : items)
					{
						productFeatures.put(item.id, item);
					}
				}
			}

			result = productFeatures.get(featureId);
		}

		return result;
	}

	/**
	 * Caller must hold lock; loads id and name of each order state on first use, and logs DONE
	 * even when nothing was loaded because the API is not configured.
	 */
	private static void ensureOrderStatesCached()   throws PrestashopClientException
	{
		if (orderStatesCache.size() == 0)
		{
			logger.info("Caching PS OrderStatistics...");
			if (isApiConnectionConfigured())
			{
				 PrestashopClient client = getClient();

				 GetParams params = new GetParams();
				 params.AddFieldsToDisplay("id", "name");

				 List<OrderState> orderStates = client.getOrderStateCollection(params);

				 for(OrderState orderState : orderStates)
				 {
					 orderStatesCache.put(orderState.id, orderState);
				 }
			}

			logger.info("Caching PS OrderStatistics DONE");
		}
	}

	public static OrderState getOrderState(Integer orderStateId)  throws PrestashopClientException
	{
		OrderState result = null;

		synchronized (lock)
		{
			ensureOrderStatesCached();

			result = orderStatesCache.get(orderStateId);
		}

		return result;
	}

	/**
	 * Caches only groups filtered as active and not deleted, so the id of an inactive or deleted
	 * group gives null with a warning; getCzechTaxRules relies on that null to skip rules.
	 */
	private static TaxRuleGroup getTaxRuleGroup(Integer taxRuleGroupId)  throws PrestashopClientException
	{
		TaxRuleGroup result = null;

		synchronized (lock)
		{
			if (taxRuleGroupCache.size() == 0)
			{
				logger.info("Caching PS Tax Rule Groups");

				if (isApiConnectionConfigured())
				{
					PrestashopClient client = getClient();

					GetParams params = new GetParams();
					params.display.add("id");
					params.display.add("name");
					params.display.add("active");
					params.display.add("deleted");
					params.display.add("date_add");
					params.display.add("date_upd");

					params.filter.put("active", "1");
					params.filter.put("deleted", "0");

					List<TaxRuleGroup> taxRuleGroups = client.getTaxRuleGroupCollection(params);

					for (TaxRuleGroup item : taxRuleGroups)
					{
						taxRuleGroupCache.put(item.id, item);
					}
				}
			}

			result = taxRuleGroupCache.get(taxRuleGroupId);
			if (result == null)
			{
				logger.warn("TaxRuleGroup with ID " + taxRuleGroupId + " not found");
			}
		}

		return result;
	}

	/**
	 * Loads the tax rules filtered to the Czech country and keeps those whose group
	 * getTaxRuleGroup finds.
	 */
	private static Collection<TaxRule> getCzechTaxRules() throws PrestashopClientException
	{
		synchronized (lock)
		{
			if (czechTaxRuleCache.size() == 0)
			{
				logger.info("Caching PS Tax Rules");

				if (isApiConnectionConfigured())
				{
					PrestashopClient client = getClient();

					GetParams params = new GetParams();
					params.display.add("id");
					params.display.add("id_country");
					params.display.add("id_tax");
					params.display.add("id_tax_rules_group");

					params.filter.put("id_country", String.valueOf(PrestashopConstants.COUNTRY_ID_CZECH));

					List<TaxRule> taxRules = client.getTaxRuleCollection(params);

					for (TaxRule item : taxRules)
					{
						// Only cache rules with not deleted groups
						if (getTaxRuleGroup(item.idTaxRulesGroup) != null)
						{
							czechTaxRuleCache.put(item.id, item);
						}
					}
				}
			}
		}

		// Returned after the lock is released, as the map's live values view, so later fills or
		// clearCache show through it.
		return czechTaxRuleCache.values();
	}

	/**
	 * Linear scan returning the first Czech rule whose group id equals the argument, or null with
	 * a warning.
	 */
	private static TaxRule getCzechTaxRuleForTaxRuleGroupId(Integer taxRuleGroupId) throws PrestashopClientException
	{
		synchronized (lock)
		{
			for (TaxRule taxRule : getCzechTaxRules())
			{
				if (taxRule.idTaxRulesGroup == taxRuleGroupId) // taxRule.idTaxRulesGroup is primitive => auto unboxing
				{
					return taxRule;
				}
			}

			logger.warn("There is no Czech TaxRule for given TaxRuleGroupId " + taxRuleGroupId);
			return null;
		}
	}

	/**
	 * Walks group, Czech rule and tax in that order; if any step finds nothing the result stays
	 * Float.MIN_VALUE, the smallest positive float, not zero, so callers must test for it. The
	 * value is tax.rate as stored, on the same scale getTaxRuleGroupIdForTaxRate reaches by
	 * multiplying by 100.
	 */
	public static float getTaxRate(Integer taxRuleGroupId) throws PrestashopClientException
	{
		float result = Float.MIN_VALUE;

		TaxRuleGroup taxGroup = null;

		taxGroup = getTaxRuleGroup(taxRuleGroupId);
		if (taxGroup != null)
		{
			// Get tax rule for country
			TaxRule taxRuleCZ = getCzechTaxRuleForTaxRuleGroupId(taxRuleGroupId);
			if (taxRuleCZ != null)
			{
				Tax tax = getTax(taxRuleCZ.idTax);
				if (tax != null)
				{
					result = tax.rate;
				}
			}
		}

		return result;
	}

	/**
	 * Fetches active, not-deleted taxes, then loads the Czech rules (and through them the rule
	 * groups) to keep only taxes those rules use.
	 */
	private static Collection<Tax> getTaxes() throws PrestashopClientException
	{
		if (taxCache.size() == 0)
		{
			logger.info("Caching PS Tax");

			if (isApiConnectionConfigured())
			{
				PrestashopClient client = getClient();

				GetParams params = new GetParams();
				params.display.add("id");
				params.display.add("active");
				params.display.add("name");
				params.display.add("rate");

				params.filter.put("active", "1");
				params.filter.put("deleted", "0");

				List<Tax> taxes = client.getTaxCollection(params);

				Set<Integer> taxIds = getCzechTaxRules().stream().map(entry -> entry.idTax).collect(Collectors.toSet());

				for (Tax item : taxes)
				{
					if (taxIds.contains(item.id))
					{
						taxCache.put(item.id, item);
					}
				}
			}
		}

		return taxCache.values();

	}

	/**
	 * Fills the tax cache through getTaxes when it is empty, then looks up by id, warning and
	 * returning null for a tax outside the Czech set.
	 */
	private static Tax getTax(Integer taxId) throws PrestashopClientException
	{
		Tax result = null;
		synchronized (lock)
		{
			if (taxCache.size() == 0)
			{
				getTaxes();
			}

			result = taxCache.get(taxId);
			if (result == null)
			{
				logger.warn("There is no Tax for ID " + taxId);
			}
		}
		return result;
	}

	/**
	 * Expects a fraction: 0.21 becomes 21 and is compared with each cached tax rate through
	 * NumberHelper.isSameDouble with 0.1. The first matching tax that some Czech rule uses gives
	 * that rule's group id. With no match it throws Tax not found; if taxes match but none has a
	 * Czech rule, the message names the last matching tax.
	 */
	public static int getTaxRuleGroupIdForTaxRate(float taxRate) throws Exception 
	{
		taxRate = taxRate * 100;

		Tax searchedTax = null;

		for (Tax tax : getTaxes())
		{
			if (NumberHelper.isSameDouble(taxRate, tax.rate, 0.1))
			{
				searchedTax = tax;

				// Now get TaxRuleGroupId for this Tax
				for (TaxRule taxRule : getCzechTaxRules())
				{
					if (taxRule.idTax == tax.id)
					{
						return taxRule.idTaxRulesGroup;
					}
				}
			}
		}

		if (searchedTax == null)
		{
			throw new Exception("Tax not found for tax rate " + taxRate);
		}
		else
		{
			throw new Exception("TaxRule not found for Tax ID " + searchedTax.id + " (and tax rate " + taxRate + ")");
		}
	}

	/**
	 * Returns null for an unknown id; the first call loads all manufacturers under the lock.
	 */
	public static Manufacturer getManufacturer(Integer manufacturerId)  throws PrestashopClientException
	{
		Manufacturer manufacturer = null;
		synchronized (lock)
		{
			ensureManufacturersCached();
			manufacturer = manufacturerCache.get(manufacturerId);
		}

		return manufacturer;
	}

	/**
	 * The returned values view stays backed by the cache, so clearCache also empties it.
	 */
	public static Collection<Manufacturer> getManufacturers() throws PrestashopClientException
	{
		synchronized (lock)
		{
			ensureManufacturersCached();
			return manufacturerCache.values();
		}
	}

	/**
	 * Caller must hold lock. Requests id, name, active and meta_keywords sorted by name ascending;
	 * OnlineProductWrapper checks the meta keywords for the out-of-stock order tag. Payload
	 * logging is switched on for this client.
	 */
	private static void ensureManufacturersCached()  throws PrestashopClientException
	{
		if (manufacturerCache.size() == 0)
		{
			logger.info("Caching PS manufacturers");

			if (isApiConnectionConfigured())
			{
				PrestashopClient client = getClient();

				client.setLogPayload(true);
				
				GetParams params = new GetParams();
	
				params.display.add("id");
				params.display.add("name");
				params.display.add("active");
				params.display.add("meta_keywords");
	
				params.sort = "name_ASC";
	
				List<Manufacturer> items = client.getManufacturerCollection(params);
	            for (Manufacturer item : items)
	            {
	            	logger.debug("Caching Manufacturer: [" + item.id + "], Name: [" + item.name + "], Tags: [" + getCzechValue(item.metaKeywords)+ "]");
				    manufacturerCache.put(item.id, item);	
	            }
			}
		}
	}

	public static Supplier getSupplier(Integer supplierId)
			throws PrestashopClientException
	{
		Supplier supplier = null;
		synchronized (lock)
		{
			ensureSuppliersCached();

			supplier = supplierCache.get(supplierId);
		}

		return supplier;
	}

	public static Collection<Supplier> getSuppliers()
			throws PrestashopClientException
	{
		synchronized (lock)
		{
			ensureSuppliersCached();

			return supplierCache.values();
		}
	}

	/**
	 * Caller must hold lock; loads id, name and active of every supplier on first use.
	 */
	private static void ensureSuppliersCached()
			throws PrestashopClientException
	{
		if (supplierCache.size() == 0)
		{
			logger.info("Caching PS suppliers");

			if (isApiConnectionConfigured())
			{
				PrestashopClient client = getClient();

				GetParams params = new GetParams();

				params.display.add("id");
				params.display.add("name");
				params.display.add("active");

				List<Supplier> items = client.getSupplierCollection(params);
	          	
				for (Supplier item : items)
				{
					supplierCache.put(item.id, item);
				}
			}
		}
	}
	/**
	 * On first use downloads reference and id of every product; for a duplicated reference the
	 * first product keeps the mapping and later ones are only logged. Returns null for unknown
	 * references.
	 */
	public static Integer getPrestashopProductId(String productReference)
			throws PrestashopClientException
	{
		Integer result = null;

		synchronized (lock)
		{
			if (productReferenceToId.size() == 0)
			{
				logger.info("Caching PS ids");

				if (isApiConnectionConfigured())
				{
					PrestashopClient client = getClient();

					GetParams params = new GetParams();

					params.AddFieldsToDisplay("reference", "id");

					List<Product> items = client.getProductCollection(params);
					for (Product product : items)
					{
						if (!productReferenceToId.containsKey(product.reference))
						{
							productReferenceToId.put(product.reference, product.id);
						}
						else
						{
							logger.error("Duplicate reference " + product.reference + " in Prestashop");
						}
					}
				}
			}

			result = productReferenceToId.get(productReference);
		}

		return result;
	}

	/**
	 * Empties every map and invalidates the three category collections in one locked block; the
	 * next lookup of each kind reloads from the API.
	 */
	public static void clearCache()
	{
		synchronized (lock)
		{
			productReferenceToId.clear();
			productFeatures.clear();
			manufacturerCache.clear();
			supplierCache.clear();
			orderStatesCache.clear();
			taxRuleGroupCache.clear();
			czechTaxRuleCache.clear();
			taxCache.clear();
			productDefaultCategoryCollection.invalidate();
			fullCategoriesCollection.invalidate();
			categoriesCollection.invalidate();
		}
	}

	/**
	 * True only when URL and key are both non-null and non-empty; no request is made.
	 */
	public static boolean isApiConnectionConfigured()
	{
		boolean result = false;

		String apiUrl = PrestashopPreferences.getApiUrl(); 
		String apiKey = PrestashopPreferences.getApiKey();

		if (apiUrl != null && apiUrl.length() > 0 
				&& apiKey != null && apiKey.length() > 0)
		{
			result = true;
		}
		return result;
		
	}

	/**
	 * Goes beyond isApiConnectionConfigured by fetching country 1; any exception is logged and
	 * gives false.
	 */
	public static boolean isPrestashopConnectionActive()
	{
        boolean result = false;
		
		if (isApiConnectionConfigured())
		{
			try
			{
	            // For test just retrieve any country
				PrestashopClient client = PrestashopUtils.getClient();
				client.getCountry(1);
				result = true;
			}
			catch (Exception e) 
			{
				logger.error("Connection test failed", e);
			}
		}
		
		return result;
	}

	public static int getCzechLanguageId()
	{
		return PrestashopConstants.LANGUAGE_ID_CZECH;
	}

	/**
	 * Returns the Czech entry of a multilingual field map, or null when it has none.
	 */
	public static String getCzechValue(Map<Integer, String> item)
	{
		return item.get(PrestashopUtils.getCzechLanguageId());
	}

	/**
	 * Joins the prefix directly with the year's digits, with no separator.
	 */
	public static String getWipCategoryName(int year)
	{
		return PrestashopConstants.WIP_CATEGORY_PREFIX + year;
	}
	
	public static boolean isWipCategoryName(String name)
	{
		return name.startsWith(PrestashopConstants.WIP_CATEGORY_PREFIX);
	}
	
	/**
	 * Checks the Czech name only.
	 */
	public static boolean isWipCategory(Category category)
	{
		return isWipCategoryName(getCzechValue(category.name));
	}
}
