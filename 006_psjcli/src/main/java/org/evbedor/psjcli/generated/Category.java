/*
 * Holds one category record: scalar fields, seven Integer-keyed text maps and an optional
 * CategoryAssociations holding two lists. The copy constructor assigns scalars directly and passes
 * maps through Helper.copyMap. It copies associations with the nested copy constructor only when
 * the source has them. It then checks the result with equals and throws if it differs. equals
 * checks id, then primitives, then strings and maps null-safely, and associations last; toString
 * lists the id and each non-empty name.
 */
package org.evbedor.psjcli.generated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class Category {

	/**
	 * The default constructor starts both lists empty, while the copy constructor keeps whatever
	 * Helper.copyList returns for each.
	 */
	public static class CategoryAssociations {
		
		public static final String CATEGORIES = "categories";	
		public List<CategoryAssociation> categoriesAssociation;
		
		public static final String PRODUCTS = "products";	
		public List<ProductAssociation> productsAssociation;
		public CategoryAssociations() {
			this.categoriesAssociation = new ArrayList<CategoryAssociation>();
			this.productsAssociation = new ArrayList<ProductAssociation>();
		}
		
		/**
		 * Runs no equality check of its own; the enclosing Category copy constructor covers it
		 * when it compares associations.
		 */
		public CategoryAssociations(CategoryAssociations o) {
			categoriesAssociation = Helper.copyList(o.categoriesAssociation);
			productsAssociation = Helper.copyList(o.productsAssociation);
		}

		@Override
		public boolean equals(Object object) {
			// check for null
			if (object == null) {
				return false;
			}
			// check for same instance
			if (object == this) {
				return true;
			}
			// check for class of the object
			if (!(object instanceof CategoryAssociations)) {
				return false;
			}
			// compare fields
			boolean result = true;			
			CategoryAssociations o = (CategoryAssociations) object;
			// By Java precedence this reads (a != null && a.equals(b)) || a == b. Lists match when
			// they hold equal elements in the same order or are the same reference, which includes
			// both being null, and &= keeps any earlier false.
			result &= (this.categoriesAssociation!= null)&&this.categoriesAssociation.equals(o.categoriesAssociation)||(this.categoriesAssociation == o.categoriesAssociation);
			result &= (this.productsAssociation!= null)&&this.productsAssociation.equals(o.productsAssociation)||(this.productsAssociation == o.productsAssociation);
			return result;
		}

	}
	
	public int id;
	
	public static final String ID_PARENT = "id_parent";	
	public int idParent;
	
	public static final String LEVEL_DEPTH = "level_depth";	
	public int levelDepth;
	
	public static final String NB_PRODUCTS_RECURSIVE = "nb_products_recursive";	
	public String nbProductsRecursive;
	
	public static final String ACTIVE = "active";	
	public boolean isActive;
	
	public static final String ID_SHOP_DEFAULT = "id_shop_default";	
	public int idShopDefault;
	
	public static final String IS_ROOT_CATEGORY = "is_root_category";	
	public boolean isIsRootCategory;
	
	public static final String POSITION = "position";	
	public String position;
	
	public static final String DATE_ADD = "date_add";	
	public String dateAdd;
	
	public static final String DATE_UPD = "date_upd";	
	public String dateUpd;
	
	public static final String NAME = "name";	
	public Map<Integer, String> name;
	
	public static final String LINK_REWRITE = "link_rewrite";	
	public Map<Integer, String> linkRewrite;
	
	public static final String DESCRIPTION = "description";	
	public Map<Integer, String> description;
	
	public static final String ADDITIONAL_DESCRIPTION = "additional_description";	
	public Map<Integer, String> additionalDescription;
	
	public static final String META_TITLE = "meta_title";	
	public Map<Integer, String> metaTitle;
	
	public static final String META_DESCRIPTION = "meta_description";	
	public Map<Integer, String> metaDescription;
	
	public static final String META_KEYWORDS = "meta_keywords";	
	public Map<Integer, String> metaKeywords;
	
	/**
	 * Stays null unless assigned; equals treats two null associations as equal through its ==
	 * branch.
	 */
	public CategoryAssociations associations;
	public Category() {
	}
	
	public Category(Category o) {
		id = o.id;
		idParent = o.idParent;
		levelDepth = o.levelDepth;
		nbProductsRecursive = o.nbProductsRecursive;
		isActive = o.isActive;
		idShopDefault = o.idShopDefault;
		isIsRootCategory = o.isIsRootCategory;
		position = o.position;
		dateAdd = o.dateAdd;
		dateUpd = o.dateUpd;
		name = Helper.copyMap(o.name);
		linkRewrite = Helper.copyMap(o.linkRewrite);
		description = Helper.copyMap(o.description);
		additionalDescription = Helper.copyMap(o.additionalDescription);
		metaTitle = Helper.copyMap(o.metaTitle);
		metaDescription = Helper.copyMap(o.metaDescription);
		metaKeywords = Helper.copyMap(o.metaKeywords);
		// A null source associations is left null rather than replaced with an empty instance, so
		// the equality check below still matches.
		if (o.associations!=null) {
			associations = new CategoryAssociations(o.associations);
		}
		// Throws RuntimeException when the copy does not equal o, for example when a helper
		// returns a map or list with different entries.
		if(!equals(o)) {
			throw new RuntimeException("Copy was not successfull");
		}
	}

	@Override
	public boolean equals(Object object) {
		// check for null
		if (object == null) {
			return false;
		}
		// check for same instance
		if (object == this) {
			return true;
		}
		// check for class of the object
		if (!(object instanceof Category)) {
			return false;
		}
		// compare fields
		Category o = (Category) object;
		// Ids are tested alone first, so categories with different ids return before any other
		// field is read.
		if (this.id != o.id) {
			return false;
		}
		boolean result = true;
		result = ((this.idParent == o.idParent) && (this.levelDepth == o.levelDepth) && (this.isActive == o.isActive) && (this.idShopDefault == o.idShopDefault) && (this.isIsRootCategory == o.isIsRootCategory));
		if (!result) {
			return false;
		}
		result = (((this.nbProductsRecursive!= null)&&this.nbProductsRecursive.equals(o.nbProductsRecursive))||((this.nbProductsRecursive == null)&&(o.nbProductsRecursive == null)))
				&&(((this.position!= null)&&this.position.equals(o.position))||((this.position == null)&&(o.position == null)))
				&&(((this.dateAdd!= null)&&this.dateAdd.equals(o.dateAdd))||((this.dateAdd == null)&&(o.dateAdd == null)))
				&&(((this.dateUpd!= null)&&this.dateUpd.equals(o.dateUpd))||((this.dateUpd == null)&&(o.dateUpd == null)))
				&&(((this.name!= null)&&this.name.equals(o.name))||((this.name == null)&&(o.name == null)))
				&&(((this.linkRewrite!= null)&&this.linkRewrite.equals(o.linkRewrite))||((this.linkRewrite == null)&&(o.linkRewrite == null)))
				&&(((this.description!= null)&&this.description.equals(o.description))||((this.description == null)&&(o.description == null)))
				&&(((this.additionalDescription!= null)&&this.additionalDescription.equals(o.additionalDescription))||((this.additionalDescription == null)&&(o.additionalDescription == null)))
				&&(((this.metaTitle!= null)&&this.metaTitle.equals(o.metaTitle))||((this.metaTitle == null)&&(o.metaTitle == null)))
				&&(((this.metaDescription!= null)&&this.metaDescription.equals(o.metaDescription))||((this.metaDescription == null)&&(o.metaDescription == null)))
				&&(((this.metaKeywords!= null)&&this.metaKeywords.equals(o.metaKeywords))||((this.metaKeywords == null)&&(o.metaKeywords == null)));
		if (!result) {
			return false;
		}
		// Associations are compared last with the same null-safe pattern, after which
		// CategoryAssociations.equals compares each list.
		result &= ((this.associations!= null)&&this.associations.equals(o.associations))||(this.associations == o.associations);
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(this.id).append("]");
		// Needs name non-null and each value in it non-null, else NullPointerException. Values
		// appear in the map's iteration order and empty ones are skipped: id 2 with {1=Home, 2=}
		// gives ID=[2], name=[Home].
		for (String name: this.name.values()) {
			if (name.length() > 0) {
				sb.append(", name=[").append(name).append("]");
			}
		}
		return sb.toString();
	}
	
}
