/*
 * Provides the Eclipse preference page for bill printing and keeps its settings in the
 * configuration-scope node "cz.jalmetix.tea.shop.rcp.application". The settings are the printer,
 * font, header and footer text, logo picture path and scale, and an always-print flag. Static
 * fields cache the effective values for the static getters used by printing code.
 * initPreferencesValues fills them from the store when the class loads and again after OK, Apply
 * or Cancel. The page builds its widgets in createContents and fills them from the store in
 * initControlValues. performOk writes the widget values and the chosen printer back and saves. A
 * printer picked in the dialog lives only in the static fields until OK, so Cancel reloads them.
 */
package cz.jalmetix.tea.shop.rcp.print;

import cz.jalmetix.tea.shop.rcp.CommonMessages;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The page instance and static callers share the static settings below; an instance changes them
 * through its widgets, its printer dialog and the perform methods.
 */
public class BillPreferences extends PreferencePage implements
		IWorkbenchPreferencePage {

	private static final Log logger = LogFactory.getLog(BillPreferences.class);

	public static final String ID = "cz.jalmetix.tea.shop.rcp.printing.bill";
	/**
	 * Keys of entries in the configuration-scope store, shared by initPreferencesValues,
	 * initControlValues and performOk; renaming one leaves any value already stored under the old
	 * key unread.
	 */
	public static final String PRINTER_NAME = "printer-name";
	public static final String PRINTER_OTHER_DATA = "printer-other-data";
	public static final String BILL_HEADER = "bill-header";
	public static final String BILL_FOOTER = "bill-footer";
	public static final String BILL_FONT_SIZE = "bill-font-size";
	public static final String BILL_FONT = "bill-font";
	public static final String ALWAYS_PRINT_BILL = "always-print-bill";
	public static final String BILL_PICTURE_PATH = "bill-picture-path";
	public static final String BILL_PICTURE_SCALE = "bill-picture-scale";
	/**
	 * Centimetres per inch, used by refreshPrinterLabel to turn printable pixels divided by DPI
	 * into centimetres.
	 */
	private static final double INCH_CM = 2.54;
	private static final int DEFAULT_FONT_SIZE = 10;
	private static final String DEFAULT_FONT_NAME = "Courier New";
	/**
	 * Valid scales lie in (0, 1]; loading and parsing both replace anything outside that range
	 * with this default.
	 */
	private static final double DEFAULT_PICTURE_SCALE = 0.25;

	/**
	 * A null printerName means no existing printer is cached, and getPreselectedPrinter then
	 * returns null; the printer dialog writes these two fields directly, before OK.
	 */
	private static String printerName = null;
	private static String printerOtherData = null;
	private static String header = "";
	private static String footer = "";
	private static String billPicturePath = "";
	private static double billPictureScale = DEFAULT_PICTURE_SCALE;
	private static int fontSize = DEFAULT_FONT_SIZE;
	private static String fontName = DEFAULT_FONT_NAME;
	private static boolean alwaysPrint = false;

	/**
	 * Created in init from the cached font name but always at DEFAULT_FONT_SIZE, used only for the
	 * header and footer text areas, and disposed in dispose.
	 */
	private Font billFont;
	/**
	 * Reads the same node as the separate store built in initPreferencesValues; performOk calls
	 * save on this instance.
	 */
	private ScopedPreferenceStore preferences = new ScopedPreferenceStore(
			new ConfigurationScope(), "cz.jalmetix.tea.shop.rcp.application");
	private Button selectPrinterButton;
	private Text billFontSizeControl;
	private Text billFontControl;
	private Text billHeaderControl;
	private Text billFooterControl;
	private Text billPicturePathControl;
	private Text billPictureScaleControl;
	private Button selectBillPictureButton;
	private Button alwaysPrintButton;
	private Label printerInfoLabel;

	public BillPreferences() {
		super();
		// Registers the store so that getPreferenceStore returns this same instance, the one saved
		// in performOk.
		setPreferenceStore(preferences);
	}

	static {
		// Runs once, when the class is first initialized, so the static getters return stored
		// values even if the page is never opened.
		initPreferencesValues();
	}

	public static String getHeader() {
		return header;
	}

	public static String getFooter() {
		return footer;
	}

	public static boolean getAlwaysPrintBill() {
		return alwaysPrint;
	}

	/**
	 * If font creation throws, the error is logged and billFont stays null; createContents and
	 * dispose both check for that.
	 */
	public void init(IWorkbench workbench) {
		try {
			billFont = new Font(workbench.getDisplay(), fontName, DEFAULT_FONT_SIZE,
					SWT.NORMAL);
		} catch (Exception e) {
			logger.error(e, e);
		}
	}

	/**
	 * Lays out a two-column grid, label on the left and control on the right; empty labels pad the
	 * left column so buttons sit under their fields. Every widget must exist before
	 * initControlValues and refreshPrinterLabel run at the end.
	 */
	protected Control createContents(final Composite parent) {

		final Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label;
		GridData gridDataLabel;

		// ---------------------PRINTER-----------------------------
		label = new Label(composite, SWT.LEFT);
		label.setText(Messages.BillPreferences_printer);
		gridDataLabel = new GridData(GridData.BEGINNING);
		gridDataLabel.grabExcessVerticalSpace = false;
		gridDataLabel.grabExcessHorizontalSpace = false;
		gridDataLabel.horizontalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.BEGINNING;
		// The second assignment overrides BEGINNING, so the label fills its row vertically; the
		// same pattern repeats for each label below.
		gridDataLabel.verticalAlignment = GridData.FILL;
		label.setLayoutData(gridDataLabel);
		printerInfoLabel = new Label(composite, SWT.LEFT);
		// Placeholder only; refreshPrinterLabel replaces it at the end of createContents.
		printerInfoLabel.setText("Printer XY with 8 cm x 5 cm paper");
		GridData gridDataPrinterName = new GridData();
		gridDataPrinterName.grabExcessHorizontalSpace = true;
		gridDataPrinterName.horizontalAlignment = GridData.FILL;
		gridDataPrinterName.verticalAlignment = GridData.FILL;
		printerInfoLabel.setLayoutData(gridDataPrinterName);

		// Empty cell in the left column so the button lands in the right column under the printer
		// information.
		new Label(composite, SWT.LEFT);
		selectPrinterButton = new Button(composite, SWT.RIGHT);
		selectPrinterButton.setText(Messages.BillPreferences_change_printer_button);
		selectPrinterButton.setAlignment(SWT.CENTER);
		GridData gridDataSelectPrinterButton = new GridData();
		selectPrinterButton.setLayoutData(gridDataSelectPrinterButton);
		// Updates only the static cache and the label; the store is written in performOk, and
		// performCancel undoes the change by reloading from the store.
		selectPrinterButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				logger.info("Listener.handleEvent()" + e.type);
				PrintDialog printDialog = new PrintDialog(composite.getShell(),
						SWT.NONE);
				PrinterData printerData = printDialog.open();
				// dialog cancelled
				if (printerData == null) {
					return;
				}
				printerName = printerData.name;
				// Kept with the name so PrinterUtils.getPrinter receives both when the printer is
				// rebuilt later.
				printerOtherData = PrinterUtils.getOtherData(printerData);
				refreshPrinterLabel();
			}
		});

		// ---------------------FONT-----------------------------
		label = new Label(composite, SWT.LEFT);
		label.setText(Messages.BillPreferences_font_name);
		gridDataLabel = new GridData(GridData.BEGINNING);
		gridDataLabel.grabExcessVerticalSpace = false;
		gridDataLabel.grabExcessHorizontalSpace = false;
		gridDataLabel.horizontalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.FILL;
		label.setLayoutData(gridDataLabel);
		billFontControl = new Text(composite, SWT.BORDER);
		GridData gridDataFont = new GridData();
		gridDataFont.grabExcessHorizontalSpace = true;
		gridDataFont.horizontalAlignment = GridData.FILL;
		gridDataFont.verticalAlignment = GridData.FILL;
		billFontControl.setLayoutData(gridDataFont);

		label = new Label(composite, SWT.LEFT);
		label.setText(Messages.BillPreferences_font_size);
		gridDataLabel = new GridData(GridData.BEGINNING);
		gridDataLabel.grabExcessVerticalSpace = false;
		gridDataLabel.grabExcessHorizontalSpace = false;
		gridDataLabel.horizontalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.FILL;
		label.setLayoutData(gridDataLabel);
		billFontSizeControl = new Text(composite, SWT.BORDER);
		GridData gridDataFontSize = new GridData();
		gridDataFontSize.grabExcessHorizontalSpace = true;
		gridDataFontSize.horizontalAlignment = GridData.FILL;
		gridDataFontSize.verticalAlignment = GridData.FILL;
		billFontSizeControl.setLayoutData(gridDataFontSize);

		// ---------------------PICTURE-----------------------------
		label = new Label(composite, SWT.LEFT);
		label.setText(Messages.BillPreferences_picture_path);
		gridDataLabel = new GridData(GridData.BEGINNING);
		gridDataLabel.grabExcessVerticalSpace = false;
		gridDataLabel.grabExcessHorizontalSpace = false;
		gridDataLabel.horizontalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.FILL;
		label.setLayoutData(gridDataLabel);
		billPicturePathControl = new Text(composite, SWT.BORDER);
		GridData gridDataPicturePath = new GridData();
		gridDataPicturePath.horizontalAlignment = GridData.FILL;
		gridDataPicturePath.grabExcessHorizontalSpace = true;
		gridDataPicturePath.verticalAlignment = GridData.FILL;
		billPicturePathControl.setLayoutData(gridDataPicturePath);

		new Label(composite, SWT.LEFT);
		selectBillPictureButton = new Button(composite, SWT.RIGHT);
		selectBillPictureButton.setText(Messages.BillPreferences_choose_logo);
		selectBillPictureButton.setAlignment(SWT.CENTER);
		GridData gridDataSelectPictureButton = new GridData();
		selectBillPictureButton.setLayoutData(gridDataSelectPictureButton);
		// Loads the chosen file with ImageLoader as a check: a single-frame image is accepted into
		// the path field, a multi-frame result is ignored without a message, and a load failure
		// shows an error dialog.
		selectBillPictureButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				logger.info("Listener.handleEvent()" + e.type);
				String picturePath = browseForPicture(getShell());
				// dialog cancelled
				if (picturePath == null) {
					return;
				}
				try {
					ImageLoader imageLoader = new ImageLoader();
					ImageData[] result = imageLoader.load(picturePath);
					if (result.length == 1) { // check if the result contains
												// only
						// one
						// image
						billPicturePath = picturePath;
						// The static path changes at once, but performOk stores whatever the text
						// field holds, so hand edits to the field also count.
						billPicturePathControl.setText(billPicturePath);
					}
				} catch (Exception ex) {
					logger.error(ex);
					MessageDialog.openError(getShell(), CommonMessages.error,
							ex.getMessage());
				}
			}
		});

		label = new Label(composite, SWT.LEFT);
		label.setText(Messages.BillPreferences_picture_scale);
		gridDataLabel = new GridData(GridData.BEGINNING);
		gridDataLabel.grabExcessVerticalSpace = false;
		gridDataLabel.grabExcessHorizontalSpace = false;
		gridDataLabel.horizontalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.FILL;
		label.setLayoutData(gridDataLabel);
		billPictureScaleControl = new Text(composite, SWT.BORDER);
		GridData gridDataPictureScale = new GridData();
		gridDataPictureScale.horizontalAlignment = GridData.FILL;
		gridDataPictureScale.grabExcessHorizontalSpace = true;
		gridDataPictureScale.verticalAlignment = GridData.FILL;
		billPictureScaleControl.setLayoutData(gridDataPictureScale);

		// ---------------------HEADER-----------------------------
		label = new Label(composite, SWT.LEFT);
		label.setText(Messages.BillPreferences_billHeader);
		gridDataLabel = new GridData(GridData.BEGINNING);
		gridDataLabel.grabExcessVerticalSpace = false;
		gridDataLabel.grabExcessHorizontalSpace = false;
		gridDataLabel.horizontalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.FILL;
		label.setLayoutData(gridDataLabel);
		billHeaderControl = new Text(composite, SWT.MULTI | SWT.WRAP
				| SWT.V_SCROLL | SWT.BORDER);
		GridData gridDataHeader = new GridData();
		gridDataHeader.grabExcessHorizontalSpace = true;
		gridDataHeader.grabExcessVerticalSpace = true;
		gridDataHeader.horizontalAlignment = GridData.FILL;
		gridDataHeader.verticalAlignment = GridData.FILL;
		billHeaderControl.setLayoutData(gridDataHeader);

		// ---------------------FOOTER (head)-----------------------------
		label = new Label(composite, SWT.LEFT);
		label.setText(Messages.BillPreferences_billFooter);
		gridDataLabel = new GridData(GridData.BEGINNING);
		gridDataLabel.grabExcessVerticalSpace = false;
		gridDataLabel.grabExcessHorizontalSpace = false;
		gridDataLabel.horizontalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.BEGINNING;
		gridDataLabel.verticalAlignment = GridData.FILL;
		// Gives the footer label a fixed height hint of 50.
		gridDataLabel.heightHint = 50;
		label.setLayoutData(gridDataLabel);
		// ---------------------FOOTER (value)-----------------------------
		billFooterControl = new Text(composite, SWT.MULTI | SWT.WRAP
				| SWT.V_SCROLL | SWT.BORDER);
		GridData gridDataFooter = new GridData();
		gridDataFooter.grabExcessHorizontalSpace = true;
		gridDataFooter.grabExcessVerticalSpace = true;
		gridDataFooter.horizontalAlignment = GridData.FILL;
		gridDataFooter.verticalAlignment = GridData.FILL;
		billFooterControl.setLayoutData(gridDataFooter);

		// ----------------------------------------------
		if (billFont != null) {
			billHeaderControl.setFont(billFont);
			billFooterControl.setFont(billFont);
		}

		// ----------------------------------------------
		label = new Label(composite, SWT.LEFT);
		label.setText(Messages.BillPreferences_print_always);
		gridDataLabel = new GridData(GridData.BEGINNING);
		label.setLayoutData(gridDataLabel);
		alwaysPrintButton = new Button(composite, SWT.CHECK);
		GridData gridDataAlwaysPrint = new GridData();
		alwaysPrintButton.setLayoutData(gridDataAlwaysPrint);

		// ----------------------------------------------
		billHeaderControl.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.keyCode == Character.getNumericValue('\r'))
					e.doit = false;
			}
		});

		// Fills the widgets from the store first, then replaces the placeholder printer text.
		initControlValues();
		refreshPrinterLabel();
		return parent;
	}

	/**
	 * Reads the store rather than the static cache and substitutes defaults for display. An empty
	 * font size or blank font name shows 10 or Courier New, and a scale outside (0, 1] shows 0.25;
	 * a stored 1.5, for example, is shown as 0.25. A non-empty font size is shown as stored.
	 */
	private void initControlValues() {
		String printerName = getPreferenceStore().getString(PRINTER_NAME);
		String header = getPreferenceStore().getString(BILL_HEADER);
		String footer = getPreferenceStore().getString(BILL_FOOTER);
		String fontSize = getPreferenceStore().getString(BILL_FONT_SIZE);
		String fontName = getPreferenceStore().getString(BILL_FONT);
		String picturePath = getPreferenceStore().getString(BILL_PICTURE_PATH);
		double pictureScale = getPreferenceStore().getDouble(
				BILL_PICTURE_SCALE);
		boolean alwaysPrint = getPreferenceStore().getBoolean(ALWAYS_PRINT_BILL);

		// The local fallback to the system default printer only affects this local variable; a
		// system without a default printer (GTK without CUPS) keeps the stored name.
		if (!PrinterUtils.printerExists(printerName) && Printer.getDefaultPrinterData() != null) {
			printerName = Printer.getDefaultPrinterData().name;
		}

		billHeaderControl.setText(header);
		billFooterControl.setText(footer);
		// A missing string key comes back from the store as an empty string, so this branch covers
		// never-saved values.
		if (fontSize == null || fontSize.length() == 0) {
			fontSize = String.valueOf(DEFAULT_FONT_SIZE);
		}
		billFontSizeControl.setText(fontSize);
		if (fontName == null || fontName.trim().length() == 0) {
			fontName = DEFAULT_FONT_NAME;
		}
		billFontControl.setText(fontName);
		billPicturePathControl.setText(picturePath);
		// A missing double comes back as 0.0, which falls into this branch and shows 0.25.
		if (pictureScale <= 0 || pictureScale > 1) {
			pictureScale = DEFAULT_PICTURE_SCALE;
		}
		billPictureScaleControl.setText(String.valueOf(pictureScale));
		alwaysPrintButton.setSelection(alwaysPrint);
	}

	public static int getFontSize() {
		return fontSize;
	}

	public static String getFontName() {
		return fontName;
	}

	/**
	 * Checks again at call time that the cached printer still exists and builds a new Printer from
	 * the cached name and other data; it returns null when nothing is cached or the printer has
	 * gone.
	 */
	public static Printer getPreselectedPrinter() {
		if (PrinterUtils.printerExists(printerName)) {
			return PrinterUtils.getPrinter(printerName, printerOtherData);
		} else {
			return null;
		}
	}

	public static String getPicturePath() {
		return billPicturePath;
	}

	public static double getPictureScale() {
		return billPictureScale;
	}

	/**
	 * Builds its own store on the same node and overwrites every static field. The printer name
	 * and other data are kept only if the printer still exists; otherwise both become null.
	 */
	private static void initPreferencesValues() {
		ScopedPreferenceStore nodePreferences = new ScopedPreferenceStore(
				new ConfigurationScope(), "cz.jalmetix.tea.shop.rcp.application");

		// Printer
		String printerName = nodePreferences.getString(PRINTER_NAME);
		if (PrinterUtils.printerExists(printerName)) {
			BillPreferences.printerName = printerName;
			BillPreferences.printerOtherData = nodePreferences
					.getString(PRINTER_OTHER_DATA);
		} else {
			BillPreferences.printerName = null;
			BillPreferences.printerOtherData = null;
		}

		// Header and footer
		header = nodePreferences.getString(BILL_HEADER);
		footer = nodePreferences.getString(BILL_FOOTER);

		// Font
		fontSize = nodePreferences.getInt(BILL_FONT_SIZE);
		if (fontSize <= 0) {
			fontSize = DEFAULT_FONT_SIZE;
		}
		fontName = nodePreferences.getString(BILL_FONT);
		if (fontName == null || fontName.trim().length() == 0) {
			fontName = DEFAULT_FONT_NAME;
		}

		// Picture
		billPicturePath = nodePreferences.getString(BILL_PICTURE_PATH);
		// A missing key reads as 0.0 and becomes 0.25, while exactly 1 is kept.
		billPictureScale = nodePreferences.getDouble(BILL_PICTURE_SCALE);
		if (billPictureScale <= 0 || billPictureScale > 1) {
			billPictureScale = DEFAULT_PICTURE_SCALE;
		}
		alwaysPrint = nodePreferences.getBoolean(ALWAYS_PRINT_BILL);
	}

	/**
	 * Opens the cached printer and shows its name and printable size. The size is pixels divided
	 * by DPI, times 2.54: 576 pixels wide at 203 DPI gives 576 / 203 × 2.54 ≈ 7.2 cm.
	 */
	private void refreshPrinterLabel() {
		if (printerName != null) {
			Printer printer = PrinterUtils.getPrinter(printerName,
					printerOtherData);
			Rectangle bounds = printer.getBounds();
			Point dpi = printer.getDPI();
			double widthCM = (double) bounds.width / (double) dpi.x
					* BillPreferences.INCH_CM;
			double heightCM = (double) bounds.height / (double) dpi.y
					* BillPreferences.INCH_CM;
			PrinterData pd = printer.getPrinterData();
			// Releases the printer's native resources; the name shown comes from the printer data
			// fetched just before.
			printer.dispose();
			printerInfoLabel.setText(String.format("%s (%.1f cm X %.1f cm)",
					pd.name, widthCM, heightCM));
		} else {
			printerInfoLabel.setText(Messages.BillPreferences_printer_not_selected);
		}
	}

	@Override
	public boolean performOk() {
		try {
			// When no printer is cached, the printer keys are not written, so the previously
			// stored name stays in the store.
			if (printerName != null) {
				getPreferenceStore().setValue(PRINTER_NAME, printerName);
			}
			if (printerOtherData != null) {
				getPreferenceStore().setValue(PRINTER_OTHER_DATA,
						printerOtherData);
			}
			getPreferenceStore().setValue(BILL_HEADER,
					billHeaderControl.getText());
			getPreferenceStore().setValue(BILL_FOOTER,
					billFooterControl.getText());
			// Stores a positive integer or 10: " 12 " gives 12, while "abc" or "-3" gives 10.
			getPreferenceStore().setValue(
					BILL_FONT_SIZE,
					parsePositiveIntNeverFail(billFontSizeControl.getText()
							.trim(), DEFAULT_FONT_SIZE));
			// A blank font name is stored as empty, and loading later turns it back into Courier
			// New.
			getPreferenceStore().setValue(BILL_FONT,
					billFontControl.getText().trim());
			getPreferenceStore().setValue(BILL_PICTURE_PATH,
					billPicturePathControl.getText().trim());
			// Stores a scale in (0, 1] or 0.25: "0.5" gives 0.5, while "50" gives 0.25 because it
			// exceeds 1.
			getPreferenceStore()
					.setValue(
							BILL_PICTURE_SCALE,
							parsePercentageDoubleNeverFail(
									billPictureScaleControl.getText().trim(),
									DEFAULT_PICTURE_SCALE));
			getPreferenceStore().setValue(ALWAYS_PRINT_BILL,
					alwaysPrintButton.getSelection());
			// If save throws IOException, the steps after it are skipped and the error is logged;
			// the method still returns true, so the dialog closes anyway.
			preferences.save();
			// Reloads the static cache from the just-saved store so the getters return the new
			// values, with the printer checked for existence again.
			BillPreferences.initPreferencesValues();
			refreshPrinterLabel();
			logger.info("Preferences saved");
		} catch (IOException e) {
			logger.error(
					"Error saving preferences", e);
		}
		return true;
	}

	/**
	 * Any parse failure is caught and logged and leaves the default in place; a parsed value of 0
	 * or less is also replaced by the default. A null input returns the default directly.
	 */
	private static int parsePositiveIntNeverFail(String value, int defaultValue) {
		int result = defaultValue;
		if (value != null) {
			String trimmed = value.trim();
			try {
				result = Integer.parseInt(trimmed);
			} catch (Throwable t) {
				logger.warn("Error while parsing font size " + value, t);
			}
			if (result <= 0) {
				result = defaultValue;
			}
		}
		return result;
	}

	/**
	 * Same pattern as parsePositiveIntNeverFail, but keeps only results in (0, 1].
	 */
	private static double parsePercentageDoubleNeverFail(String value,
			double defaultValue) {
		double result = defaultValue;
		if (value != null) {
			value = value.trim();
			try {
				result = Double.parseDouble(value);
			} catch (Throwable t) {
				logger.warn("Error while parsing font size " + value, t);
			}
			if (result <= 0 || result > 1) {
				result = defaultValue;
			}
		}
		return result;
	}

	/**
	 * Opens a file dialog filtered to .jpg and .png files and returns the chosen path, or null
	 * when the user cancels.
	 */
	private static String browseForPicture(Shell parent) {
		FileDialog dialog = new FileDialog(parent, SWT.OPEN);
		dialog.setFilterExtensions(new String[] { "*.jpg", "*.png" });

		String pictureFileName = dialog.open();
		return pictureFileName;
	}

	/**
	 * performOk saves and reloads the cache. initControlValues then re-reads the store so the
	 * fields show the values actually stored; a font size typed as "abc", for example, shows as 10
	 * afterwards.
	 */
	protected void performApply() {
		performOk();
		initControlValues();
		initPreferencesValues();
		refreshPrinterLabel();
	};

	/**
	 * Resets the widgets and clears the cached printer; the store changes only when OK or Apply
	 * follows.
	 */
	protected void performDefaults() {
		billFontControl.setText(DEFAULT_FONT_NAME);
		billFontSizeControl.setText(String.valueOf(DEFAULT_FONT_SIZE));
		billHeaderControl.setText("");
		billFooterControl.setText("");
		billPicturePathControl.setText("");
		billPictureScaleControl.setText(String.valueOf(DEFAULT_PICTURE_SCALE));
		printerName = null;
		printerOtherData = null;
		refreshPrinterLabel();
	}

	@Override
	public boolean performCancel() {
		// Reloads the cache from the store, which drops any printer chosen in the dialog but not
		// yet saved.
		initPreferencesValues();
		return super.performCancel();
	}

	@Override
	public void dispose() {
		super.dispose();
		// The page owns the font it created in init; the null check covers a failed init.
		if (billFont != null && !billFont.isDisposed())
			billFont.dispose();
	};
}
