package cz.jalmetix.tea.shop.rcp.common;

/**
 * It is possible to use this interface to set dynamic loading progress
 * for example in Viewer objects.
 */
public interface LoadingProgressAware {
	/**
	 * Sets loading in progress flag
	 * @param loadingInProgress
	 */
	void setLoadingInProgress(boolean loadingInProgress);
}
