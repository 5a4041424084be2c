/*
 * Base class for workbench actions that wraps a subclass's runAction in timing, logging and error
 * dialogs. run asks preAction first and then lets the fixed ActionMode pick runProtected,
 * runWithBusyCursor or runWithProgress. Each of these catches any Throwable from runAction, shows
 * it in a dialog, logs the duration and calls postAction. In progress mode runAction gets the
 * monitor and runs on a worker thread, so the base class sends its own dialog, status-line and
 * task-bar work to the UI thread with syncExec. The window field supplies the shell, status line
 * and task bar item.
 */
package cz.jalmetix.tea.shop.rcp.action;

import cz.jalmetix.tea.shop.rcp.CommonMessages;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TaskBar;
import org.eclipse.swt.widgets.TaskItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Common utilities for most actions so they get simpler
 * 
 *
 */
public abstract class AbstractBaseAction extends Action implements ActionFactory.IWorkbenchAction {
	/**
	 * Named after the runtime class, so log lines identify the concrete action rather than this
	 * base class.
	 */
	protected final Log logger = LogFactory.getLog(getClass().getName());

	/**
	 * Protected and NewThreadWithBusyCursor run runAction on the calling thread, the latter under a
	 * busy cursor. NewThreadWithMonitor runs it away from the UI thread, so its code must use
	 * syncExec for widgets.
	 */
	public enum ActionMode { Protected, NewThreadWithBusyCursor, NewThreadWithMonitor };
	
	/**
	 * Source of the shell, active page and task bar used by the dialogs and status updates below;
	 * dispose sets it to null.
	 */
	protected IWorkbenchWindow window;
	private ActionMode actionMode;
	
    /**
     * The mode is fixed here for the action's lifetime and decides in run which execution path is
     * taken.
     */
    protected AbstractBaseAction(IWorkbenchWindow window, ActionMode actionMode) {
    	this.window = window;
    	this.actionMode = actionMode;
    }
    
    /**
     * Use for execution with progress indication
     * @param monitor
     */
    protected void runAction(IProgressMonitor monitor) throws Throwable { runAction(); };

    /**
     * Use for execution without progress indication
     */
    protected void runAction() throws Throwable {};


    /**
     * Performed right before running the action
     */
    protected boolean preAction() { return true; }
    
    /**
     * Performed right after runAction() returned
     */
    protected void postAction() {};
    
    /**
     * When preAction returns false nothing else runs, postAction included. Only the Protected
     * branch calls postAction here; the other two call it themselves, on the UI thread, after
     * runAction ends.
     */
    @Override
    public void run() 
    {
    	boolean proceed = preAction();
    	if(proceed)
    	{
	    	// A null mode makes this switch throw NullPointerException before any path runs.
	    	switch(actionMode)
	    	{
	    	case Protected :
	    		runProtected();
	    		// Runs even if runAction failed, because runProtected catches every Throwable and
	    		// only shows the error.
	    		postAction();
	    		break;
	    	case NewThreadWithBusyCursor :
	    		runWithBusyCursor();
	    		break;
	    	case NewThreadWithMonitor :
	    		runWithProgress();
	    		break;
	    	}
    	} else
    	{
    		logger.info("Action cancelled");
    	}
    }
    
    /**
     * Create try-catch around action. Report processing time in ms.
     */
    private void runProtected() {
    	// The nanosecond difference divided by 1E6 gives milliseconds, so 2,500,000 ns is logged
    	// as 2.5.
    	long start = System.nanoTime();
		logger.info("Started " + getId());

		try {
            runAction();
        } catch (Throwable e) {
        	logger.error("Error in " + getId(), e);
    	    MessageDialog.openError(window.getShell(), CommonMessages.error, e.getMessage());
        }

		long finish = System.nanoTime();
		logger.info("Finished " + getId() + "; duration: " + ( ((double)(finish - start)) / 1E6 ));
    }
    
    /**
     * Executes the action while the UI shows busy cursor.
     */
    private void runWithBusyCursor()
    {
		logger.info("Started " + getId());
    	
		// showWhile runs the runnable on the calling thread with a busy cursor, so this method
		// returns only after runAction, the timing and postAction are done.
		BusyIndicator.showWhile(window.getShell().getDisplay(), 
				new Runnable(){
					public void run() 
					{						
						final long start = System.nanoTime();						
						
			            try {
			                runAction();
			            } catch (final Throwable t) 
			            {
			            	logger.error("Error in " + getId(), t);
			        		// syncExec waits until the dialog closes, so the duration measured
			        		// below includes the time the dialog stayed open.
			        		Display.getDefault().syncExec(new Runnable() {
			        			public void run() {
				                	ErrorDialog.openError(window.getShell(), 
				                			ActionMessages.AbstractLongRunningAction_actionError, 
				                			ActionMessages.substitute(ActionMessages.AbstractLongRunningAction_errorDuringAction, getText()), 
				                			createStatus(t));
			        			}
			            	});
			            }

			            final long finish = System.nanoTime();
			            // Looked up on the calling thread here, unlike the progress path, which
			            // does it inside syncExec.
			            final IStatusLineManager status = getStatusLine();
			            
			            if (status != null) 
			            {
			            	Display.getDefault().syncExec(new Runnable() 
			            	{
			            		public void run() 
			            		{
				        			// Integer division cuts the time to whole milliseconds before
				        			// dividing by 1000: 2,345,678,901 ns becomes 2345 ms and shows
				        			// as 2.345 s.
				        			status.setMessage(getText() + " finished in " + (((double)((int)((finish - start) / 1000000))) / 1000) + " s"); //$NON-NLS-2$
			            		}
			            	});
			            }
			            
				        logger.info("End action: " + getId() + ". Duration: " + (((double)(finish - start)) / 1E6) + " ms");
				        Display.getDefault().syncExec(new Runnable() 
				        {
		            		public void run() 
		            		{
				        	    postAction();
		            		}
				        });
					}
				});    	
    }
    
    /**
     * Executes this action in another thread: main body of the action is running unprotected and the UI shows progress indicator in status line and task bar (if available).
     */
    public void runWithProgress()
    {
		logger.info("Starting action: " + getId());
        
    	try {
	        // busyCursorWhile runs the runnable on a separate thread under a busy cursor,
	        // switching to a progress dialog if the work lasts, and returns after it ends.
	        PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {
	            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
	            {
	            	final long start = System.nanoTime();
	            	// Task bar items are widgets and must be touched on the UI thread; progress is
	            	// reset to 0 in NORMAL state before runAction starts.
	            	Display.getDefault().syncExec(new Runnable(){
						public void run() {
							final TaskItem taskItem = getTaskBarItem();
		        			if(taskItem != null)
		        			{
		        				taskItem.setProgress(0);
		        				taskItem.setProgressState(SWT.NORMAL);
		        			}						
						}
					});
	            	
	            	
		            try {
		                // The default overload ignores the monitor and delegates to runAction(),
		                // so a subclass overrides whichever one it needs.
		                runAction(monitor);
		            } catch (final Throwable t) 
		            {
		            	logger.error("Error in " + getId(), t);
		        		Display.getDefault().syncExec(new Runnable() {
		        			public void run() {
			                	ErrorDialog.openError(window.getShell(), 
			                			ActionMessages.AbstractLongRunningAction_actionError, 
			                			ActionMessages.substitute(ActionMessages.AbstractLongRunningAction_errorDuringAction, getText()), 
			                			createStatus(t));
		        			}
		            	});
		            	

		            }
		            final long finish = System.nanoTime();
		            
		            // The status-line lookup and the task bar reset share one trip to the UI
		            // thread; SWT.DEFAULT clears the progress state set at the start.
		            Display.getDefault().syncExec(new Runnable() 
		            {
	            		public void run() 
	            		{
	            			IStatusLineManager status = getStatusLine();
				            if (status != null) 
				            {
				            	status.setMessage(getText() + " finished in " + (((double)((int)((finish - start) / 1000000))) / 1000) + " s"); //$NON-NLS-2$
				            }    	            			
	            			
	        		        final TaskItem taskItem = getTaskBarItem();
	            			if(taskItem != null)
	            			{
	         	               taskItem.setProgressState(SWT.DEFAULT);
	            			}
	            		}
	            	});

			        logger.info("End action: " + getId() + ". Duration: " + (((double)(finish - start)) / 1E6) );
			        
			        // postAction runs on the UI thread after runAction, whether runAction
			        // succeeded or failed.
			        Display.getDefault().syncExec(new Runnable() 
	            	{
	            		public void run() 
	            		{
	            			postAction();
	            		}
	            	});
		        }
	        });
        } catch (InvocationTargetException e) {
			// runAction failures are handled inside the runnable, so these catch what escapes it,
			// such as an exception from one of the syncExec blocks, and only log it.
			logger.error("Error with action " + getId(), e);
        } catch (InterruptedException e) {
			logger.error("Error with action " + getId(), e);
        } 
    }
    
    /**
	 * Return TaskItem with our application or with any other application in the taskbar
	 * @return taskItem or null if it cannot find it there
	 */
	private TaskItem getTaskBarItem() {
		// getSystemTaskBar returns null on platforms without a task bar; callers then treat the
		// null item as nothing to update.
		TaskBar taskBar = window.getShell().getDisplay().getSystemTaskBar();
		if(taskBar == null)
		{
			return null;
		} else
		{
			// Falls back to the item for a null shell, which SWT uses for the application as a
			// whole.
			TaskItem taskItem = taskBar.getItem(window.getShell());
			if(taskItem == null)
				taskItem = taskBar.getItem(null);
			return taskItem;
		}
	}
	
	/**
	 * Runs syncExec so can be used in non-GUI thread (when threading with running while action and/or in progress bar
	 * @param progress
	 */
	protected void setTaskBarProgress(final int progress) {
		// Runs synchronously, so a worker thread waits here until the value is set; SWT expects
		// progress from 0 to 100.
		Display.getDefault().syncExec(new Runnable(){
			public void run() {
        		final TaskItem taskItem = getTaskBarItem();
        		if(taskItem != null)
        		{
        			taskItem.setProgress(progress);
        		}						
			}
		});
	}
    
    /**
     * Walks from the active page to the active part, its site and its action bars, returning null
     * when no part is active or the site is neither a view nor an editor site.
     */
    public IStatusLineManager getStatusLine() {
    	IWorkbenchPart part = window.getActivePage().getActivePart();
    	if(part != null) 
    	{
    		IWorkbenchPartSite site = part.getSite();
    		IActionBars bars = null;
    		if(site instanceof IViewSite)
    		{
    			bars = ((IViewSite)site).getActionBars();
    		} else if(site instanceof IEditorSite) {
    			bars = ((IEditorSite)site).getActionBars();
    		} else {
        		logger.error("Unknown site. Unable to get status line manager");
    		}
    		
    		if(bars != null) {
    			return bars.getStatusLineManager();
    		}    		
    	} else 
    	{
    		logger.error("IWorkbenchPart is null. Unable to get IWorkbenchPartSite.");
    	}
    	
    	return null;
	}
    
    public void dispose() {
		// Once the window is released, the action is disabled so the UI no longer offers it.
		this.window = null;
		setEnabled(false);
	}
    
	/**
	 * One ERROR child carries the full stack trace text inside a MultiStatus whose message is the
	 * throwable's message; ErrorDialog shows that message and lists the child in its details.
	 */
	private static IStatus createStatus(Throwable t)
    {
		IStatus[] children = new IStatus[] {
				new Status(IStatus.ERROR, "dummy", IStatus.ERROR, assembleStackTrace(t), t) //$NON-NLS-1$
		};
		return new MultiStatus("dummy", 0, children, t.getMessage(), null); //$NON-NLS-1$
    }
	
	/**
	 * printStackTrace writes the trace, including its cause chain, into the StringWriter, which is
	 * returned as one string.
	 */
	private static String assembleStackTrace(Throwable t) {
	    StringWriter sw = new StringWriter();
	    t.printStackTrace(new PrintWriter(sw));
	    return sw.toString();
	}
	
	protected void displayErrorDialogue(final String message) 
	{
		// The choice rests on the mode, not the current thread: runAction leaves the UI thread
		// only in NewThreadWithMonitor, so only there is the dialog opened through syncExec, which
		// waits until it closes.
		if(actionMode == ActionMode.NewThreadWithMonitor)
		{
			// if other thread then needs more care - execute as runnable
			Display.getDefault().syncExec(new Runnable(){
				public void run() {
					MessageDialog.openError(window.getShell(), CommonMessages.error, message);
				}
			});

		} else
		{
			MessageDialog.openError(window.getShell(), CommonMessages.error, message);		
		}
	}
}
