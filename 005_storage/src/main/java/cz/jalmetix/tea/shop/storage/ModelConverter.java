/*
 * Prepares a model for XML output. It numbers the groups and the bills through setId and places
 * the model's five lists into a new RootObject, putting an empty list wherever the model returns
 * null. For example, three groups get ids 1, 2 and 3 on each call, whatever ids they had before.
 */
package cz.jalmetix.tea.shop.storage;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.storage.converters.v1.RootObject;

import java.util.Collections;

/**
 * Converts between model classes from <code>cz.jalmetix.tea.model</code> package
 * and XStream class structures defined in <code>converters.v1</code>
 * package.
 */
public class ModelConverter {

	public RootObject convertModel(ModelDataHolder source) {
		RootObject dest = new RootObject();

		if (source.getGroups() != null) {
			// assign sequential IDs starting at 1
			for (int i = 0; i < source.getGroups().size(); i++) {
				source.getGroups().get(i).setId(i + 1);
			}
		}

		if (source.getBills() != null) {
			// assign sequential IDs starting at 1
			for (int i = 0; i < source.getBills().size(); i++) {
				source.getBills().get(i).setId(i + 1);
			}
		}

		// From here on the RootObject handed to XStream holds no null list, so its converters get
		// an empty list where the model has none.
		if (source.getProducts() == null) {
			dest.products = Collections.emptyList();
		} else {
			dest.products = source.getProducts();
		}
		if (source.getGroups() == null) {
			dest.groups = Collections.emptyList();
		} else {
			dest.groups = source.getGroups();
		}
		if (source.getBills() == null) {
			dest.bills = Collections.emptyList();
		} else {
			dest.bills = source.getBills();
		}
		if (source.getEntities() == null) {
			dest.entities = Collections.emptyList();
		} else {
			dest.entities = source.getEntities();
		}
		if (source.getTransactions() == null) {
			dest.transactions = Collections.emptyList();
		} else {
			dest.transactions = source.getTransactions();
		}
		return dest;
	}
}
