/*
 * Message format strings loaded from the messages bundle; NLS.initializeMessages fills each public
 * static String field from the bundle key of the same name when the class is initialized, and
 * ProductsLinker passes them to String.format.
 */
package cz.jalmetix.tea.prestashop.synchronizer;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "cz.jalmetix.tea.prestashop.synchronizer.messages"; //$NON-NLS-1$
	public static String ProductMapper_synchronizer_ps_product_has_duplicate_reference;
	public static String ProductMapper_synchronizer_ps_product_reference_and_name_not_in_pokladna;
	public static String ProductMapper_synchronizer_ps_product_reference_and_name_empty;
	public static String ProductMapper_synchronizer_ps_product_has_empty_reference_duplicate_name;
	public static String ProductMapper_synchronizer_ps_product_reference_not_in_pokladna;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
