import java.io.PrintStream;
import java.util.Arrays;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Test helper of StartIT, run like run.sh -main (framework jar on the class path): starts Equinox on a configuration
 * and prints "point id class loaded|missing" for each view, editor and preference page in the extension registry,
 * loading the class from the bundle that registers it. Arguments: configuration URL, workspace folder.
 */
public class RegistryDump
{
	public static void main(String[] args) throws Exception
	{
		PrintStream out = System.out;
		// The workspace and user areas share one folder.
		BundleContext context = EclipseStarter.startup(new String[] { "-configuration", args[0], "-data", args[1],
				"-user", args[1] }, null);
		// Only the framework jar is on this class path, so the registry is found by interface name
		// and called through reflection.
		Object registry = context.getService(context.getServiceReference("org.eclipse.core.runtime.IExtensionRegistry"));
		for (String point : new String[] { "org.eclipse.ui.views", "org.eclipse.ui.editors", "org.eclipse.ui.preferencePages" })
		{
			for (Object element : (Object[]) registry.getClass().getMethod("getConfigurationElementsFor", String.class)
					.invoke(registry, point))
			{
				String id = attribute(element, "id"), className = attribute(element, "class");
				if (className == null)
				{
					continue; // a category
				}
				Object contributor = element.getClass().getMethod("getContributor").invoke(element);
				String bundleName = (String) contributor.getClass().getMethod("getName").invoke(contributor);
				// orElseThrow stops the dump if the contributing bundle is not installed.
				Bundle bundle = Arrays.stream(context.getBundles()).filter(b -> bundleName.equals(b.getSymbolicName()))
						.findFirst().orElseThrow();
				String loaded;
				try
				{
					// The class is loaded through the bundle that registers it, as the workbench
					// would.
					bundle.loadClass(className);
					loaded = "loaded";
				}
				catch (Throwable e)
				{
					loaded = "missing";
				}
				out.println(point + " " + id + " " + className + " " + loaded);
			}
		}
		out.flush();
		EclipseStarter.shutdown();
		// Ends the process with status 0 even if threads are still running after shutdown.
		System.exit(0);
	}

	static String attribute(Object element, String name) throws Exception
	{
		return (String) element.getClass().getMethod("getAttribute", String.class).invoke(element, name);
	}
}
