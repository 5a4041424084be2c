/*
 * Builds a two-column form for the API URL, API key, admin URL and admin token, plus a connection
 * status line. Opening the page fills the fields from the store and at once sends a test request
 * with the typed API URL and key. OK writes and saves the fields, then reloads the static copy
 * read by the getters. Apply does the same, then refills the fields and retests. The static copy
 * changes only at class initialization and after a save that did not throw.
 */
package cz.jalmetix.tea.prestashop.preferences;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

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
import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClient;
import org.evbedor.psjcli.PrestashopClientException;

/**
 * Preference page for the Prestashop API and admin connection settings. The values are kept in a configuration scoped
 * preference store and cached in static fields for access from the rest of the plug-in.
 */

public class PrestashopPreferences extends PreferencePage implements IWorkbenchPreferencePage {

	private final static Log logger = LogFactory.getLog(PrestashopPreferences.class);

	/**
	 * Static copy read by the getters; it is shared by every page instance and updated only by
	 * initStaticValues.
	 */
	private static String PrestashopApiUrl;
	private static String PrestashopApiKey;
	private static String PrestashopAdminUrl;
	private static String PrestashopAdminToken;
	/**
	 * These widgets exist only after createContents, so initValues, performOk and the test methods
	 * must not run before it.
	 */
	private Text prestashopApiUrl;
	private Text prestashopApiKey;
	private Text prestashopAdminUrl;
	private Text prestashopAdminToken;
	private Label prestashopConnectionStatus;
	/**
	 * Keys under which the values are stored; changing a string orphans any value already saved
	 * under the old key.
	 */
	public static final String PRESTASHOP_API_URL_KEY = "prestashop-api-url";
	public static final String PRESTASHOP_API_KEY_KEY = "prestashop-api-key";
	public static final String PRESTASHOP_ADMIN_URL_KEY = "prestashop-admin-url";
	public static final String PRESTASHOP_ADMIN_TOKEN_KEY = "prestashop-token-key";
	/**
	 * The page's own store over the same configuration node that initStaticValues reads, so the
	 * values saved here are what the static copy reloads.
	 */
	private ScopedPreferenceStore preferences = new ScopedPreferenceStore(ConfigurationScope.INSTANCE, SCOPE_QUALIFIER);
	public static final String SCOPE_QUALIFIER = "PrestashopPreferences";

	static {
		// Runs on first use of the class, so the getters return saved values even if the page was
		// never opened; unset keys read as the empty string.
		initStaticValues();
	}

	/**
	 * Construct a PeferencePage.
	 */
	public PrestashopPreferences() {
		setPreferenceStore(preferences);
	}

	/**
	 * Opens a separate store on the same node and copies the four saved strings into the static
	 * fields; it reads what was last saved, not what is typed in an open page.
	 */
	private static void initStaticValues() {
		ScopedPreferenceStore preferences = new ScopedPreferenceStore(ConfigurationScope.INSTANCE, SCOPE_QUALIFIER);
		PrestashopApiUrl = preferences.getString(PRESTASHOP_API_URL_KEY);
		PrestashopApiKey = preferences.getString(PRESTASHOP_API_KEY_KEY);
		PrestashopAdminUrl = preferences.getString(PRESTASHOP_ADMIN_URL_KEY);
		PrestashopAdminToken = preferences.getString(PRESTASHOP_ADMIN_TOKEN_KEY);
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite result;

		result = new Composite(parent, SWT.NONE);
		// Two columns: each row is a label and a text field that takes the spare width.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;

		result.setLayout(gridLayout);
		result.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		Label label;
		GridData labelLayoutData;

		label = new Label(result, SWT.LEFT);
		label.setText(Messages.PrestashopPreferences_PrestashopAPiUrl);
		labelLayoutData = new GridData(SWT.BEGINNING);
		labelLayoutData.grabExcessVerticalSpace = false;
		labelLayoutData.grabExcessHorizontalSpace = false;
		labelLayoutData.horizontalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = GridData.VERTICAL_ALIGN_CENTER;
		label.setLayoutData(labelLayoutData);

		prestashopApiUrl = new Text(result, SWT.BORDER);
		GridData textLayoutData = new GridData();
		textLayoutData.grabExcessHorizontalSpace = true;
		textLayoutData.horizontalAlignment = GridData.FILL;
		textLayoutData.verticalAlignment = GridData.VERTICAL_ALIGN_CENTER;
		prestashopApiUrl.setLayoutData(textLayoutData);

		label = new Label(result, SWT.LEFT);
		label.setText(Messages.PrestashopPreferences_PrestashopApiKey);
		labelLayoutData = new GridData(SWT.BEGINNING);
		labelLayoutData.grabExcessVerticalSpace = false;
		labelLayoutData.grabExcessHorizontalSpace = false;
		labelLayoutData.horizontalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = GridData.VERTICAL_ALIGN_CENTER;
		label.setLayoutData(labelLayoutData);

		prestashopApiKey = new Text(result, SWT.BORDER);
		textLayoutData = new GridData();
		textLayoutData.grabExcessHorizontalSpace = true;
		textLayoutData.horizontalAlignment = GridData.FILL;
		textLayoutData.verticalAlignment = GridData.VERTICAL_ALIGN_CENTER;
		prestashopApiKey.setLayoutData(textLayoutData);

		label = new Label(result, SWT.LEFT);
		label.setText("Admin URL:");
		labelLayoutData = new GridData(SWT.BEGINNING);
		labelLayoutData.grabExcessVerticalSpace = false;
		labelLayoutData.grabExcessHorizontalSpace = false;
		labelLayoutData.horizontalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = GridData.VERTICAL_ALIGN_CENTER;
		label.setLayoutData(labelLayoutData);

		prestashopAdminUrl = new Text(result, SWT.BORDER);
		textLayoutData = new GridData();
		textLayoutData.grabExcessHorizontalSpace = true;
		textLayoutData.horizontalAlignment = GridData.FILL;
		textLayoutData.verticalAlignment = GridData.VERTICAL_ALIGN_CENTER;
		prestashopAdminUrl.setLayoutData(textLayoutData);

		label = new Label(result, SWT.LEFT);
		label.setText("Admin Token:");
		labelLayoutData = new GridData(SWT.BEGINNING);
		labelLayoutData.grabExcessVerticalSpace = false;
		labelLayoutData.grabExcessHorizontalSpace = false;
		labelLayoutData.horizontalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = GridData.VERTICAL_ALIGN_CENTER;
		label.setLayoutData(labelLayoutData);

		prestashopAdminToken = new Text(result, SWT.BORDER);
		textLayoutData = new GridData();
		textLayoutData.grabExcessHorizontalSpace = true;
		textLayoutData.horizontalAlignment = GridData.FILL;
		textLayoutData.verticalAlignment = GridData.VERTICAL_ALIGN_CENTER;
		prestashopAdminToken.setLayoutData(textLayoutData);

		// The status row spans both columns and is indented 10 pixels each way; it shows the
		// unknown-status text until initValues runs the test.
		prestashopConnectionStatus = new Label(result, SWT.LEFT);
		prestashopConnectionStatus.setText(Messages.PrestashopPreferences_ConnectionStatusUnknown);
		labelLayoutData = new GridData(SWT.BEGINNING);
		labelLayoutData.grabExcessVerticalSpace = false;
		labelLayoutData.grabExcessHorizontalSpace = false;
		labelLayoutData.horizontalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = SWT.BEGINNING;
		labelLayoutData.verticalAlignment = GridData.VERTICAL_ALIGN_CENTER;
		labelLayoutData.horizontalSpan = 2;
		labelLayoutData.horizontalIndent = 10;
		labelLayoutData.verticalIndent = 10;
		prestashopConnectionStatus.setLayoutData(labelLayoutData);


		// Must run after all widgets exist, since it writes into every text field and the status
		// label.
		initValues();

		return parent;
	}

	/**
	 * Copies each stored value into its field, falling back to an empty string, then tests the
	 * connection with those field contents. The request runs synchronously on the UI thread, so
	 * the page waits for it.
	 */
	private void initValues() {
		String url = getPreferenceStore().getString(PRESTASHOP_API_URL_KEY);
		if (url != null && url.length() != 0) {
			prestashopApiUrl.setText(url);
		} else {
			prestashopApiUrl.setText("");
		}
		String key = getPreferenceStore().getString(PRESTASHOP_API_KEY_KEY);
		if (key != null && key.length() != 0) {
			prestashopApiKey.setText(key);
		} else {
			prestashopApiKey.setText("");
		}

		String adminUrl = getPreferenceStore().getString(PRESTASHOP_ADMIN_URL_KEY);
		if (adminUrl != null && adminUrl.length() != 0) {
			prestashopAdminUrl.setText(adminUrl);
		} else {
			prestashopAdminUrl.setText("");
		}
		String adminKey = getPreferenceStore().getString(PRESTASHOP_ADMIN_TOKEN_KEY);
		if (adminKey != null && adminKey.length() != 0) {
			prestashopAdminToken.setText(adminKey);
		} else {
			prestashopAdminToken.setText("");
		}

		String connectionError = testConnection();
		if (connectionError == null) {
			prestashopConnectionStatus.setText(Messages.PrestashopPreferences_ConnectionStatusOk);
		} else {
			// String.format, not MessageFormat, inserts the message, so only %-style placeholders
			// in the bundle text are filled.
			prestashopConnectionStatus.setText(String.format(Messages.PrestashopPreferences_ConnectionStatusError,
					connectionError));
		}

	}

	@Override
	public boolean performOk() {
		try {
			getPreferenceStore().setValue(PRESTASHOP_API_URL_KEY, prestashopApiUrl.getText());
			getPreferenceStore().setValue(PRESTASHOP_API_KEY_KEY, prestashopApiKey.getText());
			getPreferenceStore().setValue(PRESTASHOP_ADMIN_URL_KEY, prestashopAdminUrl.getText());
			getPreferenceStore().setValue(PRESTASHOP_ADMIN_TOKEN_KEY, prestashopAdminToken.getText());
			preferences.save();

			initStaticValues();
		} catch (IOException e) {
			logger.error("Error saving preferences", e);
		}
		return true;
	}

	@Override
	protected void performApply() {
		// Reuses performOk for saving, then refills the fields from the store and retests, so the
		// status line matches what was saved.
		performOk();
		initValues();

		initStaticValues();
	}

	/**
	 * Needs no workbench setup, because the store is created along with the instance.
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Returns the cached value, which does not reflect unsaved edits in an open page.
	 */
	public static String getApiUrl() {
		return PrestashopApiUrl;
	}

	public static String getApiKey() {
		return PrestashopApiKey;
	}

	public static String getAdminUrl() {
		return PrestashopAdminUrl;
	}

	public static String getAdminToken() {
		return PrestashopAdminToken;
	}

	/**
	 * Returns null when the request succeeds and otherwise a message for the status line. It uses
	 * the typed, possibly unsaved URL and key and asks for products filtered by one reference. The
	 * result is discarded, because only whether the call throws matters.
	 */
	private String testConnection() {
		try {
			if (!validateApiInput())
				return "connection not configured or input is not valid";

			PrestashopClient client = new PrestashopClient(prestashopApiUrl.getText(), prestashopApiKey.getText());

			GetParams queryParams = new GetParams();
			queryParams.filter.put("reference", "123456789");

			client.getProductCollection(queryParams);
			return null;
		} catch (PrestashopClientException e) {
			logger.error(e.getMessage(), e);
			return e.getMessage();
		}
	}

	/**
	 * True only for non-empty text that java.net.URL accepts; the key is not checked here, so an
	 * empty key still reaches the request.
	 */
	private boolean validateApiInput() {
		if (prestashopApiUrl.getText().length() > 0) {
			try {
				new URL(prestashopApiUrl.getText());
				return true;
			} catch (MalformedURLException e) {
				return false;
			}
		} else {
			return false;
		}
	}

}
