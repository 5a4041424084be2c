package cz.jalmetix.tea.testing;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestPlan;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts Equinox once per test JVM, before any class under test loads, so that code reading
 * ConfigurationScope preferences or Platform locations works as in the program. Registered in
 * META-INF/services; does nothing when org.eclipse.core.runtime is not on the test classpath.
 * The areas lie in a new temporary directory; the framework stops at JVM exit.
 */
public class PlatformTestListener implements TestExecutionListener
{
	/** Bundles started one by one after the framework is up, in this order (lazy activation never fires). */
	private static final String[] START_ORDER = { "org.eclipse.equinox.common", "org.osgi.service.prefs",
			"org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.core.jobs",
			"org.eclipse.core.contenttype", "org.eclipse.equinox.app", "org.eclipse.core.runtime" };

	/** Symbolic name of the bundle standing for the classes that come from no bundle jar. */
	static final String CLASSPATH_BUNDLE = "cz.jalmetix.tea.testing.classpath";

	/**
	 * Read and written only inside the synchronized start.
	 */
	private static boolean started;

	private static Path areas;

	@Override
	public void testPlanExecutionStarted(TestPlan testPlan)
	{
		start();
	}

	/**
	 * The temporary directory holding the install, configuration, instance and user areas, or null
	 * when the platform was not started.
	 */
	public static Path getAreas()
	{
		return areas;
	}

	static synchronized void start()
	{
		// Without the Platform class on the classpath this is a no-op, and started stays false.
		if (started || PlatformTestListener.class.getClassLoader().getResource("org/eclipse/core/runtime/Platform.class") == null) {
			return;
		}
		// Set before anything can fail, so a failed start is not tried again and the exception
		// below is thrown only once.
		started = true;
		try {
			areas = Files.createTempDirectory("platform-test");
			Map<String, String> props = new HashMap<>();
			props.put("osgi.install.area", area("install"));
			props.put("osgi.configuration.area", area("configuration"));
			props.put("osgi.instance.area", area("workspace"));
			props.put("osgi.user.area", area("user"));
			// Bundles delegate to the framework's loader for every package, so they share the
			// classes the application class loader already holds.
			props.put("osgi.parentClassloader", "fwk");
			props.put("org.osgi.framework.bootdelegation", "*");
			props.put("osgi.compatibility.bootdelegation", "true");
			// Starts from an empty configuration cache, as the areas are new.
			props.put("osgi.clean", "true");
			// Keeps the framework running after startup returns, and eclipse.ignoreApp stops it
			// from launching an application.
			props.put("osgi.noShutdown", "true");
			props.put("eclipse.ignoreApp", "true");
			props.put("eclipse.consoleLog", "true");
			props.put("osgi.bundles.defaultStartLevel", "4");
			props.put("osgi.bundles", String.join(",", bundleJars()));
			EclipseStarter.setInitialProperties(props);
			EclipseStarter.startup(new String[0], null);
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					EclipseStarter.shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}));

			BundleContext context = EclipseStarter.getSystemBundleContext();
			// Started in START_ORDER order; a missing name is skipped, and all installed versions
			// of a name are started.
			for (String name : START_ORDER) {
				for (Bundle bundle : context.getBundles()) {
					if (name.equals(bundle.getSymbolicName())) {
						bundle.start();
					}
				}
			}
			// Installed after the platform bundles so that TestFrameworkUtilHelper has a fallback
			// for classes from no bundle jar.
			context.installBundle("reference:" + classpathBundle().toUri()).start();
		} catch (Exception e) {
			throw new IllegalStateException("Equinox did not start for the tests", e);
		}
	}

	private static String area(String name) throws IOException
	{
		// As a file URI string, the form the osgi area properties take.
		return Files.createDirectories(areas.resolve(name)).toUri().toString();
	}

	/** The bundle jars of START_ORDER found on the test classpath, as osgi.bundles entries. */
	private static List<String> bundleJars() throws IOException
	{
		List<String> entries = new ArrayList<>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			String[] bundle = TestFrameworkUtilHelper.bundleOf(path);
			if (bundle != null && Arrays.asList(START_ORDER).contains(bundle[0])) {
				// reference: makes Equinox use the jar where it lies instead of copying it.
				entries.add("reference:file:" + new File(path).getAbsolutePath());
			}
		}
		return entries;
	}

	private static Path classpathBundle() throws IOException
	{
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Bundle-ManifestVersion", "2");
		main.putValue("Bundle-SymbolicName", CLASSPATH_BUNDLE);
		main.putValue("Bundle-Version", "1.0.0");
		Path jar = areas.resolve("classpath-bundle.jar");
		// The empty body only closes the stream, which writes the jar holding the manifest.
		try (OutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
			// the manifest alone
		}
		return jar;
	}
}
