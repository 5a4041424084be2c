package cz.jalmetix.tea.shop.storage;

import cz.jalmetix.tea.EnvironmentProvider;
import cz.jalmetix.tea.IEnvironment;
import cz.jalmetix.tea.shop.preferences.ShopPreferencesProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Database and backup directories in one temporary directory per test JVM.
 */
public class TestEnvironment implements IEnvironment
{
	static final File DIR;

	static {
		try {
			DIR = Files.createTempDirectory("storage-test").toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Points the providers at the test implementations; call before Shop loads.
	 */
	static void install()
	{
		EnvironmentProvider.otherImpl = TestEnvironment.class.getName();
		ShopPreferencesProvider.otherImpl = TestShopPreferences.class.getName();
	}

	@Override
	public File getDbDir()
	{
		return new File(DIR, "db");
	}

	@Override
	public File getDbBackupDir()
	{
		return new File(DIR, "backup");
	}
}
