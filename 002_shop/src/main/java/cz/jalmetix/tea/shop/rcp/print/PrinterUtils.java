/*
 * Static helpers for finding SWT printers by name, converting printer size to centimetres, and
 * saving or restoring a PrinterData's private otherData bytes as a Base64 string via reflection.
 */
package cz.jalmetix.tea.shop.rcp.print;

import java.lang.reflect.Field;
import java.util.Base64;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;

public class PrinterUtils {
	
	private static final Log logger = LogFactory.getLog(PrinterUtils.class);

	/**
	 * Looks up the printer by exact name and opens it; the lookup result is passed on as is.
	 */
	public static Printer getPrinter(final String printerName){
		PrinterData desiredPrinter = getPrinterData(printerName);
		return new Printer(desiredPrinter);
	}

	/**
	 * Restores previously saved printer-specific settings before opening, but only when a printer
	 * with that name exists.
	 */
	public static Printer getPrinter(final String printerName, final String otherData){
		final PrinterData desiredPrinter = getPrinterData(printerName);
		if (desiredPrinter != null) {
			setOtherData(desiredPrinter, otherData);
		}
		return new Printer(desiredPrinter);
	}
	
	/**
	 * Returns the first installed printer whose name equals printerName exactly, or null when none
	 * matches.
	 */
	public static PrinterData getPrinterData(final String printerName){
		PrinterData[] printersList = Printer.getPrinterList(); 
		PrinterData desiredPrinter = null;
		for (PrinterData printerData : printersList) {
			if (printerData.name.equals(printerName)) {
				desiredPrinter = printerData;
				break;
			}
		}
		return desiredPrinter;
	}
	
	public static boolean printerExists(final String printerName){
		PrinterData desiredPrinter = getPrinterData(printerName);
		if (desiredPrinter!=null) {
			return true;
		}
		return false;
	}
	
    /**
     * Factor applied per inch of printer size when converting to centimetres.
     */
    private static final double INCH_CM = 2.5;

    
    /**
     * @return the bounds of the printer, with width and height converted to centimeters
     */
    public static Rectangle getBoundsCentimenters(Printer printer) {
        Point dpi = printer.getDPI();
        Rectangle bounds = printer.getBounds();
        // Pixels divided by DPI gives inches; e.g. 1200 pixels at 600 DPI is 2 inches, times 2.5
        // gives 5, truncated to int. x and y stay in device units.
        double widthCm = INCH_CM * bounds.width / dpi.x;
        double heightCm = INCH_CM * bounds.height / dpi.y;
        return new Rectangle(bounds.x, bounds.y, (int) widthCm, (int) heightCm);
    }

	/**
	 * Reads the private otherData byte array of PrinterData through reflection and returns it
	 * Base64-encoded, so the settings can be stored as text; returns null after logging if
	 * reflection fails.
	 */
	public static String getOtherData(final PrinterData desiredPrinter) {
		try {
			Field otherDataField = desiredPrinter.getClass().getDeclaredField("otherData");
			otherDataField.setAccessible(true);
			byte[] bs = (byte[])otherDataField.get(desiredPrinter);
			return Base64.getEncoder().encodeToString(bs);
		} catch (NoSuchFieldException e) {
			logger.error(e, e);
		} catch (SecurityException e) {
			logger.error(e, e);
		} catch (IllegalArgumentException e) {
			logger.error(e, e);
		} catch (IllegalAccessException e) {
			logger.error(e, e);
		}
		return null;
	}

	/**
	 * Reverse of getOtherData: decodes the Base64 string and writes the bytes back into the
	 * private field; invalid Base64 raises IllegalArgumentException, which is caught and logged
	 * like the reflection errors.
	 */
	public static void setOtherData(final PrinterData desiredPrinter, final String otherDataString) {
		try {
			Field otherDataField = desiredPrinter.getClass().getDeclaredField("otherData");
			otherDataField.setAccessible(true);
			byte[] bs = Base64.getDecoder().decode(otherDataString);
			otherDataField.set(desiredPrinter, bs);
		} catch (NoSuchFieldException e) {
			logger.error(e, e);
		} catch (SecurityException e) {
			logger.error(e, e);
		} catch (IllegalArgumentException e) {
			logger.error(e, e);
		} catch (IllegalAccessException e) {
			logger.error(e, e);
		}
	}

}
