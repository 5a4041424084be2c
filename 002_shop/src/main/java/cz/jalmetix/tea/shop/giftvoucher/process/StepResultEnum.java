/*
 * Step outcome states, each with a Czech display name; UNKNOWN means the step has not run yet.
 */
package cz.jalmetix.tea.shop.giftvoucher.process;

public enum StepResultEnum {
	UNKNOWN("Neznámý"), OK("OK"), ERROR("Chyba");

	private String localizedName;

	StepResultEnum(String n) {
		this.localizedName = n;
	}

	public String getLocalizedValue() {
		return localizedName;
	}
}
