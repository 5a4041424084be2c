/*
 * Localized loading texts: NLS fills each public static String field from the bundle entry whose
 * key equals the field name.
 */
package cz.jalmetix.tea.shop.rcp.common;

import org.eclipse.osgi.util.NLS;

/**
 * Localized messages.
 */
@SuppressWarnings("nls")
public class Messages extends NLS {
  private static final String BUNDLE_NAME = "cz.jalmetix.tea.shop.rcp.common.messages";

  public static String GroupContentProvider_loading;

  public static String ProductsContentProvider_loading;

  static {
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {
  }
}
