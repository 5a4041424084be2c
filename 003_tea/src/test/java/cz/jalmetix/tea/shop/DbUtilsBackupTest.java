/*
 * Runs DbUtils backups against the shared test shop. After one committed write it takes an
 * incremental backup and checks the copied log. It then makes a zipped and an unzipped full
 * backup. Finally it seeds stale backup names and checks which ones cleanBackupDir removes.
 */
package cz.jalmetix.tea.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

/**
 * Full and incremental backups of the database files, and pruning of the backup directory.
 */
class DbUtilsBackupTest
{
	private static final Shop shop = TestShop.shop();

	@Test
	void backupsAreWrittenAndPruned() throws Exception
	{
		ShopPersistenceTest.tx(s -> {
			s.saveEntity(s.newEntity());
			return null;
		});
		File backupDir = DbUtils.getDbBackupDir();
		DbUtils.makeIncrementalBackup();
		// The 17 arbitrary characters fit a FILE_DATE_TIME stamp, yyyy-MM-dd_HHmmss, so exactly
		// one timestamped log copy must exist. Its size must equal the live log's size.
		String[] logCopies = backupDir.list((d, n) -> n.matches("db_.{17}_teadb-2.21.log"));
		assertEquals(1, logCopies.length);
		assertEquals(new File(DbUtils.getDbDir(), "teadb-2.21.log").length(), new File(backupDir, logCopies[0]).length());

		// With true first, the result is a single zip at index 0; with false first, below, it is
		// one copy per file in the database directory.
		File zip = DbUtils.makeFullBackup(true, true)[0];
		List<String> entries = new ArrayList<>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			Collections.list(zipFile.entries()).forEach(e -> entries.add(e.getName()));
		}
		assertTrue(entries.contains("teadb-2.21.script"), entries.toString());
		assertTrue(zip.getName().matches("db_\\d{4}-\\d\\d-\\d\\d_\\d{6}\\.zip"), zip.getName());

		File[] copies = DbUtils.makeFullBackup(false, true);
		assertEquals(DbUtils.getDbDir().listFiles(File::isFile).length, copies.length);

		File old = touch(backupDir, "db_2020-01-01_000000.zip");
		String threeDaysAgo = DateHelper.FILE_DATE_TIME.format(LocalDateTime.now().minusDays(3));
		File oldStart = touch(backupDir, "db_" + threeDaysAgo + "_start.zip");
		File oldEnd = touch(backupDir, "db_" + threeDaysAgo + "_end.zip");

		// Two of the three seeded files are removed: the 2020 zip and the three-day-old _start
		// zip. The _end zip from the same day and the fresh zip stay.
		assertEquals(2, DbUtils.cleanBackupDir());
		assertTrue(!old.exists() && !oldStart.exists());
		assertTrue(oldEnd.exists() && zip.exists());
	}

	private static File touch(File dir, String name) throws IOException
	{
		File file = new File(dir, name);
		file.createNewFile();
		return file;
	}
}
