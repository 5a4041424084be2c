/*
 * Holds a Prestashop product together with the category, manufacturer and stock records loaded for
 * it, and answers questions about that product in Czech. Name, short description and
 * available-later text are read from the product's multilingual maps under the Czech language id
 * from PrestashopConstants. The check methods compare product flags and texts with constant
 * values, and the manufacturer's Czech meta keywords decide whether out-of-stock ordering is
 * allowed.
 */
package cz.jalmetix.tea.prestashop;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.Manufacturer;
import org.evbedor.psjcli.generated.Product;
import org.evbedor.psjcli.generated.ProductFeature;
import org.evbedor.psjcli.generated.ProductFeatureValue;
import org.evbedor.psjcli.generated.StockAvailable;

/**
 * Wrapper around Prestashop product
 */
public class OnlineProductWrapper {

	public Product wrappedProduct;

	/**
	 * Not set by the constructor; stays null until assigned directly.
	 */
	public StockAvailable stockAvailable; 

	public Category defaultCategory;

	public Collection<Category> allCategories;
	
	public Manufacturer manufacturer;
	
	/**
	 * Insertion-ordered, so iteration follows the order in which features were put in.
	 */
	Map<ProductFeature, ProductFeatureValue> features = new LinkedHashMap<>();
	
	public OnlineProductWrapper(Product wrappedProduct, Category defaultCategory, Collection<Category> allCategories, Manufacturer manufacturer)
	{
		this.wrappedProduct = wrappedProduct;
		this.defaultCategory = defaultCategory;
		this.allCategories = allCategories;
		this.manufacturer = manufacturer;
	}
	
	/**
	 * Returns null when the product has no name map or the map has no Czech entry.
	 */
	public String getCzechName()
	{
		String czechName = null;
		
		if (wrappedProduct.name != null)
		{
			czechName = wrappedProduct.name.get(PrestashopConstants.LANGUAGE_ID_CZECH);
		}
		
		return czechName;
	}

	/**
	 * Mutates the wrapped product's own name map in place.
	 */
	public void setCzechName(String czechName)
	{
		wrappedProduct.name.put(PrestashopConstants.LANGUAGE_ID_CZECH, czechName);
	}

	public String getCzechDescriptionShort()
	{
		String czechDescriptionShort = null;
		
		if (wrappedProduct.descriptionShort != null)
		{
			czechDescriptionShort = wrappedProduct.descriptionShort.get(PrestashopConstants.LANGUAGE_ID_CZECH);
		}
		
		return czechDescriptionShort;
	}
	
	public boolean isGroup()
	{
		return !isProduct();
	}

	/**
	 * A non-empty reference marks a real product; an empty reference makes isGroup return true.
	 */
	public boolean isProduct()
	{
		boolean result = false;
		
		if (wrappedProduct.reference.length() > 0)
			result = true;
		
		return result;
	}

	public boolean isCorrectPriceVisibility()
	{
		return wrappedProduct.isShowPrice;
	}
	
	public boolean isCorrectOrderableFlag()
	{
		return wrappedProduct.isAvailableForOrder;
	}

	/**
	 * True only if the manufacturer's Czech meta keywords contain the tag as a substring, so it
	 * also matches inside longer text; false with no manufacturer or empty keywords.
	 */
	public boolean shouldBeOrderableIfOutOfStockBasedOnManufacturerTag()
	{
		boolean result = false;

		if (manufacturer != null)
		{
			String tags = manufacturer.metaKeywords.get(PrestashopConstants.LANGUAGE_ID_CZECH);
			
			if (tags != null && tags.length() > 0)
			{
				result = tags.contains(PrestashopConstants.MANUFACTURER_TAG_ALLOW_OUT_OF_STOCK_ORDER);
			}
		}
		
		return result;
	}
	
	/**
	 * Needs an exact, case-sensitive match with the not-in-stock text; a null map or a missing
	 * Czech entry gives false.
	 */
	public boolean isCorrectAvailableLaterText()
	{
		boolean result = false;
		
		if (wrappedProduct.availableLater != null)
		{
			String availableLaterText = wrappedProduct.availableLater.get(PrestashopConstants.LANGUAGE_ID_CZECH);
			if (availableLaterText != null)
			{
				if (availableLaterText.equals(PrestashopConstants.PRODUCT_NOT_IN_STOCK_TEXT))
				{
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Shows the Czech name, which can be null.
	 */
	@Override
	public String toString()
	{
		return getCzechName();
	}
	

	

}
