package cz.jalmetix.tea.testing;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * With all classes loaded by the application class loader, FrameworkUtil.getBundle would give
 * null. This helper (registered in META-INF/services) maps a class to the installed bundle of the
 * jar it came from, matched by symbolic name and version, and any other class to the extra bundle
 * PlatformTestListener installs.
 */
public class TestFrameworkUtilHelper implements FrameworkUtilHelper
{
	/**
	 * A marker for "no bundle" because ConcurrentHashMap cannot store null, and a null from
	 * computeIfAbsent would store nothing and reread the jar on every call.
	 */
	private static final String[] NO_BUNDLE = new String[0];

	/** Classpath entry to {symbolic name, version}, or an empty array for no bundle. */
	private static final Map<String, String[]> BUNDLES = new ConcurrentHashMap<>();

	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle)
	{
		BundleContext context = EclipseStarter.getSystemBundleContext();
		CodeSource source = classFromBundle.getProtectionDomain().getCodeSource();
		// Before the framework starts the context is null, and classes without a code location
		// cannot be matched.
		if (context == null || source == null || source.getLocation() == null) {
			return Optional.empty();
		}
		String[] wanted;
		try {
			// Through a URI so that escaped characters, such as spaces in the path, become a plain
			// file path.
			wanted = bundleOf(new File(source.getLocation().toURI()).getPath());
		} catch (URISyntaxException e) {
			return Optional.empty();
		}
		Bundle fallback = null;
		for (Bundle bundle : context.getBundles()) {
			// Returns the first bundle matching both name and version; otherwise the classpath
			// bundle, or empty if it is not installed yet.
			if (wanted != null && wanted[0].equals(bundle.getSymbolicName())
					&& wanted[1].equals(bundle.getVersion().toString())) {
				return Optional.of(bundle);
			}
			if (PlatformTestListener.CLASSPATH_BUNDLE.equals(bundle.getSymbolicName())) {
				fallback = bundle;
			}
		}
		return Optional.ofNullable(fallback);
	}

	/** The symbolic name and version of a bundle jar, or null for a folder or a plain jar. */
	static String[] bundleOf(String path)
	{
		String[] bundle = BUNDLES.computeIfAbsent(path, p -> {
			if (!p.endsWith(".jar")) {
				return NO_BUNDLE;
			}
			try (JarFile jar = new JarFile(p)) {
				Manifest manifest = jar.getManifest();
				Attributes main = manifest == null ? null : manifest.getMainAttributes();
				String name = main == null ? null : main.getValue("Bundle-SymbolicName");
				if (name == null) {
					return NO_BUNDLE;
				}
				String version = main.getValue("Bundle-Version");
				// Drops directives after ";" such as singleton, and normalises the version, so
				// "1.0" matches Bundle.getVersion() as "1.0.0"; no version counts as 0.0.0.
				return new String[] { name.split(";")[0].trim(),
						org.osgi.framework.Version.parseVersion(version == null ? "0.0.0" : version.trim()).toString() };
			} catch (Exception e) {
				return NO_BUNDLE;
			}
		});
		return bundle.length == 0 ? null : bundle;
	}
}
