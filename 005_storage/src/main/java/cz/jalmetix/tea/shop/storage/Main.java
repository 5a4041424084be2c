/*
 * Manual entry point that exercises storage. It exports the shop's data inside a transaction,
 * reads a zipped XML file back through XmlIoImpl, then opens and ends an empty transaction before
 * closing the shop. writeTest and readTest use one fixed archive path and the platform default
 * charset, and readTest parses whatever entry comes first, whatever its name.
 */
package cz.jalmetix.tea.shop.storage;

import cz.jalmetix.tea.model.ModelDataHolder;
import cz.jalmetix.tea.shop.Shop;
import cz.jalmetix.tea.shop.ShopException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Main {

	public static void main(String[] args) throws ShopException {
		Shop shop = Shop.getInstance();

		shop.beginTransaction();
		shop.exportData();
		shop.endTransaction();

		Main tst = new Main();
		// The model that is read back is not used; this call only shows whether reading succeeds.
		tst.readTest();

		shop.beginTransaction();
		shop.endTransaction();

		shop.close();
	}

	public void writeTest(ModelDataHolder model) {
		try {
			FileOutputStream fos = new FileOutputStream("c:/temp/pokladna-data2008-04-30.zip");
			ZipOutputStream zos = new ZipOutputStream(fos);
			zos.putNextEntry(new ZipEntry("data.xml"));
			OutputStreamWriter writer = new OutputStreamWriter(zos);
			XmlIo io = new XmlIoImpl();
			io.writeTo(writer, model);
			// The writer is flushed first so that its buffered characters reach the zip entry
			// before finish writes the archive end.
			writer.flush();
			zos.finish();
			zos.close();
			fos.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public ModelDataHolder readTest() {
		try {
			FileInputStream fis = new FileInputStream("c:/temp/pokladna-data2008-04-30.zip");
			ZipInputStream zis = new ZipInputStream(fis);
			zis.getNextEntry();
			InputStreamReader ir = new InputStreamReader(zis);
			XmlIo io = new XmlIoImpl();
			ModelDataHolder model = io.readFrom(ir);
			ir.close();
			zis.close();
			fis.close();
			return model;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
