package cz.jalmetix.tea.shop.rcp.common;

import cz.jalmetix.tea.shop.rcp.view.ColumnSorterListener;
import cz.jalmetix.tea.shop.rcp.view.TableColumnSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.TableColumn;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Adds capability of loading/saving reusable column configuration (order, width).
 * <p>
 * Context menu allow user to toggle selection of column.
 * </p>
 * <p>
 * Label provider, editing support and sorting for each column are defined by its
 * {@link TableColumnDescriptor}. <i>defaultDescriptors</i> array must be setup to know, which columns
 * (from whole range of columns) must be displayed by default.
 * </p>
 */
public class ConfigurableTableViewer {

	/**
	 * Logging.
	 */
	private static final Log logger = LogFactory.getLog(ConfigurableTableViewer.class);

	/**
	 * Preferences constant - holding all columns.
	 */
	private static final String COLUMNS = "columns"; //$NON-NLS-1$

	/**
	 * Preferences constant - column order.
	 */
	private static final String COLUMN_ORDER = "column-order"; //$NON-NLS-1$

	/**
	 * Preferences constant - column size.
	 */
	private static final String COLUMN_SIZE = "column-size"; //$NON-NLS-1$

	/**
	 * Column widths applied after the columns are created.
	 */
	private int[] columnSizes;

	/**
	 * All columns created and handled by this utility class.
	 */
	private TableViewerColumn columns[];

	/**
	 * Viewer for which columns are applied.
	 */
	private TableViewer viewer;

	/**
	 * Full range of columns.
	 */
	private TableColumnDescriptor[] columnDescriptors;

	/**
	 * Default columns (subset of {@link #columnDescriptors}.
	 */
	private TableColumnDescriptor[] defaultDescriptors;

	/**
	 * Preferences for column arrangement.
	 */
	private Preferences viewPrefs;

	/**
	 * Selected columns list.
	 */
	private List<TableColumnDescriptor> enabledColumns = new ArrayList<TableColumnDescriptor>();

	/** True, if state should persist in preferences */
	private boolean statePersistable;

	/**
	 * Preferences id.
	 */
	private String preferencesId;

	/**
	 * State is persisted unless stated otherwise.
	 */
	public ConfigurableTableViewer(TableViewer viewer, String preferencesId) {
		this(viewer, preferencesId, true);
	}

	/**
	 * CTOR
	 * 
	 * @param viewer
	 */
	public ConfigurableTableViewer(TableViewer viewer, String preferencesId, boolean statePersistable) {
		this.viewer = viewer;
		this.preferencesId = preferencesId;
		this.statePersistable = statePersistable;
	}

	/**
	 * Load state
	 */
	private void loadState() {
		if (statePersistable) {
			// viewPrefs stays null when state is not persisted; parseSavedPreferences is only
			// called when it is set.
			viewPrefs = new ConfigurationScope().getNode("cz.jalmetix.tea.shop.rcp.application").node(preferencesId); //$NON-NLS-1$
		}
	}

	/**
	 * Parses previously saved preferences and initializes
	 * <ul>
	 * <li>{@link #enabledColumns}</li>
	 * <li>{@link #columnSizes}</li>
	 * </ul>
	 */
	private void parseSavedPreferences() {
		try {
			// Each child node is named after a column, so a renamed descriptor loses its saved
			// settings.
			String[] columnNames = viewPrefs.node(COLUMNS).childrenNames();

			// list of column indexes
			List<Integer> indexes = new ArrayList<Integer>();
			List<Integer> sizes = new ArrayList<Integer>();
			enabledColumns.clear();
			for (int i = 0; i < columnNames.length; i++) {
				Preferences columnPrefs = viewPrefs.node(COLUMNS).node(columnNames[i]);
				TableColumnDescriptor column = getDescriptorByText(columnNames[i]);
				// Saved columns with no matching descriptor are skipped rather than failing the
				// whole restore.
				if (column == null) {
					logger.warn("Column " + columnNames[i] + " not found.");
				} else {
					enabledColumns.add(column);
					// Missing values default to the read position and a width of 100.
					indexes.add(columnPrefs.getInt(COLUMN_ORDER, i));
					sizes.add(columnPrefs.getInt(COLUMN_SIZE, 100));
				}
			}
			// we need to rearrange columns in order from 0 index in one go
			columnSizes = new int[enabledColumns.size()];
			TableColumnDescriptor sorted[] = new TableColumnDescriptor[enabledColumns.size()];
			for (int i = 0; i < enabledColumns.size(); i++) {
				// Saved orders must be exactly 0..n-1, where n counts only the names found. For
				// example, saved {name:1, price:0} gives [price, name]. If one name was skipped, a
				// leftover order of n throws and the catch below falls back to defaults.
				sorted[indexes.get(i)] = enabledColumns.get(i);
				columnSizes[indexes.get(i)] = sizes.get(i);
			}

			// set enabled columns in the correct order
			enabledColumns.clear();
			enabledColumns.addAll(Arrays.asList(sorted));
		} catch (Throwable e) {
			logger.error("Error loading preferences", e);
			// a partial restore could give wrong sorting & widths, so clear enabledColumns and
			// let the defaults be loaded instead
			enabledColumns.clear();
		}
	}

	/**
	 * Initialise default columns.
	 */
	private void loadDefault() {
		logger.info("Loading default column settings");
		enabledColumns.clear(); // clear configuration error
		enabledColumns.addAll(Arrays.asList(defaultDescriptors));
		columnSizes = new int[enabledColumns.size()];
		// Every default column starts 100 pixels wide.
		for (int i = 0; i < enabledColumns.size(); i++)
			columnSizes[i] = 100;
	}

	/**
	 * Gets column descriptor object for given column name.
	 * 
	 * @param columnName
	 *            column name to look up
	 * @return descriptor or null if not found (error)
	 */
	private TableColumnDescriptor getDescriptorByText(String columnName) {
		for (TableColumnDescriptor desc : columnDescriptors) {
			// Exact, case-sensitive match; the first descriptor with that name wins.
			if (desc.getColumnName().equals(columnName)) {
				return desc;
			}
		}
		return null;
	}

	/**
	 * Saves state to preferences.
	 */
	private void saveState() {

		// Rebuilds enabledColumns in on-screen order. Column i was created for enabledColumns
		// entry i, and getColumnOrder lists creation indexes by visual position. For example,
		// order {2,0,1} turns [a,b,c] into [c,a,b].
		List<TableColumnDescriptor> copy = new ArrayList<TableColumnDescriptor>(enabledColumns);
		enabledColumns.clear();

		int[] columnOrder = viewer.getTable().getColumnOrder();
		for (int i = 0; i < copy.size(); i++) {
			enabledColumns.add(copy.get(columnOrder[i]));
		}

		// Same node path as loadState, fetched again so saving works even if loading never ran.
		Preferences preferences = new ConfigurationScope().getNode("cz.jalmetix.tea.shop.rcp.application").node(preferencesId); //$NON-NLS-1$
		try {
			// remove previous values
			preferences.node(COLUMNS).removeNode();
			Preferences columnsPrefs = preferences.node(COLUMNS);
			// setup list of columns
			for (int i = 0; i < enabledColumns.size(); i++) {
				TableColumnDescriptor column = enabledColumns.get(i);
				// The width is taken from the widget shown at visual position i, so it matches the
				// descriptor placed at i above.
				TableColumn columnImpl = viewer.getTable().getColumn(columnOrder[i]);
				Preferences columnPrefs = columnsPrefs.node(column.getColumnName());
				// The stored order is the visual position, which parseSavedPreferences uses as an
				// array index.
				columnPrefs.putInt(COLUMN_ORDER, i);
				columnPrefs.putInt(COLUMN_SIZE, columnImpl.getWidth());
			}
			// save to backing store
			preferences.flush();

		} catch (BackingStoreException e) {
			logger.error("Error saving preferences", e);
		}
	}

	/**
	 * Initializes columns in the view defined by enabledColumns
	 * <ul>
	 * <li>creates Columns</li>
	 * <li>Sets label provider</li>
	 * <li>Sets editing support</li>
	 * <li>Adds selection listener to sort viewer.</li>
	 * <li>Sets title</li>
	 * <li>Sets initial width</li>
	 * </ul>
	 */
	private void reinitializeColumns() {

		// construct list
		if (columns == null) {
			// Sized for every descriptor, the most columns that can be enabled at once; run()
			// never adds a duplicate.
			columns = new TableViewerColumn[columnDescriptors.length];
		}

		// columns can dynamically change, so replace the ones that differ
		for (int i = 0; i < enabledColumns.size(); i++) {
			TableColumnDescriptor enabledCol = enabledColumns.get(i);
			boolean isInit = false;
			if (columns[i] == null) {
				columns[i] = new TableViewerColumn(viewer, enabledCol.getStyle(), i);
				isInit = true;
			} else {
				// check if the same
				if (!columns[i].getColumn().getText().equals(enabledCol.getColumnName())) {
					columns[i].getColumn().dispose();
					columns[i] = new TableViewerColumn(viewer, enabledCol.getStyle(), i);
					isInit = true;
				}
			}

			if (isInit) {
				columns[i].setLabelProvider(enabledCol.getLabelProvider());
				columns[i].setEditingSupport(enabledCol.getEditingSupport());
				columns[i].getColumn().setText(enabledCol.getColumnName());
				columns[i].getColumn().setWidth(enabledCol.getWidth());
				columns[i].getColumn().setMoveable(true);
				columns[i].getColumn().setResizable(true);

				if (enabledCol.getSorter() != null) {
					columns[i]
							.getColumn()
							.addSelectionListener(
									new ColumnSorterListener(viewer, columns[i].getColumn(), enabledCol.getSorter()));
				}
			}
		}

		// dispose rest
		for (int i = enabledColumns.size(); i < columns.length; i++) {
			if (columns[i] != null) {
				columns[i].getColumn().dispose();
				columns[i] = null;
			}
		}
	}

	private boolean isDefaultColumn(TableColumnDescriptor column) {
		for (TableColumnDescriptor col : defaultDescriptors) {
			// Descriptors are compared by identity, not by equals.
			if (col == column)
				return true;
		}
		return false;
	}

	private boolean isEnabledColumn(TableColumnDescriptor column) {
		for (TableColumnDescriptor col : enabledColumns) {
			if (col == column)
				return true;
		}
		return false;
	}

	private void applyColumnSizesPreferences() {
		// columnSizes must have at least as many entries as the table has columns, indexed in
		// table column order.
		TableColumn[] tableColumns = viewer.getTable().getColumns();
		for (int i = 0; i < tableColumns.length; i++) {
			tableColumns[i].setWidth(columnSizes[i]);
		}
	}

	/**
	 * Sets up all columns (for labels, editor, selection) and loads previous state.
	 * 
	 * @param columnDescriptors
	 *            all columns to display
	 * @param defaultDescriptors
	 *            only default columns to display
	 */
	public void setColumnDescriptors(final TableColumnDescriptor[] columnDescriptors,
			final TableColumnDescriptor[] defaultDescriptors) {
		this.columnDescriptors = columnDescriptors;
		this.defaultDescriptors = defaultDescriptors;

		if (statePersistable) {

			loadState();
			parseSavedPreferences();

			// save state on shutdown
			viewer.getTable().addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					saveState();
				}
			});
		}

		if (enabledColumns.size() == 0) {
			// exception occurred, initialize as default
			loadDefault();
		}
		reinitializeColumns();

		if (statePersistable) {
			// Saved widths override the descriptor widths set in reinitializeColumns.
			applyColumnSizesPreferences();
		}

		// first column is sorted by default
		TableColumnSorter defaultSorter = enabledColumns.get(0).getSorter();
		viewer.setSorter(defaultSorter);
		viewer.getTable().setSortColumn(viewer.getTable().getColumn(0));
		viewer.getTable().setSortDirection(SWT.DOWN);
	}

	/**
	 * Creates context menu with columns selection.
	 * 
	 * @param manager
	 *            manager to contribute to
	 */
	public void createColumnsMenu(IMenuManager manager) {
		// One check item per descriptor, checked according to the enabled list at the time the
		// menu is built.
		for (int i = 0; i < columnDescriptors.length; i++) {
			TableColumnDescriptor column = columnDescriptors[i];
			boolean checked = isEnabledColumn(columnDescriptors[i]);
			IAction action = new RefreshColumnAction(checked, column);
			ActionContributionItem actionItem = new ActionContributionItem(action);
			manager.add(actionItem);
		}
	}

	/**
	 * Enables/disables column in displayed list
	 */
	private class RefreshColumnAction extends Action {

		private boolean active = false;

		private TableColumnDescriptor column = null;

		public RefreshColumnAction(boolean active, TableColumnDescriptor col) {
			this.active = active;
			this.column = col;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.action.Action#getText()
		 */
		@Override
		public String getText() {
			return column.getColumnName();
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.action.Action#isChecked()
		 */
		@Override
		public boolean isChecked() {
			return active;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.action.IAction#getStyle()
		 */
		public int getStyle() {
			// Makes the menu show a check mark driven by isChecked.
			return IAction.AS_CHECK_BOX;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			active = !active;
			if (active) {
				// Guards against enabling a column twice, which would overrun the columns array.
				if (!enabledColumns.contains(this.column)) {
					enabledColumns.add(this.column);
					reinitializeColumns();
					viewer.refresh();
				}
			} else {
				enabledColumns.remove(this.column);
				reinitializeColumns();
				viewer.refresh();
			}
			// Tells the menu item to update its check mark to the new state.
			firePropertyChange(CHECKED, !active, active);
		}
	}
}
