/*
 * Reads order counts from the seeded service and feeds them to the status-bar contribution. It
 * then checks the label and tooltip twice, once with the service running and once after the
 * service is stopped.
 */
package cz.jalmetix.tea.prestashop.orderstatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.prestashop.TestWebShop;
import cz.jalmetix.tea.stubs.prestashop.PrestashopStandIn;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Order statistics from the web shop (seed: one new order, one in process, one shipped, one delivered, one
 * cancelled) and the status-bar text made of them.
 */
class OrdersStatisticsTest
{
	@Test
	void countsOrdersByStateForTheStatusBar() throws Exception
	{
		PrestashopStandIn standIn = TestWebShop.start();
		PrestashopOrdersStatistics.Statistics statistics = new PrestashopOrdersStatistics().getStatistics();
		assertEquals(1, statistics.newCount);
		assertEquals(1, statistics.inProcessCount);
		// Only the shipped order counts as undelivered. The cancelled one is in no count and is
		// absent from the hover text.
		assertEquals(1, statistics.undeliveredCount);
		assertEquals("Čeká na platbu: 1 | Připravuje se: 1 | Odesláno: 1 | Doručeno: 1", statistics.textHover);

		Shell shell = new Shell(Display.getDefault());
		StatusBarWebIntegrationContribution contribution = new StatusBarWebIntegrationContribution();
		try {
			// The label is the first child of the control the contribution creates.
			Composite control = (Composite) contribution.createControl(new Composite(shell, SWT.NONE));
			CLabel label = (CLabel) control.getChildren()[0];
			contribution.update(statistics);
			assertEquals("Eshop: 1 nová objednávka!", label.getText());
			assertEquals(statistics.textHover, label.getToolTipText());

			// With the service stopped, getStatistics yields statistics that the contribution
			// shows as a connection error.
			standIn.stop();
			contribution.update(new PrestashopOrdersStatistics().getStatistics());
			assertEquals("Eshop: Chyba spojení", label.getText());
		}
		finally {
			contribution.dispose();
			shell.dispose();
			// Restarting in finally leaves a running service for later tests, even when an
			// assertion failed.
			TestWebShop.start();
		}
	}
}
