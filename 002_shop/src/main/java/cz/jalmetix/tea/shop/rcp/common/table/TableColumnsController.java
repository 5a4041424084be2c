package cz.jalmetix.tea.shop.rcp.common.table;

import java.util.EnumSet;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Řídí aktuální sadu sloupců a nabídne header context menu:
 * - přepínání rozložení (group),
 * - skrytí/zobrazení jednotlivých sloupců,
 * - a akci "Skrýt" pro sloupec, nad jehož hlavičkou bylo menu vyvoláno.
 *
 * Vedle toho umí aktivovat editor v daném řádku i daném sloupci.
 *
 * Po změnách volá {@code table.setRedraw(false)} (před rebuild) a {@code setRedraw(true)}
 * (po rebuildu a {@link #packColumns}).
 */
public final class TableColumnsController<RowType, ColumnEnumType extends Enum<ColumnEnumType>> {

    /** Klíč pro sorter uložený v datech kolumny ({@code TableViewerColumn.getColumn()}). */
    private static final String DATA_COLUMN_SORTER =
            "cz.jalmetix.tea.shop.rcp.common.TableColumnDefinition.sorter";
    /** Persistované id kolumny ({@code TableColumn}). */
    private static final String DATA_COLUMN_ID =
            "cz.jalmetix.tea.shop.rcp.common.columnId";

    // --- Core handles ---
    private final TableViewer tableViewer;
    private final Table table;
    private final Composite tableContainer; // kvůli layout()/přeskládání column width
    private final TableColumnLayout layout;
    private final TableColumnDefinitionRegistry<RowType, ColumnEnumType> registry;

    // --- Live state ---
    /** UI pořadí sloupců je dané registry.getCanonicalOrder(); zde držíme množinu viditelných. */
    private final EnumSet<ColumnEnumType> visibility;

    // --- Header menu ---
    private final MenuManager headerMenuManager;
    private final org.eclipse.swt.widgets.Menu headerMenu;
    /** Menu vlastníka tabulky (např. kontextové pro data), použije se mimo hlavičku. */
    private Menu existingBodyMenu;

    /** Kolumna, nad jejíž hlavičkou bylo naposledy vyvoláno menu (vypočítá se při MenuDetect). */
    private ColumnEnumType headerHitColumnId;

    public TableColumnsController(
            TableViewer tableViewer,
            Composite tableHostComposite,
            TableColumnLayout tableColumnLayout,
            TableColumnDefinitionRegistry<RowType, ColumnEnumType> registry,
            EnumSet<ColumnEnumType> initiallyVisibleColumns,
            boolean showHeaderMenuOnRightClick) {
        this.tableViewer = tableViewer;
        this.table = tableViewer.getTable();
        this.tableContainer = tableHostComposite;
        this.layout = tableColumnLayout;
        this.registry = registry;

        // The registry supplies the enum class so the fallback can build a full EnumSet even when
        // no groups are defined.
        final Class<ColumnEnumType> enumClass = registry.registryEnumClass();
        if (initiallyVisibleColumns == null || initiallyVisibleColumns.isEmpty()) {
            // Zvol první skupinu (nebo všechny) jako výchozí layout
            this.visibility = initialVisibilityFromFirstGroupOrAll(enumClass);
        } else {
            // Copied so later edits to the live set never touch the caller's set.
            this.visibility = EnumSet.copyOf(initiallyVisibleColumns);
        }

        // Header menu
        this.headerMenuManager = new MenuManager();
        if (showHeaderMenuOnRightClick) {
            // The menu is emptied and refilled on every show, so the Hide action and check states
            // always match the current visibility and the last clicked header.
            this.headerMenuManager.setRemoveAllWhenShown(true);
            this.headerMenuManager.addMenuListener(new IMenuListener() {
                @Override
                public void menuAboutToShow(IMenuManager manager) {
                    fillHeaderMenu(manager);
                }
            });
        }
        // One SWT menu is created for the table; the MenuDetect listener decides whether it or the
        // body menu is attached.
        this.headerMenu = headerMenuManager.createContextMenu(table);

        // Přepínání mezi menu těla a header menu podle místa kliknutí
        hookHeaderMenuDetect();

        // Initial draw
        rebuildColumns();
    }

    // ------------------------------------------------------------
    // Public helpers for editors
    // ------------------------------------------------------------

    /**
     * Vrátí index sloupce v aktuálním rozložení (počítáno z {@link TableColumnDefinitionRegistry#getCanonicalOrder()}),
     * nebo {@code -1}, pokud je odschovaný nebo není v registry.
     */
    public int getIndexOfColumn(ColumnEnumType columnId) {
        // Counts only visible columns before the target, so the result matches the SWT column
        // index after rebuild. Example: order A,B,C with B hidden gives C index 1.
        int index = 0;
        for (ColumnEnumType key : registry.getCanonicalOrder()) {
            if (key == columnId) {
                return isVisible(key) ? index : -1;
            }
            if (isVisible(key)) {
                index++;
            }
        }
        return -1;
    }

    /**
     * Aktivuje editor nad buňkou daného rowVO/columnId (pokud sloupec existuje v aktuálním layoutu).
     * Pro DirectEditor/CellEditor je potřeba řádek zvolit a pak {@code editElement(rowVO, colIndex)}.
     */
    public void activateCellEditorFor(RowType rowVO, ColumnEnumType columnId) {
        if (rowVO == null) {
            return;
        }
        // The row is selected first, then the editor is opened on the visible column index; a
        // hidden column opens nothing.
        StructuredSelection sel = new StructuredSelection(rowVO);
        tableViewer.setSelection(sel);

        int colIndex = getIndexOfColumn(columnId);
        if (colIndex >= 0) {
            tableViewer.editElement(rowVO, colIndex);
        }
    }

    // ------------------------------------------------------------
    // Visibility / layout rebuilding
    // ------------------------------------------------------------

    private EnumSet<ColumnEnumType> initialVisibilityFromFirstGroupOrAll(Class<ColumnEnumType> enumClass) {
        List<String> groups = registry.getGroupsInOrder();
        if (groups != null && !groups.isEmpty()) {
            EnumSet<ColumnEnumType> first = registry.getColumnsForGroup(groups.get(0));
            if (first != null && !first.isEmpty()) {
                return EnumSet.copyOf(first);
            }
        }
        return EnumSet.allOf(enumClass);
    }

    public EnumSet<ColumnEnumType> getVisibleColumns() {
        // This is the live set, not a copy; changing it directly skips the rebuild.
        return visibility;
    }

    public boolean isVisible(ColumnEnumType columnId) {
        return visibility.contains(columnId);
    }

    public void setVisible(ColumnEnumType columnId, boolean visible) {
        if (visible) {
            visibility.add(columnId);
        } else {
            visibility.remove(columnId);
        }
        // Removing the last visible column is undone and no rebuild runs, so the table never drops
        // to zero columns.
        if (visibility.isEmpty()) {
            // V tabulce vždycky aspoň jeden sloupec
            visibility.add(columnId);
            return;
        }
        // Redraw is suspended during dispose and recreate to avoid flicker, and the finally block
        // always restores it even if a rebuild throws.
        table.setRedraw(false);
        try {
            rebuildColumns();
            packColumns();
        } finally {
            table.setRedraw(true);
        }
    }

    /** Vymaže a znovu vykreslí sloupce podle aktuální visibility + canonical order. */
    private void rebuildColumns() {
        // 1) destroy existing
        for (TableColumn col : table.getColumns()) {
            // All columns are disposed and rebuilt from scratch, so the SWT index always follows
            // canonical order among visible columns.
            col.dispose();
        }
        // 2) recreate
        for (ColumnEnumType columnId : registry.getCanonicalOrder()) {
            if (!visibility.contains(columnId)) {
                continue;
            }
            TableColumnDefinition<RowType, ColumnEnumType> def = registry.getDefinition(columnId);
            if (def == null) {
                continue; // nedeklarováno — bezpečně přeskočit
            }

            TableViewerColumn tvc = createTableViewerColumn(def);
            ColumnLayoutData lay = def.getColumnLayoutData();
            if (lay == null) {
                // TableColumnLayout needs data for each column, so a definition without it fails
                // loudly instead of producing a zero-width column.
                throw new IllegalStateException("ColumnLayoutData is null for column: " + columnId);
            }
            layout.setColumnData(tvc.getColumn(), lay);
        }
        // Relayout parent (kvůli TableColumnLayout)
        tableContainer.layout(true, true);
        // Re-render input s novým set columns
        tableViewer.refresh();
    }

    private TableViewerColumn createTableViewerColumn(
            TableColumnDefinition<RowType, ColumnEnumType> def) {

        TableViewerColumn tvc = new TableViewerColumn(tableViewer, def.getSwtStyle());
        TableColumn col = tvc.getColumn();

        // Persist identifiers through SWT.Data
        col.setData(DATA_COLUMN_ID, def.getColumnId());

        col.setText(def.getHeaderText());
        String tip = def.getTooltip();
        if (tip != null && !tip.isBlank()) {
            col.setToolTipText(tip);
        }
        tvc.setLabelProvider(def.createLabelProvider());

        EditingSupport es = def.createEditingSupport(tableViewer);
        if (es != null) {
            tvc.setEditingSupport(es);
        }

        // Lze použít i v sorteru: col.getData(DATA_COLUMN_SORTER)
        if (def.createSorter() != null) {
            // createSorter() is called twice; the stored sorter is the second instance.
            col.setData(DATA_COLUMN_SORTER, def.createSorter());
        }

        return tvc;
    }

    // ------------------------------------------------------------
    // Header menu (+ hover-aware Hide)
    // ------------------------------------------------------------

    private void hookHeaderMenuDetect() {
        // MenuDetect zde nekonzumujeme, jen podle místa kliknutí přepneme menu tabulky.
        table.addListener(SWT.MenuDetect, e -> {
            // Zjisti, zda bod leží v oblasti hlavičky (headerHeight)
            Point p = table.toControl(e.x, e.y);
            Rectangle ca = table.getClientArea();
            // The header band starts at the top of the client area and is getHeaderHeight() pixels
            // tall; clicks below it count as body clicks.
            boolean inHeader = ca.y <= p.y && p.y < (ca.y + table.getHeaderHeight());

            // Ulož menu těla tabulky, pokud v tabulce právě není naše header menu
            if (table.getMenu() != headerMenu) {
                this.existingBodyMenu = table.getMenu();
            }

            // Orientation „co bylo kliknuto“
            if (inHeader) {
                TableColumn hit = getHeaderColumnAtX(p.x);
                if (hit != null) {
                    Object data = hit.getData(DATA_COLUMN_ID);
                    if (data != null) {
                        // Unchecked cast; only this class writes DATA_COLUMN_ID, and it always
                        // stores the definition's enum id.
                        headerHitColumnId = (ColumnEnumType) data;
                    } else {
                        headerHitColumnId = null;
                    }
                } else {
                    headerHitColumnId = null;
                }
            } else {
                headerHitColumnId = null;
            }

            // Přepni aktuální tabulkové kontextové menu podle kontextu
            table.setMenu(inHeader ? headerMenu : existingBodyMenu);
        });

        // Dispose manageru při disposu tabulky (best effort)
        table.addListener(SWT.Dispose, e -> {
            if (headerMenuManager != null) {
                headerMenuManager.dispose();
            }
        });
    }

    /**
     * Výpočet, nad kterým sloupcem je zachycená souřadnice X hlavičky.
     * Pozn.: pracuje s columnOrder tabulky.
     */
    private TableColumn getHeaderColumnAtX(int xInTable) {
        TableColumn[] cols = table.getColumns();
        if (cols == null || cols.length == 0) {
            return null;
        }
        // Widths are summed in display order, because the user may have reordered columns by
        // dragging. Example: order [1,0], widths 50 and 80: x=60 hits column 0.
        int[] order = table.getColumnOrder();

        int accLeft = table.getHorizontalBar() != null ? -table.getHorizontalBar().getSelection() : 0;
        for (int ordinal : order) {
            // Out-of-range ordinals are skipped so a stale order cannot cause an index error.
            if (ordinal < 0 || ordinal >= cols.length) {
                continue;
            }
            TableColumn c = cols[ordinal];
            int w = c.getWidth();
            if (xInTable >= accLeft && xInTable < accLeft + w) {
                return c;
            }
            accLeft += w;
        }
        return null;
    }

    private void fillHeaderMenu(IMenuManager manager) {
        // 0) Akce "Skrýt" — pokud bylo kliknuto na konkrétní hlavičku a není to poslední zbývající viditelný sloupec
        if (headerHitColumnId != null && isVisible(headerHitColumnId) && visibility.size() > 1) {
            // The id is captured now because headerHitColumnId changes on the next menu detection.
            final ColumnEnumType idToHide = headerHitColumnId;
            Action hideOne = new Action("Skrýt") {
                @Override
                public void run() {
                    setVisible(idToHide, false);
                }
            };
            manager.add(hideOne);
            manager.add(new Separator());
        }

        // 1) Layout groups
        MenuManager groupsMenu = createGroupsSubmenu();
        manager.add(groupsMenu);

        manager.add(new Separator());

        // 2) Columns (checkboxes)
        for (ColumnEnumType key : registry.getCanonicalOrder()) {
            TableColumnDefinition<RowType, ColumnEnumType> def = registry.getDefinition(key);
            if (def == null) {
                continue;
            }
            Action a = new Action(def.getHeaderText(), IAction.AS_CHECK_BOX) {
                @Override
                public void run() {
                    setVisible(def.getColumnId(), isChecked());
                }
            };
            a.setChecked(isVisible(def.getColumnId()));
            manager.add(a);
        }
    }

    private MenuManager createGroupsSubmenu() {
        MenuManager groups = new MenuManager("Rozložení");
        List<String> groupNames = registry.getGroupsInOrder();
        if (groupNames == null || groupNames.isEmpty()) {
            Action none = new Action("(no groups)") {
            };
            none.setEnabled(false);
            groups.add(none);
            return groups;
        }
        for (String gname : groupNames) {
            EnumSet<ColumnEnumType> preset = registry.getColumnsForGroup(gname);
            if (preset == null || preset.isEmpty()) {
                continue;
            }
            Action act = new Action(gname, IAction.AS_RADIO_BUTTON) {
                @Override
                public void run() {
                    if (isChecked()) {
                        // A copy is passed because showOnly clears and refills the live set, which
                        // must not share the registry's preset.
                        showOnly(EnumSet.copyOf(preset));
                    }
                }
            };
            // A group is shown as checked only when visibility equals its preset exactly; after
            // any single toggle no group is checked.
            act.setChecked(isCurrentVisibility(preset)); // heuristika „aktuální skupina“
            groups.add(act);
        }
        return groups;
    }

    private boolean isCurrentVisibility(EnumSet<ColumnEnumType> set) {
        return visibility.equals(set);
    }

    private void showOnly(EnumSet<ColumnEnumType> newVisibility) {
        // An empty or null preset is ignored so the table never ends up with no columns.
        if (newVisibility == null || newVisibility.isEmpty()) {
            return;
        }
        visibility.clear();
        visibility.addAll(newVisibility);
        table.setRedraw(false);
        try {
            rebuildColumns();
            packColumns();
        } finally {
            table.setRedraw(true);
        }
    }

    public void packColumns() {
        // Packují se jen sloupce, jejichž definice to povoluje (isPackAllowed).
        for (TableColumn c : table.getColumns()) {
            // Columns without a stored id or without a definition are left at their current width.
            Object columnId = c.getData(DATA_COLUMN_ID);
            if (columnId != null) {
                @SuppressWarnings("unchecked")
                ColumnEnumType colId = (ColumnEnumType) columnId;
                TableColumnDefinition<RowType, ColumnEnumType> def = this.registry.getDefinition(colId);
                if (def != null) {
                    if (def.isPackAllowed()) {
                        c.pack();
                    }
                }
            }
        }
    }
}
