/*
 * Holds one record of plain public fields, and beside most fields keeps a string constant that
 * spells its key in lower snake case. equals compares id first, then idCmsCategory, then each text
 * and map field with a null-tolerant test. The copy constructor assigns primitives and strings
 * from its source and passes each map through Helper.copyMap. It then calls equals against the
 * source and throws a RuntimeException if the two differ. toString reports only id.
 */
package org.evbedor.psjcli.generated;

import java.util.Map;

import org.evbedor.psjcli.impl.Helper;

public class Content {
		/**
		 * Has no key constant, and equals checks it before any other field.
		 */
		public int id;
	public int idCmsCategory;
	public static final String ID_CMS_CATEGORY = "id_cms_category";
	public String position;
	public static final String POSITION = "position";
	public String indexation;
	public static final String INDEXATION = "indexation";
	public String active;
	public static final String ACTIVE = "active";
	public Map<Integer,String> metaDescription;
	public static final String META_DESCRIPTION = "meta_description";
	public Map<Integer,String> metaKeywords;
	public static final String META_KEYWORDS = "meta_keywords";
	public Map<Integer,String> metaTitle;
	public static final String META_TITLE = "meta_title";
	public Map<Integer,String> headSeoTitle;
	public static final String HEAD_SEO_TITLE = "head_seo_title";
	public Map<Integer,String> linkRewrite;
	public static final String LINK_REWRITE = "link_rewrite";
	public Map<Integer,String> content;
	public static final String CONTENT = "content";


	@Override
	public boolean equals(Object arg) {
		if (arg == null){return false;}
		if (arg == this) {return true;}
		if (!(arg instanceof Content)) {return false;}
		boolean res = true;
		Content inst = (Content) arg;

		if (id != inst.id) {return false;}
		res = res && (idCmsCategory == inst.idCmsCategory);
		if (!res) {return false;}

		// Each clause holds when this field is non-null and equal to the other's, or when both
		// refer to the same object, which covers both being null; a null here against a non-null
		// there fails.
		res = res && ((position != null && position.equals(inst.position)) || position == inst.position)
			&& ((indexation != null && indexation.equals(inst.indexation)) || indexation == inst.indexation)
			&& ((active != null && active.equals(inst.active)) || active == inst.active)
			&& ((metaDescription != null && metaDescription.equals(inst.metaDescription)) || metaDescription == inst.metaDescription)
			&& ((metaKeywords != null && metaKeywords.equals(inst.metaKeywords)) || metaKeywords == inst.metaKeywords)
			&& ((metaTitle != null && metaTitle.equals(inst.metaTitle)) || metaTitle == inst.metaTitle)
			&& ((headSeoTitle != null && headSeoTitle.equals(inst.headSeoTitle)) || headSeoTitle == inst.headSeoTitle)
			&& ((linkRewrite != null && linkRewrite.equals(inst.linkRewrite)) || linkRewrite == inst.linkRewrite)
			&& ((content != null && content.equals(inst.content)) || content == inst.content);
		if (!res) {return false;}

		return res;
	}


	public Content(){};

	/**
	 * arg must be non-null, since its fields are read at once. Whatever Helper.copyMap returns
	 * must compare equal to the source map, or the check at the end throws.
	 */
	public Content(Content arg){
		id = arg.id;
		idCmsCategory = arg.idCmsCategory;
		position = arg.position;
		indexation = arg.indexation;
		active = arg.active;
		metaDescription = Helper.copyMap(arg.metaDescription);
		metaKeywords = Helper.copyMap(arg.metaKeywords);
		metaTitle = Helper.copyMap(arg.metaTitle);
		headSeoTitle = Helper.copyMap(arg.headSeoTitle);
		linkRewrite = Helper.copyMap(arg.linkRewrite);
		content = Helper.copyMap(arg.content);

		if(!equals(arg)) throw new RuntimeException("Copy was not successfull");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID=[").append(id).append(']');
		return sb.toString();
	}


}
