package cz.jalmetix.tea.shop.rcp;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.widgets.Display;

/**
 * Log appender that writes to status bar
 *
 */
public class StatusBarAppender extends AppenderSkeleton {

	/**
	 * Status line of one window. All log messages routed here overwrite the same single line.
	 */
	private IStatusLineManager status;
	
	public StatusBarAppender(IStatusLineManager status) {
		this.status = status;
	}
	
	@Override
	public void close() {
	}

	@Override
	public boolean requiresLayout() {
		return false;
	}

	@Override
	protected void append(LoggingEvent event) 
	{
		// Only the rendered message is shown, because requiresLayout is false and no layout is
		// applied.
		log(event.getRenderedMessage());
	}
	
	/**
	 * asyncExec queues the message for the UI thread to show, so the logging thread does not wait.
	 */
	private synchronized void log(final String msg) {
		Display.getDefault().asyncExec(new Runnable(){
			public void run() {
				status.setMessage(msg);
			}
		});
	}
}
