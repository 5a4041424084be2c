/*
 * Repairs the category assignments of every shop product over the PrestaShop web service API, in
 * three passes run in order by runAction under a progress monitor. Each pass first collects
 * offending products as pairs and then fixes them one product at a time: pass 1 adds missing
 * ancestor categories, pass 2 moves products out of categories that have subcategories into an
 * inactive WIP child, and pass 3 sets the default category to the deepest one. The shared
 * PrestashopUtils category cache is cleared before pass 1 and after pass 2, so each search reads
 * state written by earlier fixes. Cancelling stops the current pass and skips the passes after it.
 * postAction then refreshes the open store view.
 */
package cz.jalmetix.tea.shop.rcp.action.synchronizer;

import cz.jalmetix.tea.prestashop.PrestashopConstants;
import cz.jalmetix.tea.prestashop.PrestashopUtils;
import cz.jalmetix.tea.shop.rcp.action.AbstractBaseAction;
import cz.jalmetix.tea.shop.rcp.view.StoreView;
import cz.jalmetix.tea.struct.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Category;
import org.evbedor.psjcli.generated.CategoryAssociation;
import org.evbedor.psjcli.generated.PrestashopClient;
import org.evbedor.psjcli.generated.Product;

public class FixCategoriesAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {
	
	public static final String ID = "cz.jalmetix.tea.rcp.fixPrestashopCategories"; //$NON-NLS-1$
	
	private static final Log logger = LogFactory.getLog(FixCategoriesAction.class);
	
	public FixCategoriesAction(IWorkbenchWindow window) {
		// NewThreadWithMonitor mode hands runAction an IProgressMonitor, which every find and fix
		// step below uses for progress, sub-task text and cancellation.
		super(window, ActionMode.NewThreadWithMonitor);
		setId(ID);
		setText("Opravit kategorie"); //$NON-NLS-1$
		setToolTipText("Fix categories"); //$NON-NLS-1$
	}

	@Override
	protected void runAction(IProgressMonitor monitor) throws Throwable {
		
		if(!PrestashopUtils.isApiConnectionConfigured()) {
			// SWT widgets may only be used on the UI thread, so the warning is run there through
			// syncExec, which blocks until the dialog closes before the early return.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openWarning(window.getShell(), 
							Messages.UpdatePrestashopPricesAction_prestashop_connection_not_setup_title, 
							Messages.UpdatePrestashopPricesAction_prestashop_connection_not_setup_description);
				}
			});
			return;
		}
		
		// Clears cached categories so the rule 1 search sees the shop's current state rather than
		// data from an earlier run.
		PrestashopUtils.clearCache();
		
		monitor.setTaskName("Opravuji kategorie");
		
		// Each phase restarts the task: searches use UNKNOWN because the offender count is not yet
		// known, and the fix phase that follows uses that count as its total work.
		monitor.beginTask("Hledám produkty, které porušují pravidlo 1...", IProgressMonitor.UNKNOWN);
		List<Pair<Product, Set<Integer>>> ruleOneOffenders = getRuleOneOffenders();
		monitor.worked(1);
		logger.info("Found "+ruleOneOffenders.size()+" products violating rule 1");
		
		monitor.beginTask("Opravuji produkty, které porušují pravidlo 1...", ruleOneOffenders.size());
		fixRuleOneOffenders(ruleOneOffenders, monitor);
		
		// A cancel during a fix loop skips every later pass, and monitor.done is still reached.
		if(!monitor.isCanceled()) {
			
			monitor.beginTask("Hledám produkty, které porušují pravidlo 2...", IProgressMonitor.UNKNOWN);
			List<Pair<Product, Category>> ruleTwoOffenders = getRuleTwoOffenders();
			monitor.worked(1);
			logger.info("Found "+ruleTwoOffenders.size()+" products violating rule 2");
			
			// The extra unit is the one fixRuleTwoOffenders reports after deleting empty WIP
			// categories.
			monitor.beginTask("Opravuji produkty, které porušují pravidlo 2...", ruleTwoOffenders.size()+1);
			fixRuleTwoOffenders(ruleTwoOffenders, monitor);
			
			// Pass 2 may have created or deleted categories and moved products, so the cache is
			// cleared before rule 3 computes depths and default categories.
			PrestashopUtils.clearCache();
		}
		
		if(!monitor.isCanceled()) {
			
			monitor.beginTask("Hledám produkty, které porušují pravidlo 3...", IProgressMonitor.UNKNOWN);
			
			List<Pair<Product, Category>> ruleThreeOffenders = getRuleThreeOffenders();
			monitor.worked(1);
			logger.info("Found "+ruleThreeOffenders.size()+" products violating rule 3");
			
			monitor.beginTask("Opravuji produkty, které porušují pravidlo 3...", ruleThreeOffenders.size()+1);
			
			fixRuleThreeOffenders(ruleThreeOffenders, monitor);
		}
		
		monitor.done();
	}
	
	@Override
	protected void postAction() {
		
		// Only the first workbench page is searched. getView(false) does not restore a view that
		// has not been created, so it returns null and nothing is refreshed in that case.
		final IViewReference[] views = window.getPages()[0].getViewReferences();
		
		for(int i=0;i<views.length;i++) {
			
			if(views[i].getId().equals("cz.jalmetix.tea.shop.rcp.views.store")) { //$NON-NLS-1$
				
				final StoreView view = (StoreView)views[i].getView(false);
				
				if(view!=null)
					view.refresh();
			}
		}
	}
	
	/*

#1 Kategorie se musí skládat ze všech "předků" v hierarchii až do stromu k rootu
Právě jedna kategorie je v hierarchii reprezentovaná jako "pracovní" - obsahuje ve svém jméně frázi "WIP" a má nastaveno "is_active"="FALSE"

*/
	
	private static List<Pair<Product, Set<Integer>>> getRuleOneOffenders() {
		
		// Returns one pair per product, holding the ids of the ancestor categories it lacks. A
		// PrestashopClientException is logged and the pairs found up to that point are still
		// returned.
		List<Pair<Product, Set<Integer>>> offenders = new ArrayList<Pair<Product, Set<Integer>>>();
		
		try {
			
			PrestashopClient client = PrestashopUtils.getClient();
			
			GetParams params = new GetParams();
			// Only three fields are fetched for the list, which is why fixRuleOneOffenders loads
			// each product in full before updating it.
			params.AddFieldsToDisplay(new String[]{"id","reference","name"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			List<Product> productList = client.getProductCollection(params);
			
			List<Product> productsWithNoCategories = new ArrayList<Product>();
			
			for(Product product : productList) {
				
				Collection<Category> productCategories =  PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(product.id);
				
				// A null result means the product has no category at all. Such products are only
				// counted for the log and are left unfixed.
				if(productCategories==null) {
					productsWithNoCategories.add(product);
					continue;
				}
				
				Set<Category> offendingChildren = new HashSet<Category>(productCategories);
				
				// Example: a product is only in 12, 12's parent is 7, 7's parent is 2 and 2's
				// parent is 1. The result is {7, 2}.
				Set<Integer> missingParents = getMissingParents(offendingChildren);
				
				if(missingParents.size()>0) {
					logger.info("Product "+product.reference+"("+product.id+") missing categories "+Arrays.toString(missingParents.toArray()));
					//each product is handled as a separate violation
					offenders.add(new Pair<Product, Set<Integer>>(product, missingParents));
				}
			}
			
			logger.info("Rule 1 is not honored by "+offenders.size()+" products");
			
			logger.info("Products with no category: "+productsWithNoCategories.size());
		
		} catch (PrestashopClientException e) {
			logger.error(e,e);
		}
		
		return offenders;
	}
	
	private static void fixRuleOneOffenders(List<Pair<Product, Set<Integer>>> offenders, IProgressMonitor monitor) {
	
		// The client is fetched outside the try, and one PrestashopClientException ends the loop.
		// Products updated before the failure keep their changes.
		PrestashopClient client = PrestashopUtils.getClient();
		
		try {
			
			for(Pair<Product, Set<Integer>> pair : offenders) {
				
				if(monitor.isCanceled())
					return;
				
				Product product = pair.value1;
				Set<Integer> missingCategoryIds = pair.value2;
				
				// Reloads the complete product because updateProduct sends the whole object and
				// the listed product holds only id, reference and name.
				Product fullProduct = client.getProduct(product.id);
				
				monitor.subTask("Přidávám produkt ["+PrestashopUtils.getCzechValue(fullProduct.name)+"] do chybějících kategorií");
				
				logger.info("Adding product ["+product.id+"] ["+product.reference+"]["+PrestashopUtils.getCzechValue(fullProduct.name)+"] to following categories: ["+missingCategoryIds+"]");
				
				
				// Appends one association per missing id to the product's existing associations,
				// and the product is then written in a single update.
				for(Integer categoryId : missingCategoryIds) {
					CategoryAssociation association = new CategoryAssociation();
					association.id = categoryId.toString();
					fullProduct.associations.categoriesAssociation.add(association);
				}
				
				client.updateProduct(fullProduct);
				
				monitor.worked(1);
			}
		} catch (PrestashopClientException e) {
			logger.error(e,e);
		}
	}
	
	private static Set<Integer> getMissingParents(Set<Category> offendingChildren) throws PrestashopClientException {
		
		// Holds the ids of the categories the product is already in. A parent found in this set
		// counts as present and is neither collected nor walked.
		Set<Integer> offendingCategoryIds = offendingChildren.stream().map(f->f.id).collect(Collectors.toSet());
		
		Set<Integer> offenders = new HashSet<Integer>();
		
		collectMissingCategoryParents(offendingCategoryIds, offendingChildren, offenders);
		
		return offenders;
	}
	
	/**
	 * Walks upward one parent at a time by recursing on a singleton set. Collected ids are never
	 * added to offendingCategoryIds, so an ancestor shared by two categories is walked twice, and
	 * the Set keeps it only once.
	 */
	private static void collectMissingCategoryParents(Set<Integer> offendingCategoryIds, Set<Category> childrenToEvaluate, Set<Integer> collectedOffendingCategories) throws PrestashopClientException {
		
		for(Category category : childrenToEvaluate) {
			
			//this category is a WIP and needs to be skipped
			if(PrestashopUtils.isWipCategoryName(category.name.get(PrestashopConstants.LANGUAGE_ID_CZECH)) || category.idParent==0 || category.idParent==1)
				continue;
			
			//is the parents category already to be evaluated or it was found & added meanwhile?
			if(offendingCategoryIds.contains(category.idParent))
				continue;
			
			// The parent id is recorded before the lookup, so it is collected even when the parent
			// is not found in the cache and the walk stops there.
			collectedOffendingCategories.add(category.idParent);
			
			Category parentCategory = PrestashopUtils.getCategoriesCollection().get(category.idParent);
			
			if(parentCategory!=null) {
				collectMissingCategoryParents(offendingCategoryIds, Collections.singleton(parentCategory), collectedOffendingCategories);
			}
		}
	}
	
	/*
#2 Produkt zařazený v kategorii, která má podkategorie, musí být i v některé z nich,
   jinak se přesune do pracovní kategorie.
*/

	public static List<Pair<Product, Category>> getRuleTwoOffenders() {
		
		// Returns one pair per product and category that break the rule, so one product can appear
		// several times with different categories. A PrestashopClientException is logged and the
		// pairs found so far are returned.
		List<Pair<Product, Category>> offenders = new ArrayList<Pair<Product, Category>>();
		
		try {
			
			PrestashopClient client = PrestashopUtils.getClient();
			
			GetParams params = new GetParams();
			params.AddFieldsToDisplay(new String[]{"id","reference","name"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			List<Product> productList = client.getProductCollection(params);
			
			for(Product product : productList) {
				
				Collection<Category> productCategories =  PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(product.id);
				
				if(productCategories==null) {
					logger.error("Product ID ["+product.id+"] has no associated category");
					continue;
				}
				
				Set<Integer> productCategoryIds = productCategories.stream().map(f->f.id).collect(Collectors.toSet());
				
				for(Category category : productCategories) {
					
					Set<Integer> associatedCategories = Collections.emptySet();
					
					if(category.associations.categoriesAssociation!=null)
						associatedCategories = category.associations.categoriesAssociation.stream().map(f->f.id).map(f->Integer.valueOf(f)).collect(Collectors.toSet());
					
					Set<Integer> subCategories = new HashSet<Integer>();
					
					// Finds the direct children by a full scan of all cached categories for a
					// matching idParent, which is one scan per category of every product.
					for(Category subcatCandidate : PrestashopUtils.getCategoriesCollection().getAll()) {
						if(subcatCandidate.idParent==category.id) {
							subCategories.add(subcatCandidate.id);
						}
					}
					
					// Example: a product in {5, 9} where 5 has children {9, 10} passes for 5
					// because 9 is shared, but fails for 9 if 9 has a child 20.
					if(subCategories.size()>0 && Collections.disjoint(productCategoryIds, subCategories))
						offenders.add(new Pair<Product, Category>(product, category));
				}
			}
		
			
		} catch (PrestashopClientException e) {
			logger.error(e,e);
		}
		
		return offenders;
	}
	
	private static void fixRuleTwoOffenders(List<Pair<Product, Category>> offenders, IProgressMonitor monitor) {
		
		try {
			
			PrestashopClient client = PrestashopUtils.getClient();
			
			for(Pair<Product, Category> pair : offenders) {
				
				// Uses break rather than return, so the empty WIP cleanup below still runs after a
				// cancel.
				if(monitor.isCanceled()) 
					break;
				
				Product product = pair.value1;
				Category offendingCategory = pair.value2;
				
				// The WIP name depends only on the offending category's id, so every product moved
				// out of the same category shares one WIP category.
				String newCategoryName = PrestashopUtils.getWipCategoryName(offendingCategory.id);
				
				Category newCategory = null;
				
				// The match is an exact test on the Czech name, so a new category is created only
				// when no existing category has exactly the WIP name.
				if(!PrestashopUtils.getCategoriesCollection().getAll().stream().map(f->f.name.get(PrestashopConstants.LANGUAGE_ID_CZECH)).anyMatch((f)->newCategoryName.equals(f))) {
					
					monitor.subTask("Vytvářím pracovní kategorii ["+newCategoryName+"]");
					
					logger.info("Creating category ["+newCategoryName+"]");
					
					newCategory = new Category();
					// The new category is an inactive child of the offending one, with its Czech
					// name also used as its Czech link rewrite.
					newCategory.idParent = offendingCategory.id;
					newCategory.name = new HashMap<Integer, String>();
					newCategory.name.put(PrestashopConstants.LANGUAGE_ID_CZECH, newCategoryName);
					newCategory.linkRewrite = new HashMap<Integer, String>();
					newCategory.linkRewrite.put(PrestashopConstants.LANGUAGE_ID_CZECH, newCategoryName);
					
					newCategory.isActive = false;
					
					client.createCategory(newCategory);
					
					logger.info("Created new category "+newCategoryName);
					
					// Clearing the cache here lets the lookup by name below find the category that
					// was just created.
					PrestashopUtils.clearCache();
				}
				
				logger.info("Moving product ["+product.id+"]["+product.reference+"] ["+PrestashopUtils.getCzechValue(product.name)+"] from category ["+PrestashopUtils.getCzechValue(offendingCategory.name)+"] to category ["+newCategoryName+"]...");
				
				monitor.subTask("Přesouvám produkt ["+product.reference+"] ["+PrestashopUtils.getCzechValue(product.name)+"] z kategorie ["+PrestashopUtils.getCzechValue(offendingCategory.name)+"] do kategorie ["+newCategoryName+"]");
				
				final String finalNewCategoryName = newCategoryName;
				// Looks the WIP category up again by exact name after the cache clear, because
				// createCategory's result is not used for its id; orElseThrow aborts the whole
				// loop with NoSuchElementException if no category with this name is found.
				newCategory = PrestashopUtils.getCategoriesCollection().getAll().stream().filter(f->f.name.get(PrestashopConstants.LANGUAGE_ID_CZECH).equals(finalNewCategoryName)).findFirst().orElseThrow();
				
				Product fullProduct = client.getProduct(product.id);
				
				//add new category
				CategoryAssociation association = new CategoryAssociation();
				association.id = String.valueOf(newCategory.id);
				// The product is added to the WIP category before the offending association is
				// removed.
				fullProduct.associations.categoriesAssociation.add(association);
				
				//remove old category
				
				CategoryAssociation categoryToRemove = new CategoryAssociation();
				categoryToRemove.id = String.valueOf(offendingCategory.id);
				
				// List.remove matches by equals against this new instance, which holds only the
				// id. Whether the old entry is found therefore depends on how CategoryAssociation
				// defines equality.
				fullProduct.associations.categoriesAssociation.remove(categoryToRemove);
				
				//if default category is being replaced, take care of it
				if (fullProduct.idCategoryDefault == Integer.parseInt(categoryToRemove.id)) {
					fullProduct.idCategoryDefault = Integer.parseInt(association.id);
					fullProduct.positionInCategory = String.valueOf(0);
				}
				
				client.updateProduct(fullProduct);
				
				monitor.worked(1);
				monitor.subTask("");
				
				logger.info("Done");
			}
			
			
			//clean up empty WIP categories
			
			PrestashopUtils.clearCache();
			
			// The cache is reloaded so the product links reflect all the moves. Any WIP-named
			// category with no products is deleted, including WIP categories this run did not
			// create.
			Collection<Category> categories = PrestashopUtils.getFullCategoriesCollection().getAll();
			
			for(Category category : categories) {
				if(PrestashopUtils.isWipCategoryName(PrestashopUtils.getCzechValue(category.name)) && (category.associations==null || category.associations.productsAssociation==null || category.associations.productsAssociation.size()==0)) {
					monitor.subTask("Mažu prázdnou pracovní kategorii "+PrestashopUtils.getCzechValue(category.name));
					client.deleteCategory(category.id);
				}
			}
			
			// Uses up the extra unit reserved by runAction for this cleanup step.
			monitor.worked(1);
			
			
		}  catch (PrestashopClientException e) {
			logger.error(e,e);
		}
	}
	
	/*

#3 Výchozí kategorie produktu musí být vždy ta nejhlubší v hierarchii.
   Ve stejně hluboké hierarchii wipčka jako výchozí nikdy nevyhrává.
   Ve stejně hluboké hiearchii s více než jedním zástupcem vyhrává tag obsahující "/co-to-je/  , "znacka" nebo "/pouziti/"

*/
	
	private static List<Pair<Product, Category>> getRuleThreeOffenders() {
		
		// Returns each product whose stored default differs from the category chosen below, paired
		// with that category.
		List<Pair<Product, Category>> offenders = new ArrayList<Pair<Product, Category>>();
		
		try {
			
			PrestashopClient client = PrestashopUtils.getClient();
			
			GetParams params = new GetParams();
			// id_category_default is fetched as well, because the default is compared against the
			// chosen category without reloading the product.
			params.AddFieldsToDisplay(new String[]{"id","reference","name","id_category_default"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			
			List<Product> productList = client.getProductCollection(params);
			
			for(Product product : productList) {
				
				Collection<Category> productCategories =  PrestashopUtils.getFullCategoriesCollection().getCategoriesForProduct(product.id);
				
				if(productCategories==null) {
					logger.error("Product ID ["+product.id+"] has no associated category");
					continue;
				}
				
				Category idealCategory = null;
				// Starting at -1 lets the first category with a depth of 0 or more win through the
				// depth comparison.
				int idealCategoryDepth = -1;
				
				for(Category category : productCategories) {
					
					String keywords = PrestashopUtils.getCzechValue(category.metaKeywords);
					
					int depth = PrestashopUtils.getCategoriesCollection().getDepth(category);
					
					//check if the idealCategory is already "wip"
					if(idealCategory!=null && depth>=idealCategoryDepth && PrestashopUtils.isWipCategory(idealCategory) && !PrestashopUtils.isWipCategory(category)) {
						//replace WIP with non-wip
						idealCategory = category;
						idealCategoryDepth = depth;
						continue;
					}
					
					if(depth>idealCategoryDepth) {
						idealCategory = category;
						idealCategoryDepth = depth;
						continue;
					}
					
					// Equal-depth tie-break: "co-to-je" always takes over; "znacka" takes over
					// unless the current choice has "co-to-je" or "znacka" but not "pouziti";
					// "pouziti" takes over only from a choice with none of the three tags.
					// Example: current "pouziti" and candidate "znacka" means the candidate wins.
					if(depth==idealCategoryDepth) {
						
						//Ve stejně hluboké hierarchii s více než jedním zástupcem vyhrává tag obsahující "/co-to-je/  , "znacka" nebo "/pouziti/"

						String idealKeywords = PrestashopUtils.getCzechValue(idealCategory.metaKeywords);
						
						boolean previousWasSomethingValuable = idealKeywords.contains("co-to-je") || idealKeywords.contains("znacka") || idealKeywords.contains("pouziti");
						
						if(keywords.contains("co-to-je")) {
							idealCategory = category;
							continue;
						}
						
						if(keywords.contains("znacka")) {
							if(!idealKeywords.contains("pouziti") && previousWasSomethingValuable)
								continue;
							idealCategory = category;
							continue;
						}
						
						if(keywords.contains("pouziti") && !previousWasSomethingValuable) {
							idealCategory = category;
						}
					}
				}
				
				// Products whose default already equals the chosen category produce no pair, and
				// neither do products where no category was chosen.
				if(idealCategory!=null && product.idCategoryDefault!=idealCategory.id) {
					offenders.add(new Pair<Product, Category>(product, idealCategory));
				}
			}
		
		} catch (PrestashopClientException e) {
			logger.error(e,e);
		}
		
		return offenders;
	}
	
	private void fixRuleThreeOffenders(List<Pair<Product, Category>> offenders, IProgressMonitor monitor) {

		try {
			
			PrestashopClient client = PrestashopUtils.getClient();
			
			for(Pair<Product, Category> pair : offenders) {
				
				if(monitor.isCanceled())
					return;
				
				Product product = pair.value1;
				Category newDefaultCategory = pair.value2;
				
				Product fullProduct = client.getProduct(product.id);
				
				// The previous default is looked up only for the progress and log text, and a
				// missing one is shown as empty.
				Category previousDefaultCategory = PrestashopUtils.getCategoriesCollection().get(fullProduct.idCategoryDefault);
				
				fullProduct.idCategoryDefault = newDefaultCategory.id;
				// Rule 3 clears the position to an empty string, whereas rule 2 sets it to "0"
				// when it changes the default.
				fullProduct.positionInCategory = "";
				
				monitor.subTask("Aktualizuji výchozí kategorii ["+product.reference+"] ["+PrestashopUtils.getCzechValue(product.name)+"] z ["+(previousDefaultCategory==null ? "" : PrestashopUtils.getCzechValue(previousDefaultCategory.name))+"] na ["+PrestashopUtils.getCzechValue(newDefaultCategory.name)+"]");
				
				logger.info("Updating default category of ["+product.id+"] ["+product.reference+"] ["+PrestashopUtils.getCzechValue(product.name)+"] from ["+(previousDefaultCategory==null ? "" : PrestashopUtils.getCzechValue(previousDefaultCategory.name))+"] to ["+PrestashopUtils.getCzechValue(newDefaultCategory.name)+"]");
				
				client.updateProduct(fullProduct);
				
				monitor.worked(1);
			}
		} catch (PrestashopClientException e) {
			// A client failure ends the loop. Defaults already updated stay changed.
			logger.error(e,e);
		}
	}
}
