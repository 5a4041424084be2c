/*
 * Receives each statistics snapshot the refresher publishes, possibly null.
 */
package cz.jalmetix.tea.prestashop.orderstatus;

public interface StatisticsListener {

	void update(PrestashopOrdersStatistics.Statistics webStatus);
}
