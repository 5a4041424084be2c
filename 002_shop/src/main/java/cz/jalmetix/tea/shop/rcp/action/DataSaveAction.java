/*
 * Writes all shop data to a zipped XML file chosen by the user. preAction proposes a name in the
 * pattern pokladna-yyyy-MM-dd_HHmm.xml.zip and stores the chosen file. runAction runs in a
 * separate thread under a busy cursor. It exports the data inside a transaction, serialises it
 * through the zip writer and then flushes and closes that writer.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.storage.IoHelper;
import cz.jalmetix.tea.shop.storage.XmlIo;
import cz.jalmetix.tea.shop.storage.XmlIoImpl;

import java.io.File;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class DataSaveAction extends AbstractBaseAction implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.storage.export";
	private static final DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd_HHmm");

	private File outputFile;

	public DataSaveAction(IWorkbenchWindow window) {
		super(window, AbstractBaseAction.ActionMode.NewThreadWithBusyCursor);
		setId(ID);
		setActionDefinitionId(ID);
		setText(ActionMessages.DataSaveAction_name);
		setToolTipText(ActionMessages.DataSaveAction_tooltip);
	}

	@Override
	public boolean preAction() {
		FileDialog fd = new FileDialog(window.getShell(), SWT.SAVE);
		String outFileNameBase = "pokladna-" + timestampFormat.format(new Date());
		fd.setFileName(outFileNameBase + ".xml.zip");
		fd.setFilterExtensions(new String[] { "*.zip" });
		fd.setText(ActionMessages.DataSaveAction_selectSaveLocation);
		fd.setOverwrite(true);
		// openDialog returns an empty Optional on cancel. That leaves outputFile null and makes
		// preAction return false.
		Optional<String> fileName = fd.openDialog();
		// The field is written under the object's lock because runAction reads it later from
		// another thread.
		synchronized (this) {
			outputFile = fileName.isPresent() ? new File(fileName.get()) : null;
		}
		if (outputFile != null) {
			return true;
		}
		return false;
	}

	@Override
	protected void runAction() throws Throwable {
		logger.info("Saving data to " + outputFile);
		OutputStreamWriter osw = IoHelper.getOutputStreamFromZip(outputFile);
		try {
			if (osw != null) {
				Shop shop = Shop.getInstance();
				ModelDataHolder data;
				// Only the export runs inside the transaction. XML writing happens after it has
				// ended, so a write failure does not trigger a rollback.
				try {
					shop.beginTransaction();
					data = shop.exportData();
					shop.endTransaction();
				} catch (Throwable e) {
					shop.rollbackTransaction();
					logger.error("Error exporting data");
					throw e;
				}
				XmlIo io = new XmlIoImpl();
				io.writeTo(osw, data);
			} else {
				// A null writer means the zip could not be opened, and the error message names the
				// target path.
				MessageDialog.openError(	window.getShell(), 
						CommonMessages.error,
						ActionMessages.substitute(ActionMessages.DataSaveAction_cannotOpenFile, outputFile.getPath()));
			}
		} finally {
			// The writer is flushed and closed even when export or writing throws, so the zip
			// stream is always finished.
			if (osw != null) {
				osw.flush();
				osw.close();
			}
		}
	}
}
