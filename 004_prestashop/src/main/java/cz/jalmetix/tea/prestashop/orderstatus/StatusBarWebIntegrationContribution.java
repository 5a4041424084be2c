/*
 * Shows the order state as a status-bar label. It registers itself as the StatusRefresher's
 * listener when constructed, draws the cached snapshot when its control is built, and redraws on
 * each update the refresher pushes through the UI thread. A click on the label requests an
 * immediate fetch, and dispose unregisters the listener and frees the icon.
 */
package cz.jalmetix.tea.prestashop.orderstatus;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class StatusBarWebIntegrationContribution extends WorkbenchWindowControlContribution implements StatisticsListener {

	public final static String ID = "status.shop.integration";
	private CLabel cLabel;

	private Image exclamationIcon;
	private StatusRefresher refresher = StatusRefresher.getInstance();



	public StatusBarWebIntegrationContribution() {
		super(ID);
		// Replaces any previously registered listener, since the refresher keeps just one.
		refresher.setListener(this);
	}

	protected Control createControl(Composite parent) {
		Composite result;
		parent.getParent().setRedraw(true);
		result = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginTop = 0;
		gridLayout.marginBottom = 0;
		gridLayout.marginHeight = 0;
		result.setLayout(gridLayout);
		// The icon comes from another bundle; if it cannot be resolved, the field stays null and
		// the label shows no icon.
		ImageDescriptor createFromPath = AbstractUIPlugin.imageDescriptorFromPlugin("cz.jalmetix.tea.shop.rcp", "icons/warn_tsk.gif");
		if (createFromPath != null) {
			exclamationIcon = createFromPath.createImage();
		}
		cLabel = new CLabel(result, SWT.NONE);
		GridData cLabelLayoutData = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		cLabelLayoutData.widthHint = 200;
		cLabel.setLayoutData(cLabelLayoutData);

		// Draws the cached snapshot right away; before the first fetch it is null, which renders
		// the waiting text.
		update(refresher.getStatistics());

		cLabel.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
				// nothing

			}

			public void mouseUp(MouseEvent e) {
				// nothing

			}

			public void mouseDown(MouseEvent e) {
				// Interrupts the refresher's sleep, so a new fetch starts without waiting out the
				// ten-minute interval.
				refresher.forceRefresh();
			}
		});

		return result;
	}

	private void setText(String text, String toolTip, Image icon) {
		// update can arrive from the refresher before createControl has run or after the widget
		// was disposed; in both cases the text is dropped.
		if (cLabel == null || cLabel.isDisposed())
			return;

		if (cLabel != null) {
			cLabel.setText(text);
			cLabel.setToolTipText(toolTip);
			cLabel.setImage(icon);
		}
	}

	public boolean isDynamic() {
		return true;
	}

	public final static Color RED_COLOR = new Color(Display.getCurrent(), 0xf0, 0x05, 0x05);

	@Override
	public void dispose() {
		refresher.removeListener(this);

		if (exclamationIcon != null)
			exclamationIcon.dispose();
		super.dispose();
	}



	/**
	 * Picks one message by priority: a null snapshot, then error, then missing configuration, then
	 * new, in-process and undelivered orders, and finally none. Only the first positive count is
	 * shown, so 3 new and 7 in process yields "Eshop: 3 nové objednávky!" with the icon. The hover
	 * text is set only when none of the first three cases applies.
	 */
	public void update(PrestashopOrdersStatistics.Statistics statistics) {
		String helpText = null;
		String text = null;
		Image textIcon = null;
		if (statistics == null) {
			text = "Eshop: Čekám na data"; //$NON-NLS-1$
		} else if (statistics.error) {
			text = "Eshop: Chyba spojení"; //$NON-NLS-1$
		} else if (statistics.connectionNotConfigured) {
			text = "Eshop: Spojení nenastaveno"; //$NON-NLS-1$
		} else {
			helpText = statistics.textHover;
			if (statistics.newCount > 0) {
				textIcon = exclamationIcon;
				text = "Eshop: " + statistics.newCount + " " + getNewDeclenation(statistics.newCount) + " " + getOrdersDeclenation(statistics.newCount) + "!"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			} else if (statistics.inProcessCount > 0) {
				textIcon = exclamationIcon;
				text = "Eshop: " + statistics.inProcessCount + " " + getOrdersDeclenation(statistics.inProcessCount) + " v procesu"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			} else if (statistics.undeliveredCount > 0) {
				text = "Eshop: " + statistics.undeliveredCount + " " + getOrdersDeclenation(statistics.undeliveredCount) + " na cestě"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			} else {
				text = "Eshop: Žádné objednávky"; //$NON-NLS-1$
			}
		}

		setText(text, helpText, textIcon);
	}

	/**
	 * Chooses the Czech plural form: 1 gives "objednávka", 2 to 4 give "objednávky", and any other
	 * value, such as 5 upward, gives "objednávek".
	 */
	private static String getOrdersDeclenation(int number) {
		String result;
		if (number == 1) {
			result = "objednávka"; //$NON-NLS-1$
		} else if (number > 1 && number <= 4) {
			result = "objednávky"; //$NON-NLS-1$
		} else {
			result = "objednávek"; //$NON-NLS-1$
		}
		return result;
	}

	private static String getNewDeclenation(int number) {
		String result;
		if (number == 1) {
			result = "nová"; //$NON-NLS-1$
		} else if (number > 1 && number <= 4) {
			result = "nové"; //$NON-NLS-1$
		} else {
			result = "nových"; //$NON-NLS-1$
		}
		return result;
	}

}
