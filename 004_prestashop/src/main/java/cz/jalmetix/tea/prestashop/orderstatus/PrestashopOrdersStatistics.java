/*
 * Fetches every order through the Prestashop client from PrestashopUtils and condenses the orders
 * into one Statistics snapshot: counts for the status bar and a per-state summary used as hover
 * text. getStatistics catches PrestashopClientException, so missing configuration and client
 * failures come back as flags on the snapshot. Each call sends a fresh request and builds a new
 * object, and nothing is shared between calls.
 */
package cz.jalmetix.tea.prestashop.orderstatus;

import cz.jalmetix.tea.prestashop.PrestashopUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClientException;
import org.evbedor.psjcli.generated.Order;
import org.evbedor.psjcli.generated.PrestashopClient;

public class PrestashopOrdersStatistics {

	private static final Log log = LogFactory.getLog(PrestashopOrdersStatistics.class);

	public Statistics getStatistics() {
		Statistics statistics = new Statistics();

		if (!PrestashopUtils.isApiConnectionConfigured()) {
			statistics.connectionNotConfigured = true;
			return statistics;
		}

		PrestashopClient client = PrestashopUtils.getClient();
		try {
			GetParams queryParams = new GetParams();
			// Requests only these four fields, which are all the loop below reads.
			queryParams.AddFieldsToDisplay("id", "current_state", "date_add", "date_upd");
			List<Order> orders = client.getOrderCollection(queryParams);

			HashMap<Integer, Integer> statusCi = new HashMap<Integer, Integer>();
			for (Order order : orders) {
				if (order.currentState != 6 /* canceled */) {
					// An order whose add and update timestamps are equal counts as new whatever
					// its state; for example, state 4 with equal dates goes to newCount, not
					// undeliveredCount.
					if (order.dateAdd.equals(order.dateUpd)) {
						statistics.newCount++;
					} else {
						if (order.currentState == 5 || order.currentState == 4) {
							// State 5 orders with differing dates land in no counter, only in the
							// hover summary.
							if (order.currentState != 5 /* dodano */) {
								statistics.undeliveredCount++;
							}
						} else {
							statistics.inProcessCount++;
						}
					}
					// update status cardinalities
					int ci = 1;
					if (statusCi.containsKey(order.currentState)) {
						ci = statusCi.get(order.currentState) + 1;
					}
					statusCi.put(order.currentState, ci);
				}
			}

			StringBuilder cardinalitiesDescription = new StringBuilder();
			for (Map.Entry<Integer, Integer> entry : statusCi.entrySet()) {
				// Each state id is looked up for its Czech name; because HashMap iteration order
				// is unspecified, the "name: count" parts have no fixed order.
				String stateName = PrestashopUtils.getOrderState(entry.getKey()).name.get(PrestashopUtils.getCzechLanguageId());
				if (cardinalitiesDescription.length() > 0)
					cardinalitiesDescription.append(" | ");
				cardinalitiesDescription.append(stateName).append(": ").append(entry.getValue());
			}

			statistics.textHover = cardinalitiesDescription.toString();

			return statistics;
		} catch (PrestashopClientException e) {
			log.error("Error getting order statistics: " + e.getMessage(), e);
			statistics.error = true;
			return statistics;
		}
	}

	public static class Statistics {
		String textHover;
		int newCount, inProcessCount, undeliveredCount;
		boolean connectionNotConfigured;
		boolean error;

		public String toString() {
			return textHover;
		}
	}

	public static void main(String[] args) {
		Statistics s = new PrestashopOrdersStatistics().getStatistics();
		System.out.println(s);
	}

}
