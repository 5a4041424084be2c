/*
 * Matches local products to online products and local groups to online groups, sorting everything
 * into linked pairs, unlinked online products with a reason, and unlinked local items. Online
 * entries are first bucketed by non-empty reference, or by Czech name when the reference is empty,
 * then any bucket holding more than one entry is rejected as ambiguous. Unique references are
 * matched against local product custom ids and unique names against local group names; matched
 * local keys are removed afterwards so the local maps keep only what stayed unlinked.
 */
package cz.jalmetix.tea.prestashop.synchronizer;

import cz.jalmetix.tea.model.LocalProductWrapper;
import cz.jalmetix.tea.prestashop.OnlineProductWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsLinker {
	// not instantiable
	private ProductsLinker() {}

	/** Links "Pokladna" and "Prestashop" articles via their reference code (local product custom Id == online product reference)
	 * Also links groups via their name
	 * Solitary Pokladna products and groups will remain in solitaryLocalProducts list
	 * Solitary Prestashop products and groups will remain in solitaryOnlineProducts list */
	public static ProductsLinkerResult init(List<LocalProductWrapper> localProducts, List<OnlineProductWrapper> onlineProducts) {
		// The result keeps the input lists and starts with empty output lists that the steps below
		// fill.
		ProductsLinkerResult result = new ProductsLinkerResult(localProducts, onlineProducts);

		// Prestashop may have more than one product with the same reference
		// we have to count those, so we won't try to link them
		
		Map<String, List<OnlineProductWrapper>> onlineProductsMapByReference = new HashMap<String, List<OnlineProductWrapper>>();
		Map<String, List<OnlineProductWrapper>> onlineProductsMapByName = new HashMap<String, List<OnlineProductWrapper>>();

		for (OnlineProductWrapper online : onlineProducts) {
			List<OnlineProductWrapper> list = null;
			// A non-empty reference takes precedence: such an entry is never considered for name
			// matching, even if it also has a name.
			if ((online.wrappedProduct.reference != null) && (online.wrappedProduct.reference.length() > 0)) {
				if (onlineProductsMapByReference.containsKey(online.wrappedProduct.reference)) {
					list = onlineProductsMapByReference.get(online.wrappedProduct.reference);
				} else {
					list = new ArrayList<OnlineProductWrapper>();
					onlineProductsMapByReference.put(online.wrappedProduct.reference, list);
				}
				list.add(online);
			} else if ((online.getCzechName() != null) && (online.getCzechName().length() > 0)) {
				String name = online.getCzechName();
				if (onlineProductsMapByName.containsKey(name)) {
					list = onlineProductsMapByName.get(name);
				} else {
					list = new ArrayList<OnlineProductWrapper>();
					onlineProductsMapByName.put(name, list);
				}
				list.add(online);
			} else {
				String message = String.format(Messages.ProductMapper_synchronizer_ps_product_reference_and_name_empty, online.wrappedProduct.id);
				result.solitaryOnlineProducts.add(new SolitaryOnlineProduct(message, online));
			}
		}

		/* products sharing the same reference with another product in prestashop
		 * cannot be linked, they are reported as solitary */
		Map<String, OnlineProductWrapper> _onlineProductsMapByReference = new HashMap<String, OnlineProductWrapper>();
		for (Map.Entry<String, List<OnlineProductWrapper>> i : onlineProductsMapByReference.entrySet()) {
			// For example references A, A, B: both A entries are reported as duplicate-reference
			// solitaries and only B reaches the unique map.
			if (i.getValue().size() == 1) {
				_onlineProductsMapByReference.put(i.getKey(), i.getValue().get(0));
			} else {
				for (OnlineProductWrapper item : i.getValue()) {
					String message = String.format(Messages.ProductMapper_synchronizer_ps_product_has_duplicate_reference, item.wrappedProduct.reference);
					result.solitaryOnlineProducts.add(new SolitaryOnlineProduct(message, item));
				}
			}
		}

		/* products without any reference are keyed by name. Prestashop may have duplicates of those names.
		 * we have to remove them */
		Map<String, OnlineProductWrapper> _onlineProductsMapByName = new HashMap<String, OnlineProductWrapper>();
		for (Map.Entry<String, List<OnlineProductWrapper>> i : onlineProductsMapByName.entrySet()) {
			// Same rule for names: two reference-less online items with the same name are both
			// reported and neither is linked.
			if (i.getValue().size() == 1) {
				_onlineProductsMapByName.put(i.getKey(), i.getValue().get(0));
			} else {
				for (OnlineProductWrapper item : i.getValue()) {
					String message = String.format(Messages.ProductMapper_synchronizer_ps_product_has_empty_reference_duplicate_name, i.getKey());
					result.solitaryOnlineProducts.add(new SolitaryOnlineProduct(message, item));
				}
			}
		}

		Map<String, LocalProductWrapper> localProductsMapByCustomId = new HashMap<String, LocalProductWrapper>();
		// Only local products are keyed by custom id; a later product with the same custom id
		// replaces the earlier one in the map.
		for (LocalProductWrapper local : localProducts) {
			if (local.isProduct()) {
				localProductsMapByCustomId.put(local.getCustomId(), local);
			}
		}

		Map<String, LocalProductWrapper> localProductsMapByName = new HashMap<String, LocalProductWrapper>();
		// Only local groups are keyed by name, with the same replace-on-duplicate behaviour of
		// HashMap.put.
		for (LocalProductWrapper local : localProducts) {
			if (local.isGroup()) {
				localProductsMapByName.put(local.getName(), local);
			}
		}

		ArrayList<String> removeFromLocalProductsMap = new ArrayList<String>();
		for (Map.Entry<String, OnlineProductWrapper> entry : _onlineProductsMapByReference.entrySet()) {
			OnlineProductWrapper online = entry.getValue();
			// Reference-keyed online entries that are not products are skipped here, so they end
			// up neither mapped nor in the solitary list.
			if (online.isProduct()) {
				LocalProductWrapper local = localProductsMapByCustomId.get(entry.getKey());
				if (local != null) {
					result.mapped.add(new ProductsPair(local, online));
					removeFromLocalProductsMap.add(entry.getKey());
				} else {
					String message = String.format(Messages.ProductMapper_synchronizer_ps_product_reference_not_in_pokladna, online.wrappedProduct.reference);
					result.solitaryOnlineProducts.add(new SolitaryOnlineProduct(message, online));
				}
			}
		}

		ArrayList<String> removeFromLocalGroupsMap = new ArrayList<String>();
		for (Map.Entry<String, OnlineProductWrapper> entry : _onlineProductsMapByName.entrySet()) {
			String name = entry.getKey();
			OnlineProductWrapper online = entry.getValue();
			// Likewise, name-keyed online entries that are not groups are neither mapped nor
			// reported.
			if (online.isGroup()) {
				LocalProductWrapper local = localProductsMapByName.get(name);
				if (local != null) {
					result.mapped.add(new ProductsPair(local, online));
					removeFromLocalGroupsMap.add(entry.getKey());
				} else {
					String message = String.format(Messages.ProductMapper_synchronizer_ps_product_reference_and_name_not_in_pokladna, name);
					result.solitaryOnlineProducts.add(new SolitaryOnlineProduct(message, online));
				}
			}
		}

		// Matched keys are deleted only after both passes, so the remaining map values are exactly
		// the unlinked local items.
		for (String key : removeFromLocalProductsMap) {
			localProductsMapByCustomId.remove(key);
		}
		for (String key : removeFromLocalGroupsMap) {
			localProductsMapByName.remove(key);
		}
		// those remaining are solitary products
		for (LocalProductWrapper value : localProductsMapByCustomId.values()) {
			result.solitaryLocalProducts.add(value);
		}
		// those remaining are solitary groups
		for (LocalProductWrapper value : localProductsMapByName.values()) {
			result.solitaryLocalProducts.add(value);
		}

		// Orders the linked pairs by the online product reference, as defined by
		// ProductsPair.compareTo.
		Collections.sort(result.mapped);

		return result;
	}
}
