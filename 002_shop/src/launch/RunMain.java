import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Runs a main() program of the application bundle inside the platform (run.sh -main): starts Equinox on the
 * application's configuration and workspace, loads the class from bundle cz.jalmetix.tea.shop.rcp, calls its
 * main and shuts the framework down. Run with the framework jar on the class path.
 * Arguments: configuration folder, workspace folder, class name, the program's arguments.
 */
public class RunMain
{
	public static void main(String[] args) throws Exception
	{
		// The streams are taken before startup, because the bundle's activator replaces them.
		PrintStream out = System.out, err = System.err;
		// The user location is the workspace too, so the reports directory ends up there. At least
		// three arguments are required.
		BundleContext context = EclipseStarter.startup(new String[] { "-configuration", args[0], "-data", args[1],
				"-user", args[1] }, null);
		int exitCode = 0;
		try
		{
			Bundle bundle = Arrays.stream(context.getBundles())
					.filter(b -> "cz.jalmetix.tea.shop.rcp".equals(b.getSymbolicName())).findFirst().orElseThrow();
			Class<?> program = bundle.loadClass(args[2]);
			// the bundle's activator sends System.out and System.err to its log files: a program prints here
			System.setOut(out);
			System.setErr(err);
			// JPA finds its persistence unit through the context class loader
			Thread.currentThread().setContextClassLoader(bundle.adapt(BundleWiring.class).getClassLoader());
			// The cast to Object passes the array as the single argument of main instead of
			// spreading it as varargs.
			program.getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 3, args.length));
		}
		catch (InvocationTargetException e)
		{
			// Only failures inside the program give exit code 1. Any other exception propagates
			// after shutdown, and exit is never called.
			e.getCause().printStackTrace();
			exitCode = 1;
		}
		finally
		{
			EclipseStarter.shutdown();
		}
		System.exit(exitCode);
	}
}
