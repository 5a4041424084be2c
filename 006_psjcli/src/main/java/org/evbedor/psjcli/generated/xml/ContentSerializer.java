/*
 * Writes a Content as a content element in the order ContentParser reads it, then flushes the
 * serializer after the element closes. The id is written only when serializeId is set and the
 * category id always; every string or localized field is written only when non-null.
 */
package org.evbedor.psjcli.generated.xml;

import java.io.IOException;

import org.evbedor.psjcli.generated.Content;
import org.evbedor.psjcli.impl.xml.AbstractResourceSerializer;
import org.xmlpull.v1.XmlSerializer;

public class ContentSerializer extends AbstractResourceSerializer<Content> {

	@Override
	protected void serializeResource(Content obj, XmlSerializer serializer, boolean serializeId, boolean serializeReadOnly) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "content");

		if (serializeId) {
			writeTag(serializer, "id", String.valueOf(obj.id));
		}
		writeTag(serializer, "id_cms_category", String.valueOf(obj.idCmsCategory));
		if(obj.position != null) {
			writeTag(serializer, "position", String.valueOf(obj.position));
		}
		if(obj.indexation != null) {
			writeTag(serializer, "indexation", String.valueOf(obj.indexation));
		}
		if(obj.active != null) {
			writeTag(serializer, "active", String.valueOf(obj.active));
		}
		if(obj.metaDescription != null) {
			writeLocalizedString(serializer, "meta_description", obj.metaDescription);
		}
		if(obj.metaKeywords != null) {
			writeLocalizedString(serializer, "meta_keywords", obj.metaKeywords);
		}
		if(obj.metaTitle != null) {
			writeLocalizedString(serializer, "meta_title", obj.metaTitle);
		}
		if(obj.headSeoTitle != null) {
			writeLocalizedString(serializer, "head_seo_title", obj.headSeoTitle);
		}
		if(obj.linkRewrite != null) {
			writeLocalizedString(serializer, "link_rewrite", obj.linkRewrite);
		}
		// This field is written as a child also named content, nested inside the outer content
		// element; the parser tells the two apart by event type.
		if(obj.content != null) {
			writeLocalizedString(serializer, "content", obj.content);
		}

		serializer.endTag(null, "content");
		serializer.flush();
	}
}
