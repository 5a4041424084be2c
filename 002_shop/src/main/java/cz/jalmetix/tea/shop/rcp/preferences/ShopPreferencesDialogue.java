/*
 * A workbench preference page that edits the shop's settings: whether to use this machine's
 * database or one on another machine, the backup and day-closing export directories, the receipt
 * counter, the pokladna id and whether bill rules apply. createContents builds three widget groups
 * and fills them from the shared IShopPreferences. It then schedules a background runnable that
 * collects this machine's IP addresses and probes the remote database. Every widget change goes
 * through updateWidgets, which enables the matching row, rewrites the help text, shows a restart
 * warning and shows the probe result. performOk saves all values in one RcpShopPreferences.setAll
 * call, and dispose cancels the scheduled probe.
 */
package cz.jalmetix.tea.shop.rcp.preferences;

import cz.jalmetix.tea.shop.DbUtils;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.preferences.IShopPreferences;
import cz.jalmetix.tea.shop.preferences.RcpShopPreferences;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;
import cz.jalmetix.tea.shop.rcp.Colors;
import cz.jalmetix.tea.shop.rcp.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Settings page and preference saving logic
 */
public class ShopPreferencesDialogue extends PreferencePage implements IWorkbenchPreferencePage {
	private final static Log logger = LogFactory.getLog(ShopPreferencesDialogue.class);
	
	/**
	 * Initialized once when the class is loaded and shared by every instance of the page; the page
	 * only reads current values from it, while saving goes through RcpShopPreferences.setAll.
	 */
	private static IShopPreferences shopPreferences = new ShopPreferencesProvider().getShopPreferences();

	private Composite myMainComposite;

	private Button allowExternalDbConnectionCheckbox;
	private Label allowExternalDbConnectionLabel;
	private Button radioButtonInternal;
	private Button radioButtonExternal;
	private Text remoteMachineText;
	private Label restartRequiredWarningLabel;
	private Label remoteConnectionQuickTestLabel;

	private Text helpText;
	
	private Text dbBackupPathText;
	private Text dayClosingDataExportPathText;
	private Text receiptCounterText;
	private Text pokladnaIdText;
	private Button shouldApplyBillRulesCheckbox;

	/**
	 * updateWidgets enables or disables each of these rows as a whole subtree, depending on which
	 * radio button is selected.
	 */
	private Composite externalDatabaseConfigurationRow, internalDatabaseConfigurationRow;

	/**
	 * Both listeners only re-run updateWidgets: changeListener is attached to the two radio
	 * buttons and modifyListener to the host field, so each keystroke in the host recomputes the
	 * warning and help text.
	 */
	Listener changeListener = (evt) -> updateWidgets();
	ModifyListener modifyListener = (evt) -> updateWidgets();
	
	/**
	 * Set in createContents and therefore still null if the page contents were never built, which
	 * dispose checks; the runnable also polls it to stop early once it is cancelled.
	 */
	private ScheduledFuture<?> netOpsScheduledFuture;
	/**
	 * updateWidgets dereferences this without a null check, so it has to exist before any listener
	 * can fire.
	 */
	private BlockingNetworkOperationsRunnable netOpsRunnable;

	@Override
	public void dispose() {
		super.dispose();
		// Contents may never have been created if the page was not shown
		if(netOpsScheduledFuture != null) {
			// Passing true interrupts a run that is already in progress; the runnable also checks
			// isCancelled before each of its UI updates.
			netOpsScheduledFuture.cancel(true);
			logger.info("Cancelled BlockingNetworkOperationsRunnable");
		}
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	/**
	 * Must run only after createContents has built the widgets. Setting the host text fires
	 * modifyListener, so updateWidgets already runs during this method.
	 */
	public void initializeWithCurrentPreferences() {
		radioButtonInternal.setSelection(shopPreferences.getUseInternalDb());
		radioButtonExternal.setSelection(!shopPreferences.getUseInternalDb());
		allowExternalDbConnectionCheckbox.setSelection(shopPreferences.getExposeDatabase());
		remoteMachineText.setText(shopPreferences.getRemotePosHost());
		dbBackupPathText.setText(shopPreferences.getDbBackupPath());
		dayClosingDataExportPathText.setText(shopPreferences.getDayClosingDataExportPath());
		// The counter is shown as a decimal string so that performOk can parse it back with
		// Integer.parseInt.
		receiptCounterText.setText(String.valueOf(shopPreferences.getReceiptNumber()));
		pokladnaIdText.setText(shopPreferences.getPokladnaId());
		shouldApplyBillRulesCheckbox.setSelection(shopPreferences.getShouldApplyBillRules());
	}

	@Override
	protected void performApply() {
		// Apply reuses the OK path but discards its result, so on a failed save the only feedback
		// is the warning label.
		performOk();
	}

	@Override
	public boolean performOk() {
		boolean allowExternal = allowExternalDbConnectionCheckbox.getSelection();
		boolean useInternal = radioButtonInternal.getSelection();
		String remoteHost = remoteMachineText.getText();
		String backupPath = dbBackupPathText.getText();
		String exportPath = dayClosingDataExportPathText.getText();
		// If the counter text is not an integer, nothing is saved and the page reports failure,
		// so the dialog stays open with the entered text.
		int receiptNumber = 0;
		try {
			// parseInt rejects empty text, surrounding spaces and values outside the int range;
			// for example "12 " and "3000000000" both take the catch branch.
			receiptNumber = Integer.parseInt(receiptCounterText.getText());
		} catch(Exception x) {
			logger.error("Unable to parse " + receiptCounterText.getText() + " as integer");
			restartRequiredWarningLabel.setText("Setting preferences failed: " + receiptCounterText.getText() + " is not an integer");
			restartRequiredWarningLabel.requestLayout();
			return false;
		}
		String pokladnaId = pokladnaIdText.getText();
		boolean applyBillRules = shouldApplyBillRulesCheckbox.getSelection();
		
		try {
			// All eight values are written in one call, so a BackingStoreException means the save
			// as a whole failed; the argument order must match the setAll signature.
			RcpShopPreferences.setAll(allowExternal, remoteHost, useInternal, backupPath, exportPath, pokladnaId, receiptNumber, applyBillRules);
			
			// The reachability check runs after saving, inside this call on the UI thread. It only
			// replaces the label text and never changes the return value, so an unreachable host
			// still counts as a successful save.
			if(!useInternal) {
				if(NetworkUtils.isIpAccessible(remoteHost)) {
					restartRequiredWarningLabel.setText("Vzdálená databáze na stroji " + remoteHost +   " je dostupná");
				} else {
					restartRequiredWarningLabel.setText("Vzdálená databáze na stroji " + remoteHost +   " není dostupná");
				}
				restartRequiredWarningLabel.requestLayout();
			}
			
			return true;
		} catch(BackingStoreException e) {
			restartRequiredWarningLabel.setText("Setting preferences failed: " + e.getMessage());
			return false;
		}
	}

	@Override
	protected void performDefaults() {
		allowExternalDbConnectionCheckbox.setSelection(false);
		radioButtonInternal.setSelection(true);
		radioButtonExternal.setSelection(false);
		dbBackupPathText.setText(RcpShopPreferences.DB_BACKUP_PATH_DEFAULT);
		dayClosingDataExportPathText.setText("");
		pokladnaIdText.setText("Pokladna 1");
		receiptCounterText.setText(String.valueOf(1));
		shouldApplyBillRulesCheckbox.setSelection(true);
		// Needed because setSelection and setText on buttons do not raise the selection events
		// that would otherwise refresh the dependent rows.
		updateWidgets();
	}

	/**
	 * The single refresh routine, called from the listeners, from performDefaults, from the label
	 * click and from the background runnable through syncExec. Because it touches widgets, it must
	 * run on the UI thread.
	 */
	private void updateWidgets() {
		if(radioButtonInternal.getSelection()) {
			setEnabledRecursive(internalDatabaseConfigurationRow, true);
			setEnabledRecursive(externalDatabaseConfigurationRow, false);
			remoteConnectionQuickTestLabel.setVisible(false);
		} else {
			setEnabledRecursive(internalDatabaseConfigurationRow, false);
			setEnabledRecursive(externalDatabaseConfigurationRow, true);
			remoteConnectionQuickTestLabel.setVisible(true);
		}

		// Compares the string from the no-argument call with the one DbUtils builds from the
		// current radio, checkbox and host values; any difference shows the restart warning below.
		String dbConnectionString = DbUtils.getDbConnectionString();
		String selectedConnectionString = DbUtils.getDbConnectionString(radioButtonInternal.getSelection(), allowExternalDbConnectionCheckbox.getSelection(), remoteMachineText.getText());
		
		if(radioButtonInternal.getSelection()) {
			if(allowExternalDbConnectionCheckbox.getSelection()) {
				// The IP list comes from the runnable's most recent run. Before the first run it
				// is the empty ArrayList from the field initializer, so the text ends in "[]".
				helpText.setText("K databázi této Pokladny je možné se připojit vzdáleně. "
						+ "Pro připojení ze vzdálené Pokladny nastavte ve vzdálené Pokladně \"Použít databázi "
						+ "vzdálené pokladny\" a do IP počítače vyplňte jedno z následujících IP: "
						+ netOpsRunnable.ipAddresses
						);
			} else {
				helpText.setText("K databázi této Pokladny není možné se vzdáleně připojit.");
			}
		} else {
			helpText.setText("Aby bylo možné připojit se k vzdálené Pokladně, musí být splněno následují"
					+ "cí: \n a) Vzdálená Pokladna musí být spuštěná\n "
					+ "b) Vzdálená Pokladna musí mít povoleno Vzdálené připojení\n "
					+ "c) Počítač, kde vzdálená Pokladna běží musí být dostupný na síti\n "
					+ "d) Firewall nesmí blokovat spojení"
					);
		}
		
		if(!dbConnectionString.equals(selectedConnectionString)) {
			restartRequiredWarningLabel.setText("Pro aplikaci změn uložte nastavení a restartujte Pokladnu.");
		} else {
			restartRequiredWarningLabel.setText("");
		}
		restartRequiredWarningLabel.requestLayout();
		
		// The probe has three states: null while a probe is pending or has not run yet, true, and
		// false. The text is updated even while the label is hidden for the internal database.
		if(netOpsRunnable.remoteDbConnectionOk == null) {
			remoteConnectionQuickTestLabel.setForeground(Colors.BLACK);
			remoteConnectionQuickTestLabel.setText("  Zkouším se připojit...");
		} else {
			if(netOpsRunnable.remoteDbConnectionOk) {
				remoteConnectionQuickTestLabel.setForeground(Colors.BLACK);
				remoteConnectionQuickTestLabel.setText("  OK");
			} else {
				remoteConnectionQuickTestLabel.setForeground(Colors.INTENSE_RED_COLOR);
				remoteConnectionQuickTestLabel.setText("  Nelze se připojit!");
			}
		}
		
		// A fresh layout is needed because the label and help texts change length.
		myMainComposite.layout();
	}

	@Override
	protected Control createContents(Composite parent) {
		// The order matters: widgets first, then the runnable that updateWidgets reads, then the
		// saved values (which trigger updateWidgets), and only then the scheduled probing.
		myMainComposite = new Composite(parent, 0);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		myMainComposite.setLayout(layout);
		myMainComposite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true));
		
		createDatabaseConfigurationGroup(myMainComposite).setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		createBackupLocationConfigurationGroup(myMainComposite).setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		createGenericConfigurationGroup(myMainComposite).setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, true));
		
		// Created before initializeWithCurrentPreferences, because that call fires modifyListener
		// and updateWidgets reads this object's fields.
		netOpsRunnable = new BlockingNetworkOperationsRunnable();
		
		initializeWithCurrentPreferences();
		// The first run starts after 2 seconds, and each later run starts 10 seconds after the
		// previous one ends, so slow probes never overlap. If a probe takes 5 s, runs start at 2
		// s, 17 s, 32 s and so on.
		netOpsScheduledFuture = SchedulingThreadPool.POOL.scheduleWithFixedDelay(netOpsRunnable, 2, 10, TimeUnit.SECONDS);
		
		return myMainComposite;
	}

	private Group createDatabaseConfigurationGroup(Composite parent) {
		Group group = new Group(parent, 0);
		group.setText("Databáze");
		group.setLayout(new GridLayout(1, false));
		
		createInternalExternalDatabaseRadioButtons(group).setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true));
		
		helpText = new Text(group, SWT.WRAP);
		// The parent's background and the read-only flag make the text look like a label; the
		// width hint of 500 makes long help text wrap at that width.
		helpText.setBackground(parent.getBackground());
		helpText.setEditable(false);
		
		GridData data = new GridData(SWT.LEFT, SWT.TOP, false, false);
		data.widthHint = 500;
		helpText.setLayoutData(data);
		
		// Besides the restart notice, this panel's label also receives error and reachability
		// messages from performOk.
		createRestartWarningComposite(group).setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true));
		
		return group;
	}

	private Composite createInternalExternalDatabaseRadioButtons(Composite parent) {
		Composite panel = new Composite(parent, 0);
		panel.setLayout(new GridLayout(2, false));
		
		Label label = new Label(panel, SWT.LEFT);
		label.setText("Použít databázi ");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		createRadioButtonComposite(panel).setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		return panel;
	}

	/**
	 * Each radio button sits in its own row composite so that its settings row can appear directly
	 * beneath it. Because of that, SWT's automatic radio grouping does not link the two buttons.
	 */
	private Composite createRadioButtonComposite(Composite parent) {
		Composite radioPanel = new Composite(parent, 0);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		radioPanel.setLayout(layout);
		
		// Keeps the two radio buttons mutually exclusive across separate rows
		Listener listener = evt -> {
			// Both buttons are cleared first, and then only the one that raised the event is
			// selected again.
			radioButtonInternal.setSelection(false);
			radioButtonExternal.setSelection(false);
			((Button) evt.widget).setSelection(true);
		};
		
		Composite internalRadioRow = new Composite(radioPanel, 0);
		RowLayout internalRadioLayout = new RowLayout();
		internalRadioLayout.marginTop = 0;
		internalRadioLayout.marginBottom = 0;
		internalRadioLayout.marginLeft = 0;
		internalRadioLayout.spacing = 0;
		internalRadioRow.setLayout(internalRadioLayout);
		
		GridData data = new GridData(SWT.LEFT, SWT.TOP, false, false);
		data.grabExcessHorizontalSpace = false;
		internalRadioRow.setLayoutData(data);
		
		radioButtonInternal = new Button(internalRadioRow, SWT.RADIO);
		radioButtonInternal.setText("této Pokladny");
		radioButtonInternal.addListener(SWT.Selection, listener);
		// SWT calls listeners in the order they were added, so updateWidgets runs after the
		// exclusivity listener has corrected the selection.
		radioButtonInternal.addListener(SWT.Selection, changeListener);

		internalDatabaseConfigurationRow = new Composite(radioPanel, 0);
		
		RowLayout internalRowLayout = new RowLayout();
		internalRowLayout.marginTop = 0;
		internalRowLayout.marginLeft = 30;
		internalDatabaseConfigurationRow.setLayout(internalRowLayout);
		internalDatabaseConfigurationRow.setLayoutData(new GridData());

		allowExternalDbConnectionCheckbox = new Button(internalDatabaseConfigurationRow, SWT.CHECK);
		
		allowExternalDbConnectionLabel = new Label(internalDatabaseConfigurationRow, SWT.NONE);
		allowExternalDbConnectionLabel.setText("Povolit vzdálené připojení");
		// Makes the label act as part of the checkbox: a mouse-up on it inverts the selection and
		// refreshes the help text and restart warning.
		allowExternalDbConnectionLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent evt) {
				super.mouseUp(evt);
				if(evt.getSource() instanceof Label) {
					allowExternalDbConnectionCheckbox.setSelection(!allowExternalDbConnectionCheckbox.getSelection());
					updateWidgets();
				}
			}
		});

		Composite externalRadioRow = new Composite(radioPanel, 0);
		RowLayout externalRadioLayout = new RowLayout();
		externalRadioLayout.marginTop = 0;
		externalRadioLayout.marginBottom = 0;
		externalRadioLayout.marginLeft = 0;
		externalRadioLayout.spacing = 0;
		externalRadioRow.setLayout(externalRadioLayout);

		radioButtonExternal = new Button(externalRadioRow, SWT.RADIO);
		radioButtonExternal.setText("vzdálené Pokladny");
		radioButtonExternal.addListener(SWT.Selection, listener);
		radioButtonExternal.addListener(SWT.Selection, changeListener);

		externalDatabaseConfigurationRow = new Composite(radioPanel, 0);

		RowLayout externalRowLayout = new RowLayout();
		externalRowLayout.marginTop = 0;
		externalRowLayout.marginLeft = 30;
		externalDatabaseConfigurationRow.setLayout(externalRowLayout);

		new Label(externalDatabaseConfigurationRow, SWT.NONE).setText("IP počítače: ");

		remoteMachineText = new Text(externalDatabaseConfigurationRow, SWT.BORDER);
		// A placeholder of spaces; initializeWithCurrentPreferences overwrites it with the saved
		// host before createContents returns.
		remoteMachineText.setText("                                ");
		remoteMachineText.addModifyListener(modifyListener);
		
		// Starts empty; updateWidgets fills it with the probe state and hides it when the internal
		// database is selected.
		remoteConnectionQuickTestLabel = new Label(externalDatabaseConfigurationRow, SWT.NONE);
		
		return radioPanel;
	}
	

	
	/**
	 * Sets the flag on the control and then, depth first, on every descendant control, so each
	 * widget in a row carries the same enabled state as the row.
	 */
	private static void setEnabledRecursive(Control widget, boolean enabled) {
		widget.setEnabled(enabled);
		
		if(!(widget instanceof Composite)) {
			return;
		}
		
		Composite composite = (Composite) widget;
		for(Control child : composite.getChildren()) {
			setEnabledRecursive(child, enabled);
		}
	}

	private Composite createRestartWarningComposite(Composite parent) {
		Composite panel = new Composite(parent, 0);
		panel.setLayout(new GridLayout(1, false));
		
		restartRequiredWarningLabel = new Label(panel, SWT.LEFT);
		// Drawn in red because it shows the restart notice as well as save errors.
		restartRequiredWarningLabel.setForeground(Colors.INTENSE_RED_COLOR);
		restartRequiredWarningLabel.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		
		return panel;
	}


	
	private Group createBackupLocationConfigurationGroup(Composite parent) {
		Group group = new Group(parent, 0);
		group.setText("Adresáře");
		group.setLayout(new GridLayout(1, false));
		createDatabasePathConfigurationComposite(group).setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		createDayClosingDataPathConfigurationComposite(group).setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		return group;
	}

	private Composite createDatabasePathConfigurationComposite(Composite parent) {
		Composite panel = new Composite(parent, 0);
		// Three columns: a label, a text field that takes the spare width, and a button that opens
		// a directory chooser.
		panel.setLayout(new GridLayout(3, false));
		
		Label label = new Label(panel, SWT.LEFT);
		label.setText("Adresář pro zálohy: ");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		dbBackupPathText = new Text(panel, SWT.BORDER);
		dbBackupPathText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		
		Button selectDbBackupPathButton = new Button(panel, SWT.PUSH);
		selectDbBackupPathButton.setText("Vybrat");
		selectDbBackupPathButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event evt) {
				switch (evt.type) {
				case SWT.Selection:
					// The chooser opens at the path currently in the field. open returns null on
					// cancel, in which case the field keeps its old value.
					DirectoryDialog dialog = new DirectoryDialog(parent.getShell(), SWT.OPEN);
					dialog.setFilterPath(dbBackupPathText.getText());
					String selectedPath = dialog.open();
				    if (selectedPath != null) {
				    	dbBackupPathText.setText(selectedPath);
				    }
				    break;
				}
			}
		});
		
		return panel;
	}
	
	private Composite createDayClosingDataPathConfigurationComposite(Composite parent) {
		Composite panel = new Composite(parent, 0);
		panel.setLayout(new GridLayout(3, false));
		
		Label label = new Label(panel, SWT.LEFT);
		label.setText("Export dat uzávěrky: ");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		dayClosingDataExportPathText = new Text(panel, SWT.BORDER);
		dayClosingDataExportPathText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		
		Button selectDayClosingDataExportPathButton = new Button(panel, SWT.PUSH);
		selectDayClosingDataExportPathButton.setText("Vybrat");
		selectDayClosingDataExportPathButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event evt) {
				switch (evt.type) {
				case SWT.Selection:
					// Works the same way as the backup-path chooser, but for the day-closing
					// export field.
					DirectoryDialog dialog = new DirectoryDialog(parent.getShell(), SWT.OPEN);
					dialog.setFilterPath(dayClosingDataExportPathText.getText());
					String selectedPath = dialog.open();
				    if (selectedPath != null) {
				    	dayClosingDataExportPathText.setText(selectedPath);
				    }
				    break;
				}
			}
		});
		
		return panel;
	}
	
	
	private Group createGenericConfigurationGroup(Composite parent) {
		Group group = new Group(parent, 0);
		group.setText("Obecné");
		group.setLayout(new GridLayout(1, false));
		createGenericConfigurationComposite(group).setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		return group;
	}

	private Composite createGenericConfigurationComposite(Composite parent) {
		Composite panel = new Composite(parent, 0);
		// Two columns of label and control pairs. minimumWidth of 100 keeps the id and counter
		// fields usable when they are empty.
		panel.setLayout(new GridLayout(2, false));
		
		Label pokladnaIdLabel = new Label(panel, SWT.LEFT);
		pokladnaIdLabel.setText("ID Pokladny: ");
		pokladnaIdLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		pokladnaIdText = new Text(panel, SWT.BORDER);
		GridData pokladnaData = new GridData(SWT.LEFT, SWT.TOP, true, false); pokladnaData.minimumWidth = 100;
		pokladnaIdText.setLayoutData(pokladnaData);
		
		Label receiptLabel = new Label(panel, SWT.LEFT);
		receiptLabel.setText("Poslední číslo účtu: ");
		receiptLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		receiptCounterText = new Text(panel, SWT.BORDER);
		GridData receiptData = new GridData(SWT.LEFT, SWT.TOP, true, false); receiptData.minimumWidth = 100;
		receiptCounterText.setLayoutData(receiptData);
		
		Label ruleLabel = new Label(panel, SWT.LEFT);
		ruleLabel.setText("Aplikovat pravidla účtu: ");
		ruleLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		shouldApplyBillRulesCheckbox = new Button(panel, SWT.CHECK);
		GridData ruleData = new GridData(SWT.LEFT, SWT.TOP, true, false); ruleData.minimumWidth = 100;
		shouldApplyBillRulesCheckbox.setLayoutData(ruleData);
		
		return panel;
	}
	
	
	
	/**
	 * Runs on a pool thread and shares its fields with updateWidgets on the UI thread. It reads
	 * widgets and refreshes the page only inside Display.syncExec.
	 */
	private class BlockingNetworkOperationsRunnable implements Runnable {

		/**
		 * isExternalDb and remoteHost are snapshots taken on the UI thread, so the probe never
		 * touches widgets directly.
		 */
		boolean isExternalDb;
		String remoteHost;
		List<String> ipAddresses = new ArrayList<>();
		
		/**
		 * Null tells updateWidgets that a probe is in progress; the boxed type is needed to
		 * represent that third state.
		 */
		Boolean remoteDbConnectionOk = null;
		
		@Override
		public void run() {
			logger.info("Running BlockingNetworkOperationsRunnable");
			// Stops before doing any work once dispose has cancelled the schedule.
			if(netOpsScheduledFuture.isCancelled()) {
				return;
			}
			
			// Collected off the UI thread; updateWidgets only reads the resulting list.
			ipAddresses = NetworkUtils.getMachineIPs();
			
			// syncExec blocks this thread until the UI thread has taken the snapshot. The disposed
			// checks cover a page that closes between two runs.
			Display.getDefault().syncExec(new Runnable() {
				
				@Override
				public void run() {
					isExternalDb = radioButtonExternal != null && !radioButtonExternal.isDisposed() && radioButtonExternal.getSelection();
					remoteHost = (remoteMachineText != null && !remoteMachineText.isDisposed()) ? remoteMachineText.getText() : "";
					// Resetting the state to null before the refresh makes the label show the
					// "trying" text while the probe below runs.
					remoteDbConnectionOk = null;
					updateWidgets();
				}
				
			});
			
			// When the internal database is selected or the host is empty, the result is false
			// without any probe. A host made only of spaces has a length above zero, so it is
			// still probed.
			if(isExternalDb && remoteHost.length() > 0) {
				remoteDbConnectionOk = DbUtils.isRemoteDbAvailable(remoteHost);
			} else {
				remoteDbConnectionOk = false;
			}
			
			// Checked again because the probe can take long, and dispose may cancel the schedule
			// in the meantime.
			if(netOpsScheduledFuture.isCancelled()) {
				return;
			}
			
			// The second refresh replaces the "trying" text with the probe's result.
			Display.getDefault().syncExec(new Runnable() {
				
				@Override
				public void run() {
					updateWidgets();
				}
				
			});
		}
		
	}

}
