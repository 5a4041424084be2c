/*
 * Describes one column of a viewer: its enum id, header, SWT style and layout data, plus how row
 * objects are rendered as text. Subclasses supply getLabelValue. They may also override the
 * tooltip, editing support and sorter hooks, which return null by default.
 */
package cz.jalmetix.tea.shop.rcp.common.table;

import cz.jalmetix.tea.shop.rcp.view.TableColumnSorter;

import java.util.Objects;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public abstract class TableColumnDefinition<RowType, EnumType extends Enum<EnumType>> {

	protected final EnumType id;
	private final String headerText;
	private final int swtStyle;
	private final ColumnLayoutData columnLayoutData;

	public TableColumnDefinition(final EnumType id, final String headerText, final int swtStyle,
			final ColumnLayoutData columnLayoutData) {
		// The id, header and layout data are required, while the style may be any int.
		Objects.requireNonNull(headerText);
		Objects.requireNonNull(id);
		Objects.requireNonNull(columnLayoutData);

		this.id = id;
		this.headerText = headerText;
		this.swtStyle = swtStyle;
		this.columnLayoutData = columnLayoutData;
	}

	public EnumType getColumnId() {
		return this.id;
	}

	public ColumnLayoutData getColumnLayoutData() {
		return columnLayoutData;
	}

	public String getHeaderText() {
		return headerText;
	}

	public int getSwtStyle() {
		return swtStyle;
	}

	public String getTooltip() {
		return null;
	}

	public abstract String getLabelValue(RowType rowObject);

	public ColumnLabelProvider createLabelProvider() {
		// Adapts getLabelValue into a JFace label provider, so the column's text comes from the
		// subclass.
		return new TypedColumnLabelProvider<RowType>() {
			@Override
			public String getTextTyped(RowType rowObject) {
				return TableColumnDefinition.this.getLabelValue(rowObject);
			}
		};
	}

	public EditingSupport createEditingSupport(ColumnViewer tableViewer) {
		return null;
	}

	public TableColumnSorter<?> createSorter() {
		return null;
	}

	public boolean isPackAllowed() {
		// Weight-based layouts report false, so only columns with other layout data, such as a
		// fixed pixel width, may be packed.
		return !(this.columnLayoutData instanceof ColumnWeightData);
	}

	@Override
	public String toString() {
		return this.headerText;
	}

	protected Shell getShell() {
		Shell shell = null;
		// Prefers the active workbench window's shell and falls back to the display's active
		// shell. The result is still null when neither exists.
		if (PlatformUI.isWorkbenchRunning() && (PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null)) {
			shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		}
		if (shell == null) {
			shell = Display.getDefault().getActiveShell();
		}
		return shell;
	}

}
