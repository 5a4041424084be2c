/*
 * Launches the packaged program from the repository root through run.sh as a separate process and
 * checks its visible effects: windows found by title through xdotool, files in a temporary
 * workspace, printed output and exit codes. The workbench test starts the application, opens a
 * second instance to see it refused, and quits with Ctrl+Q. It then dumps the extension registry
 * from the saved configuration. The other tests run single main classes through run.sh -main, and
 * every external command goes through output, which waits with a time limit and kills the process
 * tree afterwards.
 */
package cz.jalmetix.tea.shop.rcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.storage.XmlIoImpl;
import cz.jalmetix.tea.stubs.prestashop.PrestashopStandIn;

/**
 * The start through the README's commands: ./run.sh on a new workspace under the test's X display, and
 * each main() program with ./run.sh -main. Runs after package (failsafe), under xvfb-run.
 */
class StartIT
{
	/**
	 * Parent of the working directory; every command runs there, and paths such as 002_shop/target
	 * are resolved against it.
	 */
	static final Path ROOT = Path.of("").toAbsolutePath().getParent();

	@TempDir
	Path tmp;

	@Test
	void applicationStartsOnNewWorkspaceAndEndsWithBackup() throws Exception
	{
		// xdotool needs an X display, so the test stops early without one.
		assertNotNull(System.getenv("DISPLAY"), "run under xvfb-run");
		Path workspace = tmp.resolve("workspace"), configuration = tmp.resolve("configuration");
		Process app = command("./run.sh", "-data", workspace.toString(), "-configuration", configuration.toString())
				.redirectOutput(tmp.resolve("app.out").toFile()).start();
		try
		{
			String window = "";
			// Polls once a second for up to 120 s and gives up early if the program has exited.
			for (int i = 0; i < 120 && window.isEmpty() && app.isAlive(); i++)
			{
				Thread.sleep(1000);
				// xdotool search prints the matching window ids one per line and ends non-zero
				// when none match, which output lets through for search commands.
				window = output(command("xdotool", "search", "--name", "^Pokladna "), 10).trim();
			}
			assertFalse(window.isEmpty(), "main window did not open: " + Files.readString(tmp.resolve("app.out")));
			Thread.sleep(3000);
			assertTrue(list(workspace.resolve("db")).stream().anyMatch(f -> f.startsWith("teadb")), "database created");
			assertTrue(Files.exists(workspace.resolve(".lock")), "workspace locked");

			// a second start on the same workspace says "already running" and ends
			Process second = command("./run.sh", "-data", workspace.toString(), "-configuration", configuration.toString())
					.redirectOutput(tmp.resolve("second.out").toFile()).start();
			try
			{
				String dialog = "";
				for (int i = 0; i < 60 && dialog.isEmpty() && second.isAlive(); i++)
				{
					Thread.sleep(1000);
					dialog = output(command("xdotool", "search", "--name", "^Pokladna u"), 10).trim();
				}
				assertFalse(dialog.isEmpty(), "no already-running dialog: " + Files.readString(tmp.resolve("second.out")));
				// Only the first id is used; pressing Return on the focused dialog lets the second
				// start finish.
				output(command("xdotool", "windowfocus", "--sync", dialog.split("\\s+")[0], "key", "Return"), 30);
				assertTrue(second.waitFor(60, TimeUnit.SECONDS), "second start ended");
				// The refused second start must return exit code 2, while the first is expected to
				// return 0 after Ctrl+Q.
				assertEquals(2, second.exitValue());
			}
			finally
			{
				second.destroyForcibly();
			}

			output(command("xdotool", "windowfocus", "--sync", window.split("\\s+")[0], "key", "ctrl+q"), 30);
			assertTrue(app.waitFor(60, TimeUnit.SECONDS), "program ended after Ctrl+Q");
			assertEquals(0, app.exitValue());
		}
		finally
		{
			// Kills the program's child processes as well as the launched one, whether or not the
			// assertions passed.
			app.descendants().forEach(ProcessHandle::destroyForcibly);
			app.destroyForcibly();
		}
		// Checked after the program has ended: a clean exit removes the lock and writes a backup
		// whose name ends in _end.zip.
		assertFalse(Files.exists(workspace.resolve(".lock")), "lock released");
		assertTrue(list(workspace.resolve("backup")).stream().anyMatch(f -> f.endsWith("_end.zip")), "end backup written");

		// RegistryDump is run as a single-file source program on the framework jar's classpath,
		// given the configuration area as a file: URL and the workspace.
		String registry = output(command("java", "-cp", frameworkJar(), "002_shop/src/test/launch/RegistryDump.java",
				"file:" + configuration + "/", workspace.toString()), 120);
		for (String id : List.of("views.store", "views.groups", "views.bills", "transactionsView", "entitiesView",
				"editors.bill", "editors.product", "editors.product.group", "editors.bulk.product", "transactionEditor",
				"entityEditor", "printing.bill"))
		{
			// The spaces around the id keep a shorter id from matching inside a longer one, e.g.
			// editors.product inside editors.product.group.
			assertTrue(registry.contains(" cz.jalmetix.tea.shop.rcp." + id + " "), id + " registered:\n" + registry);
		}
		assertEquals(5, registry.lines().filter(l -> l.startsWith("org.eclipse.ui.preferencePages")).count(), registry);
		assertFalse(registry.contains(" missing"), registry);
	}

	@Test
	void shopMainSavesABillAndPrintsTheProductCount() throws Exception
	{
		String out = runMain("cz.jalmetix.tea.shop.Main");
		assertTrue(out.contains("products size: 0"), out);
		assertTrue(list(tmp.resolve("workspace/db")).stream().anyMatch(f -> f.startsWith("teadb")), "database created");
	}

	@Test
	void productListReportIsWrittenToTheWorkspaceReports() throws Exception
	{
		runMain("Main");
		try (Stream<Path> files = Files.walk(tmp.resolve("workspace/reports")))
		{
			assertTrue(files.anyMatch(f -> f.toString().endsWith(".html")), "report written");
		}
	}

	@Test
	void storageMainExportsAndReadsTheArchiveBack() throws Exception
	{
		// the program reads the archive "c:/temp/pokladna-data2008-04-30.zip", relative to the working directory here
		Path archive = ROOT.resolve("c:/temp/pokladna-data2008-04-30.zip");
		Files.createDirectories(archive.getParent());
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(archive));
				Writer writer = new OutputStreamWriter(zip))
		{
			zip.putNextEntry(new ZipEntry("data.xml"));
			// An empty ModelDataHolder written as data.xml gives the program a readable archive.
			new XmlIoImpl().writeTo(writer, new ModelDataHolder());
		}
		try
		{
			String out = runMain("cz.jalmetix.tea.shop.storage.Main");
			assertFalse(out.contains("Exception"), out);
		}
		finally
		{
			Files.delete(archive);
			Files.delete(archive.getParent());
			Files.delete(archive.getParent().getParent());
		}
	}

	@Test
	void orderStatisticsCountTheWebShopOrdersByState() throws Exception
	{
		PrestashopStandIn standIn;
		try (InputStream seed = PrestashopStandIn.class.getResourceAsStream("seed.xml"))
		{
			// With port 0, the port actually used is read back through getPort.
			standIn = PrestashopStandIn.start(0, "KEY", seed);
		}
		try
		{
			// Each -set names a preferences node and a key=value pair written before the class
			// runs, here the web-shop URL and key.
			String out = runMain("-set", "PrestashopPreferences",
					"prestashop-api-url=http://127.0.0.1:" + standIn.getPort() + "/api", "-set",
					"PrestashopPreferences", "prestashop-api-key=KEY",
					"cz.jalmetix.tea.prestashop.orderstatus.PrestashopOrdersStatistics");
			// the four states of the seed's orders that are not cancelled, once each
			String last = out.lines().reduce("", (a, b) -> b);
			// The last line must have four fields joined by " | ", the first ending in a count of
			// 1.
			assertEquals(4, last.split(" \\| ").length, out);
			assertTrue(last.split(" \\| ")[0].endsWith(": 1"), out);
		}
		finally
		{
			standIn.stop();
		}
	}

	static ProcessBuilder command(String... command)
	{
		return new ProcessBuilder(command).directory(ROOT.toFile()).redirectErrorStream(true);
	}

	/** ./run.sh on the test's workspace and configuration with [-set NODE KEY=VALUE]... CLASS */
	String runMain(String... args) throws Exception
	{
		List<String> command = new ArrayList<>(List.of("./run.sh", "-data", tmp.resolve("workspace").toString(),
				"-configuration", tmp.resolve("configuration").toString()));
		command.addAll(List.of(args));
		// -main goes just before the last argument, the class: [..., -set, N, K=V, CLASS] becomes
		// [..., -set, N, K=V, -main, CLASS].
		command.add(command.size() - 1, "-main");
		return output(command(command.toArray(new String[0])), 300);
	}

	/** runs a command to its end and returns what it printed; fails on a non-zero exit */
	static String output(ProcessBuilder builder, int seconds) throws Exception
	{
		// Output goes to a temporary file instead of a pipe, so a program that prints a lot cannot
		// block while nobody reads it.
		File log = File.createTempFile("command", ".out");
		log.deleteOnExit();
		Process process = builder.redirectOutput(log).start();
		try
		{
			boolean ended = process.waitFor(seconds, TimeUnit.SECONDS);
			String out = Files.readString(log.toPath());
			assertTrue(ended, "timed out: " + builder.command() + ":\n" + out);
			// A non-zero exit fails the test, except for search commands, where it only means that
			// no window matched yet.
			assertTrue(process.exitValue() == 0 || builder.command().contains("search"),
					builder.command() + " ended with " + process.exitValue() + ":\n" + out);
			return out;
		}
		finally
		{
			process.descendants().forEach(ProcessHandle::destroyForcibly);
			process.destroyForcibly();
		}
	}

	static String frameworkJar() throws IOException
	{
		String env = Files.readString(ROOT.resolve("002_shop/target/run.env"));
		// Extracts the quoted value of FRAMEWORK_JAR from target/run.env.
		return env.replaceAll("(?s).*FRAMEWORK_JAR='([^']*)'.*", "$1");
	}

	static List<String> list(Path dir) throws IOException
	{
		// A missing folder counts as empty, so the assertions fail with their own message instead
		// of an exception.
		if (!Files.isDirectory(dir))
		{
			return List.of();
		}
		try (Stream<Path> files = Files.list(dir))
		{
			return files.map(f -> f.getFileName().toString()).toList();
		}
	}
}
