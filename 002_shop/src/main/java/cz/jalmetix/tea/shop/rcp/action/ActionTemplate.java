/*
 * Skeleton workbench action. The constructor sets the id, placeholder text, tooltip and an icon
 * from the plugin. run times runInternal, logs the start and duration, and shows any Throwable in
 * an error dialog on the window's shell.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.rcp.CommonMessages;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ActionTemplate extends Action implements ActionFactory.IWorkbenchAction {

	public static final String ID = "cz.jalmetix.tea.rcp.addBill";
	
	private static final Log logger = LogFactory.getLog(ActionTemplate.class);
	
	private IWorkbenchWindow window;
	
	
	public ActionTemplate(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		setText("Action name");
		setToolTipText("Action tooltip");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/actions/add.gif"));
	}
	
	@Override
	public void run() {
		// The nanoTime difference divided by 1,000,000 gives milliseconds, e.g. 2,500,000 ns is
		// logged as 2.5.
		long start = System.nanoTime();
		
		logger.error("Start action " + this.getText());
		try {
			runInternal();
		} catch (Throwable t) {
			logger.error("Error in " + this.getText(), t);
			MessageDialog.openError(window.getShell(), CommonMessages.error, t.getMessage());
		}
		
		long finish = System.nanoTime();
		logger.info("End action " + this.getText() + "duration: " + ((finish - start)/1000000d));	
	}

	private void runInternal() {
	}
	
	@Override
	public void dispose() {
		// Drops the window reference so the disposed action no longer holds the window.
		this.window = null;
		
	}

}
