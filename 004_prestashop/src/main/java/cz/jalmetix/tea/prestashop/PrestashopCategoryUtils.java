/*
 * Builds sorted, readable lists of category paths and moves a product's default category, working
 * through the shared category collection and client from PrestashopUtils. Each formatted list
 * formats every chosen category's path to root and sorts the strings with a collator for the
 * default locale. Moving the default category reads the product, swaps its category associations
 * from the old default's path to the new default's path, and writes the product back.
 */
package cz.jalmetix.tea.prestashop;

import cz.jalmetix.tea.prestashop.collections.PrestashopCategoriesCollection;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.CategoryAssociation;
import org.evbedor.psjcli.generated.Product;

public class PrestashopCategoryUtils {

	private static final Log logger = LogFactory.getLog(PrestashopCategoryUtils.class);
	
	/**
	 * Locale-aware ordering, so accented names sort by the default locale's rules rather than by
	 * character code.
	 */
	private static Collator collator = Collator.getInstance(Locale.getDefault());

	/**
	 * Lists the categories getLeaveCategories returns, each as its formatted path to root.
	 */
	public static List<String> getLeaveCategoriesFormatted()
	{
		ArrayList<String> result = new ArrayList<>();

		for (Category category : PrestashopUtils.getCategoriesCollection().getLeaveCategories())
		{
			result.add(PrestashopCategoriesCollection.formatCategoryPath(PrestashopUtils.getCategoriesCollection().getPathToRoot(category)));
		}

		Collections.sort(result, collator);

		return result;
	}

	public static List<String> getAllCategoriesFormatted()
	{
		ArrayList<String> result = new ArrayList<>();

		for (Category category : PrestashopUtils.getCategoriesCollection().getAll())
		{
			result.add(PrestashopCategoriesCollection.formatCategoryPath(PrestashopUtils.getCategoriesCollection().getPathToRoot(category)));
		}

		Collections.sort(result, collator);

		return result;
	}

	/**
	 * Returns the updated product, or null when the product already has the requested default or
	 * when any Throwable occurs.
	 */
	public static Product updateDefaultCategory(int productId, int newDefaultCategoryId)
	{
		Product newProduct = null;
		
		try
		{	        
			PrestashopClient client = PrestashopUtils.getClient();
			PrestashopCategoriesCollection categories = PrestashopUtils.getCategoriesCollection();
		
			Product oldProduct = client.getProduct(productId);
			int oldDefaultCategoryId = oldProduct.idCategoryDefault;
		
			if (oldDefaultCategoryId != newDefaultCategoryId)
			{
				Category newCategory = PrestashopUtils.getCategoriesCollection().get(newDefaultCategoryId);
				Category oldCategory = categories.get(oldDefaultCategoryId);
				
				// Example: old default 10 with path ids {10, 5, 2} and new default 11 with path
				// ids {11, 5, 2}; all three old ids are removed below, then 11, 5 and 2 are added
				// back, so shared ancestors stay and unrelated associations are untouched.
				List<Category> newCategoryHier =  categories.getPathToRoot(newCategory);
				List<Category> oldCategoryHier =  categories.getPathToRoot(oldCategory);
				
				Set<Integer> newCategoryIds = newCategoryHier.stream().map(entry -> entry.id).collect(Collectors.toSet());
				Set<Integer> oldCategoryIds = oldCategoryHier.stream().map(entry -> entry.id).collect(Collectors.toSet());

				// Update categories
				
				if (oldProduct.associations == null)
				{
					// Gives a product without associations empty containers, so the removal and
					// the adds below work the same way.
					oldProduct.associations = new Product.ProductAssociations();
				}
				
				if (oldProduct.associations.categoriesAssociation == null)
				{
					oldProduct.associations.categoriesAssociation = new ArrayList<>();
				}
				
				// Remove categories that will not be present	
				oldProduct.associations.categoriesAssociation.removeIf(entry -> oldCategoryIds.contains(Integer.valueOf(entry.id)));
				
				// Add default category
				//
				Set<Integer> currentCategoryIds = oldProduct.associations.categoriesAssociation.stream().map(entry -> Integer.valueOf(entry.id)).collect(Collectors.toSet());
				
				// Adds only ids of the new path not already associated, so no category appears
				// twice.
				for (Integer itemId : newCategoryIds)
				{
					if (!currentCategoryIds.contains(itemId))
					{
						CategoryAssociation categoryAssociation = new CategoryAssociation();
						categoryAssociation.id = String.valueOf(itemId);
						oldProduct.associations.categoriesAssociation.add(categoryAssociation);
					}
				}

				oldProduct.idCategoryDefault = newCategory.id;
				
				// Resets the position in category to 1 on every change of default category.
				oldProduct.positionInCategory = String.valueOf(1);

				// Sends the whole modified product; the API's response becomes the return value.
				newProduct = client.updateProduct(oldProduct);
			}
		}
		catch (Throwable ex) 
		{
			// Logs and swallows every failure, errors included, so callers see only null.
			logger.error(ex, ex);
		}
		
		return newProduct;
	}

	

	



}
