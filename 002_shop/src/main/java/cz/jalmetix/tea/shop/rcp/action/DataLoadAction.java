/*
 * Replaces the shop's data with the contents of a zipped XML file. preAction asks for a *.xml.zip
 * file and closes every open editor. runAction runs on a separate thread with a progress monitor,
 * parses the XML and imports it inside one transaction. postAction then refreshes each open view
 * that implements Refreshable. The source field carries the chosen file from preAction to
 * runAction.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.view.Refreshable;
import cz.jalmetix.tea.shop.storage.IoHelper;
import cz.jalmetix.tea.shop.storage.XmlIo;
import cz.jalmetix.tea.shop.storage.XmlIoImpl;

import java.io.File;
import java.io.InputStreamReader;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class DataLoadAction extends AbstractBaseAction {

	public static final String ID = "cz.jalmetix.tea.storage.load";

	private File source = null;

	public DataLoadAction(IWorkbenchWindow window) {
		super(window, AbstractBaseAction.ActionMode.NewThreadWithMonitor);
		setId(ID);
		setActionDefinitionId(ID);
		setText(ActionMessages.DataLoadAction_name);
		setToolTipText(ActionMessages.DataLoadAction_tooltip);
	}

	@Override
	protected boolean preAction() {
		FileDialog fd = new FileDialog(window.getShell(), SWT.OPEN);
		fd.setFilterExtensions(new String[] { "*.xml.zip" });
		fd.setText(ActionMessages.DataLoadAction_selectFile);
		String fileName = fd.open();
		if (fileName != null) {
			// The field is written under the object's lock because runAction reads it later from
			// another thread.
			synchronized (this) {
				source = new File(fileName);
			}
			// A missing file shows a warning and makes preAction return false.
			if (source.exists()) {
				IWorkbenchPage p = window.getActivePage();
				for (IEditorReference er : p.getEditorReferences()) {
					// Editors are closed with save set to false, so unsaved edits are discarded
					// before the data is replaced.
					p.closeEditor(er.getEditor(false), false);
				}
				return true;
			} else {
				MessageDialog.openWarning(window.getShell(), CommonMessages.error, ActionMessages.DataLoadAction_fileNotFound);
			}
		}
		return false;
	}

	@Override
	protected void postAction() {
		// refresh views
		IWorkbenchPage p = window.getActivePage();
		for (IViewReference vr : p.getViewReferences()) {
			IViewPart view = vr.getView(false);
			if (view instanceof Refreshable) {
				((Refreshable) view).refresh();
			}
		}
	}

	@Override
	protected void runAction(IProgressMonitor monitor) throws Throwable {
		logger.info("Loading data from " + source.getPath());
		// The task totals 220 units: 100 are reported after parsing, and the remaining 120 are
		// left to importData, which receives the monitor.
		monitor.beginTask(ActionMessages.DataLoadAction_taskLoadData, 110 + 110);
		InputStreamReader isr = IoHelper.getInputStreamFromZip(source);
		// A null reader means the zip could not be opened as expected. The error dialog goes
		// through syncExec because this code runs off the UI thread.
		if (isr != null) {
			// read from zip
			monitor.subTask(ActionMessages.DataLoadAction_taskReadingXml);
			logger.info("Saving to database");
			XmlIo io = new XmlIoImpl();
			ModelDataHolder data = io.readFrom(isr);
			isr.close();
			monitor.worked(100);

			// write to database
			monitor.subTask(ActionMessages.DataLoadAction_taskPersisting);
			logger.info("Saving to database");
			Shop shop = Shop.getInstance();
			// On any failure the import transaction is rolled back and the error is rethrown, so a
			// partial import is not committed.
			try {
				shop.beginTransaction();
				shop.importData(data, monitor);
				shop.endTransaction();
			} catch (Throwable e) {
				logger.error("Error importing data");
				shop.rollbackTransaction();
				throw e;
			} 
		} else {
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openError(window.getShell(), CommonMessages.error, ActionMessages.DataLoadAction_invalidFileFormat);
				}
			});
		}
		monitor.done();
	}
}
