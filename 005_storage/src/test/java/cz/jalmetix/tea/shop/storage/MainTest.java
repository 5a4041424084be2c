/*
 * Checks that running Main.main shuts the database down and leaves an archive that reads back with
 * the same content the shop held.
 */
package cz.jalmetix.tea.shop.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.TestShop;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The storage program: export in a transaction, read the archive it names (relative to the
 * working directory here), close the shop.
 */
class MainTest
{
	@BeforeAll
	static void environment()
	{
		TestShop.dir();
	}

	@Test
	void exportsReadsTheArchiveAndClosesTheShop() throws Exception
	{
		DataExportImportTest.fillShop();
		Shop shop = Shop.getInstance();
		shop.beginTransaction();
		ModelDataHolder data = shop.exportData();
		shop.endTransaction();
		String saved = DataExportImportTest.describe(data);
		// The archive is written under c:/temp, so that folder is created before writeTest runs.
		File drive = new File("c:");
		try {
			new File(drive, "temp").mkdirs();
			new Main().writeTest(data);
			// The lock file shows the database is open before main runs.
			assertTrue(new File(TestShop.dir(), "db/teadb-2.21.lck").exists());

			Main.main(new String[0]);

			assertFalse(new File(TestShop.dir(), "db/teadb-2.21.lck").exists(), "database shut down");
			assertEquals(saved, DataExportImportTest.describe(new Main().readTest()));
		} finally {
			// The archive goes first because File.delete fails on a non-empty directory. reconnect
			// then reopens the database that main closed, so later tests can use the shop.
			new File(drive, "temp/pokladna-data2008-04-30.zip").delete();
			new File(drive, "temp").delete();
			drive.delete();
			shop.reconnect();
		}
	}
}
