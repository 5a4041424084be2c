/*
 * A preference page that edits one string setting, the shop API URL, kept in the
 * configuration-scope preference store under the application's node. A static copy of the saved
 * value is read when the class loads and read again after each save, so getUrl returns it without
 * a page instance. The page builds a two-column grid with a label and a text field and fills the
 * field from the store. OK and Apply write the field back to the store and save it.
 */
package cz.jalmetix.tea.shop.rcp.web;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class WebShopPreferences extends PreferencePage implements IWorkbenchPreferencePage {
	private final static Log logger = LogFactory.getLog(WebShopPreferences.class);
	/**
	 * Static cache of the saved URL. Only initStaticValues sets it, so it keeps the last loaded
	 * value until a save reloads it.
	 */
	private static String WebApiUrl;
	private Text csWebShopLink;
	private static final String WEB_SHOP_URL_PREFERENCE_KEY = "web-shop-api-url";
	/**
	 * Per-page store. The constructor installs it as the page's preference store, and performOk
	 * persists it through save().
	 */
	private ScopedPreferenceStore preferences = new ScopedPreferenceStore(new ConfigurationScope(), "cz.jalmetix.tea.shop.rcp.application");
	
	static {
		// Runs once, when the class is first loaded, so getUrl has a value before any page is
		// opened.
		initStaticValues();
	}
	
	public WebShopPreferences() {
		setPreferenceStore(preferences);
	}
	
	private static void initStaticValues() {
		// Opens its own store on the same scope and node rather than using a page's, so it works
		// in a static context. A key that was never set yields JFace's default, the empty string.
		WebApiUrl = new ScopedPreferenceStore(new ConfigurationScope(), "cz.jalmetix.tea.shop.rcp.application").getString(WEB_SHOP_URL_PREFERENCE_KEY);
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_BOTH);
		c.setLayoutData(gd);
		
		Label l = new Label(c, SWT.LEFT);
		l.setText("Shop API URL");
		gd = new GridData(GridData.BEGINNING);
		gd.grabExcessVerticalSpace = false;
		gd.grabExcessHorizontalSpace = false;
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.verticalAlignment = GridData.BEGINNING;
		gd.verticalAlignment = GridData.FILL;
		l.setLayoutData(gd);
		
		csWebShopLink = new Text(c, SWT.BORDER);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		csWebShopLink.setLayoutData(gd);
		
		// Must run after csWebShopLink is created, because initValues writes into that field.
		initValues();
		
		return parent;
	}
	
	private void initValues() {
		String s = getPreferenceStore().getString(WEB_SHOP_URL_PREFERENCE_KEY);
		// Null and empty stored values both leave the field empty.
		if (s != null && s.length() != 0) csWebShopLink.setText(s); else csWebShopLink.setText("");
	}

	public boolean performOk() {
		try {
			// Order matters: the value is put into the store, written to disk, and only then the
			// static cache is refreshed, so getUrl reflects what was saved. If save throws, the
			// cache is not refreshed.
			getPreferenceStore().setValue(WEB_SHOP_URL_PREFERENCE_KEY, csWebShopLink.getText());
			preferences.save();
			initStaticValues();
		}
		catch (IOException ioe) {
			logger.error("Error saving preferences", ioe);
		}
		// Returns true even after a failed save, so the dialog still accepts. The failure appears
		// only in the log.
		return true;
	}
	
	protected void performApply() {
		// Apply reuses the OK logic, then reloads the field from the store so it shows what was
		// stored.
		performOk();
		initValues();
		initStaticValues();
	}
	
	@Override
	public void init(IWorkbench workbench) {
	}
	
	public static String getUrl() {
		return WebApiUrl;
	}
}
