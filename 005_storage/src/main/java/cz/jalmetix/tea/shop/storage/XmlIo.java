/*
 * Contract for writing a model to a character stream as XML and reading one back.
 */
package cz.jalmetix.tea.shop.storage;

import cz.jalmetix.tea.model.ModelDataHolder;

import java.io.Reader;
import java.io.Writer;

public interface XmlIo {

	void writeTo(Writer writer, ModelDataHolder model);

	ModelDataHolder readFrom(Reader source);
}
