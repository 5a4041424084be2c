/*
 * Describes the table's single Name column with its label provider and a collator-based sorter,
 * and tints rows for one role value. getDefault picks the displayed subset from the full list.
 */
package cz.jalmetix.tea.shop.rcp.entities.view;

import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.shop.rcp.I8NHelper;
import cz.jalmetix.tea.shop.rcp.common.TableColumnDescriptor;
import cz.jalmetix.tea.shop.rcp.view.TableColumnSorter;

import java.text.Collator;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class EntitiesViewColumnDescriptors {

  public static TableColumnDescriptor[] getAllColumnDescriptors(ColumnViewer viewer) {
    TableColumnDescriptor[] allCd = new TableColumnDescriptor[1];
    TableColumnDescriptor cd = new TableColumnDescriptor(2L, "Name", new EntityNameLabelProvider(),
        null, new EntityNameSorter(), SWT.RIGHT, 70, null);
    // This is the only descriptor, so the default set equals the full set.
    allCd[0] = cd;
    return allCd;
  }

  /**
   * 
   * get default column descriptors
   */
  public static TableColumnDescriptor[] getDefault(TableColumnDescriptor[] allCd) {
    TableColumnDescriptor[] defCd = new TableColumnDescriptor[1];
    // Assumes allCd holds at least one descriptor.
    defCd[0] = allCd[0];
    return defCd;
  }

  public static class EntityNameSorter extends TableColumnSorter<Entity> {
    Collator col = I8NHelper.getCollator();

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
      set((Entity) e1, (Entity) e2);
      // set stores the pair that compare reads back as first and second, and the names are ordered
      // by the collator rather than String.compareTo.
      return col.compare(first.getName(), second.getName());
    }
  }

  public static class EntityNameLabelProvider extends EntityColumnLabelProvider {
    public String getText(Entity p) {
      return p.getName();
    }
  }

  private abstract static class EntityColumnLabelProvider extends ColumnLabelProvider {
    /**
     * The colour is created with Display.getCurrent, so the provider must be built on the UI
     * thread.
     */
    private Color bckgNotDelivered = new Color(Display.getCurrent(), 255, 240, 240);

    public String getText(Object element) {
      return getText((Entity) element);
    }

    public abstract String getText(Entity p);

    public Color getBackground(Object element) {
      Entity e = (Entity) element;
      // Rows whose role byte is 1 get the tint. Other rows return null, which keeps the viewer's
      // default background.
      if (e.getRole() == (byte) 0x1) return bckgNotDelivered;
      return null;
    }
  }
}
