/*
 * Creates the IEnvironment implementation by reflection, using the class named in otherImpl or
 * else the default name. If loading or construction fails, the error is logged and environment
 * stays null.
 */
package cz.jalmetix.tea;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EnvironmentProvider
{
	private static final Log log = LogFactory.getLog(EnvironmentProvider.class);

	public IEnvironment environment;
	public static final String defaultImplementationClass = "cz.jalmetix.tea.shop.RcpEnvironment";
	/**
	 * Read on each construction, so it must be set before an EnvironmentProvider is created for
	 * the other class to be used.
	 */
	public static String otherImpl = null;

	public EnvironmentProvider()
	{
		String className = (otherImpl == null)
				               ? defaultImplementationClass : otherImpl;

		try {
			environment = (IEnvironment) Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (Exception ex) {
			log.error(ex, ex);
		}
	}

	public IEnvironment getEnvironment()
	{
		return environment;
	}
}
