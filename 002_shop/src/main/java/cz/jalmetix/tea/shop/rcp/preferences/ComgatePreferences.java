/*
 * Shows a preference page for connecting to a primary and a secondary terminal, with an enable
 * checkbox, two IP addresses, one shared port and one password, all kept in a configuration-scoped
 * preference store under a single qualifier. Static fields mirror the stored values so other code
 * can read them and build GsaClient instances without opening the page. They are loaded when the
 * class is initialised and reloaded after each save. Building the page copies the stored values
 * into its widgets and starts two background status checks, each writing its result into a
 * read-only text through the SWT display thread.
 */
package cz.jalmetix.tea.shop.rcp.preferences;

import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.comgate.GsaClient;
import cz.jalmetix.tea.shop.comgate.Response;
import cz.jalmetix.tea.shop.comgate.model.TerminalStatusRequest;
import cz.jalmetix.tea.shop.comgate.model.TerminalStatusResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class ComgatePreferences extends PreferencePage implements IWorkbenchPreferencePage {

    /**
     * Shared with the nested checker, which logs through it from pool threads.
     */
    private static final Log logger = LogFactory.getLog(ComgatePreferences.class);
    
    /**
     * Static mirror of the stored settings, read by the static getters and client factories; it
     * changes only in initStaticValues, so it lags the store until a save finishes.
     */
    private static boolean TerminalIntegrationEnabled;
    private static String PrimaryTerminalIP;
    private static String SecondaryTerminalIP;
    private static int TerminalPort;
    private static String TerminalPassword;
    
    /**
     * Set in createContents, so these are null until the page's controls have been built.
     */
    private Button terminalIntegrationEnabledButton;
    private Text primaryTerminalIPText;
    private Text secondaryTerminalIPText;
    private Text terminalPortText;
    private Text terminalPasswordText;
    private Text primaryTerminalConnectionStatus;
    private Text secondaryTerminalConnectionStatus;
    
    /**
     * Each key is used both by the page's own store and by the static loader, so both read and
     * write the same entries.
     */
    public final static String TERMINAL_INTEGRATION_ENABLED_KEY = "terminal-integration-enabled";
    public final static String PRIMARY_TERMINAL_IP_KEY = "primary-terminal-ip";
    public final static String SECONDARY_TERMINAL_IP_KEY = "secondary-terminal-ip";
    public final static String TERMINAL_PORT_KEY = "terminal-port";
    public final static String TERMINAL_PASSWORD_KEY = "terminal-password";
    
    /**
     * Installed as this page's store by the constructor; SCOPE_QUALIFIER is a compile-time
     * constant, so its declaration below is already usable here.
     */
    private ScopedPreferenceStore preferences = new ScopedPreferenceStore(
                     ConfigurationScope.INSTANCE, SCOPE_QUALIFIER);

    public static final String SCOPE_QUALIFIER = "TerminalPreferences";

    static {
        // Runs once when the class is first initialised, so the getters return saved values even
        // if the page is never opened.
        initStaticValues();
    }
    
    public ComgatePreferences() {
        setPreferenceStore(preferences);
    }

    /**
     * Uses its own store on the same scope and qualifier; when no default is registered, a missing
     * key reads as false, an empty string or 0.
     */
    private static void initStaticValues() {
        ScopedPreferenceStore preferences = new ScopedPreferenceStore(
                ConfigurationScope.INSTANCE, SCOPE_QUALIFIER);
        TerminalIntegrationEnabled = preferences.getBoolean(TERMINAL_INTEGRATION_ENABLED_KEY);
        PrimaryTerminalIP = preferences.getString(PRIMARY_TERMINAL_IP_KEY);
        SecondaryTerminalIP = preferences.getString(SECONDARY_TERMINAL_IP_KEY);
        // performOk saves the port as the typed text, so a saved "8080" is read back here as the
        // int 8080.
        TerminalPort = preferences.getInt(TERMINAL_PORT_KEY);
        TerminalPassword = preferences.getString(TERMINAL_PASSWORD_KEY);
    }

    /**
     * Lays out a two-column grid where each row is a label and its input; both status texts span
     * two columns so they sit under the form. Returns the parent passed in, not mainContainer.
     */
    @Override
    protected Control createContents(final Composite composite) {
        
        Composite mainContainer = new Composite(composite, SWT.NONE);
        mainContainer.setLayout(new GridLayout(2, false));
        mainContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Label isEnabled = new Label(mainContainer, SWT.LEFT);
        isEnabled.setText("Povolit:");
        terminalIntegrationEnabledButton = new Button(mainContainer, SWT.CHECK);

        Label primaryIPLabel = new Label(mainContainer, SWT.LEFT);
        primaryIPLabel.setText("IP primární:");
        primaryTerminalIPText = new Text(mainContainer, SWT.BORDER);
        GridData primaryIPtextLayout = new GridData();
        primaryIPtextLayout.widthHint = 150;
        primaryTerminalIPText.setLayoutData(primaryIPtextLayout);

        Label secondaryIPLabel = new Label(mainContainer, SWT.LEFT);
        secondaryIPLabel.setText("IP sekundární:");
        secondaryTerminalIPText = new Text(mainContainer, SWT.BORDER);
        GridData secondaryIPtextLayout = new GridData();
        secondaryIPtextLayout.widthHint = 150;
        secondaryTerminalIPText.setLayoutData(secondaryIPtextLayout);
        
        Label portLabel = new Label(mainContainer, SWT.LEFT);
        portLabel.setText("Port:");
        terminalPortText = new Text(mainContainer, SWT.BORDER);
        GridData portTextLayout = new GridData();
        portTextLayout.widthHint = 150;
        terminalPortText.setLayoutData(portTextLayout);

        Label passwordLabel = new Label(mainContainer, SWT.LEFT);
        passwordLabel.setText("Heslo:");
        terminalPasswordText = new Text(mainContainer, SWT.BORDER);
        GridData passwordLabelLayout = new GridData();
        GridData passwordTextLayout = new GridData();
        passwordTextLayout.widthHint = 150;
        terminalPasswordText.setLayoutData(passwordTextLayout);
        
        // Starts with placeholder text that the checker replaces once it runs.
        primaryTerminalConnectionStatus = new Text(mainContainer, SWT.LEFT | SWT.WRAP);
        primaryTerminalConnectionStatus.setText("Status");
        primaryTerminalConnectionStatus.setEditable(false);
        GridData gridStatus = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        gridStatus.grabExcessVerticalSpace = false;
        gridStatus.grabExcessHorizontalSpace = true;
        gridStatus.horizontalAlignment = SWT.BEGINNING;
        gridStatus.verticalAlignment = SWT.BEGINNING;
        gridStatus.verticalAlignment = SWT.FILL;
        gridStatus.horizontalSpan = 2;
        gridStatus.horizontalIndent = 10;
        gridStatus.verticalIndent=10;
        primaryTerminalConnectionStatus.setLayoutData(gridStatus);
        
        secondaryTerminalConnectionStatus = new Text(mainContainer, SWT.LEFT | SWT.WRAP);
        secondaryTerminalConnectionStatus.setText("");
        secondaryTerminalConnectionStatus.setEditable(false);
        GridData gridStatus2 = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        gridStatus2.grabExcessVerticalSpace = false;
        gridStatus2.grabExcessHorizontalSpace = true;
        gridStatus2.horizontalAlignment = SWT.BEGINNING;
        gridStatus2.verticalAlignment = SWT.BEGINNING;
        gridStatus2.verticalAlignment = SWT.FILL;
        gridStatus2.horizontalSpan = 2;
        gridStatus2.horizontalIndent = 10;
        gridStatus2.verticalIndent=10;
        secondaryTerminalConnectionStatus.setLayoutData(gridStatus2);
        
        // Must come after every widget exists, because it writes into them and hands the status
        // texts to the checkers.
        initValues();
        
        return composite;
    }

    /**
     * Copies each stored value into its widget, turning null or empty into "". The port is read as
     * a string, so the field shows exactly the saved text.
     */
    private void initValues() {
        boolean terminalEnabled = getPreferenceStore().getBoolean(TERMINAL_INTEGRATION_ENABLED_KEY);
        terminalIntegrationEnabledButton.setSelection(terminalEnabled);
        
        String ip = getPreferenceStore().getString(PRIMARY_TERMINAL_IP_KEY);
        if (ip == null || ip.length() == 0) {
            primaryTerminalIPText.setText("");
        }
        else {
            primaryTerminalIPText.setText(ip);
        }
        
        String ip2 = getPreferenceStore().getString(SECONDARY_TERMINAL_IP_KEY);
        if (ip2 == null || ip2.length()==0) {
            secondaryTerminalIPText.setText("");
        }
        else {
            secondaryTerminalIPText.setText(ip2);
        }

        String port = getPreferenceStore().getString(TERMINAL_PORT_KEY);
        if (port == null || port.length() == 0) {
            terminalPortText.setText("");
        }
        else {
            terminalPortText.setText(port);
        }
        
        String password = getPreferenceStore().getString(TERMINAL_PASSWORD_KEY);
        if (password == null || password.length() == 0) {
            terminalPasswordText.setText("");
        }
        else {
            terminalPasswordText.setText(password);
        }

        // The checks read the static mirror, not these widgets, so they test the last saved
        // settings.
        testConnection();
    }

    /**
     * Writes every widget into the store, saves it, then reloads the static mirror. Returns true
     * whether or not the save succeeded; an IOException is only logged.
     */
    @Override
    public boolean performOk() {
        
        try {
            getPreferenceStore().setValue(TERMINAL_INTEGRATION_ENABLED_KEY, terminalIntegrationEnabledButton.getSelection());
            getPreferenceStore().setValue(PRIMARY_TERMINAL_IP_KEY, primaryTerminalIPText.getText());
            getPreferenceStore().setValue(SECONDARY_TERMINAL_IP_KEY, secondaryTerminalIPText.getText());
            getPreferenceStore().setValue(TERMINAL_PORT_KEY, terminalPortText.getText());
            getPreferenceStore().setValue(TERMINAL_PASSWORD_KEY, terminalPasswordText.getText());
            
            // Same object as getPreferenceStore(), since the constructor installed it.
            preferences.save();
            // Reloads after saving so the getters and client factories see the new values.
            initStaticValues();
        } catch (IOException e) {
            logger.error("Error saving preferences", e);
        }
        return true;
    }

    /**
     * Saves first, so the following initValues refills the widgets from the store and reruns both
     * checks against the new static values.
     */
    @Override
    protected void performApply() {
        performOk();
        initValues();
        initStaticValues();
    }
    
    /**
     * Nothing to set up here; the store is already installed by the constructor.
     */
    @Override
    public void init(final IWorkbench workbench) {
    }
    
    /**
     * Each getter returns the static mirror, not the page's current widget text.
     */
    public static String getPrimaryIP() {
        return PrimaryTerminalIP;
    }

    public static String getSecondaryIP() {
        return SecondaryTerminalIP;
    }
    
    public static int getPort() {
        return TerminalPort;
    }
    
    public static String getPassword() {
        return TerminalPassword;
    }
    
    public static boolean isIntegrationEnabled() {
        return TerminalIntegrationEnabled;
    }

    /**
     * Returns null when validateApiInput rejects the settings; the status checker treats a null
     * client as not enabled or badly filled.
     */
    public static GsaClient getPrimaryClientInstance() {
        GsaClient client = null; 
        
        if (validateApiInput(true)) {
            client = new GsaClient(getPrimaryIP(), getPort(), getPassword());
        }
        return client;
    }
    
    /**
     * Uses the same port and password as the primary terminal, only the IP differs.
     */
    public static GsaClient getSecondaryClientInstance() {
        GsaClient client = null; 
        
        if (validateApiInput(false)) {
            client = new GsaClient(getSecondaryIP(), getPort(), getPassword());
        }
        return client;
    }
    
    /**
     * Builds both clients on the calling thread, then runs each check as a separate task on the
     * shared pool, so neither check waits for the other.
     */
    private void testConnection() {

        TerminalStatusCheckerRunnable primaryTerminalTesterRunnable = new TerminalStatusCheckerRunnable();
        primaryTerminalTesterRunnable.gsaClient = getPrimaryClientInstance();
        primaryTerminalTesterRunnable.statusLabelPrefix = "Primární terminál";
        primaryTerminalTesterRunnable.statusLabelWidget = primaryTerminalConnectionStatus;
        SchedulingThreadPool.POOL.execute(primaryTerminalTesterRunnable);
        
        TerminalStatusCheckerRunnable secondaryTerminalTesterRunnable = new TerminalStatusCheckerRunnable();
        secondaryTerminalTesterRunnable.gsaClient = getSecondaryClientInstance();
        secondaryTerminalTesterRunnable.statusLabelPrefix = "Sekundární terminál";
        secondaryTerminalTesterRunnable.statusLabelWidget = secondaryTerminalConnectionStatus;
        SchedulingThreadPool.POOL.execute(secondaryTerminalTesterRunnable);
    }

    private static boolean validateApiInput(boolean forPrimary) {
        String ip = forPrimary ? getPrimaryIP() : getSecondaryIP(); 
        
        boolean validInput = isIntegrationEnabled()
                && ip.length() > 0
                && getPort() > 0
                && getPassword().length() > 0;

        if (validInput) {
            try {
                // The URL object is discarded; only whether construction throws matters.
                new URL("http://" + ip + ":" + getPort());
                return true;
            } catch (MalformedURLException e) {
                // A parse failure is logged as a warning and falls through to false.
                logger.warn(e, e);
            }
        }
        
        return false;
    }

    /**
     * testConnection fills the package-private fields before submitting the task. It runs on a
     * pool thread, so every widget change goes through Display.syncExec, which blocks the task
     * until the UI thread has applied it.
     */
    static class TerminalStatusCheckerRunnable implements Runnable {

        GsaClient gsaClient;
        String statusLabelPrefix;
        Text statusLabelWidget;
        /**
         * Holds the last check's result; errorMessage is set only when the request threw, which is
         * also when the response is null.
         */
        Response<TerminalStatusResponse> terminalStatusResponse;
        String errorMessage;

        private TerminalStatusCheckerRunnable() {
        }

        @Override
        public void run() {
            logger.info("Running TerminalStatusCheckerRunnable");

            // Shown first and left in place when no client could be built; otherwise it is at once
            // replaced by the in-progress message.
            updateStatusLabelTo(statusLabelWidget, statusLabelPrefix, "Nepovolen nebo chybně vyplněný");

            if (gsaClient != null) {
                updateStatusLabelTo(statusLabelWidget, statusLabelPrefix, "Zjišťuji...");
                terminalStatusResponse = runStatusCheckForClient(gsaClient);
                updateTerminalStatusLabel(statusLabelWidget, statusLabelPrefix, terminalStatusResponse);
            }
        }

        private Response<TerminalStatusResponse> runStatusCheckForClient(
                GsaClient gsaClient) {
            // Sets both timeouts to 5000 on the client testConnection just built, before the
            // request is sent.
            gsaClient.setConnectTimeout(5000);
            gsaClient.setReadTimeout(5000);
            // Any exception is logged, its message kept in errorMessage and null returned, which
            // picks the connection-error text in updateTerminalStatusLabel.
            try {
                TerminalStatusRequest terminalStatusRequest = new TerminalStatusRequest();
                terminalStatusRequest.setCheckOnline(true);
                return gsaClient.getTerminalStatus(terminalStatusRequest);
            } catch (Exception e) {
                logger.error(e, e);
                errorMessage = e.getMessage();
                return null;
            }
        }

        /**
         * Chooses one of three texts: null response gives the connection error with errorMessage,
         * HTTP 200 gives OK with the payload's terminal id, and any other status, for example 401,
         * gives the error text built from response.toString().
         */
        private void updateTerminalStatusLabel(final Text label, final String prefix, final Response<TerminalStatusResponse> response) {
            Display.getDefault().syncExec(new Runnable() {

                @Override
                public void run() {
                    if (response == null) {
                        label.setText(prefix+": "
                                + "Chyba spojení: " + errorMessage);
                    }
                    else if (response.getHttpStatusCode() == HttpURLConnection.HTTP_OK) {
                        label.setText(prefix+": "
                                + "OK. ID terminálu: "
                                + response.getPayload().getTerminalId());
                    }
                    else {
                        label.setText(prefix+": "
                                + "chyba: "
                                + response.toString());
                    }
                    // Resizes the read-only text to fit the new message, which may be longer than
                    // the placeholder set when the page was built; the page's layout, which may
                    // still hold the placeholder's size, is redone.
                    label.requestLayout();
                }
            });
        }

        /**
         * Writes "prefix: message" on the UI thread, e.g. the primary prefix plus the in-progress
         * message, then redoes the layout so a longer text is not clipped.
         */
        private void updateStatusLabelTo(final Text label, final String prefix, final String message) {
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    label.setText(prefix+": " + message);
                    label.requestLayout();
                }
            });
        }
    }
}
