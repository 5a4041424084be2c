/*
 * Holds one shared Statistics instance, created when the class loads.
 */
package cz.jalmetix.tea.shop;

public class StatisticsCache {

	private static Statistics s = new Statistics();
	
	
	public static Statistics getCached() {
		return s;
	}


}
