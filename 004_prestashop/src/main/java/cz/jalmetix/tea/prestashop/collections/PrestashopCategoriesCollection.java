/*
 * Caches shop categories keyed by id and answers tree questions over them: a category's path to
 * the root, its depth, the leaf categories, and conversion between a category path and
 * slash-separated names. refreshInternal fills the inherited map through the shop client, and the
 * other instance methods read it through the inherited get and getAll. Those refresh an invalid
 * cache first. The lock is reentrant, so nested calls such as getDepth into getPathToRoot into get
 * lock again on the same thread.
 */
package cz.jalmetix.tea.prestashop.collections;

import cz.jalmetix.tea.prestashop.PrestashopConstants;
import cz.jalmetix.tea.prestashop.PrestashopUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Category;

public class PrestashopCategoriesCollection extends PrestashopCollection<Category> {

	private static final String CATEGORY_SEPARATOR = "/";

	/**
	 * Parentheses wrap the name of an inactive category in a formatted path, e.g. "(Green)", and
	 * parsePath strips them again.
	 */
	private static final String DISABLED_CATEGORY_PREFIX = "(";
	private static final String DISABLED_CATEGORY_SUFFIX = ")";
	
	@Override
	protected void refreshInternal() throws PrestashopClientException {
		
		// Returns without touching the map when the connection is not configured, and refresh then
		// still marks the collection valid.
		if (!PrestashopUtils.isApiConnectionConfigured()) return;
		
		PrestashopClient client = PrestashopUtils.getClient();
		
		GetParams p = new GetParams();
		p.display.add("id");
		p.display.add("name");
		p.display.add("position");
		p.display.add("id_parent");
		p.display.add("level_depth");
		p.display.add("active");
		p.display.add("meta_keywords");

		// The map is cleared only after this call returns, so an exception from the client leaves
		// the previous entries in place.
		List<Category> response = client.getCategoryCollection(p);
		
		map.clear();
		
		for (Category category : response) {
			
			map.put(category.id, category);
			
		}
		
	}

	/**
	 * Returns the chain from the topmost ancestor down to c. Each step looks up the parent id, and
	 * the walk stops when get returns null, for example for a parent id absent from the map. For c
	 * with id 5 and parent 3, whose own parent is absent, the result is [3, 5].
	 */
	public List<Category> getPathToRoot(Category c) {
		
		lock.lock();
		try {

			Category cc = c;

			List<Category> retval = new LinkedList<Category>();
			while (cc != null) {

				// Inserting at the front keeps the topmost ancestor first, and the LinkedList
				// makes that insert cheap.
				retval.add(0, cc);

				cc = get(cc.idParent);

			}

			return retval;
			
		} finally {
			lock.unlock();
		}

	}

	public int getDepth(Category c) {
		
		lock.lock();
		try {

			// The category itself counts, so a category whose parent is absent has depth 1.
			return getPathToRoot(c).size();
			
		} finally {
			lock.unlock();
		}

	}

	public List<Category> getLeaveCategories() {
		
		lock.lock();
		try {

			List<Category> retval = new ArrayList<Category>();

			// Shadows the inherited field and maps each id to whether some category names it as
			// its parent.
			Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
			for (Category category : getAll()) {

				// The containsKey check keeps a true set earlier by a child from being reset to
				// false when the parent itself is reached later.
				if (!map.containsKey(category.id))
					map.put(category.id, false);
				if (category.idParent > 0)
					map.put(category.idParent, true);

			}

			for (Category category : getAll()) {

				// Every id from getAll was put in the first loop, so this lookup is never null.
				if (!map.get(category.id))
					retval.add(category);
			}

			return retval;
			
		} finally {
			lock.unlock();
		}

	}

	public static String formatCategoryPath(Collection<Category> categories) {

		StringBuilder sb = new StringBuilder();

		for (Category category : categories) {

			// Categories with id 1 or 2 are left out of the text, and parsePath adds category 1
			// and PrestashopConstants.CATEGORY_HOME back at the start.
			if (category.id == 1 || category.id == 2)
				continue;

			if (sb.length() > 0)
				sb.append(CATEGORY_SEPARATOR);

			if (!category.isActive) {
				sb.append(DISABLED_CATEGORY_PREFIX);
			}
			// For example, an active "Tea" followed by an inactive "Green" gives "Tea/(Green)".
			sb.append(PrestashopUtils.getCzechValue(category.name));
			if (!category.isActive) {
				sb.append(DISABLED_CATEGORY_SUFFIX);
			}

		}

		return sb.toString();

	}

	/**
	 * Resolves each name in order to a child of the category matched before it, starting from
	 * category 1 and the home category. An empty path yields just those two.
	 */
	public List<Category> parsePath(String path) {

		lock.lock();
		try {

			// Groups categories by name, since one name can appear under several parents.
			Map<String, List<Category>> map = new HashMap<String, List<Category>>();

			for (Category c : getAll()) {

				String name = PrestashopUtils.getCzechValue(c.name);

				if (!map.containsKey(name))
					map.put(name, new ArrayList<Category>());

				map.get(name).add(c);

			}

			List<Category> retval = new ArrayList<Category>();

			Category rootCategory = get(1);
			Category homeCategory = get(PrestashopConstants.CATEGORY_HOME);

			retval.add(rootCategory);
			retval.add(homeCategory);

			if (path.length() > 0) {

				for (String element : path.split(CATEGORY_SEPARATOR)) {
					
					// remove possible disabled category mark characters
					if (element.startsWith(DISABLED_CATEGORY_PREFIX) && element.endsWith(DISABLED_CATEGORY_SUFFIX)) {
						element = element.substring(1, element.length() - 1);
					}
					
					// Null when no category has this name, which is reported as an unknown category.
					List<Category> candidates = map.get(element);
					if (candidates == null)
						throw new IllegalArgumentException("Unknown category: " + element);

					if (retval.size() > 0) {

						Category prevC = retval.get(retval.size() - 1);
						// Picks the first candidate whose parent is the last matched category. If
						// none matches, nothing is added, and the next element is matched against
						// the same previous category.
						for (Category candidate : candidates) {

							if (candidate.idParent == prevC.id) {

								retval.add(candidate);
								break;

							}

						}

					} else {

						retval.add(candidates.get(0));

					}

				}

			}

			return retval;

		} finally {
			lock.unlock();
		}

	}

	/**
	 * Sorts categories so that each follows its ancestors' positions. Every category on the path
	 * to the root adds (position + 1) times 100 to the power (maxDepth minus its depth). With
	 * maxDepth 2, a path of depths 0, 1 and 2 at positions 0, 0 and 3 sums 10000 + 100 + 4 =
	 * 10104.
	 */
	@SuppressWarnings("unused")
	private void fixCategoryOrdering(List<Category> categoryList)
			throws PrestashopClientException {

		int maxDepth = 0;
		for (Category c : categoryList) {

			if (c.levelDepth > maxDepth)
				maxDepth = c.levelDepth;

		}

		final Map<Integer, Long> localIdToSortNumberMap = new HashMap<Integer, Long>();
		for (Category c : categoryList) {

			Collection<Category> path = getPathToRoot(c);

			long sortNumber = 0;
			for (Category cc : path) {

				int level = maxDepth - cc.levelDepth;

				int storm = (int) Math.pow(10, 2 * level);

				sortNumber += storm * (Integer.valueOf(cc.position) + 1);

			}

			localIdToSortNumberMap.put(c.id, sortNumber);

		}

		Collections.sort(categoryList, new Comparator<Category>() {

			@Override
			public int compare(Category o1, Category o2) {

				return localIdToSortNumberMap.get(o1.id)
						.compareTo(localIdToSortNumberMap.get(o2.id));
			}

		});

	}

}
