/*
 * Supplies the entity table's rows and loads them off the UI thread. The constructor shows a
 * single "Loading..." placeholder and submits BackgroundLoader. The loader reads all entities in a
 * Shop transaction, replaces the array, then refreshes the viewer on the UI thread and clears the
 * loading flag. getElements returns whatever array is current.
 */
package cz.jalmetix.tea.shop.rcp.entities.view;

import cz.jalmetix.tea.model.Entity;
import cz.jalmetix.tea.shop.SchedulingThreadPool;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.common.LoadingProgressAware;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class EntitiesViewContentProvider implements IStructuredContentProvider {

  private static final Log logger = LogFactory.getLog(EntitiesViewContentProvider.class);
  /**
   * The loader replaces the whole array instead of changing it in place.
   */
  private Entity[] elements;
  private final LoadingProgressAware progressAware;
  private Runnable loadDataTask;
  private final TableViewer tableViewer;

  public EntitiesViewContentProvider(TableViewer tableViewer) {
    this(tableViewer, null);
  }

  public EntitiesViewContentProvider(TableViewer tableViewer, LoadingProgressAware progressAware) {
    this.progressAware = progressAware;
    // progressAware may be null, in which case setLoading does nothing.
    setLoading(true);
    this.tableViewer = tableViewer;
    loadDataTask = new BackgroundLoader();
    // The placeholder row keeps the table from being empty before the first load finishes.
    this.elements = new Entity[1];
    elements[0] = new Entity();
    elements[0].setName("Loading...");
    refresh();
  }

  private void setLoading(boolean loadingInProgress) {
    if (progressAware != null) {
      progressAware.setLoadingInProgress(loadingInProgress);
    }
  }

  /**
   * Each call submits the same loader again and runs a full reload.
   */
  public void refresh() {
    // execute later to allow finish initialization
    SchedulingThreadPool.POOL.execute(loadDataTask);
  }

  public Object[] getElements(Object inputElement) {
    logger.debug("getElements()");
    // Returns null after dispose.
    return elements;
  }

  public void dispose() {
    elements = null;
    loadDataTask = null;
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    logger.debug("inputChanged()");
  }

  private class BackgroundLoader implements Runnable {

    public void run() {
      try {
        Shop shop = Shop.getInstance();
        List<Entity> result = null;
        try {
          shop.beginTransaction();
          result = shop.getAllEntities();
        } catch (Exception e) {
          logger.error(e, e);
          // After the rollback, the finally block still ends the transaction.
          shop.rollbackTransaction();
        } finally {
          shop.endTransaction();
        }
        synchronized (this) {
          elements = result.toArray(new Entity[result.size()]);
        }
        // syncExec runs the viewer update on the UI thread, and the disposed check covers a view
        // closed during loading.
        Display.getDefault().syncExec(new Runnable() {
          public void run() {
            if (!tableViewer.getTable().isDisposed()) {
              tableViewer.getControl().setRedraw(false);
              tableViewer.refresh();
              tableViewer.getControl().setRedraw(true);
              // Re-applies the current selection after the rows are rebuilt.
              tableViewer.setSelection(tableViewer.getSelection());
              setLoading(false);
            }
          }
        });
      } catch (Exception e) {
        logger.error(e, e);
      }
    }
  }

}
