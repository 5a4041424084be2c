/*
 * Supplies the database directory and the directory for its backups.
 */
package cz.jalmetix.tea;

import java.io.File;

public interface IEnvironment
{
	File getDbDir();

	File getDbBackupDir();
}
