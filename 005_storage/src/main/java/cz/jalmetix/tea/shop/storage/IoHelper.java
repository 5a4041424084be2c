/*
 * Opens UTF-8 character streams over plain files and over zip archives holding one XML entry, so
 * callers can read or write the data without handling the byte layers. Each opener logs an I/O
 * failure and returns null instead of throwing, so callers must check for null. The returned
 * reader or writer wraps the file stream, and closing it is left to the caller.
 */
package cz.jalmetix.tea.shop.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IoHelper {
	private static final Log logger = LogFactory.getLog(IoHelper.class);

	/**
	 * Name of the entry written into each archive, and the name the first entry must have when one
	 * is read.
	 */
	public static final String ZIP_FILENAME = "tea-vitae.xml";

	/**
	 * Charset name passed to every reader and writer created here; the JDK accepts "utf8" as an
	 * alias of UTF-8.
	 */
	public static final String CHARSET = "utf8";

	public static InputStreamReader getInputStreamFromZip(File file) {
		InputStreamReader reader = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			ZipInputStream zis = new ZipInputStream(fis);
			// Only the first entry is examined, and its name must match ZIP_FILENAME exactly;
			// otherwise (also for a file that is no zip) null is returned and the opened stream is
			// left unclosed.
			ZipEntry entry = zis.getNextEntry();
			if (entry != null && ZIP_FILENAME.equals(entry.getName())) {
				reader = new InputStreamReader(zis, CHARSET);
			}
		} catch (FileNotFoundException e) {
			logger.error("Cannot open given file " + file.getPath(), e);
		} catch (IOException e) {
			logger.error("Cannot open given file " + file.getPath(), e);
		}
		return reader;
	}

	/**
	 * Resolves the name the way java.io.File does, relative to the working directory unless it is
	 * absolute.
	 */
	public static InputStreamReader getInputStreamFromZip(String filename) {
		return getInputStreamFromZip(new File(filename));
	}

	/**
	 * Creates or truncates the file and opens the single entry before returning; closing the
	 * writer closes the zip stream, which finishes the entry and writes the archive directory.
	 */
	public static OutputStreamWriter getOutputStreamFromZip(File file) {
		OutputStreamWriter writer = null;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			ZipOutputStream zos = new ZipOutputStream(fos);
			zos.putNextEntry(new ZipEntry(ZIP_FILENAME));
			writer = new OutputStreamWriter(zos, CHARSET);
		} catch (IOException e) {
			logger.error("Cannot open given file for writing " + file.getPath(), e);
		}
		return writer;
	}

	/**
	 * Plain-file counterpart of getInputStreamFromZip, with no archive layer in between.
	 */
	public static InputStreamReader getInputStreamReader(File file) {
		InputStreamReader reader = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			reader = new InputStreamReader(fis, CHARSET);
		} catch (FileNotFoundException e) {
			logger.error("Cannot open given file " + file.getPath(), e);
		} catch (IOException e) {
			logger.error("Cannot open given file " + file.getPath(), e);
		}
		return reader;
	}

	public static OutputStreamWriter getOutputStreamWriter(File file) {
		OutputStreamWriter writer = null;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			writer = new OutputStreamWriter(fos, CHARSET);
		} catch (IOException e) {
			logger.error("Cannot open given file for writing " + file.getPath(), e);
		}
		return writer;
	}
}
