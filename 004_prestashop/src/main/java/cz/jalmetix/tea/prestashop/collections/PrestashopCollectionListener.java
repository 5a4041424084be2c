/*
 * Callback that collections invoke on change; refresh passes null.
 */
package cz.jalmetix.tea.prestashop.collections;

public interface PrestashopCollectionListener {

	public void modified(Integer ids);
	
}
