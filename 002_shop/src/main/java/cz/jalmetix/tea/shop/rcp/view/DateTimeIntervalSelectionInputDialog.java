/*
 * Modal JFace dialog that asks for a time interval in one of three modes, with optional include
 * and exclude text filters. createDialogArea builds the widgets through createInterval and
 * createFilters. It then sets the date widgets from any dates passed to setFrom/setTo, so those
 * setters only take effect when called before the dialog opens. close reads the widgets back into
 * fromDate, toDate and the two filter strings while the widgets still exist, and callers read the
 * results through the getters afterwards. One Calendar instance does every conversion between
 * dates and widget fields, in both directions.
 */
package cz.jalmetix.tea.shop.rcp.view;

import cz.jalmetix.tea.shop.Shop;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class DateTimeIntervalSelectionInputDialog extends Dialog {
	/**
	 * When false, no filter group is built and close reports the include filter as "*" and the
	 * exclude filter as empty.
	 */
	private boolean skuFilters;

	private String title;

	/**
	 * Before opening, these bounds pre-set the widgets; after close they hold the chosen range.
	 */
	private Date fromDate, toDate;

	/**
	 * The time widgets are created only in DATE_TIME mode and stay null otherwise, which is why
	 * createDialogArea checks them before use.
	 */
	private DateTime fromTimeWidget;
	private DateTime toTimeWidget;
	private DateTime fromDateWidget;
	private DateTime toDateWidget;

	private Text includeFilter;
	private Text excludeFilter;
	/**
	 * Created only in YEAR mode; the date and time widgets are then all null.
	 */
	private Spinner yearSpinner;

	private String includeFilterString = "";
	private String excludeFilterString = "";

	/**
	 * Shared scratch calendar; its state carries over between uses, and createDialogArea relies on
	 * that when it computes the last day of the month.
	 */
	private Calendar cal;

	/**
	 * DATE picks two days, DATE_TIME adds a time of day to each, and YEAR picks one whole calendar
	 * year with a spinner.
	 */
	public static enum DateSelectionMode {
		DATE, YEAR, DATE_TIME
	};

	private DateSelectionMode dateSelectionMode;

	/**
	 * SWT style bits for the date and time widgets; createInterval always adds SWT.BORDER to them.
	 */
	private int dateWidgetStyle = SWT.CALENDAR;
	private int timeWidgetStyle = SWT.TIME;

	/**
	 * Shows the filters, uses the default title and works in DATE mode.
	 */
	public DateTimeIntervalSelectionInputDialog(Shell parentShell) {
		super(parentShell);
		skuFilters = true;
		title = Messages.BillReportInputDialog_title;
		cal = Calendar.getInstance();
		dateSelectionMode = DateSelectionMode.DATE;
	}

	public DateTimeIntervalSelectionInputDialog(Shell parentShell,
			boolean skuFilters, String title) {
		super(parentShell);
		this.skuFilters = skuFilters;
		this.title = title;
		cal = Calendar.getInstance();
		dateSelectionMode = DateSelectionMode.DATE;
	}

	public DateTimeIntervalSelectionInputDialog(Shell parentShell,
			boolean skuFilters, String title, DateSelectionMode dateSelectionMode) {
		super(parentShell);
		this.skuFilters = skuFilters;
		this.title = title;
		cal = Calendar.getInstance();
		this.dateSelectionMode = dateSelectionMode;
	}

	public DateTimeIntervalSelectionInputDialog(Shell parentShell,
			boolean skuFilters, String title, DateSelectionMode dateSelectionMode,
			int dateWidgetStyle, int timeWidgetStyle) {
		super(parentShell);
		this.skuFilters = skuFilters;
		this.title = title;
		cal = Calendar.getInstance();
		this.dateSelectionMode = dateSelectionMode;
		this.dateWidgetStyle = dateWidgetStyle;
		this.timeWidgetStyle = timeWidgetStyle;
	}

	@Override
	public Control createDialogArea(Composite parent) {
		parent.getShell().setText(title);
		// The cast relies on the JFace dialog area having a GridLayout; it is reduced to one
		// column so the interval group and the filter group stack vertically.
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.numColumns = 1;

		// createInterval must run before the code below, which sets values on the widgets it
		// creates.
		createInterval(composite);
		if (skuFilters) {
			createFilters(composite);
		}

		if (dateSelectionMode == DateSelectionMode.DATE
				|| dateSelectionMode == DateSelectionMode.DATE_TIME) {

			if (fromDate == null) {
				// With no start given, the widget keeps its initial date (the current day for an
				// SWT DateTime) and is moved to day 1 of that month.
				fromDateWidget.setDay(1);

			} else {
				cal.setTime(fromDate);
				fromDateWidget.setDate(cal.get(Calendar.YEAR), cal
						.get(Calendar.MONTH), cal.get(Calendar.DATE));
				if (fromTimeWidget != null){
				fromTimeWidget.setTime(cal.get(Calendar.HOUR_OF_DAY), cal
						.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
				}
			}
			if (toDate == null) {
				// cal still holds the construction time when fromDate was null, and fromDate
				// otherwise, so maxDay is the last day of that month; for example, with no dates
				// set during a 30-day month the range shown is day 1 to day 30.
				int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				toDateWidget.setDay(maxDay);
			} else {
				cal.setTime(toDate);
				toDateWidget.setDate(cal.get(Calendar.YEAR), cal
						.get(Calendar.MONTH), cal.get(Calendar.DATE));
				if (toTimeWidget != null){
				toTimeWidget.setTime(cal.get(Calendar.HOUR_OF_DAY), cal
						.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
				}
			}
		}
		return composite;
	}

	private void createInterval(Composite parent) {
		Group groupFrom = new Group(parent, SWT.NONE);
		groupFrom.setText(Messages.BillReportInputDialog_billsFromInterval);
		// Two columns put the From and To labels side by side with their widgets beneath them;
		// YEAR mode has only the spinner, so it needs one column.
		int numColumns = 2;
		if (dateSelectionMode == DateSelectionMode.YEAR) {
			numColumns = 1;
		}
		groupFrom.setLayout(new GridLayout(numColumns, false));
		GridData gdata = new GridData();
		gdata.horizontalSpan = 1;
		gdata.grabExcessHorizontalSpace = true;
		gdata.horizontalAlignment = GridData.FILL;

		groupFrom.setLayoutData(gdata);

		if (dateSelectionMode == DateSelectionMode.DATE) {
			new Label(groupFrom, SWT.NONE)
					.setText(Messages.BillReportInputDialog_from);
			new Label(groupFrom, SWT.NONE)
					.setText(Messages.BillReportInputDialog_to);
			fromDateWidget = new DateTime(groupFrom, dateWidgetStyle
					| SWT.BORDER);

			toDateWidget = new DateTime(groupFrom, dateWidgetStyle
					| SWT.BORDER);
		} else if (dateSelectionMode == DateSelectionMode.DATE_TIME) {
			new Label(groupFrom, SWT.NONE)
					.setText(Messages.BillReportInputDialog_from);
			new Label(groupFrom, SWT.NONE)
					.setText(Messages.BillReportInputDialog_to);
			fromDateWidget = new DateTime(groupFrom, dateWidgetStyle
					| SWT.BORDER);
			toDateWidget = new DateTime(groupFrom, dateWidgetStyle
					| SWT.BORDER);
			fromTimeWidget = new DateTime(groupFrom, timeWidgetStyle
					| SWT.BORDER);

			toTimeWidget = new DateTime(groupFrom, timeWidgetStyle
					| SWT.BORDER);
			// Children fill the two-column grid row by row: labels first, then the two dates, then
			// the two times, so each time widget sits under its date.
			GridData gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			fromDateWidget.setLayoutData(gridData);
			toDateWidget.setLayoutData(gridData);
			GridData gridData1 = new GridData();
			gridData1.horizontalAlignment = SWT.FILL;
			fromTimeWidget.setLayoutData(gridData1);
			toTimeWidget.setLayoutData(gridData1);

		} else {
			// The spinner's range comes from the first and last bill timestamps, read between
			// beginTransaction and endTransaction.
			Shop shop = Shop.getInstance();
			shop.beginTransaction();
			Date firstTs = shop.getFirstBillTs();
			Date lastTs = shop.getLastBillTs();
			shop.endTransaction();

			// When there are no bills (null timestamps), both limits stay at the current year.
			cal.setTime(new Date());
			int currYear = cal.get(Calendar.YEAR);
			int firstYear = currYear;
			int lastYear = currYear;

			if (firstTs != null) {
				cal.setTimeInMillis(firstTs.getTime());
				firstYear = cal.get(Calendar.YEAR);
			}
			if (lastTs != null) {
				cal.setTimeInMillis(lastTs.getTime());
				lastYear = cal.get(Calendar.YEAR);
			}
			int spinnerStyle = 0;

			// If every bill falls in one year Y, the range becomes Y to Y+1 and the spinner is
			// made read-only and disabled.
			if (firstYear == lastYear) {
				spinnerStyle = SWT.READ_ONLY;
				lastYear += 1;
			}

			yearSpinner = new Spinner(groupFrom, spinnerStyle);
			// The arguments are: selection = current year, minimum = firstYear, maximum =
			// lastYear, no decimal digits, step 1, page step 10.
			yearSpinner.setValues(currYear, firstYear, lastYear, 0, 1, 10);
			if ((spinnerStyle & SWT.READ_ONLY) != 0) {
				yearSpinner.setEnabled(false);
			}
			GridData spinnerData = new GridData();
			spinnerData.horizontalAlignment = GridData.CENTER;
			yearSpinner.setLayoutData(spinnerData);

		}
	}

	private void createFilters(Composite parent) {
		Group groupFrom = new Group(parent, SWT.NONE);
		groupFrom.setText(Messages.SharedInputDialog_idFilters);
		groupFrom.setLayout(new GridLayout(2, false));
		GridData gdata = new GridData();
		gdata.horizontalSpan = 1;
		// Include filter starts as "*" and exclude as empty; the wrapping help label spans both
		// columns with a 300-pixel width hint.
		gdata.minimumWidth = 4;
		gdata.grabExcessHorizontalSpace = true;
		gdata.horizontalAlignment = GridData.FILL;

		groupFrom.setLayoutData(gdata);

		new Label(groupFrom, SWT.NONE)
				.setText(Messages.SharedInputDialog_includeFilter);
		includeFilter = new Text(groupFrom, SWT.BORDER);
		includeFilter.setText("*");
		GridData tdata = new GridData();
		tdata.grabExcessHorizontalSpace = true;
		tdata.horizontalAlignment = GridData.FILL;

		includeFilter.setLayoutData(tdata);

		new Label(groupFrom, SWT.NONE)
				.setText(Messages.SharedInputDialog_exludeFilter);
		excludeFilter = new Text(groupFrom, SWT.BORDER);
		excludeFilter.setText("");
		GridData edata = new GridData();
		edata.grabExcessHorizontalSpace = true;
		edata.horizontalAlignment = GridData.FILL;

		excludeFilter.setLayoutData(edata);

		Label help = new Label(groupFrom, SWT.WRAP);
		help.setText(Messages.SharedInputDialog_filterHelp);
		GridData hdata = new GridData();
		hdata.horizontalSpan = 2;
		hdata.widthHint = 300;
		help.setLayoutData(hdata);
	}

	@Override
	public boolean close() {
		int fromYear = 0;
		int fromMonth = 0;
		int fromDay = 0;
		int fromHour = 0;
		int fromMinute = 0;
		// The start second defaults to 1, so in DATE and YEAR modes the interval starts at
		// 00:00:01 of the first day.
		int fromSecond = 1;
		if (dateSelectionMode == DateSelectionMode.DATE) {
			fromYear = fromDateWidget.getYear();
			fromMonth = fromDateWidget.getMonth();
			fromDay = fromDateWidget.getDay();
		} else if (dateSelectionMode == DateSelectionMode.DATE_TIME) {
			fromYear = fromDateWidget.getYear();
			fromMonth = fromDateWidget.getMonth();
			fromDay = fromDateWidget.getDay();
			fromHour = fromTimeWidget.getHours();
			fromMinute = fromTimeWidget.getMinutes();
			fromSecond = fromTimeWidget.getSeconds();
		} else {
			fromYear = yearSpinner.getSelection();
			// YEAR mode starts on 1 January of the spinner's year.
			fromMonth = Calendar.JANUARY;
			fromDay = 1;
		}
		cal.set(fromYear, fromMonth, fromDay, fromHour, fromMinute, fromSecond);
		fromDate = new Date(cal.getTimeInMillis());

		// The end defaults to 23:59:59; only DATE_TIME replaces it with the widget's time.
		int toHour = 23;
		int toMinute = 59;
		int toSecond = 59;
		int toYear;
		int toMonth;
		int toDay;

		if (dateSelectionMode == DateSelectionMode.DATE) {
			toYear = toDateWidget.getYear();
			toMonth = toDateWidget.getMonth();
			toDay = toDateWidget.getDay();
		} else if (dateSelectionMode == DateSelectionMode.DATE_TIME) {
			toYear = toDateWidget.getYear();
			toMonth = toDateWidget.getMonth();
			toDay = toDateWidget.getDay();
			toHour = toTimeWidget.getHours();
			toMinute = toTimeWidget.getMinutes();
			toSecond = toTimeWidget.getSeconds();

		} else {
			toYear = yearSpinner.getSelection();
			// Months are zero-based, so 11 is December; with the spinner at Y the range is Y-01-01
			// 00:00:01 to Y-12-31 23:59:59.
			toMonth = 11;
			toDay = 31;
		}

		cal.set(toYear, toMonth, toDay, toHour, toMinute, toSecond);
		toDate = new Date(cal.getTimeInMillis());

		// Without the filter group, close stores the same "*" and empty defaults that the text
		// fields start with.
		if (skuFilters) {
			includeFilterString = includeFilter.getText();
			excludeFilterString = excludeFilter.getText();
		} else {
			includeFilterString = "*";
			excludeFilterString = "";
		}
		// Must stay last, because super.close disposes the widgets read above.
		return super.close();
	}

	/**
	 * After close this is the start computed from the widgets; before opening it is whatever
	 * setFrom stored.
	 */
	public Date getFrom() {
		return fromDate;
	}

	public Date getTo() {
		return toDate;
	}

	public void setFrom(Date fromDate) {
		this.fromDate = fromDate;
	}

	public void setTo(Date toDate) {
		this.toDate = toDate;
	}

	public String getIncludeFilter() {
		return includeFilterString;
	}

	public String getExcludeFilter() {
		return excludeFilterString;
	}

}
